/*
 * Gesture listener for one RippleView. It claims single taps by returning true from both tap
 * callbacks. On a long press it passes the event to startRipple and sends a click event with
 * Boolean.TRUE.
 */
package app.media.callbacks;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.galrito.moviemaker.photo_audio_album.RippleView;

public class RippleLongPressListener extends GestureDetector.SimpleOnGestureListener {

    public final RippleView view;

    public RippleLongPressListener(RippleView view) {
        this.view = view;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent event) {
        super.onLongPress(event);
        RippleView rippleView = this.view;
        rippleView.startRipple(event);
        rippleView.sendClickEvent(Boolean.TRUE);
    }
}
