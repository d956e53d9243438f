/*
 * Waits for the trigger chosen in settings and then opens the Crash activity in a new task.
 * onCreate reads the trigger name, the delay and the shake count from the default preferences.
 * onStartCommand picks a branch by prefix: a fixed 1-second delay, the configured delay, a
 * hand-off to Touch, a shake listener, or recorder and detector threads that report through
 * onWhistleDetected. Every path that opens an activity then calls stopSelf, and onDestroy unhooks
 * or stops whatever was started.
 */
package com.quasator.prank.relax;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;

public class TriggerService extends Service implements
		OnSignalsDetectedListener {
	private RecorderThread recorderThread;
	private DetectorThread detectorThread;
	private Handler handler;
	private ShakeListener mShaker;
	private SharedPreferences settings;
	private int interval, breakShakeCount;
	private String trigger;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		// Writes the defaults from R.xml.settings only if they have never been set, so the reads
		// below find a value.
		PreferenceManager.setDefaultValues(this, R.xml.settings, false);
		settings = PreferenceManager.getDefaultSharedPreferences(this);

		handler = new Handler();

		// These values are stored as strings, so they are parsed, and a non-numeric value throws
		// NumberFormatException here. Example: "5" gives an interval of 5, which is a 5000 ms
		// delay in the auto branch.
		interval = Integer.parseInt(settings.getString("updateIntervalsPref",
				"0"));
		breakShakeCount = Integer.parseInt(settings.getString(
				"breakvibCountsPref", "3"));
		trigger = settings.getString("triggerPref", "shake");

		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The prefix tests run in order and the first match wins. An unmatched trigger starts
		// nothing.
		if (trigger.startsWith("immediate")) {
			handler.postDelayed(new Runnable() {
				public void run() {
					Intent prankIntent = new Intent(TriggerService.this,
							Crash.class);
					// This flag is required to start an activity from a service context.
					prankIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getApplication().startActivity(prankIntent);

					stopSelf();
				}
			}, 1000);
		} else if (trigger.startsWith("auto")) {
			handler.postDelayed(new Runnable() {
				public void run() {
					Intent prankIntent = new Intent(TriggerService.this,
							Crash.class);
					prankIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getApplication().startActivity(prankIntent);

					stopSelf();
				}
			}, interval * 1000);
		} else if (trigger.startsWith("touch")) {
			Intent touchIntent = new Intent(this, Touch.class);
			touchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getApplication().startActivity(touchIntent);
			// Touch takes over waiting for the tap, so the service ends at once.
			stopSelf();

		} else if (trigger.startsWith("shake")) {
			// breakShakeCount comes from breakvibCountsPref and defaults to 3.
			mShaker = new ShakeListener(this, breakShakeCount);
			mShaker.setOnShakeListener(new ShakeListener.OnShakeListener() {
				public void onShake() {
					Intent prankIntent = new Intent(TriggerService.this,
							Crash.class);
					prankIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getApplication().startActivity(prankIntent);

					stopSelf();
				}
			});

		} else if (trigger.startsWith("whistle")) {
			recorderThread = new RecorderThread();
			recorderThread.start();
			// The detector reads from the recorder thread and calls onWhistleDetected on this
			// service.
			detectorThread = new DetectorThread(recorderThread, this);
			detectorThread.start();
		}

		// The system will not recreate the service if it is killed, so a pending trigger is lost.
		return Service.START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		// Pending immediate or auto triggers are dropped so Crash cannot open after the service stops.
		handler.removeCallbacksAndMessages(null);
		// Unhooks the shake callback so a later shake cannot open Crash.
		if (mShaker != null)
			mShaker.setOnShakeListener(null);

		// Stops both audio threads and drops the references to them.
		if (recorderThread != null) {
			recorderThread.stopRecording();
			recorderThread = null;
		}
		if (detectorThread != null) {
			detectorThread.stopDetection();
			detectorThread = null;
		}

		super.onDestroy();
	}

	@Override
	public void onWhistleDetected() {
		Intent prankIntent = new Intent(TriggerService.this, Crash.class);
		prankIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getApplication().startActivity(prankIntent);

		stopSelf();
	}
}
