/*
 * Drives the Crash activity under Robolectric and checks what it shows and plays: an overlay view
 * added through the window manager, a sound chosen in the default shared preferences, and a short
 * vibration. Shakes come from ShakeListenerTest's fake accelerometer. Once the preferred count is
 * reached, the overlay goes and MainActivity returns. Destroying Crash early, and turning sound
 * and vibration off, are checked too.
 */
package com.quasator.prank.relax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrashTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];

    @Before
    public void setUp() {
        // ShakeListener registers only when an accelerometer exists, so one is added before Crash
        // is built.
        ShakeListenerTest.addAccelerometer();
        // Every media source gets a 300 ms length and no preparation delay, so Crash's player can
        // prepare.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        // Keeps the shadow of the latest player made, so tests can read its state and source.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
    }

    private List<View> overlays() {
        ShadowWindowManagerImpl windowManager = (ShadowWindowManagerImpl) shadowOf(
                (WindowManager) app.getSystemService(Context.WINDOW_SERVICE));
        return windowManager.getViews();
    }

    @Test
    public void crashShowsOverlayWithSoundAndMendsAfterShakes() {
        // Mending takes two shakes and the crack sound is chosen; sound and vibration keep their
        // defaults, which are on.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("mendvibCountsPref", "2").putString("breakSoundsPref", "crack").commit();
        Crash crash = Robolectric.buildActivity(Crash.class).setup().get();

        View overlay = overlays().get(0);
        assertTrue(overlay.getBackground() instanceof BitmapDrawable);
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
        assertEquals(R.raw.crack, player[0].getSourceResId());
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(100, shadowOf(vibrator).getMilliseconds());

        ShakeListenerTest.shake(1);
        assertFalse(crash.isFinishing());
        ShakeListenerTest.shake(1);
        // The second shake reaches the count: the overlay is removed, Crash finishes, and
        // MainActivity starts single-top, so an instance already on top is reused rather than
        // stacked.
        assertFalse(overlays().contains(overlay));
        assertTrue(crash.isFinishing());
        Intent main = shadowOf(crash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
    }

    @Test
    public void destroyedCrashLeavesNoOverlayOrShakeBehind() {
        // Destroying Crash must remove its overlay and drop its shake listener, so three later
        // shakes start nothing.
        Crash crash = Robolectric.buildActivity(Crash.class).setup().destroy().get();
        assertTrue(overlays().isEmpty());
        ShakeListenerTest.shake(3);
        assertNull(shadowOf(crash).getNextStartedActivity());
    }

    @Test
    public void soundAndVibrationOffKeepItSilent() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("soundPref", false).putBoolean("vipratePref", false).commit();
        // With sound off, the player is only prepared and never started, and the vibrator stays
        // idle.
        Robolectric.buildActivity(Crash.class).create().get();

        assertEquals(ShadowMediaPlayer.State.PREPARED, player[0].getState());
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertFalse(shadowOf(vibrator).isVibrating());
    }
}
