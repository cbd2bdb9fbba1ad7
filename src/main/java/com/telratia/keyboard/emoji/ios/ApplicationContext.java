/*
 * Application subclass that publishes itself through a static accessor, sets up the shared image
 * loader once at process start, and holds an interstitial ad that other screens read through the
 * getter and show.
 */
package com.telratia.keyboard.emoji.ios;

import android.app.Application;

import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class ApplicationContext extends Application {
    private static ApplicationContext sInstance;
    private InterstitialAd mAdmobInterstitialAd;
    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else so getInstance returns this object to any screen; it
        // returns null only before onCreate has run.
        sInstance = this;
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .threadPoolSize(3)
                .memoryCache(new WeakMemoryCache())
                .threadPriority(Thread.NORM_PRIORITY - 1)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .memoryCacheSizePercentage(10)
                .build();
        // Initialising here means the loader is ready before any adapter calls displayImage.
        ImageLoader.getInstance()
                .init(config);
    }

    public static ApplicationContext getInstance() {
        return sInstance;
    }

    public InterstitialAd getAdmobInterstitialAd() {
        return mAdmobInterstitialAd;
    }

    public void setAdmobInterstitialAd(InterstitialAd mAdmobInterstitialAd) {
        this.mAdmobInterstitialAd = mAdmobInterstitialAd;
    }
}
