/*
 * Robolectric tests for DownloadManagerNewActivity, the track download queue, reached as a user
 * would reach it: launcher, splash, the home screen's full version (which downloads Full Album and
 * its three chapters from ContentServer), then the chapter list. There, tapping a chapter brings
 * up a dialog whose positive button downloads only that chapter and whose neutral button downloads
 * every chapter. The tests read the screen back as text rows and also check the chapter statuses,
 * notification id 1 and the broadcasts sent. When a test has to act while downloads are queued,
 * holdBackgroundWork sends AsyncTask work into held and runHeld runs it later. The activity's
 * static poolCounter and completedCount are what the tests wait on.
 */
package com.renmebex.trikaal_sandhya_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import unnamed.AppConstants;
import unnamed.AudioBookDbHelper;
import unnamed.Chapter;

/** The download queue, reached from the chapter list's download dialog. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerNewActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AudioBookDbHelper db = new AudioBookDbHelper(app);
    /** Background work that a test lets run only when it says so (see runHeld). */
    private final List<Runnable> held = new ArrayList<>();

    @Before
    public void setUp() {
        AppTestSupport.deviceReady();
    }

    @After
    public void tearDown() {
        // Clears the executor override, so later tests run their AsyncTasks normally.
        ShadowPausedAsyncTask.overrideExecutor(null);
    }

    private void holdBackgroundWork() {
        // From now on every AsyncTask that is executed lands in held instead of running.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
    }

    private void runHeld() {
        // Takes tasks from the front so they run in the order they were queued; the loop checks
        // the list again each time, so work queued by a task also runs.
        while (!held.isEmpty()) {
            held.remove(0).run();
            // Idling after each task lets its main-thread completion happen before the next task
            // starts.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** From the launcher: the home screen's full version downloads the album and opens its chapters. */
    private ChapterListActivity openChapterList() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // Taking this intent off the queue lets the next started activity be the chapter list.
        shadowOf(main).getNextStartedActivity(); // the phone-state permission request
        main.fullVersionText.performClick();
        // Uses peek so the intent stays in place for the next line to build the chapter list from.
        AppTestSupport.waitUntil("chapter list", () -> shadowOf(main).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(ChapterListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Taps a chapter of the list and answers the download dialog with the given button. */
    private DownloadManagerNewActivity download(ChapterListActivity list, int position, int button) {
        shadowOf((ListView) list.findViewById(R.id.list)).performItemClick(position);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The title check fails early if the tapped chapter is already downloaded.
        assertEquals("This Track is not downloaded.", text(dialog.findViewById(R.id.download_dialog_title)));
        dialog.findViewById(button).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(DownloadManagerNewActivity.class, intent).setup().get();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private List<String> rows(DownloadManagerNewActivity screen) {
        // Each row reads as its title, then the percent text if it is visible, then " [done]" if
        // the done mark is visible, for example "Chapter 1 pending 0%".
        ViewGroup parent = screen.findViewById(R.id.parent);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View row = parent.getChildAt(i);
            View percent = row.findViewById(R.id.download_row_percent);
            rows.add(text(row.findViewById(R.id.download_row_title))
                    + (percent.getVisibility() == View.VISIBLE ? " " + text(percent) : "")
                    + (row.findViewById(R.id.download_row_done).getVisibility() == View.VISIBLE ? " [done]" : ""));
        }
        return rows;
    }

    private String lastNotification() {
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
        return n.extras.getCharSequence(Notification.EXTRA_TITLE) + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    private int[] statuses() {
        // Statuses in chapter order, 1 for downloaded and 0 otherwise; for example [0, 1, 0] after
        // only Chapter 2 is downloaded.
        Chapter[] chapters = db.getChaptersByBook("Full Album");
        int[] statuses = new int[chapters.length];
        for (int i = 0; i < chapters.length; i++) {
            statuses[i] = db.getChapterStatus(chapters[i].getId());
        }
        return statuses;
    }

    @Test
    public void onlyThisThenAllDownloadTheChaptersNotYetDownloaded() throws Exception {
        try (ContentServer server = ContentServer.start()) {
            ChapterListActivity list = openChapterList();
            File book = app.getExternalFilesDir(".system data/SO/android/secured/Full Album");
            // Position 1 with the positive button downloads only Chapter 2.
            DownloadManagerNewActivity screen = download(list, 1, R.id.btn_positive);
            AppTestSupport.waitUntil("one chapter", () -> DownloadManagerNewActivity.completedCount == 1);
            assertEquals(List.of("Chapter 2 downloaded successfully [done]"), rows(screen));
            assertEquals("[0, 1, 0]", Arrays.toString(statuses()));
            assertTrue(new File(book, "full_chapter_2.sof").isFile());
            assertEquals("Downloading tracks | Downloaded: 1  In queue: 0", lastNotification());
            // the list hears "updateui" and shows the chapter as downloaded
            assertEquals(1, shadowOf(app).getBroadcastIntents().size());
            // The Chapter object in the list's adapter now carries status 1.
            assertEquals(1, ((Chapter) ((ListView) list.findViewById(R.id.list)).getAdapter().getItem(1)).getStatus());

            // btn_nutral queues every chapter, and Chapter 2, which is already present, is
            // reported as already downloaded.
            screen = download(list, 0, R.id.btn_nutral);
            // poolCounter counts the queued downloads, so 0 means the queue has drained.
            AppTestSupport.waitUntil("all chapters", () -> DownloadManagerNewActivity.poolCounter == 0);
            assertEquals(List.of("Chapter 1 downloaded successfully [done]",
                    "Chapter 2 already downloaded [done]",
                    "Chapter 3 downloaded successfully [done]"), rows(screen));
            assertEquals("[1, 1, 1]", Arrays.toString(statuses()));
            assertEquals("Downloading tracks | Downloaded: 3  In queue: 0", lastNotification());
        }
    }

    @Test
    public void queuedChapterToastsAndCancelStopsTheDownloads() throws Exception {
        try (ContentServer server = ContentServer.start()) {
            ChapterListActivity list = openChapterList();
            holdBackgroundWork();
            download(list, 0, R.id.btn_nutral);
            // All three chapters are counted as queued, but none has run because the work is held.
            assertEquals(3, DownloadManagerNewActivity.poolCounter);

            // back on the list, a chapter of the running queue is only reported
            DownloadManagerNewActivity screen = download(list, 2, R.id.btn_positive);
            // Asking for a chapter the queue already holds only brings a toast, and the queue
            // keeps three rows.
            assertEquals(app.getString(R.string.toast_file_already_queue), ShadowToast.getTextOfLatestToast());
            assertEquals(3, rows(screen).size());

            ((ViewGroup) screen.findViewById(R.id.parent)).getChildAt(0).findViewById(R.id.download_row_cancel).performClick();
            screen.findViewById(R.id.button_cancel_all).performClick();
            // The held tasks run after both cancels, so no chapter ends up downloaded.
            runHeld();
            assertEquals(List.of("Chapter 1 cancelled", "Chapter 2 cancelled", "Chapter 3 cancelled"), rows(screen));
            assertEquals(0, DownloadManagerNewActivity.poolCounter);
            assertEquals("[0, 0, 0]", Arrays.toString(statuses()));
            // The cancel notification has empty text, so the joined string ends with " | ".
            assertEquals("Download cancelled | ", lastNotification());
            assertEquals(app.getString(R.string.notification_downloading_cancel),
                    text(screen.findViewById(com.google.android.material.R.id.snackbar_text)));
        }
    }

    @Test
    public void aFourthChapterWaitsForAFreeSlotAndACancelledOneCanBeQueuedAgain() throws Exception {
        try (ContentServer server = ContentServer.start()) {
            openChapterList();
            // A fourth chapter is added straight to the database, reusing the first chapter's file
            // name.
            db.insertChapter("Chapter 4", "Full Album", "00:00", "full_chapter_1", 0, "The fourth chapter.", 0);
            File partial = new File(app.getExternalFilesDir(".system data/SO/android/secured/Full Album"), "full_chapter_3.sof");
            // A ten-byte file under Chapter 3's name makes that chapter look partly downloaded.
            Files.write(partial.toPath(), new byte[10]);
            holdBackgroundWork();
            DownloadManagerNewActivity screen = Robolectric.buildActivity(DownloadManagerNewActivity.class,
                    new Intent(app, DownloadManagerNewActivity.class).putExtra(AppConstants.ExtraKeys.BOOK_NAME, "Full Album")).setup().get();
            // Four chapters are in the queue, but only three tasks have been executed, so the
            // fourth waits for a free slot.
            assertEquals(3, held.size());
            ((ViewGroup) screen.findViewById(R.id.parent)).getChildAt(3).findViewById(R.id.download_row_cancel).performClick();
            assertEquals("Chapter 4 cancelled", rows(screen).get(3));

            // The single-track screen takes its chapter from the chapter list's current chapter,
            // not from the intent.
            ChapterListActivity.setCurrentChapter(db.getChaptersByBook("Full Album")[3]);
            screen = Robolectric.buildActivity(DownloadManagerNewActivity.class, new Intent(app, DownloadManagerNewActivity.class)
                    .putExtra(AppConstants.ExtraKeys.SINGLE_TRACK, true).putExtra(AppConstants.ExtraKeys.SOURCE, "ChapterListActivity")).setup().get();
            // Queuing Chapter 4 again puts it back to pending next to the three that are still
            // waiting.
            assertEquals(List.of("Chapter 1 pending 0%", "Chapter 2 pending 0%", "Chapter 3 pending 0%", "Chapter 4 pending 0%"), rows(screen));
            // Each finished task frees a slot, so Chapter 4 starts and completes as well.
            runHeld();
            assertEquals("[1, 1, 1, 1]", Arrays.toString(statuses()));
            // The partial file has been replaced by the full copy from the server.
            assertEquals(new File("stubs/server/full/full_chapter_3.sof").length(), partial.length());
            assertEquals(0, DownloadManagerNewActivity.poolCounter);
        }
    }

    @Test
    public void aChapterCancelledInTheQueueIsFetchedWhenAllAreDownloadedAgain() throws Exception {
        try (ContentServer server = ContentServer.start()) {
            ChapterListActivity list = openChapterList();
            holdBackgroundWork();
            DownloadManagerNewActivity screen = download(list, 0, R.id.btn_nutral);
            ((ViewGroup) screen.findViewById(R.id.parent)).getChildAt(0).findViewById(R.id.download_row_cancel).performClick();
            // Asking for all chapters again queues the cancelled Chapter 1 once more.
            download(list, 0, R.id.btn_nutral);
            runHeld();
            assertEquals("[1, 1, 1]", Arrays.toString(statuses()));
            assertEquals(0, DownloadManagerNewActivity.poolCounter);
        }
    }

    @Test
    public void aChapterWhoseSizeCannotBeCheckedIsNotCountedAsDownloaded() throws Exception {
        ChapterListActivity list;
        try (ContentServer server = ContentServer.start()) {
            // The album comes from ContentServer, and that server is closed so another server can
            // bind the same port.
            list = openChapterList();
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", ContentServer.PORT), 0);
        server.createContext("/", x -> { // a server that does not tell the length
            boolean head = "HEAD".equals(x.getRequestMethod());
            // HEAD gets 200 with no Content-Length while GET returns 10 bytes, so the downloaded
            // size cannot be checked against the server.
            x.sendResponseHeaders(200, head ? -1 : 10);
            if (!head) x.getResponseBody().write(new byte[10]);
            x.close();
        });
        server.start();
        try {
            DownloadManagerNewActivity screen = download(list, 1, R.id.btn_positive);
            AppTestSupport.waitUntil("download", () -> DownloadManagerNewActivity.poolCounter == 0);
            // The row shows a failure at 0%, nothing counts as completed, and the list gets no
            // update broadcast.
            assertEquals(List.of("Chapter 2 download failed 0%"), rows(screen));
            assertEquals(0, DownloadManagerNewActivity.completedCount);
            assertEquals(0, shadowOf(app).getBroadcastIntents().size());
        } finally {
            // Stopping the server in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
