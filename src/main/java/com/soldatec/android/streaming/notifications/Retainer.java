package com.soldatec.android.streaming.notifications;

import java.util.ArrayList;

/**
 * Held by each INotificationListener: keeps strong references to the callbacks it registered, so
 * they live as long as the listener while the NotificationCenter keeps them only weakly.
 */
public final class Retainer {
    public final ArrayList<INotificationCallback> callbacks;

    public Retainer(int initialCapacity) {
        this.callbacks = new ArrayList<>(initialCapacity);
    }
}
