/*
 * Robolectric tests of the player screen working with the real player service, which MainActivity
 * binds in startApp. openFirstChapter imports a book the way the downloader does and copies its
 * track files into the book's folder. It then taps the first chapter in the chapter list and
 * builds the player from the intent that the tap started, storing it in screen. The tests drive
 * the screen's static views and its menus, then check the service's MediaPlayer, the toasts, the
 * started activities and the database. The simulated clock is moved forward with
 * ShadowLooper.idleMainLooper, and the demo tracks last 0.5 s.
 */
package com.renmebex.trikaal_sandhya_demo.musicplayer;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import com.renmebex.trikaal_sandhya_demo.AppTestSupport;
import com.renmebex.trikaal_sandhya_demo.ChapterListActivity;
import com.renmebex.trikaal_sandhya_demo.ContentServer;
import com.renmebex.trikaal_sandhya_demo.ExpandableBookmarkListActivity;
import com.renmebex.trikaal_sandhya_demo.ExpandableHighlightListActivity;
import com.renmebex.trikaal_sandhya_demo.HelpActivity;
import com.renmebex.trikaal_sandhya_demo.MainActivity;
import com.renmebex.trikaal_sandhya_demo.R;
import com.renmebex.trikaal_sandhya_demo.images.FullScreenViewActivity;
import com.renmebex.trikaal_sandhya_demo.images.ImageXmlDownloaderActivity;
import com.renmebex.trikaal_sandhya_demo.purchase.PurchaseActivity;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import unnamed.ActivityBinder;
import unnamed.AppConstants.ExtraKeys;
import unnamed.AudioBookDbHelper;
import unnamed.Chapter;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The service instance bound in startApp; tests read its MediaPlayer and current track
     * directly.
     */
    private MusicPlayerService service;
    /**
     * Set by openFirstChapter and replaced on every call, so it always refers to the player screen
     * built last.
     */
    private MusicPlayerActivity screen;

    /** The app's start: MainActivity binds the real player service. */
    @Before
    public void startApp() {
        AppTestSupport.deviceReady();
        service = AppTestSupport.bindPlayerService();
        // Building MainActivity binds the player service, and idling the looper delivers the
        // connection, so MainActivity.musicPlayer is set before any test runs.
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A book imported as the downloader does (album file unpacked, bindBook) with its tracks
     * downloaded into the book's folder; then a tap on the first chapter of the chapter list.
     */
    private void openFirstChapter(String book, String serverFolder, int bookType) throws Exception {
        // getExternalFilesDir creates the book's folder if it does not exist, which the copies
        // below need.
        Path dir = app.getExternalFilesDir(".system data/SO/android/secured/" + book).toPath();
        Path server = Paths.get("stubs/server", serverFolder);
        // The album file is stored under the .xml name, which is the name bindBook reads the book
        // from; REPLACE_EXISTING lets a test import the same book more than once.
        Files.copy(server.resolve(book + ".sox"), dir.resolve(book + ".xml"), StandardCopyOption.REPLACE_EXISTING);
        assertTrue(new ActivityBinder(app).bindBook(app, book));
        AudioBookDbHelper db = new AudioBookDbHelper(app);
        // Every chapter's track is copied and marked up to date, so the chapter list plays it
        // instead of offering a download.
        for (Chapter chapter : db.getChaptersByBook(book)) {
            String track = chapter.getFileName() + ".sof";
            Files.copy(server.resolve(track), dir.resolve(track), StandardCopyOption.REPLACE_EXISTING);
            db.markChapterUpToDate(chapter.getName(), book);
        }
        ChapterListActivity list = Robolectric.buildActivity(ChapterListActivity.class,
                new Intent(app, ChapterListActivity.class).putExtra(ExtraKeys.bookType, bookType)
                        .putExtra(ExtraKeys.activityTag, "MainActivity")).setup().get();
        // Tapping row 0 starts the player activity. Robolectric only records that intent, so the
        // next line builds the player from it by hand.
        shadowOf((ListView) list.findViewById(R.id.list)).performItemClick(0);
        screen = Robolectric.buildActivity(MusicPlayerActivity.class, shadowOf(list).getNextStartedActivity())
                .setup().get();
    }

    /**
     * Throws ClassCastException or NullPointerException if the dialog has no TextView with this
     * id.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private Intent nextStarted() {
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void playPauseNextPreviousSeekAndTimes() throws Exception {
        openFirstChapter("Demo Album", "demo", 0);
        assertEquals("Demo Chapter 1 ", MusicPlayerActivity.titleText.getText().toString());
        // The progress bar counts percent of the track: 300 ms of 500 ms is 60, and the assertion
        // allows slack down to 50.
        ShadowLooper.idleMainLooper(300, MILLISECONDS);
        assertTrue(screen.progressBar.getProgress() >= 50); // 0.3 s of the 0.5 s track

        // The chapter starts playing on open, so the first click pauses it and shows the play
        // icon, and the second click resumes playback.
        MusicPlayerActivity.playButton.performClick();
        assertFalse(service.mediaPlayer.isPlaying());
        assertEquals(R.drawable.btn_play_xml, shadowOf(MusicPlayerActivity.playButton.getDrawable()).getCreatedFromResId());
        MusicPlayerActivity.playButton.performClick();
        assertTrue(service.mediaPlayer.isPlaying());

        // setProgress alone does not seek. onStopTrackingTouch turns 20 percent of the 500 ms
        // track into a seek to 100 ms, and idling the looper completes that seek.
        screen.progressBar.setProgress(20);
        screen.onStopTrackingTouch(screen.progressBar);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100, service.mediaPlayer.getCurrentPosition());

        MusicPlayerActivity.nextButton.performClick();
        assertEquals("Demo Chapter 2 ", MusicPlayerActivity.titleText.getText().toString());
        MusicPlayerActivity.previousButton.performClick();
        assertEquals("Demo Chapter 1 ", MusicPlayerActivity.titleText.getText().toString());

        // Starting from no repeat, each click moves to the next mode, so the three clicks show
        // "all", then "single", then "off", each with its own toast and icon.
        int[] icons = {R.drawable.btn_repeat_all_xml, R.drawable.btn_repeat_single_xml, R.drawable.btn_no_repeat_xml};
        String[] toasts = {"Repeat all", "Repeat this track", "Repeat off"};
        for (int i = 0; i < 3; i++) {
            MusicPlayerActivity.repeatButton.performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertEquals(icons[i], shadowOf(MusicPlayerActivity.repeatButton.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void highlightBookmarkAndInfoDialogs() throws Exception {
        openFirstChapter("Demo Album", "demo", 0);
        MusicPlayerActivity.playButton.performClick(); // paused, the user marks a highlight
        // The first toggle starts highlighting at the paused position. The seek to 90 percent (450
        // ms) moves the position, and the second toggle opens the save dialog.
        MusicPlayerActivity.highlightToggle.performClick();
        assertEquals("Highlighting…", screen.highlightLabel.getText().toString());
        screen.progressBar.setProgress(90);
        screen.onStopTrackingTouch(screen.progressBar);
        shadowOf(Looper.getMainLooper()).idle();
        MusicPlayerActivity.highlightToggle.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        assertEquals("Highlight Saved", ShadowToast.getTextOfLatestToast());
        // getHighlightCount returns a boxed value; the cast to int makes this an assertEquals on
        // two numbers rather than on two objects.
        assertEquals(1, (int) new AudioBookDbHelper(app).getHighlightCount());
        assertFalse(MusicPlayerActivity.highlighting);

        MusicPlayerActivity.bookmarkButton.performClick();
        Dialog save = ShadowDialog.getLatestDialog();
        // The position is still under one second, and the message shows it as minutes and seconds,
        // so it reads 00:00.
        assertEquals("Track: Demo Chapter 1 \nBookmark at: 00:00", text(save, R.id.download_dialog_msg));
        save.findViewById(R.id.btn_positive).performClick();
        assertEquals("Bookmark Saved", ShadowToast.getTextOfLatestToast());

        // RoboMenuItem(0) and RoboMenuItem(1) give item ids 0 and 1, which open the chapter-info
        // dialog and the author dialog respectively.
        screen.onContextItemSelected(new RoboMenuItem(0));
        assertEquals("The first sample chapter.", text(ShadowDialog.getLatestDialog(), R.id.TextViewChapterInfo));
        screen.onContextItemSelected(new RoboMenuItem(1));
        assertEquals("Example Labs", text(ShadowDialog.getLatestDialog(), R.id.TextViewAuthorName));
    }

    @Test
    public void highlightTappedInTheListOpensThePlayerOnItsRange() throws Exception {
        openFirstChapter("Demo Album", "demo", 0);
        // The range is 2000–4000 ms of chapter 0, but the demo track lasts only 0.5 s, so the
        // chapter file is overwritten below with a longer one.
        assertTrue(MainActivity.musicPlayer.saveHighlight(2000, 4000, 0)); // 00:02 to 00:04
        // a chapter long enough to hold the range: 5 s of silence, 8 kHz mono 8-bit PCM
        ByteBuffer wav = ByteBuffer.allocate(44 + 40000).order(ByteOrder.LITTLE_ENDIAN);
        // A standard 44-byte WAV header: the RIFF size is 36 plus the data length, followed by a
        // 16-byte PCM fmt chunk with format 1, one channel, 8000 Hz, 8000 bytes per second, a
        // block size of 1 and 8 bits per sample. The 40000 data bytes are therefore 5 s of
        // samples.
        wav.put("RIFF".getBytes()).putInt(36 + 40000).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(40000);
        Files.write(app.getExternalFilesDir(".system data/SO/android/secured/Demo Album").toPath()
                .resolve("demo_chapter_1.sof"), wav.array());
        ExpandableHighlightListActivity list = Robolectric.buildActivity(ExpandableHighlightListActivity.class,
                new Intent(app, ExpandableHighlightListActivity.class).putExtra(ExtraKeys.activityTag, "MainActivity"))
                .setup().get();
        ExpandableListView rows = list.findViewById(R.id.lvExp);
        // The first group is expanded, and the list is then measured and laid out, so the child
        // views exist. Flat position 1 is the first highlight under the group's header row.
        rows.expandGroup(0);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        rows.performItemClick(rows.getChildAt(1), 1, 0);
        // The intent started by the list carries the highlight's range, which the player exposes
        // as rangeStart and rangeEnd.
        screen = Robolectric.buildActivity(MusicPlayerActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals(2000, MusicPlayerActivity.rangeStart);
        assertEquals(4000, MusicPlayerActivity.rangeEnd);
        assertTrue(MainActivity.musicPlayer.isPlaying()); // the highlighted chapter plays from its start
        assertEquals(2000, MainActivity.musicPlayer.getCurrentPosition());
        assertEquals("Highlight", MusicPlayerActivity.subtitleText.getText().toString());
        // While a range plays, the next-track controls are hidden.
        assertEquals(View.GONE, screen.nextButtonLayout.getVisibility());
        ShadowLooper.idleMainLooper(100, MILLISECONDS);
        assertEquals("00:04", screen.totalDurationLabel.getText().toString()); // the time labels end at the range
    }

    @Test
    public void buyLinkAndMenu() throws Exception {
        openFirstChapter("Demo Album", "demo", 0);
        // buyText's click depends on the book: for the demo it opens the purchase screen, and for
        // the full book it sets the ringtone, as tested below.
        MusicPlayerActivity.buyText.performClick(); // the demo's "Full Version"
        assertEquals(PurchaseActivity.class.getName(), nextStarted().getComponent().getClassName());

        Class<?>[] opened = {ExpandableBookmarkListActivity.class, ExpandableHighlightListActivity.class, HelpActivity.class};
        int[] items = {R.id.menu_bookmarks, R.id.menu_highlights, R.id.menu_help};
        // nextStarted removes each intent it reads, so every pass of the loop sees only the
        // activity opened by its own menu item.
        for (int i = 0; i < items.length; i++) {
            assertTrue(shadowOf(screen).clickMenuItem(items[i]));
            assertEquals(opened[i].getName(), nextStarted().getComponent().getClassName());
        }
        // Minimize is only checked for being handled. Home must start MainActivity and finish the
        // player.
        assertTrue(shadowOf(screen).clickMenuItem(R.id.menu_minimize));
        assertTrue(shadowOf(screen).clickMenuItem(R.id.menu_home));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    /**
     * Runs the downloader for "Full Album" with the given action and waits until it finishes.
     * Unlike runToFinish in the downloader test, this does not idle the main looper afterwards.
     */
    private void images(String action) throws Exception {
        ImageXmlDownloaderActivity downloader = Robolectric.buildActivity(ImageXmlDownloaderActivity.class,
                new Intent(app, ImageXmlDownloaderActivity.class).putExtra("intentAction", action)
                        .putExtra("selectedBookName", "Full Album")).setup().get();
        AppTestSupport.waitUntil("the images", downloader::isFinishing);
    }

    /**
     * Glide stores its request on the view under this tag. The request's toString includes
     * "[model=<url>,", which the tests match to learn which picture was asked for.
     */
    private String artRequest() {
        return screen.thumbImage.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag).toString();
    }

    /** With the images downloaded the picture follows the position; once they are cleared, the default art. */
    @Test
    public void albumArtOfThePositionFullScreenAndRingtone() throws Exception {
        // Setting the ringtone goes through the "media" provider; this one answers insert with the
        // row URI ending in "1" and deletes nothing.
        ShadowContentResolver.registerProviderInternal("media", new MediaStoreStandIn());
        try (ContentServer server = ContentServer.start()) {
            // The images are downloaded before the book is opened, so the player finds a picture
            // for the current position.
            images("updateImages");
            openFirstChapter("Full Album", "full", 1);
            ShadowLooper.idleMainLooper(100, MILLISECONDS);

            // artModel is the image chosen for the playing chapter, and the request loads
            // images_download_path followed by that image's file name.
            assertEquals(service.currentTrack.getName(), screen.artModel.getChapterName());
            assertTrue(artRequest().contains("[model=" + app.getString(R.string.images_download_path)
                    + screen.artModel.getImageName() + ","));
            screen.fullscreenButton.performClick();
            assertEquals(FullScreenViewActivity.class.getName(), nextStarted().getComponent().getClassName());

            assertEquals("Set Ringtone", MusicPlayerActivity.buyText.getText().toString()); // the full book
            MusicPlayerActivity.buyText.performClick();
            assertEquals("This Track is now set as Ringtone", ShadowToast.getTextOfLatestToast());
            assertEquals("content://media/internal/audio/media/1",
                    Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE));

            // After the book's images are cleared and the chapter is reopened, full screen is
            // turned off and the default album art URL is requested.
            images("clearImages");
            openFirstChapter("Full Album", "full", 1);
            ShadowLooper.idleMainLooper(100, MILLISECONDS);
            assertFalse(screen.fullScreenAllowed);
            assertTrue(artRequest().contains("[model=" + app.getString(R.string.default_album_art_url) + ","));
        }
    }

    @Test
    public void bookmarkOfAnotherBookPlaysThatBook() throws Exception {
        // Both books are imported, and the demo is opened last, so playFromBookmark has to switch
        // the player to the other book.
        openFirstChapter("Full Album", "full", 1);
        openFirstChapter("Demo Album", "demo", 0);
        assertTrue(MainActivity.musicPlayer.playFromBookmark("Full Album", "Chapter 2", 200));
        assertEquals("Chapter 2", MainActivity.musicPlayer.getTrackTitle());
    }

    /** A highlight opened from the highlight list keeps the update loop running past onStop, until destroy. */
    @Test
    public void closingThePlayerOnARangeEndsItsUpdateLoop() throws Exception {
        openFirstChapter("Demo Album", "demo", 0);
        // Enqueues a 100–400 ms range of the first demo chapter, matching the HIGHLIGHT_START and
        // HIGHLIGHT_END extras the player is then opened with.
        assertTrue(MainActivity.musicPlayer.enqueue("Demo Album", "Demo Chapter 1", 100, 400, 1, -1));
        ActivityController<MusicPlayerActivity> player = Robolectric.buildActivity(MusicPlayerActivity.class,
                new Intent(app, MusicPlayerActivity.class).putExtra(ExtraKeys.CALLER, "HighlightListActivity")
                        .putExtra(ExtraKeys.BOOKNAME, "Demo Album").putExtra(ExtraKeys.SELECTED_CHAPTERS, 0)
                        .putExtra(ExtraKeys.HIGHLIGHT_START, 100L).putExtra(ExtraKeys.HIGHLIGHT_END, 400L)).setup();
        // After pause and stop the progress updater is still queued on the handler. Only destroy
        // removes it.
        player.pause().stop();
        assertTrue(player.get().handler.hasCallbacks(player.get().progressUpdater));
        player.destroy();
        assertFalse(player.get().handler.hasCallbacks(player.get().progressUpdater));
    }

    /** The device's media store where Robolectric's throws on deleting a row that is not there. */
    public static class MediaStoreStandIn extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The inserted row's URI is the given URI with "1" appended, whatever values are
            // passed.
            return Uri.withAppendedPath(uri, "1");
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Reports no rows deleted and does not throw, whatever the selection.
            return 0;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Returns no cursor for any query.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
