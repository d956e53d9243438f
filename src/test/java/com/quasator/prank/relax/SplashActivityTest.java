/*
 * Runs SplashActivity under Robolectric and advances the main looper 3.5 s so its delayed step
 * runs. The PROMT value in the "guanka" preferences decides that step. At 0, a consent dialog
 * appears, and accepting stores 1; at 1, the dialog is skipped and the value becomes 2. Either way
 * MainActivity starts and the splash finishes, unless the splash is destroyed before the delay
 * ends.
 */
package com.quasator.prank.relax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("guanka", 0);

    @Test
    public void firstLaunchAsksConsentAndAcceptGoesOnToMainScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(splash.getString(R.string.consent1), ((TextView) dialog.findViewById(R.id.ti)).getText().toString());
        assertEquals(splash.getString(R.string.consent2), ((TextView) dialog.findViewById(R.id.ti1)).getText().toString());
        TextView policy = dialog.findViewById(R.id.policy);
        // The policy text carries the underline paint flag, and clicking it starts a VIEW intent
        // for an https address.
        assertTrue((policy.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        policy.performClick();
        Intent browser = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https", browser.getData().getScheme());

        // Accepting stores PROMT as 1, starts MainActivity, finishes the splash and dismisses the
        // dialog.
        dialog.findViewById(R.id.accept).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, prefs.getInt("PROMT", 0));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backBeforeTheDelayEndsStopsTheSplash() {
        // Destroying the splash before the looper advances must cancel the delayed step, so
        // neither a dialog nor an activity follows.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy().get();
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);

        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void laterLaunchSkipsTheDialog() {
        // With PROMT already 1, the launch skips the dialog and raises the value to 2.
        prefs.edit().putInt("PROMT", 1).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);

        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(2, prefs.getInt("PROMT", 0));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
