package com.soldatec.android.streaming.notifications;

/**
 * Marker of the data objects that notifications carry (notifications.datatypes).
 */
public interface INotificationData {
}
