package com.soldatec.android.streaming.data;

import android.app.Activity;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.soldatec.android.drm.SoldatecDrm;
import com.soldatec.android.streaming.PriorityCasFunctionCaller$PriorityCasFunction;
import com.soldatec.android.streaming.SimpleCasFunctionCaller;
import com.soldatec.android.streaming.activity.video.VideoFragment;
import com.soldatec.android.streaming.jobs.Job;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Utils$1;

import okhttp3.Cache$1;

/**
 * A queued job whose classId chooses what exec does with target. The target's type must match the
 * id, or the cast in exec throws.
 */
public final class DataStore$32$1 extends Job {
   public final int classId;
   public final Object target;

   /**
    * Id 0 expects a DataStore$32, ids 3 and 5 expect a DataStore$33, and id 4 expects a
    * DataStore$24.
    */
   public DataStore$32$1(SimpleCasFunctionCaller caller, int classId) {
      super(9, "getEpgStream");
      this.classId = classId;
      this.target = caller;
   }

   /**
    * Id 6 has no case of its own, so exec runs the runnable through the default branch.
    */
   public DataStore$32$1(Runnable runnable, String name) {
      super(1, 20, name, false);
      this.classId = 6;
      this.target = runnable;
   }

   public DataStore$32$1(PriorityCasFunctionCaller$PriorityCasFunction function, int priority, String name) {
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
            Utils$1 recordingHandler = DataStore.updateAdvertsHandler;
            // Ids 0, 3, 4 and 5 all refresh recording tasks; they differ only in where the store
            // and the activity come from.
            recordingStore.refreshRecordingTasks(recordingActivity);
            return;

         case 1:

            ((PriorityCasFunctionCaller$PriorityCasFunction) target).caller.onTimeout();
            return;

         case 2:

            ((VideoFragment) target).getClass();
            DataStore$32$1 job = this;
            LruCache cache = new LruCache(job);
            Log.i("CasFunctionHelper", "DRM: called checkIfLoggedIn, calling loggedIn");
            SoldatecDrm drm = SoldatecDrm.getInst();
            Cache$1 callback = new Cache$1(cache, 5);
            // The loggedIn check has a 20000 ms timeout.
            drm.callCasFunction(callback, "loggedIn", null, null, 0, 20000);
            return;

         case 3:
            DataStore$33 otherCaller = (DataStore$33) target;
            DataStore otherStore = otherCaller.dataStore;
            Activity otherActivity = otherCaller.activity;
            Utils$1 otherHandler = DataStore.updateAdvertsHandler;
            otherStore.refreshRecordingTasks(otherActivity);
            return;

         case 4:
            DataStore$24 serviceCaller = (DataStore$24) target;
            DataStore serviceStore = serviceCaller.dataStore;
            // The stored service must be a FragmentActivity for this cast to succeed.
            FragmentActivity serviceActivity = (FragmentActivity) serviceCaller.service;
            Utils$1 serviceHandler = DataStore.updateAdvertsHandler;
            serviceStore.refreshRecordingTasks(serviceActivity);
            return;

         case 5:
            DataStore$33 repeatCaller = (DataStore$33) target;
            DataStore repeatStore = repeatCaller.dataStore;
            Activity repeatActivity = repeatCaller.activity;
            Utils$1 repeatHandler = DataStore.updateAdvertsHandler;
            repeatStore.refreshRecordingTasks(repeatActivity);
            return;

         default:
            ((Runnable) target).run();
            return;
      }
   }
}
