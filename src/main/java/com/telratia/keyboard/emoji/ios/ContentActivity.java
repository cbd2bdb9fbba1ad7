/*
 * Shows a full-screen grid of keyboard emoji themes read from a bundled JSON asset, with a preview
 * image and a button that applies the theme in the keyboard app or opens its store page. onCreate
 * shows a preloaded interstitial ad held by ApplicationContext, builds the views, then parses the
 * asset and hands the themes to EmojiAdapter. The keyboard package's install check drives both the
 * button text and what a click does.
 */
package com.telratia.keyboard.emoji.ios;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;
import com.telratia.keyboard.emoji.ios12.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentActivity extends AppCompatActivity {
    private static final String MAIN_EMOJI_LIST_CACHE_FILE_NAME = "main_emoji_list_cache_file_name.json";

    private EmojiAdapter emojiAdapter;
    private static final String DOWNLOAD_TEXT = "Apply On Vivi Keyboard";
    private static final String TAG = "ContentActivity";

    /**
     * Item spacing for the two-column grid: each cell gets space on all sides and double on its
     * outer edge. With space at 4dp, both screen edges and the gap between columns (4dp + 4dp)
     * come to 8dp, matching the three 8dp gaps EmojiAdapter subtracts when sizing cards.
     */
    public static class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
            outRect.top = space;
            // Odd positions sit in the right column of the two-span grid, even ones in the left.
            if (parent.getChildLayoutPosition(view) % 2 == 1) {
                outRect.right = space * 2;
            } else {
                outRect.left = space * 2;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, so this and the fullscreen
        // flag come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        InterstitialAd admobInterstitialAd = ApplicationContext.getInstance().getAdmobInterstitialAd();
        // The ad is shown only when one was stored and has finished loading; otherwise the screen
        // opens without it.
        if (admobInterstitialAd != null && admobInterstitialAd.isLoaded()) {
            admobInterstitialAd.show();
        }
        setContentView(R.layout.activity_content);
        // initView must run before handleJsonData, since it creates the adapter that receives the
        // parsed themes.
        initView();
        String list = CacheFileUtil.loadJSONFromAsset(this, MAIN_EMOJI_LIST_CACHE_FILE_NAME);
        handleJsonData(list);
    }

    private void initView() {
        RecyclerView list_emoji = findViewById(R.id.list_emoji);
        list_emoji.setLayoutManager(new GridLayoutManager(this, 2));
        emojiAdapter = new EmojiAdapter(this);
        list_emoji.addItemDecoration(new SpacesItemDecoration((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, this.getResources().getDisplayMetrics())));
        list_emoji.setAdapter(emojiAdapter);

        ImageView v_preview = findViewById(R.id.iv_preview);
        ViewGroup.LayoutParams layoutParams = v_preview.getLayoutParams();
        // Preview height is two thirds of the screen width minus 20dp on each side; on a 1080px
        // screen at density 3 that is (1080 - 120) * 2 / 3 = 640px.
        int availableWidth = this.getResources().getDisplayMetrics().widthPixels - 2 * (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, this.getResources().getDisplayMetrics());
        layoutParams.height = availableWidth * 2 / 3;
        v_preview.setLayoutParams(layoutParams);

        TextView tv_apply = findViewById(R.id.tv_apply);
        if (!isApkInstalled(this, "com.vivi.android.keyboard")) {
            tv_apply.setText(DOWNLOAD_TEXT);
        }
        tv_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The install state is checked again at click time, so installing the app while
                // this screen is open switches the button to applying.
                if (isApkInstalled(ContentActivity.this, "com.vivi.android.keyboard")) {
                    applyTheme();
                } else {
                    downloadApp(ContentActivity.this, "com.vivi.android.keyboard");
                }
            }
        });
    }

    /**
     * Starts the keyboard app's main screen through a custom action, passing this package's name
     * as the package_emoji extra; any failure to start it is only printed.
     */
    private void applyTheme() {
        try {
            Intent intent = new Intent("com.vivi.android.keyboard.ui.keyboardMain");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("package_emoji", this.getPackageName());
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Parses the top-level themes array into ThemeDataItemVo objects and replaces the adapter's
     * list with them. Every key is read with a throwing getter, so one missing or mistyped field
     * stops the loop and the adapter gets no items at all. Empty or null input returns at once.
     */
    private void handleJsonData(String data) {
        if (TextUtils.isEmpty(data)) return;
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONArray jsonArray = jsonObject.getJSONArray("themes");

            ArrayList<ThemeDataItemVo> mThemeDataItemVos = new ArrayList<>();
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    String id = jsonArray.optJSONObject(i).getString("id");
                    JSONArray preview_image_urls = jsonArray.optJSONObject(i).getJSONArray("preview_image_urls");
                    JSONArray tags = jsonArray.optJSONObject(i).getJSONArray("tags");
                    String promotion_image = jsonArray.optJSONObject(i).getString("promotion_image");
                    String name = jsonArray.optJSONObject(i).getString("name");
                    String real_package_name = jsonArray.optJSONObject(i).getString("real_package_name");
                    String preview_gif_image_url = jsonArray.optJSONObject(i).getString("preview_gif_image_url");
                    String promotion_image_url = jsonArray.optJSONObject(i).getString("promotion_image_url");
                    int is_new = jsonArray.optJSONObject(i).getInt("is_new");
                    ThemeDataItemVo itemVo = new ThemeDataItemVo(id, getStringArrayFromJson(preview_image_urls),
                            getStringArrayFromJson(tags), promotion_image, name,
                            real_package_name, preview_gif_image_url, promotion_image_url, is_new);
                    // This app's own theme is left out of the grid, though it is still logged.
                    if (!itemVo.getPackage_name().equals(this.getPackageName())) {
                        mThemeDataItemVos.add(itemVo);
                    }
                    Log.d(TAG, "handleJsonData: " + itemVo.toString());
                }
                emojiAdapter.addThemesList(mThemeDataItemVos);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private String[] getStringArrayFromJson(JSONArray array) {
        String[] strings = new String[]{};
        try {
            strings = new String[]{null};
            if (array != null) {
                strings = new String[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    strings[i] = array.getString(i);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return strings;
    }

    /**
     * Reports an app as installed when the package manager finds its package info;
     * NameNotFoundException means not installed, and an empty name is treated the same way.
     */
    private static boolean isApkInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) return false;
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the store page of the given package, falling back to the web store.
     */
    private static void downloadApp(Context context, String apk_packagename) {

        try {
            // The market URI is tried first; when it cannot be started the web store page for the
            // same package is opened, and only if both fail a long toast appears. NEW_TASK lets
            // this start from any Context, not just an Activity.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + apk_packagename + "&referrer=" + "utm_source%3Demoji_app%26utm_campaign%3Demoji_app<><><>"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } catch (Exception e) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + apk_packagename + "&referrer=" + "utm_source%3Demoji_app%26utm_campaign%3Demoji_app<><><>"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception ex) {
                Toast.makeText(context, "Error !", Toast.LENGTH_LONG).show();
            }
        }
    }
}
