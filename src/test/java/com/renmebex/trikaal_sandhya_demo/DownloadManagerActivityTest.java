/*
 * Robolectric tests that drive DownloadManagerActivity's album-information and track downloads
 * against the local ContentServer, or with no server running so that they fail. Each test opens
 * the screen either the way a user would (launcher, splash, home screen, then the drawer or the
 * full-version text) or with an intent built by direct. It then waits for the activity's static
 * task fields to become null and checks the status notification, the latest dialog, the database
 * and the album's files. Tapping the notification rebuilds the screen from the notification's
 * saved intent, and that is how the status dialogs are reached. To act in the middle of a
 * download, a test sends AsyncTask work into held and runs it later.
 */
package com.renmebex.trikaal_sandhya_demo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import com.google.android.material.navigation.NavigationView;
import com.renmebex.trikaal_sandhya_demo.musicplayer.MusicPlayerService;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import unnamed.AppConstants;
import unnamed.AudioBookDbHelper;
import unnamed.NotificationHelper;
import unnamed.Chapter;

/** The album and track downloads of DownloadManagerActivity, with their notifications and status dialogs. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Opens the database the activity writes to, so the tests can read back the chapters and their
     * statuses after a download.
     */
    private final AudioBookDbHelper db = new AudioBookDbHelper(app);
    /**
     * Collects AsyncTask work while the executor is overridden with held::add, so a test decides
     * when each task runs.
     */
    private final List<Runnable> held = new ArrayList<>();

    @Before
    public void setUp() {
        AppTestSupport.deviceReady();
    }

    @After
    public void tearDown() {
        // Clears the executor override, so a later test does not queue tasks into a list that
        // nothing runs.
        ShadowPausedAsyncTask.overrideExecutor(null);
    }

    /** The home screen from the launcher, bound to the real player service. */
    private MainActivity startApp() {
        AppTestSupport.bindPlayerService();
        // Starts from the launcher intent so the splash screen chooses what opens next; its next
        // started activity becomes the home screen.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // Idling the main looper runs the work that was posted during setup before the test reads
        // what the home screen started.
        shadowOf(Looper.getMainLooper()).idle();
        // Taking this intent off the queue lets the test's next read of started activities find
        // the download screens.
        shadowOf(main).getNextStartedActivity(); // the phone-state permission request
        return main;
    }

    private DownloadManagerActivity open(Intent intent) {
        return Robolectric.buildActivity(DownloadManagerActivity.class, intent).setup().get();
    }

    /**
     * Builds the intent another screen would send: TAG selects the flow (the album download tag or
     * "ChapterListActivity" here), album and type name the album, and the mode is replace.
     */
    private Intent direct(String tag, String album, int type) {
        return new Intent(app, DownloadManagerActivity.class).putExtra("TAG", tag)
                .putExtra(AppConstants.EXTRA_KEY.ALBUM_NAME, album).putExtra(AppConstants.EXTRA_KEY.ALBUM_TYPE, type)
                .putExtra("DOWNLOAD_MODE", AppConstants.Labels.replace);
    }

    /**
     * Every download status in these tests is read from notification id 1, and each new status is
     * expected to replace the previous one there.
     */
    private Notification notification() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
    }

    /**
     * Joins title and text with " | ", for example "Download failed. | Connection refused", so one
     * assertEquals checks both.
     */
    private String note() {
        Notification n = notification();
        return n.extras.getCharSequence(Notification.EXTRA_TITLE) + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    /** The activity the notification opens when tapped. */
    private DownloadManagerActivity tapNotification() {
        // The saved intent is what a tap would deliver, and its TAG must name NotificationHelper
        // for the screen to open as a tap from the notification.
        Intent tap = shadowOf(notification().contentIntent).getSavedIntent();
        assertEquals("NotificationHelper", tap.getStringExtra("TAG"));
        return open(tap);
    }

    private static String dialog() {
        // Joins the latest dialog's title and message with " / ", for example "Downloading Track /
        // Download is in progress...".
        Dialog d = ShadowDialog.getLatestDialog();
        return ((TextView) d.findViewById(R.id.download_dialog_title)).getText() + " / "
                + ((TextView) d.findViewById(R.id.download_dialog_msg)).getText();
    }

    private static void click(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    /**
     * Lists the album folder sorted by name, so the expected arrays can be written in alphabetical
     * order; if the folder is missing, list() gives null and the sort throws.
     */
    private String[] bookFiles(String album) {
        String[] names = app.getExternalFilesDir(".system data/SO/android/secured/" + album).list();
        java.util.Arrays.sort(names);
        return names;
    }

    /** The home drawer's album download: the album file, its import, then all its tracks. */
    @Test
    public void drawerDownloadFetchesTheAlbumImportsItAndQueuesItsTracks() throws Exception {
        // try-with-resources stops the server when the block ends, even if an assertion fails.
        try (ContentServer server = ContentServer.start()) {
            MainActivity main = startApp();
            ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.navigationDownloadAlbum, 0);
            DownloadManagerActivity screen = open(AppTestSupport.nextStarted(main, DownloadManagerActivity.class));
            assertEquals("Downloading Album-information / 'Full Album'\n\nDownloading Album-Information", dialog());
            // albumInfoTask returning to null marks the end of the album-information download.
            AppTestSupport.waitUntil("album", () -> DownloadManagerActivity.albumInfoTask == null);
            // imported under the .xml name, stored again under .sox
            assertEquals(3, db.getChaptersByBook("Full Album").length);
            assertArrayEquals(new String[]{"Full Album.sox"}, bookFiles("Full Album"));

            // Once the album is stored, the screen goes on to DownloadManagerNewActivity to fetch
            // the tracks.
            Intent tracks = shadowOf(screen).getNextStartedActivity();
            assertEquals(DownloadManagerNewActivity.class.getName(), tracks.getComponent().getClassName());
            // Holding the work keeps the track downloads queued, so the home button below is
            // pressed while they still count as running.
            ShadowPausedAsyncTask.overrideExecutor(held::add);
            Robolectric.buildActivity(DownloadManagerNewActivity.class, tracks).setup();
            main.downloadButton.performClick(); // while the tracks download: the download screen
            // The TAG shows that the home screen sent the tap to the running download queue.
            assertEquals("MainActivity-SHOW_ALERT", AppTestSupport.nextStarted(main, DownloadManagerNewActivity.class).getStringExtra("TAG"));
            // The override is cleared before the held tasks run, so any work they start runs at
            // once instead of being held again.
            ShadowPausedAsyncTask.overrideExecutor(null);
            // Loops over a copy so that the list can change without breaking the loop.
            for (Runnable task : new ArrayList<>(held)) {
                task.run();
            }
            // completedCount reaching 3 means all three chapters of Full Album have finished.
            AppTestSupport.waitUntil("tracks", () -> DownloadManagerNewActivity.completedCount == 3);
            assertArrayEquals(new String[]{"Full Album.sox", "full_chapter_1.sof", "full_chapter_2.sof", "full_chapter_3.sof"},
                    bookFiles("Full Album"));
            assertEquals(3, (int) db.getUpToDateChapterCount("Full Album"));
            assertEquals("Downloading tracks | Downloaded: 3  In queue: 0", note());
        }
    }

    /** A status posted while no download runs has no screen to open; no other app may fill it in. */
    @Test
    public void aStatusWithoutADownloadCannotBeFilledIn() {
        // Posted directly through NotificationHelper while no download is running.
        new NotificationHelper(app).showDownloadNotification("Download failed.", "Connection refused", "TRACK DOWNLOAD FAILED");
        // An immutable pending intent cannot have its intent filled in by whoever sends it.
        assertTrue(notification().contentIntent.isImmutable());
    }

    @Test
    public void albumDownloadFailureIsReportedAndRetryFetchesIt() throws Exception {
        // No ContentServer is running yet, so the album fetch fails with a refused connection.
        DownloadManagerActivity screen = open(direct(AppConstants.EXTRA_KEY.ALBUM_DOWNLOAD_TAG, "Demo Album", 0));
        // With the album download tag the screen finishes at once, and the fetch carries on in
        // albumInfoTask.
        assertTrue(screen.isFinishing());
        AppTestSupport.waitUntil("album", () -> DownloadManagerActivity.albumInfoTask == null);
        assertEquals("Download failed. | Connection refused", note());

        try (ContentServer server = ContentServer.start()) {
            // The server starts before the tap, so the retry from the failure dialog can reach it.
            tapNotification();
            assertEquals("Album-information Download Failed / Error while downloading Album Info.\n\nDetails:\nConnection refused", dialog());
            // The positive button of the failure dialog retries the album fetch.
            click(R.id.btn_positive);
            AppTestSupport.waitUntil("retry", () -> DownloadManagerActivity.albumInfoTask == null);
            assertEquals("Album Information Downloaded | Now Download Tracks from TrackList.", note());
            assertEquals(3, db.getChaptersByBook("Demo Album").length);
            // the remote-config version of the album, kept for the home screen
            assertEquals("1", android.preference.PreferenceManager.getDefaultSharedPreferences(app).getString("demo_version", null));

            // the notification leads on to the chapters still to download
            DownloadManagerActivity done = tapNotification();
            // The success notification opens a dialog whose positive button leads on to the
            // chapter list.
            assertTrue(dialog().startsWith("Album-information Downloaded / Now you can download"));
            click(R.id.btn_positive);
            Intent list = shadowOf(done).getNextStartedActivity();
            assertEquals("DownloadManagerActivity", list.getStringExtra(AppConstants.ExtraKeys.SOURCE));
            assertEquals(ChapterListActivity.class.getName(), list.getComponent().getClassName());

            // a file the server does not have
            open(direct(AppConstants.EXTRA_KEY.ALBUM_DOWNLOAD_TAG, "Other Album", 0));
            // The server answers 404 for a path it has no file for, and that reply becomes the
            // "temporarily unavailable" message.
            AppTestSupport.waitUntil("missing album", () -> DownloadManagerActivity.albumInfoTask == null);
            assertTrue(note().startsWith("Download failed. | This Album is temporarily unavailable on server."));
            // A failed import leaves no chapters at all, and the lookup then returns null rather
            // than an empty array.
            assertNull(db.getChaptersByBook("Other Album"));
        }
    }

    @Test
    public void trackDownloadShowsProgressFailsWithoutServerAndRetries() throws Exception {
        MainActivity main = startApp();
        try (ContentServer server = ContentServer.start()) {
            // The full-version text fetches Full Album while the server runs, and the activity it
            // starts at the end marks completion.
            main.fullVersionText.performClick();
            AppTestSupport.waitUntil("album", () -> shadowOf(main).getNextStartedActivity() != null);
        }
        // From here on work is held, so the track download waits until the test runs it; the
        // server is already stopped.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        // chapterPosition 1 selects the second chapter, which the later messages name 'Chapter 2'.
        open(direct("ChapterListActivity", "Full Album", 1).putExtra("chapterPosition", 1));
        assertEquals("Downloading Tracks... | Full Album", note());

        // the home screen's download button, while the track downloads
        main.downloadButton.performClick();
        // A second download request while one runs gets a toast, and the screen it opens shows the
        // in-progress dialog.
        assertEquals(app.getString(R.string.toast_dowload_in_progress), ShadowToast.getTextOfLatestToast());
        open(shadowOf(main).getNextStartedActivity());
        assertEquals("Downloading Track / Download is in progress...", dialog());
        click(R.id.btn_positive);

        // The first held task is the track download, and with no server it fails.
        held.remove(0).run(); // no server
        // Idling runs the task's completion on the main thread, which posts the failure
        // notification.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Downloading failed. | Please check your internet connection.", note());
        tapNotification();
        assertEquals("Track Download Failed / Error while downloading Track 'Chapter 2'.\n\nDetails:\n"
                + "Please check your internet connection.", dialog());
        try (ContentServer server = ContentServer.start()) {
            // Retry is clicked inside the server block, and the new held task runs straight away
            // so that it can connect.
            click(R.id.btn_positive);
            held.remove(0).run();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Track Downloaded. | Chapter 2", note());
        tapNotification();
        assertEquals("Track Downloaded / Track 'Chapter 2' downloaded successfully.", dialog());
        // trackTask is cleared once the download has ended.
        assertNull(DownloadManagerActivity.trackTask);
        Chapter[] chapters = db.getChaptersByBook("Full Album");
        // chapters[1] is Chapter 2, and status 1 means downloaded.
        assertEquals(1, db.getChapterStatus(chapters[1].getId()));
        assertTrue(new File(app.getExternalFilesDir(".system data/SO/android/secured/Full Album"), "full_chapter_2.sof").isFile());
    }

    @Test
    public void aStatusDialogClosesWhenTheScreenStops() throws Exception {
        // With no server running, this ends in a failure notification.
        open(direct(AppConstants.EXTRA_KEY.ALBUM_DOWNLOAD_TAG, "Demo Album", 0));
        AppTestSupport.waitUntil("album", () -> DownloadManagerActivity.albumInfoTask == null);
        // The notification's saved intent reopens the screen, which shows the failure dialog.
        ActivityController<DownloadManagerActivity> screen = Robolectric.buildActivity(DownloadManagerActivity.class,
                shadowOf(notification().contentIntent).getSavedIntent()).setup();
        Dialog failed = ShadowDialog.getLatestDialog();
        // Pausing and then stopping the screen has to dismiss the dialog it showed.
        screen.pause().stop();
        assertFalse(failed.isShowing());
    }

    /** After the drawer's album download its tracks follow one another; the finished dialog counts them. */
    @Test
    public void tracksDownloadedInTurnAreCountedInTheFinishedDialog() throws Exception {
        try (ContentServer server = ContentServer.start()) {
            MainActivity main = startApp();
            ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.navigationDownloadAlbum, 0);
            DownloadManagerActivity screen = open(AppTestSupport.nextStarted(main, DownloadManagerActivity.class));
            AppTestSupport.waitUntil("album", () -> DownloadManagerActivity.albumInfoTask == null);
            // Starts the track downloads at chapter 0; they run one after another on trackTask
            // until it becomes null.
            screen.downloadChapter(0);
            AppTestSupport.waitUntil("tracks", () -> DownloadManagerActivity.trackTask == null);
        }
        assertEquals("Download Completed Successfully. | Full Album", note());
        tapNotification();
        // The finished dialog reports how many of the album's tracks were downloaded, here 3 of 3.
        assertEquals("Album Download Finished / 3 of 3 Tracks downloaded.", dialog());
        click(R.id.btn_negative);
    }
}
