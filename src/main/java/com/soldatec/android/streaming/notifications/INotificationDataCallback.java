/*
 * Narrows the general notification callback so implementers receive only the data object. The
 * default onNotification logs an error and drops any notification whose data is null or is not
 * exactly of the type's data class, and forwards the rest to onNotificationWithData.
 */
package com.soldatec.android.streaming.notifications;

import android.util.Log;

public interface INotificationDataCallback extends INotificationCallback {

    void onNotificationWithData(INotificationData notificationData);

    @Override
    default void onNotification(NotificationType type, Object sender, INotificationData data) {
        if (data == null) {
            String message = "Data for " + type.name() + " is null, which should not happen";
            Log.e("Notification", message + " Ignoring notification in release mode to not crash the app.");
            return;
        }

        // Compares class identity, so an instance of a subclass of dataClass is rejected too.
        if (data.getClass() != type.dataClass) {
            String message = "Data class missmatch. Expected " + NotificationType.class.getSimpleName() + " but got " + data.getClass().getSimpleName();
            Log.e("Notification", message + " Ignoring notification in release mode to not crash the app.");
            return;
        }

        onNotificationWithData(data); // Only reached with non-null data of the type's data class.
    }
}
