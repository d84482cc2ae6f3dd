/*
 * Sets the header title, loads or hides the ad banner depending on the stored pro flag, then loads
 * WebServices.calinfo into the WebView.
 */
package com.velneza.worldcupcalendar.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.velneza.worldcupcalendar.R;
import com.velneza.worldcupcalendar.utilss.PreferenceManager;
import com.velneza.worldcupcalendar.utilss.WebServices;

/**
 * Opened by the home's info tile: the competition history page in a WebView, with the banner.
 */
public class InfoActivity extends AppCompatActivity {
    private PreferenceManager preferenceManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        // The application context lives longer than the activity, and PreferenceManager only needs
        // it to read the pro flag.
        preferenceManager = new PreferenceManager(getApplicationContext());
        TextView titleTxt = (TextView) findViewById(R.id.headerTitle);
        titleTxt.setText(getResources().getString(R.string.INFO_HISTORY_TITLE));
        AdView mAdView = (AdView) findViewById(R.id.bannerView);
        // Without the pro flag the banner requests an ad. With it the view becomes GONE, so it
        // takes no space.
        if (preferenceManager.getIsPro() == false) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
        }
        WebView webView = (WebView) findViewById(R.id.infoWebView);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing links
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(WebServices.calinfo);
    }
}
