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
 *
 * The player screen calls the service by other names than the binder implements; each of those
 * names is a method of Stub that calls the binder method doing that job.
 */
public interface MusicPlayerService2 extends IInterface {

    // ---- implemented by the service's binder ----

    /** Text of the timed image covering the current position, or null. */
    String findCurrentBookmarkText() throws RemoteException;

    /** True once enqueue has built a playlist. */
    boolean isPlaylistReady() throws RemoteException;

    /** Pauses playback (the pause came from the user). */
    void play() throws RemoteException;

    /** Cycles the repeat mode 0 (off), 1 (all), 2 (one). */
    void skipPrevious() throws RemoteException;

    /** Plays the previous chapter. */
    void skipNext() throws RemoteException;

    /** Sets the repeat flag. */
    void setShuffle(boolean autoPlay) throws RemoteException;

    boolean isPlaying() throws RemoteException;

    /** Resumes playback; true when it started. */
    boolean isShuffling() throws RemoteException;

    /** True while a chapter is prepared and started. */
    boolean isLooping() throws RemoteException;

    boolean enqueue(String bookName, String chapterName, long position, long highlightPosition,
                    int pageCount, int pageLimit) throws RemoteException;

    /** Length of the current chapter in ms, 0 when none is prepared. */
    int getShuffleMode() throws RemoteException;

    /** Chapter information text of the current chapter. */
    String getAlbum() throws RemoteException;

    /** Absolute path of the current track file, or null. */
    String getArtist() throws RemoteException;

    /** Name of the current chapter. */
    String getTitle() throws RemoteException;

    void stop() throws RemoteException;

    /** Book id of the current chapter, -1 when none is playing. */
    int getSessionId() throws RemoteException;

    /** End of the highlight being played (ms), 0 otherwise. */
    long getHighlightPosition() throws RemoteException;

    /** Applies the stream volume again. */
    void handleVolumeKey() throws RemoteException;

    /** Stores a highlight from start to end (ms) of playlist chapter index. */
    boolean setLoopRange(long start, long end, int index) throws RemoteException;

    /** Stores a bookmark at position (ms) of playlist chapter index. */
    boolean moveItem(int position, int index) throws RemoteException;

    /** Current position in ms. */
    int getPlaylistSize() throws RemoteException;

    /** Highlight id given to enqueue (pageCount). */
    int getVolume() throws RemoteException;

    /** Bookmark id given to enqueue (pageLimit). */
    int getRepeatMode() throws RemoteException;

    /** Start position given to enqueue (ms). */
    long getPosition() throws RemoteException;

    /** Plays a bookmark of a chapter at position (ms); true when it started. */
    boolean addToPlaylist(String bookName, String chapterName, int position) throws RemoteException;

    /** Plays the next chapter. */
    void clearPlaylist() throws RemoteException;

    /** The repeat mode 0 (off), 1 (all), 2 (one). */
    int getCurrentIndex() throws RemoteException;

    /** Toggles repeating one chapter. */
    void pause() throws RemoteException;

    /** Plays playlist chapter position. */
    void setPosition(int position) throws RemoteException;

    /** True when the book has more than one timed image. */
    boolean removeFromPlaylist(String bookName) throws RemoteException;

    /** Clears the playlist and stops the service. */
    void destroy() throws RemoteException;

    /** The repeat flag. */
    boolean isInitialized() throws RemoteException;

    /** [index, chapter name, book name, start position, highlight end, lock status], or null. */
    String[] getPlaylist() throws RemoteException;

    /** Index of the current chapter in the playlist, -1 without a playlist. */
    int getState() throws RemoteException;

    /** Seeks to position (ms). */
    void setVolume(int position) throws RemoteException;

    /** The timed image covering the current position (image id 0 when none does). */
    ImageRecord getCurrentTrack() throws RemoteException;

    // ---- names the screens call, implemented by Stub ----

