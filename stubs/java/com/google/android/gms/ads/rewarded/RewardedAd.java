/*
 * Stand-in for the Google Mobile Ads SDK (not served by any registry here): only the members the app
 * calls. Ads load at once and show nothing; show() reports shown, then (rewarded) the reward, then
 * dismissed, as a test ad unit does. An ad shows once: showing it again reports a failure to show.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public class RewardedAd {
    private FullScreenContentCallback fullScreenContentCallback;
    private boolean shown;

    private RewardedAd() {
    }

    /** Loads at once: onAdLoaded is posted to the main thread, as the SDK calls it there. */
    public static void load(Context context, String adUnitId, AdRequest adRequest, final RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdLoaded(new RewardedAd());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    /**
     * Reports the ad shown, the reward earned, then the ad dismissed, on the main thread; an ad
     * shown before reports only a failure to show.
     */
    public void show(Activity activity, final RewardedAdCallback rewardedAdCallback) {
        final FullScreenContentCallback callback = fullScreenContentCallback;
        final boolean again = shown;
        shown = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (again) {
                    if (callback != null) {
                        callback.onAdFailedToShowFullScreenContent(new AdError());
                    }
                    return;
                }
                if (callback != null) {
                    callback.onAdShowedFullScreenContent();
                }
                rewardedAdCallback.onUserEarnedReward(new RewardItem());
                if (callback != null) {
                    callback.onAdDismissedFullScreenContent();
                }
            }
        });
    }
}
