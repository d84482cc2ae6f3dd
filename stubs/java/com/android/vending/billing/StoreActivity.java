/*
 * Stand-in for the Play Store's buy screen (see BillingService): nothing is sold here, so it closes
 * at once answering RESULT_CANCELED (not purchased). Declared in the manifest with
 * android:theme="@android:style/Theme.NoDisplay".
 */
package com.android.vending.billing;

import android.app.Activity;
import android.os.Bundle;

public class StoreActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
