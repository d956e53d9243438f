/*
 * Checks that a trigger picked on the settings screen is saved where TriggerService reads it. The
 * test opens the triggerPref choices, picks the third one, and then a freshly started service
 * opens the Touch activity.
 */
package com.quasator.prank.relax;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingscrackTest {

    @Test
    public void triggerChosenOnTheScreenIsWhatTheServiceOpens() {
        Settingscrack settings = Robolectric.buildActivity(Settingscrack.class).setup().get();
        assertEquals("Crack the screen", settings.findPreference("triggerPref").getTitle());
        // Position 0 in the list is triggerPref; clicking it opens its choice dialog, and idling
        // lets the dialog show.
        settings.getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("On the next touch", choices.getListView().getItemAtPosition(2));
        // Picking the item saves it to the default shared preferences before the service below is
        // created and reads it.
        choices.getListView().performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();

        Robolectric.buildService(TriggerService.class).create().startCommand(0, 1);
        TriggerServiceTest.assertOpened(Touch.class, RuntimeEnvironment.getApplication());
    }
}
