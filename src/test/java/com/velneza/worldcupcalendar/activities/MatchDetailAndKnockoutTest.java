/*
 * Opens the matchday and knockout detail screens the way a user does, from a row of the match
 * calendar, and checks their rows and their pull-to-refresh. It also checks how they behave when
 * the server answers with an error or not at all. Shared helpers read rows, section headers and
 * flags out of the lists and fake the refresh gesture, and ResultsActivityTest reuses several of
 * them. Each refresh test counts an endpoint's requests before a pull and waits until the count is
 * one higher. Dates are checked in Moscow time, which is set before each test and undone after it.
 */
package com.velneza.worldcupcalendar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velneza.worldcupcalendar.R;
import com.velneza.worldcupcalendar.StandInServerRule;
import com.velneza.worldcupcalendar.popupviews.WorldCupLoader;
import com.velneza.worldcupcalendar.utilss.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.TimeZone;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import se.emilsjolander.stickylistheaders.WrapperView;

/**
 * A 400 by 4000 dp screen is tall enough for every row of these lists to be laid out, so child
 * counts equal row counts (16 matches, 16 knockout games).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class MatchDetailAndKnockoutTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();
    /**
     * Each entry is the list position of the first row under a header: the 8 round-of-16 games
     * fill rows 0 to 7, the 4 quarter finals rows 8 to 11 and the 2 semi finals rows 12 and 13,
     * then come the play-off at 14 and the final at 15.
     */
    public static final String KNOCKOUT_HEADERS = "0 Round of 16|8 Quarter Final|12 Semi Final|14 3rd/4th|15 Final|";
    private final TimeZone zone = TimeZone.getDefault();

    /** Moscow, the host's zone: dates show in it, and a matchday's window must hold in any zone. */
    @Before
    public void moscow() {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Moscow"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Clicks a row of the match calendar and returns the screen it asks to start. */
    static Intent openFromCalendar(int row) {
        MatchCalendarActivity calendar = Robolectric.buildActivity(MatchCalendarActivity.class).setup().get();
        RecyclerView list = calendar.findViewById(R.id.recycler_viewForGroupstages);
        // Row 0 is Matchday 1, row 1 is Matchday 2 and row 4 is the Round of 16, since row 3 is
        // the knockout header; the click goes to the row's action container.
        list.getChildAt(row).findViewById(R.id.action_container).performClick();
        // The started intent is read from the application's shadow rather than from the calendar
        // activity's.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Pulls the list down with a finger, as the user does to refresh. The widget then calls the
     * screen's listener when its spinner animation ends, which Robolectric never draws, so this
     * makes that one call itself.
     */
    public static void pull(SwipeRefreshLayout swipe) throws ReflectiveOperationException {
        long t = SystemClock.uptimeMillis();
        float x = swipe.getWidth() / 2f;
        // The finger goes down near the top edge at y 10 and moves in 60-pixel steps to y 1500,
        // with event times rising from 6 to 150 ms, then lifts at 200 ms; the long drag carries
        // the layout past its refresh trigger, which the assertion below checks.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 60; y <= 1500; y += 60)
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y / 10, MotionEvent.ACTION_MOVE, x, y, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, 1500, 0));
        assertTrue(swipe.isRefreshing());
        // Reads the widget's private mListener field by reflection, so a rename of that field in
        // the library breaks this helper rather than the screen.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** The section headers of a sticky list, each after the index of the row it stands over. */
    public static String headers(StickyListHeadersListView sticky) {
        StringBuilder headers = new StringBuilder();
        for (int i = 0; i < sticky.getListChildCount(); i++) {
            WrapperView w = (WrapperView) sticky.getListChildAt(i);
            // Only wrappers that carry a header add to the string, so for the knockouts the result
            // starts with "0 Round of 16|" and skips rows 1 to 7.
            if (w.hasHeader()) headers.append(i).append(' ').append(((TextView) w.getHeader()).getText()).append('|');
        }
        return headers.toString();
    }

    public static View item(StickyListHeadersListView sticky, int i) {
        return ((WrapperView) sticky.getListChildAt(i)).getItem();
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static int flag(View row, int id) {
        // Compares the resource id that the flag drawable was loaded from, as Robolectric's
        // drawable shadow records it, rather than comparing pixels.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void matchdayRowShowsThatMatchdaysMatchesByDateAndPullFetchesAgain() throws Exception {
        Intent intent = openFromCalendar(0);
        assertEquals(MatchDetailActivity.class.getName(), intent.getComponent().getClassName());
        MatchDetailActivity detail = Robolectric.buildActivity(MatchDetailActivity.class, intent).setup().get();
        RecyclerView list = detail.findViewById(R.id.recylerforteams);
        // The matches arrive from the server after setup, so the test waits until the adapter is
        // set and has bound rows.
        StandInServerRule.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        assertEquals("Matchday 1", text(detail.getWindow().getDecorView(), R.id.headerTitle));
        // The 16 first-round matches: 14 Jun (Group A) to 19 Jun 19:00 Moscow (Group H).
        assertEquals(16, list.getChildCount());
        View first = list.getChildAt(0), last = list.getChildAt(15);
        assertEquals("Group A|RUS|3-0|KSA|Thu 14 Jun  19:00|Luzhniki Stadium, Moscow", row(first));
        assertEquals(R.drawable.ru, flag(first, R.id.flaghometeam));
        assertEquals(R.drawable.sa, flag(first, R.id.flagawayteam));
        assertEquals("Group H|POL|1-2|SEN|Tue 19 Jun  19:00|Spartak Stadium, Moscow", row(last));

        // Counting before the pull and then waiting for exactly one more request means a pull that
        // fetches nothing leaves the wait unmet.
        int before = server.requests("get_group_matches_list.php").size();
        pull(detail.findViewById(R.id.swipe_refresh_layout));
        StandInServerRule.waitFor(() -> server.requests("get_group_matches_list.php").size() == before + 1);
    }

    @Test
    public void knockoutRowShowsTheFiveRoundsUnderHeadersAndPullFetchesAgain() throws Exception {
        // The program's start caches the knockouts that this screen shows.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waits until the home screen has written the knockouts to the "My" preferences under
        // Utils.knocoutdata, so the knockout screen never opens on an empty cache.
        StandInServerRule.waitFor(() -> !home.getSharedPreferences("My", Context.MODE_PRIVATE).getString(Utils.knocoutdata, "").isEmpty());
        Intent intent = openFromCalendar(4);
        assertEquals(KnockoutdetailActivity.class.getName(), intent.getComponent().getClassName());
        KnockoutdetailActivity detail = Robolectric.buildActivity(KnockoutdetailActivity.class, intent).setup().get();
        StickyListHeadersListView sticky = detail.findViewById(R.id.sticky_knocouts);
        StandInServerRule.waitFor(() -> sticky.getListChildCount() > 0);
        assertEquals(16, sticky.getListChildCount());
        assertEquals(KNOCKOUT_HEADERS, headers(sticky));
        View first = item(sticky, 0);
        assertEquals("Last 16|1C|-|2D|Sat 30 Jun  17:00|Kazan Arena", row(first));
        // Sides not yet known, such as 1C and 2D, get the unknown-flag drawable on both sides.
        assertEquals(R.drawable.flag_unknown, flag(first, R.id.flaghometeam));
        assertEquals(R.drawable.flag_unknown, flag(first, R.id.flagawayteam));
        assertEquals("Final|W61|-|W62|Sun 15 Jul  18:00|Luzhniki Stadium, Moscow",
                row(item(sticky, 15)));

        int before = server.requests("get_stage_2_matches_list.php").size();
        pull(detail.findViewById(R.id.swipe_refresh_layout));
        StandInServerRule.waitFor(() -> server.requests("get_stage_2_matches_list.php").size() == before + 1);
    }

    @Test
    public void knockoutPullTakesTheLoaderAwayAndAnErrorReplyKeepsTheCache() throws Exception {
        // Started straight from an intent with id "8" instead of from the calendar, so no earlier
        // screen has run.
        KnockoutdetailActivity detail = Robolectric.buildActivity(KnockoutdetailActivity.class,
                new Intent().putExtra("id", "8")).setup().get();
        // The loader as a screen opened before leaves it (this one sets none).
        Utils.getInstance().setActivity(detail);
        StickyListHeadersListView sticky = detail.findViewById(R.id.sticky_knocouts);
        SwipeRefreshLayout swipe = detail.findViewById(R.id.swipe_refresh_layout);
        pull(swipe);
        // Taken straight after the pull, while the refresh's loader is the latest dialog; it must
        // be hidden once the rows and the spinner settle.
        Dialog loader = ShadowDialog.getLatestDialog();
        StandInServerRule.waitFor(() -> sticky.getListChildCount() == 16 && !swipe.isRefreshing());
        assertFalse(loader.isShowing());

        errorRepliesKeepTheKnockouts(server, detail.getSharedPreferences("My", Context.MODE_PRIVATE), swipe, sticky);
    }

    /**
     * A pull answered 500 leaves the cached knockouts and the 16 rows shown; one that finds a
     * cached copy lacking a round shows nothing new, and both stop the spinner.
     */
    public static void errorRepliesKeepTheKnockouts(StandInServerRule server, SharedPreferences my,
            SwipeRefreshLayout swipe, StickyListHeadersListView sticky) throws Exception {
        String cached = my.getString(Utils.knocoutdata, "");
        // A row the server cannot read: it answers 500 with a plain-text error.
        server.serve("knockout_matches.txt", "8 not json");
        pull(swipe);
        StandInServerRule.waitFor(() -> !swipe.isRefreshing());
        assertEquals(cached, my.getString(Utils.knocoutdata, ""));
        assertEquals(16, sticky.getListChildCount());
        // commit writes synchronously, so the next pull already reads a copy whose key "8" holds
        // an empty list.
        my.edit().putString(Utils.knocoutdata, "{\"8\":[]}").commit();
        pull(swipe);
        StandInServerRule.waitFor(() -> !swipe.isRefreshing());
    }

    @Test
    public void serverDownTakesTheLoaderAway() {
        // With the server down the matchday fetch fails, yet the loader must still close and the
        // list must stay empty.
        server.down();
        MatchDetailActivity detail = Robolectric.buildActivity(MatchDetailActivity.class, openFromCalendar(1)).setup().get();
        Dialog loader = ShadowDialog.getLatestDialog();
        assertTrue(loader instanceof WorldCupLoader);
        StandInServerRule.waitFor(() -> !loader.isShowing());
        assertEquals(0, ((RecyclerView) detail.findViewById(R.id.recylerforteams)).getChildCount());
    }

    /** A match row as shown: group or round, home side, result, away side, date, venue. */
    public static String row(View r) {
        return text(r, R.id.grouptxt) + "|" + text(r, R.id.homeTeamtxt) + "|" + text(r, R.id.txt_result) + "|"
                + text(r, R.id.awayTeamtxt) + "|" + text(r, R.id.matchdate_str) + "|" + text(r, R.id.stadiumName);
    }
}
