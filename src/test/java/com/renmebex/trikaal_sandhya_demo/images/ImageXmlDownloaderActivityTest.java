/*
 * Robolectric tests of the image downloader activity. Each test builds the activity with an intent
 * whose "intentAction" extra picks the job, "updateImages" or "clearImages", waits until the
 * activity finishes, and then checks the latest toast, the image rows in the app database and the
 * preferences. The helpers clickYes and runToFinish are also used by the image grid test: clickYes
 * accepts the latest confirmation dialog and returns the intent it started, and runToFinish runs a
 * downloader to completion. Tests that need the images file open a ContentServer in
 * try-with-resources, so the server is closed even when an assertion fails.
 */
package com.renmebex.trikaal_sandhya_demo.images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.renmebex.trikaal_sandhya_demo.AppTestSupport;
import com.renmebex.trikaal_sandhya_demo.ChapterListTabActivity;
import com.renmebex.trikaal_sandhya_demo.ContentServer;
import com.renmebex.trikaal_sandhya_demo.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppConstants;
import unnamed.AudioBookDbHelper;
import unnamed.ImageRecord;

@RunWith(RobolectricTestRunner.class)
public class ImageXmlDownloaderActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Opens the same database the activity writes, so the tests read its rows directly.
     */
    private final AudioBookDbHelper db = new AudioBookDbHelper(context);

    @Before
    public void setUp() {
        AppTestSupport.deviceReady();
    }

    /** The chapter list's offer (no images yet) downloads the images file into the books' rows. */
    @Test
    public void updateStoresTheImagesTheDateAndTheConfigVersion() throws Exception {
        try (ContentServer server = ContentServer.start()) {
            Intent update = clickYes(openChapterList());
            assertEquals("updateImages", update.getStringExtra("intentAction"));
            runToFinish(update);
        }
        // The toast and the rows are checked after the server is closed, because runToFinish has
        // already waited for the download to end.
        assertEquals("Image Data updated", ShadowToast.getTextOfLatestToast());
        ArrayList<ImageRecord> images = db.getImagesByBook("Full Album");
        assertEquals(3, images.size());
        ImageRecord first = images.get(0);
        // Comparing two lists gives one failure message that shows every field of the first row,
        // in this order: chapter, image file, description, start time and end time.
        assertEquals(Arrays.asList("Chapter 1", "full_1.png", "Album image 1", "00:00", "00:01"),
                Arrays.asList(first.getChapterName(), first.getImageName(), first.getImageDescription(),
                        first.getStartTime(), first.getEndTime()));
        // The intent named only "Full Album", yet rows for "Demo Album" are expected too, so a
        // single update fills both books.
        assertEquals(3, db.getImagesByBook("Demo Album").size());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        assertNotNull(prefs.getString("imagesLastUpdateDate", null));
        assertEquals("1", prefs.getString(AppConstants.IMAGES_XML_KEY, null));
    }

    /** A second update replaces the books' rows instead of adding to them; other books keep theirs. */
    @Test
    public void secondUpdateLeavesNoDuplicateRows() throws Exception {
        // A row of a third book is saved first; it must survive both replacements with its count
        // of 1 unchanged.
        db.saveImages(new ArrayList<>(Arrays.asList(
                new ImageRecord(0, "Other Album", "One", "o.png", "Other", "00:00", "00:01"))));
        // The same intent is run twice, so the second run finds the rows that the first run stored
        // and must replace them, not add to them.
        Intent update = updateIntent();
        try (ContentServer server = ContentServer.start()) {
            runToFinish(update);
            runToFinish(update);
        }
        assertEquals(3, db.getImagesByBook("Full Album").size());
        assertEquals(3, db.getImagesByBook("Demo Album").size());
        assertEquals(1, db.getImagesByBook("Other Album").size());
    }

    /** The chapter list's "delete images" menu clears the paid book's rows only. */
    @Test
    public void clearImagesDeletesTheBooksRows() throws Exception {
        db.saveImages(new ArrayList<>(Arrays.asList(
                new ImageRecord(0, "Full Album", "Chapter 1", "full_1.png", "Album image 1", "00:00", "00:01"),
                new ImageRecord(0, "Demo Album", "Demo Chapter 1", "demo_1.png", "Demo image 1", "00:00", "00:01"))));
        ChapterListTabActivity chapters = openChapterList();
        // The menu item only opens a confirmation dialog; clickYes then presses its positive
        // button and returns the downloader intent that was started.
        shadowOf(chapters).clickMenuItem(R.id.menu_delete_images);
        Intent clear = clickYes(chapters);
        assertEquals("clearImages", clear.getStringExtra("intentAction"));
        runToFinish(clear);
        assertEquals("Images cleared", ShadowToast.getTextOfLatestToast());
        // Once a book has no rows, getImagesByBook returns null rather than an empty list, as the
        // assertion expects.
        assertNull(db.getImagesByBook("Full Album"));
        assertEquals(1, db.getImagesByBook("Demo Album").size());
    }

    @Test
    public void withoutIntentActionItShowsAnErrorAndFinishes() {
        // The intent carries no "intentAction" extra, and setup() alone is enough for the error
        // toast and finish() to happen.
        ImageXmlDownloaderActivity activity = Robolectric.buildActivity(ImageXmlDownloaderActivity.class,
                new Intent(context, ImageXmlDownloaderActivity.class)).setup().get();
        assertEquals("Unexpected error occurred", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void serverDownShowsTheFailureToast() throws Exception {
        // No ContentServer is started here, so the download cannot reach the images file. The
        // failure toast must appear, and no rows may be stored for the book.
        runToFinish(updateIntent());
        assertEquals(context.getString(R.string.toast_image_xml_not_found), ShadowToast.getTextOfLatestToast());
        assertNull(db.getImagesByBook("Full Album"));
    }

    private ChapterListTabActivity openChapterList() {
        // The chapter list is opened as if sent by MainActivity, with book type 1. setup() takes
        // it through create, start and resume, so the dialog it shows is already the latest one
        // when clickYes runs.
        Intent intent = new Intent(context, ChapterListTabActivity.class)
                .putExtra(AppConstants.ExtraKeys.EXTRA_SENDING_ACTIVITY, "MainActivity")
                .putExtra(AppConstants.ExtraKeys.BOOK_TYPE, 1);
        return Robolectric.buildActivity(ChapterListTabActivity.class, intent).setup().get();
    }

    private Intent updateIntent() {
        // This intent is the same one the chapter list's offer produces, so tests can skip the
        // chapter list and run the downloader directly.
        return new Intent(context, ImageXmlDownloaderActivity.class)
                .putExtra("intentAction", "updateImages").putExtra("selectedBookName", "Full Album");
    }

    static Intent clickYes(Activity activity) {
        // This throws if no dialog has been shown. The caller must make sure that the dialog it
        // means is the one shown most recently.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // read only once.
        return shadowOf(activity).getNextStartedActivity();
    }

    static void runToFinish(Intent intent) throws Exception {
        // The download can still be running when setup() returns, so waitUntil keeps polling
        // isFinishing. Idling the main looper afterwards runs the toast and any other work that
        // the finish posted.
        final ImageXmlDownloaderActivity activity =
                Robolectric.buildActivity(ImageXmlDownloaderActivity.class, intent).setup().get();
        AppTestSupport.waitUntil("the image download to finish", activity::isFinishing);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
