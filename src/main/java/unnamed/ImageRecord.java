/*
 * Holds one timed image's id, book and chapter names, file name, description and its begin and end
 * times as text. The constructor sets every field and the getters return them; the fields are also
 * public.
 */
package unnamed;

/**
 * One row of tbImages: an image shown between two times of a chapter.
 */
public class ImageRecord {

    /**
     * The player service reports an image id of 0 when no timed image covers the current position.
     */
    public int imageId;
    public String bookName;
    public String chapterName;
    /**
     * Returned by getImageName; the grid and full-screen adapters append it to
     * images_download_path to load the picture.
     */
    public String imageFileName;
    public String imageDescription;
    /**
     * Begin and end times stay strings; this class does not parse them.
     */
    public String beginTime;
    public String endTime;

    public ImageRecord(int imageId, String bookName, String chapterName, String imageFileName, String imageDescription, String beginTime, String endTime) {
        this.imageId = imageId;
        this.bookName = bookName;
        this.chapterName = chapterName;
        this.imageFileName = imageFileName;
        this.imageDescription = imageDescription;
        this.beginTime = beginTime;
        this.endTime = endTime;
    }

    public int getImageId() {
        return imageId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getImageName() {
        return imageFileName;
    }

    public String getImageDescription() {
        return imageDescription;
    }

    public String getStartTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
