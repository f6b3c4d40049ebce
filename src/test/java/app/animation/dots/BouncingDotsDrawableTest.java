/*
 * Checks that start animates three dot scales one after another and that stop ends every animator.
 */
package app.animation.dots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.animation.ValueAnimator;

import com.galrito.moviemaker.photo_audio_album.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The one test of BouncingDotsDrawable, which nothing in the app uses. */
@RunWith(RobolectricTestRunner.class)
public class BouncingDotsDrawableTest {
    @Test
    public void startRunsTheThreeDotsOneAfterAnotherAndStopEndsThem() {
        BouncingDotsDrawable dots = new BouncingDotsDrawable();
        dots.start();
        List<float[]> frames = new ArrayList<>();
        // The listeners are added after start and store a copy of scales on each update, so later
        // updates cannot change a recorded frame.
        for (ValueAnimator animator : dots.animators) animator.addUpdateListener(a -> frames.add(dots.scales.clone()));
        TestHost.idle(2000);
        // each dot shrinks to 0.3 and back, the first before the second before the third
        int[] smallest = new int[3];
        // For each dot, finds the first frame holding its lowest scale. Ordering those frame
        // indices shows the dots dip in turn.
        for (int dot = 0; dot < 3; dot++) {
            for (int i = 0; i < frames.size(); i++) {
                if (frames.get(i)[dot] < frames.get(smallest[dot])[dot]) smallest[dot] = i;
            }
            assertEquals(0.3f, frames.get(smallest[dot])[dot], 0.05f);
        }
        assertTrue(smallest[0] < smallest[1] && smallest[1] < smallest[2]);

        // A second start must leave the last animator started, and stop must then end all three.
        dots.start();
        assertTrue(dots.animators.get(2).isStarted());
        dots.stop();
        for (ValueAnimator animator : dots.animators) assertFalse(animator.isStarted());
        assertFalse(dots.isRunning());
    }
}
