/*
 * Drives the home screen's info tile through to the info screen and checks what that screen shows.
 * The click only records an intent on the home activity's shadow. The test then builds
 * InfoActivity from that same intent, so what the info screen shows follows from the intent the
 * home screen actually sent.
 */
package com.velneza.worldcupcalendar.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.velneza.worldcupcalendar.R;
import com.velneza.worldcupcalendar.StandInServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void infoTileOpensTheCompetitionHistoryPage() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.infolayout).performClick();

        // Robolectric starts no activity by itself; getNextStartedActivity hands back the intent
        // the click recorded, or null if no screen was started.
        Intent intent = shadowOf(home).getNextStartedActivity();
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, intent).setup().get();
        assertEquals("World Cup history", ((TextView) info.findViewById(R.id.headerTitle)).getText().toString());
        assertEquals("https://www.sportsapps.example/android/apps/world_cup_calendar_2018/get_competition_history.php?lang=en&locale=US",
                shadowOf((WebView) info.findViewById(R.id.infoWebView)).getLastLoadedUrl());
    }
}
