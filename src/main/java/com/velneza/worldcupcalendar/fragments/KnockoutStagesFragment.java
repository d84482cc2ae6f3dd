/*
 * Shows the knockout fixtures, from the last 16 to the final, as one list under sticky round
 * headers, parsed from a JSON string cached in the "My" shared preferences. onCreateView parses
 * the cache into arrKnocoutdata, the list shared with the adapter. A swipe-to-refresh shows a
 * progress loader and downloads fresh data on an OkHttp worker thread. It then caches a successful
 * body and reparses it on the UI thread. setKnockoutdata assigns sharedpreferences, so it must run
 * once before a response can be saved, and onCreateView makes sure of that.
 */
package com.velneza.worldcupcalendar.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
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

public class KnockoutStagesFragment extends Fragment {
    StickyListHeadersListView sticky_knocouts;
    private Activity activity;
    private PreferenceManager preferenceManager;

    private SharedPreferences sharedpreferences;
    private KnocoutStagesAdapter knocoutStagesAdapter;

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Cleared and refilled in place, because the adapter holds this same instance.
     */
    ArrayList<SingleMatchDetailKnocOuts> arrKnocoutdata = new ArrayList<>();

    public KnockoutStagesFragment() {

    }

    public static KnockoutStagesFragment newInstance() {
        KnockoutStagesFragment fragment = new KnockoutStagesFragment();
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.knocoutstagesfragment, container, false);

        sticky_knocouts = (StickyListHeadersListView) view
                .findViewById(R.id.sticky_knocouts);

        swipeRefreshLayout = (SwipeRefreshLayout) view
                .findViewById(R.id.swipe_refresh_layout);

        // activity comes from onAttach, which runs before onCreateView.
        knocoutStagesAdapter = new KnocoutStagesAdapter(activity, arrKnocoutdata);
        sticky_knocouts.setAdapter(knocoutStagesAdapter);

        preferenceManager = new PreferenceManager(activity);

        AdView bannerView = view.findViewById(R.id.bannerView);
        // Pro users get no banner, and the view is set to GONE so it takes no space.
        if (!preferenceManager.getIsPro()) {
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerView.loadAd(adRequest);
        }else{
            bannerView.setVisibility(View.GONE);
        }

