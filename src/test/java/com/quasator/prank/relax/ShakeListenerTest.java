/*
 * Fakes accelerometer readings to check how ShakeListener counts shakes. It also lends helpers to
 * the other tests: addAccelerometer gives the device a sensor, and shake sends jolts to every
 * registered listener.
 */
package com.quasator.prank.relax;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class ShakeListenerTest {

    /** Gives the device an accelerometer; ShakeListener needs one when it is made. */
    static void addAccelerometer() {
        shadowOf(sensorManager()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    /** Each shake is a jolt of about 3 g followed by a reading at rest. */
    static void shake(int times) {
        for (int i = 0; i < times; i++) {
            // 30 m/s² is about 3.06 g, above the 2.5 g threshold; the reading at 1 g that follows
            // ends the jolt, so the next one counts again.
            reading(30f);
            reading(SensorManager.GRAVITY_EARTH);
        }
    }

    private static void reading(float z) {
        Sensor accelerometer = sensorManager().getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Sent to every listener registered for the sensor, so each ShakeListener alive in the
        // test hears it.
        shadowOf(sensorManager()).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{0f, 0f, z}).build());
    }

    private static SensorManager sensorManager() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    @Test
    public void everyCountOfShakesCallsOnShakeOnce() {
        addAccelerometer();
        int[] calls = {0};
        ShakeListener listener = new ShakeListener(RuntimeEnvironment.getApplication(), 3);
        listener.setOnShakeListener(() -> calls[0]++);

        // Two high readings in a row make one jolt, since only the rise above the threshold
        // counts; with the shake(1) after them, that is two of three.
        reading(30f);
        reading(30f);
        reading(SensorManager.GRAVITY_EARTH);
        shake(1);
        assertEquals("a jolt held over readings is one shake", 0, calls[0]);
        shake(1);
        assertEquals(1, calls[0]);
        // The count was reset at the third shake, so two more shakes are one short of another
        // call.
        shake(2);
        assertEquals("the count starts again", 1, calls[0]);

        listener.setOnShakeListener(null);
        // A null listener unregisters the sensor, so these shakes reach nothing.
        shake(3);
        assertEquals(1, calls[0]);
    }
}
