/*
 * Checks ads across the app's screens: each of seven screens shows its banner with a background
 * for a non-pro user and hides it (GONE) for a pro one. Returning to home shows an interstitial
 * dialog on every third resume. The pro pass installs a BillingService that reports the remove-ads
 * SKU as owned and sets the isPro flag. The @After method restores a plain BillingService so later
 * tests see an unpaid store.
 */
package com.velneza.worldcupcalendar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.android.vending.billing.BillingService;
import com.velneza.worldcupcalendar.R;
import com.velneza.worldcupcalendar.StandInServerRule;
import com.velneza.worldcupcalendar.utilss.PreferenceManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void bannersLoadForNonProUsersAndAreGoneForPro() {
        Class<?>[] screens = {HomeActivity.class, MatchCalendarActivity.class, TeamsActivity.class, ResultsActivity.class,
                NewsFeedActivity.class, InfoActivity.class, NewsSummmaryActivity.class};
        // Non-pro runs first, so that pass sees the default service; the store answer for pro is
        // installed only on the second pass.
        for (boolean pro : new boolean[]{false, true}) {
            // Pro: the store answers that remove-ads is owned (home reads it from there).
            if (pro) BillingService.setInstance(new BillingService() {
                @Override
                public List<String> getOwnedItems(Context context) {
                    return Collections.singletonList(InAppPurchase.SKU_REMOVE_ADS);
                }
            });
            new PreferenceManager(RuntimeEnvironment.getApplication()).setIsPro(pro);
            for (Class<?> screen : screens) {
                Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
                View banner = activity.findViewById(R.id.bannerView);
                // The screen's name is the failure message, so a failing assertion names the
                // activity.
                assertEquals(screen.getSimpleName(), pro ? View.GONE : View.VISIBLE, banner.getVisibility());
                // Only the visible, non-pro banners are checked for a background.
                if (!pro) assertNotNull(screen.getSimpleName(), banner.getBackground());
            }
        }
    }

    @After
    public void unpaidStore() {
        BillingService.setInstance(new BillingService());
    }

    @Test
    public void everyThirdReturnHomeShowsAnInterstitial() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        for (int i = 1; i <= 6; i++) {
            // Odd returns click the news tile and even returns the teams tile; pause() then
            // resume() plays the part of coming back to home.
            home.get().findViewById(i % 2 == 0 ? R.id.teams_container : R.id.newscontainer).performClick();
            home.pause().resume();
            Dialog ad = ShadowDialog.getLatestDialog();
            // Only returns 3 and 6 must have a showing dialog: 3 % 3 == 0, while 4 % 3 == 1.
            assertEquals("return " + i, i % 3 == 0, ad != null && ad.isShowing());
            // Dismissing matters because getLatestDialog keeps returning this dialog until a new
            // one is made; once dismissed, it reads as not showing on the next pass.
            if (ad != null) ad.dismiss();
        }
    }
}
