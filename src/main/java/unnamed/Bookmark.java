package unnamed;

/**
 * One row of tbBookmark, with the book name and the point formatted as time.
 */
public class Bookmark {

    public int bookmarkId;
    public int refeBookId;
    public String bookName;
    public String bookmarkTitle;
    public String formattedPoint;
    public int appVersion;

    public Bookmark(int bookmarkId, int refeBookId, String bookName, String bookmarkTitle, String formattedPoint, int appVersion) {
        this.bookmarkId = bookmarkId;
        this.refeBookId = refeBookId;
        this.bookName = bookName;
        this.bookmarkTitle = bookmarkTitle;
        this.formattedPoint = formattedPoint;
        this.appVersion = appVersion;
    }

    public int getId() {
        return bookmarkId;
    }

    public int getBookId() {
        return refeBookId;
    }

    public String getBookName() {
        return bookName;
    }

    // The bookmark title, which is the chapter name
    public String getChapterName() {
        return bookmarkTitle;
    }

    public String getPoint() {
        return formattedPoint;
    }
}
