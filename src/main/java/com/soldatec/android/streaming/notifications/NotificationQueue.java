package com.soldatec.android.streaming.notifications;

import java.util.Comparator;
import java.util.concurrent.PriorityBlockingQueue;

public final class NotificationQueue extends PriorityBlockingQueue<Notification> {
    /**
     * Reversed priority order, so a priority 10 notification comes out before a priority 2 one.
     * The queue gives no ordering among equal priorities, so same-priority notifications may be
     * delivered in a different order than fired. Priorities stay within 2 to 10, so the
     * subtraction cannot overflow.
     */
    public static final Comparator<Notification> comparator = (notification, other) -> {
        // Notifications with a higher priority are taken from the queue first
        return other.type.priority - notification.type.priority;
    };

    public NotificationQueue(int initialCapacity, Comparator<? super Notification> comparator) {
        super(initialCapacity, comparator);
    }
}
