/*
 * Robolectric test of device token registration. launch clears the cached standings, runs Home
 * through its whole lifecycle, waits until the standings and a device token are stored, and
 * returns the register_token.php requests so far. The first launch sends one request and a second
 * launch sends none. Storing an app version of 0 makes the next launch register again.
 */
package com.velneza.worldcupcalendar.utilss;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import com.velneza.worldcupcalendar.StandInServerRule;
import com.velneza.worldcupcalendar.activities.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GCMUtilsTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    /** Starts and closes home once its start-up fetches are in; returns the token requests so far. */
    private List<StandInServerRule.Request> launch(SharedPreferences my) {
        // With the standings removed, the wait below can end only when this launch's own fetch
        // refills them.
        my.edit().remove(Utils.teamposints).commit();
        Robolectric.buildActivity(HomeActivity.class).setup().pause().stop().destroy();
        StandInServerRule.waitFor(() -> !my.getString(Utils.teamposints, "").isEmpty() && !my.getString(Utils.PREF_DEVICE_TOKEN, "").isEmpty());
        return server.requests("register_token.php");
    }

    @Test
    public void firstStartRegistersTheTokenOnceForThisVersion() {
        SharedPreferences my = RuntimeEnvironment.getApplication().getSharedPreferences("My", Context.MODE_PRIVATE);
        List<StandInServerRule.Request> sent = launch(my);
        assertEquals(1, sent.size());
        // The query carries the stored token, the package name, version 1 and the language and
        // locale.
        assertEquals("token=" + my.getString(Utils.PREF_DEVICE_TOKEN, "") + "&app=com.velneza.worldcupcalendar&version=1&lang=en&locale=en_US",
                sent.get(0).query);
        // A second launch for the same version sends no new request.
        assertEquals(1, launch(my).size());
        // An update (stored version older than the app's) registers again.
        my.edit().putInt(Utils.PREFS_PROPERTY_APP_VERSION, 0).commit();
        launch(my);
        // launch's own wait does not cover the new request, so the test waits for a second one.
        StandInServerRule.waitFor(() -> server.requests("register_token.php").size() == 2);
    }
}
