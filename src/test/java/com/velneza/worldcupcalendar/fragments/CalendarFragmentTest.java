/*
 * Robolectric tests of the home screen's knockouts and standings tabs, using list helpers shared
 * with MatchDetailAndKnockoutTest and ResultsActivityTest. home() starts HomeActivity and waits
 * until both caches are filled, and tab() clicks a tab and waits for its list to show a given
 * number of rows. The tests check that the tabs show the cached data and that a pull on the swipe
 * layout fetches again. They also check that a pulled reply changes a list only once the main
 * thread runs. Finally, an error reply must keep the cache and stop both the spinner and the
 * loader dialog.
 */
package com.velneza.worldcupcalendar.fragments;

import static com.velneza.worldcupcalendar.StandInServerRule.changedOffTheMainLooper;
import static com.velneza.worldcupcalendar.activities.MatchDetailAndKnockoutTest.KNOCKOUT_HEADERS;
import static com.velneza.worldcupcalendar.activities.MatchDetailAndKnockoutTest.errorRepliesKeepTheKnockouts;
import static com.velneza.worldcupcalendar.activities.MatchDetailAndKnockoutTest.headers;
import static com.velneza.worldcupcalendar.activities.MatchDetailAndKnockoutTest.item;
import static com.velneza.worldcupcalendar.activities.MatchDetailAndKnockoutTest.pull;
import static com.velneza.worldcupcalendar.activities.ResultsActivityTest.GROUP_HEADERS;
import static com.velneza.worldcupcalendar.activities.ResultsActivityTest.assertGroupA;
import static com.velneza.worldcupcalendar.activities.ResultsActivityTest.line;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velneza.worldcupcalendar.R;
import com.velneza.worldcupcalendar.StandInServerRule;
import com.velneza.worldcupcalendar.activities.HomeActivity;
import com.velneza.worldcupcalendar.utilss.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * A 4000 dp tall screen, so the row counts the tests wait for (16 knockouts, 8 groups) all fit and
 * are laid out at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class CalendarFragmentTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void homesTabsShowTheCachedKnockoutsAndStandingsAndPullFetchesAgain() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        SharedPreferences my = home.getSharedPreferences("My", Context.MODE_PRIVATE);
        // Both tabs read these caches, so they must be filled before the tabs are opened.
        StandInServerRule.waitFor(() -> !my.getString(Utils.teamposints, "").isEmpty()
                && !my.getString(Utils.knocoutdata, "").isEmpty());
        View frame = home.findViewById(R.id.frame_layout);

        frame.findViewById(R.id.knockoutsTab).performClick();
        StandInServerRule.waitFor(() -> frame.findViewById(R.id.sticky_knocouts) != null
                && ((StickyListHeadersListView) frame.findViewById(R.id.sticky_knocouts)).getListChildCount() == 16);
        assertEquals(KNOCKOUT_HEADERS, headers(frame.findViewById(R.id.sticky_knocouts)));
        // The request count before the pull, so the wait below looks for exactly one more.
        int knockouts = server.requests("get_stage_2_matches_list.php").size();
        pull(frame.findViewById(R.id.swipe_refresh_layout));
        StandInServerRule.waitFor(() -> server.requests("get_stage_2_matches_list.php").size() == knockouts + 1);

        frame.findViewById(R.id.standingsTab).performClick();
        StandInServerRule.waitFor(() -> frame.findViewById(R.id.sticky_result) != null
                && ((StickyListHeadersListView) frame.findViewById(R.id.sticky_result)).getListChildCount() == 8);
        StickyListHeadersListView standings = frame.findViewById(R.id.sticky_result);
        assertEquals(GROUP_HEADERS, headers(standings));
        assertGroupA(item(standings, 0));
        // As with the knockouts, one more stats request shows that the pull fetched again.
        int stats = server.requests("get_group_stats.php").size();
        pull(frame.findViewById(R.id.swipe_refresh_layout));
        StandInServerRule.waitFor(() -> server.requests("get_group_stats.php").size() == stats + 1);
    }

    /** Home, once its fetches have filled the cache. */
    static HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        SharedPreferences my = home.getSharedPreferences("My", Context.MODE_PRIVATE);
        StandInServerRule.waitFor(() -> !my.getString(Utils.teamposints, "").isEmpty()
                && !my.getString(Utils.knocoutdata, "").isEmpty());
        return home;
    }

    /** Opens a tab and waits for its list to show the given number of rows. */
    static StickyListHeadersListView tab(View frame, int tab, int list, int rows) {
        frame.findViewById(tab).performClick();
        StandInServerRule.waitFor(() -> frame.findViewById(list) != null
                && ((StickyListHeadersListView) frame.findViewById(list)).getListChildCount() == rows);
        return frame.findViewById(list);
    }

    @Test
    public void aPullsReplyChangesTheListsOnlyOnTheMainThread() throws Exception {
        HomeActivity home = home();
        SharedPreferences my = home.getSharedPreferences("My", Context.MODE_PRIVATE);
        View frame = home.findViewById(R.id.frame_layout);
        // Older copies: the first match of the round of 16 alone, and Russia a point more.
        String knockouts = my.getString(Utils.knocoutdata, "");
        // Keeps the JSON up to and including the first "}", closes that array with "]", and sets
        // the keys 9 to 12 to empty arrays, so the tab shows a single knockout row.
        String older = knockouts.substring(0, knockouts.indexOf("},") + 1) + "],\"9\":[],\"10\":[],\"11\":[],\"12\":[]}";
        String points = my.getString(Utils.teamposints, "").replaceFirst("\"pts\":\"6\"", "\"pts\":\"7\"");
        // commit writes synchronously, so the tabs opened next read these older copies.
        my.edit().putString(Utils.knocoutdata, older).putString(Utils.teamposints, points).commit();

        // Waiting for 1 row shows that the tab reads the edited cache.
        StickyListHeadersListView sticky = tab(frame, R.id.knockoutsTab, R.id.sticky_knocouts, 1);
        pull(frame.findViewById(R.id.swipe_refresh_layout));
        // Returns once the pull's reply has rewritten knocoutdata.
        changedOffTheMainLooper(my, Utils.knocoutdata, older);
        // The list still reads the older rows: they change on the main thread, which has not run.
        assertEquals(1, sticky.getAdapter().getCount());
        // Once the main thread runs, the list takes the fetched 16 rows.
        StandInServerRule.waitFor(() -> sticky.getListChildCount() == 16);

        StickyListHeadersListView standings = tab(frame, R.id.standingsTab, R.id.sticky_result, 8);
        pull(frame.findViewById(R.id.swipe_refresh_layout));
        changedOffTheMainLooper(my, Utils.teamposints, points);
        // Likewise the group tables.
        View groupA = standings.getAdapter().getView(0, null, standings.getWrappedList());
        // The last value, 7, is the edited points: the list still shows the older copy.
        assertEquals("RUS 2 2 0 0 5 1 4 7", line(groupA, R.id.team_container));
        // After the main thread runs, Russia's points go back to the fetched 6.
        StandInServerRule.waitFor(() -> line(item(standings, 0), R.id.team_container).endsWith(" 6"));
    }

    @Test
    public void aPullAnsweredWithAnErrorKeepsTheCachedTabsAndStopsLoaderAndSpinner() throws Exception {
        HomeActivity home = home();
        SharedPreferences my = home.getSharedPreferences("My", Context.MODE_PRIVATE);
        String points = my.getString(Utils.teamposints, "");
        View frame = home.findViewById(R.id.frame_layout);
        // The loader as a screen opened before leaves it (home sets none).
        Utils.getInstance().setActivity(home);
        StickyListHeadersListView sticky = tab(frame, R.id.knockoutsTab, R.id.sticky_knocouts, 16);
        SwipeRefreshLayout swipe = frame.findViewById(R.id.swipe_refresh_layout);
        pull(swipe);
        // The latest dialog after the pull is its loader.
        Dialog loader = ShadowDialog.getLatestDialog();
        // A pull that succeeds must end both the spinner and the loader.
        StandInServerRule.waitFor(() -> !swipe.isRefreshing() && !loader.isShowing());

        // Shared with MatchDetailAndKnockoutTest, which checks that error replies keep the cached
        // knockouts.
        errorRepliesKeepTheKnockouts(server, my, swipe, sticky);

        // Serves a matches file the server cannot read, so the standings fetched by the next pull
        // fail.
        server.serve("group_matches.txt", "0 not json");
        StickyListHeadersListView standings = tab(frame, R.id.standingsTab, R.id.sticky_result, 8);
        SwipeRefreshLayout standingsSwipe = frame.findViewById(R.id.swipe_refresh_layout);
        pull(standingsSwipe);
        StandInServerRule.waitFor(() -> !standingsSwipe.isRefreshing());
        // The cached standings and the 8 group rows must survive the failed pull.
        assertEquals(points, my.getString(Utils.teamposints, ""));
        assertEquals(8, standings.getListChildCount());
    }
}
