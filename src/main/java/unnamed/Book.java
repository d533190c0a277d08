/*
 * Holds one book row as plain fields with getters.
 */
package unnamed;

/**
 * One row of tbBook.
 */
public class Book {

    public int bookId;
    public String bookName;
    public String authorName;
    /**
     * May be null: bindBook inserts books with no image.
     */
    public byte[] bookImage;
    public String bookIntro;
    /**
     * The album file's version: 0 demo, 1 full; there is no getter for it.
     */
    public int appVersion;

    public Book(int bookId, String bookName, String authorName, byte[] bookImage, String bookIntro, int appVersion) {
        this.bookId = bookId;
        this.bookName = bookName;
        this.authorName = authorName;
        this.bookImage = bookImage;
        this.bookIntro = bookIntro;
        this.appVersion = appVersion;
    }

    public int getId() {
        return bookId;
    }

    public String getName() {
        return bookName;
    }

    public String getAuthor() {
        return authorName;
    }

    public byte[] getImage() {
        return bookImage;
    }

    public String getIntroduction() {
        return bookIntro;
    }
}
