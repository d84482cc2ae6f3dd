package com.velneza.worldcupcalendar.fragments;

import static com.velneza.worldcupcalendar.activities.MatchDetailAndKnockoutTest.KNOCKOUT_HEADERS;
import static com.velneza.worldcupcalendar.activities.MatchDetailAndKnockoutTest.headers;
import static com.velneza.worldcupcalendar.activities.MatchDetailAndKnockoutTest.item;
import static com.velneza.worldcupcalendar.activities.MatchDetailAndKnockoutTest.pull;
import static com.velneza.worldcupcalendar.activities.ResultsActivityTest.GROUP_HEADERS;
import static com.velneza.worldcupcalendar.activities.ResultsActivityTest.assertGroupA;
import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.view.View;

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

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class CalendarFragmentTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void homesTabsShowTheCachedKnockoutsAndStandingsAndPullFetchesAgain() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        SharedPreferences my = home.getSharedPreferences("My", 0);
        StandInServerRule.waitFor(() -> !my.getString(Utils.teamposints, "").isEmpty()
                && !my.getString(Utils.knocoutdata, "").isEmpty());
        View frame = home.findViewById(R.id.frame_layout);

        frame.findViewById(R.id.knockoutsTab).performClick();
        StandInServerRule.waitFor(() -> frame.findViewById(R.id.sticky_knocouts) != null
                && ((StickyListHeadersListView) frame.findViewById(R.id.sticky_knocouts)).getListChildCount() == 16);
        assertEquals(KNOCKOUT_HEADERS, headers(frame.findViewById(R.id.sticky_knocouts)));
        int knockouts = server.requests("get_stage_2_matches_list.php").size();
        pull(frame.findViewById(R.id.swipe_refresh_layout));
        StandInServerRule.waitFor(() -> server.requests("get_stage_2_matches_list.php").size() == knockouts + 1);

        frame.findViewById(R.id.standingsTab).performClick();
        StandInServerRule.waitFor(() -> frame.findViewById(R.id.sticky_result) != null
                && ((StickyListHeadersListView) frame.findViewById(R.id.sticky_result)).getListChildCount() == 8);
        StickyListHeadersListView standings = frame.findViewById(R.id.sticky_result);
        assertEquals(GROUP_HEADERS, headers(standings));
        assertGroupA(item(standings, 0));
        int stats = server.requests("get_group_stats.php").size();
        pull(frame.findViewById(R.id.swipe_refresh_layout));
        StandInServerRule.waitFor(() -> server.requests("get_group_stats.php").size() == stats + 1);
    }
}
