/*
 * Immutable notification payload with a single videoId int; the constructor stores it as given and
 * toString prints it under the class name.
 */
package com.soldatec.android.streaming.notifications.datatypes;

import com.soldatec.android.streaming.notifications.INotificationData;

public final class OpenVodInfoFullscreenFragmentData implements INotificationData
{
  public final int videoId;

  public OpenVodInfoFullscreenFragmentData(int videoId)
  {
    this.videoId = videoId;
  }

  @Override
  public String toString()
  {
    return "OpenVodInfoFullscreenFragmentData{" +
        "videoId=" + videoId +
        '}';
  }
}
