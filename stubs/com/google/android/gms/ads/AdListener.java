package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's listener (no ad service is reached here): the callbacks that
 * InterstitialAd reports, each doing nothing unless overridden.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
