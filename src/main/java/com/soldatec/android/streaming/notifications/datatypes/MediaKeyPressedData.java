package com.soldatec.android.streaming.notifications.datatypes;

import com.soldatec.android.streaming.notifications.INotificationData;

/**
 * Data class of MediaKeyPressed. Nothing in the app fires it with data, so it holds no fields.
 */
public final class MediaKeyPressedData implements INotificationData
{
}