        // Shows cached data right away and assigns sharedpreferences for the later save in
        // onResponse.
        setKnockoutdata();
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        getKnockoutdata();
                    }
                }
        );

        return view;
    }

    /**
     * Triggered by the swipe gesture. It returns after enqueueing, and the callbacks finish the
     * work.
     */
    private void getKnockoutdata() {
        // The progress loader is shown for the request. onFailure and onResponse dismiss it.
        Utils.getInstance().showProgressLoader();
        String URL = WebServices.knockoutapi;
        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url(URL)
                .get()
                .addHeader("cache-control", "no-cache")
                .addHeader("postman-token", "aa453ec7-a67b-c0f3-83e7-b90082c3a561")
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On failure both the loader and the swipe spinner are released. The spinner goes
                // through runOnUiThread because this callback runs on a worker thread.
                call.cancel();
                Utils.getInstance().dismissProgressLoader();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);

                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.e("okhttp3", "response:" + response);
                Log.e("okhttp3", "response:" + response.message());

                // The body can be read only once, so it is read into a string before the success
                // check.
                String strKnockoutData = response.body().string();

                // A successful response is stored before parsing, so it persists even if
                // setKnockoutdata returns early because the fragment is detached.
                if (response.isSuccessful()) {
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString(Utils.knocoutdata, strKnockoutData);
                    editor.commit();
                }
                // The loader is dismissed for any status code, before the UI work is posted.
                Utils.getInstance().dismissProgressLoader();

                // The list the adapter reads is refilled on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setKnockoutdata();
                    }
                });
            }

        });

    }

    /**
     * Called on the UI thread, from onCreateView and after a refresh's response. The attach check
     * comes first because getResources() throws once the fragment is detached.
     */
    private void setKnockoutdata() {

        if (activity != null) {
            if (isAdded()) {

            } else {
                return;
            }
        } else {
            return;
        }
        // Both this read and the write in onResponse use the same "My" file and the
        // Utils.knocoutdata key.
        sharedpreferences = activity.getSharedPreferences("My", Context.MODE_PRIVATE);
        // If the cache is empty, the method ends after this clear without notifying the adapter or
        // stopping the spinner.
        arrKnocoutdata.clear();
        String strmachdata = sharedpreferences.getString(Utils.knocoutdata, "");
        if (!strmachdata.equalsIgnoreCase("")){
            try {
                JSONObject jsonObject=new JSONObject(strmachdata);

                // Keys "8" to "12" inclusive give five rounds in order: 8 last 16, 9
                // quarter-finals, 10 semi-finals, 11 third place, 12 final. Their rows are
                // flattened into one list in that order. A missing key or field throws
                // JSONException, and rows added before it stay in the list and are announced.
                for (int j=8;j<=12;j++){
                    JSONArray jsonArray=jsonObject.getJSONArray(String.valueOf(j));
                    for (int i=0;i<jsonArray.length();i++){
                        SingleMatchDetailKnocOuts singleMatchDetailKnocOuts=new SingleMatchDetailKnocOuts();
                        JSONObject jsonObject1=jsonArray.getJSONObject(i);
                        // The raw "d" value is passed through Utils.getDate before it is stored,
                        // so its display format is decided there.
                        singleMatchDetailKnocOuts.setD(Utils.getInstance().getDate(jsonObject1.getString("d")));


                        singleMatchDetailKnocOuts.setHi(jsonObject1.getString("hi"));
                        singleMatchDetailKnocOuts.setAi(jsonObject1.getString("ai"));
                        singleMatchDetailKnocOuts.setR(jsonObject1.getString("r"));
                        singleMatchDetailKnocOuts.setV(jsonObject1.getString("v"));
                        // Group text and header match except for j = 8 and j = 11. For example, j
                        // = 11 gets TEAMDATA_POOL_THIRD as the group but trd4th as the header. The
                        // loop bounds allow no j outside 8 to 12.
                        if (j==8){
                            singleMatchDetailKnocOuts.setGroup(getResources().getString(R.string.Last_16));
                            singleMatchDetailKnocOuts.setStrHeadername(getResources().getString(R.string.TEAMDATA_POOL_RO16));
                        }else if (j==9){
                            singleMatchDetailKnocOuts.setGroup(getResources().getString(R.string.Quarter_Final));
                            singleMatchDetailKnocOuts.setStrHeadername(getResources().getString(R.string.Quarter_Final));
                        }else if (j==10) {
                            singleMatchDetailKnocOuts.setGroup(getResources().getString(R.string.Semi_Final));
                            singleMatchDetailKnocOuts.setStrHeadername(getResources().getString(R.string.Semi_Final));
                        }else if (j==11){
                            singleMatchDetailKnocOuts.setGroup(getResources().getString(R.string.TEAMDATA_POOL_THIRD));
                            singleMatchDetailKnocOuts.setStrHeadername(getResources().getString(R.string.trd4th));
                        }else if (j==12){
                            singleMatchDetailKnocOuts.setGroup(getResources().getString(R.string.Final));
                            singleMatchDetailKnocOuts.setStrHeadername(getResources().getString(R.string.Final));
                        }

                        arrKnocoutdata.add(singleMatchDetailKnocOuts);
                    }
                }

                // This method already runs on the UI thread, so this runs at once. Here, not in
                // onResponse, is where a successful refresh stops the spinner.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        knocoutStagesAdapter.notifyDataSetChanged();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
                // On a parse error the adapter is still notified, because the list was cleared and
                // may be partly refilled. The spinner is also stopped.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        knocoutStagesAdapter.notifyDataSetChanged();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
            }


        }
    }

}
