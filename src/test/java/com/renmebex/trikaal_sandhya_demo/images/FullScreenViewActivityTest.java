/*
 * Exercises the full-screen image pager two ways: from the image grid, by tapping the second of
 * the three images setUp saves for "Full Album", and from the music player, where it shows the
 * image for the chapter playing. openSecondImage idles the main looper after building each
 * activity so adapters and descriptions are in place. Share, Set wallpaper and Download act on the
 * bitmap held in the static FullScreenViewActivity.bitmapCache under the image's file name, so the
 * test waits for it and clears it to stand for a picture not yet loaded. playing sets
 * MusicPlayerService's static chapters and bookmarks, which the activity reads when opened and
 * after the updateui broadcast.
 */
package com.renmebex.trikaal_sandhya_demo.images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.renmebex.trikaal_sandhya_demo.AppTestSupport;
import com.renmebex.trikaal_sandhya_demo.ContentServer;
import com.renmebex.trikaal_sandhya_demo.MainActivity;
import com.renmebex.trikaal_sandhya_demo.R;
import com.renmebex.trikaal_sandhya_demo.musicplayer.MusicPlayerService;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.AudioBookDbHelper;
import unnamed.Chapter;
import unnamed.ChapterHolder;
import unnamed.ImageRecord;
import unnamed.IMusicPlayerService;

@RunWith(RobolectricTestRunner.class)
public class FullScreenViewActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Shares the application context with the activities, so the images saved here are the ones
     * the grid and the pager list.
     */
    private final AudioBookDbHelper db = new AudioBookDbHelper(context);

    @Before
    public void setUp() {
        AppTestSupport.deviceReady();
        // Three records, full_1.png to full_3.png, each in its own chapter of "Full Album".
        db.saveImages(new ArrayList<>(Arrays.asList(image(1), image(2), image(3))));
    }

    /** The chapter list's grid, then a tap on its second image. */
    private FullScreenViewActivity openSecondImage() throws Exception {
        ImageGridActivity grid = AppTestSupport.openImageGrid().get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView gridView = grid.gridView;
        // Position 1 and id 1 tap the second image, so the pager should open at item 1.
        gridView.performItemClick(gridView.getChildAt(1), 1, 1);
        Intent intent = AppTestSupport.nextStarted(grid, FullScreenViewActivity.class);
        FullScreenViewActivity full = Robolectric.buildActivity(FullScreenViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return full;
    }

    /** Tapping the grid's second image pages through all the book's images from there; a tap toggles the bars. */
    @Test
    public void pagesThroughTheBooksImagesFromTheGrid() throws Exception {
        FullScreenViewActivity full;
        try (ContentServer server = ContentServer.start()) {
            // The server closes before the checks, so they rely only on what was loaded while
            // opening.
            full = openSecondImage();
        }
        assertEquals(3, full.viewPager.getAdapter().getCount());
        assertEquals(1, full.viewPager.getCurrentItem());
        assertEquals("Album image 2", full.descriptionView.getText().toString());
        // Moving to another page updates the description to that page's image text.
        full.viewPager.setCurrentItem(2);
        assertEquals("Album image 3", full.descriptionView.getText().toString());

        View image = full.viewPager.getChildAt(0).findViewById(R.id.imgDisplay);
        // Each tap on the picture toggles the bottom bar: hidden after the first, shown again
        // after the second.
        image.performClick();
        assertEquals(View.GONE, full.bottomLayout.getVisibility());
        image.performClick();
        assertEquals(View.VISIBLE, full.bottomLayout.getVisibility());
    }

    /** Share, Set wallpaper and Download act on the image shown, once its picture has loaded. */
    @Test
    public void sharesSetsAsWallpaperAndSavesTheImageShown() throws Exception {
        try (ContentServer server = ContentServer.start()) {
            FullScreenViewActivity full = openSecondImage();
            // The bitmap for full_2.png appears in the static cache once downloaded; the buttons
            // below read it from there.
            AppTestSupport.waitUntil("the picture", () -> FullScreenViewActivity.bitmapCache.get("full_2.png") != null);

            full.shareButton.performClick();
            // Share starts a chooser for a result; its inner SEND intent carries the description,
            // a newline, then the download path string followed by the file name.
            Intent chooser = shadowOf(full).getNextStartedActivityForResult().intent;
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals("Album image 2\n" + context.getString(R.string.images_download_path) + "full_2.png",
                    share.getStringExtra(Intent.EXTRA_TEXT));
            // Returning RESULT_OK from the chooser makes the activity show the success toast.
            shadowOf(full).receiveResult(chooser, Activity.RESULT_OK, null);
            assertEquals(context.getString(R.string.warning_operation_sucess), ShadowToast.getTextOfLatestToast());

            full.wallpaperButton.performClick();
            // Set wallpaper hands the cached bitmap to WallpaperManager as the system wallpaper.
            assertEquals(FullScreenViewActivity.bitmapCache.get("full_2.png"),
                    shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM));

            full.downloadButton.performClick();
            // Download writes the picture into the Pictures folder of the app's external files
            // under its own name, and the toast names the full path.
            File saved = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "full_2.png");
            assertEquals(context.getString(R.string.image_saved, saved.getAbsolutePath()), ShadowToast.getTextOfLatestToast());
            assertNotNull(BitmapFactory.decodeFile(saved.getPath()));

            FullScreenViewActivity.bitmapCache.clear(); // not loaded yet
            // With the cache empty, Download shows the not-loaded toast instead.
            full.downloadButton.performClick();
            assertEquals(context.getString(R.string.image_not_loaded), ShadowToast.getTextOfLatestToast());
        }
    }

    /** Opened from the player, it shows the player's current image and follows it on "updateui". */
    @Test
    public void showsThePlayersCurrentImageAndReloadsOnUpdate() {
        MusicPlayerService service = Robolectric.buildService(MusicPlayerService.class).create().get();
        // The service's binder is wrapped as the IMusicPlayerService interface and placed in the
        // static MainActivity.musicPlayer, where the activity finds the player.
        MainActivity.musicPlayer = IMusicPlayerService.Stub.asInterface(service.onBind(new Intent()));
        playing("Chapter 1");

        // Built with no intent, so it takes its images from the player's current chapter: one
        // image for Chapter 1.
        FullScreenViewActivity full = Robolectric.buildActivity(FullScreenViewActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, full.viewPager.getAdapter().getCount());
        assertEquals("Album image 1", full.descriptionView.getText().toString());

        playing("Chapter 2");
        // The updateui broadcast makes the activity reload from the player, which now plays
        // Chapter 2; idling the looper delivers it.
        context.sendBroadcast(new Intent("com.renmebex.trikaal_sandhya_demo.updateui"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Album image 2", full.descriptionView.getText().toString());
    }

    /** What the player's playChapter sets for a chapter of the paid book. */
    private void playing(String chapterName) {
        // A single ChapterHolder for the named chapter; the Chapter constructor's other arguments
        // stay fixed.
        MusicPlayerService.chapters = new ChapterHolder[] {
                new ChapterHolder(new Chapter(1, chapterName, 1, "00:01", chapterName, 1, "", 1))};
        // bookmarks holds that chapter's images of "Full Album", read from the database filled in
        // setUp.
        MusicPlayerService.bookmarks = db.getImagesByBookAndChapter("Full Album", chapterName);
    }

    /**
     * Records differ only by n in chapter, file name and description; every other field is the
     * same.
     */
    private static ImageRecord image(int n) {
        return new ImageRecord(0, "Full Album", "Chapter " + n, "full_" + n + ".png", "Album image " + n,
                "00:00", "00:01");
    }
}
