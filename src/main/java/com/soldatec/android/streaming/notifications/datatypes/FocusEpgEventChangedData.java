package com.soldatec.android.streaming.notifications.datatypes;

import android.view.View;
import com.soldatec.android.streaming.notifications.INotificationData;

/**
 * Immutable payload carrying the EPG grid view that took the focus.
 */
public final class FocusEpgEventChangedData implements INotificationData
{
  public final View lastEpgView;

  public FocusEpgEventChangedData(View lastEpgView)
  {
    this.lastEpgView = lastEpgView;
  }

  @Override
  public String toString()
  {
    return "FocusEpgEventChangedData{" +
        "lastEpgView=" + lastEpgView +
        '}';
  }
}
