/*
 * Reruns DataStore.refreshData for the activity once a verifyLoginCredentials call from
 * DataStore$7 has ended, passing that caller's manualRefresh flag and true as the last argument.
 */
package com.soldatec.android.streaming.data;

import android.app.Activity;

import com.soldatec.android.streaming.jobs.Job;

public final class DataStore$7$1 extends Job {
    public final int classId;
    public final DataStore$7 this$1;
    public final Activity val$activity;

    public DataStore$7$1(DataStore$7 caller, Activity activity, int classId) {
        super(6, "Initiating full data refresh");
        this.classId = classId;
        this.this$1 = caller;
        this.val$activity = activity;
    }

    @Override // com.soldatec.android.streaming.jobs.Job
    public final void exec() {
        int classId = this.classId;
        Activity activity = this.val$activity;
        // classId records which outcome queued the job (0 for failure, 1 for timeout and 2 for
        // success), but all branches make the same call, so the refresh does not depend on the
        // outcome.
        switch (classId) {
            case 0:
                DataStore$7 failureCaller = this.this$1;
                failureCaller.this$0.refreshData(activity, failureCaller.val$manualRefresh, true);
                return;
            case 1:
                DataStore$7 timeoutCaller = this.this$1;
                timeoutCaller.this$0.refreshData(activity, timeoutCaller.val$manualRefresh, true);
                return;
            default:
                DataStore$7 successCaller = this.this$1;
                successCaller.this$0.refreshData(activity, successCaller.val$manualRefresh, true);
                return;
        }
    }
}
