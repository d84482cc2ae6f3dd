/*
 * Stand-in for the Google Mobile Ads SDK (not served by any registry here): only the members the app
 * calls. An interstitial loads at once; show() covers the screen with a plain grey box and reports
 * it shown, then dismissed when the user closes it, as a test ad unit does.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAd {
    private FullScreenContentCallback fullScreenContentCallback;

    private InterstitialAd() {
    }

    /** Loads at once: onAdLoaded is posted to the main thread, as the SDK calls it there. */
    public static void load(Context context, String adUnitId, AdRequest adRequest, final InterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdLoaded(new InterstitialAd());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    /**
     * Shows the ad as a full-screen grey box and reports it shown; when the user closes it (Back),
     * reports it dismissed.
     */
    public void show(Activity activity) {
        final FullScreenContentCallback callback = fullScreenContentCallback;
        Dialog ad = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        View box = new View(activity);
        box.setBackgroundColor(0xFFE0E0E0);
        ad.setContentView(box);
        ad.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callback != null) callback.onAdDismissedFullScreenContent();
            }
        });
        ad.show();
        if (callback != null) callback.onAdShowedFullScreenContent();
    }
}
