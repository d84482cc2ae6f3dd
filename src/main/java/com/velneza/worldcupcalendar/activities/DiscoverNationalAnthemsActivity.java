/*
 * Shows a grid of 32 tappable images, each tied to a string id from "0" to "31", and plays a
 * looping raw audio resource for the tapped one. An id is playable when PreferenceManager's pro
 * flag is set or that id's own available flag is set. Other images are drawn in grayscale, and
 * tapping one opens a bottom sheet that offers a rewarded ad or a purchase. A completed rewarded
 * ad marks that id available and starts playback. Lifecycle calls and purchase results are passed
 * on to an InAppPurchase object, and onResume recolors every image so that a change to either flag
 * shows when the screen returns.
 */
package com.velneza.worldcupcalendar.activities;

import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.velneza.worldcupcalendar.R;
import com.velneza.worldcupcalendar.util.IabBroadcastReceiver;
import com.velneza.worldcupcalendar.utilss.InternetHelper;
import com.velneza.worldcupcalendar.utilss.PreferenceManager;
import com.velneza.worldcupcalendar.utilss.RegularTextView;
import com.velneza.worldcupcalendar.utilss.Utils;

/**
 * One click listener serves all 32 images. The broadcast listener interface only forwards its
 * callback to inAppPurchase.
 */
