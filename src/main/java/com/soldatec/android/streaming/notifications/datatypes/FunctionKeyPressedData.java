/*
 * Abstract base type with no members, marking notification payloads for function key presses.
 */
package com.soldatec.android.streaming.notifications.datatypes;

import com.soldatec.android.streaming.notifications.INotificationData;

public abstract class FunctionKeyPressedData implements INotificationData
{
}
