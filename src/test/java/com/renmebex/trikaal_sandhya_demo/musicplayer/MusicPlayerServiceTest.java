/*
 * Robolectric tests of the player service, reached through the IMusicPlayerService object that
 * MainActivity receives when it binds the service. openChapter imports the demo book as the
 * downloader does and taps a chapter in the chapter list; the player screen built from that tap
 * starts playback. The tests then call the interface and check the service's MediaPlayer, its
 * notification and the database. Headset and phone receivers only start the service with an
 * intent; because Robolectric records that intent without running it, the tests pass it to
 * onStartCommand themselves. The demo tracks last 0.5 s, so moving the clock 600 ms runs a track
 * to its end.
 */
package com.renmebex.trikaal_sandhya_demo.musicplayer;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import com.renmebex.trikaal_sandhya_demo.AppTestSupport;
import com.renmebex.trikaal_sandhya_demo.ChapterListActivity;
import com.renmebex.trikaal_sandhya_demo.MainActivity;
import com.renmebex.trikaal_sandhya_demo.R;
import com.renmebex.trikaal_sandhya_demo.receivers.PhoneStateReceiver;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import unnamed.ActivityBinder;
import unnamed.AppConstants.ExtraKeys;
import unnamed.AudioBookDbHelper;
import unnamed.Chapter;
import unnamed.HeadsetPlugReceiver;
import unnamed.ImageRecord;
import unnamed.IMusicPlayerService;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MusicPlayerService service;
    /**
     * The interface MainActivity holds after binding; binderPlaysSeeksAndStoresOnAnOpenedChapter
     * asserts that it is the same object the service's onBind returns.
     */
    private IMusicPlayerService player;

    /** The app's start: MainActivity binds the real player service. */
    @Before
    public void startApp() {
        AppTestSupport.deviceReady();
        service = AppTestSupport.bindPlayerService();
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        player = MainActivity.musicPlayer;
    }

    /**
     * The demo book imported as the downloader does (album file unpacked, bindBook) with its tracks
     * downloaded into the book's folder; then a tap on a chapter of the chapter list opens the player.
     */
    private void openChapter(int position) throws Exception {
        Path dir = app.getExternalFilesDir(".system data/SO/android/secured/Demo Album").toPath();
        Path server = Paths.get("stubs/server/demo");
        Files.copy(server.resolve("Demo Album.sox"), dir.resolve("Demo Album.xml"), StandardCopyOption.REPLACE_EXISTING);
        assertTrue(new ActivityBinder(app).bindBook(app, "Demo Album"));
        AudioBookDbHelper db = new AudioBookDbHelper(app);
        for (Chapter chapter : db.getChaptersByBook("Demo Album")) {
            String track = chapter.getFileName() + ".sof";
            Files.copy(server.resolve(track), dir.resolve(track), StandardCopyOption.REPLACE_EXISTING);
            db.markChapterUpToDate(chapter.getName(), "Demo Album");
        }
        ChapterListActivity list = Robolectric.buildActivity(ChapterListActivity.class,
                new Intent(app, ChapterListActivity.class).putExtra(ExtraKeys.bookType, 0)
                        .putExtra(ExtraKeys.activityTag, "MainActivity")).setup().get();
        shadowOf((ListView) list.findViewById(R.id.list)).performItemClick(position);
        // The player screen is not kept; building it is enough to start the chosen chapter in the
        // service.
        Robolectric.buildActivity(MusicPlayerActivity.class, shadowOf(list).getNextStartedActivity()).setup();
    }

    @Test
    public void playsTheChapterFileMovesOnAndPausesForHeadsetAndCall() throws Exception {
        openChapter(0);
        File track = app.getExternalFilesDir(".system data/SO/android/secured/Demo Album/demo_chapter_1.sof");
        // The MediaPlayer's source is the chapter's track file in the book's folder, not a file
        // bundled with the app.
        assertEquals(DataSource.toDataSource(track.getAbsolutePath()), shadowOf(service.mediaPlayer).getDataSource());
        assertTrue(service.mediaPlayer.isPlaying());
        // The notification posted under id 2 carries the playing chapter's title.
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(2);
        assertEquals("Demo Chapter 1", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(Notification.FLAG_NO_CLEAR, shown.flags & Notification.FLAG_NO_CLEAR); // kept through "clear all"

        ShadowLooper.idleMainLooper(600, MILLISECONDS); // the 0.5 s track ends: no repeat, next chapter
        assertEquals("Demo Chapter 2", player.getTrackTitle());
        assertTrue(service.mediaPlayer.isPlaying());

        // Headset unplugged (state 0) and an incoming call that is ringing; each one must pause
        // playback.
        Intent[] events = {new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0),
                new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                        .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)};
        for (Intent event : events) {
            // Clearing first makes getNextStartedService return the intent that this broadcast's
            // receiver started. The test then hands that intent to onStartCommand with start id 1.
            shadowOf(app).clearStartedServices();
            app.sendBroadcast(event);
            shadowOf(Looper.getMainLooper()).idle();
            service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
            assertFalse(service.mediaPlayer.isPlaying());
            MusicPlayerActivity.playButton.performClick(); // the user plays on
            assertTrue(service.mediaPlayer.isPlaying());
        }
    }

    @Test
    public void receiversStartThePlayerOnlyForUnplugAndCalls() {
        new HeadsetPlugReceiver().onReceive(app, new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        new PhoneStateReceiver().onReceive(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        shadowOf(app).clearStartedServices(); // MainActivity's binding
        // Unplugging (state 0) and an outgoing call each start the service once, in this order.
        new HeadsetPlugReceiver().onReceive(app, new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        new PhoneStateReceiver().onReceive(app, new Intent(Intent.ACTION_NEW_OUTGOING_CALL));
        for (String from : new String[]{"HeadPhoneIntentReceive", "PhoneStateReceiver"}) {
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(from, started.getStringExtra("calledFrom"));
            // Each started intent names its receiver in "calledFrom" and sets "pauseAudio" to
            // true.
            assertTrue(started.getBooleanExtra("pauseAudio", false));
        }
        // No third start was recorded.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void binderPlaysSeeksAndStoresOnAnOpenedChapter() throws Exception {
        assertSame(player, IMusicPlayerService.Stub.asInterface(service.onBind(null)));
        assertNull(IMusicPlayerService.Stub.asInterface(new Binder()));
        // No playlist exists until a chapter is opened.
        assertFalse(player.isPlaylistReady());
        openChapter(0);
        assertTrue(player.isPlaylistReady());
        // Durations and positions are in milliseconds, so 500 is the length of the 0.5 s demo
        // track.
        assertEquals(500, player.getDuration());
        assertEquals("The first sample chapter.", player.getTrackInfo());
        assertTrue(player.getCurrentFilePath().endsWith("/Demo Album/demo_chapter_1.sof"));
        // The seek completes on the main looper, so the position is read only after idling it.
        player.seekTo(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(300, player.getCurrentPosition());
        player.pause();
        assertFalse(player.isPlaying());
        assertTrue(player.resume());
        player.playNext();
        assertEquals(1, player.getCurrentChapter());
        player.playPrevious();
        assertEquals(0, player.getCurrentChapter());
        player.setRepeat(true);
        assertTrue(player.isRepeatOn());
        assertTrue(player.saveBookmark(300, 0));
        // getBookmarkCount returns a boxed value; the cast makes this a numeric comparison.
        assertEquals(1, (int) new AudioBookDbHelper(app).getBookmarkCount());
    }

    @Test
    public void repeatModeCyclesAndSingleTrackRepeatToggles() throws Exception {
        // Modes cycle 0 → 1 → 2 → 0: off, repeat all, repeat one. Four calls from off therefore
        // give 1, 2, 0, 1.
        int[] cycled = new int[4];
        for (int i = 0; i < 4; i++) {
            player.cycleRepeatMode();
            cycled[i] = player.getRepeatMode();
        }
        assertArrayEquals(new int[]{1, 2, 0, 1}, cycled);
        // The toggle leaves repeat one (2) when it is on and otherwise sets it, so mode 1 becomes
        // 0, 0 becomes 2, and 2 becomes 0.
        player.toggleSingleTrackRepeat(); // from "all" to off
        assertEquals(0, player.getRepeatMode());
        player.toggleSingleTrackRepeat();
        assertEquals(2, player.getRepeatMode());
        player.toggleSingleTrackRepeat();
        assertEquals(0, player.getRepeatMode());
    }

    @Test
    public void endOfTrackStopsOrWrapsOrReplaysByRepeatMode() throws Exception {
        openChapter(2); // the last chapter
        // On the last chapter (index 2) with repeat off, the track's end stops playback and the
        // chapter index stays at 2.
        ShadowLooper.idleMainLooper(600, MILLISECONDS);
        assertEquals(2, player.getCurrentChapter()); // no repeat: the album ends
        assertFalse(player.isPlaying());
        player.cycleRepeatMode(); // repeat all
        // With repeat all (1), the end of chapter 2 wraps around to chapter 0.
        player.playChapter(2);
        ShadowLooper.idleMainLooper(600, MILLISECONDS);
        assertEquals(0, player.getCurrentChapter());
        player.cycleRepeatMode(); // repeat one
        // With repeat one (2), chapter 0 ends and starts again, so the index is unchanged and
        // playback continues.
        ShadowLooper.idleMainLooper(500, MILLISECONDS);
        assertEquals(0, player.getCurrentChapter());
        assertTrue(player.isPlaying());
    }

    @Test
    public void currentImageIsTheOneWhoseTimesCoverThePosition() throws Exception {
        openChapter(0);
        // "later" covers 00:01–00:02 and "now" covers 00:00–00:01. The position is still under a
        // second, so "now" is chosen even though it is listed second.
        ImageRecord later = new ImageRecord(7, "Full Album", "Chapter 1", "b.png", "later", "00:01", "00:02");
        ImageRecord now = new ImageRecord(8, "Full Album", "Chapter 1", "a.png", "now", "00:00", "00:01");
        MusicPlayerService.bookmarks = new ArrayList<ImageRecord>(Arrays.asList(later, now));
        assertSame(now, player.getCurrentImage());
        assertEquals("now", player.findCurrentBookmarkText());
        // When no record covers the position, getCurrentImage returns a new record with id 0 and
        // the playing chapter's name.
        MusicPlayerService.bookmarks = new ArrayList<ImageRecord>(Arrays.asList(later));
        assertEquals(0, player.getCurrentImage().getImageId());
        assertEquals("Demo Chapter 1", player.getCurrentImage().getChapterName());
    }

    @Test
    public void destroyStopsPlaybackAndTheEndedServiceReleasesThePlayer() throws Exception {
        openChapter(0);
        player.destroy(); // a client is still bound, so the service lives on
        ShadowLooper.idleMainLooper(600, MILLISECONDS); // past the track's end
        assertFalse(service.mediaPlayer.isPlaying());
        // Called directly, because the test still holds a binding; afterwards the MediaPlayer has
        // been released and is in its END state.
        service.onDestroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(service.mediaPlayer).getState());
    }

    @Test
    public void repeatAllWithTheTrackFilesGoneEndsWithTheMissingTrackToast() throws Exception {
        openChapter(0);
        player.cycleRepeatMode(); // repeat all
        // Every .sof track of the book is deleted, so the chapter that repeat all moves to has no
        // file.
        for (File track : app.getExternalFilesDir(".system data/SO/android/secured/Demo Album").listFiles((d, n) -> n.endsWith(".sof"))) {
            track.delete();
        }
        player.playNext();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Track file missing."));
        // The missing file leaves no chapter ready to play.
        assertFalse(player.isChapterReady());
    }

    @Test
    public void bookmarkOfTheCurrentChapterPlaysThatChapterAtItsPosition() throws Exception {
        openChapter(1);
        // Chapter index 1 is already playing, so the bookmark only moves it to 200 ms, which is
        // applied once the looper idles.
        assertTrue(player.playFromBookmark("Demo Album", "Demo Chapter 2", 200));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Demo Chapter 2", player.getTrackTitle());
        assertEquals(200, player.getCurrentPosition());
    }

    /** The bookmark list's call for a bookmark at 0.3 s, made while the third chapter plays. */
    @Test
    public void bookmarkPlaylistStartsAtItsOnlyChapterAndLetsTheUserSeekBack() throws Exception {
        openChapter(2);
        // Queues the first chapter with a start position of 300 ms. The title switches at once,
        // and playChapter(0) starts at that position.
        assertTrue(player.enqueue("Demo Album", "Demo Chapter 1", 300, 0, -1, 1));
        assertEquals("Demo Chapter 1", player.getTrackTitle());
        player.playChapter(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(300, player.getCurrentPosition());
        // A seek before the queued start position must be honoured, so the user can go back to 50
        // ms.
        player.seekTo(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(50, player.getCurrentPosition());
    }
}
