/*
 * Immutable notification payload with one videoId int, copied from the constructor argument and
 * printed by toString; no check limits its value.
 */
package com.soldatec.android.streaming.notifications.datatypes;

import com.soldatec.android.streaming.notifications.INotificationData;

public final class VodInfoRefreshedData implements INotificationData
{
  public final int videoId;

  public VodInfoRefreshedData(int videoI)
  {

    this.videoId = videoI;
  }

  @Override
  public String toString()
  {

    return "VodInfoRefresedData{" +
        "videoId=" + videoId +
        '}';
  }
}
