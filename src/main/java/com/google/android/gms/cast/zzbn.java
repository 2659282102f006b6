/*
 * Runs one of eleven unrelated background tasks on whatever thread executes it, choosing the task
 * by $r8$classId in a single switch. Two tasks route an incoming cast message to the callback
 * registered for its namespace. The others run a font request and post its result to a handler,
 * start a window insets animation, make one ads call, and drive WorkManager steps: reporting an
 * execution result to the Processor, starting or finishing a worker, toggling constraint proxy
 * receivers, tracking a foreground work spec and starting work. Callers pick the constructor whose
 * argument order matches the fields the chosen case reads, then hand the instance to an executor
 * or handler. An id outside 0 to 10 makes run do nothing.
 */
package com.google.android.gms.cast;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.core.provider.FontRequestWorker$1;
import androidx.core.provider.FontRequestWorker$2;
import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsAnimationCompat$Impl21;
import androidx.work.ListenableWorker$Result;
import androidx.work.Logger$LogcatLogger;
import androidx.work.impl.OperationImpl;
import androidx.work.impl.Processor;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkerWrapper;
import androidx.work.impl.background.systemalarm.ConstraintProxy$BatteryChargingProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxy$BatteryNotLowProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxy$NetworkStateProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxy$StorageNotLowProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxyUpdateReceiver;
import androidx.work.impl.foreground.SystemForegroundDispatcher;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.PackageManagerHelper;
import androidx.work.impl.utils.futures.SettableFuture;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.cast.internal.zzx;
import com.google.android.gms.internal.ads.zzbym;

import java.util.HashMap;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;



/**
 * Left out of the build: the library tasks (cast messages, FontRequestWorker reply, window insets
 * animation, WorkManager, ads, cast client) of an R8-merged Runnable. The real libraries ship
 * these classes. The app's tasks that were merged in are own classes now: InfoPanelRunnable
 * (activity/info), EpgTitleSearchRunnable (data/source/local), AutoStopCountdownRunnable (dialog)
 * and RemoveDynRowRunnable.
 *
 * Each instance runs one task chosen by $r8$classId. The fields zza, zzb and zzc hold that task's
 * inputs, and their types depend on the id, so a field must be set to exactly the type its case
 * casts to.
 */
public final class zzbn implements Runnable {
    /**
     * Selects the switch branch in run; it is final, so an instance always performs the same task.
     */
    public final int $r8$classId;
    public Object zza;
    public Object zzb;
    public Object zzc;

    /**
     * Stores the arguments in order as zza, zzb and zzc; the boolean is neither stored nor read.
     */
    public zzbn(Object object, Object object2, Object object3, int n, boolean bl) {
        this.$r8$classId = n;
        this.zza = object;
        this.zzb = object2;
        this.zzc = object3;
    }

    /**
     * Rotates its arguments: the first goes to zzc, the second to zza and the third to zzb. A case
     * 5 caller would therefore pass (workerWrapper, future, name).
     */
    public zzbn(Object object, Object object2, Object object3, int n) {
        this.$r8$classId = n;
        this.zzc = object;
        this.zza = object2;
        this.zzb = object3;
    }

    /**
     * Leaves all three fields null; they must be assigned, with the types the chosen case casts
     * to, before run is called.
     */
    public zzbn(int n) {
        this.$r8$classId = n;
    }

    /**
     * Fixes the id at 2 and fills the fields case 2 reads: the view in zza, the callback in zzb
     * and the animator in zzc.
     */
    public zzbn(View view, WindowInsetsAnimationCompat animation, OperationImpl callback, ValueAnimator animator) {
        this.$r8$classId = 2;
        this.zza = view;
        this.zzb = callback;
        this.zzc = animator;
    }

