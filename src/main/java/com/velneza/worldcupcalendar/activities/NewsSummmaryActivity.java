/*
 * Shows one news article in a WebView, with the header title and page address taken from the
 * launching intent's "title" and "url" extras. A toast warns when InternetHelper reports no
 * connection, but the page load is still attempted. The banner ad loads unless the pro flag is
 * set.
 */
package com.velneza.worldcupcalendar.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.velneza.worldcupcalendar.R;
import com.velneza.worldcupcalendar.utilss.InternetHelper;
import com.velneza.worldcupcalendar.utilss.PreferenceManager;

public class NewsSummmaryActivity extends Activity {
    String  internetConnection ;
    Boolean isInternet;
    private PreferenceManager preferenceManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen);
        WebView webView = (WebView) findViewById(R.id.tw__web_view);
        String title = null;
        preferenceManager = new PreferenceManager(getApplicationContext());
        internetConnection = getResources().getString(R.string.NO_CONNECTION_TITLE) + " " + getResources().getString(R.string.CONNECTION_REQUIRED_MESSAGE);
        isInternet = InternetHelper.isInternetConnected(NewsSummmaryActivity.this);
        if (!isInternet) {
            Toast.makeText(NewsSummmaryActivity.this, internetConnection, Toast.LENGTH_SHORT).show();
        }
        TextView titleTxt = (TextView) findViewById(R.id.headerTitle);
        title = getIntent().getStringExtra("title");
        titleTxt.setText(title);
        // Long titles are cut to two lines with an ellipsis at the end.
        titleTxt.setMaxLines(2);
        titleTxt.setEllipsize(TextUtils.TruncateAt.END);
        AdView mAdView = (AdView) findViewById(R.id.bannerView);
        if (preferenceManager.getIsPro() == false) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
        }
        String url = getIntent().getStringExtra("url");
        Log.e("WebView","Url:"+url);
        // The request-based error callback forwards to the older overload, whose body is empty, so
        // load errors show no message.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                onReceivedError(view,error.getErrorCode(),error.getDescription().toString(),request.getUrl().toString());
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }
        });
        webView.loadUrl(url);
    }

}
