/*
 * Starts TriggerService under Robolectric after writing its choices to the default shared
 * preferences, then checks which activity it opens and when. Timed triggers open Crash after a
 * delay, touch opens Touch at once, shake opens Crash after the shake count, and an unknown
 * trigger opens nothing. Each opened activity carries FLAG_ACTIVITY_NEW_TASK, which a service
 * needs to start an activity. The service stops itself once it has opened one.
 */
package com.quasator.prank.relax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TriggerServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private TriggerService start(String trigger, String intervalSeconds) {
        // breakvibCountsPref is the number of shakes the shake trigger waits for; the shake test
        // needs exactly two.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("triggerPref", trigger)
                .putString("updateIntervalsPref", intervalSeconds)
                .putString("breakvibCountsPref", "2")
                .commit();
        return Robolectric.buildService(TriggerService.class).create().startCommand(0, 1).get();
    }

    static void assertOpened(Class<?> activity, Application app) {
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(activity.getName(), opened.getComponent().getClassName());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /**
     * Idling to one millisecond short of the delay shows nothing opens early; the last millisecond
     * then opens Crash, which pins the delay exactly.
     */
    private void assertCrashOpensAfter(String trigger, long millis) {
        TriggerService service = start(trigger, "5");
        ShadowLooper.idleMainLooper(millis - 1, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(app).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertOpened(Crash.class, app);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void timedTriggersOpenCrashAfterTheirDelay() {
        // immediate opens after 1000 ms even with a 5 s interval set, while auto uses the
        // interval: 5 s gives 5000 ms.
        assertCrashOpensAfter("immediate", 1000);
        assertCrashOpensAfter("auto", 5000);
    }

    @Test
    public void stoppedServiceOpensNothingLater() {
        // Destroying the service before its delay passes must cancel the pending open.
        start("immediate", "0").onDestroy();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void touchTriggerOpensTouch() {
        TriggerService service = start("touch", "0");
        assertOpened(Touch.class, app);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void shakeTriggerOpensCrashAfterTheShakeCount() {
        ShakeListenerTest.addAccelerometer();
        TriggerService service = start("shake", "0");
        ShakeListenerTest.shake(1);
        assertNull(shadowOf(app).getNextStartedActivity());
        ShakeListenerTest.shake(1);
        assertOpened(Crash.class, app);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void unknownTriggerOpensNothing() {
        // An unrecognised trigger opens nothing within a minute and leaves the service running.
        TriggerService service = start("later", "0");
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(shadowOf(service).isStoppedBySelf());
    }
}
