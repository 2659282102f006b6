/*
 * Wraps one CatchupGroup for a notification, stored exactly as passed in, null included.
 */
package com.soldatec.android.streaming.notifications.datatypes;

import com.soldatec.android.streaming.data.CatchupGroup;
import com.soldatec.android.streaming.notifications.INotificationData;

/**
 * Immutable payload naming the catchup group that was selected.
 */
public final class CatchupGroupSelectedData implements INotificationData
{
  public final CatchupGroup catchupGroup;

  public CatchupGroupSelectedData(CatchupGroup catchupGroup)
  {
    this.catchupGroup = catchupGroup;
  }

  @Override
  public String toString()
  {
    // The group's text comes from CatchupGroup.toString, for log output.
    return "CatchupGroupSelectedData{" +
        "catchupGroup=" + catchupGroup +
        '}';
  }
}
