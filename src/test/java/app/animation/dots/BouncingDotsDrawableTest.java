package app.animation.dots;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.animation.ValueAnimator;

import com.galrito.moviemaker.photo_audio_album.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 4: the one test of BouncingDotsDrawable, which nothing in the app uses. */
@RunWith(RobolectricTestRunner.class)
public class BouncingDotsDrawableTest {
    @Test
    public void startRunsTheThreeDotsOneAfterAnotherAndStopEndsThem() {
        ValueAnimator p1 = ValueAnimator.ofFloat(0f, 1f); p1.setDuration(750); p1.start();
        ValueAnimator p2 = ValueAnimator.ofFloat(0f, 1f); p2.setDuration(750); p2.setStartDelay(120); p2.start();
        ValueAnimator p3 = ValueAnimator.ofFloat(0f, 1f); p3.setDuration(750); p3.setRepeatCount(ValueAnimator.INFINITE); p3.start();
        ValueAnimator p4 = ValueAnimator.ofFloat(0f, 1f); p4.setDuration(750); p4.setRepeatCount(3); p4.start();
        for (int k = 0; k < 10; k++) { TestHost.idle(50); System.out.println("DBGP " + android.os.SystemClock.uptimeMillis() + " " + p1.getAnimatedValue() + " " + p2.getAnimatedValue() + " " + p3.getAnimatedValue()+ " " + p3.isStarted() + " " + p4.getAnimatedValue()); }
        BouncingDotsDrawable dots = new BouncingDotsDrawable();
        dots.start();
        for (ValueAnimator a : dots.animators) System.out.println("DBG0 " + a.isStarted() + " " + a.isRunning() + " " + a.getListeners() + " " + a.getStartDelay());
        for (int k = 0; k < 15; k++) { TestHost.idle(20); ValueAnimator a = dots.animators.get(0); System.out.println("DBGT " + android.os.SystemClock.uptimeMillis() + " " + a.isStarted() + " " + a.getAnimatedValue() + " " + a.getCurrentPlayTime() + " " + a.getRepeatCount() + " " + a.getDuration()); }
        for (ValueAnimator a : dots.animators) System.out.println("DBG " + a.isStarted() + " " + a.isRunning() + " " + a.getAnimatedValue() + " " + a.getCurrentPlayTime() + " " + ValueAnimator.getDurationScale());
        // 120, 240 and 360 ms delays: the first dot has shrunk most, the third not yet begun
        assertTrue(java.util.Arrays.toString(dots.scales), dots.scales[0] < dots.scales[1] && dots.scales[1] < 1f && dots.scales[2] == 1f);
        TestHost.idle(200);
        assertTrue(dots.isRunning() && dots.scales[2] < 1f);

        dots.stop();
        float[] stopped = dots.scales.clone();
        TestHost.idle(500);
        for (ValueAnimator animator : dots.animators) assertFalse(animator.isStarted());
        assertFalse(dots.isRunning());
        assertArrayEquals(stopped, dots.scales, 0f);
    }
}
