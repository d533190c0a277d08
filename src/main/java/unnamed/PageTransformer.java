package unnamed;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Fades pages while they slide: the centred page is opaque, a page one full width away is
 * transparent.
 */
public class PageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        if (position <= -1f || position >= 1f) {
            page.setAlpha(0f);
        } else {
            page.setAlpha(1f - Math.abs(position));
        }
    }
}
