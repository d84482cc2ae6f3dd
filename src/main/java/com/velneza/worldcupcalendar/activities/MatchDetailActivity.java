/*
 * Lists matches on one screen: either the group matches whose time falls strictly between the
 * intent's start and end dates, or the matches stored under one knockout id. onCreate first draws
 * whatever JSON is cached in the "My" preferences, while an OkHttp fetch runs in the background.
 * Each successful response overwrites that cache, and the matching set...MatchData method parses
 * it again and rebuilds the RecyclerView adapter on the UI thread. Group points are fetched into
 * the same preferences but are not read here, and pull to refresh repeats only the match fetch for
 * the current type. The fetch callbacks write through the shared sharedpreferences field, which
 * the set methods and the points callback assign.
 */
package com.velneza.worldcupcalendar.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.velneza.worldcupcalendar.GetSet.SingleMatchDetail;
import com.velneza.worldcupcalendar.R;
import com.velneza.worldcupcalendar.adapter.MatcheDetailAdapter;
import com.velneza.worldcupcalendar.utilss.ConnectionDetector;
import com.velneza.worldcupcalendar.utilss.PreferenceManager;
import com.velneza.worldcupcalendar.utilss.Utils;
import com.velneza.worldcupcalendar.utilss.WebServices;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchDetailActivity extends Activity {
    /**
     * Key of the knockout round, taken from the "id" extra and used as the JSON key in
     * setKnockoutMatchData.
     */
    private String strKnockoutid;
    /**
     * arryMatches is the list the adapter shows. arryMatches_dupli holds every parsed match. On
     * the group path it is filtered into arryMatches; on the knockout path both fields point to
     * the same list.
     */
    List<SingleMatchDetail> arryMatches, arryMatches_dupli;
    private RecyclerView recylerforteams;
    /**
     * Assigned by setGroupMatchData, setKnockoutMatchData and the points callback before the fetch
     * callbacks call edit() on it.
     */
    private SharedPreferences sharedpreferences;
    private String strstartdate, typestr;
    private String strenddate;
    private MatcheDetailAdapter matcheDetailAdapter;
    /**
     * Locale.US keeps English month names whatever the device locale, e.g. "14 Jun 2018 18:00
     * +0000"; the offset in each string decides the instant. The time zone is set only on the
     * group path, before parsing.
     */
    SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy HH:mm Z", Locale.US);
    /**
     * Exclusive bounds for the group filter, parsed from the intent extras; they stay null if
     * parsing fails.
     */
    Date startDate, endDate;
    private SwipeRefreshLayout swipe_refresh_layout;
    private PreferenceManager preferenceManager;
    ConnectionDetector connectionDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_detail);
        connectionDetector = new ConnectionDetector(this);

        Log.e(" Hlo", "MatchDetailActivity");
        arryMatches = new ArrayList<SingleMatchDetail>();
        // Hands this activity to the Utils singleton before showProgressLoader is called below.
        Utils.getInstance().setActivity(this);
        arryMatches_dupli = new ArrayList<SingleMatchDetail>();
        preferenceManager = new PreferenceManager(getApplicationContext());
        swipe_refresh_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);

        AdView mAdView = findViewById(R.id.bannerView);
        // Only users who are not pro get a banner request; for pro users the view is hidden and no
        // ad is loaded.
        if (!preferenceManager.getIsPro()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
        }

        Intent intent = getIntent();
        typestr = intent.getStringExtra("type");
        recylerforteams = (RecyclerView) findViewById(R.id.recylerforteams);
        TextView header = (TextView) findViewById(R.id.headerTitle);
        header.setText(intent.getStringExtra("header"));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recylerforteams.setLayoutManager(layoutManager);



        // The "type" extra picks the path, compared without regard to case against the Utils
        // constants; any other value skips both fetches and only the points request runs.
        if (typestr.equalsIgnoreCase(Utils.group)) {
            df.setTimeZone(TimeZone.getDefault());
            strenddate = intent.getStringExtra("enddate");
            strstartdate = intent.getStringExtra("startdate");
            try {
                startDate = df.parse(strstartdate);
                endDate = df.parse(strenddate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Utils.getInstance().showProgressLoader();

            // The fetch is only enqueued, so setGroupMatchData runs at once on cached data; the
            // fresh result is drawn later from the callback.
            getGroupStagesData();
            setGroupMatchData();
        } else if (typestr.equalsIgnoreCase(Utils.knockout)) {
            strKnockoutid = intent.getStringExtra("id");
            Utils.getInstance().showProgressLoader();

            getKnockoutdata();
            setKnockoutMatchData();

        }
        // Runs for every type, once per onCreate; refreshing does not repeat it.
        getTeamPOsints();
        // adding on refresh listener on swipe to refresh
        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh does not show the progress loader, so the callbacks only need to stop
                // the spinner.
                if (typestr.equalsIgnoreCase(Utils.group)) {
                    getGroupStagesData();
                } else if (typestr.equalsIgnoreCase(Utils.knockout)) {
                    getKnockoutdata();
                }
            }
        });
    }

    /**
     * Fetches every knockout round, caches the raw body under Utils.matchknocout, then re-renders
     * the current round from the cache.
     */
    private void getKnockoutdata() {
        String url = WebServices.knockoutapi;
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
                // OkHttp runs this callback on a background thread, which is why the spinner is
                // stopped through runOnUiThread.
                call.cancel();
                Utils.getInstance().dismissProgressLoader();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        swipe_refresh_layout.setRefreshing(false);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                Log.e("okhttp3", "response:" + response);
                Log.e("okhttp3", "response:" + response.message());

                // The body can be read only once, so it is kept as a string for caching. An error
                // status is handled as a failed request and keeps the cache.
                String strResponse = response.body().string();

                if (response.isSuccessful()) {
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString(Utils.matchknocout, strResponse);
                    editor.commit();
                } else {
                    // Calling onFailure directly dismisses the loader and stops the spinner; the
                    // next line still redraws from the older cached body.
                    onFailure(call, new IOException(response.message()));
                }
                setKnockoutMatchData();

            }
        });
    }

    /**
     * Stores the group points under Utils.teamposints unless the server answers an error status.
     * Any response also stops the refresh spinner, whichever fetch started it.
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
                Log.e("onFailure", "IOException:" + e);
                call.cancel();

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Assigned here as well, because this callback may run before any set method has
                // touched the field.
                sharedpreferences = getSharedPreferences("My", Context.MODE_PRIVATE);
                final String strResponse = response.body().string();
                if (response.isSuccessful()) {
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString(Utils.teamposints, strResponse);
                    editor.commit();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        swipe_refresh_layout.setRefreshing(false);
                    }
                });
            }


        });
    }


    /**
     * Fetches all group matches, caches the body under Utils.matchgroup and redraws the filtered
     * list; an error status follows the same path as the knockout fetch.
     */
    public void getGroupStagesData() {
        String url = "https://www.cupfixtures.example/android/apps/world_cup_calendar_2018/get_group_matches_list.php";

        // Catches errors raised while building or enqueuing, such as an invalid URL; network
        // errors arrive later in onFailure.
        try {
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
                    call.cancel();
                    Utils.getInstance().dismissProgressLoader();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            swipe_refresh_layout.setRefreshing(false);
                        }
                    });

                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    Log.e("okhttp3", "response:" + response);
                    Log.e("okhttp3", "response:" + response.message());

                    String strResponse = response.body().string();

                    // An error status is handled as a failed request and keeps the cache.
                    if (response.isSuccessful()) {
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString(Utils.matchgroup, strResponse);
                        editor.commit();
                    } else {
                        onFailure(call, new IOException(response.message()));
                    }
                    setGroupMatchData();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Logs the raw body and parses it; malformed text throws JSONException to the caller.
     */
    private JSONObject getJsonObj(String strResponse) throws JSONException {
        Log.e("strResponse", "strResponse;" + strResponse);
        return new JSONObject(strResponse);
    }

    /**
     * Keeps the parsed group matches whose time is strictly inside the date window, sorts them
     * with SingleMatchDetail's own ordering, and installs a new adapter.
     */
    private void getFilterData() {
        Date matchdate = new Date();
        ArrayList<SingleMatchDetail> match = new ArrayList<SingleMatchDetail>();
        for (SingleMatchDetail s : arryMatches_dupli) {
            try {
                // If getD throws, matchdate keeps the previous match's time, or the current time
                // for the first one.
                matchdate = s.getD();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Both bounds are exclusive: with a start of "14 Jun 2018 00:00 +0000", a match at
            // exactly that instant is dropped, while one at 18:00 that day is kept if it is before
            // endDate.
            if (matchdate.before(endDate) && matchdate.after(startDate))
                match.add(s);
        }
        Collections.sort(match);
        arryMatches = match;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new adapter is built on each pass, instead of notifying the old one, so it
                // always wraps the list just assigned.
                matcheDetailAdapter = new MatcheDetailAdapter(getApplicationContext(), arryMatches);
                recylerforteams.setAdapter(matcheDetailAdapter);
            }
        });


    }

    private void setGroupMatchData() {
        sharedpreferences = getSharedPreferences("My", Context.MODE_PRIVATE);
        List<SingleMatchDetail> listData = new ArrayList<SingleMatchDetail>();

        String strMatchGroup = sharedpreferences.getString(Utils.matchgroup, "");
        Log.e("setGroupMatchData", strMatchGroup);
        // An empty string means nothing is cached yet; the loader then stays up until a fetch
        // callback either renders data or reports failure.
        if (!strMatchGroup.equalsIgnoreCase("")) {
            JSONObject jsonObject = null;
            try {
                jsonObject = getJsonObj(strMatchGroup);
            } catch (JSONException e) {
                Log.e("okhttp3", "JSONException:" + e);
            }

            // Unparsable JSON also returns here, leaving the previous list on screen. The loader
            // and the refresh spinner are stopped first.
            if (jsonObject == null) {
                Utils.getInstance().dismissProgressLoader();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        swipe_refresh_layout.setRefreshing(false);
                    }
                });
                return;
            }

            // Reads the groups under the keys "0" to "7". A key that is missing or malformed
            // throws, and the break keeps the groups read so far: if "3" is absent, only groups 0
            // to 2 are listed.
            for (int i = 0; i < 8; i++) {
                JSONArray jsonTableWiseArray = null;
                try {
                    jsonTableWiseArray = jsonObject.getJSONArray(String.valueOf(i));

                    for (int j = 0; j < jsonTableWiseArray.length(); j++) {
                        SingleMatchDetail matchDetail = new SingleMatchDetail();
                        final JSONObject matchObject = jsonTableWiseArray.getJSONObject(j);
                        matchDetail.setD(Utils.getInstance().getDate(matchObject.getString("d")));
                        matchDetail.setHi(matchObject.getString("hi"));
                        matchDetail.setAi(matchObject.getString("ai"));
                        matchDetail.setR(matchObject.getString("r"));
                        matchDetail.setV(matchObject.getString("v"));
                        // The loop index becomes the group label, so key "2" gives group "2".
                        matchDetail.setGroup(String.valueOf(i));
                        listData.add(matchDetail);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("JSONException", "e:" + e);
                    break;
                }
            }
            arryMatches_dupli = listData;

            // Filtering to the date window and setting the adapter both happen here, before the
            // spinner and loader are stopped.
            getFilterData();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    swipe_refresh_layout.setRefreshing(false);

                }
            });

            Utils.getInstance().dismissProgressLoader();
        }
    }

    /**
     * Parses the cached knockout JSON and shows only the array stored under strKnockoutid, in
     * server order and without date filtering.
     */
    private void setKnockoutMatchData() {
        sharedpreferences = getSharedPreferences("My", Context.MODE_PRIVATE);
        List<SingleMatchDetail> listData = new ArrayList<SingleMatchDetail>();
        String strMatchKnockOut = sharedpreferences.getString(Utils.matchknocout, "");
        Log.e("setKnockoutMatchData", strMatchKnockOut);
        if (!strMatchKnockOut.equalsIgnoreCase("")) {

            JSONObject jsonTableWiseObject;
            try {
                jsonTableWiseObject = new JSONObject(strMatchKnockOut);
                // Throws JSONException if this round's key is absent; the catch below then leaves
                // listData empty.
                JSONArray jsonTableWiseArray = jsonTableWiseObject.getJSONArray(strKnockoutid);
                for (int j = 0; j < jsonTableWiseArray.length(); j++) {
                    SingleMatchDetail matchDetail = new SingleMatchDetail();
                    final JSONObject matchObject = jsonTableWiseArray.getJSONObject(j);
                    matchDetail.setD(Utils.getInstance().getDate(matchObject.getString("d")));
                    matchDetail.setHi(matchObject.getString("hi"));
                    matchDetail.setAi(matchObject.getString("ai"));
                    matchDetail.setR(matchObject.getString("r"));
                    matchDetail.setV(matchObject.getString("v"));
                    matchDetail.setGroup(strKnockoutid);
                    listData.add(matchDetail);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            arryMatches = listData;
            // No date filter applies here, so the shown list and the full list are the same
            // object.
            arryMatches_dupli = listData;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    matcheDetailAdapter = new MatcheDetailAdapter(getApplicationContext(), arryMatches);
                    recylerforteams.setAdapter(matcheDetailAdapter);
                }
            });

            // Loader and spinner are stopped only when a cache exists; with an empty cache both
            // wait for a fetch callback.
            Utils.getInstance().dismissProgressLoader();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    swipe_refresh_layout.setRefreshing(false);

                }
            });
        }

    }
}
