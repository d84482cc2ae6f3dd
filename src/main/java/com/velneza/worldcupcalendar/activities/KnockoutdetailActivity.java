/*
 * Shows the knockout-stage fixtures in a sticky-header list, read from a JSON string cached in the
 * "My" preferences file under Utils.knocoutdata. onCreate renders whatever is cached straight
 * away. A swipe-to-refresh fetches the JSON over HTTP, stores a successful body, and then runs the
 * same parse again. Parsing reads the arrays keyed "8" to "12" in that order and tags each match
 * with a stage label and header. It then swaps in a new adapter on the UI thread and scrolls to a
 * row chosen by the "id" intent extra. A banner ad loads unless the user is pro.
 */
package com.velneza.worldcupcalendar.activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.velneza.worldcupcalendar.GetSet.SingleMatchDetailKnocOuts;
import com.velneza.worldcupcalendar.R;
import com.velneza.worldcupcalendar.adapter.KnocoutStagesAdapter;
import com.velneza.worldcupcalendar.utilss.PreferenceManager;
import com.velneza.worldcupcalendar.utilss.Utils;
import com.velneza.worldcupcalendar.utilss.WebServices;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class KnockoutdetailActivity extends Activity {
    StickyListHeadersListView sticky_knocouts;
    /**
     * Replaced as a whole by a freshly parsed list and never changed in place, so each adapter
     * built from it gets a complete list.
     */
    ArrayList<SingleMatchDetailKnocOuts> arrKnocoutdata = new ArrayList<>();
    private KnocoutStagesAdapter knocoutStagesAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView header;
    /**
     * Assigned only inside setKnockoutdata, yet the network callback writes through it, so
     * setKnockoutdata must run once before any refresh can finish.
     */
    private SharedPreferences sharedpreferences;
    /**
     * Set from the "id" extra in onCreate; after each load the values "9" to "12" pick a scroll
     * target.
     */
    private String idstr = "";
    private PreferenceManager preferenceManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knockoutdetail);
        Log.e(" Hlo", "KnockoutdetailActivity");

        sticky_knocouts = (StickyListHeadersListView) findViewById(R.id.sticky_knocouts);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        header = (TextView) findViewById(R.id.headerTitle);
        header.setText(getResources().getString(R.string.TEAMDATA_KNOCKOUTS));
        idstr = getIntent().getStringExtra("id");

        preferenceManager = new PreferenceManager(KnockoutdetailActivity.this);
        AdView mAdView = (AdView) findViewById(R.id.bannerView);

        // Pro users get the banner hidden instead of an ad request.
        if (!preferenceManager.getIsPro()) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
        }


        // Cached data is drawn before the refresh listener is attached, which also assigns
        // sharedpreferences before any network response can use it.
        setKnockoutdata();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getKnockoutdata();
            }
        });
    }

    private void getKnockoutdata() {

        // The loader is dismissed in both the failure and the response callback.
        Utils.getInstance().showProgressLoader();

        final String TAG = "okhttp3";
        String url = WebServices.knockoutapi;

        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url(url)
                .get()
                .addHeader("cache-control", "no-cache")
                .addHeader("postman-token", "aa453ec7-a67b-c0f3-83e7-b90082c3a561")
                .build();


        // enqueue returns at once, and both callbacks run on an OkHttp background thread, so any
        // view change has to go through runOnUiThread.
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request leaves the cache and the list as they were; only the loader and
                // the refresh spinner are cleared.
                call.cancel();
                Utils.getInstance().dismissProgressLoader();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.e(TAG, "response:" + response);
                Log.e(TAG, "response:" + response.message());
                // A successful body is stored before it is parsed, so a later launch can show it
                // without a network call. An error body leaves the cache as it was.
                String str = response.body().string();
                if (response.isSuccessful()) {
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString(Utils.knocoutdata, str);
                    editor.commit();
                }
                // Runs on the background thread and reads the cache back, so after a non-success
                // status the list is rebuilt from the previously stored body.
                Utils.getInstance().dismissProgressLoader();
                setKnockoutdata();
            }
        });
    }

    private void setKnockoutdata() {

        sharedpreferences = getSharedPreferences("My", Context.MODE_PRIVATE);
        String strKnockoutData = sharedpreferences.getString(Utils.knocoutdata, "");

        ArrayList<SingleMatchDetailKnocOuts> temparry = new ArrayList<>();

        // With nothing cached the method returns without touching the list or the adapter.
        if (!strKnockoutData.equalsIgnoreCase("")) {
            JSONObject jsonObj = null;
            try {
                jsonObj = new JSONObject(strKnockoutData);

                // Keys 8 to 12 are read in order, so the list holds all stages in that order and
                // matches with the same header stay adjacent. A missing key throws JSONException
                // and abandons the whole parse.
                for (int k = 8; k <= 12; k++) {

                    JSONArray jsonarray = jsonObj.getJSONArray(String.valueOf(k));
                    for (int i = 0; i < jsonarray.length(); i++) {
                        SingleMatchDetailKnocOuts objs = new SingleMatchDetailKnocOuts();
                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                        objs.setD(Utils.getInstance().getDate(jsonobject.getString("d")));
                        objs.setHi(jsonobject.getString("hi"));
                        objs.setAi(jsonobject.getString("ai"));
                        objs.setR(jsonobject.getString("r"));
                        objs.setV(jsonobject.getString("v"));

                        // Each key gets a group label and a header, mostly the same string. For k
                        // = 11 the group is TEAMDATA_POOL_THIRD but the header is trd4th, and for
                        // k = 8 the header is TEAMDATA_POOL_RO16.
                        if (k == 8) {
                            objs.setGroup(getResources().getString(R.string.Last_16));
                            objs.setStrHeadername(getResources().getString(R.string.TEAMDATA_POOL_RO16));
                        } else if (k == 9) {
                            objs.setGroup(getResources().getString(R.string.Quarter_Final));
                            objs.setStrHeadername(getResources().getString(R.string.Quarter_Final));
                        } else if (k == 10) {
                            objs.setGroup(getResources().getString(R.string.Semi_Final));
                            objs.setStrHeadername(getResources().getString(R.string.Semi_Final));
                        } else if (k == 11) {
                            objs.setGroup(getResources().getString(R.string.TEAMDATA_POOL_THIRD));
                            objs.setStrHeadername(getResources().getString(R.string.trd4th));
                        } else if (k == 12) {
                            objs.setGroup(getResources().getString(R.string.Final));
                            objs.setStrHeadername(getResources().getString(R.string.Final));
                        }
                        temparry.add(objs);
                    }
                }
                // The field is assigned only after all five arrays parse, so a partial result is
                // never shown.
                arrKnocoutdata = temparry;
                runOnUiThread(new Runnable() {
                    public void run() {
                        knocoutStagesAdapter = new KnocoutStagesAdapter(KnockoutdetailActivity.this, arrKnocoutdata);
                        sticky_knocouts.setAdapter(knocoutStagesAdapter);
                        swipeRefreshLayout.setRefreshing(false);
                        // Positions are fixed numbers, not derived from the parsed list: "12" and
                        // "11" scroll to row 15, "10" to 13, "9" to 8. Any other id, including
                        // "8", leaves the list at the top.
                        if (idstr.equalsIgnoreCase("12")) {
                            sticky_knocouts.smoothScrollToPosition(15);
                        } else if (idstr.equalsIgnoreCase("11")) {
                            sticky_knocouts.smoothScrollToPosition(15);
                        } else if (idstr.equalsIgnoreCase("10")) {
                            sticky_knocouts.smoothScrollToPosition(13);
                        } else if (idstr.equalsIgnoreCase("9")) {
                            sticky_knocouts.smoothScrollToPosition(8);
                        }
                    }
                });


            } catch (JSONException e) {
                // After a parse error the previous adapter stays in place and only the refresh
                // spinner stops.
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
            }
        }
    }
}
