/*
 * Robolectric test of the home screen's About tab. After the tab is clicked, the apps list from
 * the server must show a header row and three app titles. The anthems row must then start
 * DiscoverNationalAnthemsActivity.
 */
package com.velneza.worldcupcalendar.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velneza.worldcupcalendar.R;
import com.velneza.worldcupcalendar.StandInServerRule;
import com.velneza.worldcupcalendar.activities.DiscoverNationalAnthemsActivity;
import com.velneza.worldcupcalendar.activities.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
// A tall screen, so that the whole apps list fits under the home screen's tiles.
@Config(qualifiers = "h1000dp")
public class AboutusFragmentTest {

    /**
     * JUnit applies the rule around the test, so the apps list comes from the data it serves.
     */
    @Rule
    public StandInServerRule server = new StandInServerRule();

    /** What each row of the apps list shows: the header text, or an app's title. */
    private static List<String> rows(RecyclerView list) {
        // Every row's layout holds both a header view and a title view. The row whose
        // discoverourapps view is visible is the header, so it reports that text, and every other
        // row reports titleText.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            boolean header = row.findViewById(R.id.discoverourapps).getVisibility() == View.VISIBLE;
            rows.add(((TextView) row.findViewById(header ? R.id.discoverourapps : R.id.titleText)).getText().toString());
        }
        return rows;
    }

    @Test
    public void aboutTabListsOurAppsAndOpensTheAnthems() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.aboutus).performClick();
        // The tab's fragment view is attached only after the click is handled, so the list is
        // looked up only once its id can be found.
        StandInServerRule.waitFor(() -> home.findViewById(R.id.ourapps_recyclerView) != null);
        RecyclerView list = home.findViewById(R.id.ourapps_recyclerView);
        // Four children: the header row plus three apps.
        StandInServerRule.waitFor(() -> list.getChildCount() == 4);
        assertEquals(Arrays.asList(home.getString(R.string.discover_our_apps), "Live Scores", "Football Quiz", "Stadium Guide"), rows(list));

        // Only the started intent's class is checked; the anthems screen is not built.
        home.findViewById(R.id.anthems_container).performClick();
        assertEquals(DiscoverNationalAnthemsActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
