package com.soldatec.android.streaming.activity.actions.other;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.soldatec.android.drm.SoldatecDrm;
import com.soldatec.android.streaming.activity.InitHandler;
import com.soldatec.android.streaming.activity.MainActivity;
import com.soldatec.android.streaming.activity.actions.ActionListFragmentTest;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

import stubs.cas.CasServer;

/**
 * The logout action of the "other" row (J32): after the confirmation the stored login is gone and
 * the login dialog asks for a new one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class ExitActionTest {
    private CasServer server;
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() throws Exception {
        ActionListFragmentTest.finishUiWork();
        controller.pause().stop().destroy();
        server.stop();
    }

    private static void runUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void logoutClearsTheCredentials() throws Exception {
        server = new CasServer(0);
        Context app = RuntimeEnvironment.getApplication();
        // the login as the login dialog keeps it in the preferences, and as the DRM library keeps it
        SharedPreferences preferences = app.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        preferences.edit().putString("com.bromteck.lotos.plus.android.streamingcasServerUrl", server.getUrl() + "/")
                .putString("com.bromteck.lotos.plus.android.streamingusername", "demo")
                .putString("com.bromteck.lotos.plus.android.streamingpassword", "demo").commit();
        app.getSharedPreferences("soldatecDrm", Context.MODE_PRIVATE).edit()
                .putString("username", "demo").putString("password", "75f6d41dbfb44384dd6875068659a028").commit();
        SoldatecDrm.getInst().deinit();
        InitHandler.the_instance = null;
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN, false);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LEANBACK, false);
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app, MainActivity.class.getName())).setup();
        MainActivity activity = controller.get();
        runUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("licenses_dialog") != null);
        // Test code only: go on as an accepted licence would
        NotificationCenter.fire(NotificationType.LicenseEnabled, this, null);
        runUntil(() -> activity.m_apk_initialized);

        ShadowAlertDialog.reset();
        new ExitAction(5).execute(activity.getWindow().getDecorView());
        runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        runUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("login_dialog_new") != null
                && !preferences.contains("com.bromteck.lotos.plus.android.streamingusername"));
        assertFalse(preferences.contains("com.bromteck.lotos.plus.android.streamingpassword"));
    }
}
