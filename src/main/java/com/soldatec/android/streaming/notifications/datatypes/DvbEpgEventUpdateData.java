/*
 * Immutable notification payload wrapping a single serviceId int for a DVB EPG event update; the
 * value is stored as given and echoed by toString.
 */
package com.soldatec.android.streaming.notifications.datatypes;

import com.soldatec.android.streaming.notifications.INotificationData;

public final class DvbEpgEventUpdateData implements INotificationData
{
  public final int serviceId;

  public DvbEpgEventUpdateData(int serviceId)
  {
    this.serviceId = serviceId;
  }

  @Override
  public String toString()
  {
    return "DvbEpgEventUpdateData{" +
        "serviceId=" + serviceId +
        '}';
  }
}
