package com.soldatec.android.streaming.notifications;

import java.lang.ref.WeakReference;

/**
 * A simple data holder class that stores a listener together with
 * a notification listener callback (interface on the listener side),
 * and a name string for easier debug output.
 */
public final class ListenerEntry {
    /** A weak reference to the listener. */
    public final WeakReference listener;
    /** A weak reference to the callback of the listener. */
    public final WeakReference callback;
    /** The name of the listener for debug output. */
    public final String name;

    /**
     * Both references are weak, so an entry never keeps its listener or callback alive. The name
     * is captured now so log output still has it after collection.
     */
    public ListenerEntry(INotificationListener listener, INotificationCallback callback) {
        this.listener = new WeakReference<>(listener);
        this.callback = new WeakReference<>(callback);
        this.name = listener.toString();
    }
}
