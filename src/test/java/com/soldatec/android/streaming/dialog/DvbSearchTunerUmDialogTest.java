package com.soldatec.android.streaming.dialog;

import static com.soldatec.android.streaming.activity.actions.HomeScreen.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.soldatec.android.streaming.activity.MainActivity;
import com.soldatec.android.streaming.activity.MainActivityRunnable;
import com.soldatec.android.streaming.activity.actions.HomeScreen;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;

/**
 * DVB channel search as the main activity starts it, against the tuner stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class DvbSearchTunerUmDialogTest {
    @Rule
    public final HomeScreen screen = new HomeScreen();

    @Test
    public void theAutomaticRescanEndsWithNoChannelFoundAndClosesTheDialog() throws Exception {
        MainActivity activity = screen.launch();
        CountDownLatch closed = new CountDownLatch(1);
        NotificationCenter.addListener(NotificationType.DvbSearchClosed, screen, sender -> closed.countDown(), false);

        activity.runOnUiThread(new MainActivityRunnable(activity, 9));
        DvbSearchTunerUmDialog dialog = activity.dvbSearchTunerUmDialog;
        assertNotNull(dialog);

        // The search's end closes the dialog and announces that the DVB services were refreshed
        runUntil(() -> closed.getCount() == 0 && activity.dvbSearchTunerUmDialog == null
                && activity.getSupportFragmentManager().findFragmentByTag("dvb_search_tuner_um_dialog") == null);
        // No frequency locked and no NIT came: the bar was run to its end at 0
        assertEquals(0, dialog.pbProgress.getProgress());
        assertEquals(0, dialog.pbProgress.getMax());
        assertEquals(-1, dialog.mNitFreqNum);
        assertEquals(0, dialog.progManager.getAllChannelCount());
    }
}
