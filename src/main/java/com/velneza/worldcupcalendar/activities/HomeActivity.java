/*
 * Runs the home screen: a countdown to the next tournament date, tiles that open other screens, a
 * bottom navigation that swaps fragments, banner and interstitial ads, and in-app purchase hooks.
 * Creation starts three OkHttp downloads whose raw bodies are cached in the "My" shared
 * preferences; two of them also store the first and final match dates in PreferenceManager, which
 * the countdown runnable reads again on every one-second tick. Tile taps raise a counter, and the
 * resume that finds it at exactly 3 shows a loaded interstitial to non-pro users and resets it.
 * Application foreground events post an app-open report whose answer may open a WebView popup, and
 * background events dismiss that popup.
 */
package com.velneza.worldcupcalendar.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.velneza.worldcupcalendar.R;
import com.velneza.worldcupcalendar.fragments.AboutusFragment;
import com.velneza.worldcupcalendar.fragments.CalendarFragment;
import com.velneza.worldcupcalendar.interfaces.InAppPurchaseCallback;
import com.velneza.worldcupcalendar.util.IabBroadcastReceiver;
import com.velneza.worldcupcalendar.utilss.AppRater;
import com.velneza.worldcupcalendar.utilss.DemoApplication;
import com.velneza.worldcupcalendar.utilss.GCMUtils;
import com.velneza.worldcupcalendar.utilss.PreferenceManager;
import com.velneza.worldcupcalendar.utilss.Utils;
import com.velneza.worldcupcalendar.utilss.WebServices;
import com.wajahatkarim3.easyflipview.EasyFlipView;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes three callbacks: remove-ads requests, purchase broadcasts forwarded to the purchase
 * helper, and app-wide foreground and background events from DemoApplication.
 */
public class HomeActivity extends BaseActivity implements InAppPurchaseCallback, IabBroadcastReceiver.IabBroadcastListener, DemoApplication.Listener {


    private RelativeLayout calendar_container,infolayout;
    private EasyFlipView flip_view_container;
    private RelativeLayout teams_container;
    private RelativeLayout results_container;
    private RelativeLayout newscontainer;
    private TextView daysCountertxt;
    private TextView secondssCountertxt;
    private TextView minutesCountertxt;
    private TextView houssCountertxt;
    /**
     * Null until a load finishes, and set back to null when a load fails or a shown ad is
     * dismissed.
     */
    private InterstitialAd interstitial;
    /**
     * Holds the raw feed bodies under the Utils key constants; the countdown dates come from
     * PreferenceManager instead.
     */
    private SharedPreferences sharedpreferences;
    private Runnable runnable;
    /**
     * Created in onCreate on the main thread, so the ticks it posts run where the text views can
     * be changed.
     */
    private Handler handler;
    private TextView title;
    /**
     * Decides what the back button does and whether the rating dialog may be checked on resume.
     */
    boolean isHomeVisible = true;
    private long prev_day = 0;
    private long prev_hour = 0;
    private long prrev_minute = 0;
    private long prevsec;
    /**
     * Counts taps on the four counted tiles; onResume compares it with exactly 3. For example,
     * three tiles opened and closed in turn bring it to 3 on the third return, and the ad check
     * runs there.
     */
    private int count = 0 ;
    private InAppPurchase inAppPurchase;
    /**
     * Set again in onCreate so that the first onResume after creation skips the rating check.
     */
    boolean isFirstLaunch = true;
    /**
     * While true, foreground events send no app-open report, so a popup that is showing is not
     * joined by a second one.
     */
    boolean isPopupAlreadyopen = false;
    private String adid;
    private PreferenceManager preferenceManager;
    public AdView bannerView;
    /**
     * Kept so that onDestroy can unbind this activity from the application listener list.
     */
    private DemoApplication.Binding listenerBinding;
    boolean isAdsPurchase = false;

