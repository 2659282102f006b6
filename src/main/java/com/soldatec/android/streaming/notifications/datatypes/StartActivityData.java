package com.soldatec.android.streaming.notifications.datatypes;

import android.content.Intent;
import com.soldatec.android.streaming.notifications.INotificationData;

/**
 * Immutable payload carrying the intent of the activity to start.
 */
public final class StartActivityData implements INotificationData
{
  public final Intent intent;

  public StartActivityData(Intent intent)
  {
    this.intent = intent;
  }

  @Override
  public String toString()
  {
    return "StartActivityData{" +
        "intent=" + intent +
        '}';
  }
}
