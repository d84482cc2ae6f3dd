/*
 * Shows the group-stage points tables as one list with a sticky header for each group, built from
 * a JSON string cached in the "My" shared preferences. On view creation the cached string is
 * parsed into arrresultpointdetail, the list the adapter was given, so earlier data appears
 * without a network call. A swipe-to-refresh fetches the same data over HTTP on an OkHttp worker
 * thread, stores a successful body in the cache, then reparses it on the UI thread. setPOints must
 * run before any refresh, because it is where sharedpreferences gets assigned, and onResponse
 * writes through that field.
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
import com.velneza.worldcupcalendar.GetSet.PointsDetail;
import com.velneza.worldcupcalendar.GetSet.ResultPointDetail;
import com.velneza.worldcupcalendar.R;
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

public class GroupPointsFragment extends Fragment {

    StickyListHeadersListView sticky_result;
    /**
     * Set in onAttach and used later by the network callbacks to reach the UI thread and the app
     * resources.
     */
    Activity activity;
    private PreferenceManager preferenceManager;

    private SharedPreferences sharedpreferences;
    private ResultsGroupPointsAdapter resultsGroupPointsAdapter;

    private SwipeRefreshLayout swipeRefreshLayout;

    public GroupPointsFragment() {
    }

    public static GroupPointsFragment newInstance() {
        GroupPointsFragment fragment = new GroupPointsFragment();
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Owned by the fragment and passed by reference to the adapter, so setPOints clears and
     * refills this same instance. Assigning a new list here would leave the adapter showing the
     * old one.
     */
    ArrayList<ResultPointDetail> arrresultpointdetail = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.resultgroup_points,
                container, false);
        sticky_result = (StickyListHeadersListView) view
                .findViewById(R.id.sticky_result);
        swipeRefreshLayout = (SwipeRefreshLayout) view
                .findViewById(R.id.swipe_refresh_layout);

        // activity is already set here, because onAttach runs before onCreateView.
        resultsGroupPointsAdapter = new ResultsGroupPointsAdapter(activity, arrresultpointdetail);
        sticky_result.setAdapter(resultsGroupPointsAdapter);


        preferenceManager = new PreferenceManager(activity);

        AdView bannerView = view.findViewById(R.id.bannerView);
        // Pro users get no banner, and the view is set to GONE so it takes no space in the layout.
        if (!preferenceManager.getIsPro()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            bannerView.loadAd(adRequest);
        } else {
            bannerView.setVisibility(View.GONE);
        }


        // Fills the list from whatever an earlier refresh cached, and assigns sharedpreferences,
        // which the refresh callback in getTeamPOsints needs before it can save.
        setPOints();
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        getTeamPOsints();
                    }
                }
        );


        return view;
    }

    /**
     * Called only from the swipe gesture. The request is enqueued, so this returns at once and the
     * callbacks below run later on an OkHttp worker thread.
     */
    public void getTeamPOsints() {
        String URL = WebServices.groupteampoints;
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
                // This callback runs off the UI thread, so the spinner is stopped through
                // runOnUiThread. The cached data and the list are left as they were.
                call.cancel();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);

                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                Log.e("Group","************");
                // The body can be read only once, so it is read into a string here, before the
                // success check decides whether to keep it.
                String strpointsdata = response.body().string();

                // Saved before the attach check, so the new data is stored even if the fragment
                // has left. The next onCreateView shows it. An error body is not stored.
                if (response.isSuccessful()) {
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString(Utils.teamposints, strpointsdata);
                    editor.commit();
                }

                // After the save, the UI work is skipped if the fragment has no activity or is no
                // longer added, since the runnable touches its views and resources.
                if (activity != null) {
                    if (isAdded()) {

                    } else {
                        return;
                    }
                } else {
                    return;
                }


                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                            // The spinner stops on any response that gets this far, successful or
                            // not. An unsuccessful body was not stored, so setPOints then redraws
                            // the previous cache.
                            swipeRefreshLayout.setRefreshing(false);

                            // The list the adapter reads is refilled on the UI thread.
                            setPOints();
                    }
                });
            }

        });

    }

    /**
     * Expects an object with keys "0" to "7", each an array of team rows. For example, i = 2 reads
     * key "2" and gets the Group_C header. An empty cache means nothing has been saved yet. A
     * missing key or field throws JSONException, and any groups added before it stay in the list
     * and are announced.
     */
    private void setPOints() {
        // Reassigned on each call. Both this read and the write in onResponse use the same "My"
        // file and the Utils.teamposints key.
        sharedpreferences = activity.getSharedPreferences("My", Context.MODE_PRIVATE);

        // The list is cleared before the empty check. With no cache it stays empty and no notify
        // is posted.
        arrresultpointdetail.clear();
        String strpointsdata = sharedpreferences.getString(Utils.teamposints, "");
        if (!strpointsdata.equalsIgnoreCase("")) {
            try {
                JSONObject jsonObject = new JSONObject(strpointsdata);
                // Keys "0" to "7" are read in order. A group whose array is empty still gets a
                // header, but with no rows.
                for (int i = 0; i < 8; i++) {
                    JSONArray jsonArray = jsonObject.getJSONArray(String.valueOf(i));
                    ArrayList<PointsDetail> arrPoisntdetails = new ArrayList<>();
                    for (int k = 0; k < jsonArray.length(); k++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(k);
                        PointsDetail pointsDetail = new PointsDetail();

                        // Each column is read with getString and kept as text on PointsDetail. If
                        // any one key is missing, parsing ends at that row.
                        pointsDetail.setD(jsonObject1.getString("d"));
                        pointsDetail.setA(jsonObject1.getString("a"));
                        pointsDetail.setF(jsonObject1.getString("f"));
                        pointsDetail.setId(jsonObject1.getString("id"));
                        pointsDetail.setL(jsonObject1.getString("l"));
                        pointsDetail.setP(jsonObject1.getString("p"));
                        pointsDetail.setPd(jsonObject1.getString("pd"));
                        pointsDetail.setPts(jsonObject1.getString("pts"));
                        pointsDetail.setW(jsonObject1.getString("w"));

                        arrPoisntdetails.add(pointsDetail);
                    }

                    ResultPointDetail resultPointDetail = new ResultPointDetail();
                    // Index i picks the header: 0 gives Group_A, each step gives the next letter,
                    // and 7 gives Group_H.
                    if (i == 0) {
                        resultPointDetail.setStrheadername(activity.getResources().getString(R.string.Group_A));
                    }
                    if (i == 1) {
                        resultPointDetail.setStrheadername(activity.getResources().getString(R.string.Group_B));
                    }
                    if (i == 2) {
                        resultPointDetail.setStrheadername(activity.getResources().getString(R.string.Group_C));
                    }
                    if (i == 3) {
                        resultPointDetail.setStrheadername(activity.getResources().getString(R.string.Group_D));
                    }
                    if (i == 4) {
                        resultPointDetail.setStrheadername(activity.getResources().getString(R.string.Group_E));
                    }
                    if (i == 5) {
                        resultPointDetail.setStrheadername(activity.getResources().getString(R.string.Group_F));
                    }
                    if (i == 6) {
                        resultPointDetail.setStrheadername(activity.getResources().getString(R.string.Group_G));
                    }
                    if (i == 7) {
                        resultPointDetail.setStrheadername(activity.getResources().getString(R.string.Group_H));
                    }
                    resultPointDetail.setArrPoint(arrPoisntdetails);
                    arrresultpointdetail.add(resultPointDetail);

                }
                // Both callers run this method on the UI thread, so runOnUiThread runs this at
                // once rather than queueing it.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                     resultsGroupPointsAdapter.notifyDataSetChanged();
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
                // The adapter is notified even on failure, because the list was already cleared
                // and may be partly refilled.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        resultsGroupPointsAdapter.notifyDataSetChanged();
                    }
                });
            }

        }

    }
}
