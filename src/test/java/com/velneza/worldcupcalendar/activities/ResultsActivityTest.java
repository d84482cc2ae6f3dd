/*
 * Checks the results screen's two lists, the group standings and the knockout rounds, and the
 * screens reached from them: a team's matches and a group's six matches. Several helpers are
 * shared with MatchDetailAndKnockoutTest, and the tall-screen qualifier lets every group and
 * knockout row be laid out at once. Some tests feed the server unreadable rows or take it down.
 * They then check that what is shown and what is stored in the "My" preferences stays as it was,
 * and that spinners and the loader still finish.
 */
package com.velneza.worldcupcalendar.activities;

import static com.velneza.worldcupcalendar.activities.MatchDetailAndKnockoutTest.KNOCKOUT_HEADERS;
import static com.velneza.worldcupcalendar.activities.MatchDetailAndKnockoutTest.headers;
import static com.velneza.worldcupcalendar.activities.MatchDetailAndKnockoutTest.item;
import static com.velneza.worldcupcalendar.activities.MatchDetailAndKnockoutTest.pull;
import static com.velneza.worldcupcalendar.activities.MatchDetailAndKnockoutTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velneza.worldcupcalendar.R;
import com.velneza.worldcupcalendar.StandInServerRule;
import com.velneza.worldcupcalendar.popupviews.WorldCupLoader;
import com.velneza.worldcupcalendar.utilss.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class ResultsActivityTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    /**
     * One header per row: each of the eight groups is a single list item that carries its whole
     * table.
     */
    public static final String GROUP_HEADERS =
            "0 Group A|1 Group B|2 Group C|3 Group D|4 Group E|5 Group F|6 Group G|7 Group H|";

    /** One team's line of a group table as shown: team, P, W, D, L, GF, GA, GD, Pts. */
    public static String line(View group, int container) {
        ViewGroup line = group.findViewById(container);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < line.getChildCount(); i++)
            if (line.getChildAt(i) instanceof TextView)
                shown.append(shown.length() == 0 ? "" : " ").append(((TextView) line.getChildAt(i)).getText());
        return shown.toString();
    }

    static Intent next() {
        // Pops the next intent started in the application and not yet read, whichever screen
        // started it.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Group A as computed by hand from stubs/data: RUS 3-0 KSA, EGY 0-1 URU, RUS 2-1 EGY, URU 1-0 KSA. */
    public static void assertGroupA(View group) {
        // RUS won 3-0 and 2-1, so 5 scored, 1 against, a difference of 4 and 6 points; EGY lost
        // 0-1 and 1-2, giving 1 for, 3 against and a difference of -2.
        assertEquals("RUS 2 2 0 0 5 1 4 6", line(group, R.id.team_container));
        assertEquals("URU 2 2 0 0 2 0 2 6", line(group, R.id.team_container1));
        assertEquals("EGY 2 0 0 2 1 3 -2 0", line(group, R.id.team_container2));
        assertEquals("KSA 2 0 0 2 0 4 -4 0", line(group, R.id.team_container3));
    }

    @Test
    public void emptyCacheFetchesTheStandingsIntoEightGroupsAndPullFetchesAgain() throws Exception {
        ResultsActivity results = Robolectric.buildActivity(ResultsActivity.class).setup().get();
        StickyListHeadersListView sticky = results.findViewById(R.id.sticky_result);
        // The standings come from the server after setup, and the wait ends when all eight group
        // items are laid out.
        StandInServerRule.waitFor(() -> sticky.getListChildCount() == 8);
        assertEquals(GROUP_HEADERS, headers(sticky));
        assertGroupA(item(sticky, 0));
        assertEquals("View Group A matches", text(item(sticky, 0), R.id.arrow_textView));

        int before = server.requests("get_group_stats.php").size();
        pull(results.findViewById(R.id.swipe_refresh_layout));
        StandInServerRule.waitFor(() -> server.requests("get_group_stats.php").size() == before + 1);
    }

    @Test
    public void knockoutsTabShowsTheFiveRoundsAndPullFetchesAgain() throws Exception {
        ResultsActivity results = Robolectric.buildActivity(ResultsActivity.class).setup().get();
        // Switching to the knockouts tab hides the standings' swipe layout, so the pull below uses
        // the knockouts' own one.
        results.findViewById(R.id.knockout_container).performClick();
        assertEquals("Knockout stage", text(results.getWindow().getDecorView(), R.id.headerTitle));
        assertEquals(View.GONE, results.findViewById(R.id.swipe_refresh_layout).getVisibility());
        StickyListHeadersListView sticky = results.findViewById(R.id.sticky_knocouts);
        StandInServerRule.waitFor(() -> sticky.getListChildCount() == 16);
        assertEquals(KNOCKOUT_HEADERS, headers(sticky));

        int before = server.requests("get_stage_2_matches_list.php").size();
        pull(results.findViewById(R.id.swipe_refresh_layout_knocknout));
        StandInServerRule.waitFor(() -> server.requests("get_stage_2_matches_list.php").size() == before + 1);
    }

    @Test
    public void aTeamRowOpensItsTeamAndViewMatchesOpensItsGroupsSixMatches() {
        // From the program's start, which caches the group matches that the pool screen lists.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        SharedPreferences my = home.getSharedPreferences("My", Context.MODE_PRIVATE);
        // Waits for both the group matches and the points under their Utils keys before going on
        // to the results screen.
        StandInServerRule.waitFor(() -> !my.getString(Utils.groupdata, "").isEmpty()
                && !my.getString(Utils.teamposints, "").isEmpty());
        home.findViewById(R.id.results_container).performClick();
        ResultsActivity results = Robolectric.buildActivity(ResultsActivity.class, next()).setup().get();
        StickyListHeadersListView sticky = results.findViewById(R.id.sticky_result);
        StandInServerRule.waitFor(() -> sticky.getListChildCount() == 8);
        // Group C: FRA 6 points, DEN 4, AUS 1, PER 0.
        View groupC = item(sticky, 2);
        // team_container1 is the second line of Group C's table; its click starts
        // CurrentTeamMatches with that team's id as the "team" extra.
        groupC.findViewById(R.id.team_container1).performClick();
        Intent team = next();
        assertEquals(CurrentTeamMatches.class.getName(), team.getComponent().getClassName());
        assertEquals("11", team.getStringExtra("team"));

        groupC.findViewById(R.id.conatiner_for_pool).performClick();
        PoolMatchesActivity pool = Robolectric.buildActivity(PoolMatchesActivity.class, next()).setup().get();
        assertEquals("Group C", text(pool.getWindow().getDecorView(), R.id.headerTitle));
        RecyclerView matches = pool.findViewById(R.id.recylerforteams);
        // Four teams, each playing the other three once, give 4 × 3 / 2 = 6 matches.
        assertEquals(6, matches.getChildCount());
        View first = matches.getChildAt(0);
        assertEquals("FRA 2-1 AUS", text(first, R.id.homeTeamtxt) + " " + text(first, R.id.txt_result) + " "
                + text(first, R.id.awayTeamtxt));
    }

    @Test
    public void aReplyThatIsNotJsonOrNoReplyLeavesTheShownListsAndStopsTheSpinners() throws Exception {
        ResultsActivity results = Robolectric.buildActivity(ResultsActivity.class).setup().get();
        StickyListHeadersListView standings = results.findViewById(R.id.sticky_result);
        StandInServerRule.waitFor(() -> standings.getListChildCount() == 8);
        // A row the server cannot read: it answers 500 with a plain-text error.
        server.serve("group_matches.txt", "0 not json");
        SwipeRefreshLayout swipe = results.findViewById(R.id.swipe_refresh_layout);
        int before = server.requests("get_group_stats.php").size();
        pull(swipe);
        // Waits for both the request and the spinner to stop, so the checks below run after the
        // error reply has been handled.
        StandInServerRule.waitFor(() -> server.requests("get_group_stats.php").size() == before + 1 && !swipe.isRefreshing());
        assertEquals(8, standings.getListChildCount());
        assertGroupA(item(standings, 0));

        results.findViewById(R.id.knockout_container).performClick();
        StickyListHeadersListView knockouts = results.findViewById(R.id.sticky_knocouts);
        StandInServerRule.waitFor(() -> knockouts.getListChildCount() == 16);
        // The second case is no reply at all: the knockout pull finds the server down.
        server.down();
        SwipeRefreshLayout swipeKnockouts = results.findViewById(R.id.swipe_refresh_layout_knocknout);
        pull(swipeKnockouts);
        StandInServerRule.waitFor(() -> !swipeKnockouts.isRefreshing());
        assertEquals(16, knockouts.getListChildCount());
    }

    @Test
    public void cachedKnockoutsShowAtOnceAndTheirReplyTakesTheLoaderAway() throws Exception {
        ResultsActivity first = Robolectric.buildActivity(ResultsActivity.class).setup().get();
        StandInServerRule.waitFor(() -> ((StickyListHeadersListView) first.findViewById(R.id.sticky_knocouts)).getAdapter() != null);
        // Showing the cached knockouts, as onCreate does on the main thread, holds it up no second.
        Method show = ResultsActivity.class.getDeclaredMethod("setKnockoutdata");
        show.setAccessible(true);
        long start = System.currentTimeMillis();
        show.invoke(first);
        // 500 ms is the bound this test uses for not holding up the main thread.
        assertTrue(System.currentTimeMillis() - start < 500);
        // The loader as a screen opened before leaves it (this one sets none).
        Utils.getInstance().setActivity(first);
        // A second results screen, built after the loader's activity is set, is the one whose
        // loader must be dismissed once its reply arrives.
        Robolectric.buildActivity(ResultsActivity.class).setup();
        Dialog loader = ShadowDialog.getLatestDialog();
        assertTrue(loader instanceof WorldCupLoader);
        // hasBeenDismissed stays true once the dialog is dismissed, unlike isShowing, so a
        // dismissal that happens before the wait begins still counts.
        StandInServerRule.waitFor(() -> shadowOf(loader).hasBeenDismissed());
    }

    @Test
    public void theTeamsScreensErrorReplyKeepsTheStoredStandings() throws Exception {
        ResultsActivity results = Robolectric.buildActivity(ResultsActivity.class).setup().get();
        StandInServerRule.waitFor(() -> ((StickyListHeadersListView) results.findViewById(R.id.sticky_result)).getListChildCount() == 8);
        SharedPreferences my = results.getSharedPreferences("My", Context.MODE_PRIVATE);
        // The points stored by the results screen, compared again after the teams screen has
        // fetched the standings and received the unreadable row.
        String points = my.getString(Utils.teamposints, "");
        server.serve("group_matches.txt", "0 not json");
        int before = server.requests("get_group_stats.php").size();
        // The teams screen also requests get_group_stats.php, which is what the count waits on.
        Robolectric.buildActivity(TeamsActivity.class).setup();
        StandInServerRule.waitFor(() -> server.requests("get_group_stats.php").size() == before + 1);
        Thread.sleep(500); // its reply is handled on OkHttp's thread
        assertEquals(points, my.getString(Utils.teamposints, ""));
    }
}
