package com.soldatec.android.streaming.notifications.datatypes;

import com.soldatec.android.streaming.notifications.INotificationData;

/**
 * Immutable request to focus a channel. Its readers use both names for the same unique id of the
 * stream or service.
 */
public final class FocusServiceChannelData implements INotificationData
{
  public final long uniqueId;
  public final long streamOrServiceUniqueId;

  public FocusServiceChannelData(long uniqueId)
  {
    this.uniqueId = uniqueId;
    this.streamOrServiceUniqueId = uniqueId;
  }

  @Override
  public String toString()
  {
    return "FocusServiceChannelData{" +
        "uniqueId=" + uniqueId +
        '}';
  }
}
