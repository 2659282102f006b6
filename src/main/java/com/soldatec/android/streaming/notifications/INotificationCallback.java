package com.soldatec.android.streaming.notifications;

/**
 * Receives a notification with its type, the object that fired it and its data (null for types
 * without a data class).
 */
public interface INotificationCallback {

    void onNotification(NotificationType type, Object sender, INotificationData data);
}
