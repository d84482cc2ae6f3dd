/*
 * Checks the paid items. One test buys remove-ads from the about tab through a store activity that
 * sells nothing; the others check what owned items do to banners and anthem locks. BillingService
 * is swapped through its static instance, so each test's store answer is global until the @After
 * method restores the instance captured when the test object was built. The banner helper opens a
 * team screen with team "5" and reports its banner's visibility.
 */
package com.velneza.worldcupcalendar.activities;

import static com.velneza.worldcupcalendar.activities.AnthemsTest.grey;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.android.vending.billing.BillingService;
import com.android.vending.billing.StoreActivity;
import com.velneza.worldcupcalendar.R;
import com.velneza.worldcupcalendar.StandInServerRule;
import com.velneza.worldcupcalendar.util.IabBroadcastReceiver;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    private final BillingService unpaid = BillingService.getInstance();

    @After
    public void restoreStore() {
        BillingService.setInstance(unpaid);
    }

    /** A store that answers, for this test only, that the given items are owned. */
    private static void own(String... items) {
        // An anonymous subclass that overrides only getOwnedItems; anything else the screens ask
        // of the store goes to BillingService's own code.
        BillingService.setInstance(new BillingService() {
            @Override
            public List<String> getOwnedItems(Context context) {
                return Arrays.asList(items);
            }
        });
    }

    private static int banner(Class<? extends Activity> screen) {
        // Runs the full setup, so the returned visibility is what the screen decided while being
        // created and resumed.
        return Robolectric.buildActivity(screen, new Intent().putExtra("team", "5")).setup().get()
                .findViewById(R.id.bannerView).getVisibility();
    }

    @Test
    public void removeAdsFromTheAboutTabGoesToTheStoreWhichSellsNothing() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.aboutus).performClick();
        // Runs the main-thread work that the tab click queued before the remove-ads entry is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.removeads_container).performClick();

        ShadowActivity.IntentForResult buy = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(InAppPurchase.SKU_REMOVE_ADS, buy.intent.getStringExtra(BillingService.ITEM_ID));
        // Only create runs on the store, which is enough for it to set its result; that code and
        // intent are then handed back to home as onActivityResult would receive them.
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class, buy.intent).create().get();
        shadowOf(home).receiveResult(buy.intent, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());

        assertEquals("The purchase could not be made.", ShadowToast.getTextOfLatestToast());
        // A failed purchase leaves both team screens with their banners.
        assertEquals(View.VISIBLE, banner(TeamsActivity.class));
        assertEquals(View.VISIBLE, banner(CurrentTeamMatches.class));
    }

    @Test
    public void ownedItemsHideEveryBannerAndUnlockEveryAnthem() {
        // Both SKUs are owned before any screen is built, so each screen reads them during its own
        // setup.
        own(InAppPurchase.SKU_REMOVE_ADS, InAppPurchase.SKU_ALL_ANTHEMS);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(View.GONE, home.findViewById(R.id.bannerView).getVisibility());
        assertEquals(View.GONE, banner(TeamsActivity.class));
        assertEquals(View.GONE, banner(CurrentTeamMatches.class));
        DiscoverNationalAnthemsActivity anthems = Robolectric.buildActivity(DiscoverNationalAnthemsActivity.class).setup().get();
        assertFalse(grey(anthems, R.id.img_ru));
        assertFalse(grey(anthems, R.id.img_jp));
        assertEquals(View.INVISIBLE, anthems.findViewById(R.id.unlock_anthems).getVisibility());
    }

    @Test
    public void purchasesUpdatedBroadcastReadsTheOwnedItemsAgain() {
        ActivityController<DiscoverNationalAnthemsActivity> controller = Robolectric.buildActivity(DiscoverNationalAnthemsActivity.class).setup();
        DiscoverNationalAnthemsActivity anthems = controller.get();
        assertTrue(grey(anthems, R.id.img_ru));

        own(InAppPurchase.SKU_ALL_ANTHEMS, InAppPurchase.SKU_REMOVE_ADS);
        // The purchases-updated broadcast goes out through the application, and idling the main
        // looper delivers it before the screen pauses and resumes.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(IabBroadcastReceiver.ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // Pausing and resuming the same screen lets the test see it redraw from the new owned
        // items without rebuilding it; the Teams screen checked afterwards is a fresh build.
        controller.pause().resume();
        assertFalse(grey(anthems, R.id.img_ru));
        assertEquals(View.INVISIBLE, anthems.findViewById(R.id.unlock_anthems).getVisibility());
        assertEquals(View.GONE, banner(TeamsActivity.class));
    }
}
