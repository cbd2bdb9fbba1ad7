/*
 * Runs a loading screen: 1000 ms after creation a progress bar and a 0–100 percent label run for
 * 6000 ms while an intro sequence animates three images, and an interstitial ad loads meanwhile.
 * The flags percentDone and adOK are set by the counter's end listener and by onAdLoaded, and both
 * of those call checkLoadingDone. It hides the loading layout once the count ends, and it shows
 * the ad on whichever call finds both flags set. Separately, onResume checks whether the keyboard
 * app is installed and points the bottom button either at launching it, passing this package's
 * name, or at its Play Store page.
 */
package com.telratia.keyboard.emoji.ios;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.telratia.keyboard.emoji.ios.utils.BlurBitmapUtil;
import com.telratia.keyboard.emoji.ios.utils.HandlerUtils;
import com.telratia.keyboard.emoji.ios.utils.tools.ToolUtils;
import com.telratia.keyboard.emoji.ios.utils.view.ProceedTextView;
import com.telratia.keyboard.emoji.ios12.R;

public class MainActivity extends AppCompatActivity {

    private static final String TAG = "MainActivity";
    /**
     * Set to this at the very start of onCreate, before initStatusBar reads it.
     */
    private Activity mContext;
    private ProceedTextView pv_one;
    private ImageView iv_shot;
    private ImageView iv_keyboard;
    private ImageView iv_smile_face;
    private ImageView iv_middle;
    private TextView tv_percent;
    private Handler handler;
    /**
     * These three animators stay null until startPercentAnimation runs 1000 ms after creation,
     * which is why checkLoadingDone and onDestroy null-check them before removing listeners and
     * cancelling.
     */
    private AnimatorSet set;
    private ObjectAnimator movePercentAnimator;
    private ValueAnimator percentAnimator;
    private InterstitialAd mInterstitialAd;
    private View mLoadingLayout;
    /**
     * adOK and percentDone start false and are only ever set to true; checkLoadingDone needs both
     * for the ad and only percentDone to hide the loading layout.
     */
    private boolean adOK;
    private boolean percentDone;

    private static final String THEME_ID = "theme_id";
    private static final String SHOW_KEYBOARD = "show_keyboard";
    private static final String DOWNLOAD_MAIN_APP_CAMPAIGN = "main_page";
    private static final String APP_ID = "com.vivi.android.keyboard";
    private TextView tv_apply;

    /**
     * Refreshed on every onResume and read only by checkActionBtnState.
     */
    private boolean hasInstallMainApp = false;

