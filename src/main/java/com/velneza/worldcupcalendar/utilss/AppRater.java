/*
 * app_launched counts launches and stores the first launch time in the "apprater" preferences.
 * checkAndshowRatedialog reads those values and shows the rating dialog once both limits are
 * reached. Each method returns at once when dontshowagain is set, so after Rate or No thanks the
 * counter stops and the dialog is never built again.
 */
package com.velneza.worldcupcalendar.utilss;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.velneza.worldcupcalendar.R;

/**
 * Asks the user to rate the app once it has been launched often enough over enough days. Rate and
 * No thanks end the asking for good; Later only closes the dialog.
 */
public class AppRater {
    /**
     * Measured from the first recorded launch, not from the last prompt.
     */
    private final static int DAYS_UNTIL_PROMPT = 2;
    private final static int LAUNCHES_UNTIL_PROMPT = 3;

    /**
     * Call once per launch and before the check, because the check only reads the counter and
     * never changes it.
     */
    public static void app_launched(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("launch_count", prefs.getLong("launch_count", 0) + 1);
        // Zero means no first launch was stored yet, so the time is set only on the first counted
        // launch and later launches leave it alone.
        if (prefs.getLong("date_firstlaunch", 0) == 0) {
            editor.putLong("date_firstlaunch", System.currentTimeMillis());
        }
        editor.apply();
    }

    public static void checkAndshowRatedialog(final Activity activity) {
        final SharedPreferences prefs = activity.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }
        long launchCount = prefs.getLong("launch_count", 0);
        long firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // Example: with a first launch at time T and three counted launches, the dialog appears
        // once the clock reaches T + 172,800,000 ms (two days). The 24L keeps the product in long
        // arithmetic.
        if (launchCount >= LAUNCHES_UNTIL_PROMPT
                && System.currentTimeMillis() >= firstLaunch + DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000) {
            new AlertDialog.Builder(activity)
                    .setTitle(activity.getResources().getString(R.string.RATE_TITLE))
                    .setMessage(activity.getResources().getString(R.string.RATE_MESSAGE))
                    .setPositiveButton(activity.getResources().getString(R.string.RATE_NOW), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The flag is saved before the store page opens, so the prompt stays
                            // off after Rate.
                            prefs.edit().putBoolean("dontshowagain", true).apply();
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                        }
                    })
                    .setNeutralButton(activity.getResources().getString(R.string.RATE_LATER), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Later writes nothing, so the launch and day conditions still hold
                            // and the dialog shows again at the next check.
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(activity.getResources().getString(R.string.RATE_NO_THANKS), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Same flag as Rate, but without opening the store.
                            prefs.edit().putBoolean("dontshowagain", true).apply();
                        }
                    })
                    .show();
        }
    }
}
