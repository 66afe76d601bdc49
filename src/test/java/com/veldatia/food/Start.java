/*
 * Runs the app from its launcher entry to the screen the launcher opens. The launcher activity is
 * built from the manifest's launch intent. The main looper is then advanced by the welcome delay,
 * and the intent the launcher started is built as the second activity. After three seconds of
 * running queued main-thread work, the second screen's texts are printed and its window is drawn
 * into a bitmap written as a PNG.
 */
package com.veldatia.food;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): the app from its manifest, FoodApplication, then the launcher screen, then
 * the screen it opens, against the backend replacement. Prints that screen's texts and saves a
 * picture of it to shot.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start extends AppTestBase {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity welcome = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        // Advances the main looper's clock by welcome_delay milliseconds, which runs any task the
        // launcher posted with that delay.
        shadowOf(Looper.getMainLooper()).idleFor(
                Duration.ofMillis(app.getResources().getInteger(R.integer.welcome_delay)));
        // If the launcher started nothing within that delay, next is null and the following
        // statement throws.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        Activity home = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        // This is a wall-clock wait, not looper time. Work that finishes on other threads posts
        // its results onto the main looper, and each idle() runs what has arrived so far, every 20
        // ms for 3000 ms.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("== " + home.getClass().getSimpleName());
        System.out.print(texts(home));
        View root = home.getWindow().getDecorView();
        // With the qualifiers above, 360dp by 640dp at xhdpi (2 pixels per dp), the window is
        // about 720 by 1280 pixels. A zero width or height before layout makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream os = new FileOutputStream("shot.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect; the file lands in the
            // working directory.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("== saved shot.png");
    }
}
