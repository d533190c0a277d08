/*
 * Carries one highlight's ids, its chapter and book names and its start and stop points for the
 * highlight list. The constructor sets every field and the getters read them back; the fields are
 * public as well.
 */
package unnamed;

/**
 * One row of tbHighlight, with chapter and book names and the points formatted as time.
 */
public class Highlight {

    public int highlightId;
    public int refChapterId;
    public String chapterName;
    public int refeBookId;
    public String bookName;
    /**
     * Start and stop are kept as already formatted text, which HighlightListAdapter puts into the
     * row unchanged.
     */
    public String startFormatted;
    public String stopFormatted;
    /**
     * appVersion has no getter; it can be read only through the public field.
     */
    public int appVersion;

    public Highlight(int highlightId, int refChapterId, String chapterName, int refeBookId, String bookName, String startFormatted, String stopFormatted, int appVersion) {
        this.highlightId = highlightId;
        this.refChapterId = refChapterId;
        this.chapterName = chapterName;
        this.refeBookId = refeBookId;
        this.bookName = bookName;
        this.startFormatted = startFormatted;
        this.stopFormatted = stopFormatted;
        this.appVersion = appVersion;
    }

    public int getId() {
        return highlightId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getBookName() {
        return bookName;
    }

    /**
     * Returns refeBookId; refChapterId has no getter and is reachable only as a public field.
     */
    public int getBookId() {
        return refeBookId;
    }

    public String getStart() {
        return startFormatted;
    }

    public String getStop() {
        return stopFormatted;
    }
}
