/*
 * Holds one ScheduledTask reference as an INotificationData value. The field is final and set only
 * by the constructor. toString embeds the task's own toString, so a null task prints as "null".
 */
package com.soldatec.android.streaming.notifications.datatypes;

import com.soldatec.android.streaming.data.ScheduledTask;
import com.soldatec.android.streaming.notifications.INotificationData;

/**
 * Immutable payload carrying the scheduled task that was completed.
 */
public final class ScheduledTaskCompletedData implements INotificationData
{
  public final ScheduledTask scheduledTask;

  public ScheduledTaskCompletedData(ScheduledTask scheduledTask)
  {
    this.scheduledTask = scheduledTask;
  }

  @Override
  public String toString()
  {
    return "ScheduledTaskCompletedData{" +
        "scheduledTask=" + scheduledTask +
        '}';
  }
}
