/*
 * Immutable notification payload carrying a top and bottom pair, set once by the constructor and
 * printed by toString; nothing checks that top is at most bottom.
 */
package com.soldatec.android.streaming.notifications.datatypes;

import com.soldatec.android.streaming.notifications.INotificationData;

public final class ActionScrollListLayoutChangedData implements INotificationData
{
  public final int top;
  public final int bottom;

  public ActionScrollListLayoutChangedData(int top, int bottom)
  {
    this.top = top;
    this.bottom = bottom;
  }

  @Override
  public String toString()
  {
    return "ActionScrollListLayoutChangedData{" +
        "top=" + top +
        ", bottom=" + bottom +
        '}';
  }
}
