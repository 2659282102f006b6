package com.google.android.gms.cast;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.provider.FontRequestWorker$1;
import androidx.core.provider.FontRequestWorker$2;
import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsAnimationCompat$Impl21;
import androidx.fragment.app.FragmentActivity;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.viewpager.widget.ViewPager$4;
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

import com.bromteck.lotos.plus.android.streaming.R;
import com.bumptech.glide.module.ManifestParser;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.cast.internal.zzx;
import com.google.android.gms.internal.ads.zzbym;
import com.soldatec.android.streaming.activity.actions.ActionListFragment;
import com.soldatec.android.streaming.activity.info.AppInfoFragment;
import com.soldatec.android.streaming.activity.info.CatchupGroupInfoFragment;
import com.soldatec.android.streaming.activity.info.CatchupInfoFragment;
import com.soldatec.android.streaming.activity.info.ServiceInfoFragment;
import com.soldatec.android.streaming.activity.info.TextInfoFragment;
import com.soldatec.android.streaming.activity.info.VodInfoFragment;
import com.soldatec.android.streaming.data.App;
import com.soldatec.android.streaming.data.Catchup;
import com.soldatec.android.streaming.data.CatchupGroup;
import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.data.DynamicRowInfo;
import com.soldatec.android.streaming.data.EpgEvents;
import com.soldatec.android.streaming.data.ILiveVideo;
import com.soldatec.android.streaming.data.Video;
import com.soldatec.android.streaming.data.source.local.EpgDatabase_Impl;
import com.soldatec.android.streaming.dialog.AutoStopDialog;
import com.soldatec.android.streaming.dialog.AutoStopDialog$AutoCloseThread;
import com.soldatec.android.streaming.util.AppExecutors;
import com.squareup.picasso.LruCache;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import kotlinx.coroutines.internal.LimitedDispatcher$Worker;

import retrofit2.Platform$Android$MainThreadExecutor;

/**
 * Each instance runs one task chosen by $r8$classId. The fields zza, zzb and zzc hold that task's
 * inputs, and their types depend on the id, so a field must be set to exactly the type its case
 * casts to.
 */
public final class zzbn implements Runnable {
    public final int $r8$classId;
    public Object zza;
    public Object zzb;
    public Object zzc;

    /**
     * Stores the arguments in order: the first goes to zza, the second to zzb, the third to zzc.
     */
    public zzbn(Object object, Object object2, Object object3, int n, boolean bl) {
        this.$r8$classId = n;
        this.zza = object;
        this.zzb = object2;
        this.zzc = object3;
    }

    /**
     * The list is copied, so later changes to the caller's list do not change which rows are
     * removed. The thread runs this runnable but is not started here; join() waits on it.
     */
    public zzbn(ArrayList dynamicRows, ActionListFragment action) {
        this.$r8$classId = 11;
        this.zzb = null;
        this.zzc = null;
        this.zza = new ArrayList<DynamicRowInfo>(dynamicRows);
        this.zzb = new Thread(this, "RemoveDynRowRunnable");
        this.zzc = action;
    }

    /**
     * Arguments are rotated: the first goes to zzc, the second to zza and the third to zzb.
     * Callers must order arguments to match the casts in run().
     */
    public zzbn(Object object, Object object2, Object object3, int n) {
        this.$r8$classId = n;
        this.zzc = object;
        this.zza = object2;
        this.zzb = object3;
    }

    /**
     * All fields stay null; they must be assigned before run() for any case that reads them.
     */
    public zzbn(int n) {
        this.$r8$classId = n;
    }

    public zzbn(ViewPager$4 pager, String searchText, LruCache cache) {
        this.$r8$classId = 21;
        this.zzc = pager;
        this.zzb = searchText;
        this.zza = cache;
    }

    public zzbn(FrameLayout infoLayout, TextInfoFragment textInfo, String text) {
        this.$r8$classId = 17;
        this.zza = infoLayout;
        this.zzc = textInfo;
        this.zzb = text;
    }

    /**
     * Id 2 needs the view in zza, the callback in zzb and the animator in zzc.
     */
    public zzbn(View view, WindowInsetsAnimationCompat animation, OperationImpl callback, ValueAnimator animator) {
        this.$r8$classId = 2;
        this.zza = view;
        this.zzb = callback;
        this.zzc = animator;
    }

