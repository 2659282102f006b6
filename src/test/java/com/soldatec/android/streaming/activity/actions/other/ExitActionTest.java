package com.soldatec.android.streaming.activity.actions.other;

import static com.soldatec.android.streaming.activity.actions.HomeScreen.runUntil;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.soldatec.android.streaming.activity.MainActivity;
import com.soldatec.android.streaming.activity.actions.HomeScreen;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The logout action of the "other" row: after the confirmation the stored login is gone and
 * the login dialog asks for a new one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class ExitActionTest {
    @Rule
    public final HomeScreen home = new HomeScreen();

    @After
    public void tearDown() throws Exception {
        HomeScreen.finishUiWork();
    }

    @Test
    public void logoutClearsTheCredentials() throws Exception {
        // the login as the login dialog keeps it in the preferences (start() keeps it as the DRM library does)
        SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE);
        preferences.edit().putString("com.bromteck.lotos.plus.android.streamingusername", "demo")
                .putString("com.bromteck.lotos.plus.android.streamingpassword", "demo").commit();
        home.start(false);
        MainActivity activity = home.activity;

        ShadowAlertDialog.reset();
        new ExitAction(5).execute(activity.getWindow().getDecorView());
        runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        runUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("login_dialog_new") != null
                && !preferences.contains("com.bromteck.lotos.plus.android.streamingusername"));
        assertFalse(preferences.contains("com.bromteck.lotos.plus.android.streamingpassword"));
    }
}
