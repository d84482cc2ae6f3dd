/*
 * Shows one team's match list, group-table record, squad and a looping anthem, drawn first from
 * JSON cached in the "My" SharedPreferences and redrawn when two OkHttp requests refresh that
 * cache. onCreate reads the team code from the "team" extra, binds views, draws cached matches and
 * players, queues both requests, then reads the cached standings. The standings row gives a played
 * count, which indexes the team's sorted matches to show the next game date. Anthem playback is
 * gated: a pro flag or a per-team unlock plays it, otherwise a dialog offers a purchase or a
 * rewarded ad. The fields mediaPlayer and isrelese are shared by playAntheme, the play button,
 * onStop and onDestroy.
 */
package com.velneza.worldcupcalendar.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.velneza.worldcupcalendar.GetSet.Playerdetail;
import com.velneza.worldcupcalendar.GetSet.PointsDetail;
import com.velneza.worldcupcalendar.GetSet.SingleMatchDetail;
import com.velneza.worldcupcalendar.R;
import com.velneza.worldcupcalendar.adapter.CurrentMatcheDetailAdapter;
import com.velneza.worldcupcalendar.adapter.PlayerAdapter;
import com.velneza.worldcupcalendar.util.IabBroadcastReceiver;
import com.velneza.worldcupcalendar.utilss.InternetHelper;
import com.velneza.worldcupcalendar.utilss.PreferenceManager;
import com.velneza.worldcupcalendar.utilss.Utils;
import com.velneza.worldcupcalendar.utilss.WebServices;
import com.wajahatkarim3.easyflipview.EasyFlipView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Billing broadcasts reach this activity through IabBroadcastListener and are handed on to its
 * InAppPurchase helper.
 */
public class CurrentTeamMatches extends BaseActivity implements IabBroadcastReceiver.IabBroadcastListener {


    /**
     * Squad rows in the order goalkeepers, defenders, midfielders, forwards, each tagged with its
     * position header. The list is cleared and refilled in place and then given to a new
     * PlayerAdapter.
     */
    public List<Playerdetail> arrPlayerdetail = new ArrayList<>();
    /**
     * Standings rows from all eight groups. Only setPOints appends to it, and only onCreate calls
     * setPOints, so it is filled once.
     */
    public List<PointsDetail> arryforpoints = new ArrayList<>();
    /**
     * Every parsed match from all eight groups. setCurrenteamMatch replaces it with a new list on
     * each parse.
     */
    public List<SingleMatchDetail> arrCurrntTeamMatches = new ArrayList<>();
    /**
     * Only the matches where strTeam is the home or away side, in SingleMatchDetail's natural
     * order. getFilterData reassigns it to a new list, so each adapter is rebuilt rather than
     * notified.
     */
    public List<SingleMatchDetail> dupli_arrCurrntTeamMatches = new ArrayList<>();
    private PlayerAdapter playerAdapter;

    private CurrentMatcheDetailAdapter matcheDetailAdapter;
    private RecyclerView recyclerViewforcurrentteam;
    private SharedPreferences sharedpreferences;
    /**
     * True once onStop has released mediaPlayer. The released player must not be used again; only
     * the branch of playAntheme that creates a new player sets this back to false.
     */
    boolean isrelese = false;
    /**
     * Team code from the "team" extra. It keys the flag, name, audio resource, match filter,
     * standings lookup and the per-team anthem unlock.
     */
    private String strTeam;
    /**
     * The team's played count from the standings field "p", used as an index into the team's
     * sorted matches. With p = "2" the third match's date is shown. It stays 0 when no standings
     * are cached or the value is not a number.
     */
    int matchPlayindex = 0;
    private TextView headerTitle;
    private EasyFlipView flip_view_container;
    private LinearLayout matchestab_container;
    private ImageView flagCurrentimg, btn_play_puse;
    private RelativeLayout player_container, play_pause_container;
    private TextView nextgamedate_txt, playertxt, matchestxt, lose_txt, point_txt, draw_txt, win;
    private MediaPlayer mediaPlayer;
    /** Flips the flag every 4 s from onCreate; cancelled in onDestroy. */
    private CountDownTimer blinkTimer;
    private StickyListHeadersListView stickyListHeadersListView;



