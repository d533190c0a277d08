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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ImageGridActivityTest {

    @Before
    public void setUp() {
        AppTestSupport.deviceReady();
    }

    /** With no images the grid offers the download; back from it, the book's images fill two square columns. */
    @Test
    public void emptyGridOffersTheDownloadThenShowsTheImages() throws Exception {
        ActivityController<ImageGridActivity> controller = Robolectric.buildActivity(ImageGridActivity.class).setup();
        ImageGridActivity grid = controller.get();
        try (ContentServer server = ContentServer.start()) {
            Intent update = ImageXmlDownloaderActivityTest.clickYes(grid);
            assertEquals(ImageXmlDownloaderActivity.class.getName(), update.getComponent().getClassName());
            assertEquals("updateImages", update.getStringExtra("intentAction"));
            ImageXmlDownloaderActivityTest.runToFinish(update);
        }
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();

        GridView gridView = grid.gridView;
        assertEquals(2, gridView.getNumColumns());
        assertEquals(3, gridView.getAdapter().getCount());
        View item = gridView.getChildAt(0);
        assertTrue(item instanceof SquareImageView);
        assertTrue(item.getWidth() > 0);
        assertEquals(item.getWidth(), item.getHeight());
    }
}
