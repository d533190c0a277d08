/*
 * Glide decoder that turns a ByteBuffer into a Bitmap resource by sending all work to the
 * Downsampler it was given.
 */
package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.util.ByteBufferUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Decodes a {@link Bitmap} from a {@link ByteBuffer} by handing it to {@link Downsampler} as an
 * {@link InputStream}.
 */
public class ByteBufferBitmapDecoder implements ResourceDecoder<ByteBuffer, Bitmap> {
  public final Downsampler downsampler;

  public ByteBufferBitmapDecoder(Downsampler downsampler) {
    this.downsampler = downsampler;
  }

  @Override
  public boolean handles(ByteBuffer source, Options options) {
    // Whether this decoder applies is left entirely to the Downsampler's own ByteBuffer check. The
    // options are not consulted.
    return downsampler.handles(source);
  }

  @Override
  public Resource<Bitmap> decode(ByteBuffer source, int width, int height, Options options)
      throws IOException {
    // The buffer is wrapped as a stream because the Downsampler decode used here reads from an
    // InputStream. The width, height and options pass through unchanged.
    InputStream is = ByteBufferUtil.toStream(source);
    return downsampler.decode(is, width, height, options);
  }
}
