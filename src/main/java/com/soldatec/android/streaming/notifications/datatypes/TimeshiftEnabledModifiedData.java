/*
 * Wraps a single boolean as an INotificationData value. Being a primitive, the flag can never be
 * null, and it defaults to nothing: each instance gets it from the constructor.
 */
package com.soldatec.android.streaming.notifications.datatypes;

import com.soldatec.android.streaming.notifications.INotificationData;

/**
 * Immutable payload carrying the new timeshift setting.
 */
public final class TimeshiftEnabledModifiedData implements INotificationData
{
  public final boolean timeshiftEnabled;

  public TimeshiftEnabledModifiedData(boolean timeshiftEnabled)
  {
    this.timeshiftEnabled = timeshiftEnabled;
  }

  @Override
  public String toString()
  {
    return "TimeshiftEnabledModifiedData{" +
        "timeshiftEnabled=" + timeshiftEnabled +
        '}';
  }
}
