/*
 * Handles the answer to one addRecordingTask request for a catchup item. A numeric answer other
 * than -1 fires RecordingCatchupTaskCreated with the catchup id and queues a DataStore$32$1 job
 * with id 0, which refreshes the store's recording tasks. A -1 or missing answer, a failure or a
 * timeout each fire RecordingCatchupTaskError instead.
 */
package com.soldatec.android.streaming.data;

import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.soldatec.android.drm.CasError;
import com.soldatec.android.streaming.SimpleCasFunctionCaller;
import com.soldatec.android.streaming.jobs.ThreadCenter;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.datatypes.RecordingCatchupTaskCreatedData;

import java.util.Objects;

import org.json.JSONObject;

public final class DataStore$32 extends SimpleCasFunctionCaller {
   public final DataStore dataStore;
   /**
    * Sent back in the created notification so listeners know which catchup item the new task
    * belongs to.
    */
   public final int catchupId;
   public final FragmentActivity activity;

   public DataStore$32(int catchupId, FragmentActivity activity, DataStore store) {
      super(CasFunction.addRecordingTask, false);
      this.dataStore = store;
      this.catchupId = catchupId;
      this.activity = activity;
   }

   @Override
   public final void onFailure(CasError error) {
      Log.e("DataStore", "Error on callCasFunction addRecordingCatchupTask: " + error.message);
      NotificationCenter.fire(NotificationType.RecordingCatchupTaskError, this, (Object) null);
   }

   @Override
   public final void onTimeout() {
      NotificationCenter.fire(NotificationType.RecordingCatchupTaskError, this, (Object) null);
   }

   @Override
   public final void processResult(JSONObject object) {
      Objects.toString(object);
      // -1 is both the fallback for a missing or non-numeric answer and the value treated as
      // failure.
      int answer = object.optInt("answer", -1);
      if (answer != -1) {
         NotificationCenter.fire(NotificationType.RecordingCatchupTaskCreated, this, new RecordingCatchupTaskCreatedData(this.catchupId));
         ThreadCenter.queueJob(new DataStore$32$1(this, 0));
      } else {
         NotificationCenter.fire(NotificationType.RecordingCatchupTaskError, this, (Object) null);
      }

   }
}
