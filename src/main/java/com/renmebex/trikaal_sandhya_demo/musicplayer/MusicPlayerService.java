/*
 * Plays the chapters of an audiobook from files in the app's external files directory through one
 * MediaPlayer, and exposes the controls through an IMusicPlayerService binder. A caller first
 * calls enqueue to fill the static chapters playlist and to set chapterIndex, bookName and
 * startPosition. Then playChapter, reached directly or through resume, setPosition,
 * playFromBookmark, playNext and playPrevious, stops the current audio, finds the chapter file,
 * prepares it, starts it and may seek into it. When a file is missing, playChapter calls itself
 * for a neighbouring chapter in the direction isPreviousNav gives, and fallbackDepth limits the
 * wrap-around. onCompletion moves on according to repeatMode, and onSeekComplete corrects a short
 * first seek. A storage loss in playChapter or onCompletion clears the shared playlist state and
 * stops the service.
 */
package com.renmebex.trikaal_sandhya_demo.musicplayer;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.renmebex.trikaal_sandhya_demo.ChapterListActivity;
import com.renmebex.trikaal_sandhya_demo.R;
import com.renmebex.trikaal_sandhya_demo.receivers.PhoneStateReceiver;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.Chapter;
import unnamed.ChapterHolder;
import unnamed.HeadsetPlugReceiver;
import unnamed.AudioBookDbHelper;
import unnamed.StorageChecker;
import unnamed.NotificationHelper;
import unnamed.ImageRecord;
import unnamed.IMusicPlayerService;
import unnamed.TimeConverter;

/**
 * The class is its own completion and seek-complete listener, and onCreate registers both on
 * mediaPlayer.
 */
