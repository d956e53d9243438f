/*
 * Shows a blank view over the whole window and waits for a touch. The first finger down opens
 * Crash and finishes this activity. TestMotionView is an inner class, so it can start Crash and
 * finish the outer activity directly. dispatchKeyEvent consumes every key except Back while the
 * screen waits. rate and share build store and share intents on their own.
 */
package com.quasator.prank.relax;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import com.google.android.gms.ads.InterstitialAd;

import java.util.Timer;

public class Touch extends Activity {
	private SensorManager mSensorMgr;
	private Sensor mSensor;
	private Vibrator mVbr;
	private SharedPreferences mPrefs;
	Button share, exit, rate;
	View decorView;
	Context mcontext;
	public AudioManager audiomanage;
	private int maxVolume, currentVolume;
	public SeekBar soundBar;
	private MediaPlayer mediaPlayer01;
	private SharedPreferences sp;
	AlertDialog localAlertDialog;
	private InterstitialAd interstitial;
	private int position = 0;
	private int index = 0;
	private int count = 0;
	public int flag = 0;
	boolean isDebug = false;
	boolean isActive = false;

	/**
	 * Fixed 1000-slot coordinate buffers. The view's constructor seeds slot 0 with the point (400,
	 * 500).
	 */
	private float[] mx = new float[1000];
	private float[] my = new float[1000];

	private float[] mX = new float[1000];
	private float[] mY = new float[1000];

	private Timer timer;
	private Vibrator vibrator = null;
	
	
	private static final String TAG = "broken";
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		mcontext = this;
		super.onCreate(savedInstanceState);


		// Enables and builds the decor view's drawing cache before the content view is set.
		// clearscreen repeats the same steps.
		decorView = this.getWindow().getDecorView();
		decorView.setDrawingCacheEnabled(true);
		decorView.buildDrawingCache();
		decorView.getDrawingCache();

		// The custom view fills the window, so every touch reaches its onTouchEvent.
		setContentView(new TestMotionView(this));
		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		mVbr = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		sp = getSharedPreferences("daguanka", MODE_PRIVATE);
	}

	private void vibratemode() {
		// Vibrates once for 200 ms.
		vibrator = (Vibrator) getSystemService(Touch.VIBRATOR_SERVICE);
		vibrator.vibrate(200);
	}

	// -----------------------------------------
	// Motion View
	// -----------------------------------------
	public class TestMotionView extends View {
		private int mAction;
		private Paint mPaint = new Paint();

		public TestMotionView(Context context) {
			super(context);

			// Points mcontext at the context the view was built with, which is the activity in
			// both places that create it.
			mcontext = context;
			// No gesture is in progress at start.
			mAction = MotionEvent.ACTION_UP;
			mx[0] = 400;
			my[0] = 500;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
		}

		private void clear() {
			Canvas canvas_screenSec = new Canvas();
			Paint paint = new Paint();

			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			canvas_screenSec.drawPaint(paint);

			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

			invalidate();
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			mAction = event.getAction();

			// Only ACTION_DOWN triggers the jump; move and up events only update mAction. Example:
			// a tap fires on the down event, before the finger lifts.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				Intent intent = new Intent();
				intent.setClass(Touch.this, Crash.class);
				Touch.this.startActivity(intent);
				// Finishing here means Back from Crash does not return to this screen.
				finish();
			}

			// Returning true claims the whole gesture, so its later events also arrive here.
			return true;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Every key except Back is swallowed
		int keyCode = event.getKeyCode();

		// Back is reported as unhandled. No key is passed on to super.dispatchKeyEvent.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

	}

	private void clearscreen() {
		View decorView = this.getWindow().getDecorView();
		decorView.setDrawingCacheEnabled(true);
		decorView.buildDrawingCache();
		decorView.getDrawingCache();

		// Swaps in a fresh TestMotionView, which resets mAction and the seed point.
		setContentView(new TestMotionView(this));
	}

	private void rate() {
		// Tries the store app's market scheme first. If no app handles it, the web store page is
		// opened instead.
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent rateintent = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(rateintent);
		} catch (ActivityNotFoundException e) {
			Intent intent = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id="
							+ getPackageName()));
			startActivity(intent);
		}

	}

	private void share() {
		// Plain-text share offered through a chooser titled with share_title, with share_url as
		// the subject.
		Intent msg = new Intent(Intent.ACTION_SEND);
		msg.setType("text/plain");
		msg.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_url));
		msg.putExtra(Intent.EXTRA_TEXT, "Example text");
		startActivity(Intent.createChooser(msg, getString(R.string.share_title)));
	}
}