    /**
     * call an api to notify to server as we came to foregorund (app launched)
     */
    private void setAppOpenAgain() {
        String appVersion = "INTERNAL ERROR";
        String appVersionCode = "INTERNAL ERROR";
        String appName = "INTERNAL ERROR";
        // The device's Settings.Secure ANDROID_ID, sent as the udid field.
        adid = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Read before the form is built, so the server gets the count of earlier launches; for
        // example, a stored 4 is sent as 4 and then saved as 5.
        int totalcount = preferenceManager.getTotalLaunchCount();
        // If the package lookup throws, the three fields keep their default strings and the report
        // is still sent.
        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersion = pinfo.versionName;
            appVersionCode = "" + pinfo.versionCode;
            appName = pinfo.packageName;
        } catch (Throwable throwable) {
        }
        // Replaces a null ID with an empty string so the udid form part gets a string value.
        if (adid == null){
            adid ="";
        }
        // The form mixes locale, OS and device data, screen metrics from Utils, the launch count
        // and the pro flag read from PreferenceManager.
        MultipartBody formBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("language", Locale.getDefault().getLanguage())
                .addFormDataPart("country", Locale.getDefault().getCountry())
                .addFormDataPart("locale", Locale.getDefault().toString())
                .addFormDataPart("os", "" + Build.VERSION.SDK_INT)
                .addFormDataPart("device", Build.MODEL)
                .addFormDataPart("udid", adid)
                .addFormDataPart("deviceType", Build.MODEL)
                .addFormDataPart("versionName", appVersion)
                .addFormDataPart("versionCode", appVersionCode)
                .addFormDataPart("app", appName)
                .addFormDataPart("currency", String.valueOf(NumberFormat.getInstance().getCurrency()))
                .addFormDataPart("apiLevel", String.valueOf(Build.VERSION.SDK_INT))
                .addFormDataPart("size", URLEncoder.encode(Utils.deviceSize(getApplicationContext())))
                .addFormDataPart("density", Utils.getDensity(getApplicationContext()))
                .addFormDataPart("width", String.valueOf(Utils.deviceDimensions(getApplicationContext()).x))
                .addFormDataPart("height", String.valueOf(Utils.deviceDimensions(getApplicationContext()).y))
                .addFormDataPart("totalNumberOfLoads", String.valueOf(totalcount))
                .addFormDataPart("removeadsPurchased", preferenceManager.getIsPro() + "")
                .build();
        totalcount ++;
        preferenceManager.setTotalLaunchCount(totalcount);
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url("https://www.calendar-host.example/android/apps/world_cup_calendar_2018/register_app_open.php")
                .post(formBody)
                .build();
        // OkHttp runs these callbacks on a background thread, which is why showing the popup goes
        // through runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed report is dropped; no popup appears and the stored news id stays as it
                // was.
                call.cancel();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                Log.e("okhttp3", "setAppOpenAgain response:" + response);
                String responseData = "";
                if (response.body() != null) {
                    responseData = response.body().string();
                }
                Log.e("okhttp3", "setAppOpenAgain response:" + responseData);
                try {
                    // A body that is not JSON or lacks either key throws JSONException, so the
                    // stored news id is not changed.
                    JSONObject jsonObject = new JSONObject(responseData);
                    int miniNewsid = jsonObject.getInt("miniNewsId");
                    boolean openMiniNews = jsonObject.getBoolean("openMiniNews");
                    // A popup needs both the server flag and a new id. For example, with 7 stored
                    // and an answer of 8 with openMiniNews true, the popup shows and 8 is stored,
                    // so a later answer of 8 shows nothing.
                    if (openMiniNews) {
                        if (miniNewsid != preferenceManager.getMiniNewsId()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    isPopupAlreadyopen = true;
                                    showMiniNewsDialog();
                                }
                            });
                        }
                    }
                    // The id is stored even when openMiniNews is false, so an id first seen with
                    // the flag off never pops up later for the same id.
                    preferenceManager.setMiniNewsId(miniNewsid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Kept as a field so hideIfopen can dismiss the popup when the app goes to the background.
     */
    public AlertDialog alertDialog;
    /**
     * to show mini popup
     */
    public void showMiniNewsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
        final WebView wv = new WebView(HomeActivity.this);
        final Context mContext = HomeActivity.this;
        /**
         * to open in web itself
         */
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String host = Uri.parse(url).getHost();
                if ("www.calendar-host.example".equals(host)) {
                    return false;
                }else {
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    mContext.startActivity(intent);
                    return true;
                }
            }
        });
        // The popup page address comes from Utils, built with this activity as context.
        wv.loadUrl(Utils.getMiniNewsURL(HomeActivity.this));
        builder.setView(wv);
        alertDialog = builder.create();
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        /**
         * when touched it should dismiss after few seconds
         */
         wv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each touch event (down, every move, up) posts its own dismissal three seconds
                // later; returning false lets the WebView still handle the touch, so links keep
                // working.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        alertDialog.dismiss();
                        // Clearing the flag lets the next foreground event send a report again.
                        isPopupAlreadyopen = false;
                    }
                },3000);
                Log.e("webview_touch", "click listener");
                return false;
            }
        });
        alertDialog.show();
    }

    /**
     * to hide dialog if its open
     */
    public void hideIfopen(){
        // The dialog exists only after the first popup, so a null check comes before isShowing.
        if(alertDialog != null && alertDialog.isShowing()){
            alertDialog.dismiss();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GCMUtils.getRegId(HomeActivity.this);
        // Must exist before onResume, where countDownStart posts to it.
        handler = new Handler();
        setContentView(R.layout.activity_home);
        inAppPurchase = new InAppPurchase(HomeActivity.this);
        inAppPurchase.onCreate();
        sharedpreferences = getSharedPreferences("My", Context.MODE_PRIVATE);
        preferenceManager = new PreferenceManager(getApplicationContext());
        AppRater.app_launched(this);
        isFirstLaunch = true;
        // From here on the activity receives foreground and background events until onDestroy
        // unbinds it.
        listenerBinding = DemoApplication.get(getApplication()).addListener(this);
        getViews();
        // Runs after getViews because it sets listeners on the views that getViews looks up.
        clicllistners();
        BottomNavigationView view = findViewById(R.id.navigation);
        title = findViewById(R.id.headerTitle);
        title.setText(getResources().getString(R.string.TITLESTRING_STANDINGS));
        view.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {

                // Each menu item sets the header title and builds a fresh fragment that replaces
                // the one in frame_layout.
                Fragment fragment = null;
                switch (item.getItemId()) {
                    case R.id.calendar:
                        title.setText( getResources().getString(R.string.CFBundleDisplayName));
                        fragment = CalendarFragment.newInstance();
                        break;
                    case R.id.aboutus:
                        title.setText(getResources().getString(R.string.INFO_BUTTON_TITLE));
                        fragment = AboutusFragment.newInstance();
                        break;
                }
                final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.frame_layout, fragment);
                fragmentTransaction.commit();
                return true;
            }
        });
        // The calendar fragment is shown at start, before any menu item is chosen.
        final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_layout, CalendarFragment.newInstance());
        fragmentTransaction.commit();
        // Loading starts at creation so an ad may be ready by the time three tiles have been used.
        loadInterstitial();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the exact value 3 triggers the ad check.
        if (count == 3) {
            if (!preferenceManager.getIsPro()) {
                if (interstitial != null) {
                    // On dismissal the used ad is dropped and a new one is loaded for the next
                    // round of three taps.
                    interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            interstitial = null;
                            loadInterstitial(); // Load a new ad for next time.
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when fullscreen content failed to show.
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                        }
                    });
                    interstitial.show(HomeActivity.this);
                }
            }
            // Reset even when the user is pro or no ad was loaded, so the next chance comes after
            // three more taps.
            count = 0;
        }
        // Skipped on the first resume after creation and whenever the home face is not marked
        // visible.
        if (!isFirstLaunch && isHomeVisible) {
            AppRater.checkAndshowRatedialog(this);
        }
        isFirstLaunch = false;
        // Same view as bannerView; a fresh ad request is sent on every resume for non-pro users.
        AdView adView = findViewById(R.id.bannerView);
        if (!preferenceManager.getIsPro()) {
            adView.loadAd(new AdRequest.Builder().build());
        } else {
            adView.setVisibility(View.GONE);
        }
        // A new runnable is created on every resume; countDownStart first removes the one stored
        // in the field, as onStop does.
        countDownStart();
    }

    /**
     * Asynchronous: a resume before the load finishes finds interstitial null and shows nothing.
     */
    private void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(
                HomeActivity.this,
                getResources().getString(R.string.admob_interstitial_id),
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        interstitial = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitial = null;
                    }
                }
        );
    }

    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacks(runnable);//tick has to be stopped when screen is not visible
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        inAppPurchase.onDestroy();
        handler.removeCallbacks(runnable);//tick has to be stopped when screen is not visible
        listenerBinding.unbind();//removing the listener if any
    }

    /**
     * The four content tiles raise count before opening their screens; the info tile does not
     * count toward the ad.
     */
    private void clicllistners() {
        calendar_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                count ++;
                startActivity(new Intent(getApplicationContext(), MatchCalendarActivity.class));
            }
        });
        teams_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                count ++;
                startActivity(new Intent(getApplicationContext(), TeamsActivity.class));
            }
        });
        results_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                count ++;
                startActivity(new Intent(getApplicationContext(), ResultsActivity.class));
            }
        });
        newscontainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                count ++;
                startActivity(new Intent(getApplicationContext(), NewsFeedActivity.class));
            }
        });
        infolayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), InfoActivity.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // On the home face, back opens ExitActivity instead of finishing; otherwise the flip view
        // is turned back to the home face.
        if (isHomeVisible){
            startActivity(new Intent(HomeActivity.this, ExitActivity.class));
        }else {
            flip_view_container.flipTheView(true);
            isHomeVisible = true;
        }
    }

    /**
     * Getactivity result to handle purchase
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on to the purchase helper, which checks the request code itself.
        inAppPurchase.onActivityResul(requestCode, resultCode, data);
    }

    /**
     * Besides finding views, it loads the banner and starts the three feed downloads, whose
     * answers may arrive in any order.
     */
    private void getViews() {
        calendar_container = (RelativeLayout) findViewById(R.id.calendar_container);
        flip_view_container = (EasyFlipView) findViewById(R.id.flip_view_container);
        results_container = (RelativeLayout) findViewById(R.id.results_container);
        newscontainer = findViewById(R.id.newscontainer);
        infolayout = findViewById(R.id.infolayout);
        teams_container = (RelativeLayout) findViewById(R.id.teams_container);
        daysCountertxt = (TextView) findViewById(R.id.daysCountertxt);
        secondssCountertxt = (TextView) findViewById(R.id.secondssCountertxt);
        minutesCountertxt = (TextView) findViewById(R.id.minutesCountertxt);
        houssCountertxt = (TextView) findViewById(R.id.houssCountertxt);
        bannerView = findViewById(R.id.bannerView);
        if (!preferenceManager.getIsPro()) {
            bannerView.loadAd(new AdRequest.Builder().build());
        } else {
            bannerView.setVisibility(View.GONE);
        }
        getGroupStagesData();
        getKnockoutdata();
        getTeamPOsints();
    }

    /**
     * starts the countdown, updated every second
     */
    public void countDownStart() {
        // A resume without a stop finds the earlier tick still posted; it is removed first.
        handler.removeCallbacks(runnable);
        // Each tick reads the dates from preferences again, so a date saved later by a feed
        // callback is used from the next tick on, with no restart.
        runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // The pattern ends in an RFC 822 offset such as +0100, so each string carries
                    // its own zone when parsed.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmZ", Locale.US);
                    dateFormat.setTimeZone(TimeZone.getDefault());
                    // When no date is stored (empty string), the fixed string in the code is
                    // parsed instead.
                    Date futureDate = dateFormat.parse(preferenceManager.getFirstMatchDate().equalsIgnoreCase("") ? "201806141600+0100" : preferenceManager.getFirstMatchDate());
                    Log.e("futureDate","futureDate:"+Utils.getInstance().getStringDate(futureDate));
                    Date finalMAtchDate = dateFormat.parse(preferenceManager.getFinalMatchDate().equalsIgnoreCase("") ? "201807151500+0100" : preferenceManager.getFinalMatchDate());
                    Date wcendDate = dateFormat.parse("202211211200+0000");
                    Date currentDate = Calendar.getInstance().getTime();
                    // Picks the first target not yet passed: first match, then final match, then
                    // the third date. A current time equal to a target still counts to it, showing
                    // 00 everywhere; once all three have passed, the views keep their last values.
                    if (!currentDate.after(futureDate)) {
                        setCountViewswithTicking(currentDate,futureDate);
                    } else if (!currentDate.after(finalMAtchDate)){
                        setCountViewswithTicking(currentDate,finalMAtchDate);
                    }else {
                        if (!currentDate.after(wcendDate)){
                            setCountViewswithTicking(currentDate,wcendDate);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reposting this same object keeps the ticks one second apart and lets
                // removeCallbacks(runnable) stop them.
                handler.postDelayed(this, 1000);
            }
        };
        // The first update comes after one second, so the counters keep their layout text until
        // then.
        handler.postDelayed(runnable, 1000);
    }

    private void setCountViewswithTicking(Date currentDate, Date futureDate) {
        //milliseconds
        long difference = futureDate.getTime() - currentDate.getTime();
        long days = difference / (1000 * 60 * 60 * 24);
        long hours = (difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60);
        long min = (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours)) / (1000 * 60);
        long sec = (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours) - (1000 * 60 * min)) / 1000;
        // %02d pads to two digits; a day count above 99 prints all of its digits.
        daysCountertxt.setText("" + String.format("%02d", days));
        houssCountertxt.setText("" + String.format("%02d", hours));
        minutesCountertxt.setText("" + String.format("%02d", min));
        secondssCountertxt.setText("" + String.format("%02d", sec));
        // The digits turn brown on the tick where seconds read 0, about once a minute, and are
        // white on every other tick.
        if (0L == sec){
            tickFlashcolorForviews();
        }else {
            setWhiteColorAgain();
        }
        prev_day = days;
        prev_hour = hours;
        prrev_minute = min;
        prevsec = sec;
    }

    /**
     * setting default color
     */
    private void setWhiteColorAgain() {
        daysCountertxt.setTextColor(getResources().getColor(R.color.white));
        houssCountertxt.setTextColor(getResources().getColor(R.color.white));
        minutesCountertxt.setTextColor(getResources().getColor(R.color.white));
        secondssCountertxt.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * flashing the text color
     */
    private void tickFlashcolorForviews() {
        daysCountertxt.setTextColor(getResources().getColor(R.color.brown));
        houssCountertxt.setTextColor(getResources().getColor(R.color.brown));
        minutesCountertxt.setTextColor(getResources().getColor(R.color.brown));
        secondssCountertxt.setTextColor(getResources().getColor(R.color.brown));
    }

    /**
     * Getting the knockout data and storing it in sharedpreference
     */
    private void getKnockoutdata() {
        // The feed address is a constant in WebServices.
        String knockoutapi = WebServices.knockoutapi;
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(knockoutapi)
                .get()
                .addHeader("cache-control", "no-cache")
                .addHeader("postman-token", "aa453ec7-a67b-c0f3-83e7-b90082c3a561")
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.e("okhttp3", "response:" + response);
                Log.e("okhttp3", "response:" + response.message());
                String responseData = "";
                if (response.body() != null) {
                    responseData = response.body().string();
                }
                try {
                    JSONObject jsonObject = new JSONObject(responseData);
                    // The first entry under key "12" supplies the date that the countdown uses as
                    // the final match.
                    JSONArray array = jsonObject.getJSONArray("12");
                    JSONObject finalobject = array.getJSONObject(0);
                    preferenceManager.setFinalMatchDate(finalobject.getString("d"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The raw body is cached even when parsing failed. With no body, an empty string
                // is cached. An error answer keeps the cached data.
                if (response.isSuccessful()) {
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString(Utils.knocoutdata, responseData);
                    editor.apply();
                }
            }
        });
    }

    /**
     * Getting all the teams data and storing it in sharedpreference
     */
    public void getTeamPOsints() {
        String groupteampoints = WebServices.groupteampoints;
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(groupteampoints)
                .get()
                .addHeader("cache-control", "no-cache")
                .addHeader("postman-token", "aa453ec7-a67b-c0f3-83e7-b90082c3a561")
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Unlike the other two feeds, this body is not parsed here at all.
                String responseData = "";
                if (response.body() != null) {
                    responseData = response.body().string();
                }
                // Stored without parsing. The body is cached as received, even when it is empty;
                // an error answer keeps the cached points.
                if (response.isSuccessful()) {
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString(Utils.teamposints, responseData);
                    editor.apply();
                }
            }
        });
    }

    /**
     * Getting all the group data and storing it in sharedpreference
     */
    public void getGroupStagesData() {
        String groupteammatches = WebServices.groupteammatches;
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(groupteammatches)
                .get()
                .addHeader("cache-control", "no-cache")
                .addHeader("postman-token", "aa453ec7-a67b-c0f3-83e7-b90082c3a561")
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseData = "";
                if (response.body() != null) {
                    responseData = response.body().string();
                }
                // If the body lacks an array under "0", the stored first match date is kept and
                // the countdown goes on using it or the fallback string.
                try {
                    JSONObject jsonObject = new JSONObject(responseData);
                    JSONArray array = jsonObject.getJSONArray("0");
                    JSONObject firstobject = array.getJSONObject(0);
                    // The first entry's "d" value becomes the first target of the countdown.
                    preferenceManager.setFirstMatchDate(firstobject.getString("d"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // An error answer keeps the cached matches.
                if (response.isSuccessful()) {
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString(Utils.groupdata, responseData);
                    editor.apply();
                }
            }
        });
    }

    @Override
    public void removeAds() {
        // The banner is hidden as soon as the purchase flow starts, without waiting for the
        // purchase result.
        inAppPurchase.purchaseRemoveAds();
        bannerView.setVisibility(View.GONE);
    }

    /**
     * whwn aquried broadcast is recieved
     */
    @Override
    public void receivedBroadcast() {
        // Forwarded so the purchase helper can react to the purchase broadcast.
        inAppPurchase.receivedBroadcast();
    }

    /**
     * when app in Foreground
     */
    @Override
    public void onBecameForeground() {
        Log.e("TestonBecameForeground", "**************");
        // No report is sent while a popup is flagged open, which keeps a second popup from
        // stacking on the first.
        if (!isPopupAlreadyopen)
        setAppOpenAgain();
    }

    /**
     * when app in background
     */
    @Override
    public void onBecameBackground() {
        Log.e("TestonBecameBackground", "**************");
        // Dismissing the popup and clearing the flag lets the next foreground event send a fresh
        // report.
        hideIfopen();
        isPopupAlreadyopen = false;
    }
}
