package com.soldatec.android.streaming.notifications.datatypes;

import com.soldatec.android.streaming.notifications.INotificationData;

/**
 * Immutable payload carrying the URL to open in a browser.
 */
public final class OpenUrlActionData implements INotificationData
{
  public final String url;

  public OpenUrlActionData(String url)
  {
    this.url = url;
  }

  @Override
  public String toString()
  {
    return "OpenUrlActionData{" +
        "url=" + url +
        '}';
  }
}
