/*
 * Supplies the four text-style tabs (fonts, color, gradient, shadow) for a ViewPager. Tab titles
 * and the page count both come from one array, and each page is a newly built fragment chosen by
 * position.
 */
package app.media.callbacks;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.shadow.ColorFragment;
import app.shadow.FontFragment;
import app.shadow.GradientFragment;
import app.shadow.ShadowFragment;

public class TextStylePagerAdapter extends FragmentPagerAdapter {

    public String[] tabTitles;
    public TextStylePagerAdapter(FragmentManager fm) {
        super(fm);
        tabTitles = new String[] { "Fonts", "Color", "Gradient", "Shadow" };
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 to 2, including 3, yields the shadow page, so the title array
        // and these cases must stay in the same order.
        switch (position) {
            case 0:
                return new FontFragment();
            case 1:
                return new ColorFragment();
            case 2:
                return new GradientFragment();
            default:
                return new ShadowFragment();
        }
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside 0 to 3 throws ArrayIndexOutOfBoundsException.
        return tabTitles[position];
    }
}