    @Override
    public final void run() {
        switch (this.$r8$classId) {
            case 0: {
                zzbq owner = (zzbq) this.zza;
                HashMap callbacks = owner.zza.zze;
                String namespace = (String) this.zzb;
                Cast$MessageReceivedCallback callback;
                // The callback map is locked only for the lookup; the callback runs after the lock
                // is released, so a slow callback does not hold the map lock.
                synchronized (callbacks) {
                    callback = (Cast$MessageReceivedCallback) owner.zza.zze.get(namespace);
                }
                if (callback != null) {
                    String message = (String) this.zzc;
                    CastDevice castDevice = owner.zza.zzw;
                    ((RemoteMediaClient) callback).onMessageReceived(message);
                } else {
                    // A namespace with no registered callback is logged and its message dropped.
                    zzbr.zzg.d("Discarded message for unknown namespace '%s'", namespace);
                }
                return;
            }
            case 1: {
                Object result = null;
                try {
                    result = ((FontRequestWorker$1) this.zza).call();
                } catch (Exception e) {
                    // a failed call is delivered as a null result
                }
                FontRequestWorker$2 reply = (FontRequestWorker$2) this.zzb;
                // Posting the reply to the handler makes the delivery happen on the handler's
                // thread rather than on this one.
                com.google.android.gms.ads.zza delivery = new com.google.android.gms.ads.zza(reply, 5, result);
                ((Handler) this.zzc).post(delivery);
                return;
            }
            case 2: {
                OperationImpl callback = (OperationImpl) this.zzb;
                // The start is dispatched to the callback first and the animator is started after
                // it, keeping that order.
                WindowInsetsAnimationCompat$Impl21.dispatchOnStart((View) this.zza, callback);
                ((ValueAnimator) this.zzc).start();
                return;
            }
            case 3: {
                SettableFuture settableFuture = (SettableFuture)this.zzc;
                Processor processor = (Processor)this.zza;
                String string = (String)this.zzb;
                // Defaults to true: if get is interrupted or the future failed, onExecuted still
                // runs, with true. For example, an ExecutionException leaves bl true and calls
                // onExecuted(id, true).
                boolean bl = true;
                try {
                    bl = (Boolean)settableFuture.get();
                }
                catch (InterruptedException | ExecutionException exception) {
                    // keep the default result
                }
                processor.onExecuted(string, bl);
                return;
            }
            case 4: {
                WorkerWrapper workerWrapper = (WorkerWrapper)this.zzc;
                SettableFuture settableFuture = (SettableFuture)this.zza;
                SettableFuture settableFuture2 = (SettableFuture)this.zzb;
                try {
                    // Blocks until the prerequisite future completes; if it failed, get throws and
                    // the catch forwards that to settableFuture2 without starting the worker.
                    settableFuture.get();
                    Logger$LogcatLogger.get().debug(WorkerWrapper.TAG, String.format("Starting work for %s", workerWrapper.mWorkSpec.workerClassName));
                    workerWrapper.mInnerFuture = workerWrapper.mWorker.startWork();
                    // Chains settableFuture2 to the worker's own future, so it completes when
                    // startWork's future does.
                    settableFuture2.setFuture(workerWrapper.mInnerFuture);
                    return;
                }
                catch (Throwable throwable) {
                    // Any throwable, including one from startWork itself, fails settableFuture2
                    // instead of escaping run.
                    settableFuture2.setException(throwable);
                }
                return;
            }
            case 5: {
                WorkerWrapper workerWrapper = (WorkerWrapper)this.zzc;
                String string = (String)this.zzb;
                SettableFuture settableFuture = (SettableFuture)this.zza;
                try {
                    ListenableWorker$Result result = (ListenableWorker$Result)settableFuture.get();
                    // A null result is logged as a failure, but mResult is left as it was.
                    if (result == null) {
                        Logger$LogcatLogger.get().error(WorkerWrapper.TAG, String.format("%s returned a null result. Treating it as a failure.", workerWrapper.mWorkSpec.workerClassName));
                        return;
                    }
                    Logger$LogcatLogger.get().debug(WorkerWrapper.TAG, String.format("%s returned a %s result.", new Object[]{workerWrapper.mWorkSpec.workerClassName, result}));
                    // Only a non-null result is stored in mResult.
                    workerWrapper.mResult = result;
                    return;
                }
                catch (CancellationException cancellationException) {
                    // Cancellation is logged at info level and other failures at error level; none
                    // of them set mResult.
                    Logger$LogcatLogger.get().info(WorkerWrapper.TAG, String.format("%s was cancelled", new Object[]{string}), (Throwable)cancellationException);
                    return;
                }
                catch (InterruptedException | ExecutionException throwable) {
                    Logger$LogcatLogger.get().error(WorkerWrapper.TAG, String.format("%s failed because it threw an exception/error", new Object[]{string}), (Throwable)throwable);
                    return;
                }
                finally {
                    // Runs on every path, including the early returns and the caught exceptions,
                    // so each run ends with onWorkFinished whether or not a result was stored.
                    workerWrapper.onWorkFinished();
                }
            }
            case 6: {
                Intent intent = (Intent)this.zza;
                Context context = (Context)this.zzb;
                final BroadcastReceiver.PendingResult pendingResult = (BroadcastReceiver.PendingResult)this.zzc;
                try {
                    // Each flag defaults to false when the extra is missing, so an intent with no
                    // extras disables all four proxy receivers.
                    boolean bl = intent.getBooleanExtra("KEY_BATTERY_NOT_LOW_PROXY_ENABLED", false);
                    boolean bl2 = intent.getBooleanExtra("KEY_BATTERY_CHARGING_PROXY_ENABLED", false);
                    boolean bl3 = intent.getBooleanExtra("KEY_STORAGE_NOT_LOW_PROXY_ENABLED", false);
                    boolean bl4 = intent.getBooleanExtra("KEY_NETWORK_STATE_PROXY_ENABLED", false);
                    Logger$LogcatLogger.get().debug(ConstraintProxyUpdateReceiver.TAG, String.format("Updating proxies: BatteryNotLowProxy enabled (%s), BatteryChargingProxy enabled (%s), StorageNotLowProxy (%s), NetworkStateProxy enabled (%s)", new Object[]{bl, bl2, bl3, bl4}));
                    // Each call turns one proxy receiver component on or off through the package
                    // manager, independent of the other three.
                    PackageManagerHelper.setComponentEnabled(context, ConstraintProxy$BatteryNotLowProxy.class, bl);
                    PackageManagerHelper.setComponentEnabled(context, ConstraintProxy$BatteryChargingProxy.class, bl2);
                    PackageManagerHelper.setComponentEnabled(context, ConstraintProxy$StorageNotLowProxy.class, bl3);
                    PackageManagerHelper.setComponentEnabled(context, ConstraintProxy$NetworkStateProxy.class, bl4);
                    return;
                }
                finally {
                    // finish releases the broadcast held open by goAsync; because it sits in
                    // finally, it runs even if a package manager call throws.
                    pendingResult.finish();
                }
            }
            case 7: {
                WorkDatabase workDatabase = (WorkDatabase)this.zza;
                String string = (String)this.zzb;
                SystemForegroundDispatcher systemForegroundDispatcher = (SystemForegroundDispatcher)this.zzc;
                // Looks up the spec by id; an unknown id gives null and nothing is tracked.
                WorkSpec workSpec = workDatabase.workSpecDao().getWorkSpec(string);
                // Only a work spec that has constraints is added to the tracked set.
                if (workSpec != null && workSpec.hasConstraints()) {
                    Object object = systemForegroundDispatcher.mLock;
                    // The map, the list and the tracker are updated together under mLock, so other
                    // holders of that lock never see the spec in one but not the others.
                    synchronized (object) {
                        systemForegroundDispatcher.mWorkSpecById.put(string, workSpec);
                        systemForegroundDispatcher.mTrackedWorkSpecs.add(workSpec);
                        systemForegroundDispatcher = (SystemForegroundDispatcher)this.zzc;
                        // replace hands the tracker the whole current list, so it follows every
                        // tracked spec, not just the new one.
                        systemForegroundDispatcher.mConstraintsTracker.replace(systemForegroundDispatcher.mTrackedWorkSpecs);
                    }
                    return;
                }
                return;
            }
            case 8: {
                WorkManagerImpl workManagerImpl = (WorkManagerImpl)this.zza;
                String string = (String)this.zzb;
                zzaw runtimeExtras = (zzaw)this.zzc;
                // Passes the runtime extras before the work id, the order startWork takes them in.
                workManagerImpl.mProcessor.startWork(runtimeExtras, string);
                return;
            }
            case 9: {
                // zzb must hold an AdRequest and zzc a zzbh; the context in zza is passed straight
                // through.
                new zzbym((Context)this.zza, 0, ((AdRequest)this.zzb).zza).zzb((zzbh)this.zzc);
                return;
            }
            case 10: {
                zzx castClient = (zzx)this.zza;
                Cast$MessageReceivedCallback messageReceivedCallback;
                // Same lookup as case 0, but on the cast client's zzk map, locked only while
                // reading; the callback is called outside the lock.
                synchronized (castClient.zzk) {
                    messageReceivedCallback = (Cast$MessageReceivedCallback)castClient.zzk.get((String)this.zzb);
                }
                // Unknown namespaces are logged through zzx.zze and the message is dropped.
                if (messageReceivedCallback == null) {
                    Object[] args = new Object[]{(String)this.zzb};
                    zzx.zze.d("Discarded message for unknown namespace '%s'", args);
                    return;
                }
                ((RemoteMediaClient)messageReceivedCallback).onMessageReceived((String)this.zzc);
                return;
            }
        }
    }
}
