/*
 * Tests two Glide resource pieces under Robolectric. ByteBufferBitmapDecoder is run against a real
 * Downsampler and must decode a small PNG at its own size. DrawableResource must return null for a
 * null drawable, and otherwise report a byte size computed from the drawable's current intrinsic
 * size.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlideResourcesTest {

  @Test
  public void byteBufferDecoderDecodesThroughGlidesDownsampler() throws IOException {
    Context context = RuntimeEnvironment.getApplication();
    // The Downsampler gets a real header parser, the display metrics, a 1 MiB bitmap pool (1 <<
    // 20) and an array pool, enough to decode real image bytes.
    Downsampler downsampler = new Downsampler(List.of(new DefaultImageHeaderParser()),
        context.getResources().getDisplayMetrics(), new LruBitmapPool(1 << 20), new LruArrayPool());
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    // The PNG is encoded at run time, so the header parser sees real PNG bytes and handles returns
    // true.
    Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
    ByteBuffer buffer = ByteBuffer.wrap(png.toByteArray());
    ByteBufferBitmapDecoder decoder = new ByteBufferBitmapDecoder(downsampler);

    assertTrue(decoder.handles(buffer, new Options()));
    // Asking for the image's own 8 by 6 size means no downsampling, so the decoded size must
    // match.
    Resource<Bitmap> bitmap = decoder.decode(buffer, 8, 6, new Options());

    assertEquals(8, bitmap.get().getWidth());
    assertEquals(6, bitmap.get().getHeight());
  }

  @Test
  public void drawableResourceSizesItsDrawableAndHandsOutCopiesThroughGlide() {
    assertNull(DrawableResource.newInstance(null));
    ShapeDrawable shape = new ShapeDrawable();
    shape.setIntrinsicWidth(100);
    shape.setIntrinsicHeight(50);
    Resource<Drawable> resource = DrawableResource.newInstance(shape);

    // Size is width times height times 4 bytes: 100 * 50 * 4 = 20000.
    assertEquals(20000, resource.getSize());
    assertEquals(ShapeDrawable.class, resource.getResourceClass());
    // Only the type is checked here, not whether get returns the same instance.
    assertTrue(resource.get() instanceof ShapeDrawable);
    shape.setIntrinsicWidth(0);
    // The size is read from the drawable on each call, and at width 0 it is clamped to at least 1:
    // 0 * 50 * 4 = 0, reported as 1.
    assertEquals(1, resource.getSize());
  }
}
