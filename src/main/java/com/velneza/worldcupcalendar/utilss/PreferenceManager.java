package com.velneza.worldcupcalendar.utilss;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings in one preferences file: purchase flags, unlocked anthems, launch count,
 * last mini-news id and the first and final match dates. Unset values read as false, 0 or "".
 */
public class PreferenceManager {
    private SharedPreferences sharedPreferences;

    public PreferenceManager(Context context) {
        sharedPreferences = context.getSharedPreferences("WorldCupPrefs", Context.MODE_PRIVATE);
    }

    public boolean getIsPro() {
        return sharedPreferences.getBoolean("isPro", false);
    }

    public void setIsPro(boolean isPro) {
        sharedPreferences.edit().putBoolean("isPro", isPro).apply();
    }

    public boolean getAnthemePro() {
        return sharedPreferences.getBoolean("anthemePro", false);
    }

    public void setAnthemePro(boolean anthemePro) {
        sharedPreferences.edit().putBoolean("anthemePro", anthemePro).apply();
    }

    // One flag per team id, set when that team's anthem has been unlocked.
    public boolean getAnthemeAvailable(String id) {
        return sharedPreferences.getBoolean("anthemeAvailable_" + id, false);
    }

    public void setAnthemeAvailable(String id, boolean available) {
        sharedPreferences.edit().putBoolean("anthemeAvailable_" + id, available).apply();
    }

    public int getTotalLaunchCount() {
        return sharedPreferences.getInt("totalLaunchCount", 0);
    }

    public void setTotalLaunchCount(int count) {
        sharedPreferences.edit().putInt("totalLaunchCount", count).apply();
    }

    public int getMiniNewsId() {
        return sharedPreferences.getInt("miniNewsId", 0);
    }

    public void setMiniNewsId(int id) {
        sharedPreferences.edit().putInt("miniNewsId", id).apply();
    }

    public String getFirstMatchDate() {
        return sharedPreferences.getString("firstMatchDate", "");
    }

    public void setFirstMatchDate(String date) {
        sharedPreferences.edit().putString("firstMatchDate", date).apply();
    }

    public String getFinalMatchDate() {
        return sharedPreferences.getString("finalMatchDate", "");
    }

    public void setFinalMatchDate(String date) {
        sharedPreferences.edit().putString("finalMatchDate", date).apply();
    }
}
