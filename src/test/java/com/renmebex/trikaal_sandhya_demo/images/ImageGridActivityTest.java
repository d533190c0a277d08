/*
 * Robolectric test that opens the image grid with no images stored and accepts its download offer.
 * It then runs the downloader activity that the offer started against a local content server and
 * checks the grid that comes back. The server is closed before the grid is checked, so the
 * assertions see only what the downloader stored in the database.
 */
package com.renmebex.trikaal_sandhya_demo.images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.renmebex.trikaal_sandhya_demo.AppTestSupport;
import com.renmebex.trikaal_sandhya_demo.ContentServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ImageGridActivityTest {

    @Before
    public void setUp() {
        AppTestSupport.deviceReady();
    }

    /** Opened from the chapter list's menu with no images, the grid offers the download; back from it, the book's images fill two square columns. */
    @Test
    public void emptyGridOffersTheDownloadThenShowsTheImages() throws Exception {
        ActivityController<ImageGridActivity> controller;
        try (ContentServer server = ContentServer.start()) {
            controller = AppTestSupport.openImageGrid();
            Intent update = ImageXmlDownloaderActivityTest.clickYes(controller.get());
            assertEquals(ImageXmlDownloaderActivity.class.getName(), update.getComponent().getClassName());
            assertEquals("updateImages", update.getStringExtra("intentAction"));
            ImageXmlDownloaderActivityTest.runToFinish(update);
        }
        // The downloader ran as a separate activity, so the grid is paused and resumed as if the
        // user had come back to it. Idling the main looper runs the layout and adapter work that
        // the resume posted before the grid is read.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();

        GridView gridView = controller.get().gridView;
        assertEquals(2, gridView.getNumColumns());
        assertEquals(3, gridView.getAdapter().getCount());
        // Child 0 exists only after the grid has been laid out. A positive width equal to the
        // height shows that the item sized itself square from its column width.
        View item = gridView.getChildAt(0);
        assertTrue(item instanceof SquareImageView);
        assertTrue(item.getWidth() > 0);
        assertEquals(item.getWidth(), item.getHeight());
    }
}
