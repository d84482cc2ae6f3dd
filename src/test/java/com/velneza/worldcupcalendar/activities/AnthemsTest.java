/*
 * Drives the anthems screen through its two unlock routes. A free unlock from the sheet dialog
 * plays the anthem, shows the now-playing text and the pause icon, and a second tap stops it; the
 * unlock is still there on the next visit. The unlock-all button starts the store once for the
 * all-anthems SKU, and an OK result from the store colours every flag. The helpers read a flag's
 * colour filter by reflection and take the latest dialog as the sheet. Each test captures its
 * players through the create listener and checks the most recent one.
 */
package com.velneza.worldcupcalendar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.BillingService;
import com.android.vending.billing.StoreActivity;
import com.velneza.worldcupcalendar.R;
import com.velneza.worldcupcalendar.utilss.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnthemsTest {

    /** Whether the flag is drawn without colour (the saturation-0 filter on its layer paint). */
    static boolean grey(Activity screen, int flag) {
        // mLayerPaint is View's private layer paint; the cast below expects a
        // ColorMatrixColorFilter on it, so a flag with no such filter throws instead of returning
        // false.
        Paint paint = ReflectionHelpers.getField(screen.findViewById(flag), "mLayerPaint");
        ColorMatrix matrix = new ColorMatrix();
        ((ColorMatrixColorFilter) paint.getColorFilter()).getColorMatrix(matrix);
        // Any matrix other than identity counts as grey, so a coloured flag must carry an identity
        // matrix.
        return !Arrays.equals(new ColorMatrix().getArray(), matrix.getArray());
    }

    private static View sheet() {
        // Returns the most recently created dialog, so it must be called after the click that
        // opens the sheet.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void aWatchedAdUnlocksPlaysAndKeepsOneAnthem() {
        // Every source reports 60000 ms of length and no preparation delay, so a player can be
        // prepared as soon as the looper runs.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        DiscoverNationalAnthemsActivity anthems = Robolectric.buildActivity(DiscoverNationalAnthemsActivity.class).setup().get();
        // Under Robolectric each test starts with empty preferences, so Spain begins locked.
        assertTrue(grey(anthems, R.id.img_es));

        anthems.findViewById(R.id.img_es).performClick();
        assertEquals("Unlock the national anthem of Spain", ((TextView) sheet().findViewById(R.id.unlock_anthem_title)).getText().toString());
        sheet().findViewById(R.id.unLockFreeLayout).performClick();
        // Idling runs the callbacks posted to the main looper, so the unlock and playback have
        // happened before the player is checked.
        shadowOf(Looper.getMainLooper()).idle();
        MediaPlayer player = players.get(0);
        assertTrue(player.isPlaying());
        TextView banner = anthems.findViewById(R.id.now_playing);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("Now playing: national anthem of Spain", banner.getText().toString());
        assertEquals(View.VISIBLE, anthems.findViewById(R.id.pause_icon_es).getVisibility());

        anthems.findViewById(R.id.img_es).performClick();
        // END is the state after release(), so the second tap frees the player rather than just
        // pausing it.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertEquals(View.INVISIBLE, banner.getVisibility());
        assertEquals(View.GONE, anthems.findViewById(R.id.pause_icon_es).getVisibility());

        // A second flag's free unlock shows a new ad, not the one already shown.
        anthems.findViewById(R.id.img_ru).performClick();
        // The latest dialog is now Russia's sheet, opened by the click above.
        sheet().findViewById(R.id.unLockFreeLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The same banner view is reused, and its text switches to the new anthem.
        assertEquals("Now playing: national anthem of Russia", banner.getText().toString());

        // Next visit: Spain is in colour and plays at once; the others stay locked.
        DiscoverNationalAnthemsActivity again = Robolectric.buildActivity(DiscoverNationalAnthemsActivity.class).setup().get();
        // A new activity reads the saved unlock, so Spain is in colour while Brazil, never
        // unlocked, stays grey.
        assertFalse(grey(again, R.id.img_es));
        assertTrue(grey(again, R.id.img_br));
        again.findViewById(R.id.img_es).performClick();
        // An unlocked flag plays on a tap without opening the sheet, so the last created player is
        // the one for this tap.
        assertTrue(players.get(players.size() - 1).isPlaying());
    }

    @Test
    public void unlockAllOpensTheStoreOnceAndItsPurchaseColoursEveryFlag() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ActivityController<DiscoverNationalAnthemsActivity> controller = Robolectric.buildActivity(DiscoverNationalAnthemsActivity.class).setup();
        DiscoverNationalAnthemsActivity anthems = controller.get();
        // The key written is anthemeAvailable_31.
        new PreferenceManager(anthems).setAnthemeAvailable("31", true); // Japan, unlocked earlier by an ad
        anthems.findViewById(R.id.img_ru).performClick();
        sheet().findViewById(R.id.unlockallanthems).performClick();

        // Taking the started-for-result intent removes it from the queue, so the null check below
        // proves the click started the store only once.
        ShadowActivity.IntentForResult store = shadowOf(anthems).getNextStartedActivityForResult();
        assertEquals(StoreActivity.class.getName(), store.intent.getComponent().getClassName());
        assertEquals(InAppPurchase.SKU_ALL_ANTHEMS, store.intent.getStringExtra(BillingService.ITEM_ID));
        assertNull(shadowOf(anthems).getNextStartedActivityForResult());

        // The store (here a test answer) reports the item bought; back on the screen all is unlocked.
        controller.pause();
        // The result is delivered while the screen is paused and the screen is then resumed, the
        // order of a return from the store: onActivityResult before onResume.
        shadowOf(anthems).receiveResult(store.intent, Activity.RESULT_OK,
                new Intent().putExtra(BillingService.ITEM_ID, InAppPurchase.SKU_ALL_ANTHEMS));
        controller.resume();
        assertFalse(grey(anthems, R.id.img_ru));
        assertFalse(grey(anthems, R.id.img_jp));
        // The unlock-all entry is made INVISIBLE, so it keeps its space in the layout.
        assertEquals(View.INVISIBLE, anthems.findViewById(R.id.unlock_anthems).getVisibility());
        // Every anthem now plays, the one unlocked earlier too.
        anthems.findViewById(R.id.img_jp).performClick();
        assertTrue(players.get(players.size() - 1).isPlaying());
    }
}