public class MusicPlayerService extends Service implements
        MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener {

    /**
     * Only a successful enqueue sets this to true. While it is false, most binder getters return
     * null, -1 or 0, and playChapter shows a toast instead of playing.
     */
    public static boolean playlistReady
            = false;
    /**
     * The playlist: one entry in bookmark mode, or every chapter of the book otherwise. destroy
     * and the storage-loss paths set it to null and clear playlistReady at the same time.
     */
    public static ChapterHolder[] chapters;
    /**
     * Index into chapters of the chapter in use. playChapter sets it only once the playlist is
     * ready, and the forward fallback raises it before each nested call.
     */
    public static Integer chapterIndex = 0;
    /**
     * Records for the current chapter, reloaded by each playChapter. refreshBookmark and
     * findCurrentBookmarkText scan them for the record whose start-to-end span holds the current
     * position.
     */
    public static ArrayList<ImageRecord> bookmarks = new ArrayList<ImageRecord>();
    /**
     * Set by playChapter even when its file then turns out to be missing. getCurrentFilePath and
     * getCurrentBookId read it.
     */
    public Chapter currentTrack;
    public String bookName;

    public boolean storageAvailable;  //flag to indicate whether external storage is available or not.
    /**
     * onCompletion broadcasts this only after an automatic advance with repeatMode 0.
     */
    public Intent updateIntent = new Intent("com.renmebex.trikaal_sandhya_demo.updateui");

    /**
     * After any lookup this is never null: when no span matches, it holds a placeholder record
     * with id 0 and empty strings.
     */
    public ImageRecord currentBookmark = null;
    /**
     * Raw chapter list from getChaptersByBook. It is written only by enqueue outside bookmark
     * mode.
     */
    public Chapter[] tracks;
    /**
     * True after playChapter has prepared and started a file. A missing file, the stop and destroy
     * calls, and storage loss clear it.
     */
    public boolean isReady = false;
    /**
     * Set and cleared together with isReady in playChapter, and read only by getDuration.
     */
    public boolean isPrepared = false;
    /**
     * Separate from repeatMode: only setRepeat writes it and only isRepeatOn reads it, so it has
     * no effect on playback.
     */
    public boolean repeatOn = false;
    /**
     * Read from the "pauseAudio" extra in each onStartCommand; it defaults to false when the extra
     * is absent.
     */
    public boolean pauseRequested = false; // if true, pauses playing
    /**
     * pause sets this and resume clears it.
     */
    public boolean isPausedByUser = false;
    /**
     * Chooses the direction of the missing-file fallback in playChapter. playPrevious sets it, while
     * playNext and a successful start clear it.
     */
    public boolean isPreviousNav = false;
    /**
     * Millisecond offset taken from enqueue's position; enqueue outside bookmark mode sets it to
     * 0. playChapter never clears it, so it applies to every chapter played until the next
     * enqueue.
     */
    public long startPosition = 0;
    /**
     * Depth of nested playChapter calls. The missing-file fallback wraps around only while it is at
     * most chapters.length, so with no file found it goes round the playlist once and then stops.
     */
    public int fallbackDepth = 0;
    /** Set for playChapter's seek to startPosition, whose short landing onSeekComplete corrects once. */
    public boolean correctingSeek = false;
    /**
     * Only picks the "HighLight" or "Bookmark" notification suffix in playChapter, and is returned
     * by getHighlightPosition and getTrackDetails.
     */
    public long highlightPosition = 0;
    /**
     * Stored by enqueue only in bookmark mode, and read back by getHighlightId and getBookmarkId.
     */
    public int highlightId, bookmarkId;
    public int repeatMode = 0;// NO REPEAT=0, REPEAT ALL=1, REPEAT ONE=2, REPEAT DEFAULT MODE=0
    /**
     * One player for the whole life of the service. playChapter resets it before each new data
     * source, and onDestroy releases it.
     */
    public MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Database access for chapters, bookmarks, images and highlights. enqueue, playChapter and the
     * save and lookup methods all go through it.
     */
    public AudioBookDbHelper bookmarkStore = new AudioBookDbHelper(this);
    /**
     * Created in onCreate, so it stays null until onCreate has run. playChapter, stop and
     * onStartCommand call it.
     */
    public NotificationHelper notifier;
    public StorageChecker storageChecker = new StorageChecker();
    /**
     * playChapter calls setBuyText and updateTitle on this instance, and onCompletion calls
     * updateTitle.
     */
    public MusicPlayerActivity playerActivity = new MusicPlayerActivity();

    /**
     * onCreate registers this with two filters, outgoing calls and phone state changes, and
     * onDestroy unregisters it.
     */
    public BroadcastReceiver phoneStateReceiver = new PhoneStateReceiver();

    /**
     * Registered for headset plug events in onCreate and unregistered in onDestroy.
     */
    public BroadcastReceiver headsetReceiver = new HeadsetPlugReceiver();

    /**
     * parseTime turns a bookmark's start and end strings into numbers that are compared directly
     * with getCurrentPosition.
     */
    public TimeConverter timeConverter = new TimeConverter();

    /**
     * Returns the music stream's volume index, an AudioManager step count rather than a fraction,
     * as a float, or 0 if the lookup throws. The same value is used for both channels wherever
     * setVolume is called.
     */
    public final float getCurrentVolume() {
        float currentVolume = 0;
        try {

            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            Log.d("Music Player Service", "Current volume---" + currentVolume);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentVolume;
    }

    /**
     * Only delegates to the framework.
     */
    @Override
    public boolean bindService(Intent service, ServiceConnection conn, int flags) {
        return super.bindService(service, conn, flags);
    }

    /**
     * Precondition: enqueue has succeeded and index is within chapters. An index out of range or a
     * null chapters array throws, and the generic catch below only logs it. Every exit, whether by
     * return, exception or recursion, passes through the finally block, which undoes the depth
     * increment.
     */
    public void playChapter(int index) {

        try {
            // Counted first so that the decrement in finally balances it on every path, which
            // keeps fallbackDepth equal to the present nesting depth.
            fallbackDepth++;
            // see if external storage is still available


            storageAvailable = storageChecker.isStorageAvailable();


            if (storageAvailable) {

                // The current audio is stopped before anything else, so even a failed attempt
                // leaves nothing playing.
                if (mediaPlayer.isPlaying()) {
                    Log.d("Music Player Service", "PLAYING");
                    mediaPlayer.stop();
                }
                if (playlistReady) {
                    // Runs before the file check, so the buy text follows the requested chapter
                    // even when playback later falls back to another one.
                    playerActivity.setBuyText(chapters[index].chapter.getAppVersion());
                    // Set before the file check, so the fallback steps from this index and the
                    // getters report it.
                    chapterIndex = index;
                    Log.d("Service - platAudio()", "playing chapter index : " + index);
                    currentTrack = chapters[index].chapter;

                    // The track file lives under the app's external files dir, keyed by bookName
                    // and the chapter's file name with a ".sof" extension. getCurrentFilePath builds the
                    // same path.
                    File file = getExternalFilesDir(".system data/SO/android/secured/" + bookName + "/" + currentTrack.getFileName() + ".sof");

                    // Looked up by the paid_book_name string resource rather than bookName,
                    // together with the chapter name, before the file is checked.
                    bookmarks = bookmarkStore.getImagesByBookAndChapter(
                            getResources().getString(R.string.paid_book_name),
                            currentTrack.getName());


                    if (file.exists()) {

                        if (!file.isDirectory()) {
                            Log.d("Music Player Service", "Found valid file : " + file.getAbsolutePath());

                            // reset returns the player to its idle state, which setDataSource
                            // requires after an earlier track. prepare is synchronous, and an
                            // unreadable file throws IOException into the catch below while
                            // isReady keeps its old value.
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(file.getAbsolutePath());
                            Log.d("Music Player Service", "Success : Set data source");
                            mediaPlayer.prepare();
                            playerActivity.updateTitle();
                            Log.d("Music Player Service", "Music Player Prepared");

                            // A positive startPosition means a bookmark or highlight start.
                            // highlightPosition only chooses the notification suffix.
                            if (startPosition > 0) {
                                if (highlightPosition > 0) {
                                    notifier.showMusicNotification(currentTrack.getName() + " - HighLight", bookName);
                                } else {
                                    notifier.showMusicNotification(currentTrack.getName() + " - Bookmark", bookName);
                                }

                                // Set just before the seek, so onSeekComplete knows this
                                // particular seek may need the corrective second seek.
                                correctingSeek = true;
                                // The seek is asynchronous, and start follows at once;
                                // onSeekComplete later sets the volume or mutes for a second seek.
                                mediaPlayer.seekTo((int) startPosition);
                                Log.d("Music Player Service", "Bokmark mode --> Starting Chapter from position : " + startPosition);
                            } else
                                notifier.showMusicNotification(currentTrack.getName(), bookName);


                            mediaPlayer.start();
                            // A successful start clears the backward direction, so a later missing
                            // file falls forward unless playPrevious runs again.
                            isPreviousNav = false;

                            Log.d("Music Player Service", "Music Player Started");
                            isReady = true;
                            isPrepared = true;

                            // The volume is set after start and then again by onSeekComplete
                            // whenever a seek was issued.
                            mediaPlayer.setVolume(getCurrentVolume(), getCurrentVolume());
                        } else {    // found file is probably a directory...

                            // A directory at the track path counts as a missing track. File.delete
                            // removes only an empty directory, and the result is ignored.
                            Log.d("Music Player Service", "Buggy File(Directory) Found And Cleaned: " + file.getAbsolutePath());
                            file.delete();
                            isReady = false;
                            isPrepared = false;
                            // find an alternative chapter

                            // if moving to next chapter
                            if (!isPreviousNav) {
                                if (chapterIndex < (chapters.length - 1)) {
                                    chapterIndex++;
                                    playChapter(chapterIndex);
                                } else if (repeatMode == 1 && fallbackDepth <= chapters.length) // repeat all
                                    playChapter(0);

                                else {
                                    Toast.makeText(getApplicationContext(), "Track file missing. Please use 'UPDATE' option in 'DOWNLOAD' Menu to download it.", Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }

                            // user requested previous chapter
                            else {
                                // Unlike the forward branch, this one does not change chapterIndex
                                // first; the nested call sets it. The log below runs only after
                                // that call returns, so it shows whatever index the call left.
                                if (chapterIndex > 0) {
                                    playChapter(chapterIndex - 1);
                                    Log.d("Success", "Playing previous Chapter... Index no : " + chapterIndex);
                                } else if (repeatMode == 1 && fallbackDepth <= chapters.length) // repeat all
                                    playChapter(chapters.length - 1);

                                else {
                                    Toast.makeText(getApplicationContext(), "Track file missing. Please use 'UPDATE' option in 'DOWNLOAD' Menu to download it.", Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }

                            // Ends this frame after the nested attempt, so an outer call does not
                            // go on once an inner call has played or given up.
                            return;
                        }
                    } else {

                        // The same fallback as the directory case above, without the delete.
                        Log.d("Music Player Service", "File Not Found : " + file.getAbsolutePath());

                        isReady = false;
                        isPrepared = false;
                        // find an alternative chapter

                        // if moving to next chapter
                        if (!isPreviousNav) {
                            if (chapterIndex < (chapters.length - 1)) {
                                chapterIndex++;
                                playChapter(chapterIndex);
                            } else if (repeatMode == 1 && fallbackDepth <= chapters.length) {// repeat all
                                playChapter(0);
                            } else {
                                Toast.makeText(getApplicationContext(), "Track file missing. Please use 'UPDATE' option in 'DOWNLOAD' Menu to download it.", Toast.LENGTH_LONG).show();

                                return;
                            }

                        }
                        // user requested previous chapter
                        else {
                            if (chapterIndex > 0) {
                                playChapter(chapterIndex - 1);
                                Log.d("Success", "Playing previous Chapter... Index no : " + chapterIndex);
                            } else if (repeatMode == 1 && fallbackDepth <= chapters.length) // repeat all
                                playChapter(chapters.length - 1);

                            else {
                                Toast.makeText(getApplicationContext(), "Track file missing. Please use 'UPDATE' option in 'DOWNLOAD' Menu to download it.", Toast.LENGTH_LONG).show();
                                return;
                            }


                        }
                    }


                } else {
                    // Reached after the current audio has already been stopped, so nothing is left
                    // playing.
                    Toast.makeText(getApplicationContext(), "Playlist is not ready.", Toast.LENGTH_SHORT).show();
                    isReady = false;

                    return;
                }
            } else {

                // Storage loss tears down the same state as destroy, but does not call
                // stopForeground.
                Toast.makeText(getApplicationContext(), "Cannot Read From External Storage, Stopping Audiobook Player.", Toast.LENGTH_SHORT).show();

                Log.d("Music Player Service", "Exiting Media Player : Problem with External Storage");

                // stop playback
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    isReady = false;
                    Log.d("Music Player Service", "Music Player Stopped");
                }

                // destroy playlist
                chapters = null;
                isReady = false;
                currentTrack = null;
                bookName = null;
                chapterIndex = 0;
                playlistReady = false;
                // Stops the service. The static fields cleared just above stay cleared for any
                // later binding in the same process.
                stopSelf();


                return;
            }


        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Log.d("Error 1", "" + e.getMessage());
        } catch (IllegalStateException e) {
            Log.d("Error 2", "" + e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            Log.d("Error 3", "" + e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            Log.d("Error ", "" + e.getMessage());
            e.printStackTrace();
        } finally {
            // Runs for every frame, including the nested fallback calls, so the count unwinds as
            // the recursion returns.
            fallbackDepth--;
        }


    }

    /**
     * The AIDL stub returned by onBind. Its methods read and write the service's fields directly.
     */
    public final IMusicPlayerService.Stub binder = new IMusicPlayerService.Stub() {

        @Override
        public String findCurrentBookmarkText() {
            String text = null;

            // find the bookmark covering the current position, if any
            currentBookmark = null;
            if (bookmarks != null) {
                for (ImageRecord bookmark : bookmarks) {
                    if (mediaPlayer.getCurrentPosition() >= timeConverter.parseTime(bookmark.getStartTime())
                            && mediaPlayer.getCurrentPosition() <= timeConverter.parseTime(bookmark.getEndTime())) {
                        text = bookmark.getImageDescription();
                        currentBookmark = bookmark;
                        break;
                    }
                }
            }

            // if not bookmark found
            if (currentBookmark == null) {
                // The placeholder reads chapters[chapterIndex], so this needs a loaded playlist.
                currentBookmark = new ImageRecord(
                        0, bookName, chapters[chapterIndex].chapter.getName(),
                        "",
                        "", "", "");
            }
            return text;
        }

        @Override
        public boolean isPlaylistReady() {
            return playlistReady;
        }

        @Override
        public void pause() {
            mediaPlayer.pause();
            isPausedByUser = true;
        }

        @Override
        public void cycleRepeatMode() {

            switch (repeatMode) {
                case 0:
                    repeatMode = 1;
                    break;
                case 1:
                    repeatMode = 2;
                    break;
                case 2:
                    repeatMode = 0;
                    break;
            }
        }

        @Override
        public void playPrevious() {
            // Set before playChapter, so a missing file makes the fallback keep moving backward.
            isPreviousNav = true;
            // move to previous track in playlist if there is one
            if (chapterIndex > 0) {
                playChapter(chapterIndex - 1);
                Log.d("Success", "Playing previous Chapter... Index no : " + chapterIndex);
            } else if (repeatMode == 1) {// repeat all
                playChapter(chapters.length - 1);

            } else {
                Toast.makeText(getApplicationContext(), "First Track", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void setRepeat(boolean repeat) {
            repeatOn = repeat;
        }

        @Override
        public boolean isPlaying() {
            try {
                return mediaPlayer.isPlaying();
            } catch (Exception e) {
                Log.d("Music Player Service", "EXCEPTION: " + e.getMessage());
                return false;
            }
        }

        @Override
        public boolean resume() {
            try {
                if (!mediaPlayer.isPlaying()) {
                    if (playlistReady && isReady) {
                        int pos = mediaPlayer.getCurrentPosition();
                        // The test is exact equality. For example, with 4 chapters, index 3 and a
                        // position equal to the duration, it shows "Last Track" and returns false.
                        if (chapterIndex == (chapters.length - 1) && pos == mediaPlayer.getDuration()) {
                            Toast.makeText(getApplicationContext(), "Last Track", Toast.LENGTH_SHORT).show();
                            return false;
                        } else {
                            // Seeks to the position the player is already at. correctingSeek is
                            // false here, so onSeekComplete only restores the volume.
                            mediaPlayer.seekTo(pos);
                            mediaPlayer.start();
                            isPausedByUser = false;
                            return true;
                        }
                    } else if (playlistReady) {
                        // playChapter also seeks to startPosition if one is set, and isReady tells
                        // the caller whether it started.
                        playChapter(chapterIndex);
                        isPausedByUser = false;
                        return isReady;
                    }
                }
            } catch (Exception e) {
                Log.d("Music Player Service", "1 Unexpected Error : " + e.getMessage());
                return false;
            }
            return false;
        }

        @Override
        public boolean isChapterReady() {
            return isReady;
        }

        // Builds the playlist and returns whether it is ready. A positive position or
        // highlightPosition means bookmark mode: the playlist holds just the chapter found by file
        // name and book, and chapterIndex is 0. Otherwise all chapters of the book are
        // loaded. chapterIndex becomes the last chapter whose name matches chapterFileName
        // ignoring case, and keeps its old value if none matches.
        @Override
        public boolean enqueue(String bookName, String chapterFileName, long position, long highlightPosition, int highlightId, int bookmarkId) {

            try {
                // see if this is supposed to be a bookmark or not
                if (position > 0 || highlightPosition > 0) {
                    // A null result clears playlistReady but leaves the old chapters array and
                    // chapterIndex as they were.
                    Chapter track = bookmarkStore.findChapter(chapterFileName, bookName);
                    if (track != null) {
                        chapters = new ChapterHolder[1];
                        chapters[0] = new ChapterHolder(track);
                        chapterIndex = 0;
                        Log.d("Music Player Service", "Got playlist:" +
                                chapters[0].chapter.getName() +
                                "...." +
                                chapters[chapters.length - 1].chapter.getName()
                        );

                        playlistReady = true;
                        // The binder parameters hide the fields of the same names, hence the
                        // qualified names.
                        MusicPlayerService.this.highlightId = highlightId;
                        MusicPlayerService.this.bookmarkId = bookmarkId;

                    } else {
                        playlistReady = false;
                    }
                }

                // not bookmark mode, do usual stuff
                else {

                    // Not bookmark mode. position and highlightPosition are set to 0 so the
                    // assignments after the try store 0.
                    tracks = bookmarkStore.getChaptersByBook(bookName);

                    // once the chapter list is read, playback starts from the beginning
                    position = 0;
                    highlightPosition = 0;

                    // verify playlist first

                    if (tracks != null && tracks.length > 0) {
                        chapters = new ChapterHolder[tracks.length];
                        for (int i = 0; i < tracks.length; i++) {
                            chapters[i] = new ChapterHolder(tracks[i]);
                            // A null chapterFileName throws here, and the catch then marks the
                            // playlist as not ready, even though chapters was already replaced.
                            if (chapterFileName.equalsIgnoreCase(tracks[i].getName()))
                                chapterIndex = i;
                        }
                        Log.d("Music Player Service", "Got playlist:" +
                                chapters[0].chapter.getName() +
                                "...." +
                                chapters[chapters.length - 1].chapter.getName()
                        );

                        // playlist is verified... all in place

                        playlistReady = true;
                    } else {
                        playlistReady = false;
                    }

                }
            } catch (Exception e) {
                Log.d("Music Player Service", "Error : " + e.getMessage());
                playlistReady = false;
            }

            // Runs after the try, so bookName, startPosition and highlightPosition take the new
            // values even when enqueue fails.
            MusicPlayerService.this.bookName = bookName;
            startPosition = position;
            MusicPlayerService.this.highlightPosition = highlightPosition;

            return playlistReady;
        }

        @Override
        public int getDuration() {
            try {
                // returns total duration of current chapter

                if (isReady)
                    return mediaPlayer.getDuration();

                else if (playlistReady && isPrepared)
                    return mediaPlayer.getDuration();

                else return 0;

            } catch (Exception e) {
                Log.d("Music Player Service", "*** Unexpected Error : " + e.getMessage());
                return 0;
            }
        }

        @Override
        public String getTrackInfo() {
            try {
                if (playlistReady) {
                    // Returns the subtitle of the chapter at chapterIndex; a bad index or a null
                    // playlist is caught and gives null.
                    return chapters[chapterIndex].chapter.getSubtitle();
                } else {
                    return null;
                }
            } catch (Exception e) {
                Log.d("Music Player Service", "EXCEPTION : " + e);
                return null;
            }
        }

        @Override
        public String getCurrentFilePath() {
            // return the track file path

            File file = getExternalFilesDir(".system data/SO/android/secured/" + bookName + "/" + currentTrack.getFileName() + ".sof");
            if (file.exists()) {
                if (file.isDirectory()) {
                    Toast.makeText(getApplicationContext(), "Track file missing. Please use 'UPDATE' option in 'DOWNLOAD' Menu to download it.", Toast.LENGTH_LONG).show();

                    Log.d("Music Player Service", "Buggy File(Directory) Found And Cleaned: " + file.getAbsolutePath());
                    file.delete();
                    isReady = false;
                    isPrepared = false;
                    return null;
                } else return file.getAbsolutePath();
            } else return null;

        }

        @Override
        public String getTrackTitle() {

            try {
                if (playlistReady)
                    return chapters[chapterIndex].chapter.getName();
                else
                    return null;
            } catch (Exception e) {
                Log.d("Music Player Service", "EXCEPTION : " + e);
                return null;
            }
        }

        @Override
        public void stop() {
            notifier.cancelMusicNotification();

            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                isReady = false;
                Log.d("Music Player Service", "Music Player Stopped");
            }
        }


        @Override
        public int getCurrentBookId() {

            if (playlistReady) {
                if (isReady)
                    return currentTrack.getBookId();
                else
                    return -1;
            } else
                return -1;
        }

        @Override
        public long getHighlightPosition() {
            return highlightPosition;
        }

        @Override
        public void handleVolumeKey() {
            mediaPlayer.setVolume(getCurrentVolume(), getCurrentVolume());
        }

        @Override
        public boolean saveHighlight(long start, long end, int j) {
            boolean highlighted = false;
            try {

                if (playlistReady && isReady) {
                    highlighted = bookmarkStore.insertHighlight(chapters[j].chapter.getId(), chapters[j].chapter.getBookId(), start, end, chapters[j].chapter.getAppVersion());
                } else return false;
            } catch (Exception e) {
                Log.d("Music Player Service", "EXCEPTION : " + e.getMessage());
                return false;
            }

            return highlighted;
        }

        @Override
        public boolean saveBookmark(int position, int index) {
            // store bookmark ...
            if (playlistReady && isReady) {

                if (bookmarkStore.bookmarkExists(chapters[index].chapter.getId(), position)) {
                    Toast.makeText(getApplicationContext(), "This bookmark already exists.", Toast.LENGTH_SHORT).show();
                    return false;
                } else
                    return bookmarkStore.insertBookmark(
                            chapters[index].chapter.getId(),
                            position, chapters[index].chapter.getName(),
                            chapters[index].chapter.getBookId(),
                            chapters[index].chapter.getAppVersion());

            } else return false;
        }

        @Override
        public int getCurrentPosition() {

            if (isReady)
                return mediaPlayer.getCurrentPosition();
            else return 0;//player is not prepared
        }


        @Override
        public int getHighlightId() {
            return highlightId;
        }

        @Override
        public int getBookmarkId() {
            return bookmarkId;
        }

        @Override
        public long getStartPosition() {
            return startPosition;
        }

        // Plays a bookmark and returns whether playback started. For the same book and current
        // track it replays the current index and then seeks to position. Otherwise it plays the
        // first chapter whose name matches exactly, case-sensitive. Another book is enqueued first.
        @Override
        public boolean playFromBookmark(String bookName, String chapterFileName, int position) {

            if (playlistReady) {
                // Book names are compared ignoring case, while chapter names below are compared
                // exactly.
                if (bookName.equalsIgnoreCase(MusicPlayerService.this.bookName)) {
                    if (currentTrack != null && chapterFileName.equals(currentTrack.getName().toString())) {
                        // This restarts the current chapter, including its own seek to
                        // startPosition; the seekTo below then moves to the bookmark position.
                        playChapter(chapterIndex);
                        if (!mediaPlayer.isPlaying()) {
                            mediaPlayer.start();
                        }
                        mediaPlayer.seekTo(position);
                        Toast.makeText(getApplicationContext(), "Playing Bookmark : " + currentTrack.getName(), Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    // In this branch position is not applied: playChapter seeks only to
                    // startPosition.
                    for (int i = 0; i < chapters.length; i++) {
                        // if bookmark is for this chapter
                        if (chapterFileName.equals(chapters[i].chapter.getName())) {

                            playChapter(i);
                            if (isReady) {
                                Toast.makeText(getApplicationContext(), "Playing Bookmark : " + chapters[i].chapter.getName(), Toast.LENGTH_SHORT).show();
                                return true;
                            } else return false;
                        }
                    }

                    return false;
                } else {
                    // A different book is loaded as a bookmark playlist and played from position.
                    enqueue(bookName, chapterFileName, position, 0, highlightId, bookmarkId);
                    playChapter(chapterIndex);
                    if (!isReady) return false;
                    Toast.makeText(getApplicationContext(), "Playing Bookmark : " + chapters[chapterIndex].chapter.getName(), Toast.LENGTH_SHORT).show();
                }
                return true;
            } else {
                // With no playlist, playChapter takes its playlist-not-ready or storage branch,
                // and both clear isReady.
                playChapter(0);
                if (isReady)
                    return true;
                else return false;
            }
        }

        @Override
        public void playNext() {
            // Cleared so that a missing file makes the fallback keep moving forward.
            isPreviousNav = false;
            // move to next track in playlist if there is one
            if (chapterIndex < (chapters.length - 1)) {
                playChapter(chapterIndex + 1);
                Log.d("Success", "Playing next Chapter... Index no : " + chapterIndex);
            } else if (repeatMode == 1) {// repeat all
                playChapter(0);
            } else {
                Toast.makeText(getApplicationContext(), "Last Track", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public int getRepeatMode() {
            return repeatMode;
        }

        @Override
        public void toggleSingleTrackRepeat() {
            switch (repeatMode) {
                case 0:
                    repeatMode = 2;
                    break;
                case 2:
                    repeatMode = 0;
                    break;
                case 1:
                    repeatMode = 0;
                    break;
            }
        }

        @Override
        public void setPosition(int position) {


            if (playlistReady) {
                playChapter(position);
            } else
                Toast.makeText(getApplicationContext(), "Error occured while loading playlist, Please try again.", Toast.LENGTH_SHORT).show();


        }

        @Override
        public boolean hasSeveralImages(String bookName) {
            // returns true if more than one bookmark of this book exists
            List<ImageRecord> bookmarkList = bookmarkStore.getImagesByBook(bookName);

            if (bookmarkList != null && bookmarkList.size() > 1)
                return true;
            else return false;
        }

        @Override
        public void destroy() {
            if (mediaPlayer.isPlaying())
                mediaPlayer.stop();
            chapters = null;
            isReady = false;
            currentTrack = null;
            bookName = null;
            chapterIndex = 0;
            playlistReady = false;
            stopForeground(true);

            stopSelf();
        }

        @Override
        public boolean isRepeatOn() {
            return repeatOn;
        }

        @Override
        public String[] getTrackDetails() {
            try {
                if (playlistReady) {

                    // Fixed layout of six strings: index, chapter name, bookName, startPosition,
                    // highlightPosition, app version. Readers depend on this order.
                    return new String[]{"" + chapterIndex,
                            chapters[chapterIndex].chapter.getName(),
                            bookName,
                            "" + startPosition,
                            "" + highlightPosition,
                            "" + chapters[chapterIndex].chapter.getAppVersion()
                    };

                } else return null;
            } catch (Exception e) {
                Log.d("Music Player Service", "EXCEPTION : " + e);
                return null;
            }
        }

        @Override
        public int getCurrentChapter() {
            if (playlistReady)
                return chapterIndex;
            else return -1;
        }

        @Override
        public void seekTo(int position) {

            // seek to selected position in track for preview purposes

            if (isReady)
                mediaPlayer.seekTo(position);
        }

        @Override
        public ImageRecord getCurrentImage() {
            // find out current bookmark
            refreshBookmark();
            return currentBookmark;
        }

        // The player screen's playChapter plays through the service's own playChapter. Being a
        // member here, it is also what the calls to playChapter inside this binder reach.
        @Override
        public void playChapter(int index) {
            MusicPlayerService.this.playChapter(index);
        }

    };

    /**
     * The same inclusive, first-match scan as findCurrentBookmarkText, but it keeps the record and
     * not its text. It reads chapters[chapterIndex] for the placeholder, so a playlist must be
     * loaded.
     */
    public void refreshBookmark() {

        // find current (appropriate) bookmark if any

        currentBookmark = null;
        if (bookmarks != null) {
            for (ImageRecord bookmark : bookmarks) {
                if (mediaPlayer.getCurrentPosition() >= timeConverter.parseTime(bookmark.getStartTime())
                        && mediaPlayer.getCurrentPosition() <= timeConverter.parseTime(bookmark.getEndTime())) {
                    currentBookmark = bookmark;
                    break;

                }
            }
        }

        // if not bookmark found
        if (currentBookmark == null) {


            currentBookmark = new ImageRecord(
                    0, bookName, chapters[chapterIndex].chapter.getName(),
                    "",
                    "", "", "");
        }
    }


    @Override
    public IBinder onBind(Intent arg0) {
        return binder;
    }


    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.d("Music Player Service", "TRACK COMPLETED");
        storageAvailable = storageChecker.isStorageAvailable();


        if (storageAvailable) {

            // move to next track in playlist if there is one

            switch (repeatMode) {

                // no loop
                case 0:
                    // With no repeat, the last chapter just stays at its end, where resume later
                    // reports "Last Track". isPreviousNav is not reset, so a missing next file can
                    // fall back backward if the last move was playPrevious.
                    if (chapterIndex < (chapters.length - 1)) {
                        playChapter(chapterIndex + 1);// auto advance
                        playerActivity.updateTitle();
                        sendBroadcast(updateIntent);
                        Log.d("Music Player Service", "Playing next chapter... Index no : " + chapterIndex);
                    }
                    break;

                // repeat current list
                case 1:
                    // Repeat all wraps: with 3 chapters, index 2 goes to 0 and index 0 goes to 1.
                    if (chapterIndex < (chapters.length - 1)) {
                        chapterIndex++;

                    } else {
                        chapterIndex = 0;
                    }
                    // This is the only case that refreshes the chapter list adapter, which it does
                    // only when it exists.
                    playChapter(chapterIndex);

                    playerActivity.updateTitle();
                    if (ChapterListActivity.currentAdapter != null)
                        ChapterListActivity.currentAdapter.notifyDataSetChanged();
                    break;

                // repeat current track
                default:
                    // Covers mode 2 and any other value. It replays the same chapter, which seeks
                    // again to startPosition when that is set.
                    playChapter(chapterIndex);
                    playerActivity.updateTitle();
                    if (ChapterListActivity.currentAdapter != null)
                        ChapterListActivity.currentAdapter.notifyDataSetChanged();

                    break;
            }
        }


        else {
            // The same teardown as playChapter's storage-loss branch, using the player passed in.
            Toast.makeText(getApplicationContext(), "Cannot Read From External Storage, Stopping Audiobook Player.", Toast.LENGTH_SHORT).show();
            Log.d("Music Player Service", "Exiting Media Player : Problem with External Storage");

            // stop playback
            if (mp.isPlaying()) {
                mp.stop();
                isReady = false;
                Log.d("Music Player Service", "Music Player Stopped");
            }

            // destroy playlist
            chapters = null;
            isReady = false;
            currentTrack = null;
            bookName = null;
            chapterIndex = 0;
            playlistReady = false;
            stopSelf();



        }

    }

    @Override
    public void onCreate() {

        // init
        super.onCreate();

        // Registered once, for the single player that every chapter reuses.
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);

        // Each registration here has a matching unregister in onDestroy, and phoneStateReceiver
        // has two filters.
        registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        registerReceiver(phoneStateReceiver, new IntentFilter("android.intent.action.NEW_OUTGOING_CALL"));
        registerReceiver(phoneStateReceiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));

        // Must exist before playChapter, stop or onStartCommand run, since each of them calls it.
        notifier = new NotificationHelper(this);


    }


    @Override
    public void onDestroy() {
        // Releases the player and the receivers. Unlike destroy, it leaves the static playlist
        // fields as they are.
        stopForeground(true);
        unregisterReceiver(headsetReceiver);
        unregisterReceiver(phoneStateReceiver);
        // The player cannot be used after release, and this service never creates another one.
        mediaPlayer.release();

        super.onDestroy();
        System.gc();
    }


    /**
     * Every completed seek lands here, including the ones from playChapter, resume and
     * seekTo. If playChapter's seek stopped more than 200 ms short of startPosition, it is muted
     * and asked to seek once more, and the volume is restored when that seek completes. For
     * example, with startPosition 90000, landing at 89500 triggers another seek
     * (89800 > 89500), while landing at 89850 restores the volume. With startPosition 0 the volume
     * is always restored.
     */
    @Override
    public void onSeekComplete(MediaPlayer mp) {
        Log.d("Music Player Service", "Trying to Seek at-->" + startPosition + "  Current position-->" + mp.getCurrentPosition());
        if (correctingSeek && (startPosition - 200) > mp.getCurrentPosition()) {
            mp.setVolume(0, 0);
            mp.seekTo((int) startPosition);
            Log.d("Music Player Service", "Seeked. current pos : " + mp.getCurrentPosition());
        } else {
            mp.setVolume(getCurrentVolume(), getCurrentVolume());
        }
        // Cleared whichever branch ran, so the completion of the corrective seek restores the
        // volume.
        correctingSeek = false;

    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            pauseRequested = intent.getBooleanExtra("pauseAudio", false);
            String calledFrom = intent.getStringExtra("calledFrom");
            // The literal is the receiver of equalsIgnoreCase, so a missing extra makes calledFrom
            // null and selects the foreground branch.
            if (!"PhoneStateReceiver".equalsIgnoreCase(calledFrom)
                    && !"HeadPhoneIntentReceive".equalsIgnoreCase(calledFrom)) {
                startForeground(2, notifier.buildPlaybackNotification(getResources().getString(R.string.app_label)));
            }
            else {
                if (playlistReady && isReady) {
                    if (pauseRequested) {
                        // An explicit pause request also switches the static play button image on
                        // the player screen to the play icon.
                        mediaPlayer.pause();
                        if ("HeadPhoneIntentReceive".equalsIgnoreCase(calledFrom) ||
                                "PhoneStateReceiver".equalsIgnoreCase(calledFrom)) {
                            MusicPlayerActivity.playButton.setImageResource(R.drawable.btn_play_xml);
                        }
                        if (!isPausedByUser)
                            isPausedByUser = false;
                    } else {
                        if (!mediaPlayer.isPlaying()) {
                            if (!isPausedByUser) {

                            }
                        } else {
                            // Without the pause extra, a request from these sources still pauses
                            // if audio is playing.
                            mediaPlayer.pause();
                            if (!isPausedByUser)
                                isPausedByUser = false;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns the framework's default restart behaviour for the started service.
        return super.onStartCommand(intent, flags, startId);
    }
}
