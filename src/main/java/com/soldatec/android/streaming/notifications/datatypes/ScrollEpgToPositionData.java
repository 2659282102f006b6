package com.soldatec.android.streaming.notifications.datatypes;

import com.soldatec.android.streaming.notifications.INotificationData;

/**
 * Data class of ScrollEpgToPosition. Nothing in the app fires it with data, so it holds no fields.
 */
public final class ScrollEpgToPositionData implements INotificationData
{
}
