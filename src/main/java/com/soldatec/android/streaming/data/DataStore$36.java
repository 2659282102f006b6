/*
 * Reports the outcome of a pushTelemetryRecords CAS call by firing a TelemetryRecordsReportStatus
 * notification whose data carries a status code: 1 for a result, 2 for a failure and 3 for a
 * timeout.
 */
package com.soldatec.android.streaming.data;

import android.util.Log;

import com.soldatec.android.drm.CasError;
import com.soldatec.android.streaming.SimpleCasFunctionCaller;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.datatypes.TelemetryRecordsReportStatusData;

import java.util.Objects;

import org.json.JSONObject;

public final class DataStore$36 extends SimpleCasFunctionCaller {
    @Override // com.soldatec.android.streaming.SimpleCasFunctionCaller
    public final void onFailure(CasError casError) {
        // Only the error message is logged, and the status data does not carry the CasError, so
        // listeners learn only that the push failed.
        Log.e("DataStore", "Error on callCasFunction pushTelemetryRecords: " + casError.message);
        NotificationCenter.fire(NotificationType.TelemetryRecordsReportStatus, this, new TelemetryRecordsReportStatusData(2));
    }

    @Override // com.soldatec.android.streaming.SimpleCasFunctionCaller
    public final void onTimeout() {
        Log.d("DataStore", "timeout on callCasFunction pushTelemetryRecords");
        Log.w("DataStore", "sendTelemetryRecords timeout");
        NotificationCenter.fire(NotificationType.TelemetryRecordsReportStatus, this, new TelemetryRecordsReportStatusData(3));
    }

    @Override // com.soldatec.android.streaming.SimpleCasFunctionCaller
    public final void processResult(JSONObject result) {
        // The result content is not inspected; any returned object counts as success.
        Objects.toString(result);
        NotificationCenter.fire(NotificationType.TelemetryRecordsReportStatus, this, new TelemetryRecordsReportStatusData(1));
    }

    /**
     * Passes both arguments unchanged to SimpleCasFunctionCaller.
     */
    public DataStore$36(CasFunction function, boolean flag) {
        super(function, flag);
    }
}
