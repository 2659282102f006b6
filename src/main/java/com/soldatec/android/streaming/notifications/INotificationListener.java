package com.soldatec.android.streaming.notifications;

/**
 * Entries keep callbacks only weakly, so this retainer keeps them alive.
 */
public interface INotificationListener {

    // Holds strong references to the callbacks registered by this listener.
    Retainer getRetainer();

}
