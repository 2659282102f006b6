/*
 * Immutable notification payload carrying a sendingTelemetryRecordsStatus code; the constructor
 * stores it without checks and toString turns it into a name.
 */
package com.soldatec.android.streaming.notifications.datatypes;

import com.soldatec.android.streaming.notifications.INotificationData;

public final class TelemetryRecordsReportStatusData implements INotificationData
{
  public final int sendingTelemetryRecordsStatus;

  public TelemetryRecordsReportStatusData(int sendingTelemetryRecordsStatus)
  {
    this.sendingTelemetryRecordsStatus = sendingTelemetryRecordsStatus;
  }

  @Override
  public String toString()
  {
    return "TelemetryRecordsReportStatusData{" +
        "sendingTelemetryRecordsStatus=" +
        (sendingTelemetryRecordsStatus == 1 ? "SENDING_SUCCESFULLY" :
            sendingTelemetryRecordsStatus == 2 ? "SENDING_FAILED" :
                sendingTelemetryRecordsStatus == 3 ? "SENDING_TIMEOUT" :
                    "null")
        +
        '}';
  }
}
