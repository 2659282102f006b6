/*
 * Supplies the Google Cast framework with its configuration when the framework asks for options.
 * It sets up a four-button media notification and makes ExpandedControlsActivity the target of
 * both the notification and the expanded controller. The receiver application id is read from
 * ClientConfigSettings at that moment, and no extra session providers are added.
 */
package com.soldatec.android.streaming.chromecast;

import android.content.Context;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.MediaIntentReceiver;
import com.google.android.gms.cast.framework.media.NotificationOptions;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the Cast options: notification actions, the expanded controls activity and the
 * receiver application id taken from the client configuration.
 */
public class CastOptionsProvider implements OptionsProvider {

    /**
     * Initializes the Cast options.
     */
    @Override
    public CastOptions getCastOptions(Context context) {
        final List<String> buttonActions = new ArrayList<>();
        buttonActions.add(MediaIntentReceiver.ACTION_REWIND);
        buttonActions.add(MediaIntentReceiver.ACTION_TOGGLE_PLAYBACK);
        buttonActions.add(MediaIntentReceiver.ACTION_FORWARD);
        buttonActions.add(MediaIntentReceiver.ACTION_STOP_CASTING);

        // These are indices into buttonActions for the compact notification: 1 is
        // ACTION_TOGGLE_PLAYBACK and 3 is ACTION_STOP_CASTING.
        final int[] compatButtonActionsIndices = {1, 3};

        // The rewind and forward actions jump by the skip step of 30000 ms, that is, 30 seconds.
        final NotificationOptions notificationOptions =
                new NotificationOptions.Builder()
                        .setActions(buttonActions, compatButtonActionsIndices)
                        .setSkipStepMs(30000)
                        .setTargetActivityClassName(ExpandedControlsActivity.class.getName())
                        .build();
        final CastMediaOptions mediaOptions =
                new CastMediaOptions.Builder()
                        .setNotificationOptions(notificationOptions)
                        .setExpandedControllerActivityClassName(
                                ExpandedControlsActivity.class.getCanonicalName())
                        .build();
        // The receiver id is read when this method runs, so options already built do not see a
        // later change in ClientConfigSettings.
        return new CastOptions.Builder()
                .setReceiverApplicationId(ClientConfigSettings.getInstance().chromecastReceiverApplicationId)
                .setCastMediaOptions(mediaOptions)
                .build();
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        // No additional session providers are supplied.
        return null;
    }

}
