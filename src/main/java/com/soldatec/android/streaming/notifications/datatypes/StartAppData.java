/*
 * Wraps one App reference as an INotificationData value, set once by the constructor. toString
 * relies on App's own toString for the app's text.
 */
package com.soldatec.android.streaming.notifications.datatypes;

import com.soldatec.android.streaming.data.App;
import com.soldatec.android.streaming.notifications.INotificationData;

/**
 * Immutable payload carrying the app to start.
 */
public final class StartAppData implements INotificationData
{
  public final App app;

  public StartAppData(App app)
  {
    this.app = app;
  }

  @Override
  public String toString()
  {
    return "StartAppData{" +
        "app=" + app +
        '}';
  }
}
