package com.velneza.worldcupcalendar.utilss;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Registers the device for push messages. The token and the app version it was sent for are kept
 * in the "My" preferences; registration runs again when there is no token or the version changed.
 */
public class GCMUtils {

    public static void getRegId(Context context) {
        final Context appContext = context.getApplicationContext();
        final SharedPreferences sharedpreferences = appContext.getSharedPreferences("My", Context.MODE_PRIVATE);
        final int version = Utils.getVersion(appContext);
        if (!sharedpreferences.getString(Utils.PREF_DEVICE_TOKEN, "").equalsIgnoreCase("")
                && sharedpreferences.getInt(Utils.PREFS_PROPERTY_APP_VERSION, Integer.MIN_VALUE) == version) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String token = GoogleCloudMessaging.getInstance(appContext).register(Utils.gcmid);
                String url = WebServices.register + "token=" + URLEncoder.encode(token)
                        + "&app=" + URLEncoder.encode(appContext.getPackageName())
                        + "&version=" + version
                        + "&lang=" + URLEncoder.encode(Locale.getDefault().getLanguage())
                        + "&locale=" + URLEncoder.encode(Locale.getDefault().toString());
                try {
                    Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
                    Log.e("GCMUtils", "register response:" + response);
                    // Stored only when the server took it, so a failed send is retried on the
                    // next start.
                    if (response.isSuccessful()) {
                        sharedpreferences.edit()
                                .putString(Utils.PREF_DEVICE_TOKEN, token)
                                .putInt(Utils.PREFS_PROPERTY_APP_VERSION, version)
                                .apply();
                    }
                    response.close();
                } catch (IOException e) {
                    Log.e("GCMUtils", "register failed:" + e);
                }
            }
        }).start();
    }
}
