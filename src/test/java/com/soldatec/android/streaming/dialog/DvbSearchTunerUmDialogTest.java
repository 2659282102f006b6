package com.soldatec.android.streaming.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.soldatec.android.drm.SoldatecDrm;
import com.soldatec.android.streaming.activity.InitHandler;
import com.soldatec.android.streaming.activity.MainActivity;
import com.soldatec.android.streaming.activity.MainActivityRunnable;
import com.soldatec.android.streaming.notifications.INotificationListener;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.Retainer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;

import stubs.cas.CasServer;

/**
 * DVB channel search (J38) as the main activity starts it, against the tuner stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class DvbSearchTunerUmDialogTest {
    private CasServer server;
    private ActivityController<MainActivity> controller;
    private final Retainer retainer = new Retainer(1);
    private final INotificationListener listener = () -> retainer;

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
    public void theAutomaticRescanEndsWithNoChannelFoundAndClosesTheDialog() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        CountDownLatch closed = new CountDownLatch(1);
        NotificationCenter.addListener(NotificationType.DvbSearchClosed, listener, sender -> closed.countDown(), false);

        activity.runOnUiThread(new MainActivityRunnable(activity, 9));
        DvbSearchTunerUmDialog dialog = activity.dvbSearchTunerUmDialog;
        assertNotNull(dialog);

        // The search's end closes the dialog and announces that the DVB services were refreshed
        long end = System.currentTimeMillis() + 30000;
        while (closed.getCount() > 0 || activity.dvbSearchTunerUmDialog != null
                || activity.getSupportFragmentManager().findFragmentByTag("dvb_search_tuner_um_dialog") != null) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // No frequency locked and no NIT came: the bar was run to its end at 0
        assertEquals(0, dialog.pbProgress.getProgress());
        assertEquals(0, dialog.pbProgress.getMax());
        assertEquals(-1, dialog.mNitFreqNum);
        assertEquals(0, dialog.progManager.getAllChannelCount());
    }
}
