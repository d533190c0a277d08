package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Interface of the player service (musicplayer.MusicPlayerService), in the shape of an AIDL
 * interface. The service returns its binder, an anonymous Stub, from onBind, and the screens reach
 * it through MainActivity.musicPlayer. The service runs in the app's own process, so asInterface
 * hands back that binder itself.
 */
public interface IMusicPlayerService extends IInterface {

    /** Text of the timed image covering the current position, or null. */
    String findCurrentBookmarkText() throws RemoteException;

    /** True once enqueue has built a playlist. */
    boolean isPlaylistReady() throws RemoteException;

    /** Pauses playback (the pause came from the user). */
    void pause() throws RemoteException;

    /** Cycles the repeat mode 0 (off), 1 (all), 2 (one). */
    void cycleRepeatMode() throws RemoteException;

    /** Plays the previous chapter. */
    void playPrevious() throws RemoteException;

    /** Sets the repeat flag. */
    void setRepeat(boolean repeat) throws RemoteException;

    boolean isPlaying() throws RemoteException;

    /** Resumes playback; true when it started. */
    boolean resume() throws RemoteException;

    /** True while a chapter is prepared and started. */
    boolean isChapterReady() throws RemoteException;

    boolean enqueue(String bookName, String chapterName, long position, long highlightPosition,
                    int highlightId, int bookmarkId) throws RemoteException;

    /** Length of the current chapter in ms, 0 when none is prepared. */
    int getDuration() throws RemoteException;

    /** Chapter information text of the current chapter. */
    String getTrackInfo() throws RemoteException;

    /** Absolute path of the current track file, or null. */
    String getCurrentFilePath() throws RemoteException;

    /** Name of the current chapter. */
    String getTrackTitle() throws RemoteException;

    void stop() throws RemoteException;

    /** Book id of the current chapter, -1 when none is playing. */
    int getCurrentBookId() throws RemoteException;

    /** End of the highlight being played (ms), 0 otherwise. */
    long getHighlightPosition() throws RemoteException;

    /** Applies the stream volume again. */
    void handleVolumeKey() throws RemoteException;

    /** Stores a highlight from start to end (ms) of playlist chapter index. */
    boolean saveHighlight(long start, long end, int index) throws RemoteException;

    /** Stores a bookmark at position (ms) of playlist chapter index. */
    boolean saveBookmark(int position, int index) throws RemoteException;

    /** Current position in ms. */
    int getCurrentPosition() throws RemoteException;

    /** Highlight id given to enqueue. */
    int getHighlightId() throws RemoteException;

    /** Bookmark id given to enqueue. */
    int getBookmarkId() throws RemoteException;

    /** Start position given to enqueue (ms). */
    long getStartPosition() throws RemoteException;

    /** Plays a bookmark of a chapter at position (ms); true when it started. */
    boolean playFromBookmark(String bookName, String chapterName, int position) throws RemoteException;

    /** Plays the next chapter. */
    void playNext() throws RemoteException;

    /** The repeat mode 0 (off), 1 (all), 2 (one). */
    int getRepeatMode() throws RemoteException;

    /** Toggles repeating one chapter. */
    void toggleSingleTrackRepeat() throws RemoteException;

    /** Plays playlist chapter position. */
    void setPosition(int position) throws RemoteException;

    /** True when the book has more than one timed image. */
    boolean hasSeveralImages(String bookName) throws RemoteException;

    /** Clears the playlist and stops the service. */
    void destroy() throws RemoteException;

    /** The repeat flag. */
    boolean isRepeatOn() throws RemoteException;

    /** [index, chapter name, book name, start position, highlight end, lock status], or null. */
    String[] getTrackDetails() throws RemoteException;

    /** Index of the current chapter in the playlist, -1 without a playlist. */
    int getCurrentChapter() throws RemoteException;

    /** Seeks to position (ms). */
    void seekTo(int position) throws RemoteException;

    /** The timed image covering the current position (image id 0 when none does). */
    ImageRecord getCurrentImage() throws RemoteException;

    /** Plays playlist chapter index through the service's own playChapter. */
    void playChapter(int index) throws RemoteException;

    /**
     * Base of the service's binder.
     */
    public static abstract class Stub extends Binder implements IMusicPlayerService {

        private static final String DESCRIPTOR = "unnamed.IMusicPlayerService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The service's binder as this interface, or null when obj is null or not the binder of
         * this process's service.
         */
        public static IMusicPlayerService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IMusicPlayerService) {
                return (IMusicPlayerService) local;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
