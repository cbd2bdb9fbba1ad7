/*
 * Tests the theme screen: its window setup, the two-column grid of bundled themes, how a cell
 * picks its image, what a tap on a cell or on the apply button starts, and how the JSON handler
 * copes with its own package and with broken input. Every test builds the activity through open(),
 * which lets 112 ms of main-looper time pass. Images load on ImageLoader threads, so the image
 * checks mix real sleeps with play. The intent a tap starts is read back from Robolectric's queue
 * of started activities through TestHost.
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.telratia.keyboard.emoji.ios12.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContentActivityTest {
    /**
     * The first entry of the bundled theme list, and the package these tests expect a bundled
     * preview drawable for.
     */
    private static final String FUNNY = "com.ex1aw.telratia.keyboard.emoji.funny";

    /**
     * Set by open() and read by grid() and dp(), so open() must run first in every test.
     */
    private ContentActivity activity;

    private ContentActivity open() {
        activity = Robolectric.buildActivity(ContentActivity.class).setup().get();
        // play(100) runs 7 frames of 16 ms, which lets the grid lay out its cells before they are
        // read.
        play(100);
        return activity;
    }

    private RecyclerView grid() {
        return activity.findViewById(R.id.list_emoji);
    }

    private int dp(int dp) {
        // Rounds to the nearest pixel; at density 2, 8dp is 16px and 20dp is 40px.
        return Math.round(dp * activity.getResources().getDisplayMetrics().density);
    }

    private static ThemeDataItemVo theme(String packageName, String image) {
        // Only packageName and image matter to these tests; image is passed in both image
        // positions.
        return new ThemeDataItemVo("1", new String[0], new String[0], image, "name", packageName, "", image, 0);
    }

    private void handleJsonData(String json) throws Exception {
        // The handler is private, so it is reached through reflection; an exception thrown inside
        // it surfaces as InvocationTargetException and fails the test.
        Method handle = ContentActivity.class.getDeclaredMethod("handleJsonData", String.class);
        handle.setAccessible(true);
        handle.invoke(activity, json);
    }

    @Test
    public void showsTheInterstitialThatTheLaunchScreenLoaded() {
        // The launch screen starts the interstitial load that ContentActivity later shows, so it
        // must run first.
        Robolectric.buildActivity(MainActivity.class).setup();
        play(100);
        InterstitialAd ad = ApplicationContext.getInstance().getAdmobInterstitialAd();
        assertTrue(ad.isLoaded());
        open();
        // These tests take a loaded ad turning not-loaded as the sign that it was shown.
        assertFalse("shown", ad.isLoaded());
    }

    @Test
    public void opensFullScreenWithoutTitleAndSizesThePreview() {
        open();
        Window window = activity.getWindow();
        assertTrue((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(window.hasFeature(Window.FEATURE_NO_TITLE));
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // The preview is two thirds as tall as the width left after a 20dp margin on each side: at
        // 720px and density 2, (720 - 80) * 2 / 3 = 426.
        assertEquals((width - 2 * dp(20)) * 2 / 3, activity.findViewById(R.id.iv_preview).getLayoutParams().height);
    }

    @Test
    public void gridListsTheAssetsThemesInTwoSpacedColumnsAndEachCellOpensItsStorePage() {
        open();
        RecyclerView grid = grid();
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        String[] packages = {FUNNY, "com.ex1aw.telratia.keyboard.emoji.twitter",
                "com.ex1aw.telratia.keyboard.emoji.androidblob", "com.ex1aw.telratia.keyboard.emoji.emojione"};
        // The bundled list holds exactly these four packages, in this order.
        assertEquals(packages.length, grid.getAdapter().getItemCount());
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        View first = grid.getChildAt(0);
        View second = grid.getChildAt(1);
        // Three 8dp gaps (left, between the cells, right) share the row: at 720px and density 2, a
        // cell is (720 - 48) / 2 = 336 wide and 224 high.
        assertEquals((width - 3 * dp(8)) / 2, first.getWidth());
        assertEquals(first.getWidth() * 2 / 3, first.getHeight());
        assertEquals(dp(8), first.getLeft());
        // The second cell starts after the first gap, the first cell and the middle gap: 16 + 336
        // + 16 = 368, which equals 720 / 2 + 8.
        assertEquals(width / 2 + dp(4), second.getLeft());
        assertEquals(first.getTop(), second.getTop());
        for (int i = 0; i < packages.length; i++) {
            grid.getChildAt(i).performClick();
            // Each click starts exactly one intent, and nextStarted takes it off the queue, so the
            // next check reads the next click's intent.
            assertEquals("market://details?id=" + packages[i] + STORE_REFERRER, nextStarted().getDataString());
        }
    }

    @Test
    public void ownPackageIsLeftOutAndABrokenFileChangesNothing() throws Exception {
        open();
        // A file whose only theme is this app's own package leaves the grid empty: the list is
        // replaced rather than extended, and the own package is dropped.
        handleJsonData("{\"themes\":[{\"id\":\"1\",\"preview_image_urls\":[],\"tags\":[],\"promotion_image\":\"\","
                + "\"name\":\"a\",\"real_package_name\":\"com.telratia.keyboard.emoji.ios12\","
                + "\"preview_gif_image_url\":\"\",\"promotion_image_url\":\"\",\"is_new\":0}]}");
        assertEquals(0, grid().getAdapter().getItemCount());

        // A fresh activity, so the grid is back to the four bundled themes.
        open();
        // A file without "themes", a theme with missing fields, and text that is not JSON must
        // each leave the list as it was and throw nothing.
        handleJsonData("{}");
        handleJsonData("{\"themes\":[{\"id\":\"1\"}]}");
        handleJsonData("not json");
        assertEquals(4, grid().getAdapter().getItemCount());
        // A missing asset gives null, not an exception.
        assertNull(CacheFileUtil.loadJSONFromAsset(activity, "missing.json"));
    }

    @Test
    public void cellShowsBundledPreviewOrPlaceholderColourThenThePromotionImage() throws Exception {
        open();
        EmojiAdapter adapter = (EmojiAdapter) grid().getAdapter();
        ArrayList<ThemeDataItemVo> themes = new ArrayList<>();
        themes.add(theme(FUNNY, "assets://none.png"));
        themes.add(theme("org.example.other", "assets://none.png"));
        themes.add(theme("", "assets://none.png"));
        for (int i = 3; i < 7; i++) themes.add(theme("org.example.other" + i, "assets://none.png"));
        themes.add(theme(FUNNY, "assets://promo_blob.png"));
        // Positions 0 to 7 below are these eight themes, in order.
        adapter.addThemesList(themes);
        String[] colors = activity.getResources().getStringArray(R.array.place_holder_colors);

        // A package with a bundled preview shows that drawable even though its promotion image
        // cannot be loaded.
        assertEquals(R.drawable.ic_keyboard_emoji_funny_preview, shadowOf(bind(adapter, 0).getDrawable()).getCreatedFromResId());
        // Other packages fall back to a placeholder colour picked by position from
        // place_holder_colors.
        assertEquals(Color.parseColor(colors[1]), ((ColorDrawable) bind(adapter, 1).getDrawable()).getColor());
        // An empty package name leaves the cell with no drawable at all.
        assertNull(bind(adapter, 2).getDrawable());
        // The colour index wraps around the array, so position 6 uses colors[6 % colors.length].
        assertEquals(Color.parseColor(colors[6 % colors.length]), ((ColorDrawable) bind(adapter, 6).getDrawable()).getColor());

        ImageView promoted = bind(adapter, 7);
        int funny = R.drawable.ic_keyboard_emoji_funny_preview;
        // Waits for up to 100 rounds of a 20 ms sleep plus 32 ms of looper time for the loaded
        // promotion image to replace the bundled preview.
        for (int i = 0; i < 100 && shadowOf(promoted.getDrawable()).getCreatedFromResId() == funny; i++) {
            Thread.sleep(20); // ImageLoader decodes on its own threads
            play(20);
        }
        assertTrue("promotion image shown", shadowOf(promoted.getDrawable()).getCreatedFromResId() != funny);
        // Laid out by hand because the holder is not attached to the grid; without a size nothing
        // would be drawn.
        promoted.layout(0, 0, 120, 80);
        Bitmap drawn = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        promoted.draw(new Canvas(drawn));
        // The rounded clip leaves the corner pixel transparent, while the centre is fully covered.
        assertEquals("rounded corner", 0, Color.alpha(drawn.getPixel(0, 0)));
        assertEquals(255, Color.alpha(drawn.getPixel(60, 40)));
    }

    private ImageView bind(EmojiAdapter adapter, int position) {
        // Creates a holder outside the grid's recycling, with view type 0, and binds it directly.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(grid(), 0);
        adapter.onBindViewHolder(holder, position);
        return ((EmojiAdapter.ThemeViewHolder) holder).imageView;
    }

    @Test
    public void cellStorePageFallsBackToTheWebPageThenToAToast() throws Exception {
        // With no app taking links, both the store link and its web fallback fail to start, and a
        // toast is shown instead.
        linksOpenedBy(null, null);
        open();
        grid().getChildAt(0).performClick();
        assertNull(nextStarted());
        assertEquals("Error !", ShadowToast.getTextOfLatestToast());
        // A browser for https now takes the fallback link.
        linksOpenedBy("org.example.browser", "https");
        grid().getChildAt(0).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=" + FUNNY + STORE_REFERRER, nextStarted().getDataString());
    }

    @Test
    public void applyButtonDownloadsTheKeyboardThenAppliesOnceItIsInstalled() {
        open();
        TextView apply = activity.findViewById(R.id.tv_apply);
        // Before the keyboard is installed, the button offers to get it.
        assertEquals("Apply On Vivi Keyboard", apply.getText().toString());
        apply.performClick();
        assertEquals("market://details?id=" + KEYBOARD + STORE_REFERRER, nextStarted().getDataString());

        // The activity is not resumed after the install, so the button must check for the keyboard
        // when it is clicked.
        install(KEYBOARD);
        apply.performClick();
        Intent intent = nextStarted();
        assertEquals("com.vivi.android.keyboard.ui.keyboardMain", intent.getAction());
        assertEquals("com.telratia.keyboard.emoji.ios12", intent.getStringExtra("package_emoji"));
    }
}
