/*
 * Immutable notification payload holding one catchupGroupId int, stored without checks and shown
 * by toString, so a receiver can tell which catchup group it names.
 */
package com.soldatec.android.streaming.notifications.datatypes;

import com.soldatec.android.streaming.notifications.INotificationData;

public final class CatchupsRefreshedData implements INotificationData
{
  public final int catchupGroupId;

  public CatchupsRefreshedData(int catchupGroupId)
  {
    this.catchupGroupId = catchupGroupId;
  }

  @Override
  public String toString()
  {
    return "CatchupsRefreshedData{" +
        "catchupGroupId=" + catchupGroupId +
        '}';
  }
}
