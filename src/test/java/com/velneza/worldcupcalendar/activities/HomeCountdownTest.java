package com.velneza.worldcupcalendar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.velneza.worldcupcalendar.R;
import com.velneza.worldcupcalendar.StandInServerRule;
import com.velneza.worldcupcalendar.utilss.PreferenceManager;
import com.velneza.worldcupcalendar.utilss.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class HomeCountdownTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    /** Serves the file with one date moved to the target; starts home and returns its countdown in seconds. */
    private long countdownWith(String file, String oldDate, long target, boolean first) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmZ", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String date = format.format(target);
        String data = new String(Files.readAllBytes(Paths.get(System.getProperty("stubserver.data"), file)), "UTF-8");
        server.serve(file, data.replaceFirst(oldDate, date));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        PreferenceManager prefs = new PreferenceManager(home);
        SharedPreferences my = home.getSharedPreferences("My", 0);
        StandInServerRule.waitFor(() -> !my.getString(Utils.groupdata, "").isEmpty()
                && !my.getString(Utils.knocoutdata, "").isEmpty() && !my.getString(Utils.teamposints, "").isEmpty());
        assertEquals(date, first ? prefs.getFirstMatchDate() : prefs.getFinalMatchDate());
        assertTrue(my.getString(first ? Utils.groupdata : Utils.knocoutdata, "").contains(date));
        assertTrue(my.getString(Utils.teamposints, "").contains("\"pts\""));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long shown = 0;
        int[] views = {R.id.daysCountertxt, R.id.houssCountertxt, R.id.minutesCountertxt, R.id.secondssCountertxt};
        long[] units = {86400, 3600, 60, 1};
        for (int i = 0; i < 4; i++)
            shown += units[i] * Long.parseLong(((TextView) home.findViewById(views[i])).getText().toString());
        return shown;
    }

    private static long minute() {
        long now = Calendar.getInstance().getTimeInMillis();
        return now - now % 60000;
    }

    @Test
    public void countsDownToTheFirstMatch() throws Exception {
        long target = minute() + Duration.ofDays(3).plusHours(5).plusMinutes(10).toMillis();
        long shown = countdownWith("group_matches.txt", "201806141600\\+0000", target, true);
        long expected = (target - Calendar.getInstance().getTimeInMillis()) / 1000;
        assertTrue(shown + " vs " + expected, Math.abs(shown - expected) <= 1);
    }

    @Test
    public void countsDownToTheFinalOnceTheFirstMatchHasPassed() throws Exception {
        long target = minute() + Duration.ofDays(40).plusHours(2).plusMinutes(30).toMillis();
        long shown = countdownWith("knockout_matches.txt", "201807151500\\+0000", target, false);
        long expected = (target - Calendar.getInstance().getTimeInMillis()) / 1000;
        assertTrue(shown + " vs " + expected, Math.abs(shown - expected) <= 1);
    }
}
