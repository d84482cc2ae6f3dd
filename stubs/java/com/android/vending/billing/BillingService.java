/*
 * Stand-in for the Play Store's in-app billing service (the store app is not on this machine and no
 * registry serves its client). This store has sold nothing: no item is owned, and its buy screen
 * (StoreActivity) closes at once with RESULT_CANCELED. Only test code may put another service in its
 * place (setInstance), e.g. one that answers that items are owned.
 */
package com.android.vending.billing;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class BillingService {
    /** Extra of a RESULT_OK buy-flow answer: the id of the item bought. */
    public static final String ITEM_ID = "ITEM_ID";

    private static BillingService instance = new BillingService();

    public static BillingService getInstance() {
        return instance;
    }

    /** For tests only: the service the app talks to from now on. */
    public static void setInstance(BillingService service) {
        instance = service;
    }

    /** The ids of the items this user owns. */
    public List<String> getOwnedItems(Context context) {
        return new ArrayList<>();
    }

    /**
     * The store's buy screen for itemId, to start for a result. It answers RESULT_OK with ITEM_ID
     * when the item was bought, anything else when not.
     */
    public Intent getBuyIntent(Context context, String itemId) {
        return new Intent(context, StoreActivity.class).putExtra(ITEM_ID, itemId);
    }
}
