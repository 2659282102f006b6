/*
 * Holds the ScheduledTask given to the constructor as an INotificationData value, unchanged
 * afterwards. A null task is accepted and shows as "null" in toString, which prints the task's own
 * toString.
 */
package com.soldatec.android.streaming.notifications.datatypes;

import com.soldatec.android.streaming.data.ScheduledTask;
import com.soldatec.android.streaming.notifications.INotificationData;

/**
 * Immutable payload carrying the scheduled task whose start time was reached.
 */
public final class StartScheduledTaskData implements INotificationData
{
  public final ScheduledTask scheduledTask;

  public StartScheduledTaskData(ScheduledTask scheduledTask)
  {
    this.scheduledTask = scheduledTask;
  }

  @Override
  public String toString()
  {
    return "StartScheduledTaskData{" +
        "scheduledTask=" + scheduledTask +
        '}';
  }
}
