/*
 * Routes notifications from senders to registered callbacks in two stages. fire checks the data
 * against the type's data class, removes a still-queued older notification when the type keeps
 * only the latest, and offers a new Notification to a priority queue. A thread started at class
 * initialisation takes them highest priority first, records each as the last of its type and calls
 * send. send walks the type's entries, prunes those whose weakly held listener or callback is
 * gone, and queues one ThreadCenter job per live callback; registration can replay the last
 * recorded notification.
 */
package com.soldatec.android.streaming.notifications;

import android.util.Log;

import com.soldatec.android.streaming.jobs.Job;
import com.soldatec.android.streaming.jobs.ThreadCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class NotificationCenter { // static

    /**
     * Per-type listener entries; send, addListener and NotificationType.removeListenerFromAllTypes
     * read and change it only while holding this map's monitor.
     */
    public static final HashMap<NotificationType, ArrayList<ListenerEntry>> listenerMap = new HashMap<>();
    /** Last notification per type, resent to newly added listeners on request. */
    public static final HashMap<NotificationType, Notification> lastNotificationMap = new HashMap<>();
    /**
     * PriorityBlockingQueue is unbounded, so 20 is only the starting capacity; the comparator puts
     * higher type priorities at the head.
     */
    public static final NotificationQueue notificationQueue = new NotificationQueue(20, NotificationQueue.comparator);

    // Start the notification thread on class initialisation
    static {
        new ArrayList<>();
        // The static block runs once, when the class is initialised, so one thread consumes the
        // queue from then on.
        Thread thread = new Thread(NotificationCenter::processNotifications);
        Log.i("Notification", "Staring notification center thread");
        thread.setName("Notifications");
        thread.start();
    }

    private static void processNotifications() {
        while (true) {
            try {
                // take blocks until a notification is queued; an interrupt while waiting ends the
                // loop and with it the thread.
                Notification nextNotification = notificationQueue.take();
                synchronized (lastNotificationMap) {
                    // Recorded before dispatch, so a listener added later with sendLatest gets
                    // this notification replayed.
                    lastNotificationMap.put(nextNotification.type, nextNotification);
                }
                send(nextNotification);
            } catch (InterruptedException ex) {
                break;
            }
        }
    }

    /**
     * Synchronised on the class, so two fire calls cannot interleave the duplicate scan and the
     * offer below.
     */
    public static synchronized void fire(NotificationType type, Object sender, Object notificationData) {
        // Example: ShowInfo fired with null data is logged and dropped here, while LoggedIn, whose
        // dataClass is null, passes with null data.
        if (notificationData == null && type.dataClass != null) {
            String message = "provided data is null, but " + type.name() + " requires a data object. ";
            Log.e("Notification", message, null);
            return;
        }

        // Exact class identity: a subclass of dataClass, or any data at all for a type whose
        // dataClass is null, is rejected.
        if (notificationData != null && (notificationData.getClass() != type.dataClass)) {
            String message = "Wrong data passed together with notification. " + type.name()
                    + " expects " + (type.dataClass == null ? "null" : type.dataClass.getSimpleName())
                    + " but got " + notificationData + "! ";
            Log.e("Notification", message, null);
            return;
        }

        if (type.onlySendLatest) {
            synchronized (notificationQueue) {
                // Each such fire removes its predecessor before queuing, so at most one
                // notification of the type waits and stopping at the first match is enough; one
                // already taken by the processing thread is not affected.
                for (Notification queuedNotification : notificationQueue) {
                    if (queuedNotification != null) {
                        if (queuedNotification.type == type) {
                            // Found queued notification of same type, remove it
                            notificationQueue.remove(queuedNotification);
                            break;
                        }
                    }
                }
            }
        }

        boolean offered;
        synchronized (notificationQueue) {
            // The cast requires the data to implement INotificationData; null passes through it.
            Notification notification = new Notification(type, sender, (INotificationData) notificationData);

            // sender must be non-null, since its class name is logged here.
            Log.d("Notification", "Notification: (" + notification.notificationId + ")[" + type.name() + "]["
                    + Job.priorityName(type.priority) + "]: Fired by " + sender.getClass().getSimpleName() + " DATA: ***** Comment: null");
            offered = notificationQueue.offer(notification);
        }
        if (!offered) {
            Log.e("Notification", "Could not queue Notification (" + type + ") from " + sender.getClass() + ".");
        }
    }

    public static void send(Notification notification) {
        synchronized (listenerMap) { // Synchronize with possible parallel modifying of map.
            List<ListenerEntry> listener = (List<ListenerEntry>) listenerMap.get(notification.type);

            if (listener != null) {
                if (listener.size() == 0) {
                    Log.i("Notification", "No listeners registered for " + notification.type + ".");
                }
                // Walks backwards so removing the current entry does not shift any entry still to
                // be visited.
                for (int i = listener.size() - 1; i >= 0; i--) {
                    ListenerEntry entry = listener.get(i);
                    if (entry == null) {
                        String message = "Found entry that is null for " + notification.type + ". Seems like a listener forgot to unregister itself. This should be fixed to prevent unwanted behaviour.";
                        Log.e("Notification", message);
                        // With a null argument remove(Object) drops the first null element of the
                        // list.
                        listener.remove(entry);
                        continue;
                    }

                    INotificationListener eventListener = (INotificationListener) entry.listener.get();

                    if (eventListener == null) {
                        String message = "Found garbage collected listener for " + notification.type + ". Seems like a listener forgot to unregister itself. This should be fixed to prevent unwanted behaviour. Removing: " + entry.name;
                        Log.e("Notification", message);
                        listener.remove(entry);
                        continue;
                    }

                    // Checked on its own because the callback is also only weakly referenced; the
                    // listener's Retainer is what normally keeps it reachable.
                    INotificationCallback callback = (INotificationCallback) entry.callback.get();

                    if (callback == null) {
                        String message = "Found garbage collected listener for " + notification.type + ". Seems like a listener forgot to unregister itself. This should be fixed to prevent unwanted behaviour. Removing: " + entry.name;
                        Log.e("Notification", message);
                        listener.remove(entry);
                        continue;
                    }

                    // Delivery runs on ThreadCenter at the type's priority, not on this thread;
                    // the job captures the local callback strongly, so it stays reachable until
                    // exec runs.
                    ThreadCenter.queueJob(new Job(notification.type.priority, "Notification (" + notification.notificationId + ")[" + notification.type + "]: to " + entry.callback.get()) {
                        @Override
                        public void exec() {
                            callback.onNotification(notification.type, notification.sender, notification.data);
                        }
                    });

                }
            }
        }
    }

    public static void addListener(NotificationType type, INotificationListener listener, INotificationCallback callback, boolean sendLatest) {
        // Retained first so the entry's weak callback reference stays reachable while the listener
        // keeps its retainer. Registering the same callback twice adds two entries and doubles its
        // deliveries.
        listener.getRetainer().callbacks.add(callback);
        synchronized (listenerMap) {
            ArrayList<ListenerEntry> list = (ArrayList<ListenerEntry>) listenerMap.get(type);
            if (list == null) {
                list = new ArrayList<>();
                listenerMap.put(type, list);
            }

            list.add(new ListenerEntry(listener, callback));
        }

        if (sendLatest) {
            final Notification notification;
            synchronized (lastNotificationMap) {
                // Only notifications already taken by the processing thread are recorded; one
                // still queued reaches the new listener through send instead.
                notification = lastNotificationMap.get(type);
            }
            if (notification != null) {
                // Resend the last notification of this type to the just registered listener, so the listener gets the latest update from origin.
                ThreadCenter.queueJob(new Job(5, "Resend last notification of " + type.name() + " to " + listener.getClass().getSimpleName()) {
                    @Override
                    public void exec() {
                        callback.onNotification(notification.type, notification.sender, notification.data);
                    }
                });
            }

        }
    }


    /**
     * Form for callbacks that take only the sender, such as one-argument lambdas.
     */
    public static void addListener(NotificationType type, INotificationListener listener, INotificationNoDataCallback callback, boolean sendLatest) {
        // The cast selects the INotificationCallback overload instead of calling this method
        // again.
        addListener(type, listener, (INotificationCallback) callback, sendLatest);
    }

    public static void addListenerWithData(
            NotificationType type,
            Class dataObject, // Only used to check against the data class of the type
            INotificationListener listener,
            INotificationDataCallback listeningCallback,
        boolean sendLatest) {

        // Compared by identity: requesting ShowInfoData.class for ShowInfo registers, while any
        // other class returns before the callback is retained or listed.
        if (type.dataClass != dataObject) {
            String message = "Listener did request the wrong data Class for the given type.  Listener will not be added to prevent crashes";
            Log.e("Notification", message);
            return;
        }
        addListener(type, listener, listeningCallback, sendLatest);
    }

}
