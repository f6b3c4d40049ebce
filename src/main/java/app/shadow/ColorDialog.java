package app.shadow;

import android.content.Context;

import b.p.c.o;

/**
 * Only the context is passed to the superclass constructor.
 */
public class ColorDialog extends o {
    public ColorDialog(ColorFragment clorFragment, Context baseContext) {
        super(baseContext);
    }
}
