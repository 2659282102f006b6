/*
 * Receives the outcome of a CAS call logged as verifyLoginCredentials through
 * UiThreadCasFunctionCaller's UI-thread callbacks. For each outcome it queues a DataStore$7$1 job
 * that reruns the data refresh with the stored manualRefresh flag.
 */
package com.soldatec.android.streaming.data;

import android.app.Activity;
import android.util.Log;

import com.soldatec.android.streaming.UiThreadCasFunctionCaller;
import com.soldatec.android.drm.CasError;
import com.soldatec.android.streaming.jobs.ThreadCenter;

import org.json.JSONObject;

public final class DataStore$7 extends UiThreadCasFunctionCaller {
    public final DataStore this$0;
    public final boolean val$manualRefresh;

    public DataStore$7(DataStore dataStore, Activity activity, boolean manualRefresh) {
        super(activity);
        this.this$0 = dataStore;
        this.val$manualRefresh = manualRefresh;
    }

    @Override // com.soldatec.android.streaming.UiThreadCasFunctionCaller
    public final void onFailureUiThread(Activity activity, CasError casError) {
        // Every CasError field is logged on one line, and details gets a second line only when it
        // is not null.
        Log.e("DataStore", "Error on callCasFunction verifyLoginCredentials error code: " + casError.code + " message: " + casError.message + " actor: " + casError.actor + " tag: " + casError.tag + " showMessage: " + casError.showMessage + " showTag: " + casError.showTag + " localError: " + casError.localError);
        if (casError.details != null) {
            Log.e("DataStore", "Error on callCasFunction verifyLoginCredentials details: " + casError.details);
        }
        // The refresh is still queued after a failure, using classId 0; success uses 2 and timeout
        // uses 1.
        ThreadCenter.queueJob(new DataStore$7$1(this, activity, 0));
    }

    @Override // com.soldatec.android.streaming.UiThreadCasFunctionCaller
    public final void onSuccessUiThread(Activity activity, JSONObject result) {
        // The result itself is not read; only the fact of success reaches the job.
        ThreadCenter.queueJob(new DataStore$7$1(this, activity, 2));
    }

    @Override // com.soldatec.android.streaming.UiThreadCasFunctionCaller
    public final void onTimeoutUiThread(Activity activity) {
        Log.i("DataStore", "timeout on callCasFunction verifyLoginCredentials");
        ThreadCenter.queueJob(new DataStore$7$1(this, activity, 1));
    }
}
