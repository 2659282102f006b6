/*
 * Immutable notification payload holding one url String, stored as given with no null check and
 * printed by toString.
 */
package com.soldatec.android.streaming.notifications.datatypes;

import com.soldatec.android.streaming.notifications.INotificationData;

public final class ShowQrData implements INotificationData
{
  public final String url;

  public ShowQrData(String url)
  {
    this.url = url;
  }

  @Override
  public String toString()
  {
    return "OpenQrData{" +
        "url=" + url +
        '}';
  }
}
