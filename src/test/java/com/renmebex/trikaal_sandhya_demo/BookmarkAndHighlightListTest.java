/*
 * Checks the bookmark and highlight lists, reached from the home screen and from the player, after
 * the player service has saved entries for chapter 1. setUp imports the album from the local
 * ContentServer, downloads only chapter 1 and opens the player on it, so each test starts with a
 * playing chapter. In each list, a tap starts the player at the saved time. From the player, a tap
 * instead returns the entry as a result (2 for bookmarks, 3 for highlights). Deleting a row
 * confirms through a dialog and refreshes the list.
 */
package com.renmebex.trikaal_sandhya_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.renmebex.trikaal_sandhya_demo.musicplayer.MusicPlayerActivity;
import com.renmebex.trikaal_sandhya_demo.musicplayer.MusicPlayerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppConstants.ExtraKeys;
import unnamed.AudioBookDbHelper;
import unnamed.IMusicPlayerService;

/** The bookmark and highlight lists, after the player saved some for a played chapter. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkAndHighlightListTest {

    /**
     * The test's AudioBookDbHelper uses the same application, so it reads the database the app
     * writes.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final AudioBookDbHelper db = new AudioBookDbHelper(app);
    /**
     * Started in setUp and closed in tearDown, so each test gets a fresh server.
     */
    private ContentServer server;
    private MainActivity main;
    /**
     * The player open on chapter 1. It is the caller when a list is opened to choose an entry.
     */
    private MusicPlayerActivity player;

    /** From the home screen: import the album, download and play its first chapter. */
    @Before
    public void setUp() throws Exception {
        AppTestSupport.deviceReady();
        server = ContentServer.start();
        // Must come before MainActivity is built, so its bind connects to the real service and
        // MainActivity.musicPlayer is set.
        AppTestSupport.bindPlayerService();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_full_version).performClick();
        ChapterListActivity list = open(ChapterListActivity.class, main);
        ListView rows = list.findViewById(R.id.list);
        // Tapping the chapter that is not downloaded offers a download. The positive button
        // downloads only this chapter.
        shadowOf(rows).performItemClick(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        open(DownloadManagerNewActivity.class, list);
        // Waits up to 10 s until chapter 1's status in the database is no longer 0.
        AppTestSupport.waitUntil("track downloaded", () -> db.getChapterStatus(1) != 0);
        // Now downloaded, the same row starts the player.
        shadowOf(rows).performItemClick(0);
        player = open(MusicPlayerActivity.class, list);
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** Builds the next activity of the given type that a started (others skipped). */
    private static <T extends Activity> T open(final Class<T> type, final Activity a) throws Exception {
        // nextStarted waits for an activity of the type and skips others. setup() then runs it
        // through resume.
        return Robolectric.buildActivity(type, AppTestSupport.nextStarted(a, type)).setup().get();
    }

    /** The "Full Tracks" group, opened; its child rows follow it in the list. */
    private static ExpandableListView rows(Activity list) {
        // Group 0 must be the album's "Full Tracks" group. Expanding it and idling the looper lays
        // out its rows: the group row at 0 and children from 1.
        ExpandableListView rows = list.findViewById(R.id.lvExp);
        assertEquals("Full Tracks", rows.getExpandableListAdapter().getGroup(0));
        rows.expandGroup(0);
        shadowOf(Looper.getMainLooper()).idle();
        return rows;
    }

    private static String text(ExpandableListView rows, int position, int id) {
        // getChildAt counts the rows on screen, so position 1 is the first entry under the group.
        return ((TextView) rows.getChildAt(position).findViewById(id)).getText().toString();
    }

    /** Taps the delete control of a row and confirms. */
    private static void delete(ExpandableListView rows, int position, int button) {
        rows.getChildAt(position).findViewById(button).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // Checks that the confirmation dialog opened before pressing its positive button.
        assertTrue(((TextView) ask.findViewById(R.id.download_dialog_msg)).getText().toString().startsWith("Do you really"));
        ask.findViewById(R.id.btn_positive).performClick();
        // Idles so the list reloads from the database before the caller reads its rows.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bookmarksPlayReturnToThePlayerAndDelete() throws Exception {
        // The real service's binder, which bindPlayerService handed to MainActivity.
        IMusicPlayerService service = MainActivity.musicPlayer;
        // Bookmarks at 2000 and 65000 ms show as "00:02" and "01:05" (65 s is 1 min 5 s).
        assertTrue(service.saveBookmark(2000, 0));
        assertTrue(service.saveBookmark(65000, 0));

        main.findViewById(R.id.button_bookmarks).performClick();
        ExpandableBookmarkListActivity list = open(ExpandableBookmarkListActivity.class, main);
        ExpandableListView rows = rows(list);
        assertEquals(2, rows.getExpandableListAdapter().getChildrenCount(0));
        assertEquals("Chapter 1", text(rows, 1, R.id.TextViewChapterName));
        assertEquals("01:05", text(rows, 2, R.id.TextViewBookmarkPt));
        // Child position 2 is the second bookmark, at 65000 ms. The player is started with its
        // text time and the service's start position is set to 65000.
        shadowOf(rows).performItemClick(2);
        Intent play = AppTestSupport.nextStarted(list, MusicPlayerActivity.class);
        assertEquals("01:05", play.getStringExtra(ExtraKeys.BOOKMARK_TIME));
        assertEquals("Full Album", play.getStringExtra(ExtraKeys.P_BOOKNAME));
        assertEquals(65000, service.getStartPosition());

        // asked by the player: the bookmark comes back as result 2
        shadowOf(player).clickMenuItem(R.id.menu_bookmarks);
        // Opened from the player, a tap finishes the list with result 2 and the chosen time,
        // instead of starting the player.
        ExpandableBookmarkListActivity chooser = open(ExpandableBookmarkListActivity.class, player);
        shadowOf(rows(chooser)).performItemClick(1);
        assertEquals(2, shadowOf(chooser).getResultCode());
        assertEquals("00:02", shadowOf(chooser).getResultIntent().getStringExtra(ExtraKeys.BOOKMARK_TIME));
        assertTrue(chooser.isFinishing());

        // The first list, opened from the home screen, is still live. Deleting its first bookmark
        // leaves the 01:05 one at position 1.
        delete(rows, 1, R.id.ButtonDeleteBookmark);
        assertEquals(1, (int) db.getBookmarkCount());
        assertEquals("01:05", text(rows, 1, R.id.TextViewBookmarkPt));
        // deleting the last one closes the list
        delete(rows, 1, R.id.ButtonDeleteBookmark);
        // With the list empty, the screen finishes itself.
        assertTrue(list.isFinishing());
    }

    @Test
    public void highlightsPlayReturnToThePlayerAndDelete() throws Exception {
        // none saved yet: the list says so and closes
        main.findViewById(R.id.button_highlights).performClick();
        // The empty list toasts and finishes right away, so no rows are read.
        assertTrue(open(ExpandableHighlightListActivity.class, main).isFinishing());
        assertEquals("No Highlights Found", ShadowToast.getTextOfLatestToast());

        IMusicPlayerService service = MainActivity.musicPlayer;
        // Highlights span 1000 to 3000 ms ("00:01" to "00:03") and 61000 to 62000 ms (starting at
        // "01:01").
        assertTrue(service.saveHighlight(1000, 3000, 0));
        assertTrue(service.saveHighlight(61000, 62000, 0));

        main.findViewById(R.id.button_highlights).performClick();
        ExpandableHighlightListActivity list = open(ExpandableHighlightListActivity.class, main);
        ExpandableListView rows = rows(list);
        assertEquals(2, rows.getExpandableListAdapter().getChildrenCount(0));
        assertEquals("00:01", text(rows, 1, R.id.TextViewStartPt));
        assertEquals("00:03", text(rows, 1, R.id.TextViewStopPt));
        // The tap sets both the service's start and its highlight end, and passes the end to the
        // player as an extra.
        shadowOf(rows).performItemClick(1);
        Intent play = AppTestSupport.nextStarted(list, MusicPlayerActivity.class);
        assertEquals(3000, play.getLongExtra(ExtraKeys.HIGHLIGHT_END, 0));
        assertEquals(1000, service.getStartPosition());
        assertEquals(3000, service.getHighlightPosition());

        shadowOf(player).clickMenuItem(R.id.menu_highlights);
        ExpandableHighlightListActivity chooser = open(ExpandableHighlightListActivity.class, player);
        // Row 2 is the second highlight, returned with result 3 and its start of 61000 ms.
        shadowOf(rows(chooser)).performItemClick(2);
        assertEquals(3, shadowOf(chooser).getResultCode());
        assertEquals(61000, shadowOf(chooser).getResultIntent().getLongExtra(ExtraKeys.HIGHLIGHT_START, 0));
        assertTrue(chooser.isFinishing());

        // Deleting the first highlight leaves one, now at row 1 and starting at 01:01.
        delete(rows, 1, R.id.ButtonDeleteHighlight);
        assertEquals(1, (int) db.getHighlightCount());
        assertEquals("01:01", text(rows, 1, R.id.TextViewStartPt));
    }
}
