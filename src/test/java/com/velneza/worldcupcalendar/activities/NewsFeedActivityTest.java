/*
 * Exercises the news feed screen against the server rule. The tests cover the feed's titles in the
 * list, the language wheel in the settings dialog and the language sent in requests, the device
 * locale in the request, the RSS parser, the path from a story to its article, and the cached feed
 * when the server is down. Tests that change the default zone or locale rely on the @After method
 * to put back the values captured when the instance was built. Most waits poll the list's titles
 * or the count of feed requests, since fetches finish after setup.
 */
package com.velneza.worldcupcalendar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velneza.worldcupcalendar.GetSet.RssFeedModel;
import com.velneza.worldcupcalendar.R;
import com.velneza.worldcupcalendar.StandInServerRule;
import com.velneza.worldcupcalendar.wheelpicker.WheelPicker;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class NewsFeedActivityTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    private final TimeZone zone = TimeZone.getDefault();
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreZoneAndLocale() {
        TimeZone.setDefault(zone);
        Locale.setDefault(locale);
    }

    /**
     * The titles the feed serves in English and in Spanish, compared in list order with the rows
     * shown.
     */
    private static final List<String> ENGLISH = Arrays.asList("Hosts win the opening match",
            "Croatia start with a clean sheet", "England edge Tunisia late on", "Group H wide open after matchday two");
    private static final List<String> SPANISH = Arrays.asList("El anfitrión gana el partido inaugural",
            "Empate vibrante entre Portugal y España", "España gana a Irán por la mínima");

    private static List<String> titles(NewsFeedActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.titleText)).getText().toString());
        return titles;
    }

    private String lastNewsLanguage() {
        List<StandInServerRule.Request> r = server.requests("get_news_feed.php");
        // Strips everything up to the last "newsLanguage=" in the latest feed request's query, so
        // a query ending in newsLanguage=es gives "es"; with no request yet it gives an empty
        // string.
        return r.isEmpty() ? "" : r.get(r.size() - 1).query.replaceAll(".*newsLanguage=", "");
    }

    /** A finger drag on the wheel (three rows high): press, pass the touch slop, then move by the given rows. */
    private static void drag(WheelPicker wheel, int rows) {
        long t = SystemClock.uptimeMillis();
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f, slop = 100;
        // Three touch points: the press at the middle, a move 100 pixels down to pass the touch
        // slop, then a further rows times a third of the wheel's height; for 5 rows on a 300-pixel
        // wheel that last point lies 600 pixels below the press.
        float[] ys = {y, y + slop, y + slop + rows * wheel.getHeight() / 3f};
        for (int i = 0; i <= ys.length; i++) {
            // The loop runs one step past the array: step 0 presses, steps 1 and 2 move, and step
            // 3 lifts at the last point, with the events a second apart.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < ys.length ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            MotionEvent e = MotionEvent.obtain(t, t + i * 1000, action, x, ys[Math.min(i, ys.length - 1)], 0);
            wheel.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    @Test
    public void languageWheelRefetchesTheFeedAndIsKeptForTheNextVisit() {
        NewsFeedActivity news = Robolectric.buildActivity(NewsFeedActivity.class).setup().get();
        StandInServerRule.waitFor(() -> titles(news).equals(ENGLISH));
        assertEquals("en", lastNewsLanguage());

        news.findViewById(R.id.settings_img).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Advances the main looper by 100 ms before the drag, running whatever the dialog has
        // posted by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The wheel stands on English (row 6); dragging down five rows brings Español (row 1) to the middle.
        drag(dialog.findViewById(R.id.lang_wheel_picker), 5);
        dialog.findViewById(R.id.txt_ok).performClick();
        StandInServerRule.waitFor(() -> titles(news).equals(SPANISH));
        assertEquals("es", lastNewsLanguage());

        NewsFeedActivity next = Robolectric.buildActivity(NewsFeedActivity.class).setup().get();
        // Three feed requests by now: the first screen's opening fetch, its refetch after Done,
        // and this new screen's own fetch, which already asks for Spanish.
        StandInServerRule.waitFor(() -> server.requests("get_news_feed.php").size() == 3);
        assertEquals("es", lastNewsLanguage());
        // Done without scrolling keeps the language that the wheel opens on.
        next.findViewById(R.id.settings_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_ok).performClick();
        StandInServerRule.waitFor(() -> server.requests("get_news_feed.php").size() == 4);
        assertEquals("es", lastNewsLanguage());
    }

    @Test
    public void aDeviceLocaleWithAScriptKeepsTheNewsLanguageInTheRequest() {
        // A script tag makes Locale.toString give sr_RS_#Latn, which appears URL-encoded in the
        // request; the news language is still just the language part, sr.
        Locale.setDefault(Locale.forLanguageTag("sr-Latn-RS"));
        NewsFeedActivity news = Robolectric.buildActivity(NewsFeedActivity.class).setup().get();
        StandInServerRule.waitFor(() -> titles(news).equals(ENGLISH));
        assertTrue(server.requests("get_news_feed.php").get(0).query.contains("&locale=sr_RS_%23Latn&"));
        assertEquals("sr", lastNewsLanguage());
    }

    @Test
    public void anEnclosureWithAnEndTagGivesTheItemItsImage() throws Exception {
        // Built without setup, so no lifecycle method runs and nothing is fetched; parseFeed is
        // called directly on an in-memory RSS document.
        NewsFeedActivity news = Robolectric.buildActivity(NewsFeedActivity.class).get();
        String rss = "<rss><channel><title>News</title><item><title>T</title><link>https://l</link><pubDate>Thu, 14 Jun 2018 18:00:00 GMT</pubDate>"
                + "<description>D</description><enclosure url=\"https://i/1.png\" type=\"image/png\"></enclosure></item></channel></rss>";
        List<RssFeedModel> items = news.parseFeed(new ByteArrayInputStream(rss.getBytes(StandardCharsets.UTF_8)));
        assertEquals(1, items.size());
        assertEquals("https://i/1.png", items.get(0).url);
    }

    @Test
    public void itemOpensTheFullStoryAndTheArticle() {
        // GMT fixes the zone the story's date is shown in, so the expected 06:00 PM does not shift
        // with the JVM's own zone.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
        NewsFeedActivity news = Robolectric.buildActivity(NewsFeedActivity.class).setup().get();
        StandInServerRule.waitFor(() -> titles(news).equals(ENGLISH));
        RecyclerView list = news.findViewById(R.id.recyclerView);
        list.getChildAt(0).findViewById(R.id.action_container).performClick();

        Intent story = shadowOf(news).getNextStartedActivity();
        ShowFullNewsActivity full = Robolectric.buildActivity(ShowFullNewsActivity.class, story).setup().get();
        assertEquals("Summary", ((TextView) full.findViewById(R.id.headerTitle)).getText().toString());
        assertEquals(ENGLISH.get(0), ((TextView) full.findViewById(R.id.newsTitle)).getText().toString());
        assertEquals("Jun 14, 2018, 06:00 PM", ((TextView) full.findViewById(R.id.date)).getText().toString());
        assertTrue(((TextView) full.findViewById(R.id.desc)).getText().toString().startsWith("Russia beat Saudi Arabia 3-0"));

        full.findViewById(R.id.redfullarticle).performClick();
        Intent article = shadowOf(full).getNextStartedActivity();
        NewsSummmaryActivity summary = Robolectric.buildActivity(NewsSummmaryActivity.class, article).setup().get();
        assertEquals(ENGLISH.get(0), ((TextView) summary.findViewById(R.id.headerTitle)).getText().toString());
        assertEquals("https://www.sportsapps.example/news/en/1",
                shadowOf((WebView) summary.findViewById(R.id.tw__web_view)).getLastLoadedUrl());
    }

    @Test
    public void serverDownKeepsTheCachedFeedAndClosesTheLoader() {
        NewsFeedActivity first = Robolectric.buildActivity(NewsFeedActivity.class).setup().get();
        StandInServerRule.waitFor(() -> titles(first).equals(ENGLISH));
        // The first screen has already stored the feed, and from here on every request fails.
        server.down();

        NewsFeedActivity again = Robolectric.buildActivity(NewsFeedActivity.class).setup().get();
        Dialog loader = ShadowDialog.getLatestDialog();
        StandInServerRule.waitFor(() -> !loader.isShowing());
        // Runs what is still queued on the main thread after the loader closes, so the cached rows
        // are bound before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ENGLISH, titles(again));
    }
}
