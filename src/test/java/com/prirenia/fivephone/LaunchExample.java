/*
 * Walks the app's launch under Robolectric. After the server, device and permissions are prepared,
 * SplashActivity is built, and each activity it starts is then built from the captured intent, up
 * to five screens. Each screen is laid out at 720 by 1280. Its visible texts are printed and a PNG
 * of it is written under target/screens, so a run leaves one picture per step.
 */
package com.prirenia.fivephone;

import static com.prirenia.fivephone.TestSupport.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.prirenia.fivephone.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start here: does the host's part (the device's providers, the permissions a user grants, running the
 * screens) and follows each screen the app opens from SplashActivity, printing it and saving a picture of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchExample {

    @Test
    public void launch() throws Exception {
        startServer();
        registerDevice();
        grantPermissions();
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The loop stops after five screens or when a screen starts nothing, so screens that keep
        // starting one another cannot loop for ever.
        for (int step = 0; screen != null && step < 5; step++) {
            show(screen, step);
            // The condition never becomes true, so the wait cannot end early and runs its whole
            // course. This gives starts posted with a delay time to happen before the next intent
            // is read.
            idleUntil(() -> false);
            Intent next = nextStarted();
            if (next == null) break;
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        }
    }

    private static void show(Activity screen, int step) throws Exception {
        View root = screen.getWindow().getDecorView();
        // The decor view is measured and laid out by hand at the bitmap's exact size, so the
        // drawing fills it.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        System.out.println("== screen " + step + ": " + screen.getClass().getSimpleName() + " " + visibleTexts(root));
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // The step number leads the file name, so the pictures sort in visit order.
        try (FileOutputStream out = new FileOutputStream(new File(dir, step + "-" + screen.getClass().getSimpleName() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
