package com.soldatec.android.streaming.notifications;

/**
 * Variant of the callback that receives only the sender; type and data are dropped.
 */
public interface INotificationNoDataCallback extends INotificationCallback {

    void onNotification(Object sender);

    @Override
    default void onNotification(NotificationType type, Object sender, INotificationData data) {
        onNotification(sender);
    }
}
