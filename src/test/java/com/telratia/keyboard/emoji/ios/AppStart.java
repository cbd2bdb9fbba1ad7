/*
 * Runs the launch screen for eight simulated seconds and prints its counter, loading layout and
 * button every two seconds, then taps the button and prints the intent it starts. It then opens
 * the theme grid, taps every cell to print the store link each one opens, and saves both screens
 * as PNG files. The clock moves only through TestHost.play, so the timings come out the same on
 * every run. The xhdpi qualifier makes one dp two pixels on a 720 by 1280 screen.
 */
package com.telratia.keyboard.emoji.ios;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telratia.keyboard.emoji.ios12.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.FileOutputStream;

/**
 * The start (host part only, not a test): runs the app in Robolectric as a phone would and prints
 * what its screens show, with a PNG of each in target/. -Dkeyboard.installed=true marks the
 * keyboard app installed. Run: mvn -q test -Dtest=AppStart [-Dkeyboard.installed=true]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        ShadowChoreographer.setPaused(true); // animation frames follow the clock
        // Boolean.getBoolean is true only when the system property reads "true", ignoring case.
        if (Boolean.getBoolean("keyboard.installed")) {
            TestHost.install(TestHost.KEYBOARD);
        }
        System.out.println("Application: " + ApplicationContext.getInstance().getClass().getName());

        // setup() runs create, start and resume and makes the window visible, so the views are
        // laid out before the first print.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Samples at 0, 2, 4, 6 and 8 s; the play that follows the 8 s print is never read.
        for (int second = 0; second <= 8; second += 2) {
            System.out.println("MainActivity at " + second + " s: label "
                    + ((TextView) main.findViewById(R.id.tv_percent)).getText() + ", loading layout "
                    + (main.findViewById(R.id.ll_open_loading_layout).isShown() ? "visible" : "gone")
                    + ", button \"" + ((TextView) main.findViewById(R.id.tv_apply)).getText() + "\"");
            TestHost.play(2000);
        }
        // Without the keyboard installed, the started intent is the store link; with it, it is the
        // apply intent.
        main.findViewById(R.id.tv_apply).performClick();
        Intent started = TestHost.nextStarted();
        System.out.println("tap on the button starts: " + started.getAction() + " " + started.getDataString()
                + " package_emoji=" + started.getStringExtra("package_emoji"));
        screenshot(main, "target/main-activity.png");

        Activity content = Robolectric.buildActivity(ContentActivity.class).setup().get();
        // Moving the looper clock does not run those threads, so a real wait comes first, and then
        // a short play delivers their results on the main thread.
        Thread.sleep(1000); // ImageLoader decodes the promotion images on its own threads
        TestHost.play(100);
        RecyclerView grid = content.findViewById(R.id.list_emoji);
        System.out.println("ContentActivity: button \"" + ((TextView) content.findViewById(R.id.tv_apply)).getText()
                + "\", " + grid.getChildCount() + " cells");
        for (int i = 0; i < grid.getChildCount(); i++) {
            grid.getChildAt(i).performClick();
            Intent store = TestHost.nextStarted();
            // store is null when a click starts nothing, and it is then printed as "null".
            System.out.println("cell " + i + " opens " + (store == null ? null : store.getData()));
        }
        screenshot(content, "target/content-activity.png");
    }

    private static void screenshot(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Sized to the laid-out decor view; NATIVE graphics mode makes draw() produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target/ directory must already exist; try-with-resources closes the file even if
        // compress throws.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to " + path);
    }
}
