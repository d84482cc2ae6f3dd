/*
 * Checks the match calendar's list from top to bottom: three group matchdays, a knockout header,
 * then five rounds. Each row is read as its header text when the header is visible, and otherwise
 * as matchday name and date joined by a bar, then compared in order with the expected strings.
 */
package com.velneza.worldcupcalendar.activities;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velneza.worldcupcalendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MatchCalendarActivityTest {

    @Test
    public void listsThreeMatchdaysTheKnockoutsHeaderAndFiveRounds() {
        MatchCalendarActivity activity = Robolectric.buildActivity(MatchCalendarActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_viewForGroupstages);
        // Measuring and laying the list out by hand at 5000 pixels tall lets all nine rows fit at
        // once; getChildCount counts only the rows laid out, so a shorter layout would fail the
        // count.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        String[] expected = {"Matchday 1|14 - 19 Jun 2018", "Matchday 2|19 - 24 Jun 2018", "Matchday 3|25 - 28 Jun 2018",
                "Knockout stage", "Round of 16|30 Jun - 3 July 2018", "Quarter Final|6 - 7 Jul 2018",
                "Semi Final|10 - 11 Jul 2018", "Third place play-off|14 Jul 2018", "Final|15 Jul 2018"};
        assertEquals(expected.length, list.getChildCount());
        for (int i = 0; i < expected.length; i++) {
            View row = list.getChildAt(i);
            TextView header = row.findViewById(R.id.headertxt);
            String shown = header.getVisibility() == View.VISIBLE ? header.getText().toString()
                    : ((TextView) row.findViewById(R.id.matchday_text)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.matchdaydate_text)).getText();
            assertEquals(expected[i], shown);
        }
    }
}
