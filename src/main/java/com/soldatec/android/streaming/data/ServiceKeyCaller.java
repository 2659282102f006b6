/*
 * Handles the reply to one of two CAS function calls, chosen by which constructor built it. For a
 * service key request (kind 0), every outcome reaches the video fragment callback, with null on
 * failure, timeout or an empty answer, and a non-empty key is first cached per service id in the
 * store. For a recording task deletion (kind 1), failure and timeout fire an error notification,
 * while success fires a success notification, clears the catchup's recorded flag and queues a
 * follow-up job.
 */
package com.soldatec.android.streaming.data;

import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.soldatec.android.drm.CasError;
import com.soldatec.android.streaming.SimpleCasFunctionCaller;
import com.soldatec.android.streaming.activity.video.VideoFragmentLambda135;
import com.soldatec.android.streaming.jobs.ThreadCenter;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;

import java.util.Objects;

import org.json.JSONObject;

public final class ServiceKeyCaller extends SimpleCasFunctionCaller {
    // 0: service key request, 1: recording task deletion
    public final int kind;
    public final DataStore store;
    /**
     * Holds the fragment callback for kind 0 and the Catchup for kind 1; service holds the Service
     * or the FragmentActivity in the same way, so every cast depends on kind.
     */
    public final Object callback;
    public final Object service;

    public ServiceKeyCaller(DataStore store, VideoFragmentLambda135 keyCallback,
                     Service service) {
        super(CasFunction.getServiceKey, false);
        this.kind = 0;
        this.store = store;
        this.callback = keyCallback;
        this.service = service;
    }

    @Override
    public final void onFailure(CasError error) {
        switch (this.kind) {
            case 0:
                Log.e("DataStore", "ENCRYPTED: Error on callCasFunction getServiceKey: " + error.message);
                ((VideoFragmentLambda135) this.callback).onKeyResult(((Service) this.service).serviceId, null);
                return;
            default:
                Log.e("DataStore", "Error on callCasFunction deleteRecordingTask: " + error.message);
                NotificationCenter.fire(NotificationType.DeleteRecordingCatchupTaskError, this, null);
                return;
        }
    }

    @Override
    public final void onTimeout() {
        switch (this.kind) {
            case 0:
                ((VideoFragmentLambda135) this.callback).onKeyResult(((Service) this.service).serviceId, null);
                return;
            default:
                NotificationCenter.fire(NotificationType.DeleteRecordingCatchupTaskError, this, null);
                return;
        }
    }

    @Override
    public final void processResult(JSONObject response) {
        Object obj = this.callback;
        switch (this.kind) {
            case 0:
                String key = response.optString("answer");
                VideoFragmentLambda135 lambda = (VideoFragmentLambda135) obj;
                Service service = (Service) this.service;
                // An empty answer is handled like a failure and is not cached.
                if (key == null || "".equals(key)) {
                    lambda.onKeyResult(service.serviceId, null);
                    return;
                } else {
                    // The key goes into servicesKeyCache before the callback runs, so it is
                    // already cached when onKeyResult is called.
                    this.store.servicesKeyCache.put(service.serviceId, key);
                    lambda.onKeyResult(service.serviceId, key);
                    return;
                }
            default:
                NotificationCenter.fire(NotificationType.DeleteRecordingCatchupTaskSuccess, this, null);
                Objects.toString(response);
                ((Catchup) obj).isRecorded = false;
                ThreadCenter.queueJob(new DataStore$32$1(this, 4));
                return;
        }
    }

    public ServiceKeyCaller(DataStore store, Catchup catchup, FragmentActivity activity) {
        super(CasFunction.deleteRecordingTask, false);
        this.kind = 1;
        this.store = store;
        this.callback = catchup;
        this.service = activity;
    }
}
