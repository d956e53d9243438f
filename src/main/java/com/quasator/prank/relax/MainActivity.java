/*
 * Runs the app's main screen. It loads a Facebook Audience Network banner with an AdMob banner as
 * fallback, preloads an AdMob interstitial, and wires the start, settings, more and share buttons.
 * Pressing start stores a press count, asks for the draw-over-other-apps permission where needed,
 * and once that permission is held shows the AdMob interstitial, or a StartApp ad if the
 * interstitial is not loaded. Closing either ad starts TriggerService and finishes the activity.
 * Cross-promotion dialogs built from MoreappData and MoreappData1 show the first listed app that
 * is not installed, both at launch and on Back.
 */
package com.quasator.prank.relax;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {

    /**
     * i counts presses of the settings button; clickCount mirrors the "CLICK" value kept in the
     * "guanka" preferences and is read once in onCreate.
     */
    private int i = 0, clickCount = 0;

    private TextView title, howto;

    private Typeface tf;

    private Button start, more, settings, share;

    /**
     * Both handlers are created when this class is first loaded and bind to that thread's looper;
     * only handler2 is used, to queue the interstitial check.
     */
    public static Handler handler = new Handler();
    public static Handler handler2 = new Handler();
    private SharedPreferences sp;

    private InterstitialAd interstitial;
    private AdView adView;
    private com.google.android.gms.ads.AdView adView1;
    /**
     * Built in a field initializer, before onCreate runs; onResume and onPause forward the
     * lifecycle to it, and showstartAD is where it is displayed.
     */
    private StartAppAd startAppAd = new StartAppAd(this);
    private com.facebook.ads.InterstitialAd interstitialAd;
    /**
     * Shared by promtapp, promtapp1 and ExitPrompt; dialog button listeners read this field when
     * clicked, not when built, so they open the store page of whichever entry was assigned last.
     */
    More mMoreapp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Class.forName initializes AsyncTask, so its static setup runs on this thread before
        // anything else; any failure is ignored.
        try {
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignored) {
        }

        super.onCreate(savedInstanceState);
        // Hide title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The SDK is initialized before the layout is set and before onResume forwards to
        // startAppAd.
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);

        setContentView(R.layout.main1);

        // The XML AdMob banner stays idle until the Facebook banner reports an error.
        adView1 = this.findViewById(R.id.adView);

        // The Facebook banner is created in code and placed at the bottom centre of root_layout,
        // over the same layout the AdMob banner sits in.
        adView = new AdView(this, "YOUR_FACEBOOK_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

        RelativeLayout adContainer = findViewById(R.id.root_layout);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);

        params.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);

        adContainer.addView(adView, params);

        // The two banners take turns: a Facebook error reveals the AdMob banner and loads it,
        // while a successful Facebook load hides it with INVISIBLE, which still keeps its space in
        // the layout.
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback: fall back to the AdMob banner
                adView1.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView1.loadAd(adRequest);
              }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
                adView1.setVisibility(View.INVISIBLE);
            }


            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

        });

        // Request an ad
        adView.loadAd();

        // Create the interstitial.
        interstitial = new InterstitialAd(this);

        // The listener is attached after loading starts; that is enough, since show is only
        // reached from a later start press.
        interstitial.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");

        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Begin loading your interstitial.
        interstitial.loadAd(adRequest);

        // Set the ad listener.
        interstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {
                // Closing the interstitial starts TriggerService and then ends this screen, so the
                // service keeps running once the activity is gone.
                startService(new Intent(MainActivity.this, TriggerService.class));
                finish();
            }

        });

        // The promo dialog shows at launch when the stored count is 0 or a multiple of 5. For
        // example, a stored 0 or 5 shows it, while 7 does not; the count only grows on start
        // presses.
        sp = getSharedPreferences("guanka", MODE_PRIVATE);
        clickCount = sp.getInt("CLICK", 0);
        if (clickCount == 0 || (clickCount % 5) == 0) {
            promtapp();
        }

        // The font path comes from a string resource and is applied to both titles and, in bold,
        // to the start button.
        tf = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font));

        howto = findViewById(R.id.howto);
        title = findViewById(R.id.title);

        setTVFont(tf, howto);
        setTVFont(tf, title);

        setTVTextColor(getResources().getColor(R.color.white), howto);
        setTVTextColor(getResources().getColor(R.color.white), title);

        // start Prank button
        start = findViewById(R.id.start);
        start.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The press is saved with a synchronous commit before the permission check, so it
                // counts even when no ad follows.
                clickCount++;
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("CLICK", clickCount);
                editor.commit();

                // On API 23+ without overlay permission this shows the request dialog, and the
                // check below then fails, so that press shows no ad.
                handleSpecialPermissions();

                // The ad, and so TriggerService, is reached below API 23, where the overlay
                // permission is granted at install, or on API 23+ with it already granted.
                // Without permission, the user must grant it and press again.
                if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.M) || Settings.canDrawOverlays(MainActivity.this)) {
                    admobAD();

                }
            }

        });

        // start setting
        settings = findViewById(R.id.settings);
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the counter changes here; the settings screen opens on every press.
                ++i;

                Intent intent = new Intent(MainActivity.this, Settingscrack.class);
                startActivity(intent);
            }

        });

        //Top more app
        more = findViewById(R.id.more);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlike the launch check, the more button shows the promo dialog on every press.
                promtapp();
            }

        });

        // Share button

        share = findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                share();
            }
        });

        // Only the start button gets the custom font and white text; setButtonFont is not called
        // in onCreate.
        start.setTypeface(tf, Typeface.BOLD);

        setButtonTextColor(getResources().getColor(R.color.white), start);
    }

    /**
     * These helpers apply one typeface or colour to any number of views; called with no views,
     * they do nothing.
     */
    public static void setTVFont(Typeface semifont, TextView... tvs) {
        for (TextView tv : tvs) {
            tv.setTypeface(semifont);
        }
    }
    public void setTVTextColor(int color, TextView... tvs) {
        for (TextView tv : tvs) {
            tv.setTextColor(color);
        }
    }
    public static void setButtonFont(Typeface semifont, Button... btns) {
        for (Button btn : btns) {
            btn.setTypeface(semifont);
        }
    }
    public static void setButtonTextColor(int color, Button... btns) {
        for (Button btn : btns) {
            btn.setTextColor(color);
        }
    }

    private void share() {

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // The store link is built from this app's own package name, so it points at whichever
        // package the app is installed under.
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Share a funny app " + getString(R.string.app_name) + " on Google Play Store, \n You can Download it from Here https://play.google.com/store/apps/details?id=" + getPackageName() + "");
        shareIntent.setType("text/plain");
        startActivity(shareIntent);
    }

    /**
     * Back is consumed and only opens the exit prompt on its first event, not on auto-repeats. Other
     * keys, such as volume, get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getRepeatCount() == 0) {

                    ExitPrompt();
                }
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    private void rate() {

        // The market: scheme opens a store app; if no activity handles it, the web URL is used
        // instead.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());

        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

        try {

            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {

            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    private void showstartAD() {

        // Both adHidden and adNotDisplayed start TriggerService and finish, so the prank proceeds
        // even when StartApp has no ad to show.
        startAppAd.showAd(new AdDisplayListener() {
            @Override
            public void adHidden(com.startapp.android.publish.adsCommon.Ad arg) {
                startService(new Intent(MainActivity.this, TriggerService.class));
                finish();
            }

            @Override
            public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad arg) {
                startService(new Intent(MainActivity.this, TriggerService.class));
                finish();
            }

            @Override
            public void adClicked(com.startapp.android.publish.adsCommon.Ad arg0) {
            }

            @Override
            public void adDisplayed(com.startapp.android.publish.adsCommon.Ad arg0) {
            }
        });
    }

    // start ad
    private void admobAD() {

        // The runnable checks isLoaded when it runs, not when posted. If the interstitial failed
        // or is still loading, the StartApp ad is used instead.
        Runnable ad = new Runnable() {
            @Override
            public void run() {

                if (interstitial.isLoaded()) {
                    Log.d("AdmobAD", "Onload");
                    interstitial.show();

                } else showstartAD();
            }
        };
        // Posting defers the check to a later pass of handler2's looper, after the click handler
        // has returned.
        handler2.post(ad);
    }

    /**
     * Walks MoreappData in order and builds a dialog for the first entry whose package is not
     * installed. If every package is installed, nothing is shown.
     */
    private void promtapp() {

        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/gridview.ttf");

        // This loop variable shadows the field i, so setting it at the end of the body only stops
        // this loop.
        for (int i = 0; i < MoreappData.mores.length; i++) {
            mMoreapp = MoreappData.mores[i];

            if (!isAvilible(this, mMoreapp.mUri)) {

                final Dialog dialog = new Dialog(this, R.style.dialogStyle);
                dialog.setContentView(R.layout.grid);
                Window window = dialog.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.alpha = 1f;
                window.setGravity(Gravity.CENTER);
                window.setWindowAnimations(R.style.mystyle);
                window.getDecorView().setBackgroundResource(R.drawable.dialog_bg);// Set dialog background
                window.setAttributes(lp);
                dialog.setCanceledOnTouchOutside(false);// No touch dismiss
                // With both cancel flags off, neither Back nor an outside touch closes the dialog;
                // only the OK, NO and close views dismiss it.
                dialog.setCancelable(false);

                // setLayout comes after setContentView so the window wraps the inflated grid
                // layout.
                dialog.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT,  LinearLayout.LayoutParams.WRAP_CONTENT);

                TextView info = dialog.findViewById(R.id.ti);

                ImageView imageicon = dialog.findViewById(R.id.imageicon);

                ImageView btclose = dialog.findViewById(R.id.close);

                info.setText(mMoreapp.mDis);// Set description
                info.setTypeface(typeFace);

                imageicon.setBackgroundResource(mMoreapp.mImgResId);

                Button btok = dialog.findViewById(R.id.OK);
                Button btno = dialog.findViewById(R.id.NO);
                btok.setTypeface(typeFace);
                btno.setTypeface(typeFace);

                // The dialog is shown before its listeners are attached; clicks are delivered on a
                // later looper pass, by which time the listeners are set.
                dialog.show();

                btok.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // show app info on google play
                        Uri uri = Uri.parse("market://details?id=" + mMoreapp.mUri);
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        try {

                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {

                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + mMoreapp.mUri)));
                        }
                        dialog.dismiss();
                    }
                });
                btno.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                });

                btclose.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                });

                // Setting i to the array length ends the loop, so at most one dialog is shown per
                // call.
                i = MoreappData.mores.length;
            }
        }
    }

    /**
     * Like promtapp but over MoreappData1, and with no dialog: it opens the store page of the
     * first entry that is not installed.
     */
    private void promtapp1() {

        for (int i = 0; i < MoreappData1.mores.length; i++) {
            mMoreapp = MoreappData1.mores[i];

            if (!isAvilible(this, mMoreapp.mUri)) {
                // show app info on google play
                Uri uri = Uri.parse("market://details?id=" + mMoreapp.mUri);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {

                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {

                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + mMoreapp.mUri)));
                }
                i = MoreappData1.mores.length;
            }
        }
    }

    /**
     * Back-key prompt. The dialog is only built for a package that is not installed, so if all of
     * MoreappData1 is installed, Back finishes the activity at once.
     */
    private void ExitPrompt() {

        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/gridview.ttf");

        for (int i = 0; i < MoreappData1.mores.length; i++) {
            mMoreapp = MoreappData1.mores[i];

            if (!isAvilible(this, mMoreapp.mUri)) {

                final Dialog dialog = new Dialog(this, R.style.dialogStyle);
                dialog.setContentView(R.layout.grid);
                Window window = dialog.getWindow();

                WindowManager.LayoutParams lp = window.getAttributes();
                lp.alpha = 1f;

                window.setGravity(Gravity.CENTER);
                window.setWindowAnimations(R.style.mystyle);
                window.getDecorView().setBackgroundResource(R.drawable.dialog_bg);// Set dialog background
                window.setAttributes(lp);

                // Unlike promtapp, setCancelable is left as is, so Back may dismiss this dialog
                // without finishing the activity.
                dialog.setCanceledOnTouchOutside(false);// No touch dismiss

                dialog.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT,  LinearLayout.LayoutParams.WRAP_CONTENT);

                TextView info = dialog.findViewById(R.id.ti);

                ImageView imageicon = dialog.findViewById(R.id.imageicon);
                ImageView btclose = dialog.findViewById(R.id.close);

                info.setText(mMoreapp.mDis);// Set description
                info.setTypeface(typeFace);
                imageicon.setBackgroundResource(mMoreapp.mImgResId);
                btclose.setVisibility(View.VISIBLE);

                Button btok = dialog.findViewById(R.id.OK);
                Button btno = dialog.findViewById(R.id.NO);
                btok.setTypeface(typeFace);
                btno.setTypeface(typeFace);

                // The NO button is relabelled and is the only control here that finishes the
                // activity; OK and close just dismiss.
                btno.setText("Exit App");
                dialog.show();

                btok.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // show app info on google play
                        Uri uri = Uri.parse("market://details?id=" + mMoreapp.mUri);
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        try {

                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {

                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + mMoreapp.mUri)));
                        }
                        dialog.dismiss();
                    }
                });
                btno.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                        MainActivity.this.finish();

                    }
                });
                btclose.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                });
                // Returning skips the finish below, so the activity only ends at once when every
                // MoreappData1 package is installed.
                return;
            }
        }
        finish();
    }

    /**
     * Collects the package name of every installed package and checks membership. A null list
     * leaves the name list empty, so the answer is false and the app counts as not installed. Each
     * call queries the package manager again.
     */
    private boolean isAvilible(Context context, String packageName) {

        final PackageManager packageManager = context.getPackageManager();// get package manager
        // getting all package name information
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        // Used to store information about the installed app
        List<String> packageNames = new ArrayList<>();

        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        return packageNames.contains(packageName);
    }

    /**
     * Acts only on API 23+ when overlay drawing is not yet allowed; otherwise it returns without
     * showing anything. The dialog cannot be cancelled, so the user must pick Setting or Cancel.
     */
    private void handleSpecialPermissions() {

        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/gridview.ttf");

        final Dialog dialog;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Check if we already have permission to draw over other apps
            if (!Settings.canDrawOverlays(this)) {

                dialog = new Dialog(this, R.style.dialogStyle);
                dialog.setContentView(R.layout.grid_rq);
                Window window = dialog.getWindow();

                WindowManager.LayoutParams lp = window.getAttributes();
                lp.alpha = 1f;

                window.setGravity(Gravity.CENTER);
                window.setWindowAnimations(R.style.mystyle);
                window.getDecorView().setBackgroundResource(R.drawable.dialog_bg);// Set dialog background
                window.setAttributes(lp);
                dialog.setCanceledOnTouchOutside(false);// No touch dismiss
                dialog.setCancelable(false);

                dialog.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT,  LinearLayout.LayoutParams.WRAP_CONTENT);

                TextView info = dialog.findViewById(R.id.rq);

                info.setText(R.string.modify_settings);
                info.setTypeface(typeFace);

                Button btok = dialog.findViewById(R.id.Setting);
                Button btcancel = dialog.findViewById(R.id.Cancel);
                btok.setTypeface(typeFace);
                btcancel.setTypeface(typeFace);

                dialog.show();

                btok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {

                        // The overlay settings page opens for this package with request code 0.
                        // The result is not acted on, and the permission is checked again on the
                        // next start press.
                        startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), 0);

                        dialog.dismiss();

                    }
                });

                btcancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {

                        // Cancel only explains that the permission is needed; the start press that
                        // led here shows no ad.
                        Toast.makeText(MainActivity.this, R.string.permission_needed, Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The result is passed to the superclass only; nothing here reacts to the settings screen
        // closing.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Only request code 1 with SYSTEM_ALERT_WINDOW as the first permission is handled; an
        // empty grantResults array is treated as a denial.
        switch (requestCode) {

            case 1:
                switch (permissions[0]) {
                    case Manifest.permission.SYSTEM_ALERT_WINDOW:

                        // Check whether request is accepted or not
                        if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                            // We got the permission, We are good to go.

                            Toast.makeText(this, R.string.permission_granted, Toast.LENGTH_SHORT).show();

                        } else {
                            // We don't have the required permission.
                            Toast.makeText(this, R.string.permission_needed, Toast.LENGTH_SHORT).show();
                        }
                        break;
                }

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // StartApp needs these lifecycle calls forwarded to track the activity's resume and pause.
        startAppAd.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        startAppAd.onPause();
    }

    @Override
    protected void onDestroy() {
        // The Facebook banner is destroyed before the activity itself is torn down.
        adView.destroy();
        super.onDestroy();
    }

}
