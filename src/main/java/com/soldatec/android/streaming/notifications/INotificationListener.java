package com.soldatec.android.streaming.notifications;

import okhttp3.Headers;

/**
 * Entries keep callbacks only weakly, so this retainer keeps them alive.
 */
public interface INotificationListener {

    // Holds strong references to the callbacks registered by this listener.
    Headers.Builder getRetainer();

}
