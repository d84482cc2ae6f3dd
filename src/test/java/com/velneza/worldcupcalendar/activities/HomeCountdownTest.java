/*
 * Checks home's countdown against dates served through the server rule. countdownWith rewrites one
 * match date in a data file to a chosen target and starts home. It then waits for the three cached
 * feeds, checks that the date was saved and cached, runs the looper one second and sums the four
 * counter views into seconds. The other tests cover a stop that must leave no ticks behind and
 * error answers that must leave the cached feeds unchanged.
 */
package com.velneza.worldcupcalendar.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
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
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Arrays;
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
        // In UTC this pattern gives strings such as 201806141600+0000, the same shape as the dates
        // the callers replace.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmZ", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String date = format.format(target);
        String data = new String(Files.readAllBytes(Paths.get(System.getProperty("stubserver.data"), file)), "UTF-8");
        // oldDate is a regex, so the callers escape the plus as \\+; replaceFirst changes only its
        // first match.
        server.serve(file, data.replaceFirst(oldDate, date));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        PreferenceManager prefs = new PreferenceManager(home);
        SharedPreferences my = home.getSharedPreferences("My", Context.MODE_PRIVATE);
        StandInServerRule.waitFor(() -> !my.getString(Utils.groupdata, "").isEmpty()
                && !my.getString(Utils.knocoutdata, "").isEmpty() && !my.getString(Utils.teamposints, "").isEmpty());
        // The served string must come back unchanged as the saved first or final date.
        assertEquals(date, first ? prefs.getFirstMatchDate() : prefs.getFinalMatchDate());
        assertTrue(my.getString(first ? Utils.groupdata : Utils.knocoutdata, "").contains(date));
        // A "pts" field shows that the team points feed was cached with content.
        assertTrue(my.getString(Utils.teamposints, "").contains("\"pts\""));
        // One simulated second lets the first tick fill the counters.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long shown = 0;
        int[] views = {R.id.daysCountertxt, R.id.houssCountertxt, R.id.minutesCountertxt, R.id.secondssCountertxt};
        long[] units = {86400, 3600, 60, 1};
        // Days, hours, minutes and seconds weigh 86400, 3600, 60 and 1; for example 3, 5, 10 and 0
        // sum to 277800 s.
        for (int i = 0; i < 4; i++)
            shown += units[i] * Long.parseLong(((TextView) home.findViewById(views[i])).getText().toString());
        return shown;
    }

    private static long minute() {
        long now = Calendar.getInstance().getTimeInMillis();
        // Rounds down to a whole minute because the date format drops seconds; otherwise the
        // served date would cut off the target's seconds and shift the expected count.
        return now - now % 60000;
    }

    @Test
    public void countsDownToTheFirstMatch() throws Exception {
        long target = minute() + Duration.ofDays(3).plusHours(5).plusMinutes(10).toMillis();
        long shown = countdownWith("group_matches.txt", "201806141600\\+0000", target, true);
        // expected is taken after the tick, a moment after the counters were read, so the test
        // allows one second either way.
        long expected = (target - Calendar.getInstance().getTimeInMillis()) / 1000;
        assertTrue(shown + " vs " + expected, Math.abs(shown - expected) <= 1);
    }

    @Test
    public void aResumeWithoutAStopLeavesNoTickAfterTheStop() throws Exception {
        countdownWith("group_matches.txt", "201806141600\\+0000", minute() + Duration.ofDays(3).toMillis(), true);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // The extra resume starts the ticker a second time; after the stop, three idle seconds
        // must not touch the counter.
        home.pause().resume().pause().stop();
        TextView seconds = home.get().findViewById(R.id.secondssCountertxt);
        // A marker: any tick after the stop would overwrite it with digits.
        seconds.setText("--");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("--", seconds.getText().toString());
    }

    @Test
    public void anErrorAnswerKeepsTheCachedData() throws Exception {
        SharedPreferences my = Robolectric.buildActivity(HomeActivity.class).setup().get().getSharedPreferences("My", Context.MODE_PRIVATE);
        String[] keys = {Utils.groupdata, Utils.knocoutdata, Utils.teamposints};
        StandInServerRule.waitFor(() -> Arrays.stream(keys).noneMatch(k -> my.getString(k, "").isEmpty()));
        String[] cached = Arrays.stream(keys).map(k -> my.getString(k, "")).toArray(String[]::new);
        server.serve("group_matches.txt", "0\n"); // rows the server cannot read: it answers 500
        server.serve("knockout_matches.txt", "8\n");
        // A second home start sends a new round of the three requests; waiting for two of each
        // makes sure the error answers have come back.
        Robolectric.buildActivity(HomeActivity.class).setup();
        StandInServerRule.waitFor(() -> server.requests("get_stage_2_matches_list.php").size() == 2
                && server.requests("get_group_stats.php").size() == 2 && server.requests("get_group_matches_list.php").size() == 2);
        // Another half second in which waitFor keeps idling the main looper, so the error
        // callbacks run before the cache is compared.
        long settled = System.currentTimeMillis() + 500;
        StandInServerRule.waitFor(() -> System.currentTimeMillis() > settled);
        // Each feed must equal the copy taken before the error answers.
        assertArrayEquals(cached, Arrays.stream(keys).map(k -> my.getString(k, "")).toArray(String[]::new));
    }

    @Test
    public void countsDownToTheFinalOnceTheFirstMatchHasPassed() throws Exception {
        long target = minute() + Duration.ofDays(40).plusHours(2).plusMinutes(30).toMillis();
        // In the default data the first match, 201806141600+0000, is in the past, so home must
        // count down to the final's date instead.
        long shown = countdownWith("knockout_matches.txt", "201807151500\\+0000", target, false);
        long expected = (target - Calendar.getInstance().getTimeInMillis()) / 1000;
        assertTrue(shown + " vs " + expected, Math.abs(shown - expected) <= 1);
    }
}
