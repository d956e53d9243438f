/*
 * Checks, under Robolectric, how the screen-state monitor turns system screen broadcasts into
 * calls on registered components and on its one listener. Components hear the current state as
 * soon as the monitor registers, and after that each real change. A repeated state is not passed
 * on. After unregister nothing is heard, and the state reads as on.
 */
package com.cydaren.sdk.internal.core.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreenStateMonitorTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ScreenStateMonitor monitor = ScreenStateMonitor.getInstance();
    private final List<Boolean> componentHeard = new ArrayList<>();
    private final List<Boolean> listenerHeard = new ArrayList<>();

    private void start() {
        // The component is a lambda whose receiver records into componentHeard; registering it
        // before monitor.register lets it hear the state that register reports at once.
        ComponentRegistry.getInstance().register(() -> componentHeard::add);
        monitor.setContext(app);
        monitor.register();
        // The listener is set after register, and the first test shows it hears only later
        // changes, never that initial state.
        monitor.setListener(listenerHeard::add);
    }

    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        // Idling the main looper delivers the broadcast, so the monitor and the recorded lists are
        // updated before the next assertion runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // The monitor is a singleton, so unregistering after each test keeps its receiver from
        // hearing the next test's broadcasts.
        monitor.unregister();
    }

    @Test
    public void broadcastsReachComponentsAndListener() {
        start();
        assertEquals("the current state is heard at once", Arrays.asList(true), componentHeard);

        broadcast(Intent.ACTION_SCREEN_OFF);
        assertEquals(false, monitor.isScreenOn());
        broadcast(Intent.ACTION_SCREEN_ON);
        broadcast(Intent.ACTION_SCREEN_OFF);
        // USER_PRESENT counts as screen on, which is why the last value heard is true.
        broadcast(Intent.ACTION_USER_PRESENT);
        assertEquals(Arrays.asList(true, false, true, false, true), componentHeard);
        assertEquals(Arrays.asList(false, true, false, true), listenerHeard);
    }

    @Test
    public void repeatsAreDroppedAndUnregisterSilencesAll() {
        start();
        // The screen is already on, so SCREEN_ON and USER_PRESENT change nothing and reach no one;
        // the second SCREEN_OFF is dropped the same way.
        broadcast(Intent.ACTION_SCREEN_ON);
        broadcast(Intent.ACTION_USER_PRESENT);
        broadcast(Intent.ACTION_SCREEN_OFF);
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertEquals(Arrays.asList(true, false), componentHeard);
        assertEquals(Arrays.asList(false), listenerHeard);

        monitor.unregister();
        // Unregistering resets the state to on, even though the last broadcast turned it off.
        assertTrue(monitor.isScreenOn());
        broadcast(Intent.ACTION_SCREEN_ON);
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertEquals(Arrays.asList(true, false), componentHeard);
        assertEquals(Arrays.asList(false), listenerHeard);
    }
}
