/*
 * Immutable notification payload pairing a CatchupGroup with an int dayPointer, both stored as
 * given with no null or range check.
 */
package com.soldatec.android.streaming.notifications.datatypes;

import com.soldatec.android.streaming.data.CatchupGroup;
import com.soldatec.android.streaming.notifications.INotificationData;

public final class CatchupGroupDaySelectedData implements INotificationData
{

  public final CatchupGroup catchupGroup;
  public final int dayPointer;

  public CatchupGroupDaySelectedData(CatchupGroup catchupGroup, int dayPointer)
  {
    this.catchupGroup = catchupGroup;
    this.dayPointer = dayPointer;
  }

  @Override
  public String toString()
  {
    // The bouquetId printed here is the fixed literal -2; no field holds it.
    return "CatchupGroupDaySelectedData{" +
        "catchupGroup=" + catchupGroup +
        ", dayPointer=" + dayPointer +
        ", bouquetId=-2" +
        '}';
  }
}
