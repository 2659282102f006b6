/*
 * Immutable notification payload that holds one egpStreamId int, set in the constructor without
 * checks and reported by toString under the same name.
 */
package com.soldatec.android.streaming.notifications.datatypes;

import com.soldatec.android.streaming.notifications.INotificationData;

public final class EpgRefreshedData implements INotificationData
{
  public final int egpStreamId;

  public EpgRefreshedData(int egpStreamId)
  {

    this.egpStreamId = egpStreamId;
  }

  @Override
  public String toString()
  {

    return "EpgRefreshedData{" +
        "egpStreamId=" + egpStreamId +
        '}';
  }
}