    private static final String KEY_BOARD_MAIN_ACTIVITY_CLS = "com.vivi.android.keyboard.ui.KeyboardMainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initStatusBar, which passes mContext to ToolUtils.
        mContext = this;
        handler = new Handler();
        initStatusBar();
        setContentView(R.layout.activity_main);
        // initView runs after setContentView because its findViewById calls return null until the
        // layout is inflated.
        initView();
        loadFullScreenAd();
        // The counter starts 1000 ms after creation. The ad load begun above runs meanwhile, and
        // checkLoadingDone waits for both.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startPercentAnimation();
            }
        }, 1000);
    }

    /**
     * Starts the progress bar, the percent label and the intro sequence. When the label reaches
     * 100, it triggers checkLoadingDone.
     */
    private void startPercentAnimation() {
        // ObjectAnimator reaches the property through a setMovePercent(float) method on the view,
        // driving it from 0 to 1 at a constant rate.
        movePercentAnimator = ObjectAnimator.ofFloat(pv_one, "movePercent", 0, 1);
        movePercentAnimator.setDuration(6000);
        movePercentAnimator.setInterpolator(new LinearInterpolator());
        movePercentAnimator.start();

        // percentAnimator keeps ValueAnimator's default accelerate-decelerate interpolator, so the
        // label speeds up and slows down while the bar moves linearly; both start and end together
        // and agree at 3000 ms, when the label reads 50%.
        percentAnimator = ValueAnimator.ofInt(0, 100);
        percentAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int percent = (int) animation.getAnimatedValue();
                tv_percent.setText(percent + "%");
            }
        });
        // The end of the count is one of the two conditions checkLoadingDone waits on.
        percentAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                percentDone = true;
                checkLoadingDone();
            }
        });
        percentAnimator.setDuration(6000);
        percentAnimator.start();


        //两个同时动，然后闪3次，然后左边的keyboard动，然后右边的动，然后两个开始循环移动
        ObjectAnimator shotAnim_scaleX = ObjectAnimator.ofFloat(iv_shot, "ScaleX", 0, 1.1f, 1f);
        ObjectAnimator shotAnim_scaleY = ObjectAnimator.ofFloat(iv_shot, "ScaleY", 0, 1.1f, 1f);
        shotAnim_scaleX.setInterpolator(new LinearInterpolator());
        shotAnim_scaleY.setInterpolator(new LinearInterpolator());
        shotAnim_scaleX.setDuration(500);
        shotAnim_scaleY.setDuration(500);
        // Only the Y animator makes iv_shot visible, which is enough because the X and Y scales
        // start together; each pop goes from 0 past 1.1 back to 1 for a short overshoot.
        shotAnim_scaleY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                iv_shot.setVisibility(View.VISIBLE);
                super.onAnimationStart(animation);
            }
        });
        // With four integer keyframes over 200 ms, each of 0, 1 and 2 holds for about 67 ms and 3
        // appears only at the final frame, so the image blinks and ends visible.
        ValueAnimator shot_3_anim = ValueAnimator.ofInt(0, 1, 2, 3);
        shot_3_anim.setInterpolator(new LinearInterpolator());
        shot_3_anim.setDuration(200);
        shot_3_anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int time = (int) animation.getAnimatedValue();
                switch (time) {
                    case 0:
                        iv_shot.setVisibility(View.GONE);
                        break;
                    case 1:
                        iv_shot.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        iv_shot.setVisibility(View.GONE);
                        break;
                    case 3:
                        iv_shot.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        ObjectAnimator key_anim_scalex = ObjectAnimator.ofFloat(iv_keyboard, "ScaleX", 0, 1.1f, 1f);
        ObjectAnimator key_anim_scaley = ObjectAnimator.ofFloat(iv_keyboard, "ScaleY", 0, 1.1f, 1f);
        key_anim_scalex.setDuration(400);
        key_anim_scaley.setDuration(400);
        key_anim_scalex.setInterpolator(new LinearInterpolator());
        key_anim_scaley.setInterpolator(new LinearInterpolator());
        key_anim_scalex.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                iv_keyboard.setVisibility(View.VISIBLE);
                super.onAnimationStart(animator);
            }
        });
        // When the keyboard has finished popping in, the shot image is hidden for good; this end
        // listener is added beside the start listener above.
        key_anim_scalex.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                iv_shot.setVisibility(View.GONE);
                super.onAnimationEnd(animator);
            }
        });

        ObjectAnimator smile_anim_scalex = ObjectAnimator.ofFloat(iv_smile_face, "ScaleX", 0, 1.1f, 1f);
        ObjectAnimator smile_anim_scaley = ObjectAnimator.ofFloat(iv_smile_face, "ScaleY", 0, 1.1f, 1f);
        smile_anim_scalex.setDuration(400);
        smile_anim_scaley.setDuration(400);
        smile_anim_scalex.setInterpolator(new LinearInterpolator());
        smile_anim_scaley.setInterpolator(new LinearInterpolator());
        smile_anim_scalex.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                iv_smile_face.setVisibility(View.VISIBLE);
                super.onAnimationStart(animation);
            }
        });

        // The two paths are mirrored: the smile moves up 5 dp first while the keyboard moves down,
        // so they bob in counterphase. Each cycle is 2000 ms and repeats until checkLoadingDone
        // cancels the set.
        ObjectAnimator smile_anim_trans = ObjectAnimator.ofFloat(iv_smile_face,
                "TranslationY", 0, -ToolUtils.dp2px(this, 5), 0, ToolUtils.dp2px(this, 5), 0);
        ObjectAnimator key_anim_trans = ObjectAnimator.ofFloat(iv_keyboard,
                "TranslationY", 0, ToolUtils.dp2px(this, 5), 0, -ToolUtils.dp2px(this, 5), 0);
        smile_anim_trans.setRepeatMode(ValueAnimator.RESTART);
        key_anim_trans.setRepeatMode(ValueAnimator.RESTART);
        smile_anim_trans.setInterpolator(new LinearInterpolator());
        key_anim_trans.setInterpolator(new LinearInterpolator());
        smile_anim_trans.setRepeatCount(ValueAnimator.INFINITE);
        key_anim_trans.setRepeatCount(ValueAnimator.INFINITE);
        smile_anim_trans.setDuration(2000);
        key_anim_trans.setDuration(2000);

        // playTogether(a, b) makes b start with a, and playSequentially chains the first animator
        // of each pair, so the partners ride along: shot pop 500 ms, blink 200 ms, keyboard pop
        // 400 ms, smile pop 400 ms, then both images bob from about 1500 ms on.
        set = new AnimatorSet();
        set.playTogether(shotAnim_scaleX, shotAnim_scaleY);
        set.playTogether(key_anim_scalex, key_anim_scaley);
        set.playTogether(smile_anim_scalex, smile_anim_scaley);
        set.playTogether(smile_anim_trans, key_anim_trans);
        set.playSequentially(shotAnim_scaleX, shot_3_anim, key_anim_scalex, smile_anim_scalex, smile_anim_trans);
        // Because the bobbing repeats infinitely, the set never ends by itself; only the cancel
        // calls in checkLoadingDone or onDestroy stop it.
        set.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HandlerUtils.cancel(handler);
        // Listeners go first, as in checkLoadingDone, so that cancelling does not end the count and
        // show the ad after the user has left. The listener is dropped so the stored ad holds no
        // reference to this activity.
        if (set != null) {
            set.removeAllListeners();
            set.cancel();
        }
        if (percentAnimator != null) {
            percentAnimator.removeAllListeners();
            percentAnimator.cancel();
        }
        if (movePercentAnimator != null) {
            movePercentAnimator.removeAllListeners();
            movePercentAnimator.cancel();
        }
        if (mInterstitialAd != null) {
            mInterstitialAd.setAdListener(null);
        }
    }

    private void initView() {
        pv_one = findViewById(R.id.pv_one);
        iv_shot = findViewById(R.id.iv_shot);
        iv_keyboard = findViewById(R.id.iv_keyboard);
        iv_smile_face = findViewById(R.id.iv_smile_face);
        iv_middle = findViewById(R.id.iv_middle);
        tv_percent = findViewById(R.id.tv_percent);
        tv_apply = findViewById(R.id.tv_apply);
        mLoadingLayout = findViewById(R.id.ll_open_loading_layout);
        initBg();
    }

    private void loadFullScreenAd() {
        // Built on the application context and stored in the ApplicationContext singleton, so the
        // ad object can outlive this activity.
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId(getString(R.string.ad_id));
        // Handed on, so that ContentActivity shows it if it is still loaded.
        ApplicationContext.getInstance().setAdmobInterstitialAd(mInterstitialAd);
        AdListener mAdListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.d(TAG, "onAdLoaded: ");
                if (mInterstitialAd != null) {
                    // Loading alone does not show the ad: checkLoadingDone shows it here only if
                    // the count has already ended, and otherwise the counter's end listener does
                    // it later.
                    adOK = true;
                    checkLoadingDone();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.d(TAG, "onAdFailedToLoad: ");
            }

            @Override
            public void onAdClosed() {
            }
        };
        mInterstitialAd.setAdListener(mAdListener);
        // Requests from the listed devices receive AdMob test ads instead of live ones.
        AdRequest newRequest = new AdRequest.Builder()
                .addTestDevice("6E95FFD03FF0EE5B5431BB65084122FF")
                .addTestDevice("2E05D232ED7CC5F18D27A33A5D4704C7")
                .addTestDevice("1CFCDB2EC109F69AE0235D723FAB2274")
                .addTestDevice("8538785DF9C6BC16BC47B0BCCC20F2B5")
                .addTestDevice("BCCA74911B3632DA33E962EDCB02C80D")
                .addTestDevice("A2321DDB5D43909BCF60BD8055AE6D33")
                .addTestDevice("245BEAF0076C8D862AE3AB2870393C53")
                .build();
        mInterstitialAd.loadAd(newRequest);
    }

    private void initStatusBar() {
        ToolUtils.setTransparentBar(mContext, null);
    }

    /**
     * 初始化背景
     */
    private void initBg() {
        ImageView blurImageView = findViewById(R.id.blur_background);
        // The blur path is taken only above JELLY_BEAN_MR1, that is from API 18; older devices and
        // a failed decode both get theme_preview_img without blur.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Bitmap mBackground = BitmapFactory.decodeResource(getResources(),
                    R.drawable.theme);
            if (null != mBackground) {
                blurImageView.setImageBitmap(BlurBitmapUtil.blurBitmap(mContext, mBackground, 25));
            } else {
                blurImageView.setImageResource(R.drawable.theme_preview_img);
            }
        } else {
            blurImageView.setImageResource(R.drawable.theme_preview_img);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on each resume, so coming back from the Play Store after installing switches
        // the button to apply without restarting this screen.
        hasInstallMainApp = ToolUtils.checkAppInstalled(mContext, APP_ID);
        checkActionBtnState();
    }

    /**
     * 检查底部按钮的状态
     */
    private void checkActionBtnState() {
        // Each call replaces the click listener, so the button holds exactly one of the two
        // actions.
        if (hasInstallMainApp) {
            tv_apply.setText(mContext.getResources().getString(R.string.apply).toUpperCase());
            tv_apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyTheme();
                }
            });
        } else {
            tv_apply.setText(mContext.getResources().getString(R.string.install_now));
            tv_apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadApp(MainActivity.this, APP_ID);
                }
            });
        }
    }

    /**
     * 直接尝试启动主程序
     */
    private void applyTheme() {
        try {
            // Launched by an action string, not by KEY_BOARD_MAIN_ACTIVITY_CLS; if no app handles
            // it, startActivity throws and the exception is only printed, so the tap has no
            // visible effect.
            Intent mIntent = new Intent("com.vivi.android.keyboard.ui.keyboardMain");
            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The keyboard app receives this app's own package name under "package_emoji".
            mIntent.putExtra("package_emoji", getPackageName());

            startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到Play下载Keyboard
     */
    private static void downloadApp(Context mContext, String packageName) {
        try {
            // %3D and %26 are the encoded = and &, so the whole utm string stays inside the single
            // referrer parameter of the store URL.
            String url = "market://details?id=" + packageName + "&referrer=" +
                    "utm_source%3Demoji_app" + "%26" + "utm_campaign%3Demoji_app<><><>";
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            // NEW_TASK is set because the method is static and takes any Context, which need not
            // be an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            try {
                String url = "https://play.google.com/store/apps/details?id=" + packageName + "&referrer=" +
                        "utm_source%3Demoji_app" + "%26" + "utm_campaign%3Demoji_app<><><>";
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } catch (Exception e1) {
                Toast.makeText(mContext, "Error !", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Called when the counter ends and when the ad loads. The ad is shown only on the call where
     * both flags are already true. Listeners are removed before cancel() because cancel reports
     * onAnimationEnd, which would set percentDone and re-enter checkLoadingDone.
     */
    private void checkLoadingDone() {
        // Example: the ad loads at 4000 ms, and that call does nothing; at 7000 ms, after the 1000
        // ms delay plus the 6000 ms count, the end listener finds both flags set, shows the ad and
        // hides the layout.
        if (percentDone && adOK) {
            if (set != null) {
                set.removeAllListeners();
                set.cancel();
            }
            if (percentAnimator != null) {
                percentAnimator.removeAllListeners();
                percentAnimator.cancel();
            }
            if (movePercentAnimator != null) {
                movePercentAnimator.removeAllListeners();
                movePercentAnimator.cancel();
            }
            if (mInterstitialAd != null) {
                mInterstitialAd.show();
            }
            mLoadingLayout.setVisibility(View.GONE);
        }
        // Also runs right after the first branch, repeating the cancels on animators whose
        // listeners are already gone; when only the count has ended it hides the layout without an
        // ad, and a later onAdLoaded reaches the first branch and shows the ad then.
        if (percentDone) {
            if (set != null) {
                set.removeAllListeners();
                set.cancel();
            }
            if (percentAnimator != null) {
                percentAnimator.removeAllListeners();
                percentAnimator.cancel();
            }
            if (movePercentAnimator != null) {
                movePercentAnimator.removeAllListeners();
                movePercentAnimator.cancel();
            }
            mLoadingLayout.setVisibility(View.GONE);
        }
    }
}
