/*
 * Lays out a screen of 32 image views, each of which opens CurrentTeamMatches for one team, and
 * shows a banner ad unless the stored pro flag is set. onCreate binds every view first, then sets
 * the header text and attaches the click listeners, because both of those steps dereference fields
 * that only getViews fills. It also starts an asynchronous GET to WebServices.groupteampoints. On
 * a successful response, the raw body text is written to the "My" shared preferences under the
 * Utils.teamposints key, and on failure nothing is written. The only state shared between the UI
 * thread and the network callback is the sharedpreferences field.
 */
package com.velneza.worldcupcalendar.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.velneza.worldcupcalendar.R;
import com.velneza.worldcupcalendar.utilss.PreferenceManager;
import com.velneza.worldcupcalendar.utilss.Utils;
import com.velneza.worldcupcalendar.utilss.WebServices;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Each team is identified to the next screen only by the string index sent in the "team" extra,
 * and the layout supplies one ImageView per team.
 */
public class TeamsActivity extends BaseActivity {

    private TextView headerTitle;
    /**
     * Each of these 32 fields is set in getViews and given a listener in clickListners, so adding
     * a team means touching the layout, getViews and clickListners together.
     */
    private ImageView img_ru, img_sa, img_eg, img_uy, img_pt, img_es, img_ma, img_ir, img_fr, img_au, img_pe,
            img_dk, img_is, img_hr, img_ng, img_br, img_ch, img_cr, img_rs, img_de, img_mx, img_se, img_kr,
            img_be, img_pa, img_en, img_pl, img_tn, img_sn, img_co, img_jp, img_ar;
    /**
     * Built in getViews and read there only to decide whether the banner ad loads.
     */
    private PreferenceManager preferenceManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teams);

        // This must come before the next two lines, because headerTitle and the image fields are
        // null until it runs and both steps would throw otherwise.
        getViews();
        headerTitle.setText(getResources().getString(R.string.Countries));
        clickListners();

        // Runs on every onCreate, so recreating the activity issues a fresh request and overwrites
        // the cached points again on success.
        getTeamPOsints();
    }

    /**
     * Assigned inside the network callback rather than in onCreate, so it stays null until the
     * first response arrives.
     */
    private SharedPreferences sharedpreferences;
    /**
     * Fires the request and returns at once; the result is not shown on this screen but only saved
     * for later reads of the same preferences key.
     */
    public void getTeamPOsints() {
        String url = WebServices.groupteampoints ;
        // A new client is built on each call, so nothing such as a connection pool or cache is
        // shared between calls.
        OkHttpClient client = new OkHttpClient();
        // The "cache-control: no-cache" header asks intermediaries not to serve a cached copy, so
        // each call should reach the server for current points.
        Request request = new Request.Builder()
                .url(url)
                .get()
                .addHeader("cache-control", "no-cache")
                .addHeader("postman-token", "aa453ec7-a67b-c0f3-83e7-b90082c3a561")
                .build();

        // enqueue runs the callbacks on an OkHttp worker thread, not the main thread, so neither
        // callback here may touch views directly.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Cancelling marks the call done, and the stored points from any earlier success
                // are left as they were.
                call.cancel();
                // The loader is dismissed through the shared Utils singleton, which is the same
                // path taken on failure wherever a loader was shown before this fetch.
                Utils.getInstance().dismissProgressLoader();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // getSharedPreferences uses the activity's application-wide store named "My", so
                // any other screen opening "My" sees the value written here.
                sharedpreferences = getSharedPreferences("My", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                // string() reads the whole body into memory and closes it, so it can be consumed
                // only once per response. An error status keeps what was stored before.
                String str = response.body().string();
                // Only a 2xx status is stored; for example, a 500 reply still has its body read
                // above, but the previous cached text stays in place.
                if (response.isSuccessful()) {
                    editor.putString(Utils.teamposints, str);
                    // commit writes synchronously and blocks until the write is done, which is
                    // acceptable here because this callback is already off the main thread.
                    editor.commit();
                }

            }
        });
    }

    /**
     * Attaches one listener per image, each starting CurrentTeamMatches with a distinct "team"
     * value from "0" to "31" and no other extras.
     */
    private void clickListners() {
        img_ru.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index travels as a String extra ("0" here), so the receiving screen has to
                // read it with getStringExtra; getIntExtra would not find an int and would return
                // its default.
                startActivity(new Intent(getApplicationContext(), CurrentTeamMatches.class).putExtra("team","0"));
            }
        });
        img_sa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), CurrentTeamMatches.class).putExtra("team","1"));
            }
        });
        img_eg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), CurrentTeamMatches.class).putExtra("team","2"));
            }
        });
        img_uy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), CurrentTeamMatches.class).putExtra("team","3"));
            }
        });
        img_pt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), CurrentTeamMatches.class).putExtra("team","4"));
            }
        });
        img_es.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), CurrentTeamMatches.class).putExtra("team","5"));
            }
        });
        img_ma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), CurrentTeamMatches.class).putExtra("team","6"));
            }
        });
        img_ir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), CurrentTeamMatches.class).putExtra("team","7"));
            }
        });
        img_fr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), CurrentTeamMatches.class).putExtra("team","8"));
            }
        });
        img_au.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), CurrentTeamMatches.class).putExtra("team","9"));
            }
        });
        img_pe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), CurrentTeamMatches.class).putExtra("team","10"));
            }
        });
        img_dk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), CurrentTeamMatches.class).putExtra("team","11"));
            }
        });
        // The indices follow this listener order, not the field order, so img_ar sends "12" even
        // though it is declared and bound last.
        img_ar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example, a tap on img_ar launches CurrentTeamMatches with team = "12", and a
                // tap on img_is, set next, sends "13".
                startActivity(new Intent(getApplicationContext(), CurrentTeamMatches.class).putExtra("team","12"));
            }
        });
        img_is.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), CurrentTeamMatches.class).putExtra("team","13"));
            }
        });
        img_hr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), CurrentTeamMatches.class).putExtra("team","14"));
            }
        });
        img_ng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), CurrentTeamMatches.class).putExtra("team","15"));
            }
        });
        img_br.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), CurrentTeamMatches.class).putExtra("team","16"));
            }
        });
        img_ch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), CurrentTeamMatches.class).putExtra("team","17"));
            }
        });
        img_cr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), CurrentTeamMatches.class).putExtra("team","18"));
            }
        });
        img_rs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), CurrentTeamMatches.class).putExtra("team","19"));
            }
        });
        img_de.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), CurrentTeamMatches.class).putExtra("team","20"));
            }
        });
        img_mx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), CurrentTeamMatches.class).putExtra("team","21"));
            }
        });
        img_se.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), CurrentTeamMatches.class).putExtra("team","22"));
            }
        });
        img_kr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), CurrentTeamMatches.class).putExtra("team","23"));
            }
        });
        img_be.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), CurrentTeamMatches.class).putExtra("team","24"));
            }
        });
        img_pa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), CurrentTeamMatches.class).putExtra("team","25"));
            }
        });
        // From here the order differs from getViews as well: img_tn sends "26", img_en sends "27"
        // and img_pl sends "28".
        img_tn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), CurrentTeamMatches.class).putExtra("team","26"));
            }
        });
        img_en.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), CurrentTeamMatches.class).putExtra("team","27"));
            }
        });
        img_pl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), CurrentTeamMatches.class).putExtra("team","28"));
            }
        });
        img_sn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), CurrentTeamMatches.class).putExtra("team","29"));
            }
        });
        img_co.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), CurrentTeamMatches.class).putExtra("team","30"));
            }
        });
        img_jp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), CurrentTeamMatches.class).putExtra("team","31"));
            }
        });
    }

    /**
     * Binds every view by id; if a listed id were missing from activity_teams, its field would
     * stay null and clickListners would throw when it reached that field.
     */
    private void getViews() {
        headerTitle = (TextView) findViewById(R.id.headerTitle);
        img_ru = (ImageView) findViewById(R.id.img_ru);
        img_sa = (ImageView) findViewById(R.id.img_sa);
        img_eg = (ImageView) findViewById(R.id.img_eg);
        img_uy = (ImageView) findViewById(R.id.img_uy);
        img_pt = (ImageView) findViewById(R.id.img_pt);
        img_es = (ImageView) findViewById(R.id.img_es);
        img_ma = (ImageView) findViewById(R.id.img_ma);
        img_ir = (ImageView) findViewById(R.id.img_ir);
        img_fr = (ImageView) findViewById(R.id.img_fr);
        img_au = (ImageView) findViewById(R.id.img_au);
        img_pe = (ImageView) findViewById(R.id.img_pe);
        img_dk = (ImageView) findViewById(R.id.img_dk);
        img_is = (ImageView) findViewById(R.id.img_is);
        img_hr = (ImageView) findViewById(R.id.img_hr);
        img_ng = (ImageView) findViewById(R.id.img_ng);
        img_br = (ImageView) findViewById(R.id.img_br);
        img_ch = (ImageView) findViewById(R.id.img_ch);
        img_cr = (ImageView) findViewById(R.id.img_cr);
        img_rs = (ImageView) findViewById(R.id.img_rs);
        img_de = (ImageView) findViewById(R.id.img_de);
        img_mx = (ImageView) findViewById(R.id.img_mx);
        img_se = (ImageView) findViewById(R.id.img_se);
        img_kr = (ImageView) findViewById(R.id.img_kr);
        img_be = (ImageView) findViewById(R.id.img_be);
        img_pa = (ImageView) findViewById(R.id.img_pa);
        img_en = (ImageView) findViewById(R.id.img_en);
        img_tn = (ImageView) findViewById(R.id.img_tn);
        img_pl = (ImageView) findViewById(R.id.img_pl);
        img_sn = (ImageView) findViewById(R.id.img_sn);
        img_co = (ImageView) findViewById(R.id.img_co);
        img_jp = (ImageView) findViewById(R.id.img_jp);
        img_ar = (ImageView) findViewById(R.id.img_ar);

        // The application context is used so that the manager does not hold a reference to this
        // activity.
        preferenceManager = new PreferenceManager(getApplicationContext());

        // The banner is always looked up, but a request is made only for non-pro users, so pro
        // users never trigger an ad load.
        AdView mAdView = (AdView) findViewById(R.id.bannerView);
        if (!preferenceManager.getIsPro()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }else {
            // GONE removes the banner from layout entirely, so the space it would have taken is
            // given to the other views instead of being left blank.
            mAdView.setVisibility(View.GONE);
        }
    }
}