    /**
     * Waits for the remove thread to finish. If the thread is null, or the wait is interrupted, it
     * logs and returns without waiting any further.
     */
    public void join() {
        Thread thread = (Thread) this.zzb;
        if (thread == null) {
            Log.e((String)"RemoveDynRowRunnable", (String)"'Remove' thread is null");
        } else {
            try {
                thread.join();
            }
            catch (InterruptedException e) {
                Log.e((String)"RemoveDynRowRunnable", (String)("Exception when joining 'remove thread': " + e.getMessage()));
            }
        }
    }

    @Override
    public final void run() {
        // Any id without its own case lands here and runs the auto-close countdown.
        switch (this.$r8$classId) {
            default: {
                AutoStopDialog$AutoCloseThread closeThread = (AutoStopDialog$AutoCloseThread) this.zzc;
                int counter = closeThread.counter;
                AutoStopDialog dialog = (AutoStopDialog) this.zza;
                // Each run lowers the counter by one and shows the new value. For example, a
                // counter of 3 shows "2", then "1", then "0", and the fourth run closes the
                // dialog.
                if (counter > 0) {
                    closeThread.counter = counter - 1;
                    dialog.tvWarning.setText(String.format(((FragmentActivity) this.zzb).getResources()
                            .getString(R.string.video_playback_will_stop_in), Integer.toString(closeThread.counter)));
                } else {
                    AutoStopDialog._$$Nest$mcloseDialog(dialog, 0);
                }
                return;
            }
            case 0: {
                // Only the lookup holds the callbacks map's lock; the callback itself runs after
                // the lock is released.
                zzbq owner = (zzbq) this.zza;
                HashMap callbacks = owner.zza.zze;
                String namespace = (String) this.zzb;
                Cast$MessageReceivedCallback callback;
                synchronized (callbacks) {
                    callback = (Cast$MessageReceivedCallback) owner.zza.zze.get(namespace);
                }
                if (callback != null) {
                    String message = (String) this.zzc;
                    CastDevice castDevice = owner.zza.zzw;
                    ((RemoteMediaClient) callback).onMessageReceived(message);
                } else {
                    // Messages for a namespace with no registered callback are dropped with only a
                    // debug log.
                    zzbr.zzg.d("Discarded message for unknown namespace '%s'", namespace);
                }
                return;
            }
            case 1: {
                // Any exception from call() is delivered as a null result. The reply is posted to
                // the handler, so it runs on that handler's thread.
                Object result = null;
                try {
                    result = ((FontRequestWorker$1) this.zza).call();
                } catch (Exception e) {
                    // a failed call is delivered as a null result
                }
                FontRequestWorker$2 reply = (FontRequestWorker$2) this.zzb;
                com.google.android.gms.ads.zza delivery = new com.google.android.gms.ads.zza(reply, 5, result);
                ((Handler) this.zzc).post(delivery);
                return;
            }
            case 2: {
                OperationImpl callback = (OperationImpl) this.zzb;
                WindowInsetsAnimationCompat$Impl21.dispatchOnStart((View) this.zza, callback);
                ((ValueAnimator) this.zzc).start();
                return;
            }
            case 3: {
                SettableFuture settableFuture = (SettableFuture)this.zzc;
                Processor processor = (Processor)this.zza;
                String string = (String)this.zzb;
                // If the future cannot be read, the processor is told the result is true.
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
                    // Blocks until the first future completes before starting the worker. Any
                    // throwable, including one from startWork(), fails settableFuture2 instead of
                    // escaping.
                    settableFuture.get();
                    Logger$LogcatLogger.get().debug(WorkerWrapper.TAG, String.format("Starting work for %s", workerWrapper.mWorkSpec.workerClassName));
                    workerWrapper.mInnerFuture = workerWrapper.mWorker.startWork();
                    settableFuture2.setFuture(workerWrapper.mInnerFuture);
                    return;
                }
                catch (Throwable throwable) {
                    settableFuture2.setException(throwable);
                }
                return;
            }
            case 5: {
                WorkerWrapper workerWrapper = (WorkerWrapper)this.zzc;
                String string = (String)this.zzb;
                SettableFuture settableFuture = (SettableFuture)this.zza;
                try {
                    // A null result is logged as a failure and mResult is left unchanged.
                    // Cancellation and exceptions are logged only; onWorkFinished() runs in every
                    // path, including these early returns.
                    ListenableWorker$Result result = (ListenableWorker$Result)settableFuture.get();
                    if (result == null) {
                        Logger$LogcatLogger.get().error(WorkerWrapper.TAG, String.format("%s returned a null result. Treating it as a failure.", workerWrapper.mWorkSpec.workerClassName));
                        return;
                    }
                    Logger$LogcatLogger.get().debug(WorkerWrapper.TAG, String.format("%s returned a %s result.", new Object[]{workerWrapper.mWorkSpec.workerClassName, result}));
                    workerWrapper.mResult = result;
                    return;
                }
                catch (CancellationException cancellationException) {
                    Logger$LogcatLogger.get().info(WorkerWrapper.TAG, String.format("%s was cancelled", new Object[]{string}), (Throwable)cancellationException);
                    return;
                }
                catch (InterruptedException | ExecutionException throwable) {
                    Logger$LogcatLogger.get().error(WorkerWrapper.TAG, String.format("%s failed because it threw an exception/error", new Object[]{string}), (Throwable)throwable);
                    return;
                }
                finally {
                    workerWrapper.onWorkFinished();
                }
            }
            case 6: {
                Intent intent = (Intent)this.zza;
                Context context = (Context)this.zzb;
                // finish() sits in finally so the broadcast is always completed, even if enabling
                // a component throws. A missing extra reads as false and disables that proxy.
                final BroadcastReceiver.PendingResult pendingResult = (BroadcastReceiver.PendingResult)this.zzc;
                try {
                    boolean bl = intent.getBooleanExtra("KEY_BATTERY_NOT_LOW_PROXY_ENABLED", false);
                    boolean bl2 = intent.getBooleanExtra("KEY_BATTERY_CHARGING_PROXY_ENABLED", false);
                    boolean bl3 = intent.getBooleanExtra("KEY_STORAGE_NOT_LOW_PROXY_ENABLED", false);
                    boolean bl4 = intent.getBooleanExtra("KEY_NETWORK_STATE_PROXY_ENABLED", false);
                    Logger$LogcatLogger.get().debug(ConstraintProxyUpdateReceiver.TAG, String.format("Updating proxies: BatteryNotLowProxy enabled (%s), BatteryChargingProxy enabled (%s), StorageNotLowProxy (%s), NetworkStateProxy enabled (%s)", new Object[]{bl, bl2, bl3, bl4}));
                    PackageManagerHelper.setComponentEnabled(context, ConstraintProxy$BatteryNotLowProxy.class, bl);
                    PackageManagerHelper.setComponentEnabled(context, ConstraintProxy$BatteryChargingProxy.class, bl2);
                    PackageManagerHelper.setComponentEnabled(context, ConstraintProxy$StorageNotLowProxy.class, bl3);
                    PackageManagerHelper.setComponentEnabled(context, ConstraintProxy$NetworkStateProxy.class, bl4);
                    return;
                }
                finally {
                    pendingResult.finish();
                }
            }
            case 7: {
                WorkDatabase workDatabase = (WorkDatabase)this.zza;
                String string = (String)this.zzb;
                SystemForegroundDispatcher systemForegroundDispatcher = (SystemForegroundDispatcher)this.zzc;
                WorkSpec workSpec = workDatabase.workSpecDao().getWorkSpec(string);
                // Unknown ids and specs without constraints are ignored. The map, the tracked set
                // and the tracker are updated together under mLock, so they always agree.
                if (workSpec != null && workSpec.hasConstraints()) {
                    Object object = systemForegroundDispatcher.mLock;
                    synchronized (object) {
                        systemForegroundDispatcher.mWorkSpecById.put(string, workSpec);
                        systemForegroundDispatcher.mTrackedWorkSpecs.add(workSpec);
                        systemForegroundDispatcher = (SystemForegroundDispatcher)this.zzc;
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
                workManagerImpl.mProcessor.startWork(runtimeExtras, string);
                return;
            }
            case 9: {
                new zzbym((Context)this.zza, 0, ((AdRequest)this.zzb).zza).zzb((zzbh)this.zzc);
                return;
            }
            case 10: {
                zzx castClient = (zzx)this.zza;
                Cast$MessageReceivedCallback messageReceivedCallback;
                synchronized (castClient.zzk) {
                    messageReceivedCallback = (Cast$MessageReceivedCallback)castClient.zzk.get((String)this.zzb);
                }
                if (messageReceivedCallback == null) {
                    Object[] args = new Object[]{(String)this.zzb};
                    zzx.zze.d("Discarded message for unknown namespace '%s'", args);
                    return;
                }
                ((RemoteMediaClient)messageReceivedCallback).onMessageReceived((String)this.zzc);
                return;
            }
            case 11: {
                ActionListFragment action = (ActionListFragment) this.zzc;
                int count = 0;
                ArrayList<DynamicRowInfo> dynamicRowInfo = (ArrayList<DynamicRowInfo>) this.zza;
                // With a null fragment nothing is removed. Otherwise each row loses both its view
                // and its handler, and the count is logged.
                if (action != null) {
                    for (DynamicRowInfo dynamicRowInfo2 : dynamicRowInfo) {
                        //Remove View
                        action.actionListLayout.removeView(dynamicRowInfo2.m_view);
                        action.rowHandlers.remove(dynamicRowInfo2.m_handler);
                        ++count;
                    }
                    Log.d("RemoveDynRowRunnable", "Removed " + count + " dynamic VOD rows");
                }
                return;
            }
            case 12: {
                // Refreshes only while the view is on screen.
                if (!((View) this.zza).isShown()) {
                    return;
                }
                App origApp = (App) this.zzb;
                AppInfoFragment appInfo = (AppInfoFragment) this.zzc;

                DataStore dataStore = DataStore.getInst();
                long appId = origApp.appId;
                // The map is keyed by int, so appId is narrowed. Ids outside int range wrap; for
                // example, 4294967297 becomes 1.
                int n = (int) appId;

                App app = (App) dataStore.appMap.get(n);
                if (app != null) {
                    // Shows the store's current copy of the app. If the store has no entry, the
                    // fragment keeps what it already shows.
                    appInfo.setApp(app);
                    return;
                }
                return;
            }
            case 13: {
                CatchupGroup catchupGroup2;
                CatchupGroupInfoFragment catchupInfo = (CatchupGroupInfoFragment) this.zzc;
                View view = catchupInfo.mView;
                if (!view.isShown()) {
                    return;
                }
                catchupGroup2 = (CatchupGroup) this.zza;
                DataStore dataStore = DataStore.getInst();
                // The group is looked up by epgStreamId. zzb is passed through unchanged as the
                // Integer argument.
                CatchupGroup parentCu = dataStore.getCatchupGroup(catchupGroup2.epgStreamId);
                if (parentCu != null) {
                    catchupInfo.setCatchupGroup(parentCu, (Integer) this.zzb);
                    return;
                }
                return;
            }
            case 14: {
                CatchupInfoFragment catchupInfoFragment = (CatchupInfoFragment) this.zzc;
                View view = catchupInfoFragment.mView;
                if (!view.isShown()) {
                    return;
                }
                CatchupGroup catchupGroup = (CatchupGroup) this.zza;
                DataStore dataStore = DataStore.getInst();
                CatchupGroup parentGroup = dataStore.getCatchupGroup(catchupGroup.epgStreamId);
                if (parentGroup != null) {
                    // The parent group is only checked for existence; the catchup in zzb, not the
                    // group, is what gets shown.
                    catchupInfoFragment.setCatchup((Catchup) this.zzb);
                    return;
                }
                return;
            }
            case 15: {
                FrameLayout infoLayout = (FrameLayout) this.zza;
                // Cases 15 to 20 show the layout and then fill the fragment. All take the fragment
                // from zzb and the content from zzc, except 17, which swaps them.
                infoLayout.setVisibility(View.VISIBLE);
                ServiceInfoFragment serviceInfo = (ServiceInfoFragment) this.zzb;
                serviceInfo.setStreamOrService((ILiveVideo) this.zzc);
                return;
            }
            case 16: {
                FrameLayout infoLayout = (FrameLayout) this.zza;
                infoLayout.setVisibility(View.VISIBLE);
                AppInfoFragment appInfo = (AppInfoFragment) this.zzb;
                appInfo.setApp((App) this.zzc);
                return;
            }
            case 17: {
                FrameLayout infoLayout = (FrameLayout) this.zza;
                infoLayout.setVisibility(View.VISIBLE);
                TextInfoFragment textInfo = (TextInfoFragment) this.zzc;
                textInfo.tvText.setText((String) this.zzb);
                return;
            }
            case 18: {
                FrameLayout infoLayout = (FrameLayout) this.zza;
                infoLayout.setVisibility(View.VISIBLE);
                VodInfoFragment vodInfo = (VodInfoFragment) this.zzb;
                vodInfo.setVideo((Video) this.zzc);
                return;
            }
            case 19: {
                FrameLayout infoLayout = (FrameLayout) this.zza;
                infoLayout.setVisibility(View.VISIBLE);
                CatchupInfoFragment catchupInfo = (CatchupInfoFragment) this.zzb;
                catchupInfo.setCatchup((Catchup) this.zzc);
                return;
            }
            case 20: {
                FrameLayout infoLayout = (FrameLayout) this.zza;
                infoLayout.setVisibility(View.VISIBLE);
                CatchupGroupInfoFragment catchupInfo = (CatchupGroupInfoFragment) this.zzb;
                // No Integer is passed for this group.
                catchupInfo.setCatchupGroup((CatchupGroup) this.zzc, null);
                return;
            }
            case 21: {
                ViewPager$4 pager = (ViewPager$4) this.zzc;
                String string = (String) this.zzb;

                //Search events whose title starts with the given text, then hand the results to the main thread executor
                OperationImpl mDb = (OperationImpl) pager.mTempRect;
                // Prefix match: "news" becomes "news%". A null text becomes the literal "null%",
                // and any % or _ in the text acts as a LIKE wildcard.
                String durl = string + "%";
                RoomSQLiteQuery acquire;
                acquire = RoomSQLiteQuery.acquire(1, "SELECT * FROM epgEvents WHERE title LIKE ? ORDER BY title");
                if (durl == null) {
                    acquire.bindNull(1);
                } else {
                    acquire.bindString(1, durl);
                }
                RoomDatabase roomDatabase = (EpgDatabase_Impl) mDb.mOperationState;
                roomDatabase.assertNotSuspendingTransaction();
                Cursor query = roomDatabase.query(acquire, null);
                ArrayList arrayList;
                try {
                    // Columns are found by name, so column order in SELECT * does not matter. A
                    // missing column throws.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "eventId");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "title");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "epgStreamId");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "serviceId");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "start");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "validUntil");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "end");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "durationMin");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "catchupId");
                    int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "parentalControl");
                    int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "parentalRating");
                    int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "orgNetId");
                    int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "tsId");
                    int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "recorded");
                    int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query, "imgUrl");
                    arrayList = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        int i2 = query.getInt(columnIndexOrThrow);
                        String string2 = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                        int i3 = query.getInt(columnIndexOrThrow3);
                        int i4 = query.getInt(columnIndexOrThrow4);
                        // NULL start or end values reach toDate() as null rather than 0.
                        Date fromTimestamp = ManifestParser.toDate(query.isNull(columnIndexOrThrow5) ? null : Long.valueOf(query.getLong(columnIndexOrThrow5)));
                        Date fromTimestamp2 = ManifestParser.toDate(query.isNull(columnIndexOrThrow7) ? null : Long.valueOf(query.getLong(columnIndexOrThrow7)));
                        int i5 = query.getInt(columnIndexOrThrow8);
                        int i6 = query.getInt(columnIndexOrThrow9);
                        // Integer flags read as true for any nonzero value.
                        boolean z = query.getInt(columnIndexOrThrow10) != 0;
                        int i7 = query.getInt(columnIndexOrThrow11);
                        int i8 = query.getInt(columnIndexOrThrow12);
                        int i9 = query.getInt(columnIndexOrThrow13);
                        boolean z2;
                        if (query.getInt(columnIndexOrThrow14) != 0) {
                            z2 = true;
                        } else {
                            z2 = false;
                        }
                        String string3 = query.isNull(columnIndexOrThrow15) ? null : query.getString(columnIndexOrThrow15);
                        EpgEvents epgEvents = new EpgEvents(string2, i3, i4, i2, fromTimestamp, fromTimestamp2, i5, i6, z, i7, i8, i9, z2, string3);
                        // validUntil is not a constructor argument, so it is set after the event
                        // is built.
                        epgEvents.mValidUntil = query.getLong(columnIndexOrThrow6);
                        arrayList.add(epgEvents);
                    }
                } catch (Throwable th) {
                    query.close();
                    acquire.release();
                    throw th;
                }
                query.close();
                acquire.release();
                List<EpgEvents> re = (List<EpgEvents>) arrayList;

                //define the post operation for Main Thread
                //- Which is handled by AppExecutors!
                Platform$Android$MainThreadExecutor mte = (Platform$Android$MainThreadExecutor) ((AppExecutors) pager.this$0).mainThread;
                // Only the delivery runs on the main thread; the query above runs on whichever
                // thread calls run().
                mte.execute(new LimitedDispatcher$Worker(this, 8, re));
                return;
            }
        }
    }
}
