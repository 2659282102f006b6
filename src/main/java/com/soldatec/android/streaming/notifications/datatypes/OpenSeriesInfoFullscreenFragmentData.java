/*
 * Immutable notification payload carrying one videoId int, stored without checks in the
 * constructor and printed by toString; it holds no other state.
 */
package com.soldatec.android.streaming.notifications.datatypes;

import com.soldatec.android.streaming.notifications.INotificationData;

public final class OpenSeriesInfoFullscreenFragmentData implements INotificationData
{
  public final int videoId;

  public OpenSeriesInfoFullscreenFragmentData(int videoId)
  {
    this.videoId = videoId;
  }

  @Override
  public String toString()
  {
    return "OpenSeriesInfoFullscreenFragmentData{" +
        "videoId=" + videoId +
        '}';
  }
}