public class DiscoverNationalAnthemsActivity extends AppCompatActivity implements
        View.OnClickListener,
        IabBroadcastReceiver.IabBroadcastListener {

    /**
     * Created in getViews from the application context. It is the source of the pro flag and of
     * the per-id available flags that decide color, playback and the unlock dialog.
     */
    private PreferenceManager preferenceManager;
    /**
     * The 32 tappable images. Each is paired with a pause_icon view and a string id, through
     * getViews, checkAllPreference and onClick.
     */
    private ImageView img_ru;
    private ImageView img_sa;
    private ImageView img_eg;
    private ImageView img_uy;
    private ImageView img_pt;
    private ImageView img_es;
    private ImageView img_ma;
    private ImageView img_ir;
    private ImageView img_fr;
    private ImageView img_au;
    private ImageView img_pe;
    private ImageView img_dk;
    private ImageView img_ar;
    private ImageView img_is;
    private ImageView img_hr;
    private ImageView img_ng;
    private ImageView img_br;
    private ImageView img_ch;
    private ImageView img_cr;
    private ImageView img_rs;
    private ImageView img_de;
    private ImageView img_mx;
    private ImageView img_se;
    private ImageView img_kr;
    private ImageView img_be;
    private ImageView img_pa;
    private ImageView img_tn;
    private ImageView img_en;
    private ImageView img_pl;
    private ImageView img_sn;
    private ImageView img_co;
    private ImageView img_jp;
    /**
     * Marker views, one per image, shown while that image's anthem plays. invisibleAllPauseicon
     * hides all of them before any one is shown, so at most one is visible at a time.
     */
    private ImageView pause_icon_ru;
    private ImageView pause_icon_sa;
    private ImageView pause_icon_eg;
    private ImageView pause_icon_uy;
    private ImageView pause_icon_pt;
    private ImageView pause_icon_es;
    private ImageView pause_icon_ma;
    private ImageView pause_icon_ir;
    private ImageView pause_icon_fr;
    private ImageView pause_icon_au;
    private ImageView pause_icon_pe;
    private ImageView pause_icon_dk;
    private ImageView pause_icon_ar;
    private ImageView pause_icon_is;
    private ImageView pause_icon_hr;
    private ImageView pause_icon_ng;
    private ImageView pause_icon_br;
    private ImageView pause_icon_ch;
    private ImageView pause_icon_cr;
    private ImageView pause_icon_rs;
    private ImageView pause_icon_de;
    private ImageView pause_icon_mx;
    private ImageView pause_icon_se;
    private ImageView pause_icon_kr;
    private ImageView pause_icon_be;
    private ImageView pause_icon_pa;
    private ImageView pause_icon_tn;
    private ImageView pause_icon_en;
    private ImageView pause_icon_pl;
    private ImageView pause_icon_sn;
    private ImageView pause_icon_co;
    private ImageView pause_icon_jp;
    /**
     * Created in onCreate with this activity. onCreate, onDestroy, onActivityResult and
     * receivedBroadcast are forwarded to it by hand.
     */
    private InAppPurchase inAppPurchase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSupportActionBar returns null when the theme has no action bar, so the resulting
        // NullPointerException is caught and only logged.
        try {
            getSupportActionBar().hide();
        } catch (NullPointerException e) {
            Log.e("DiscoverNationalAnthems", "Error hiding action bar.");
        }
        setContentView(R.layout.activity_discover_national_anthems);

        Utils.getInstance().setActivity(this);

        //create a inapp object
        inAppPurchase = new InAppPurchase(this);
        // Paired with inAppPurchase.onDestroy in onDestroy, so the object's setup and teardown
        // follow this activity's lifecycle.
        inAppPurchase.onCreate();

        // getViews must run before checkAllPreference and the lines below. It creates
        // preferenceManager and binds the views they use, so any other order fails with a
        // NullPointerException.
        getViews();
        checkAllPreference();

        headerTitle.setText(getResources().getString(R.string.DISCOVER_ANTHEMS_TITLE));

        // With the pro flag set, the unlock-all banner is hidden. The code here only ever hides it
        // and never shows it again.
        if (preferenceManager.getAnthemePro()) {
            unlock_anthems.setVisibility(View.INVISIBLE);
        }

        // The banner tap hides the now-playing text, calls purchaseAnthemes, and then stops and
        // releases any anthem that is playing.
        unlock_anthems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                now_playing.setVisibility(View.INVISIBLE);
                inAppPurchase.purchaseAnthemes();
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
        });
        // Loading starts at creation, so an ad may already be ready when the first unlock dialog
        // opens.
        loadAd();
    }

    /**
     * Null until a load succeeds. It is set back to null, and a new ad requested, after an ad is
     * dismissed or fails to show, because a shown rewarded ad is not shown again.
     */
    private RewardedAd ad;

    /**
     * Requests one rewarded ad using the ad unit id from string resources, and delivers the result
     * to the callback. A failure is only logged. The next attempt happens only when loadAd is
     * called again, after an ad is dismissed or fails to show.
     */
    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(this, getResources().getString(R.string.admob_rewarded_id), adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                Log.d("tag", adError.toString());
            }

            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                ad = rewardedAd;
                // If the unlock sheet is open when the ad arrives, its free-unlock row is enabled
                // at once. Otherwise popUpDialog enables it when the sheet next opens.
                if (dialog != null && dialog.isShowing()) {
                    updateDialogButton(true);
                }
            }
        });

    }

    /**
     * Requires dialog to be non-null and inflated from the unlock layout. true gives black text
     * and a visible camera icon; false gives gray text and hides the icon (GONE). It only changes
     * looks; the row's click listener stays attached either way.
     */
    private void updateDialogButton(boolean isEnable) {
        ((TextView) dialog.findViewById(R.id.unlockFree)).setTextColor(
                getResources().getColor(isEnable ? R.color.black : R.color.gray_disable)
        );

        dialog.findViewById(R.id.unlockFreeCamera).setVisibility(
                isEnable ? View.VISIBLE : View.GONE
        );
    }

    /**
     * Saturation 0 makes a matrix that maps every color to gray. The filter is set on the view's
     * hardware layer paint, so the whole view is drawn in gray while its drawable stays unchanged.
     */
    public void setGrayScale(ImageView iv) {
        Paint paint = new Paint();
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        paint.setColorFilter(filter);
        iv.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

    /**
     * Saturation 1 gives the identity matrix, so colors pass through unchanged. Replacing the
     * layer paint this way is how a grayscale image returns to color once it is unlocked.
     */
    public void setOriginalScale(ImageView iv) {
        Paint paint = new Paint();
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(1);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        paint.setColorFilter(filter);
        iv.setLayerType(View.LAYER_TYPE_HARDWARE, paint);

    }

    /**
     * Unlock-all banner, now-playing banner and screen title, bound in getViews.
     */
    RegularTextView unlock_anthems;
    RegularTextView now_playing;
    TextView headerTitle;
    /**
     * The player for the current anthem, or null. Stop paths here call stop, then release, then
     * set the field to null. A released player must not be used again, which is why the field is
     * cleared.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Set to true by onUserEarnedReward while the ad is on screen, and read when the ad is
     * dismissed. This lets the dismissal handler tell a watched ad from one closed early. It is
     * reset to false only after an unlock.
     */
    private boolean rewardEarned;
    /**
     * The most recently built unlock sheet. popUpDialog replaces it each time, and
     * updateDialogButton and the ad load callback read it.
     */
    BottomSheetDialog dialog;

    /**
     * Opening the sheet first stops any anthem and clears the pause icons and banner. strId and
     * pause_icon are captured by the listeners below so the free unlock can later mark and play
     * that same id.
     */
    private void popUpDialog(final String strId, final ImageView pause_icon) {

        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
        invisibleAllPauseicon();
        now_playing.setVisibility(View.INVISIBLE);
        dialog = new BottomSheetDialog(this);
        dialog.setContentView(R.layout.unlock_bottom_dialog);

        // findViewById on the dialog returns null for a view that is not in its layout. Each view
        // is therefore null-checked before it is used.
        RegularTextView unlockAnthemText = (RegularTextView) dialog.findViewById(R.id.unlock_anthem_title);
        RelativeLayout unLockFreeLayout = (RelativeLayout) dialog.findViewById(R.id.unLockFreeLayout);
        Button unlockallanthems = (Button) dialog.findViewById(R.id.unlockallanthems);
        Button cancel = (Button) dialog.findViewById(R.id.cancel);

        if (unlockAnthemText != null) {
            // The title is filled with the full country name that Utils returns for strId.
            unlockAnthemText.setText(getResources().getString(R.string.UNLOCK_ANTHEM_TITLE, Utils.getInstance().getCountryFullname(strId)));
        }
        if (unLockFreeLayout != null) {
            // The row is enabled only when an ad is already loaded. Otherwise it keeps its layout
            // state until onAdLoaded enables it while the sheet is showing.
            if (ad != null) {
                updateDialogButton(true);
            }
            unLockFreeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The connection check only shows a toast; the code below runs either way.
                    // With no connection but a loaded ad, the ad is still shown.
                    internetConnection = getResources().getString(R.string.NO_CONNECTION_TITLE) + " "
                            + getResources().getString(R.string.CONNECTION_REQUIRED_MESSAGE);
                    isInternet = InternetHelper.isInternetConnected(DiscoverNationalAnthemsActivity.this);
                    if (!isInternet) {
                        Toast.makeText(DiscoverNationalAnthemsActivity.this, internetConnection, Toast.LENGTH_SHORT).show();
                    }
                    if (ad != null) {
                        // The callback is attached before show so that dismissal and show-failure
                        // events reach it. A shown rewarded ad is used once, so every outcome
                        // below drops it and requests a new one.
                        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // The ad was closed without a reward: no unlock is saved, and the
                                // row is grayed out until a new ad loads. loadAd only starts an
                                // asynchronous request, so the null set here does not overwrite
                                // the ad that arrives later through onAdLoaded.
                                if (!rewardEarned) {
                                    loadAd();
                                    ad = null;
                                    updateDialogButton(false);
                                } else {
                                    // The used ad is dropped and a new one requested. The unlock
                                    // is saved before playback, so checkAllPreference shows this
                                    // flag in color from now on.
                                    loadAd();
                                    ad = null;
                                    preferenceManager.setAnthemeAvailable(strId, true);
                                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                                        mediaPlayer.stop();
                                        mediaPlayer.release();
                                        mediaPlayer = null;
                                        playAntheme(strId, pause_icon);
                                    }
                                    playAntheme(strId, pause_icon);
                                    // Cleared so the next ad starts from no reward.
                                    rewardEarned = false;
                                }
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                Log.d("tag", "error");
                                loadAd();
                                ad = null;
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                            }
                        });

                        // The reward callback runs while the ad is on screen, before
                        // onAdDismissedFullScreenContent. This is why the dismissal handler can
                        // rely on rewardEarned.
                        ad.show(DiscoverNationalAnthemsActivity.this, new RewardedAdCallback() {
                            @Override
                            public void onUserEarnedReward(RewardItem rewardItem) {
                                rewardEarned = true;
                            }
                        });
                    }
                    // The sheet is dismissed right after the tap whether or not an ad was
                    // available. With no ad loaded, the tap just closes the sheet.
                    dialog.dismiss();
                }
            });
        }

        // The purchase path closes the sheet, clears the playing UI and stops any anthem before
        // handing off to purchaseAnthemes. The new state shows through onResume, which rechecks
        // the pro flag and recolors the images.
        if (unlockallanthems != null) {
            unlockallanthems.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    internetConnection = getResources().getString(R.string.NO_CONNECTION_TITLE) + " "
                            + getResources().getString(R.string.CONNECTION_REQUIRED_MESSAGE);
                    isInternet = InternetHelper.isInternetConnected(DiscoverNationalAnthemsActivity.this);
                    if (!isInternet) {
                        Toast.makeText(DiscoverNationalAnthemsActivity.this, internetConnection, Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                    invisibleAllPauseicon();
                    now_playing.setVisibility(View.INVISIBLE);
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                    inAppPurchase.purchaseAnthemes();

                }
            });
        }

        // Cancel only closes the sheet. Playback stopped when the sheet opened stays stopped.
        if (cancel != null) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }

    /**
     * Hides every pause icon, shows this id's icon and the banner, then builds a player from the
     * raw resource whose name Utils gives for strId. getIdentifier returns 0 when no raw resource
     * has that name, and MediaPlayer.create returns null on failure. In that case only an error is
     * logged, and the icon and banner stay visible with their old text.
     */
    public void playAntheme(String strId, ImageView pause_icon) {
        invisibleAllPauseicon();
        now_playing.setVisibility(View.VISIBLE);
        pause_icon.setVisibility(View.VISIBLE);
        mediaPlayer = MediaPlayer.create(this, getResources().getIdentifier(Utils.getInstance().getAudioNAme(strId), "raw", getPackageName()));
        if (mediaPlayer != null) {
            //start Playing
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.setLooping(true);
                now_playing.setText(getResources().getString(R.string.ANTHEM_PLAYING_BANNER, Utils.getInstance().getCountryFullname(strId)));
            } else {
                mediaPlayer.start();
                mediaPlayer.setLooping(true);
                now_playing.setText(getResources().getString(R.string.ANTHEM_PLAYING_BANNER, Utils.getInstance().getCountryFullname(strId)));
            }
        } else {
            Log.e("DiscoverNationalAnthems", "mediaPlayer not available.");
        }
    }

    /**
     * Binds the three header views and the 32 image and pause-icon pairs. Only the images get a
     * listener, all set to this activity, so onClick must map every image id. For example, a tap
     * on img_ru reaches onClick and plays id "0" with pause_icon_ru.
     */
    private void getViews() {
        preferenceManager = new PreferenceManager(getApplicationContext());
        unlock_anthems = (RegularTextView) findViewById(R.id.unlock_anthems);
        now_playing = (RegularTextView) findViewById(R.id.now_playing);
        headerTitle = (TextView) findViewById(R.id.headerTitle);

        img_ru = (ImageView) findViewById(R.id.img_ru);
        pause_icon_ru = (ImageView) findViewById(R.id.pause_icon_ru);
        img_ru.setOnClickListener(this);

        img_sa = (ImageView) findViewById(R.id.img_sa);
        pause_icon_sa = (ImageView) findViewById(R.id.pause_icon_sa);
        img_sa.setOnClickListener(this);

        img_eg = (ImageView) findViewById(R.id.img_eg);
        pause_icon_eg = (ImageView) findViewById(R.id.pause_icon_eg);
        img_eg.setOnClickListener(this);

        img_uy = (ImageView) findViewById(R.id.img_uy);
        pause_icon_uy = (ImageView) findViewById(R.id.pause_icon_uy);
        img_uy.setOnClickListener(this);

        img_pt = (ImageView) findViewById(R.id.img_pt);
        pause_icon_pt = (ImageView) findViewById(R.id.pause_icon_pt);
        img_pt.setOnClickListener(this);

        img_es = (ImageView) findViewById(R.id.img_es);
        pause_icon_es = (ImageView) findViewById(R.id.pause_icon_es);
        img_es.setOnClickListener(this);

        img_ma = (ImageView) findViewById(R.id.img_ma);
        pause_icon_ma = (ImageView) findViewById(R.id.pause_icon_ma);
        img_ma.setOnClickListener(this);

        img_ir = (ImageView) findViewById(R.id.img_ir);
        pause_icon_ir = (ImageView) findViewById(R.id.pause_icon_ir);
        img_ir.setOnClickListener(this);

        img_fr = (ImageView) findViewById(R.id.img_fr);
        pause_icon_fr = (ImageView) findViewById(R.id.pause_icon_fr);
        img_fr.setOnClickListener(this);

        img_au = (ImageView) findViewById(R.id.img_au);
        pause_icon_au = (ImageView) findViewById(R.id.pause_icon_au);
        img_au.setOnClickListener(this);

        img_pe = (ImageView) findViewById(R.id.img_pe);
        pause_icon_pe = (ImageView) findViewById(R.id.pause_icon_pe);
        img_pe.setOnClickListener(this);

        img_dk = (ImageView) findViewById(R.id.img_dk);
        pause_icon_dk = (ImageView) findViewById(R.id.pause_icon_dk);
        img_dk.setOnClickListener(this);

        img_ar = (ImageView) findViewById(R.id.img_ar);
        pause_icon_ar = (ImageView) findViewById(R.id.pause_icon_ar);
        img_ar.setOnClickListener(this);

        img_is = (ImageView) findViewById(R.id.img_is);
        pause_icon_is = (ImageView) findViewById(R.id.pause_icon_is);
        img_is.setOnClickListener(this);

        img_hr = (ImageView) findViewById(R.id.img_hr);
        pause_icon_hr = (ImageView) findViewById(R.id.pause_icon_hr);
        img_hr.setOnClickListener(this);

        img_ng = (ImageView) findViewById(R.id.img_ng);
        pause_icon_ng = (ImageView) findViewById(R.id.pause_icon_ng);
        img_ng.setOnClickListener(this);

        img_br = (ImageView) findViewById(R.id.img_br);
        pause_icon_br = (ImageView) findViewById(R.id.pause_icon_br);
        img_br.setOnClickListener(this);

        img_ch = (ImageView) findViewById(R.id.img_ch);
        pause_icon_ch = (ImageView) findViewById(R.id.pause_icon_ch);
        img_ch.setOnClickListener(this);

        img_cr = (ImageView) findViewById(R.id.img_cr);
        pause_icon_cr = (ImageView) findViewById(R.id.pause_icon_cr);
        img_cr.setOnClickListener(this);

        img_rs = (ImageView) findViewById(R.id.img_rs);
        pause_icon_rs = (ImageView) findViewById(R.id.pause_icon_rs);
        img_rs.setOnClickListener(this);

        img_de = (ImageView) findViewById(R.id.img_de);
        pause_icon_de = (ImageView) findViewById(R.id.pause_icon_de);
        img_de.setOnClickListener(this);

        img_mx = (ImageView) findViewById(R.id.img_mx);
        pause_icon_mx = (ImageView) findViewById(R.id.pause_icon_mx);
        img_mx.setOnClickListener(this);

        img_se = (ImageView) findViewById(R.id.img_se);
        pause_icon_se = (ImageView) findViewById(R.id.pause_icon_se);
        img_se.setOnClickListener(this);

        img_kr = (ImageView) findViewById(R.id.img_kr);
        pause_icon_kr = (ImageView) findViewById(R.id.pause_icon_kr);
        img_kr.setOnClickListener(this);

        img_be = (ImageView) findViewById(R.id.img_be);
        pause_icon_be = (ImageView) findViewById(R.id.pause_icon_be);
        img_be.setOnClickListener(this);

        img_pa = (ImageView) findViewById(R.id.img_pa);
        pause_icon_pa = (ImageView) findViewById(R.id.pause_icon_pa);
        img_pa.setOnClickListener(this);

        img_tn = (ImageView) findViewById(R.id.img_tn);
        pause_icon_tn = (ImageView) findViewById(R.id.pause_icon_tn);
        img_tn.setOnClickListener(this);

        img_en = (ImageView) findViewById(R.id.img_en);
        pause_icon_en = (ImageView) findViewById(R.id.pause_icon_en);
        img_en.setOnClickListener(this);

        img_pl = (ImageView) findViewById(R.id.img_pl);
        pause_icon_pl = (ImageView) findViewById(R.id.pause_icon_pl);
        img_pl.setOnClickListener(this);

        img_sn = (ImageView) findViewById(R.id.img_sn);
        pause_icon_sn = (ImageView) findViewById(R.id.pause_icon_sn);
        img_sn.setOnClickListener(this);

        img_co = (ImageView) findViewById(R.id.img_co);
        pause_icon_co = (ImageView) findViewById(R.id.pause_icon_co);
        img_co.setOnClickListener(this);

        img_jp = (ImageView) findViewById(R.id.img_jp);
        pause_icon_jp = (ImageView) findViewById(R.id.pause_icon_jp);
        img_jp.setOnClickListener(this);
    }

    /**
     * Sets each image's color from the stored flags. Called in onCreate and again in onResume. The
     * id given to each image here must match the one onClick passes for it; for example, img_fr is
     * "8" in both places, or colors and unlocks would refer to different ids.
     */
    private void checkAllPreference() {
        checkPreference(img_ru, "0");
        checkPreference(img_sa, "1");
        checkPreference(img_eg, "2");
        checkPreference(img_uy, "3");
        checkPreference(img_pt, "4");
        checkPreference(img_es, "5");
        checkPreference(img_ma, "6");
        checkPreference(img_ir, "7");
        checkPreference(img_fr, "8");
        checkPreference(img_au, "9");
        checkPreference(img_pe, "10");
        checkPreference(img_dk, "11");
        checkPreference(img_ar, "12");
        checkPreference(img_is, "13");
        checkPreference(img_hr, "14");
        checkPreference(img_ng, "15");
        checkPreference(img_br, "16");
        checkPreference(img_ch, "17");
        checkPreference(img_cr, "18");
        checkPreference(img_rs, "19");
        checkPreference(img_de, "20");
        checkPreference(img_mx, "21");
        checkPreference(img_se, "22");
        checkPreference(img_kr, "23");
        checkPreference(img_be, "24");
        checkPreference(img_pa, "25");
        checkPreference(img_tn, "26");
        checkPreference(img_en, "27");
        checkPreference(img_pl, "28");
        checkPreference(img_sn, "29");
        checkPreference(img_co, "30");
        checkPreference(img_jp, "31");
    }

    @Override
    public void onClick(View v) {
        // Turns the tapped view into its string id and pause icon. A view id with no case does
        // nothing.
        switch (v.getId()) {
            case R.id.img_ru:
                setButtonClick("0", pause_icon_ru);
                break;
            case R.id.img_sa:
                setButtonClick("1", pause_icon_sa);
                break;
            case R.id.img_eg:
                setButtonClick("2", pause_icon_eg);
                break;
            case R.id.img_uy:
                setButtonClick("3", pause_icon_uy);
                break;
            case R.id.img_pt:
                setButtonClick("4", pause_icon_pt);
                break;
            case R.id.img_es:
                setButtonClick("5", pause_icon_es);
                break;
            case R.id.img_ma:
                setButtonClick("6", pause_icon_ma);
                break;
            case R.id.img_ir:
                setButtonClick("7", pause_icon_ir);
                break;
            case R.id.img_fr:
                setButtonClick("8", pause_icon_fr);
                break;
            case R.id.img_au:
                setButtonClick("9", pause_icon_au);
                break;
            case R.id.img_pe:
                setButtonClick("10", pause_icon_pe);
                break;
            case R.id.img_dk:
                setButtonClick("11", pause_icon_dk);
                break;
            case R.id.img_ar:
                setButtonClick("12", pause_icon_ar);
                break;
            case R.id.img_is:
                setButtonClick("13", pause_icon_is);
                break;
            case R.id.img_hr:
                setButtonClick("14", pause_icon_hr);
                break;
            case R.id.img_ng:
                setButtonClick("15", pause_icon_ng);
                break;
            case R.id.img_br:
                setButtonClick("16", pause_icon_br);
                break;
            case R.id.img_ch:
                setButtonClick("17", pause_icon_ch);
                break;
            case R.id.img_cr:
                setButtonClick("18", pause_icon_cr);
                break;
            case R.id.img_rs:
                setButtonClick("19", pause_icon_rs);
                break;
            case R.id.img_de:
                setButtonClick("20", pause_icon_de);
                break;
            case R.id.img_mx:
                setButtonClick("21", pause_icon_mx);
                break;
            case R.id.img_se:
                setButtonClick("22", pause_icon_se);
                break;
            case R.id.img_kr:
                setButtonClick("23", pause_icon_kr);
                break;
            case R.id.img_be:
                setButtonClick("24", pause_icon_be);
                break;
            case R.id.img_pa:
                setButtonClick("25", pause_icon_pa);
                break;
            case R.id.img_tn:
                setButtonClick("26", pause_icon_tn);
                break;
            case R.id.img_en:
                setButtonClick("27", pause_icon_en);
                break;
            case R.id.img_pl:
                setButtonClick("28", pause_icon_pl);
                break;
            case R.id.img_sn:
                setButtonClick("29", pause_icon_sn);
                break;
            case R.id.img_co:
                setButtonClick("30", pause_icon_co);
                break;
            case R.id.img_jp:
                setButtonClick("31", pause_icon_jp);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwarded after super.onDestroy, matching the onCreate call made at creation.
        inAppPurchase.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Purchase flow results arrive here and are passed on to inAppPurchase under its method
        // name onActivityResul.
        inAppPurchase.onActivityResul(requestCode, resultCode, data);
    }

    @Override
    protected void onStop() {
        // Stops and releases the player only if it is playing. A non-null player that is not
        // playing is left as it is.
        super.onStop();
        Log.e("state", "stop");
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    @Override
    protected void onPause() {
        // Pausing hides the pause icons and the banner but does not stop audio. Audio stops in
        // onStop.
        super.onPause();
        invisibleAllPauseicon();
        Log.e("state", "Pause");
        now_playing.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recoloring on every resume picks up unlocks and pro purchases saved while the activity
        // was in the background, for example after the purchase flow returns.
        checkAllPreference();
        if (preferenceManager.getAnthemePro()) {
            unlock_anthems.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void receivedBroadcast() {
        // Broadcasts received through the IabBroadcastListener interface are handed to
        // inAppPurchase unchanged.
        inAppPurchase.receivedBroadcast();
    }

    /**
     * The pro flag wins, and each id's own flag is checked only without it. For example, with pro
     * false and id "3" not available, img_uy turns gray; with pro true, every image is in color
     * whatever its own flag says.
     */
    private void checkPreference(ImageView image, String strId) {
        if (!preferenceManager.getAnthemePro()) {
            if (!preferenceManager.getAnthemeAvailable(strId)) {
                setGrayScale(image);
            } else {
                setOriginalScale(image);
            }
        } else {
            setOriginalScale(image);
        }
    }

    /**
     * An id is playable under the pro flag or its own available flag; a locked id opens the unlock
     * sheet. A tap on any playable image while any anthem plays only stops that anthem. For
     * example, if "2" is playing, tapping "5" stops it, and a second tap on "5" starts "5".
     */
    private void setButtonClick(String strId, ImageView pause_icon) {
        if (!preferenceManager.getAnthemePro()) {
            if (preferenceManager.getAnthemeAvailable(strId)) {
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;
                        now_playing.setVisibility(View.INVISIBLE);
                        invisibleAllPauseicon();
                    } else {
                        playAntheme(strId, pause_icon);
                    }
                } else {
                    playAntheme(strId, pause_icon);
                }

            } else {
                popUpDialog(strId, pause_icon);
            }
        } else {
            if (preferenceManager.getAnthemePro()) {
                    if (mediaPlayer != null) {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                            mediaPlayer.release();
                            mediaPlayer = null;
                            now_playing.setVisibility(View.INVISIBLE);
                            invisibleAllPauseicon();
                        } else {
                            playAntheme(strId, pause_icon);
                        }
                    } else {
                        playAntheme(strId, pause_icon);
                    }
            }
        }
    }

    /**
     * Connection message and check result, set and read only inside the sheet's two click
     * handlers.
     */
    String internetConnection;
    Boolean isInternet;

    /**
     * Sets every one of the 32 pause icons to GONE, so they take no layout space. playAntheme
     * calls this before showing one icon, so at most one icon shows at a time.
     */
    private void invisibleAllPauseicon() {
        pause_icon_ru.setVisibility(View.GONE);
        pause_icon_sa.setVisibility(View.GONE);
        pause_icon_eg.setVisibility(View.GONE);
        pause_icon_uy.setVisibility(View.GONE);
        pause_icon_pt.setVisibility(View.GONE);
        pause_icon_es.setVisibility(View.GONE);
        pause_icon_ma.setVisibility(View.GONE);
        pause_icon_ir.setVisibility(View.GONE);
        pause_icon_fr.setVisibility(View.GONE);
        pause_icon_au.setVisibility(View.GONE);
        pause_icon_pe.setVisibility(View.GONE);
        pause_icon_dk.setVisibility(View.GONE);
        pause_icon_ar.setVisibility(View.GONE);
        pause_icon_is.setVisibility(View.GONE);
        pause_icon_hr.setVisibility(View.GONE);
        pause_icon_ng.setVisibility(View.GONE);
        pause_icon_br.setVisibility(View.GONE);
        pause_icon_ch.setVisibility(View.GONE);
        pause_icon_cr.setVisibility(View.GONE);
        pause_icon_rs.setVisibility(View.GONE);
        pause_icon_de.setVisibility(View.GONE);
        pause_icon_mx.setVisibility(View.GONE);
        pause_icon_se.setVisibility(View.GONE);
        pause_icon_kr.setVisibility(View.GONE);
        pause_icon_be.setVisibility(View.GONE);
        pause_icon_pa.setVisibility(View.GONE);
        pause_icon_tn.setVisibility(View.GONE);
        pause_icon_en.setVisibility(View.GONE);
        pause_icon_pl.setVisibility(View.GONE);
        pause_icon_sn.setVisibility(View.GONE);
        pause_icon_co.setVisibility(View.GONE);
        pause_icon_jp.setVisibility(View.GONE);

    }
}