    boolean isRepeating() throws RemoteException;

    int getCurrentPosition() throws RemoteException;

    ImageRecord getCurrentImage() throws RemoteException;

    boolean isRepeatOn() throws RemoteException;

    void playChapter(int index) throws RemoteException;

    boolean playFromBookmark(String bookName, String chapterName, int position) throws RemoteException;

    int getCurrentChapter() throws RemoteException;

    boolean saveBookmark(int position, int chapter) throws RemoteException;

    boolean saveHighlight(long start, long end, int chapter) throws RemoteException;

    String getCurrentFilePath() throws RemoteException;

    String getTrackTitle() throws RemoteException;

    String getTrackInfo() throws RemoteException;

    void cycleRepeatMode() throws RemoteException;

    boolean isTrackOpened() throws RemoteException;

    String[] getTrackDetails() throws RemoteException;

    void playNext() throws RemoteException;

    void playPrevious() throws RemoteException;

    void selectSingleTrackRepeat() throws RemoteException;

    void setRepeat(boolean repeat) throws RemoteException;

    void seekTo(int position) throws RemoteException;

    int getDuration() throws RemoteException;

    boolean resume() throws RemoteException;

    /**
     * Base of the service's binder.
     */
    public static abstract class Stub extends Binder implements MusicPlayerService2 {

        private static final String DESCRIPTOR = "unnamed.MusicPlayerService2";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The service's binder as this interface, or null when obj is null or not the binder of
         * this process's service.
         */
        public static MusicPlayerService2 asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof MusicPlayerService2) {
                return (MusicPlayerService2) local;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /** A playlist is loaded. */
        @Override
        public boolean isRepeating() throws RemoteException {
            return isPlaylistReady();
        }

        @Override
        public int getCurrentPosition() throws RemoteException {
            return getPlaylistSize();
        }

        @Override
        public ImageRecord getCurrentImage() throws RemoteException {
            return getCurrentTrack();
        }

        @Override
        public boolean isRepeatOn() throws RemoteException {
            return isInitialized();
        }

        @Override
        public boolean playFromBookmark(String bookName, String chapterName, int position) throws RemoteException {
            return addToPlaylist(bookName, chapterName, position);
        }

        @Override
        public int getCurrentChapter() throws RemoteException {
            return getState();
        }

        @Override
        public boolean saveBookmark(int position, int chapter) throws RemoteException {
            return moveItem(position, chapter);
        }

        @Override
        public boolean saveHighlight(long start, long end, int chapter) throws RemoteException {
            return setLoopRange(start, end, chapter);
        }

        @Override
        public String getCurrentFilePath() throws RemoteException {
            return getArtist();
        }

        @Override
        public String getTrackTitle() throws RemoteException {
            return getTitle();
        }

        @Override
        public String getTrackInfo() throws RemoteException {
            return getAlbum();
        }

        @Override
        public void cycleRepeatMode() throws RemoteException {
            skipPrevious();
        }

        /** A playlist is loaded, so getTrackDetails has something to tell. */
        @Override
        public boolean isTrackOpened() throws RemoteException {
            return isPlaylistReady();
        }

        @Override
        public String[] getTrackDetails() throws RemoteException {
            return getPlaylist();
        }

        @Override
        public void playNext() throws RemoteException {
            clearPlaylist();
        }

        @Override
        public void playPrevious() throws RemoteException {
            skipNext();
        }

        @Override
        public void selectSingleTrackRepeat() throws RemoteException {
            pause();
        }

        @Override
        public void setRepeat(boolean repeat) throws RemoteException {
            setShuffle(repeat);
        }

        @Override
        public void seekTo(int position) throws RemoteException {
            setVolume(position);
        }

        @Override
        public int getDuration() throws RemoteException {
            return getShuffleMode();
        }

        @Override
        public boolean resume() throws RemoteException {
            return isShuffling();
        }
    }
}
