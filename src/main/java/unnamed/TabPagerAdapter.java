package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Pages of the tabbed chapter list: position 0 is the chapters tab, position 1 the images tab.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    private final int tabCount;

    public TabPagerAdapter(FragmentManager fragmentManager, int tabCount) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new ChapterSelectionFragment();
        }
        return new ImageTabFragment();
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
