/*
 * Shows tournament results in two tabs: group standings and knockout fixtures, each in a
 * sticky-header list inside its own pull-to-refresh layout. Both lists are built only from JSON
 * strings cached in the "My" shared preferences. onCreate first draws whatever is cached, then
 * fetches fresh copies with OkHttp. Each fetch saves a successful body under its preference key
 * and re-runs the matching parser, which rebuilds the model list and sets a new adapter on the UI
 * thread. Tapping a tab container switches which refresh layout is visible and recolours the tab
 * labels and icons.
 */
package com.velneza.worldcupcalendar.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.velneza.worldcupcalendar.GetSet.PointsDetail;
import com.velneza.worldcupcalendar.GetSet.ResultPointDetail;
import com.velneza.worldcupcalendar.GetSet.SingleMatchDetailKnocOuts;
import com.velneza.worldcupcalendar.R;
import com.velneza.worldcupcalendar.adapter.KnocoutStagesAdapter;
import com.velneza.worldcupcalendar.adapter.ResultsGroupPointsAdapter;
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

public class ResultsActivity extends FragmentActivity {

    StickyListHeadersListView sticky_result;
    private ResultsGroupPointsAdapter resultsGroupPointsAdapter;
    /**
     * Holds one entry per group. setPOints replaces it with a new list instead of changing the old
     * one in place.
     */
    ArrayList<ResultPointDetail> arrresultpointdetail = new ArrayList<>();
    ArrayList<SingleMatchDetailKnocOuts>arrKnocoutdata = new ArrayList<>();
    /**
     * Set only inside setPOints and setKnockoutdata. Both fetch callbacks write through this
     * field, so they depend on onCreate calling setPOints before either fetch starts.
     */
    private SharedPreferences sharedpreferences;
    private LinearLayout standing_container;
    private LinearLayout knockout_container;
    TextView title;
    ImageView groupstabbaricon;
    ImageView trophytabbaricon;
    TextView TEAMDATA_KNOCKOUTS ;
    TextView TITLESTRING_STANDINGS  ;
    StickyListHeadersListView sticky_knocouts;
    private KnocoutStagesAdapter resultsGroupPointsAdapterKnocout;
    /**
     * Refresh layout for the standings tab; pulling it runs getTeamPOsints. Only one of the two
     * refresh layouts is visible at a time.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    private SwipeRefreshLayout swipe_refresh_layout_knocknout;
    private PreferenceManager preferenceManager;

    /**
     * Makes the standings refresh layout visible and hides the knockout one. It then marks the
     * standings label and icon blue and the knockout ones white. MULTIPLY tints an icon by
     * multiplying each of its pixels by the given colour.
     */
    private void showStandings() {
        title.setText(getResources().getString(R.string.TITLESTRING_STANDINGS));
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        swipe_refresh_layout_knocknout.setVisibility(View.GONE);

        TITLESTRING_STANDINGS.setTextColor(getResources().getColor(R.color.blue));
        groupstabbaricon.setColorFilter(
                ContextCompat.getColor(this, R.color.blue), android.graphics.PorterDuff.Mode.MULTIPLY);
        TEAMDATA_KNOCKOUTS.setTextColor(getResources().getColor(R.color.white));
        trophytabbaricon.setColorFilter(
                ContextCompat.getColor(this, R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);


    }

    /**
     * Mirror of showStandings: shows the knockout refresh layout and swaps which tab is blue and
     * which is white.
     */
    private void showKnockout() {
        title.setText(getResources().getString(R.string.TEAMDATA_KNOCKOUTS));
        swipeRefreshLayout.setVisibility(View.GONE);
        swipe_refresh_layout_knocknout.setVisibility(View.VISIBLE);
        TITLESTRING_STANDINGS.setTextColor(getResources().getColor(R.color.white));
        groupstabbaricon.setColorFilter(
                ContextCompat.getColor(this, R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);
        TEAMDATA_KNOCKOUTS.setTextColor(getResources().getColor(R.color.blue));
        trophytabbaricon.setColorFilter(   ContextCompat.getColor(this, R.color.blue), android.graphics.PorterDuff.Mode.MULTIPLY);

    }

    /**
     * Must run after setContentView, because findViewById searches the inflated layout. Every
     * other method uses the fields filled here.
     */
    private void initView() {
        sticky_result=findViewById(R.id.sticky_result);
        standing_container=findViewById(R.id.standing_container);
        knockout_container=findViewById(R.id.knockout_container);
        groupstabbaricon=findViewById(R.id.groupstabbaricon);
        trophytabbaricon=findViewById(R.id.trophytabbaricon);
        TEAMDATA_KNOCKOUTS = findViewById(R.id.TEAMDATA_KNOCKOUTS);
        TITLESTRING_STANDINGS  = findViewById(R.id.TITLESTRING_STANDINGS);
        sticky_knocouts = findViewById(R.id.sticky_knocouts);
        this.swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        this.swipe_refresh_layout_knocknout = findViewById(R.id.swipe_refresh_layout_knocknout);

    }

    /**
     * Parses the cached standings JSON, an object whose keys "0" to "7" each hold an array of team
     * rows. It builds eight ResultPointDetail entries labelled Group A to H, in key order. It runs
     * on the main thread from onCreate and on an OkHttp worker thread from getTeamPOsints, so the
     * adapter is always set through runOnUiThread.
     */
    private void setPOints() {
        this.sharedpreferences = getSharedPreferences("My", Context.MODE_PRIVATE);
        ArrayList<ResultPointDetail> list = new ArrayList<>();
        String jsondata = sharedpreferences.getString(Utils.teamposints, "");

        // The empty default means nothing is cached yet. In that case the method returns without
        // touching the list or the adapter.
        if (!jsondata.equalsIgnoreCase("")) {
            try {
                JSONObject jsonObject_main = new JSONObject(jsondata);
                ResultPointDetail resultPointDetail;
                ArrayList<PointsDetail> pointsDetails;
                // The group count is fixed at eight. If any key "0" to "7" is missing,
                // getJSONArray throws, the whole parse is abandoned in the catch, and the previous
                // adapter stays on screen.
                for (int i = 0; i < 8; i++) {
                    JSONArray jsonarray = jsonObject_main.getJSONArray(String.valueOf(i));
                    pointsDetails = new ArrayList<>();
                    for (int count = 0; count < jsonarray.length(); count++) {
                        JSONObject jsonObject1 = jsonarray.getJSONObject(count);
                        PointsDetail pointsDetail = new PointsDetail();
                        // getString throws if a field is absent, so a single incomplete row fails
                        // the whole parse. Numeric JSON values are turned into strings.
                        pointsDetail.setD(jsonObject1.getString("d"));
                        pointsDetail.setA(jsonObject1.getString("a"));
                        pointsDetail.setF(jsonObject1.getString("f"));
                        pointsDetail.setId(jsonObject1.getString("id"));
                        pointsDetail.setL(jsonObject1.getString("l"));
                        pointsDetail.setP(jsonObject1.getString("p"));
                        pointsDetail.setPd(jsonObject1.getString("pd"));
                        pointsDetail.setPts(jsonObject1.getString("pts"));
                        pointsDetail.setW(jsonObject1.getString("w"));
                        pointsDetails.add(pointsDetail);
                    }
                    resultPointDetail = new ResultPointDetail();
                    // Maps the loop index to a header; for example, the array under key "2" gets
                    // the Group_C header.
                    if (i==0)resultPointDetail.setStrheadername(getResources().getString(R.string.Group_A));
                    if (i==1)resultPointDetail.setStrheadername(getResources().getString(R.string.Group_B));
                    if (i==2)resultPointDetail.setStrheadername(getResources().getString(R.string.Group_C));
                    if (i==3)resultPointDetail.setStrheadername(getResources().getString(R.string.Group_D));
                    if (i==4)resultPointDetail.setStrheadername(getResources().getString(R.string.Group_E));
                    if (i==5)resultPointDetail.setStrheadername(getResources().getString(R.string.Group_F));
                    if (i==6)resultPointDetail.setStrheadername(getResources().getString(R.string.Group_G));
                    if (i==7)resultPointDetail.setStrheadername(getResources().getString(R.string.Group_H));
                    resultPointDetail.setArrPoint(pointsDetails);
                    list.add(resultPointDetail);
                }
                arrresultpointdetail = list;

                Log.e("Deep", "arrresultpointdetails:" + arrresultpointdetail.size());


                // A new adapter is built on every parse instead of updating the old one, so the
                // list always reflects the latest cached data.
                ResultsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        resultsGroupPointsAdapter = new ResultsGroupPointsAdapter(ResultsActivity.this, arrresultpointdetail);
                        sticky_result.setAdapter(resultsGroupPointsAdapter);
                    }
                });


            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The order matters. The title and views are bound first. Cached data is rendered before any
     * network call, so the screen shows stored results at once. The fetches then overwrite the
     * cache and re-render.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_results);

        this.title = findViewById(R.id.headerTitle);
        title.setText(getResources().getString(R.string.TITLESTRING_STANDINGS));
        initView();

        preferenceManager = new PreferenceManager(this);
        AdView mAdView = findViewById(R.id.bannerView);
        // Only non-pro users get a banner ad request; for pro users the banner view is hidden.
        if (!preferenceManager.getIsPro()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
        }

        // Besides rendering, this call sets the sharedpreferences field that both fetch callbacks
        // use to write the cache.
        setPOints();
        setKnockoutdata();

        // Standings is the tab selected by default.
        showStandings();
        getTeamPOsints();
        getKnockoutdata();

        // Each pull refetches only its own tab's data.
        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getTeamPOsints();
            }
        });
        this.swipe_refresh_layout_knocknout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getKnockoutdata();
            }
        });
        knockout_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showKnockout();
            }
        });

        standing_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showStandings();
            }
        });

    }

    /**
     * Fetches the knockout fixtures, caches the raw body and re-renders from that cache. The
     * progress loader is dismissed in both callbacks.
     */
    private void getKnockoutdata() {
        Utils.getInstance().showProgressLoader();
        String url = WebServices.knockoutapi;
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .get()
                .addHeader("cache-control", "no-cache")
                .addHeader("postman-token", "aa453ec7-a67b-c0f3-83e7-b90082c3a561")
                .build();

        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                Utils.getInstance().dismissProgressLoader();

                // The refresh layout is a view, so it is changed only on the UI thread; OkHttp
                // callbacks run on a worker thread.
                ResultsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        swipe_refresh_layout_knocknout.setRefreshing(false);
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.e("okhttp3", "response:" + response);
                Log.e("okhttp3", "response:" + response.message());
                // string() consumes and closes the body, so it can be read only once. Only a
                // successful body is cached; if it does not parse, the shown list stays unchanged.
                String str = response.body().string();

                // A non-2xx response leaves the cache as it was. setKnockoutdata still runs
                // afterwards, so the old cached data is drawn again and the spinner is stopped.
                if (response.isSuccessful()) {
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString(Utils.knocoutdata, str);
                    editor.commit();
                }
                Utils.getInstance().dismissProgressLoader();
                // Called on the OkHttp worker thread. setKnockoutdata posts its own view updates
                // to the UI thread.
                setKnockoutdata();
            }
        });
    }

    /**
     * Flattens the rounds stored under keys "8" to "12" into one list in key order, from round of
     * 16 to final. Each match is tagged with a round name and a header string.
     */
    private void setKnockoutdata() {
        this.sharedpreferences = getSharedPreferences("My", Context.MODE_PRIVATE);
        ArrayList<SingleMatchDetailKnocOuts> list = new ArrayList<>();
        String jsondata1 = sharedpreferences.getString(Utils.knocoutdata, "");

        if (!jsondata1.equalsIgnoreCase("")) {
            try {
                JSONObject jsonObject_main = new JSONObject(jsondata1);
                // For example, a match under key "11" gets the TEAMDATA_POOL_THIRD group and the
                // trd4th header. Because the loop bounds match the branches, exactly one branch
                // sets both fields on each pass.
                for (int i = 8; i <= 12; i++) {
                    JSONArray jsonarray = jsonObject_main.getJSONArray(String.valueOf(i));

                    for (int count = 0; count < jsonarray.length(); count++) {
                        SingleMatchDetailKnocOuts model = new SingleMatchDetailKnocOuts();
                        JSONObject jsonObject1 = jsonarray.getJSONObject(count);
                        // The date is passed through Utils.getDate before it is stored. The other
                        // four fields are copied as plain strings, and each must be present or the
                        // parse fails.
                        model.setD(   Utils.getInstance().getDate(jsonObject1.getString("d")));
                        model.setHi(jsonObject1.getString("hi"));
                        model.setAi(jsonObject1.getString("ai"));
                        model.setR(jsonObject1.getString("r"));
                        model.setV(jsonObject1.getString("v"));

                        if(i==8){
                            model.setGroup(getResources().getString(R.string.Last_16));
                            model.setStrHeadername(getResources().getString(R.string.TEAMDATA_POOL_RO16));
                        }else
                        if(i==9){
                            model.setGroup(getResources().getString(R.string.Quarter_Final));
                            model.setStrHeadername(getResources().getString(R.string.Quarter_Final));
                        }else
                        if(i==10){
                            model.setGroup(getResources().getString(R.string.Semi_Final));
                            model.setStrHeadername(getResources().getString(R.string.Semi_Final));
                        }else
                        if(i==11){
                            model.setGroup(getResources().getString(R.string.TEAMDATA_POOL_THIRD));
                            model.setStrHeadername(getResources().getString(R.string.trd4th)); // 3rd/4th place
                        }else
                        if(i==12){
                            model.setGroup(getResources().getString(R.string.Final));
                            model.setStrHeadername(getResources().getString(R.string.Final));
                        }
                        list.add(model);
                    }
                }
                arrKnocoutdata = list;
                Log.e("Deep", "Before Thread:" + arrKnocoutdata.size());
                Log.e("Deep", "Aft Thread:" + arrKnocoutdata.size());


                ResultsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        resultsGroupPointsAdapterKnocout = new KnocoutStagesAdapter(ResultsActivity.this, arrKnocoutdata);
                        sticky_knocouts.setAdapter(resultsGroupPointsAdapterKnocout);
                        // The refresh spinner is stopped once the new adapter is set, or in the
                        // catch below when the cached payload fails to parse.
                        swipe_refresh_layout_knocknout.setRefreshing(false);
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
                ResultsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        swipe_refresh_layout_knocknout.setRefreshing(false);
                    }
                });
            }

        }
    }


    /**
     * Unlike getKnockoutdata, this shows no progress loader; the pull-to-refresh spinner is the
     * only sign of loading. Both callbacks stop the spinner directly instead of leaving it to the
     * parser.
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

        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();

                ResultsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.e("Group", "************");
                String str = response.body().string();

                if (response.isSuccessful()) {
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString(Utils.teamposints, str);
                    editor.commit();
                }

                ResultsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });

                // Runs whatever the response status. On a failed status this re-renders the
                // existing cache.
                setPOints();
            }
        });
    }
}
