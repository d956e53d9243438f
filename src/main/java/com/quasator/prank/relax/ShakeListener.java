package com.quasator.prank.relax;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the accelerometer from the moment it is made. Each jolt above SHAKE_THRESHOLD_G
 * counts as one shake; every shakeCount shakes call onShake once.
 */
public class ShakeListener implements SensorEventListener {

	public interface OnShakeListener {
		void onShake();
	}

	// A jolt counts when the total acceleration exceeds this many times gravity.
	private static final float SHAKE_THRESHOLD_G = 2.5f;

	private final SensorManager mSensorMgr;
	private final int mShakeCount;
	private OnShakeListener mShakeListener;
	private int mShakes = 0;
	private boolean mInJolt = false;

	public ShakeListener(Context context, int shakeCount) {
		mShakeCount = shakeCount;
		mSensorMgr = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = mSensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (accelerometer != null) {
			// With no accelerometer, nothing is registered and onShake is never called.
			mSensorMgr.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	/**
	 * With null, the accelerometer is released and no later shake calls anything.
	 */
	public void setOnShakeListener(OnShakeListener listener) {
		mShakeListener = listener;
		if (listener == null) {
			mSensorMgr.unregisterListener(this);
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0], y = event.values[1], z = event.values[2];
		// Worked example: at rest the magnitude is about 9.81, which gives 1.0 g. A reading of 30
		// on one axis gives 30 / 9.80665 ≈ 3.06 g, which is above 2.5.
		float gForce = (float) Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
		// One jolt is counted once, when the force first rises above the threshold.
		boolean jolt = gForce > SHAKE_THRESHOLD_G;
		// Short-circuit evaluation means mShakes only grows on a rising edge. With shakeCount 3,
		// the third edge fires and resets the count to 0. A count of 1 or less fires on every
		// jolt.
		if (jolt && !mInJolt && ++mShakes >= mShakeCount) {
			mShakes = 0;
			// Counting and the reset still happen with no listener set.
			if (mShakeListener != null) {
				mShakeListener.onShake();
			}
		}
		// Remembers the last reading, so a jolt held over several readings is counted once.
		mInJolt = jolt;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
