package com.soldatec.android.streaming.notifications.datatypes;

import com.soldatec.android.streaming.notifications.INotificationData;

/**
 * Immutable payload naming, by id, the catchup whose recording task was created.
 */
public final class RecordingCatchupTaskCreatedData implements INotificationData
{
  public final int catchupId;

  public RecordingCatchupTaskCreatedData(int catchupId)
  {
    this.catchupId = catchupId;
  }

  @Override
  public String toString()
  {
    return "RecordingCatchupTaskCreatedData{" +
        "catchupId=" + catchupId +
        '}';
  }
}
