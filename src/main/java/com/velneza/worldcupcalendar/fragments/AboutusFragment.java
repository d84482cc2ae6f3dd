/*
 * Builds the about tab: the remove-ads tile calls the host activity's purchase callback, the
 * anthems tile opens the anthems screen, and a RecyclerView lists the other apps. getOurApps
 * fetches that list asynchronously with OkHttp. It parses the list on the network thread, then
 * swaps it into arrOurApps on the UI thread and refreshes the adapter. Until a fetch succeeds, the
 * list is empty.
 */
package com.velneza.worldcupcalendar.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velneza.worldcupcalendar.GetSet.RssFeedModel;
import com.velneza.worldcupcalendar.R;
import com.velneza.worldcupcalendar.activities.DiscoverNationalAnthemsActivity;
import com.velneza.worldcupcalendar.adapter.DiscoverOurAppsListAdapter;
import com.velneza.worldcupcalendar.interfaces.InAppPurchaseCallback;
import com.velneza.worldcupcalendar.utilss.WebServices;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "about" tab: remove ads, the national anthems screen and the list of our other apps, which
 * the server returns as an array of {"title","description","link","url"} objects (url: the icon).
 */
public class AboutusFragment extends Fragment {

    /**
     * Set in onAttach and used later from the network callback to reach the UI thread.
     */
    private Activity activity;
    private DiscoverOurAppsListAdapter discoverOurAppsListAdapter;

    /**
     * The adapter holds this list instance. Entry 0 only reserves the adapter's header row.
     */
    ArrayList<RssFeedModel> arrOurApps = new ArrayList<>();

    public AboutusFragment() {
    }

    public static AboutusFragment newInstance() {
        AboutusFragment fragment = new AboutusFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_aboutus, container, false);
        RelativeLayout removeads_container = view.findViewById(R.id.removeads_container);
        RelativeLayout anthems_container = view.findViewById(R.id.anthems_container);
        RecyclerView ourapps_recyclerView = view.findViewById(R.id.ourapps_recyclerView);
        ourapps_recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter keeps a reference to arrOurApps, so updates must change that same list with
        // clear and addAll. A newly assigned list would never reach the screen.
        discoverOurAppsListAdapter = new DiscoverOurAppsListAdapter(arrOurApps, activity);
        ourapps_recyclerView.setAdapter(discoverOurAppsListAdapter);

        removeads_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InAppPurchaseCallback) getActivity()).removeAds();
            }
        });
        anthems_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, DiscoverNationalAnthemsActivity.class));
            }
        });

        getOurApps();
        return view;
    }

    /**
     * A failed request or an unreadable answer leaves the list as it is.
     */
    private void getOurApps() {
        // The query is appended to WebServices.ourapps as it is. For an English, US locale this
        // adds "lang=en&locale=US". A locale without a country gives "locale=".
        String URL = WebServices.ourapps + "lang=" + Locale.getDefault().getLanguage() + "&locale=" + Locale.getDefault().getCountry();
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(URL)
                .get()
                .build();
        // enqueue runs the request and both callbacks off the main thread, which is why the result
        // is handed over with runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("okhttp3", "getOurApps failure:" + e);
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A missing body leaves an empty string, so new JSONArray throws JSONException and
                // the current list stays as it is.
                String responseData = "";
                if (response.body() != null) {
                    responseData = response.body().string();
                }
                Log.e("okhttp3", "getOurApps response:" + responseData);
                try {
                    JSONArray jsonArray = new JSONArray(responseData);
                    // The new list is filled on the network thread and only copied into arrOurApps
                    // on the UI thread, so the adapter never sees it half built.
                    final ArrayList<RssFeedModel> list = new ArrayList<>();
                    // This empty placeholder is entry 0, which the adapter shows as its header
                    // row. Real apps start at index 1.
                    list.add(new RssFeedModel("", "", "", "", ""));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // getString throws when a key is missing, so one incomplete object
                        // discards the whole response.
                        list.add(new RssFeedModel(jsonObject.getString("title"), jsonObject.getString("link"),
                                jsonObject.getString("description"), "", jsonObject.getString("url")));
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Clearing first replaces the list rather than adding to it, so
                            // repeated fetches do not duplicate entries.
                            arrOurApps.clear();
                            arrOurApps.addAll(list);
                            discoverOurAppsListAdapter.notifyDataSetChanged();
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
