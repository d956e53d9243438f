/*
 * Shows a random cracked-glass image as a full-screen overlay window, plays a break sound and
 * vibrates as the preferences choose, and clears it all when the device is shaken. onCreate loads
 * the settings, decodes one of 26 crack drawables scaled to the display, and calls showAddWindow
 * to add the overlay through the application WindowManager. A ShakeListener built with the
 * configured shake count fires onShake, which removes the overlay, finishes the activity and
 * brings MainActivity forward. onDestroy removes the overlay if it is still attached and detaches
 * the shake callback. onPause releases the media player.
 */
package com.quasator.prank.relax;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.util.Random;

public class Crash extends Activity {
	private MediaPlayer mPlayer;
	private Vibrator vibe;

	private ShakeListener mShaker;
	private ViewGroup mTopView;
	private WindowManager wm;
	private WindowManager.LayoutParams params;
	private int width;
	private int height;
	private Bitmap bm;
	private String PACKAGE_NAME;
	private BitmapDrawable background;
	private Random random;
	private SharedPreferences sp;

	private SharedPreferences settings;
	private int mendShakeCount;
	public static Handler handler2 = new Handler();

	// The overlay wakes the screen and shows over the lock screen, and touches pass through it.
	private static final int OVERLAY_FLAGS = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
			| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
			| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
			| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
			| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
			| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
			| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;

	/**
	 * Message 0 re-adds the overlay through showAddWindow; any other message is ignored.
	 */
	private Handler showPopWindowHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				showAddWindow();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PreferenceManager.setDefaultValues(this, R.xml.settings, false);
		this.settings = PreferenceManager.getDefaultSharedPreferences(this);
		// The preference is stored as a string; a non-numeric value makes parseInt throw
		// NumberFormatException here.
		mendShakeCount = Integer.parseInt(settings.getString("mendvibCountsPref", "3"));
		
		random = new Random();
		PACKAGE_NAME = getApplicationContext().getPackageName();

		DisplayMetrics dm = new DisplayMetrics();

		
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		height = dm.heightPixels;
		width = dm.widthPixels;

		// nextInt(26) gives 0 to 25, so the drawable names run from crack0 to crack25.
		int crackIndex = random.nextInt(26);
		String src = "crack" + crackIndex;
		if (bm != null) {
			bm.recycle();
		}
		// width and height must be set first, because both ShrinkBitmap and showAddWindow read
		// them.
		bm = ShrinkBitmap(getDrawableResourceIdByName(src), width, height);
		background = new BitmapDrawable(bm);
		showAddWindow();

		if (mPlayer != null)
			mPlayer.release();

		String soundFileName = settings.getString("breakSoundsPref", "glass");

		// The sound resource is looked up by the preference's name in the raw folder; it defaults
		// to "glass".
		mPlayer = MediaPlayer.create(Crash.this,
				getRawResourceIdByName(soundFileName));

		vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		if (settings.getBoolean("vipratePref", true))
			vibe.vibrate(100);
		if (settings.getBoolean("soundPref", true))
			mPlayer.start();
		// The configured count is passed to ShakeListener as the number of shakes it expects.
		mShaker = new ShakeListener(this, mendShakeCount);

		mShaker.setOnShakeListener(new ShakeListener.OnShakeListener() {
			public void onShake() {
				if (settings.getBoolean("vipratePref", true))
					vibe.vibrate(100);

				// The overlay belongs to the application WindowManager, so it stays until removed
				// here or in onDestroy, even after finish.
				if (mTopView.getParent() != null)
					wm.removeView(mTopView);

				Crash.this.finish();

				if (bm != null)
					bm.recycle();

				mShaker.setOnShakeListener(null);

				Intent intent = new Intent(Crash.this, MainActivity.class);

				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);

			}
		});

	}

	private void showAddWindow() {

		// From API 26 an overlay window must use TYPE_APPLICATION_OVERLAY; older versions use
		// TYPE_SYSTEM_ALERT. Both use the full display size and the same flags.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			params = new WindowManager.LayoutParams(width, height,
					WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
					OVERLAY_FLAGS,
					PixelFormat.TRANSLUCENT);
		} else {
			params = new WindowManager.LayoutParams(width, height,
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
					OVERLAY_FLAGS,
					PixelFormat.TRANSLUCENT);
		}

		mTopView = (ViewGroup) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.crash, null);
		mTopView.setBackgroundDrawable(background);
		// The same parameters are also applied to the activity's own window.
		getWindow().setAttributes(params);
		wm = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
		wm.addView(mTopView, params);

	}

	@Override
	protected void onPause() {

		// Setting the field to null after release keeps the player from being released a second
		// time.
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}

		super.onPause();
	}

	private int getDrawableResourceIdByName(String resName) {
		return getResources().getIdentifier(resName, "drawable", PACKAGE_NAME);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Decodes the resource downsampled so that it fits width by height. For example, a 1500x2000
	 * image on a 1080x1920 display gives a width ratio of ceil(1.39) = 2 and a height ratio of
	 * ceil(1.04) = 2, so inSampleSize is 2. If neither ratio is above 1, the image decodes at full
	 * size.
	 */
	Bitmap ShrinkBitmap(int resourceId, int width, int height) {
		BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
		// This first pass reads only the image's outWidth and outHeight and does not load pixels.
		bmpFactoryOptions.inJustDecodeBounds = true;

		Bitmap bmp = BitmapFactory.decodeResource(getResources(), resourceId,
				bmpFactoryOptions);

		int heightRatio = (int) Math.ceil(bmpFactoryOptions.outHeight
				/ (float) height);
		int widthRatio = (int) Math.ceil(bmpFactoryOptions.outWidth
				/ (float) width);

		if (heightRatio > 1 || widthRatio > 1) {
			if (heightRatio > widthRatio) {
				bmpFactoryOptions.inSampleSize = heightRatio;
			} else {
				bmpFactoryOptions.inSampleSize = widthRatio;
			}
		}

		bmpFactoryOptions.inJustDecodeBounds = false;
		bmp = BitmapFactory.decodeResource(getResources(), resourceId,
				bmpFactoryOptions);
		return bmp;
	}

	private int getRawResourceIdByName(String resName) {
		return getResources().getIdentifier(resName, "raw", PACKAGE_NAME);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

			return false;
		}
		return true;
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The overlay and the shake listener outlive the activity unless they are released here.
		if (mTopView.getParent() != null)
			wm.removeView(mTopView);
		mShaker.setOnShakeListener(null);
		if (bm != null) {
			bm.recycle();
		}
		super.onDestroy();
	}
}
