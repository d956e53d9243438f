/*
 * Drives MainActivity under Robolectric through its launch, buttons and back key. On launch, a
 * promo dialog offers an app from MoreappData that is not yet installed. It opens the app in the
 * market app or, if that cannot be opened, in the web store; a counter in the "guanka" preferences
 * can hold the promo back. The start button needs overlay permission on newer versions and then
 * hands over to TriggerService. Back shows an exit dialog promoting MoreappData1, or finishes at
 * once when all of its apps are installed.
 */
package com.quasator.prank.relax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup runs create, start and resume and makes the activity visible, so the launch promo is
     * already showing when this returns.
     */
    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static TextView text(Dialog dialog, int id) {
        return dialog.findViewById(id);
    }

    @Test
    public void mainScreenShowsFontsBannerAndPromoDialog() {
        MainActivity main = launch();
        TextView title = main.findViewById(R.id.title);
        assertEquals(0xFFFFFFFF, title.getCurrentTextColor());
        assertEquals(0xFFFFFFFF, ((TextView) main.findViewById(R.id.howto)).getCurrentTextColor());
        // Only checks that the typeface differs from the default, so any custom font passes.
        assertNotSame(Typeface.DEFAULT, title.getTypeface());
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());

        // With nothing installed, the promo shows the first MoreappData entry; the next test shows
        // that installed entries are skipped.
        Dialog promo = ShadowDialog.getLatestDialog();
        assertTrue(promo.isShowing());
        assertEquals(MoreappData.mores[0].mDis, text(promo, R.id.ti).getText().toString());
        assertNotNull(promo.findViewById(R.id.imageicon).getBackground());
        promo.findViewById(R.id.OK).performClick();
        // checkActivities is off here, so the market: intent starts even though no activity
        // matches it.
        assertEquals("market://details?id=" + MoreappData.mores[0].mUri,
                shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(promo.isShowing());

        main.findViewById(R.id.more).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        assertTrue(more.isShowing());
        more.findViewById(R.id.NO).performClick();
        assertFalse(more.isShowing());
        main.findViewById(R.id.more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void promoSkipsInstalledAppsAndFallsBackToWebStore() {
        PackageInfo installed = new PackageInfo();
        installed.packageName = MoreappData.mores[0].mUri;
        // With the first listed package installed, the promo moves on to the second entry.
        shadowOf(app.getPackageManager()).installPackage(installed);
        ComponentName browser = new ComponentName("web.browser", "web.browser.Browser");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        // With checkActivities on, only the http browser resolves, so the market: link cannot be
        // opened and the web store address is used instead.
        shadowOf(app).checkActivities(true);

        MainActivity main = launch();
        Dialog promo = ShadowDialog.getLatestDialog();
        assertEquals(MoreappData.mores[1].mDis, text(promo, R.id.ti).getText().toString());
        promo.findViewById(R.id.OK).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=" + MoreappData.mores[1].mUri,
                shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void promoShowsOnlyOnEveryFifthStart() {
        // CLICK is the counter that the start button raises (see
        // startWithoutOverlayPermissionAsksForIt); at 3, no promo appears on launch, while the
        // default of 0 shows one.
        app.getSharedPreferences("guanka", 0).edit().putInt("CLICK", 3).commit();
        launch();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void shareSettingsAndBackButtons() {
        MainActivity main = launch();
        main.findViewById(R.id.share).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The shared text carries a store link to this app's own package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.quasator.prank.relax"));

        main.findViewById(R.id.settings).performClick();
        assertEquals(Settingscrack.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // With the listed apps not installed, back opens an exit dialog promoting the first
        // MoreappData1 entry instead of leaving.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals(MoreappData1.mores[0].mDis, text(exit, R.id.ti).getText().toString());
        // In the exit dialog, the button with id NO is the one labelled Exit App, and it finishes
        // the activity.
        Button exitApp = exit.findViewById(R.id.NO);
        assertEquals("Exit App", exitApp.getText().toString());
        exitApp.performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void startWithoutOverlayPermissionAsksForIt() {
        MainActivity main = launch();
        main.findViewById(R.id.start).performClick();
        // The press raises CLICK from 0 to 1 even though overlay permission is missing.
        assertEquals(1, app.getSharedPreferences("guanka", 0).getInt("CLICK", 0));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.modify_settings), text(ask, R.id.rq).getText().toString());
        ask.findViewById(R.id.Setting).performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        // The intent's data names this package, so the system's overlay permission page opens for
        // this app.
        assertEquals("package:com.quasator.prank.relax", settings.getDataString());
        assertFalse(ask.isShowing());

        main.findViewById(R.id.start).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.Cancel).performClick();
        // Cancel only shows a toast; the main screen stays open.
        assertEquals(main.getString(R.string.permission_needed), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void startWithOverlayPermissionStartsTheTrigger() {
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = launch();
        main.findViewById(R.id.start).performClick();
        // Idling the main looper lets posted work run before the started service is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TriggerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void startBelowApi23NeedsNoOverlayPermission() {
        // SDK_INT 22 is below the version that added Settings.canDrawOverlays, so start proceeds
        // without any permission check.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1);
        MainActivity main = launch();
        main.findViewById(R.id.start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TriggerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void volumeKeysPassAndBackLeavesWhenEveryListedAppIsInstalled() {
        // Every MoreappData1 app is installed, so back has nothing to promote and finishes
        // straight away.
        for (More more : MoreappData1.mores) {
            PackageInfo installed = new PackageInfo();
            installed.packageName = more.mUri;
            shadowOf(app.getPackageManager()).installPackage(installed);
        }
        MainActivity main = launch();
        // onKeyDown returns false for volume up, leaving the key to the system.
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void permissionResultIsToasted() {
        MainActivity main = launch();
        String[] overlay = {Manifest.permission.SYSTEM_ALERT_WINDOW};
        main.onRequestPermissionsResult(1, overlay, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(main.getString(R.string.permission_granted), ShadowToast.getTextOfLatestToast());
        main.onRequestPermissionsResult(1, overlay, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(main.getString(R.string.permission_needed), ShadowToast.getTextOfLatestToast());
    }
}
