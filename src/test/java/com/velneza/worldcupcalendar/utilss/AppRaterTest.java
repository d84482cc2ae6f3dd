/*
 * Robolectric tests of the rate prompt shown on HomeActivity. returnHome seeds the "apprater"
 * preferences with a launch count of 2 and a first-launch time some days back, then creates,
 * pauses and resumes Home. A single day is too soon and three days bring the dialog. The positive
 * button opens the store page, and "no thanks" stops any further prompt, both on resume and on a
 * new launch.
 */
package com.velneza.worldcupcalendar.utilss;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.velneza.worldcupcalendar.StandInServerRule;
import com.velneza.worldcupcalendar.activities.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    /**
     * Milliseconds in one day: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /** Home on its third launch, first launched the given days ago, brought back once. */
    private ActivityController<HomeActivity> returnHome(long daysAgo) {
        // commit writes before setup() runs, so Home reads these values on this launch.
        RuntimeEnvironment.getApplication().getSharedPreferences("apprater", Context.MODE_PRIVATE).edit()
                .putLong("launch_count", 2).putLong("date_firstlaunch", System.currentTimeMillis() - daysAgo * DAY).commit();
        return Robolectric.buildActivity(HomeActivity.class).setup().pause().resume();
    }

    private static Dialog rateDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives null when there is no dialog or the latest one has closed, so a dismissed prompt
        // counts as none.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void afterEnoughDaysReturningHomeAsksAndRateOpensTheStore() {
        // One day since first launch is too soon, so no prompt.
        returnHome(1);
        assertEquals(null, rateDialog());
        HomeActivity home = returnHome(3).get();
        ((AlertDialog) rateDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the click's posted work, including the store launch, before the intent is read.
        ShadowLooper.idleMainLooper();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.velneza.worldcupcalendar", store.getDataString());
    }

    @Test
    public void noThanksStopsTheAskingForGood() {
        ActivityController<HomeActivity> home = returnHome(3);
        ((AlertDialog) rateDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(null, rateDialog());
        home.pause().resume();
        assertEquals(null, rateDialog());
        Robolectric.buildActivity(HomeActivity.class).setup().pause().resume();
        assertEquals(null, rateDialog());
    }
}
