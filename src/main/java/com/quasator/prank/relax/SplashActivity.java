/*
 * Runs a timed splash screen that loads three interstitial ad networks, asks for ad consent when
 * needed, and then moves on to MainActivity. onCreate starts the Facebook and AdMob loads and,
 * after 3.5 seconds, requests consent info. If the location is in the EEA or unknown and the
 * stored prompt count is 0, a blocking consent dialog is shown; otherwise an ad is shown straight
 * away. Ads are tried in a fixed order: Facebook, then AdMob through admobAD, then StartApp
 * through showstartAD. The ad that is used decides when to leave: its close or dismiss callback
 * opens MainActivity and finishes this activity. The count stored under "PROMT" is shared by the
 * consent callback and the dialog's Accept button.
 */
package com.quasator.prank.relax;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

public class SplashActivity extends Activity {
	private SharedPreferences sp;
	/**
	 * Loaded from "PROMT". It stays 0 until Accept is tapped, and after that each EEA launch adds
	 * 1.
	 */
	private int promptCount = 0;
	ImageView img_logo;
	private InterstitialAd interstitial;
	private com.facebook.ads.InterstitialAd interstitialAd;
	/**
	 * Built when the field is initialised, with this activity as its context. This activity
	 * forwards its onResume and onPause calls to it.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);
	private Dialog dialog;
	private ImageView img;
	private TextView name, tile, tile1, policy;
	private Button btnok;
	/**
	 * Created on the main thread together with the activity, so the delayed consent check runs on
	 * the main looper. onDestroy clears its pending work.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.Theme_Small);
		try {
			// Loads the AsyncTask class on the main thread before anything else. Any failure is
			// swallowed so that startup carries on.
			Class.forName("android.os.AsyncTask");
		} catch (Throwable ignore) {
			// ignored
		}
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView below, or the platform throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
		// Turns off StartApp's own splash, so only this screen's flow is shown.
		StartAppAd.disableSplash();
		setContentView(R.layout.splash);
		interstitialAd = new com.facebook.ads.InterstitialAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");
		interstitialAd.loadAd();
		interstitialAd
				.setAdListener(new InterstitialAdListener() {
					@Override
					public void onInterstitialDismissed(Ad ad) {
						Intent intent = new Intent(SplashActivity.this,
								MainActivity.class);
						SplashActivity.this.startActivity(intent);
						SplashActivity.this.finish();
					}

					@Override
					public void onError(Ad ad, AdError adError) {
					}

					@Override
					public void onAdLoaded(Ad ad) {
					}

					@Override
					public void onAdClicked(Ad ad) {
					}

					@Override
					public void onLoggingImpression(Ad ad) {
					}

					@Override
					public void onInterstitialDisplayed(Ad ad) {
					}
				});

		MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_ID");
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				Intent intent = new Intent(SplashActivity.this,
						MainActivity.class);
				SplashActivity.this.startActivity(intent);
				SplashActivity.this.finish();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
			}

			@Override
			public void onAdLoaded() {
			}
		});

		sp = getSharedPreferences("guanka", MODE_PRIVATE);
		// Example: on a first EEA launch 0 is read and the dialog is shown. After Accept, 1 is
		// stored. On the next launch 1 is read, skips the dialog, and 2 is committed.
		promptCount = sp.getInt("PROMT", 0);
		// The 3500 ms delay gives the interstitials time to load before the first isAdLoaded
		// check. If the activity is destroyed first, onDestroy removes this callback.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ConsentInformation consentInformation = ConsentInformation
								.getInstance(SplashActivity.this);
						String publisherId = "YOUR_ADMOB_PUBLISHER_ID";
						consentInformation
								.requestConsentInfoUpdate(
										new String[] { publisherId },
										new ConsentInfoUpdateListener() {
											@Override
											public void onConsentInfoUpdated(
													ConsentStatus consentStatus) {
												// User's consent status
												// successfully updated.
												if (ConsentInformation
														.getInstance(
																SplashActivity.this)
														.isRequestLocationInEeaOrUnknown()) {
													// Only a count of 0 shows the dialog, and the dialog
													// leaves the count unchanged until Accept is tapped.
													// Later launches skip the dialog and bump the count
													// before showing an ad.
													if (promptCount == 0)
														ConsentDialog();
													else {
														promptCount++;
														SharedPreferences.Editor editor = sp
																.edit();
														editor.putInt("PROMT",
																promptCount);
														editor.commit();
														if (interstitialAd
																.isAdLoaded()) {
															interstitialAd
																	.show();
														} else {
															admobAD();
														}
													}
												} else {
													// Outside the EEA no dialog is shown and the count
													// is left untouched.
													if (interstitialAd
															.isAdLoaded()) {
														interstitialAd.show();
													} else {
														admobAD();
													}
												}
											}

											@Override
											public void onFailedToUpdateConsentInfo(
													String errorDescription) {
												// User's consent status failed
												// to update.
												Intent intent = new Intent(
														SplashActivity.this,
														MainActivity.class);
												startActivity(intent);
												finish();
											}
										});
					}
				});
			}
		}, 3500);

	}

	private void showstartAD() {
		// Last fallback. Whether the StartApp ad is hidden or never displayed, MainActivity is
		// opened and this activity finishes.
		startAppAd.showAd(new AdDisplayListener() {
			@Override
			public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
				Intent intent = new Intent(SplashActivity.this,
						MainActivity.class);
				startActivity(intent);
				finish();
			}

			@Override
			public void adNotDisplayed(
					com.startapp.android.publish.adsCommon.Ad ad) {
				Intent intent = new Intent(SplashActivity.this,
						MainActivity.class);
				startActivity(intent);
				finish();
			}

			@Override
			public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {
			}

			@Override
			public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
			}

		});
	}

	/**
	 * Static, so it is created when the class loads and shared by every instance. admobAD and
	 * ConsentDialog post their work to it.
	 */
	public static Handler handler2 = new Handler();

