package com.velneza.worldcupcalendar.interfaces;

/**
 * Implemented by the activity that hosts the purchase flow; fragments call it to buy ad removal.
 */
public interface InAppPurchaseCallback {
    void removeAds();
}
