package com.velneza.worldcupcalendar.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.widget.Toast;

import com.android.vending.billing.BillingService;
import com.velneza.worldcupcalendar.R;
import com.velneza.worldcupcalendar.util.IabBroadcastReceiver;
import com.velneza.worldcupcalendar.utilss.PreferenceManager;

import java.util.List;

/**
 * Purchases through the store's billing service for one activity, which forwards onCreate,
 * onDestroy, onActivityResult and receivedBroadcast to it. The remove-ads item sets IsPro and the
 * all-anthems item sets AnthemePro.
 */
public class InAppPurchase {
    public static final String SKU_REMOVE_ADS = "remove_ads";
    public static final String SKU_ALL_ANTHEMS = "all_anthems";
    // Request code of the buy flow; its answer comes back through onActivityResul.
    static final int RC_REQUEST = 10001;

    private Activity activity;
    private PreferenceManager preferenceManager;
    private IabBroadcastReceiver mBroadcastReceiver;

    public InAppPurchase(Activity activity) {
        this.activity = activity;
        preferenceManager = new PreferenceManager(activity);
    }

    /**
     * Listens for the store's "purchases updated" broadcast (the activity is the listener) and
     * reads which items are owned.
     */
    public void onCreate() {
        mBroadcastReceiver = new IabBroadcastReceiver((IabBroadcastReceiver.IabBroadcastListener) activity);
        IntentFilter broadcastFilter = new IntentFilter(IabBroadcastReceiver.ACTION);
        // From Android 13 a receiver says whether other apps may reach it; the store is another app.
        if (Build.VERSION.SDK_INT >= 33) {
            activity.registerReceiver(mBroadcastReceiver, broadcastFilter, Context.RECEIVER_EXPORTED);
        } else {
            activity.registerReceiver(mBroadcastReceiver, broadcastFilter);
        }
        queryOwnedItems();
    }

    public void onDestroy() {
        activity.unregisterReceiver(mBroadcastReceiver);
    }

    /** Purchases changed outside the app: the owned items are read again. */
    public void receivedBroadcast() {
        queryOwnedItems();
    }

    public void purchaseRemoveAds() {
        launchPurchaseFlow(SKU_REMOVE_ADS);
    }

    public void purchaseAnthemes() {
        launchPurchaseFlow(SKU_ALL_ANTHEMS);
    }

    /**
     * The store's answer to the buy flow. RESULT_OK names the item bought, whose flag is set; any
     * other answer means nothing was bought.
     */
    public void onActivityResul(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_REQUEST) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            String itemId = data.getStringExtra(BillingService.ITEM_ID);
            if (SKU_REMOVE_ADS.equals(itemId)) {
                preferenceManager.setIsPro(true);
            } else if (SKU_ALL_ANTHEMS.equals(itemId)) {
                preferenceManager.setAnthemePro(true);
            }
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.PURCHASE_FAILED_MESSAGE), Toast.LENGTH_SHORT).show();
        }
    }

    private void queryOwnedItems() {
        List<String> ownedItems = BillingService.getInstance().getOwnedItems(activity);
        preferenceManager.setIsPro(ownedItems.contains(SKU_REMOVE_ADS));
        preferenceManager.setAnthemePro(ownedItems.contains(SKU_ALL_ANTHEMS));
    }

    private void launchPurchaseFlow(String itemId) {
        activity.startActivityForResult(BillingService.getInstance().getBuyIntent(activity, itemId), RC_REQUEST);
    }
}
