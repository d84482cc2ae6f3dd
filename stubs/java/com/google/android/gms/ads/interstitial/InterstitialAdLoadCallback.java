/*
 * Stand-in for the Google Mobile Ads SDK (not served by any registry here): only the members the app
 * calls. Ads load at once and show nothing; show() reports shown, then (rewarded) the reward, then
 * dismissed, as a test ad unit does.
 */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
