package com.soldatec.android.streaming.tuner.obroro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import com.soldatec.android.drm.SoldatecDrm;
import com.soldatec.android.streaming.activity.InitHandler;
import com.soldatec.android.streaming.activity.MainActivity;
import com.soldatec.android.streaming.activity.video.VideoFragment;
import com.soldatec.android.streaming.data.Service;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.datatypes.PlayVideoData;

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
import org.robolectric.util.ReflectionHelpers;

import stubs.cas.CasServer;

/**
 * DVB tuner (J38) against the tuner stand-in: its CA events reach the screen, and a DVB service
 * plays through the device player.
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

    @Test
    public void aDvbServicePlaysThroughTheDevicePlayerThatReportsNoSignal() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        Service service = new Service();
        service.serviceName = "DVB 5";
        service.deliveryType = "DVB-C";
        service.sptsMultiCastAddr = "";
        service.dvbUrl = "dvb://1";

        NotificationCenter.fire(NotificationType.PlayVideo, this, new PlayVideoData(service, false, 0));

        long end = System.currentTimeMillis() + 30000;
        while (activity.videoFragment == null
                || !"dvb://1".equals(shadowOf(activity.videoFragment.videoView).getVideoURIString())) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        VideoFragment fragment = activity.videoFragment;
        assertFalse(fragment.usingExoPlayer);
        // With no tuner lock the device player reports "no signal" (info 1001)
        MediaPlayer.OnInfoListener info = ReflectionHelpers.getField(fragment.videoView, "mOnInfoListener");
        assertTrue(info.onInfo(null, 1001, 0));
        assertEquals(View.VISIBLE, fragment.tvNoSignal.getVisibility());
    }
}
