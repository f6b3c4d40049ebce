package app.media.callbacks;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Declares ViewPager.PageTransformer and adds no members of its own.
 */
public class PagerChangeListener implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
    }
}
