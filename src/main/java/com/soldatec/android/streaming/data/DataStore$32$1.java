/*
 * Runs one of several deferred actions as a ThreadCenter Job: each constructor records a classId
 * and a target object, and exec casts the target back according to that id. Ids 0, 3, 4 and 5 all
 * refresh the recording tasks of the caller's store for its activity, id 1 delivers a timeout to a
 * priority request's caller, id 2 checks the login session, and id 6 runs a plain Runnable.
 */
package com.soldatec.android.streaming.data;

import android.app.Activity;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.soldatec.android.streaming.CasFunctionHelper;
import com.soldatec.android.streaming.PriorityCasFunctionCaller.PriorityCasFunction;
import com.soldatec.android.streaming.SimpleCasFunctionCaller;
import com.soldatec.android.streaming.activity.video.VideoFragment;
import com.soldatec.android.streaming.jobs.Job;

public final class DataStore$32$1 extends Job {
   /**
    * Held as Object; exec casts it according to classId, so a target whose type does not match its
    * id fails with ClassCastException.
    */
   public final int classId;
   public final Object target;

   /**
    * Id 0 expects a DataStore$32, ids 3 and 5 expect a DataStore$33, and id 4 expects a
    * ServiceKeyCaller (kind 1).
    */
   public DataStore$32$1(SimpleCasFunctionCaller caller, int classId) {
      super(9, "getEpgStream");
      this.classId = classId;
      this.target = caller;
   }

   public DataStore$32$1(Runnable runnable, String name) {
      super(1, 20, name, false);
      this.classId = 6;
      this.target = runnable;
   }

   public DataStore$32$1(PriorityCasFunction function, int priority, String name) {
      super(priority, name);
      this.classId = 1;
      this.target = function;
   }

   public DataStore$32$1(VideoFragment fragment) {
      super(2, 0, "verify session");
      this.classId = 2;
      this.target = fragment;
   }

   @Override
   public final void exec() {
      Object target = this.target;
      switch (this.classId) {
         case 0:
            DataStore$32 recordingCaller = (DataStore$32) target;
            DataStore recordingStore = recordingCaller.dataStore;
            FragmentActivity recordingActivity = recordingCaller.activity;
            AdvertsRefreshHandler recordingHandler = DataStore.updateAdvertsHandler;
            recordingStore.refreshRecordingTasks(recordingActivity);
            return;

         // Reports a priority request's timeout through that request's own caller.
         case 1:

            ((PriorityCasFunction) target).caller.onTimeout();
            return;

         case 2:

            ((VideoFragment) target).getClass();
            // The loggedIn check (20000 ms timeout) logs in again when the session is gone; the
            // outcomes other than a re-enabled licence keep their defaults.
            CasFunctionHelper.checkIfLoggedIn(() -> Log.i("CasFunctionHelper", "DRM: session verified, licence enabled again"));
            return;

         case 3:
            DataStore$33 otherCaller = (DataStore$33) target;
            DataStore otherStore = otherCaller.this$0;
            Activity otherActivity = otherCaller.val$activity;
            AdvertsRefreshHandler otherHandler = DataStore.updateAdvertsHandler;
            otherStore.refreshRecordingTasks(otherActivity);
            return;

         case 4:
            ServiceKeyCaller serviceCaller = (ServiceKeyCaller) target;
            DataStore serviceStore = serviceCaller.store;
            // The service field is cast to FragmentActivity, so a kind-1 ServiceKeyCaller must
            // hold one.
            FragmentActivity serviceActivity = (FragmentActivity) serviceCaller.service;
            AdvertsRefreshHandler serviceHandler = DataStore.updateAdvertsHandler;
            serviceStore.refreshRecordingTasks(serviceActivity);
            return;

         case 5:
            DataStore$33 repeatCaller = (DataStore$33) target;
            DataStore repeatStore = repeatCaller.this$0;
            Activity repeatActivity = repeatCaller.val$activity;
            AdvertsRefreshHandler repeatHandler = DataStore.updateAdvertsHandler;
            repeatStore.refreshRecordingTasks(repeatActivity);
            return;

         // Only the Runnable constructor sets id 6, which ends up here.
         default:
            ((Runnable) target).run();
            return;
      }
   }
}
