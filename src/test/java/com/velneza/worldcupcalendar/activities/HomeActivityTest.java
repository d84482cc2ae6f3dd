/*
 * Checks home's navigation. Each of five tiles starts its own screen, and the bottom bar swaps
 * both the fragment in frame_layout and the header title. Back opens ExitActivity, and each of its
 * two buttons finishes that screen. Fragment changes take effect only after the main looper runs,
 * so the test idles it before asking the fragment manager.
 */
package com.velneza.worldcupcalendar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.velneza.worldcupcalendar.R;
import com.velneza.worldcupcalendar.StandInServerRule;
import com.velneza.worldcupcalendar.fragments.AboutusFragment;
import com.velneza.worldcupcalendar.fragments.CalendarFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void tilesOpenTheirScreens() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        int[] tiles = {R.id.calendar_container, R.id.teams_container, R.id.results_container, R.id.newscontainer, R.id.infolayout};
        Class<?>[] screens = {MatchCalendarActivity.class, TeamsActivity.class, ResultsActivity.class, NewsFeedActivity.class, InfoActivity.class};
        // tiles and screens are parallel arrays: index i pairs a tile with the activity it must
        // start. getNextStartedActivity consumes each intent, so every click is checked on its
        // own.
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void bottomNavigationSwapsFragmentAndTitle() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView title = home.findViewById(R.id.headerTitle);
        // At start the title shows the standings string while the calendar fragment is in place.
        assertEquals(home.getString(R.string.TITLESTRING_STANDINGS), title.getText().toString());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof CalendarFragment);
        home.findViewById(R.id.aboutus).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(home.getString(R.string.INFO_BUTTON_TITLE), title.getText().toString());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof AboutusFragment);
        home.findViewById(R.id.calendar).performClick();
        ShadowLooper.idleMainLooper();
        // Going back to the calendar sets the app's display name, not the standings title seen at
        // start.
        assertEquals(home.getString(R.string.CFBundleDisplayName), title.getText().toString());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof CalendarFragment);
    }

    @Test
    public void backOpensExitScreenWhoseButtonsLeaveOrReturn() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.onBackPressed();
        Intent exit = shadowOf(home).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());

        // Each ExitActivity is built from the intent home sent, so any extras in it reach the exit
        // screen.
        ExitActivity cancel = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
        cancel.findViewById(R.id.cancelButton).performClick();
        assertTrue(cancel.isFinishing());
        // Cancel finishes only the exit screen; home stays open.
        assertFalse(home.isFinishing());

        ExitActivity leave = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
        leave.findViewById(R.id.exitButton).performClick();
        // Only the exit screen's own finishing is checked here.
        assertTrue(leave.isFinishing());
    }
}
