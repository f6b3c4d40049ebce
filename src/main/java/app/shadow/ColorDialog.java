/*
 * A RecyclerView smooth scroller whose constructor ignores the fragment argument and uses only the
 * context.
 */
package app.shadow;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class ColorDialog extends LinearSmoothScroller {
    public ColorDialog(ColorFragment colorFragment, Context baseContext) {
        super(baseContext);
    }
}