	public void admobAD() {
		Runnable updateThread = new Runnable() {
			public void run() {
				// Middle of the fallback chain: shows AdMob if its load has finished, otherwise
				// StartApp.
				if (interstitial.isLoaded()) {
					interstitial.show();
				} else {
					showstartAD();
				}
			}
		};
		handler2.post(updateThread);
	}

	private void ConsentDialog() {
		Runnable updateThread = new Runnable() {
			public void run() {
				dialog = new Dialog(SplashActivity.this, R.style.dialogStyle);
				dialog.setContentView(R.layout.consent);
				Window window = dialog.getWindow();
				WindowManager.LayoutParams lp = window.getAttributes();
				lp.alpha = 1.0f;
				window.setGravity(Gravity.CENTER);
				window.setWindowAnimations(R.style.mystyle);
				window.getDecorView().setBackgroundResource(R.drawable.dialog_bg_1);
				window.setAttributes(lp);
				// Neither a touch outside the dialog nor Back can close it, so Accept is the only
				// way forward.
				dialog.setCanceledOnTouchOutside(false);
				dialog.setCancelable(false);
				dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
				tile = dialog.findViewById(R.id.ti);
				tile1 = dialog.findViewById(R.id.ti1);
				name = dialog.findViewById(R.id.name);
				img = dialog.findViewById(R.id.imageicon);
				policy = dialog.findViewById(R.id.policy);
				btnok = dialog.findViewById(R.id.accept);
				policy.getPaint().setFlags(TextPaint.UNDERLINE_TEXT_FLAG);
				tile.setText(getString(R.string.consent1));
				tile1.setText(getString(R.string.consent2));
				dialog.show();
				btnok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The new count is committed before any ad shows, so the dialog does not
						// come back on the next launch.
						promptCount++;
						SharedPreferences.Editor editor = sp.edit();
						editor.putInt("PROMT", promptCount);
						editor.commit();
						if (interstitialAd.isAdLoaded()) {
							interstitialAd.show();
						} else {
							admobAD();
						}
						// Dismissed after the ad call, so the ad or the fallback chain is already
						// under way.
						dialog.dismiss();
					}
				});

				policy.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// Opens the policy page in whatever handles ACTION_VIEW. If nothing
							// handles it, the error is logged and the dialog stays up.
							startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse("https://policy.example/privacy-policy")));
						} catch (ActivityNotFoundException anfe) {
							anfe.printStackTrace();
						}
					}
				});
			}
		};
		handler2.post(updateThread);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// StartApp needs the activity's resume and pause events to manage its ad state.
		startAppAd.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		startAppAd.onPause();
	}

	@Override
	protected void onDestroy() {
		// Leaving before the delay ends drops the pending consent check and ad chain.
		handler.removeCallbacksAndMessages(null);
		if (interstitialAd != null) {
			// Releases the Facebook interstitial that was created in onCreate.
			interstitialAd.destroy();
		}
		super.onDestroy();
	}

}
