package app.media.callbacks;

import androidx.viewpager.widget.ViewPager;

/**
 * Declares ViewPager.j and adds no members of its own.
 */
public class PagerChangeListener implements ViewPager.j {
}
