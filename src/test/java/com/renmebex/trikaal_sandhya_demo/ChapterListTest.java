/*
 * Checks the chapter list, in its plain and tabbed forms, on the "Full Album" that the home
 * screen's full-version button downloads from the local ContentServer and imports. The tests cover
 * downloading a chapter (the plain list offers "Only this" or "All" first), waiting in the
 * database for it, and playing it. They also cover choosing a chapter for the player, the
 * no-network and no-chapters cases, the menu, and deleting images and the book. Each test starts
 * from a reset device with the player service bound and MainActivity built, and the server is
 * closed after each test.
 */
package com.renmebex.trikaal_sandhya_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.renmebex.trikaal_sandhya_demo.images.ImageXmlDownloaderActivity;
import com.renmebex.trikaal_sandhya_demo.musicplayer.MusicPlayerActivity;
import com.renmebex.trikaal_sandhya_demo.musicplayer.MusicPlayerService;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppConstants;
import unnamed.AppConstants.ExtraKeys;
import unnamed.AudioBookDbHelper;
import unnamed.ToolbarHelper;

/** The chapter list and its tabbed form, on the album the home screen imported. */
@RunWith(RobolectricTestRunner.class)
public class ChapterListTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shares the app's database, so the tests can read chapter status and mark chapters as
     * fetched.
     */
    private final AudioBookDbHelper db = new AudioBookDbHelper(app);
    private ContentServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.deviceReady();
        server = ContentServer.start();
        // Bound before MainActivity is built, so a chapter tap can set the track on the real
        // service.
        AppTestSupport.bindPlayerService();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.close();
    }

    private static Intent next(Activity a, Class<?> type) throws Exception {
        return AppTestSupport.nextStarted(a, type);
    }

    /** The home screen's "full version": downloads and imports the album, then opens its list. */
    private <T extends Activity> T openBook(Class<T> type) throws Exception {
        main.findViewById(R.id.btn_full_version).performClick();
        // The same button opens the plain or the tabbed list, depending on the stored tab layout
        // flag. The type given here must match that flag, or nextStarted times out.
        return Robolectric.buildActivity(type, next(main, type)).setup().get();
    }

    /**
     * Clicks a button on the newest dialog and returns the dialog, so the caller can still read
     * its other views.
     */
    private static Dialog dialog(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        return dialog;
    }

    private void downloaded(Activity screen, int chapter) throws Exception {
        // Builds the download screen the given screen started. Its work then updates the chapter's
        // status.
        Robolectric.buildActivity(DownloadManagerNewActivity.class, next(screen, DownloadManagerNewActivity.class)).setup();
        // Chapters from getChaptersByBook are indexed from 0. The wait ends once that chapter's
        // status is no longer 0, or fails after 10 s.
        AppTestSupport.waitUntil("track downloaded", () -> db.getChaptersByBook("Full Album")[chapter].getStatus() != 0);
    }

    private static String row(ListView rows, int position, int id) {
        // Builds a fresh row from the adapter instead of reading an on-screen child, so this works
        // without a layout pass.
        return ((TextView) rows.getAdapter().getView(position, null, rows).findViewById(id)).getText().toString();
    }

    @Test
    public void tapsDownloadAChapterAndPlayIt() throws Exception {
        ChapterListActivity list = openBook(ChapterListActivity.class);
        ListView rows = list.findViewById(R.id.list);
        // The imported album has three chapters.
        assertEquals(3, rows.getCount());
        assertEquals("Chapter 2", row(rows, 1, R.id.chapter_name));

        // not downloaded: the dialog offers Only this / All / Cancel; "All" queues the whole book
        shadowOf(rows).performItemClick(1);
        // The "All" choice starts the download screen for the whole book. That screen is never
        // built, so it downloads nothing, and next below consumes its intent.
        Dialog offer = dialog(R.id.btn_nutral);
        assertEquals("Only this", ((TextView) offer.findViewById(R.id.btn_positive)).getText().toString());
        assertEquals("Full Album", next(list, DownloadManagerNewActivity.class).getStringExtra(ExtraKeys.BOOK_NAME));
        shadowOf(rows).performItemClick(0);
        // "Only this" starts a second download screen. downloaded picks it up and fetches only
        // chapter 1.
        dialog(R.id.btn_positive);
        downloaded(list, 0);
        // the download screen's update broadcast (sent once its task is done) reloads the list
        AppTestSupport.waitUntil("list reloaded", () ->
                app.getString(R.string.lists_chapter_downloaded).equals(row(rows, 0, R.id.chapter_status)));

        shadowOf(rows).performItemClick(0);
        Intent play = next(list, MusicPlayerActivity.class);
        assertEquals("Full Album", play.getStringExtra(ExtraKeys.BOOK_NAME));
        // The track title is already on the service before the player activity exists, so the tap
        // itself sets the playlist.
        assertEquals("Chapter 1", MainActivity.musicPlayer.getTrackTitle());
        MusicPlayerActivity player = Robolectric.buildActivity(MusicPlayerActivity.class, play).setup().get();
        // Playback works only because deviceReady told the media player shadow about the stored
        // track.
        assertTrue(MainActivity.musicPlayer.isPlaying());
        // Something is now playing, so "currently playing" opens the player with the now-playing
        // source.
        shadowOf(list).clickMenuItem(R.id.menu_currently_playing);
        assertEquals(ExtraKeys.SOURCE_NOW_PLAYING, next(list, MusicPlayerActivity.class).getStringExtra(ExtraKeys.SOURCE));

        // the player's playlist button asks the list for a chapter: result 1
        player.findViewById(R.id.playlistBtn).performClick();
        ChapterListActivity chooser = Robolectric.buildActivity(ChapterListActivity.class,
                next(player, ChapterListActivity.class)).setup().get();
        // Opened from the player, a row tap finishes the list with result 1 and the row's
        // position.
        shadowOf((ListView) chooser.findViewById(R.id.list)).performItemClick(0);
        assertEquals(1, shadowOf(chooser).getResultCode());
        assertEquals(0, shadowOf(chooser).getResultIntent().getIntExtra(ExtraKeys.CHAPTER_POSITION, -1));
        assertTrue(chooser.isFinishing());
    }

    /** The download screen's list of chapters still to fetch keeps its last row once it is fetched. */
    @Test
    public void theLastChapterFetchedFromTheDownloadListPlays() throws Exception {
        openBook(ChapterListActivity.class);
        // Marking chapters 2 and 3 as fetched leaves only Chapter 1 for the list opened by the
        // download screen's caller.
        db.markChapterUpToDate("Chapter 2", "Full Album");
        db.markChapterUpToDate("Chapter 3", "Full Album");
        Intent intent = new Intent(app, ChapterListActivity.class).putExtra(AppConstants.EXTRA_KEY.CALLER,
                "DownloadManagerActivity").putExtra(AppConstants.EXTRA_KEY.ALBUM_TYPE, 1);
        ActivityController<ChapterListActivity> controller = Robolectric.buildActivity(ChapterListActivity.class, intent).setup();
        ListView rows = controller.get().findViewById(R.id.list);
        // This caller's list shows only chapters still to fetch, so it has the single row.
        assertEquals(1, rows.getCount());
        shadowOf(rows).performItemClick(0);
        dialog(R.id.btn_positive);
        downloaded(controller.get(), 0);
        controller.pause().resume(); // none is left to fetch: the database lists no chapter
        // The row stays after the reload, and tapping it plays the chapter.
        shadowOf(rows).performItemClick(0);
        assertEquals("Full Album", next(controller.get(), MusicPlayerActivity.class).getStringExtra(ExtraKeys.BOOK_NAME));
    }

    @Test
    public void withoutNetworkTheDownloadShowsASnackbar() throws Exception {
        ChapterListActivity list = openBook(ChapterListActivity.class);
        // With no active network, the download offer does not start the download screen.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        shadowOf((ListView) list.findViewById(R.id.list)).performItemClick(0);
        dialog(R.id.btn_positive);
        // Idles so the snackbar is shown before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        TextView snackbar = list.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(app.getString(R.string.warning_no_internet), snackbar.getText().toString());
        // Nothing was started: the download screen did not open.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void withoutChaptersTheListToastsAndCloses() {
        // the demo album was never imported
        Intent intent = new Intent(app, ChapterListActivity.class).putExtra(ExtraKeys.bookType, 0)
                .putExtra(ExtraKeys.activityTag, "MainActivity");
        // Book type 0 is the demo album, which was never imported here, so the list toasts and
        // finishes in onCreate.
        ChapterListActivity list = Robolectric.buildActivity(ChapterListActivity.class, intent).setup().get();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No Tracks found"));
        assertTrue(list.isFinishing());
    }

    @Test
    public void menuOpensTheListsAndDeletesTheBook() throws Exception {
        ChapterListActivity list = openBook(ChapterListActivity.class);
        // Idles so the toolbar menu is inflated before its items are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(list.getToolbar().getMenu().findItem(R.id.menu_delete));
        // The plain list has no image delete item. Only the tabbed form shows it.
        assertNull(list.getToolbar().getMenu().findItem(R.id.menu_delete_images));
        shadowOf(list).clickMenuItem(R.id.menu_currently_playing);
        // Nothing is playing yet, so "currently playing" only toasts.
        assertEquals(app.getString(R.string.toast_no_chapter), ShadowToast.getTextOfLatestToast());
        shadowOf(list).clickMenuItem(R.id.menu_highlights);
        next(list, ExpandableHighlightListActivity.class);
        shadowOf(list).clickMenuItem(R.id.menu_bookmarks);
        next(list, ExpandableBookmarkListActivity.class);
        shadowOf(list).clickMenuItem(R.id.menu_home);
        // Home returns to MainActivity with exactly FLAG_ACTIVITY_CLEAR_TOP and no other flags.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next(list, MainActivity.class).getFlags());

        // The album's files are stored in this folder under the app's external files.
        File folder = app.getExternalFilesDir(".system data/SO/android/secured/Full Album");
        assertTrue(folder.list().length > 0);
        // Confirming the delete empties the folder, removes the book from the database and closes
        // the list.
        shadowOf(list).clickMenuItem(R.id.menu_delete);
        dialog(R.id.btn_positive);
        assertEquals(0, folder.list().length);
        assertFalse(db.bookExists("Full Album"));
        assertNull(db.getChaptersByBook("Full Album"));
        assertTrue(list.isFinishing());
    }

    private ChapterListTabActivity openTabs() throws Exception {
        // The first opening downloads and imports the album.
        openBook(ChapterListActivity.class);
        // remote config turns the tab layout on (what MainActivity stores after a fetch)
        new ToolbarHelper().saveRemoteConfig(app, "1", "1", "1", true);
        // The second press of the button now opens the tabbed list.
        return openBook(ChapterListTabActivity.class);
    }

    @Test
    public void tabsShowTheChaptersAndTheOfferedImages() throws Exception {
        ChapterListTabActivity tabs = openTabs();
        // no images yet: the offer starts the images download
        dialog(R.id.btn_positive);
        // The tabbed list offers the images first. Accepting it starts the image downloader with
        // "updateImages".
        Intent images = next(tabs, ImageXmlDownloaderActivity.class);
        assertEquals("updateImages", images.getStringExtra("intentAction"));
        ImageXmlDownloaderActivity downloader =
                Robolectric.buildActivity(ImageXmlDownloaderActivity.class, images).setup().get();
        // The downloader finishes itself once the images are stored.
        AppTestSupport.waitUntil("images stored", downloader::isFinishing);

        TabLayout tabLayout = tabs.findViewById(R.id.tab_layout);
        assertEquals("Tracks", tabLayout.getTabAt(0).getText().toString());
        ListView rows = tabs.findViewById(R.id.list);
        assertEquals(3, rows.getCount());
        tabLayout.getTabAt(1).select();
        // Selecting tab 1 moves the pager to the images page, where the grid lives.
        AppTestSupport.waitUntil("images page", () -> ((ViewPager) tabs.findViewById(R.id.pager)).getCurrentItem() == 1);
        AbsListView grid = tabs.findViewById(R.id.grid);
        // The grid shows every image the database holds for the book.
        assertEquals(db.getImagesByBook("Full Album").size(), grid.getCount());

        // the chapters tab downloads a chapter through the download screen, then plays it
        shadowOf(rows).performItemClick(0);
        downloaded(tabs, 0);
        shadowOf(rows).performItemClick(0);
        assertEquals("Full Album", next(tabs, MusicPlayerActivity.class).getStringExtra(ExtraKeys.BOOK_NAME));
    }

    @Test
    public void tabMenuDeletesImagesAndTheBook() throws Exception {
        ChapterListTabActivity tabs = openTabs();
        // Declines the image offer, so nothing is downloaded before the menu is tested.
        dialog(R.id.btn_negative);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(((Toolbar) tabs.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_delete_images));
        assertNull(((Toolbar) tabs.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_images)); // the Images tab instead
        shadowOf(tabs).clickMenuItem(R.id.menu_delete_images);
        // Confirming the image delete hands it to the image downloader with "clearImages".
        dialog(R.id.btn_positive);
        assertEquals("clearImages", next(tabs, ImageXmlDownloaderActivity.class).getStringExtra("intentAction"));

        shadowOf(tabs).clickMenuItem(R.id.menu_delete);
        CheckBox deleteImages = ShadowDialog.getLatestDialog().findViewById(R.id.checkbox_deleteimage);
        // In the tabbed form, the book delete dialog also offers to delete the images.
        assertEquals(View.VISIBLE, deleteImages.getVisibility());
        deleteImages.setChecked(true);
        dialog(R.id.btn_positive);
        // With the box checked, deleting the book also clears the images, then empties the album
        // folder and removes the book.
        assertEquals("clearImages", next(tabs, ImageXmlDownloaderActivity.class).getStringExtra("intentAction"));
        assertEquals(0, app.getExternalFilesDir(".system data/SO/android/secured/Full Album").list().length);
        assertFalse(db.bookExists("Full Album"));
        assertTrue(tabs.isFinishing());
    }
}
