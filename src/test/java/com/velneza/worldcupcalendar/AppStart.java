/*
 * Builds the home screen and blocks until the three cached feeds in the "My" preferences are
 * non-empty, then lets the main looper run one second. It then reports in three steps: a
 * depth-first dump of the visible, non-empty text views, the first 120 characters of each cached
 * feed, and a PNG of the decor view. The server rule's before() starts the server, so the rule
 * must be in place before the activity is built.
 */
package com.velneza.worldcupcalendar;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velneza.worldcupcalendar.activities.HomeActivity;
import com.velneza.worldcupcalendar.utilss.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The start command (mvn -Pstart test): launches HomeActivity under Robolectric against the
 * stand-in server, prints what its screen shows and what the server put in the app's cache,
 * and saves the screen as target/home.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp-xhdpi")
public class AppStart {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void start() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The same preferences file and keys that hold the downloaded feeds; waitFor below fails
        // the run if any of the three is still empty after 20 s.
        SharedPreferences my = home.getSharedPreferences("My", Context.MODE_PRIVATE);
        StandInServerRule.waitFor(() -> !my.getString(Utils.groupdata, "").isEmpty()
                && !my.getString(Utils.knocoutdata, "").isEmpty() && !my.getString(Utils.teamposints, "").isEmpty());
        // The countdown ticks once a second on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("== Home screen ==");
        print(home.getWindow().getDecorView());
        System.out.println("== Cached from the stand-in server ==");
        for (String key : new String[]{Utils.groupdata, Utils.knocoutdata, Utils.teamposints}) {
            String value = my.getString(key, "");
            // Math.min keeps substring in range for short values: a 50-char value prints all 50
            // characters, a 5000-char value only its first 120.
            System.out.println(key + " (" + value.length() + " chars): " + value.substring(0, Math.min(120, value.length())) + "...");
        }
        View root = home.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which exists only because setup() ran a
        // layout pass; createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so target/ must already exist there;
        // try-with-resources closes the stream even if compress throws.
        try (OutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/home.png");
    }

    private static void print(View view) {
        // Returning here also skips every child of a hidden group.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Views without an id print bare text; others are prefixed with their resource entry
            // name, e.g. "headerTitle: ...".
            String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId()) + ": ";
            System.out.println("  " + id + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Children are visited in child index order, depth first, so nested text prints right
            // after its parent's.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
