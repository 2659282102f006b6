/*
 * Immutable notification payload carrying a single videoId int taken from the constructor argument
 * videoI, with no check, and echoed by toString.
 */
package com.soldatec.android.streaming.notifications.datatypes;

import com.soldatec.android.streaming.notifications.INotificationData;

public final class VodSeriesInfoRefreshedData implements INotificationData
{
  public final int videoId;

  public VodSeriesInfoRefreshedData(int videoI)
  {
    this.videoId = videoI;
  }

  @Override
  public String toString()
  {

    return "VodSeriesInfoRefreshedData{" +
        "videoId=" + videoId +
        '}';
  }
}
