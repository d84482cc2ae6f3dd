/*
 * Robolectric tests of the team screen, CurrentTeamMatches, fed by canned server data through
 * StandInServerRule. The first test opens Spain from TeamsActivity's flag and checks the title,
 * the standings row, the next match date, the match rows and the squad, then follows an opponent's
 * flag to a team with no squad. The second checks that a refresh answered with an error keeps the
 * cached matches, and that a squad change reaches the list only after the main thread runs. The
 * last two check that the flipping flag stops after destroy, and the anthem's unlock, play, pause
 * and stop. Every assertion on fetched data comes after a waitFor, because the screen fills its
 * views only when replies arrive.
 */
package com.velneza.worldcupcalendar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ImageView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velneza.worldcupcalendar.R;
import com.velneza.worldcupcalendar.StandInServerRule;
import com.velneza.worldcupcalendar.utilss.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@RunWith(RobolectricTestRunner.class)
public class TeamScreenTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    /**
     * Throws ClassCastException if the id names a view that is not a TextView, and
     * NullPointerException if no view under root has that id.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searching from the decor view finds ids anywhere in the activity's window.
     */
    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** What the players tab shows, headers and names, top to bottom. */
    private static List<String> squad(CurrentTeamMatches team) {
        // Clicking playertxt selects the players tab, so the list read below holds squad rows
        // rather than another tab's rows.
        team.findViewById(R.id.playertxt).performClick();
        ListView list = ((StickyListHeadersListView) team.findViewById(R.id.recycler_view)).getWrappedList();
        // Measuring and laying out at 20000 pixels tall makes the list create a child for every
        // row, so rows that would fall below a real screen are counted too.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView header = row.findViewById(R.id.header_text);
            // Only the first row of a section shows its header. In the Spain squad, for example,
            // "GOALKEEPERS" is added before "Javier Molina" and not before "Pablo Ortega", so each
            // section name appears once.
            if (header != null && header.getVisibility() == View.VISIBLE) shown.add(header.getText().toString());
            shown.add(text(row, R.id.playertxt));
        }
        return shown;
    }

    @Test
    public void flagOpensTheTeamWithItsMatchesStandingsSquadAndOpponents() {
        TeamsActivity teams = Robolectric.buildActivity(TeamsActivity.class).setup().get();
        // The Spain standings row asserted below comes from the teamposints cache, so the flag is
        // clicked only after that cache is filled.
        StandInServerRule.waitFor(() -> !teams.getSharedPreferences("My", Context.MODE_PRIVATE).getString(Utils.teamposints, "").isEmpty());
        teams.findViewById(R.id.img_es).performClick();
        // The screen is built from the very intent TeamsActivity started, so it gets the same
        // extras as the real launch.
        Intent opened = shadowOf(teams).getNextStartedActivity();
        CurrentTeamMatches spain = Robolectric.buildActivity(CurrentTeamMatches.class, opened).setup().get();
        RecyclerView matches = spain.findViewById(R.id.recylerforteams);
        // squad() clicks the players tab on every poll, so this also waits until the players tab
        // has rows.
        StandInServerRule.waitFor(() -> matches.getAdapter() != null && matches.getAdapter().getItemCount() == 3
                && !squad(spain).isEmpty());
        // Gives the RecyclerView a child for each of its three match rows, as squad() does for its
        // list.
        matches.measure(0, 0);
        matches.layout(0, 0, 1080, 5000);

        assertEquals("Spain", text(spain, R.id.headerTitle));
        // Group B, matchdays 1 and 2 played (2-2, 1-0 away): the row from TeamsActivity's standings.
        assertEquals("Won: 1 Drawn: 1 Lost: 0 Points: 4", text(spain, R.id.win) + " " + text(spain, R.id.draw_txt) + " "
                + text(spain, R.id.lose_txt) + " " + text(spain, R.id.point_txt));
        // Formatting the instant in the default time zone, instead of writing a literal, keeps the
        // check from depending on where the test runs. The two spaces before the time must match
        // the screen's text.
        SimpleDateFormat shown = new SimpleDateFormat("EEE dd MMM  HH:mm", Locale.US);
        assertEquals(shown.format(new Date(1529953200000L)), text(spain, R.id.nextgamedate_txt)); // 25 Jun 19:00 UTC
        String rows = "";
        // Each row becomes "home result away;", and an unplayed match shows "-" as its result, as
        // in "ESP - MAR".
        for (int i = 0; i < matches.getChildCount(); i++) {
            View row = matches.getChildAt(i);
            rows += text(row, R.id.homeTeamtxt) + " " + text(row, R.id.txt_result) + " " + text(row, R.id.awayTeamtxt) + ";";
        }
        assertEquals("POR 2-2 ESP;IRN 0-1 ESP;ESP - MAR;", rows);
        // Four section headers plus ten players make 14 entries, the count the refresh test waits
        // for.
        assertEquals("[GOALKEEPERS, Javier Molina, Pablo Ortega, DEFENDERS, Carlos Navarro, Luis Romero, Miguel Serrano, "
                + "MIDFIELDERS, Diego Castillo, Alberto Herrera, Raúl Medina, FORWARDS, Sergio Vidal, Hugo Delgado]",
                squad(spain).toString());

        // Morocco's flag in the last match opens Morocco, for whom the server has no squad.
        matches.getChildAt(2).findViewById(R.id.flagawayteam).performClick();
        Intent next = shadowOf(spain).getNextStartedActivity();
        // Spain is opened with "5" in the other tests, so "6" here is Morocco's id.
        assertEquals("6", next.getStringExtra("team"));
        CurrentTeamMatches morocco = Robolectric.buildActivity(CurrentTeamMatches.class, next).setup().get();
        // Waits only for an adapter, because an empty squad gives no rows to count.
        StandInServerRule.waitFor(() -> ((StickyListHeadersListView) morocco.findViewById(R.id.recycler_view)).getAdapter() != null);
        assertEquals("Morocco", text(morocco, R.id.headerTitle));
        assertEquals(0, squad(morocco).size());
    }

    @Test
    public void aRefreshKeepsTheMatchesOnAnErrorAndSwapsTheSquadOnTheMainThread() throws Exception {
        // Passing "team" = "5" opens Spain directly, without going through TeamsActivity.
        Intent spainIntent = new Intent().putExtra("team", "5");
        CurrentTeamMatches first = Robolectric.buildActivity(CurrentTeamMatches.class, spainIntent).setup().get();
        StandInServerRule.waitFor(() -> squad(first).size() == 14);
        // The match JSON cached by the first fetch, kept to compare after the failing refresh.
        String matches = first.getSharedPreferences("My", Context.MODE_PRIVATE).getString(Utils.currentteammatch, "");
        // The stubserver.data property names the folder of the server's data files. Reading
        // players.txt lets the test append one forward, which raises the squad from 14 to 15
        // entries.
        String players = new String(Files.readAllBytes(Paths.get(System.getProperty("stubserver.data"), "players.txt")), "UTF-8");
        server.serve("players.txt", players + "ESP|FORWARDS|Nuevo Delantero\n");
        server.serve("group_matches.txt", "0\n"); // a row the server cannot read: it answers 500

        // A second screen for the same team fetches again, and now gets the 15-entry squad and an
        // error for its matches.
        CurrentTeamMatches spain = Robolectric.buildActivity(CurrentTeamMatches.class, spainIntent).setup().get();
        // A count of two means each screen has requested its matches, so the failing request has
        // been sent.
        StandInServerRule.waitFor(() -> squad(spain).size() == 15 && server.requests("get_group_matches_list.php").size() == 2);
        // Waiting a further 500 ms lets the error reply be handled before the cache and the list
        // are compared.
        long settled = System.currentTimeMillis() + 500;
        StandInServerRule.waitFor(() -> System.currentTimeMillis() > settled);
        SharedPreferences my = spain.getSharedPreferences("My", Context.MODE_PRIVATE);
        assertEquals(matches, my.getString(Utils.currentteammatch, ""));
        assertEquals(3, ((RecyclerView) spain.findViewById(R.id.recylerforteams)).getAdapter().getItemCount());

        // A squad of another size: until the main thread takes the answer, the shown list is unchanged.
        ListView list = ((StickyListHeadersListView) spain.findViewById(R.id.recycler_view)).getWrappedList();
        // Back to the original file, so the next fetch returns 14 entries while 15 are shown.
        server.serve("players.txt", players);
        // The squad stored before the call, so the helper can tell when getPlayerData's reply has
        // rewritten it.
        String fetched = my.getString(Utils.playerdata, "");
        spain.getPlayerData();
        // Returns once playerdata differs from fetched, while the main looper has not yet run the
        // list update.
        StandInServerRule.changedOffTheMainLooper(my, Utils.playerdata, fetched);
        // The adapter counts players and not headers: 11 is the ten players plus Nuevo Delantero,
        // so the older squad is still shown.
        assertEquals(11, list.getAdapter().getCount());
        StandInServerRule.waitFor(() -> squad(spain).size() == 14);
    }

    @Test
    public void theFlagStopsFlippingOnceTheScreenIsGone() {
        ActivityController<CurrentTeamMatches> screen = Robolectric.buildActivity(CurrentTeamMatches.class,
                new Intent().putExtra("team", "5")).setup();
        // Child 0 of the flip container is the front face, whose visibility changes as the flag
        // flips.
        View front = ((ViewGroup) screen.get().findViewById(R.id.flip_view_container)).getChildAt(0);
        // Advancing the paused main looper by 5 seconds runs the flips scheduled in that time. A
        // second advance after destroy must leave the front face as it was.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        int shown = front.getVisibility();
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(shown, front.getVisibility());
    }

    private static int icon(ImageView view) {
        // The resource id the drawable was loaded from, so icons compare against R.drawable ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void anthemUnlocksThenPlaysPausesResumesAndStopsWhenTheScreenIsLeft() {
        // Gives every data source a 60000 ms duration and no preparation delay, so the shadow
        // players can prepare and play without audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Collects each MediaPlayer the screen creates. The last one is the anthem's player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ActivityController<CurrentTeamMatches> screen = Robolectric.buildActivity(CurrentTeamMatches.class,
                new Intent().putExtra("team", "5")).setup();
        CurrentTeamMatches spain = screen.get();
        ImageView control = spain.findViewById(R.id.btn_play_puse);

        // Locked: the row opens the unlock dialog; its free unlock (the rewarded ad) unlocks and plays.
        spain.findViewById(R.id.play_pause_container).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // No player exists yet: a click on a locked anthem only opens the dialog.
        assertEquals(0, players.size());
        ShadowDialog.getLatestDialog().findViewById(R.id.unlockforFree).performClick();
        // Runs whatever the unlock posted to the main thread before the player is checked.
        shadowOf(Looper.getMainLooper()).idle();
        MediaPlayer player = players.get(players.size() - 1);
        assertTrue(player.isPlaying());
        assertEquals(R.drawable.music_pause, icon(control));

        // The button itself toggles: the first click pauses and shows the play icon, the second
        // plays again.
        control.performClick();
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.music_play, icon(control));
        control.performClick();
        assertTrue(player.isPlaying());

        // Pausing and stopping the screen must release the player, which reaches END, and reset
        // the icon to play.
        screen.pause().stop();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertEquals(R.drawable.music_play, icon(control));
    }
}
