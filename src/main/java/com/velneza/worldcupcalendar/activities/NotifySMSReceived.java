/*
 * Activity whose onCreate builds an IntentFilter for the SMS_RECEIVED broadcast action held in
 * ACTION; the other fields hold a dialog reference, a log tag and a notification id.
 */
package com.velneza.worldcupcalendar.activities;

import android.content.IntentFilter;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

public class NotifySMSReceived extends FragmentActivity {
    static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";
    public AlertDialog alertDialog;
    private static final String LOG_TAG = "SMSReceiver";
    public static final int NOTIFICATION_ID_RECEIVED = 4641;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter commandFilter = new IntentFilter(ACTION);
   }
}
