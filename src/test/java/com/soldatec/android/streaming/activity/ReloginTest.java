package com.soldatec.android.streaming.activity;

import static com.soldatec.android.streaming.activity.actions.HomeScreen.runUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.activity.actions.HomeScreen;
import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.data.License;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Re-login and the licence-stolen dialog: the CAS restarts and forgets the session, so the
 * next call fails; the app logs in again and re-enables its licence, which another device holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class ReloginTest {
    @Rule
    public final HomeScreen home = new HomeScreen(true);

    @Test
    public void afterALostSessionTheAppLogsInAgainAndAsksAboutItsLicenceInUseElsewhere() throws Exception {
        // Test code only: the licence that the other device holds counts as this device's
        for (Object item : DataStore.getInst().getLicenses()) {
            ((License) item).selected = "LIC-0002".equals(((License) item).key);
        }
        home.restart();
        ShadowAlertDialog.reset();

        DataStore.getInst().refreshClientData(home.activity);

        runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog stolen = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.activity.getString(R.string.licenseStolenDialogMessage), String.valueOf(shadowOf(stolen).getMessage()));
        // "Change licence" opens the licences dialog
        stolen.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        home.shown("licenses_dialog");
    }
}