    /**
     * The last unlock dialog, kept so the ad load callback can tell whether it is still on screen.
     */
    AlertDialog alertDialog;
    /**
     * The loaded rewarded ad. It is null until a load succeeds and again after the ad is dismissed
     * without a reward or fails to show.
     */
    private RewardedAd ad;
    private ImageView flagCurrentimg_bg;
    /**
     * The content view of the last unlock dialog, kept so its free-unlock button can be restyled
     * after the dialog was built.
     */
    View promptsView;
    /**
     * Set by the reward callback while the ad is on screen, then read and reset when the ad is
     * dismissed.
     */
    private boolean rewardEarned;
    private PreferenceManager preferenceManager;
   private InAppPurchase inAppPurchase;

    @Override
    public void receivedBroadcast() {
        inAppPurchase.receivedBroadcast();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. getViews binds every view and creates preferenceManager before
        // anything touches them. setCurrenteamMatch assigns sharedpreferences before the network
        // callbacks use it. setPOints runs after the cached matches are filtered, so its next-game
        // index lands on a filled list.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_team_matches);
        Log.e("Hlo","CurrentTeamMatches");
        Utils.getInstance().setActivity(this);

        inAppPurchase = new InAppPurchase(CurrentTeamMatches.this);
        inAppPurchase.onCreate();
        strTeam = getIntent().getStringExtra("team");
        getViews();
        // The flag image and full country name both come from Utils lookups keyed by the team
        // code.
        flagCurrentimg.setImageResource(Utils.getInstance().getFlag(strTeam));
        headerTitle.setText(Utils.getInstance().getCountryFullname(strTeam));
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getApplicationContext());

        recyclerViewforcurrentteam.setLayoutManager(layoutManager);

