/*
 * Finds the activity that the manifest marks as launcher, by asking the package manager for the
 * launch intent, and starts it with that intent. It then draws the resulting window into start.png
 * under the build.dir system property, defaulting to "target". Finally it checks that every
 * main-menu entry is shown, clickable and laid out.
 */
package com.galrito.moviemaker.photo_audio_album;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.hdvideos.xplayer.videoplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The start: runs the manifest's launcher activity and writes the screen it shows to ${build.dir}/start.png. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherShowsMainMenu() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class comes from the launch intent's component, so the test follows the manifest
        // rather than naming an activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        View screen = activity.getWindow().getDecorView();
        // The decor view's size after setup is used; createBitmap throws on a zero width or
        // height, so an unlaid-out screen fails here.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("build.dir", "target"), "start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        for (int id : new int[] {R.id.videoMaker, R.id.gif_maker, R.id.photo_video, R.id.creations,
                R.id.rateLayout, R.id.layoutHomeVideoShare, R.id.privacyPolicyLay}) {
            View button = activity.findViewById(id);
            // isShown also requires every ancestor to be visible, and a positive width rules out
            // an entry collapsed to nothing.
            assertTrue(button.isShown() && button.hasOnClickListeners() && button.getWidth() > 0);
        }
    }
}
