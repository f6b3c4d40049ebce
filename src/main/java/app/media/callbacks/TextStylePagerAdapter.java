package app.media.callbacks;

import app.shadow.FontFragment;

public class TextStylePagerAdapter extends b.k.a.q {

    public String[] tabTitles;
    public TextStylePagerAdapter(b.k.a.i fm) {
        super(fm);
        new FontFragment();
        // Indexes 0 to 3 hold Fonts, Color, Gradient, Shadow, in that order.
        tabTitles = new String[] { "Fonts", "Color", "Gradient", "Shadow" };
    }
}
