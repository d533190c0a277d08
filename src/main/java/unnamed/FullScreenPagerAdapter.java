package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.renmebex.trikaal_sandhya_demo.R;
import com.renmebex.trikaal_sandhya_demo.images.FullScreenViewActivity;

import java.util.ArrayList;

/**
 * One full-screen page per image record; each page loads its image file from
 * images_download_path and keeps the loaded picture in FullScreenViewActivity.bitmapCache under
 * its file name. Tapping a page calls the activity's hideLayout (android:onClick in the
 * page layout).
 */
public class FullScreenPagerAdapter extends PagerAdapter {

    private final Activity activity;
    private final ArrayList<ImageRecord> images;

    public FullScreenPagerAdapter(Activity activity, ArrayList<ImageRecord> images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(activity).inflate(R.layout.layout_fullscreen_image, container, false);
        ImageView imageView = (ImageView) page.findViewById(R.id.imgDisplay);
        ImageRecord image = images.get(position);
        imageView.setContentDescription(image.getImageDescription());
        final String fileName = image.getImageName();
        Glide.with(activity)
                .asBitmap()
                .load(activity.getString(R.string.images_download_path) + fileName)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        super.setResource(resource);
                        // The full-screen view's Set wallpaper and Download take the picture from here.
                        FullScreenViewActivity.bitmapCache.put(fileName, resource);
                    }
                });
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
