/*
 * Draws a growing circle on a touch or click and delays the click callback until the circle ends.
 * A release that the gesture detector reports as handled starts the circle at the finger and
 * forwards the click to an enclosing AdapterView. performClick, reached from the framework's own
 * click handling or from code, starts a centred circle only if none is running, and always
 * reschedules complete for rippleDuration ms later. draw grows the circle frame by frame and ends
 * it by resetting rippleStart.
 */
package com.galrito.moviemaker.photo_audio_album;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import app.media.callbacks.RippleLongPressListener;

/**
 * A layout that answers a click with a ripple: a translucent circle grows from the touch point
 * for rippleDuration ms, and then the OnRippleClickListener is called. The call is posted when
 * the click is performed, so it needs no draw pass.
 */
public class RippleView extends RelativeLayout {

    public interface OnRippleClickListener {
        void onRippleClick(RippleView rippleView);
    }

    public int rippleDuration = 200;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final GestureDetector gestureDetector;
    public OnRippleClickListener onRippleClickListener;
    public float rippleX;
    public float rippleY;
    /**
     * Uptime in ms when the current circle began; -1 means none is showing.
     */
    public long rippleStart = -1;

    public final Runnable complete = new Runnable() {
        @Override
        public void run() {
            if (onRippleClickListener != null) {
                onRippleClickListener.onRippleClick(RippleView.this);
            }
        }
    };

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A layout skips draw by default; without this no circle would show.
        setWillNotDraw(false);
        setClickable(true);
        paint.setColor(0x66FFFFFF);
        gestureDetector = new GestureDetector(context, new RippleLongPressListener(this));
    }

    public void setOnRippleCompleteListener(OnRippleClickListener listener) {
        this.onRippleClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector.onTouchEvent(event) && event.getActionMasked() == MotionEvent.ACTION_UP) {
            startRipple(event);
            sendClickEvent(false);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        // Example: a touch release set rippleStart 5 ms before, well under 200, so the circle
        // keeps the finger's point.
        if (rippleStart < 0 || SystemClock.uptimeMillis() - rippleStart > rippleDuration) {
            // No ripple from a touch is running (a click from code or a key): start one.
            startRipple(null);
        }
        // Removing first means repeated clicks keep only one pending callback, fired
        // rippleDuration after the last click.
        removeCallbacks(complete);
        postDelayed(complete, rippleDuration);
        return handled;
    }

    /** Starts the circle at the event's point, or at the centre without an event. */
    public void startRipple(MotionEvent event) {
        rippleX = event != null ? event.getX() : getWidth() / 2f;
        rippleY = event != null ? event.getY() : getHeight() / 2f;
        rippleStart = SystemClock.uptimeMillis();
        invalidate();
    }

    /** Inside an AdapterView, hands the click (or long click) on to its item listeners. */
    public void sendClickEvent(Boolean isLongClick) {
        if (getParent() instanceof AdapterView) {
            AdapterView<?> adapterView = (AdapterView<?>) getParent();
            int position = adapterView.getPositionForView(this);
            long id = adapterView.getItemIdAtPosition(position);
            if (!isLongClick) {
                adapterView.performItemClick(this, position, id);
            } else if (adapterView.getOnItemLongClickListener() != null) {
                adapterView.getOnItemLongClickListener().onItemLongClick(adapterView, this, position, id);
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (rippleStart >= 0) {
            // Example: 100 ms into a 200 ms ripple on a 400 by 300 view gives progress 0.5 and a
            // radius of 200.
            float progress = (SystemClock.uptimeMillis() - rippleStart) / (float) rippleDuration;
            if (progress < 1) {
                canvas.drawCircle(rippleX, rippleY, progress * Math.max(getWidth(), getHeight()), paint);
                // Asks for the next frame, so the circle keeps growing without further input.
                postInvalidateOnAnimation();
            } else {
                // Once the time is up nothing more is drawn, and performClick may start a new
                // centred circle.
                rippleStart = -1;
            }
        }
    }
}
