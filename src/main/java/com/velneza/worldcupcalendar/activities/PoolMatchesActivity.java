/*
 * Shows the matches of one pool, chosen by the "id" intent extra, from group data cached in shared
 * preferences under Utils.groupdata. The id, a string from "0" to "7", picks both the header
 * title, pool A to H, and the key of the JSON array to read. setdata builds SingleMatchDetail rows
 * from that cache and binds them at once, then getTeamPOsints fetches team points in the
 * background and only stores the response under Utils.teamposints; nothing in this activity reads
 * it back.
 */
package com.velneza.worldcupcalendar.activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.velneza.worldcupcalendar.GetSet.SingleMatchDetail;
import com.velneza.worldcupcalendar.R;
import com.velneza.worldcupcalendar.adapter.MatcheDetailAdapter;
import com.velneza.worldcupcalendar.utilss.PreferenceManager;
import com.velneza.worldcupcalendar.utilss.Utils;
import com.velneza.worldcupcalendar.utilss.WebServices;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PoolMatchesActivity extends Activity {
    Date startDate, endDate;
    private TextView headerTitle;
    private String idGroup;
    private List<SingleMatchDetail> arryMatches, arryMatches_dupli;
    private RecyclerView recylerforteams;

    private MatcheDetailAdapter matcheDetailAdapter;
    private SharedPreferences sharedpreferences;
    private PreferenceManager preferenceManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_detail);

        arryMatches = new ArrayList<>();
        Utils.getInstance().setActivity(this);
        arryMatches_dupli = new ArrayList<>();
        idGroup = getIntent().getStringExtra("id");
        recylerforteams = (RecyclerView) findViewById(R.id.recylerforteams);

        headerTitle = (TextView) findViewById(R.id.headerTitle);

        // Each id sets one pool title; an id outside "0" to "7" leaves the header as the layout
        // set it, and a missing extra leaves idGroup null, so this call throws a
        // NullPointerException.
        if (idGroup.equalsIgnoreCase("0")) {
            headerTitle.setText(getResources().getString(R.string.TEAMDATA_POOL_A));

        }
        if (idGroup.equalsIgnoreCase("1")) {
            headerTitle.setText(getResources().getString(R.string.TEAMDATA_POOL_B));

        }
        if (idGroup.equalsIgnoreCase("2")) {
            headerTitle.setText(getResources().getString(R.string.TEAMDATA_POOL_C));

        }
        if (idGroup.equalsIgnoreCase("3")) {
            headerTitle.setText(getResources().getString(R.string.TEAMDATA_POOL_D));

        }

        if (idGroup.equalsIgnoreCase("4")) {
            headerTitle.setText(getResources().getString(R.string.TEAMDATA_POOL_E));

        }

        if (idGroup.equalsIgnoreCase("5")) {
            headerTitle.setText(getResources().getString(R.string.TEAMDATA_POOL_F));

        }

        if (idGroup.equalsIgnoreCase("6")) {
            headerTitle.setText(getResources().getString(R.string.TEAMDATA_POOL_G));

        }

        if (idGroup.equalsIgnoreCase("7")) {
            headerTitle.setText(getResources().getString(R.string.TEAMDATA_POOL_H));

        }


        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recylerforteams.setLayoutManager(layoutManager);
        setdata();
        getTeamPOsints();
    }

    /**
     * Loads or hides the banner ad, then reads the cached group JSON, an object keyed by group id
     * such as "0" whose array elements carry the fields d, hi, ai, r and v, and turns each element
     * into a SingleMatchDetail tagged with the group id.
     */
    private void setdata() {
        sharedpreferences = getSharedPreferences("My", Context.MODE_PRIVATE);
        SingleMatchDetail matcheDetail;
        preferenceManager = new PreferenceManager(getApplicationContext());
        List<SingleMatchDetail> arryMatches_new = new ArrayList<>();
        AdView mAdView = (AdView) findViewById(R.id.bannerView);
        if (preferenceManager.getIsPro() == false) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
        }
        String response = sharedpreferences.getString(Utils.groupdata, "");
        // With no cached data the adapter is still set, over an empty list.
        if (!response.equalsIgnoreCase("")) {
            try {
                JSONObject mainobj = new JSONObject(response);

                // getJSONArray throws when the group key is absent, so no rows are built; an error
                // inside the loop keeps the rows added before it.
                JSONArray jsonArray = mainobj.getJSONArray(idGroup);
                for (int j = 0; j < jsonArray.length(); j++) {
                    matcheDetail = new SingleMatchDetail();
                    JSONObject jsonObject = jsonArray.getJSONObject(j);
                    matcheDetail.setD(Utils.getInstance().getDate(jsonObject.getString("d")));
                    matcheDetail.setHi(jsonObject.getString("hi"));
                    matcheDetail.setAi(jsonObject.getString("ai"));
                    matcheDetail.setR(jsonObject.getString("r"));
                    matcheDetail.setV(jsonObject.getString("v"));
                    matcheDetail.setGroup(idGroup);
                    arryMatches_new.add(matcheDetail);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        arryMatches = arryMatches_new;
        // Both fields refer to the same list object, not to copies.
        arryMatches_dupli = arryMatches_new;
        matcheDetailAdapter = new MatcheDetailAdapter(getApplicationContext(), arryMatches);
        recylerforteams.setAdapter(matcheDetailAdapter);
    }

    /**
     * Requests team points with OkHttp's enqueue, so the callback runs on an OkHttp worker thread
     * rather than the UI thread; the response is only cached, and the list shown here is not
     * refreshed.
     */
    public void getTeamPOsints() {

        String url = WebServices.groupteampoints;
        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url(url)
                .get()
                .addHeader("cache-control", "no-cache")
                .addHeader("postman-token", "aa453ec7-a67b-c0f3-83e7-b90082c3a561")
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On failure the call is cancelled and the shared progress loader is dismissed;
                // the cached value is left as it was.
                call.cancel();
                Utils.getInstance().dismissProgressLoader();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reopens the same "My" preferences file that setdata reads.
                sharedpreferences = getSharedPreferences("My", Context.MODE_PRIVATE);
                SharedPreferences.Editor prefsEditor = sharedpreferences.edit();
                // onResponse is called for any HTTP status, so only a successful body is stored.
                // string() reads the whole body and closes it, and commit writes synchronously on
                // this worker thread.
                String str = response.body().string();
                if (response.isSuccessful()) {
                    prefsEditor.putString(Utils.teamposints, str);
                    prefsEditor.commit();
                }

            }
        });
    }


}
