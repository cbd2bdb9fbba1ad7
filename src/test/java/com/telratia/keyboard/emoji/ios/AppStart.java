package com.telratia.keyboard.emoji.ios;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telratia.keyboard.emoji.ios12.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.FileOutputStream;
import java.time.Duration;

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
        Application app = RuntimeEnvironment.getApplication();
        if (Boolean.getBoolean("keyboard.installed")) {
            PackageInfo keyboard = new PackageInfo();
            keyboard.packageName = "com.vivi.android.keyboard";
            shadowOf(app.getPackageManager()).installPackage(keyboard);
        }
        System.out.println("Application: " + ApplicationContext.getInstance().getClass().getName());

        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int second = 0; second <= 8; second += 2) {
            System.out.println("MainActivity at " + second + " s: label "
                    + ((TextView) main.findViewById(R.id.tv_percent)).getText() + ", loading layout "
                    + (main.findViewById(R.id.ll_open_loading_layout).isShown() ? "visible" : "gone")
                    + ", button \"" + ((TextView) main.findViewById(R.id.tv_apply)).getText() + "\"");
            play(2000);
        }
        main.findViewById(R.id.tv_apply).performClick();
        System.out.println("tap on the button starts: " + shadowOf(app).getNextStartedActivity());
        screenshot(main, "target/main-activity.png");

        Activity content = Robolectric.buildActivity(ContentActivity.class).setup().get();
        Thread.sleep(1000); // ImageLoader decodes the promotion images on its own threads
        play(100);
        RecyclerView grid = content.findViewById(R.id.list_emoji);
        System.out.println("ContentActivity: button \"" + ((TextView) content.findViewById(R.id.tv_apply)).getText()
                + "\", " + grid.getChildCount() + " cells");
        for (int i = 0; i < grid.getChildCount(); i++) {
            grid.getChildAt(i).performClick();
            Intent store = shadowOf(app).getNextStartedActivity();
            System.out.println("cell " + i + " opens " + (store == null ? null : store.getData()));
        }
        screenshot(content, "target/content-activity.png");
    }

    /** Lets the app run for ms milliseconds, a frame at a time. */
    static void play(int ms) {
        for (int t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private static void screenshot(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to " + path);
    }
}
