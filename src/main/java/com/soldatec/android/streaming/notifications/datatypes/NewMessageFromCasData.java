package com.soldatec.android.streaming.notifications.datatypes;

import com.soldatec.android.streaming.notifications.INotificationData;

/**
 * Immutable payload carrying the text of a message announced by the CA module.
 */
public final class NewMessageFromCasData implements INotificationData
{
  public final String message;

  public NewMessageFromCasData(String message)
  {
    this.message = message;
  }

  @Override
  public String toString()
  {
    return "NewMessageFromCasData{" +
        "message=" + message +
        '}';
  }
}
