/*
 * Tests the launch screen against a clock that moves only through TestHost.play: the blurred
 * background, the intro timeline, the interstitial, and the button that installs the keyboard or
 * applies the theme. play steps in 16 ms frames and rounds each call up, so play(900) is 912 ms,
 * while play(400) and play(2800) are exact. The controller is built before each test but only set
 * up in open(), so a test can change the host first.
 */
package com.telratia.keyboard.emoji.ios;

import static com.telratia.keyboard.emoji.ios.TestHost.KEYBOARD;
import static com.telratia.keyboard.emoji.ios.TestHost.STORE_REFERRER;
import static com.telratia.keyboard.emoji.ios.TestHost.install;
import static com.telratia.keyboard.emoji.ios.TestHost.linksOpenedBy;
import static com.telratia.keyboard.emoji.ios.TestHost.nextStarted;
import static com.telratia.keyboard.emoji.ios.TestHost.play;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.telratia.keyboard.emoji.ios.utils.BlurBitmapUtil;
import com.telratia.keyboard.emoji.ios12.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        // Pauses the choreographer so animators advance only with the looper clock that play
        // moves.
        ShadowChoreographer.setPaused(true);
        controller = Robolectric.buildActivity(MainActivity.class);
    }

    private MainActivity open() {
        activity = controller.setup().get();
        return activity;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void backgroundIsTheBlurredThemeUnderATransparentStatusBar() {
        open();
        // The same resource blurred with radius 25 must match the shown bitmap pixel for pixel, so
        // the screen uses exactly that radius.
        Bitmap theme = BitmapFactory.decodeResource(activity.getResources(), R.drawable.theme);
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.blur_background)).getDrawable()).getBitmap();
        assertTrue(shown.sameAs(BlurBitmapUtil.blurBitmap(activity, theme, 25)));
        // Fails if the screen shows the theme without the blur.
        assertFalse(shown.sameAs(theme));
        assertEquals(Color.TRANSPARENT, activity.getWindow().getStatusBarColor());
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0);
    }

    @Test
    public void blurMixesNeighboursAndKeepsEvenAreas() {
        // A 100 by 10 picture, black on the left half and white from x = 50 on.
        Bitmap halves = Bitmap.createBitmap(100, 10, Bitmap.Config.ARGB_8888);
        halves.eraseColor(Color.BLACK);
        for (int x = 50; x < 100; x++) for (int y = 0; y < 10; y++) halves.setPixel(x, y, Color.WHITE);

        Bitmap blurred = BlurBitmapUtil.blurBitmap(null, halves, 10);
        // With radius 10, the window around x = 5 covers only black pixels, clamped at the left
        // end, and the window around x = 95 only white ones, clamped at the right.
        assertEquals(Color.BLACK, blurred.getPixel(5, 5));
        assertEquals(Color.WHITE, blurred.getPixel(95, 5));
        // The window at x = 50 spans 40 to 60 and holds 11 white pixels of 21: 255 * 11 / 21 =
        // 133.
        int edge = Color.red(blurred.getPixel(50, 5));
        assertTrue(edge > 100 && edge < 155);
        // Every column is a single colour, so the vertical pass changes nothing and the top and
        // bottom rows match.
        assertEquals(Color.red(blurred.getPixel(45, 0)), Color.red(blurred.getPixel(45, 9)));
    }

    @Test
    public void introCountsFromOneSecondForSixSecondsThenHidesTheLoadingLayout() {
        open();
        // 912 ms: still before the one-second start, so nothing is counted and the first picture
        // stays hidden.
        play(900);
        assertEquals("0%", text(R.id.tv_percent));
        assertEquals(View.INVISIBLE, visibility(R.id.iv_shot));

        // 1312 ms: the intro has begun.
        play(400);
        assertEquals(View.VISIBLE, visibility(R.id.iv_shot));
        assertEquals(View.INVISIBLE, visibility(R.id.iv_keyboard));

        play(2800); // 4.1 s: the bar is filled just past half its width
        int percent = Integer.parseInt(text(R.id.tv_percent).replace("%", ""));
        assertTrue(percent > 30 && percent < 70);
        View bar = activity.findViewById(R.id.pv_one);
        Bitmap drawn = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(drawn));
        // Row 1 of the bar differs between the quarter point and the three-quarter point, one
        // being filled and the other not.
        assertNotEquals(drawn.getPixel(bar.getWidth() / 4, 1), drawn.getPixel(bar.getWidth() * 3 / 4, 1));
        assertEquals(View.GONE, visibility(R.id.iv_shot));
        assertEquals(View.VISIBLE, visibility(R.id.iv_keyboard));
        assertEquals(View.VISIBLE, visibility(R.id.iv_smile_face));
        float smile = activity.findViewById(R.id.iv_smile_face).getTranslationY();
        float keyboard = activity.findViewById(R.id.iv_keyboard).getTranslationY();
        // Translations of opposite sign mean one image moves up while the other moves down.
        assertTrue("they bob in counterphase", smile * keyboard < 0);
        assertEquals(View.VISIBLE, visibility(R.id.ll_open_loading_layout));

        // 7216 ms: past the 7 s end of a six-second count that started at 1 s.
        play(3100);
        assertEquals("100%", text(R.id.tv_percent));
        assertEquals(View.GONE, visibility(R.id.ll_open_loading_layout));
        smile = activity.findViewById(R.id.iv_smile_face).getTranslationY();
        // 512 ms later, an unchanged translation shows that the bobbing ended with the count.
        play(500);
        assertEquals("animations stopped", smile, activity.findViewById(R.id.iv_smile_face).getTranslationY(), 0);
    }

    @Test
    public void destroyedBeforeOneSecondNeverStartsTheIntro() {
        open();
        // Destroyed before the one-second delay has passed; eight simulated seconds later nothing
        // has started.
        controller.pause().stop().destroy();
        play(8000);
        assertEquals("0%", text(R.id.tv_percent));
        assertEquals(View.INVISIBLE, visibility(R.id.iv_shot));
    }

    @Test
    public void destroyedDuringTheIntroStopsItAndNeverShowsTheInterstitial() {
        open();
        // 2512 ms, in the middle of the count.
        play(2500);
        InterstitialAd ad = ApplicationContext.getInstance().getAdmobInterstitialAd();
        controller.pause().stop().destroy();
        String percent = text(R.id.tv_percent);
        play(8000);
        // The text frozen at its value at destroy time shows that the counter stopped with the
        // activity.
        assertEquals("counter stopped", percent, text(R.id.tv_percent));
        assertTrue("not shown after the user left", ad.isLoaded());
    }

    @Test
    public void interstitialLoadsAtCreationAndIsShownOnlyWhenTheCounterEnds() {
        open();
        // 112 ms is enough for the ad to report loaded.
        play(100);
        InterstitialAd ad = ApplicationContext.getInstance().getAdmobInterstitialAd();
        assertTrue("loaded, not shown yet", ad.isLoaded());
        // 6624 ms in total, still before the count ends at 7 s.
        play(6500);
        assertTrue("not shown before the counter ends", ad.isLoaded());
        // 7328 ms: the count has ended, and the ad was shown.
        play(700);
        assertFalse("shown", ad.isLoaded());
    }

    @Test
    public void buttonInstallsTheKeyboardFromTheStore() {
        open();
        assertEquals(activity.getString(R.string.install_now), text(R.id.tv_apply));
        activity.findViewById(R.id.tv_apply).performClick();
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + KEYBOARD + STORE_REFERRER, store.getDataString());
    }

    @Test
    public void storeFallsBackToTheWebPageThenToAToast() throws Exception {
        // With no app taking links, the store link and its web fallback both fail, and a toast is
        // shown.
        linksOpenedBy(null, null);
        open();
        activity.findViewById(R.id.tv_apply).performClick();
        assertNull(nextStarted());
        assertEquals("Error !", ShadowToast.getTextOfLatestToast());

        linksOpenedBy("org.example.browser", "https");
        activity.findViewById(R.id.tv_apply).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=" + KEYBOARD + STORE_REFERRER,
                nextStarted().getDataString());
    }

    @Test
    public void buttonAppliesTheThemeOnceTheKeyboardIsInstalledBetweenResumes() {
        open();
        install(KEYBOARD);
        // Pausing and resuming makes the activity check again, so the button is relabelled with
        // the uppercased apply string.
        controller.pause().resume();
        assertEquals(activity.getString(R.string.apply).toUpperCase(), text(R.id.tv_apply));
        activity.findViewById(R.id.tv_apply).performClick();
        Intent apply = nextStarted();
        assertEquals("com.vivi.android.keyboard.ui.keyboardMain", apply.getAction());
        assertEquals("com.telratia.keyboard.emoji.ios12", apply.getStringExtra("package_emoji"));
        assertTrue((apply.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
