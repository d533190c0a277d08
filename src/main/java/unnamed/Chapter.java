/*
 * Holds one chapter row as plain fields with getters.
 */
package unnamed;

/**
 * One row of tbChapter: a chapter (track) of a book.
 */
public class Chapter {

    public int chapterId;
    public String chapterName;
    public int refBookId;
    /**
     * Kept as the album file's text, for example "00:05", not as a number.
     */
    public String chapterLength;
    /**
     * The track's file name without its extension.
     */
    public String fileName;
    /**
     * 0 means not downloaded; bindBook inserts chapters with 0, and ChapterListAdapter shows any
     * other value as downloaded.
     */
    public int status;
    public String chapterInfo;
    public int appVersion;

    /**
     * Leaves every field at its default: ids 0, strings null.
     */
    public Chapter() {
    }

    public Chapter(int chapterId, String chapterName, int refBookId, String chapterLength, String fileName, int status, String chapterInfo, int appVersion) {
        this.chapterId = chapterId;
        this.chapterName = chapterName;
        this.refBookId = refBookId;
        this.chapterLength = chapterLength;
        this.fileName = fileName;
        this.status = status;
        this.chapterInfo = chapterInfo;
        this.appVersion = appVersion;
    }

    /**
     * Boxes the int id into an Integer.
     */
    public Integer getId() {
        return chapterId;
    }

    public String getName() {
        return chapterName;
    }

    public String getFileName() {
        return fileName;
    }

    public int getBookId() {
        return refBookId;
    }

    // 0 demo, 1 full
    public int getAppVersion() {
        return appVersion;
    }

    public String getSubtitle() {
        return chapterInfo;
    }

    public int getStatus() {
        return status;
    }

    public String getLength() {
        return chapterLength;
    }
}
