package com.soldatec.android.streaming.notifications;

import java.util.concurrent.atomic.AtomicLong;

/**
 * One fired notification as it waits in the queue. Ids come from one process-wide counter, so
 * they tell the firing order in the log.
 */
public final class Notification {
    public static final AtomicLong notificationSequence = new AtomicLong(0);

    public final long notificationId;
    public final NotificationType type;
    public final Object sender;
    public final INotificationData data;

    public Notification(NotificationType type, Object sender, INotificationData data) {
        this.notificationId = notificationSequence.getAndIncrement();
        this.type = type;
        this.sender = sender;
        this.data = data;
    }
}
