package unnamed;

/**
 * One entry of the player service's playlist.
 */
public class ChapterHolder {

    public Chapter chapter;

    public ChapterHolder(Chapter chapter) {
        this.chapter = chapter;
    }
}
