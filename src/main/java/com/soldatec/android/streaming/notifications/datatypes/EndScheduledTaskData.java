/*
 * Wraps the ScheduledTask whose end was reached for a notification, storing the reference as
 * passed in.
 */
package com.soldatec.android.streaming.notifications.datatypes;

import com.soldatec.android.streaming.data.ScheduledTask;
import com.soldatec.android.streaming.notifications.INotificationData;

/**
 * Immutable payload carrying the scheduled task whose end time was reached.
 */
public final class EndScheduledTaskData implements INotificationData
{
  public final ScheduledTask scheduledTask;

  public EndScheduledTaskData(ScheduledTask scheduledTask)
  {
    this.scheduledTask = scheduledTask;
  }

  @Override
  public String toString()
  {
    // The task part relies on ScheduledTask.toString for its log text.
    return "EndScheduledTaskData{" +
        "scheduledTask=" + scheduledTask +
        '}';
  }
}
