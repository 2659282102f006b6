package com.soldatec.android.streaming.notifications.datatypes;

import com.soldatec.android.streaming.notifications.INotificationData;

/**
 * Data class of ActionRowItemSelected. Nothing in the app fires it with data, so it holds no fields.
 */
public final class ActionRowItemSelectedData implements INotificationData
{
}
