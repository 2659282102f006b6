package com.soldatec.android.streaming.tuner.obroro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;

import com.soldatec.android.drm.SoldatecDrm;
import com.soldatec.android.streaming.activity.InitHandler;
import com.soldatec.android.streaming.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.cas.CasServer;

/**
 * CA events of the DVB stack (J38): the tuner stand-in's conditional access reaches the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class TunerUMTest {
    private CasServer server;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = new CasServer(0);
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit()
                .putString("com.bromteck.lotos.plus.android.streamingcasServerUrl", server.getUrl() + "/").commit();
        SoldatecDrm.getInst().deinit();
        InitHandler.the_instance = null;
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void aCaMailAnnouncedByTheStackIsShownAsTheCasMessage() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        TunerUM tunerUM = TunerUM.getInst();

        tunerUM.ca.receiveMail("Operator", "Your subscription ends in 7 days");

        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
            if (shown != null && shown.isShowing()
                    && "Your subscription ends in 7 days".equals(String.valueOf(shadowOf(shown).getMessage()))) {
                break;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
