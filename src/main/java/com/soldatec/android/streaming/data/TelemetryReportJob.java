/*
 * Saves a telemetry report string into the activity's shared preferences as a queued job, under a
 * start-report key for kind 0 and an end-report key for any other kind. Both branches go through
 * DataStore.getEditor and apply the change, skipping the write when no editor is returned.
 */
package com.soldatec.android.streaming.data;

import android.app.Activity;
import android.content.SharedPreferences;

import com.soldatec.android.streaming.jobs.Job;

public final class TelemetryReportJob extends Job {
    // 0: store start report, otherwise: store end report
    public final int kind;
    public final DataStore store;
    public final Activity activity;
    public final String report;

    public TelemetryReportJob(DataStore store, Activity activity, String report, int kind) {
        super(9, "getEpgStream");
        this.kind = kind;
        this.store = store;
        this.activity = activity;
        this.report = report;
    }

    @Override
    public final void exec() {
        switch (this.kind) {
            case 0:
                DataStore dataStore = this.store;
                dataStore.getClass();
                SharedPreferences.Editor editor = DataStore.getEditor(this.activity);
                if (editor != null) {
                    try {
                        // Each save replaces the previous start report, so only the latest one is
                        // kept.
                        editor.putString("lastStartTelemetryRecordsReport", this.report);
                        editor.apply();
                        return;
                    } catch (NullPointerException e) {
                        return;
                    }
                }
                return;
            default:
                DataStore dataStore2 = this.store;
                dataStore2.getClass();
                SharedPreferences.Editor editor2 = DataStore.getEditor(this.activity);
                if (editor2 != null) {
                    try {
                        // Overwrites the previous end report under its own key, independent of the
                        // start report.
                        editor2.putString("lastEndTelemetryRecordsReport", this.report);
                        editor2.apply();
                        return;
                    } catch (NullPointerException e2) {
                        return;
                    }
                }
                return;
        }
    }
}
