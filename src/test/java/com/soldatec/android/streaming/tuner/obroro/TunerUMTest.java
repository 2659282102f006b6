/*
 * Robolectric tests that launch the main activity through the HomeScreen rule in a landscape
 * 960x540 configuration, trigger something asynchronous and then poll with runUntil until its
 * effect shows in the UI. One test sends a CA mail through the TunerUM singleton and waits for an
 * alert dialog with that mail's text. The other fires a PlayVideo notification for a DVB-C service
 * and checks that the fragment's VideoView, not ExoPlayer, gets the dvb URL and that info 1001
 * shows the no-signal view.
 */
package com.soldatec.android.streaming.tuner.obroro;

import static com.soldatec.android.streaming.activity.actions.HomeScreen.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.view.View;

import com.soldatec.android.streaming.activity.MainActivity;
import com.soldatec.android.streaming.activity.actions.HomeScreen;
import com.soldatec.android.streaming.activity.video.VideoFragment;
import com.soldatec.android.streaming.data.Service;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.datatypes.PlayVideoData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * DVB tuner against the tuner stand-in: its CA events reach the screen, and a DVB service
 * plays through the device player.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class TunerUMTest {
    @Rule
    public final HomeScreen screen = new HomeScreen();

    @Test
    public void aCaMailAnnouncedByTheStackIsShownAsTheCasMessage() throws Exception {
        screen.launch();
        TunerUM tunerUM = TunerUM.getInst();

        tunerUM.ca.receiveMail("Operator", "Your subscription ends in 7 days");

        // runUntil keeps polling; the latest dialog must be showing and carry exactly the mail
        // text, so a dialog left over with other text does not satisfy it.
        runUntil(() -> {
            AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
            return shown != null && shown.isShowing()
                    && "Your subscription ends in 7 days".equals(String.valueOf(shadowOf(shown).getMessage()));
        });
    }

    @Test
    public void aDvbServicePlaysThroughTheDevicePlayerThatReportsNoSignal() throws Exception {
        MainActivity activity = screen.launch();
        Service service = new Service();
        service.serviceName = "DVB 5";
        service.deliveryType = "DVB-C";
        service.sptsMultiCastAddr = "";
        service.dvbUrl = "dvb://1";

        NotificationCenter.fire(NotificationType.PlayVideo, this, new PlayVideoData(service, false, 0));

        // The fragment is created asynchronously, so the wait covers both its existence and the
        // VideoView having been given the dvb URL.
        runUntil(() -> activity.videoFragment != null
                && "dvb://1".equals(shadowOf(activity.videoFragment.videoView).getVideoURIString()));
        VideoFragment fragment = activity.videoFragment;
        assertFalse(fragment.usingExoPlayer);
        // With no tuner lock the device player reports "no signal" (info 1001)
        MediaPlayer.OnInfoListener info = ReflectionHelpers.getField(fragment.videoView, "mOnInfoListener");
        // The listener is called directly with a null player; returning true means the fragment
        // handled the info code.
        assertTrue(info.onInfo(null, 1001, 0));
        assertEquals(View.VISIBLE, fragment.tvNoSignal.getVisibility());
    }
}
