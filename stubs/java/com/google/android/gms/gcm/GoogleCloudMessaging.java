/*
 * Stand-in for the push registration service (Google Cloud Messaging), which is not served here.
 * register(senderId) answers with a token made on the device (a random UUID, kept per sender id
 * so later calls return the same token); no network is used.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class GoogleCloudMessaging {
    private SharedPreferences tokens;

    private GoogleCloudMessaging(Context context) {
        tokens = context.getSharedPreferences("gcm_standin_tokens", Context.MODE_PRIVATE);
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context.getApplicationContext());
    }

    public String register(String senderId) {
        String token = tokens.getString(senderId, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            tokens.edit().putString(senderId, token).apply();
        }
        return token;
    }
}
