package com.soldatec.android.streaming.notifications.datatypes;

import com.soldatec.android.streaming.notifications.INotificationData;

/**
 * Immutable payload carrying the digits typed so far to change the channel.
 */
public final class UpdateChangeChannelTextData implements INotificationData
{
  public final String channelText;

  public UpdateChangeChannelTextData(String channelText)
  {
    this.channelText = channelText;
  }

  @Override
  public String toString()
  {
    return "UpdateChangeChannelTextData{" +
        "channelText=" + channelText +
        '}';
  }
}
