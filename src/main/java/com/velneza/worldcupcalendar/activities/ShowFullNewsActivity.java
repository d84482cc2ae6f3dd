/*
 * Shows one news item received through the launching intent: its title, description, formatted
 * publish date and image, under a header text from a separate extra. Tapping the read-full-article
 * view opens NewsSummmaryActivity with the item's link and title. A banner ad loads only for
 * non-pro users.
 */
package com.velneza.worldcupcalendar.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.velneza.worldcupcalendar.GetSet.RssFeedModel;
import com.velneza.worldcupcalendar.R;
import com.velneza.worldcupcalendar.utilss.PreferenceManager;
import com.velneza.worldcupcalendar.utilss.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ShowFullNewsActivity extends Activity {
    TextView desc,redfullarticle,date,headerTitle,newsTitle;
    private ImageView newsimg;
    RssFeedModel rssFeedModel;
    private PreferenceManager preferenceManager;

    /**
     * Parses feed dates that end in a literal GMT. Locale.US makes English day and month names
     * parse whatever the device language.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_full_news);
        // The zone is set before setViews parses the date, so the time is read as GMT and not in
        // the device's zone.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        // Must come before setViews, which writes into the views this call looks up.
        getViews();
        headerTitle.setText(getIntent().getStringExtra("title_h"));
        // The caller must put a RssFeedModel under "MyClass". setViews, the click listener and the
        // logs below all read it.
        rssFeedModel = (RssFeedModel)getIntent().getParcelableExtra("MyClass");
        setViews();
        redfullarticle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), NewsSummmaryActivity.class)
                        .putExtra("url", rssFeedModel.link)
                        .putExtra("title", rssFeedModel.title);
                startActivity(intent);
            }
        });

        Log.e("rssFeedModel", "url:" + rssFeedModel.url);
        Log.e("rssFeedModel", "date:" + rssFeedModel.date);
        Log.e("rssFeedModel", "title:" + rssFeedModel.title);
        Log.e("rssFeedModel", "description:" + rssFeedModel.description);

    }

    private void setViews() {
        desc.setText(rssFeedModel.description);
        Date date1;
        try {
            // If parsing fails, the stack trace is printed and the date view keeps its layout
            // text. The title and image are still set.
            date1 = simpleDateFormat.parse(rssFeedModel.date);
            date.setText(Utils.getInstance().getStringFornewsDate(date1));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        newsTitle.setText(rssFeedModel.title);
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.mipmap.ic_launcher);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        // The launcher icon shows while the image loads. DiskCacheStrategy.ALL keeps both the
        // original and the resized image on disk.
        Glide.with(getApplicationContext()).load(rssFeedModel.url).apply(requestOptions).into(newsimg);

    }

    private void getViews() {
        preferenceManager=new PreferenceManager(getApplicationContext());
        AdView mAdView = findViewById(R.id.bannerView);

        if (!preferenceManager.getIsPro()){
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }else {
            mAdView.setVisibility(View.GONE);
        }
        desc=findViewById(R.id.desc);
        redfullarticle=findViewById(R.id.redfullarticle);
        date=findViewById(R.id.date);
        headerTitle=findViewById(R.id.headerTitle);
        newsTitle=findViewById(R.id.newsTitle);
        newsimg=findViewById(R.id.newsimg);
    }
}