        Utils.getInstance().setActivity(this);
        startBlinking();
        setCurrenteamMatch();
        getGroupStagesData();
        setPlayerData();
        getPlayerData();
        clickListners();
        setPOints();
        loadAd();

    }

    /**
     * Requests a rewarded ad with the unit id from resources. On success the ad is stored, and an
     * unlock dialog that is already open gets its free button enabled. On failure ad keeps its
     * current value, so the button stays disabled.
     */
    private void loadAd() {
        RewardedAd.load(this, getResources().getString(R.string.admob_rewarded_id), new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {

            }

            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                ad = rewardedAd;
                if (alertDialog != null && alertDialog.isShowing()) {
                    updateDialogButton(promptsView, true);
                }
            }
        });
    }

    /**
     * Enabled means black text with the camera icon shown; disabled means gray text with the icon
     * gone. Only the look changes: the click listener stays attached, and loadRewardedAd returns
     * early while no ad is held.
     */
    private void updateDialogButton(View promptsView, boolean isEnable) {
        TextView unlockforFree = promptsView.findViewById(R.id.unlockforFree);
        unlockforFree.setTextColor(getResources().getColor(isEnable ? R.color.black :R.color.gray_disable));
        View view = promptsView.findViewById(R.id.unlockforFreeCamera);
        view.setVisibility(isEnable?View.VISIBLE:View.GONE);
    }

    /**
     * Parses the cached standings, an object whose keys "0" to "7" each hold an array of team
     * rows. A missing key or field throws JSONException into the outer catch. That skips the label
     * update and the redraw, while rows parsed before the error stay in arryforpoints.
     */
    private void setPOints() {

        sharedpreferences =
                getSharedPreferences("My", Context.MODE_PRIVATE);
        String str = sharedpreferences.getString(Utils.teamposints, "");
        Log.e("Exception", "str:" + str);
        if (!str.equalsIgnoreCase("")) {
            try {
                JSONObject mainObjec = new JSONObject(str);
                for (int j = 0; j < 8; j++) {
                    JSONArray jsonArray = mainObjec.getJSONArray(String.valueOf(j));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        final JSONObject jsonObject = jsonArray.getJSONObject(i);
                        final PointsDetail pointsDetail = new PointsDetail();
                        pointsDetail.setD(jsonObject.getString("d"));
                        pointsDetail.setSn(jsonObject.getString("sn"));
                        pointsDetail.setA(jsonObject.getString("a"));
                        pointsDetail.setF(jsonObject.getString("f"));
                        pointsDetail.setId(jsonObject.getString("id"));
                        pointsDetail.setL(jsonObject.getString("l"));
                        pointsDetail.setP(jsonObject.getString("p"));
                        pointsDetail.setPd(jsonObject.getString("pd"));
                        pointsDetail.setPts(jsonObject.getString("pts"));
                        pointsDetail.setW(jsonObject.getString("w"));
                        arryforpoints.add(pointsDetail);
                    }
                }
                try {
                    int initindex = 0;
                    // Matches rows by short team name, case-insensitively. If no row matches,
                    // initindex stays 0 and the first row of group "0" is shown. An empty list
                    // makes get throw, and the inner catch leaves the labels unchanged.
                    for (int j = 0; j < arryforpoints.size(); j++) {
                        if (arryforpoints.get(j).getSn().equalsIgnoreCase(Utils.getInstance().getShortTeamName(strTeam))) {
                            initindex = j;
                            break;
                        }
                    }
                    PointsDetail detail = arryforpoints.get(initindex);
                    draw_txt.setText(getResources().getString(R.string.TEAM_D) + ": " + detail.getD());
                    lose_txt.setText(getResources().getString(R.string.TEAM_L) + ": " + detail.getL());
                    win.setText(getResources().getString(R.string.TEAM_W) + ": " + detail.getW());
                    point_txt.setText(getResources().getString(R.string.TEAM_P) + ": " + detail.getPts());
                    try {
                        // "p" is the played count. A non-numeric value is logged and
                        // matchPlayindex keeps its earlier value.
                        matchPlayindex = Integer.parseInt(detail.getP());
                    } catch (NumberFormatException e) {
                        Log.e("", "Exception:" + e);
                    }
                } catch (Exception e) {
                    Log.e("Exception", "Exception:" + e);

                }

                // setPOints is called on the UI thread from onCreate, so this runnable runs at
                // once.
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Guards the index. A team with 3 matches and p = 3 has played them all,
                        // so no next date is set.
                        if (dupli_arrCurrntTeamMatches.size() > matchPlayindex) {

                            nextgamedate_txt.setText(Utils.getInstance().getStringDate(dupli_arrCurrntTeamMatches.get(matchPlayindex).getD()));

                        }
                        matcheDetailAdapter = new CurrentMatcheDetailAdapter(CurrentTeamMatches.this, dupli_arrCurrntTeamMatches, strTeam);
                        recyclerViewforcurrentteam.setAdapter(matcheDetailAdapter);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * The two tabs swap the background drawable between its left and right variants to mark the
     * selection. The anthem control is shown only on the matches tab.
     */
    private void clickListners() {
        matchestxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                matchestab_container.setBackground(getResources().getDrawable(R.drawable.teams_tab_green_left));
                player_container.setVisibility(View.GONE);
                recyclerViewforcurrentteam.setVisibility(View.VISIBLE);
                play_pause_container.setVisibility(View.VISIBLE);


            }
        });
        playertxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                matchestab_container.setBackground(getResources().getDrawable(R.drawable.teams_tab_green_right));
                player_container.setVisibility(View.VISIBLE);
                recyclerViewforcurrentteam.setVisibility(View.GONE);
                play_pause_container.setVisibility(View.GONE);
            }
        });

        btn_play_puse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a live player is toggled here. Once onStop has released it, taps do nothing
                // until a tap on play_pause_container creates a new one through playAntheme.
                if (mediaPlayer != null && !isrelese) {
                    if (mediaPlayer.isPlaying()) {
                        btn_play_puse.setImageResource(R.drawable.music_play);
                        mediaPlayer.pause();
                    } else {

                        mediaPlayer.setLooping(true);
                        mediaPlayer.start();
                        btn_play_puse.setImageResource(R.drawable.music_pause);

                    }
                }

            }
        });

        play_pause_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pro flag unlocks every anthem. Otherwise a per-team flag, set after a
                // rewarded ad, unlocks this one; without either, the unlock dialog is shown.
                if (!preferenceManager.getAnthemePro()) {
                    if (preferenceManager.getAnthemeAvailable(strTeam)) {
                        playAntheme();
                    } else showanthemeplay();
                } else {
                    playAntheme();
                }
            }
        });

    }

    /**
     * Finds the raw audio resource by the name Utils gives for the team. A playing player is
     * paused, so repeated taps toggle. A live but paused player is released and replaced, so
     * playback restarts from the beginning. With no player, or a released one, a new player is
     * created and isrelese is cleared.
     */
    public void playAntheme() {
        btn_play_puse.setVisibility(View.VISIBLE);
        btn_play_puse.setImageResource(R.drawable.music_pause);
        int id = getResources().getIdentifier(Utils.getInstance().getAudioNAme(strTeam), "raw", getPackageName());
        if (mediaPlayer != null && !isrelese) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                btn_play_puse.setImageResource(R.drawable.music_play);
            } else {
                // The paused player is released before a new one replaces it.
                mediaPlayer.release();
                mediaPlayer = MediaPlayer.create(CurrentTeamMatches.this, id);
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
                btn_play_puse.setImageResource(R.drawable.music_pause);
            }
        } else {
            mediaPlayer = MediaPlayer.create(CurrentTeamMatches.this, id);
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
            isrelese = false;
            btn_play_puse.setImageResource(R.drawable.music_pause);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            if (mediaPlayer != null && !isrelese && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                isrelese = true;
                btn_play_puse.setImageResource(R.drawable.music_play);
            }
        }
        catch (Exception e)
        {

        }
    }


    /**
     * Inflates a new dialog on each call and stores it in promptsView and alertDialog for loadAd's
     * callback. If an ad is already loaded, the free button is enabled now; otherwise it keeps its
     * layout look until an ad arrives.
     */
    private void showanthemeplay() {
        LayoutInflater li = LayoutInflater.from(this);
        promptsView = li.inflate(R.layout.country_antheme_layout, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        TextView unlockforFree = promptsView.findViewById(R.id.unlockforFree);
        if (ad != null) {
            updateDialogButton(promptsView, true);
        }
        TextView unlockall = promptsView.findViewById(R.id.unlockall);
        builder.setView(promptsView);
        builder.setCancelable(true);
        alertDialog = builder.create();
        alertDialog.show();

        unlockall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                inAppPurchase.purchaseAnthemes();
            }
        });

        // The dialog closes first. When offline a toast is shown, but loadRewardedAd is still
        // called and returns at once if no ad is held.
        unlockforFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                String MsgHeader = getResources().getString(R.string.NO_CONNECTION_TITLE);
                String MsgDescp = getResources().getString(R.string.CONNECTION_REQUIRED_MESSAGE);
                String str = MsgHeader + " " + MsgDescp;
                if (!InternetHelper.isInternetConnected(CurrentTeamMatches.this)) {
                    Toast.makeText(CurrentTeamMatches.this, str, Toast.LENGTH_SHORT).show();
                }

                loadRewardedAd();


            }
        });
    }


    /**
     * Shows the held rewarded ad and wires its callbacks. The dismissal callback decides what
     * happens: with a reward, the team is unlocked and the anthem plays.
     */
    private void loadRewardedAd() {
        // The rewarded ad may not have finished loading yet
        if (ad == null) {
            return;
        }
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad is shown.

            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when ad fails to show: it is dropped and a new one requested.
                loadAd();
                ad = null;

            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // No reward: a new ad is requested, this one is dropped and the last dialog's free
                // button is grayed out. With a reward, the unlock is saved for strTeam, so later
                // taps skip the dialog, and the flag is reset for the next ad.
                if (!rewardEarned) {
                    loadAd();
                    ad = null;
                    updateDialogButton(promptsView, false);
                } else {
                    preferenceManager.setAnthemeAvailable(strTeam, true);
                    playAntheme();
                    rewardEarned = false;

                }
                // Called when ad is dismissed.
            }
        });

        ad.show(this, new RewardedAdCallback() {
            @Override
            public void onUserEarnedReward(RewardItem reward) {
                // Runs while the ad is still showing, so the flag is set before the dismissal
                // callback reads it.
                rewardEarned = true;
            }
        });
    }

    private void getViews() {
        // preferenceManager is created here because the banner check below needs it, as do the
        // click listeners set later. The banner loads only for non-pro users and is hidden for pro
        // users.
        preferenceManager = new PreferenceManager(getApplicationContext());

        AdView mAdView = findViewById(R.id.bannerView);
        if (!preferenceManager.getIsPro())
        {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }else {
            mAdView.setVisibility(View.GONE);
        }
        recyclerViewforcurrentteam = (RecyclerView) findViewById(R.id.recylerforteams);
        stickyListHeadersListView = (StickyListHeadersListView) findViewById(R.id.recycler_view);
        headerTitle = (TextView) findViewById(R.id.headerTitle);
        matchestab_container = (LinearLayout) findViewById(R.id.matchestab_container);
        player_container = (RelativeLayout) findViewById(R.id.player_container);
        nextgamedate_txt = (TextView) findViewById(R.id.nextgamedate_txt);
        play_pause_container = (RelativeLayout) findViewById(R.id.play_pause_container);
        playertxt = (TextView) findViewById(R.id.playertxt);
        lose_txt = (TextView) findViewById(R.id.lose_txt);
        win = (TextView) findViewById(R.id.win);
        draw_txt = (TextView) findViewById(R.id.draw_txt);
        point_txt = (TextView) findViewById(R.id.point_txt);
        matchestxt = (TextView) findViewById(R.id.matchestxt);
        flagCurrentimg_bg = (ImageView) findViewById(R.id.flagCurrentimg_bg);
        flagCurrentimg = (ImageView) findViewById(R.id.flagCurrentimg);
        btn_play_puse = (ImageView) findViewById(R.id.btn_play_puse);
        flip_view_container = (EasyFlipView) findViewById(R.id.flip_view_container);

    }

    private void startBlinking() {
        // Fades the background flag from opaque to clear over 1000 ms and back, repeating forever,
        // which gives a 2 s pulse.
        final Animation animation = new AlphaAnimation(1, 0);
        animation.setDuration(1000);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        flagCurrentimg_bg.startAnimation(animation);


        int interval = 1000 * 4;
        // The total length is 24 * 60 * 60 * 1000 * 2 = 172,800,000 ms (48 hours), which fits in
        // an int. Ticking every 4000 ms flips the view about 43,200 times over that span.
        blinkTimer = new CountDownTimer(24 * 60 * 60 * 1000 * 2, interval) { // adjust the milli seconds here
            public void onTick(long millisUntilFinished) {
                flip_view_container.flipTheView(true);
            }

            public void onFinish() {

            }
        }.start();


    }

    /**
     * Shows the loader, then GETs the group match data with a no-cache header. A failure is only
     * logged; the cached matches stay on screen.
     */
    public void getGroupStagesData() {
        Utils.getInstance().showProgressLoader();
        String url = WebServices.groupteammatches;
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .get()
                .addHeader("cache-control", "no-cache")
                .addHeader("postman-token", "aa453ec7-a67b-c0f3-83e7-b90082c3a561")
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                // Error
                Log.e("onFailure", "IOException:" + e);
                call.cancel();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                Log.e("okhttp3", "response:" + response);
                Log.e("okhttp3", "response:" + response.message());
                // string() reads the whole body into memory and closes it, so the body can be read
                // only once.
                String responseStr = response.body().string();

                // sharedpreferences was assigned by setCurrenteamMatch in onCreate before this
                // request was queued, so it is set by the time this callback runs on OkHttp's
                // background thread.
                // An error answer keeps the cached matches, which setCurrenteamMatch shows again.
                if (response.isSuccessful()) {
                    // commit() writes synchronously, so the setCurrenteamMatch call just below
                    // reads the new string. setCurrenteamMatch runs here on OkHttp's thread and
                    // posts its view work to the UI thread.
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString(Utils.currentteammatch, responseStr);
                    editor.commit();
                }
                setCurrenteamMatch();


            }
        });
    }

    /**
     * Same request pattern as getGroupStagesData, for the squad data. Here a failure also
     * dismisses the loader.
     */
    public void getPlayerData() {

        String url = WebServices.playerapi;
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .get()
                .addHeader("cache-control", "no-cache")
                .addHeader("postman-token", "aa453ec7-a67b-c0f3-83e7-b90082c3a561")
                .build();


        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                // Error
                Log.e("onFailure", "IOException:" + e);
                call.cancel();
                Utils.getInstance().dismissProgressLoader();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                Log.e("okhttp3", "response:" + response);
                Log.e("okhttp3", "response:" + response.message());
                String responseStr = response.body().string();
                // An error answer keeps the cached player data.
                if (response.isSuccessful()) {
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString(Utils.playerdata, responseStr);
                    editor.commit();
                }
                // setPlayerData refills the list behind the shown adapter, so it runs on the UI
                // thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        setPlayerData();
                    }
                });

            }
        });
    }


    /**
     * Keeps matches where strTeam equals the away or home code, ignoring case, then sorts them by
     * SingleMatchDetail's compareTo. For example, one home and two away fixtures give three rows.
     * It can run on OkHttp's thread, so only the adapter swap is posted to the UI thread.
     */
    private void getFilterData() {
        List<SingleMatchDetail> arrFilterMatches = new ArrayList<>();
        for (SingleMatchDetail detail : arrCurrntTeamMatches) {
            if (detail.getAi().equalsIgnoreCase(strTeam) || detail.getHi().equalsIgnoreCase(strTeam)) {
                arrFilterMatches.add(detail);
            }
        }
        Collections.sort(arrFilterMatches);
        dupli_arrCurrntTeamMatches = arrFilterMatches;
        runOnUiThread(new Runnable() {
            public void run() {
                matcheDetailAdapter = new CurrentMatcheDetailAdapter(CurrentTeamMatches.this, dupli_arrCurrntTeamMatches, strTeam);
                recyclerViewforcurrentteam.setAdapter(matcheDetailAdapter);
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        inAppPurchase.onDestroy();
        blinkTimer.cancel();
        // A player that onStop kept because it was paused is released here.
        if (mediaPlayer != null && !isrelese) {
            mediaPlayer.release();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        inAppPurchase.onActivityResul(requestCode, resultCode, data);

    }

    /**
     * Runs on the UI thread from onCreate and on OkHttp's thread after a refresh. It parses the
     * group arrays "0" to "7" into match rows. With no cache nothing happens, and the loader stays
     * up until another path dismisses it.
     */
    private void setCurrenteamMatch() {
        sharedpreferences =
                getSharedPreferences("My", Context.MODE_PRIVATE);
        List<SingleMatchDetail> arry = new ArrayList<>();
        String str = sharedpreferences.getString(Utils.currentteammatch, "");

        if (!str.equalsIgnoreCase("")) {
            try {
                JSONObject mainObjec = new JSONObject(str);

                for (int j = 0; j < 8; j++) {
                    JSONArray jsonArray = mainObjec.getJSONArray(String.valueOf(j));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SingleMatchDetail item = new SingleMatchDetail();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Raw "d" strings become date values through Utils.getDate; getStringDate
                        // later formats them for the label.
                        item.setD(Utils.getInstance().getDate(jsonObject.getString("d")));
                        item.setHi(jsonObject.getString("hi"));
                        item.setAi(jsonObject.getString("ai"));
                        item.setR(jsonObject.getString("r"));
                        item.setV(jsonObject.getString("v"));
                        // The group number is the JSON key, "0" to "7", kept as a string.
                        item.setGroup(String.valueOf(j));
                        arry.add(item);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // On a parse error the rows read so far are still installed and filtered.
            arrCurrntTeamMatches = arry;
            getFilterData();
            Utils.getInstance().dismissProgressLoader();
            runOnUiThread(new Runnable() {
                public void run() {
                    // On the first call from onCreate, setPOints has not yet run, so
                    // matchPlayindex is 0 and the first match's date is shown until setPOints
                    // updates it.
                    if (dupli_arrCurrntTeamMatches.size() > matchPlayindex) {

                        nextgamedate_txt.setText(Utils.getInstance().getStringDate(dupli_arrCurrntTeamMatches.get(matchPlayindex).getD()));

                    }
                    matcheDetailAdapter = new CurrentMatcheDetailAdapter(CurrentTeamMatches.this, dupli_arrCurrntTeamMatches, strTeam);
                    recyclerViewforcurrentteam.setAdapter(matcheDetailAdapter);
                }
            });
        }

    }

    /**
     * The cached object is keyed by short team name. Each team holds four position arrays and a
     * MANAGER string. A missing team key or array throws JSONException, and the rows added before
     * it are kept.
     */
    private void setPlayerData() {
        sharedpreferences =
                getSharedPreferences("My", Context.MODE_PRIVATE);
        String str = sharedpreferences.getString(Utils.playerdata, "");
        if (!str.equalsIgnoreCase("")) {
            // Called for cached and fresh data; start from an empty list each time
            arrPlayerdetail.clear();
            try {
                JSONObject obj = new JSONObject(str);
                JSONObject mainobje = obj.getJSONObject(Utils.getInstance().getShortTeamName(strTeam));
                JSONArray GOALKEEPERS = mainobje.getJSONArray("GOALKEEPERS");
                JSONArray DEFENDERS = mainobje.getJSONArray("DEFENDERS");
                JSONArray MIDFIELDERS = mainobje.getJSONArray("MIDFIELDERS");
                JSONArray FORWARDS = mainobje.getJSONArray("FORWARDS");
                // MANAGER is read and logged but not added to arrPlayerdetail.
                String MANAGER = mainobje.getString("MANAGER");
                Log.e("response", "response:" + GOALKEEPERS);
                Log.e("response", "response:" + DEFENDERS);
                Log.e("response", "response:" + MIDFIELDERS);
                Log.e("response", "response:" + FORWARDS);
                Log.e("response", "response:" + MANAGER);
                // The four loops run in position order, so each header's rows stay together for
                // the sticky headers.
                for (int j = 0; j < GOALKEEPERS.length(); j++) {
                    Playerdetail playerdetail = new Playerdetail();
                    playerdetail.setStrPlayerName(GOALKEEPERS.getString(j));
                    playerdetail.setStrHeaderName("GOALKEEPERS");
                    arrPlayerdetail.add(playerdetail);
                }
                for (int j = 0; j < DEFENDERS.length(); j++) {
                    Playerdetail playerdetail = new Playerdetail();
                    playerdetail.setStrPlayerName(DEFENDERS.getString(j));
                    playerdetail.setStrHeaderName("DEFENDERS");
                    arrPlayerdetail.add(playerdetail);
                }
                for (int j = 0; j < MIDFIELDERS.length(); j++) {
                    Playerdetail playerdetail = new Playerdetail();
                    playerdetail.setStrPlayerName(MIDFIELDERS.getString(j));
                    playerdetail.setStrHeaderName("MIDFIELDERS");
                    arrPlayerdetail.add(playerdetail);
                }
                for (int j = 0; j < FORWARDS.length(); j++) {
                    Playerdetail playerdetail = new Playerdetail();
                    playerdetail.setStrPlayerName(FORWARDS.getString(j));
                    playerdetail.setStrHeaderName("FORWARDS");
                    arrPlayerdetail.add(playerdetail);
                }

            } catch (JSONException e) {
                Log.e("Exception", "Exception:" + e);
            }
            Utils.getInstance().dismissProgressLoader();
            // A new PlayerAdapter is built on each call over the refilled arrPlayerdetail.
            runOnUiThread(new Runnable() {
                public void run() {
                    playerAdapter = new PlayerAdapter(CurrentTeamMatches.this, arrPlayerdetail);
                    stickyListHeadersListView.setAdapter(playerAdapter);
                }
            });
        }
    }


    private void LoadFragment() {
    }




}
