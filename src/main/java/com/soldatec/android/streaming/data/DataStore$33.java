/*
 * Handles the result of a recording-task CAS call for one EPG event, either adding or deleting the
 * recording depending on classId. The constructor picks the CAS function, and each of the three
 * callbacks branches on the same classId. Failures and timeouts fire an error notification. A
 * successful result updates the event's isRecorded flag, saves that stream's EPG data to disk,
 * fires a created or success notification and queues a follow-up DataStore$32$1 job.
 */
package com.soldatec.android.streaming.data;

import android.app.Activity;
import android.util.Log;

import com.soldatec.android.drm.CasError;
import com.soldatec.android.streaming.SimpleCasFunctionCaller;
import com.soldatec.android.streaming.jobs.ThreadCenter;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;

import java.util.Objects;

import org.json.JSONObject;

public final class DataStore$33 extends SimpleCasFunctionCaller {
    public final int classId;
    public final DataStore this$0;
    public final Activity val$activity;
    public final EpgEvent val$epgEvent;

    public DataStore$33(DataStore dataStore, EpgEvent epgEvent, Activity activity, int classId) {
        // classId 1 selects deleteRecordingTask and every other value selects addRecordingTask;
        // the same value later chooses the callback branch, where 0 is the add path and any other
        // value is the delete path.
        super(classId == 1 ? CasFunction.deleteRecordingTask : CasFunction.addRecordingTask, false);
        this.classId = classId;
        this.this$0 = dataStore;
        this.val$epgEvent = epgEvent;
        this.val$activity = activity;
    }

    @Override // com.soldatec.android.streaming.SimpleCasFunctionCaller
    public final void onFailure(CasError casError) {
        // Only the notification type and log text differ between the branches; no event state is
        // touched on failure, so isRecorded keeps its earlier value.
        switch (this.classId) {
            case 0:
                Log.e("DataStore", "Error on callCasFunction addRecordingCatchupEventTask: " + casError.message);
                NotificationCenter.fire(NotificationType.RecordingCatchupEventTaskError, this, null);
                return;
            default:
                Log.e("DataStore", "Error on callCasFunction deleteRecordingTask: " + casError.message);
                NotificationCenter.fire(NotificationType.DeleteRecordingCatchupEventTaskError, this, null);
                return;
        }
    }

    @Override // com.soldatec.android.streaming.SimpleCasFunctionCaller
    public final void onTimeout() {
        // Timeouts fire the same notification types as onFailure but write no log line.
        switch (this.classId) {
            case 0:
                NotificationCenter.fire(NotificationType.RecordingCatchupEventTaskError, this, null);
                return;
            default:
                NotificationCenter.fire(NotificationType.DeleteRecordingCatchupEventTaskError, this, null);
                return;
        }
    }

    @Override // com.soldatec.android.streaming.SimpleCasFunctionCaller
    public final void processResult(JSONObject result) {
        switch (this.classId) {
            case 0:
                Objects.toString(result);
                // An add counts as created only when "answer" reads as an int other than -1. A
                // missing or unparsable answer falls back to -1 and fires
                // RecordingCatchupEventTaskError, the same type as the one onFailure
                // fires.
                if (result.optInt("answer", -1) != -1) {
                    NotificationCenter.fire(NotificationType.RecordingCatchupEventTaskCreated, this, null);
                    // The flag is set before saveEpgDataToDisk so that the saved EPG data of the
                    // event's stream already shows the event as recorded.
                    this.val$epgEvent.isRecorded = true;
                    this.this$0.saveEpgDataToDisk(this.val$activity, this.val$epgEvent.epgStream.epgStreamId);
                    ThreadCenter.queueJob(new DataStore$32$1(this, 3));
                    return;
                }
                NotificationCenter.fire(NotificationType.RecordingCatchupEventTaskError, this, null);
                return;
            default:
                // A delete counts as successful for any result; unlike the add path, the "answer"
                // field is not checked.
                NotificationCenter.fire(NotificationType.DeleteRecordingCatchupEventTaskSuccess, this, null);
                Objects.toString(result);
                this.val$epgEvent.isRecorded = false;
                this.this$0.saveEpgDataToDisk(this.val$activity, this.val$epgEvent.epgStream.epgStreamId);
                ThreadCenter.queueJob(new DataStore$32$1(this, 5));
                return;
        }
    }
}
