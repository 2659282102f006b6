/*
 * Routes notifications that carry no payload to one MainActivity. The int fixed at construction
 * selects a single handler, and each handler reads or updates fields of the activity and of the
 * DataStore singleton. Work that touches views is posted through runOnUiThread as a
 * MainActivityRunnable or MainActivityPayloadRunnable, and slower work goes to
 * ThreadCenter.queueJob, so the callback can be fired from any thread. Several handlers check
 * mIsStateAlreadySaved or isFinishing before posting UI work. Two handlers keep hasVodContent,
 * hasCatchupContent and hasHomeContent in step, and the home flag is derived from the other two.
 */
package com.soldatec.android.streaming.activity;

import android.content.SharedPreferences;
import android.util.Log;

import com.soldatec.android.streaming.data.PreferencesHelper;
import com.soldatec.android.drm.SoldatecDrm;
import com.soldatec.android.streaming.MainApplication;
import com.soldatec.android.streaming.data.AbstractData;
import com.soldatec.android.streaming.data.CatchupGroup;
import com.soldatec.android.streaming.data.ClientConfig;
import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.data.DataStore$8;
import com.soldatec.android.streaming.data.PreferenceClearJob;
import com.soldatec.android.streaming.data.Subscriber;
import com.soldatec.android.streaming.helpers.LogHelper;
import com.soldatec.android.streaming.jobs.ThreadCenter;
import com.soldatec.android.streaming.notifications.INotificationNoDataCallback;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

import java.util.ArrayList;
import java.util.Iterator;

import android.app.PictureInPictureParams;

/**
 * Callback bound to one MainActivity. The classId chosen at construction decides which branch
 * runs on every notification, and any id above 27 falls to the default branch.
 */
public final /* synthetic */ class MainActivity$$ExternalSyntheticLambda15 implements INotificationNoDataCallback {
    /**
     * Final and set only in the constructor, so one instance runs the same branch on every
     * notification.
     */
    public final /* synthetic */ int classId;
    public final /* synthetic */ MainActivity f$0;

    /**
     * Nothing checks the range of the int, so negative values also reach the default handler, just
     * as values above 27 do.
     */
    public /* synthetic */ MainActivity$$ExternalSyntheticLambda15(MainActivity mainActivity, int i) {

        this.classId = i;
        this.f$0 = mainActivity;
    }

    @Override
    public final void onNotification(Object obj) {
        // Each case ends in its own return, so no case falls through into the next.
        switch (this.classId) {
            case 0: {
                MainActivity mainActivity = this.f$0;
                // getClass() is called only for its side effect: it throws NullPointerException at
                // once if the activity reference is null.
                mainActivity.getClass();
                Log.i("MainActivity", "onRefreshClicked");
                // A refresh is refused until SoldatecDrm is initialized, and the UI is told
                // instead. After that, data is refreshed only once m_apk_initialized is set;
                // before then the click is only logged.
                if (!SoldatecDrm.getInst().isInitialized()) {
                    Log.i("MainActivity", "onRefreshClicked, SoldatecDrm isn't initialized");
                    mainActivity.runOnUiThread(new MainActivityRunnable(mainActivity, 6));
                    return;
                } else if (mainActivity.m_apk_initialized) {
                    Log.i("MainActivity", "onRefreshClicked, apk is initialized");
                    // Reached only when both the DRM check and m_apk_initialized pass; the default
                    // handler below is what sets that flag.
                    DataStore.getInst().refreshData(mainActivity, true, false);
                    return;
                } else {
                    Log.i("MainActivity", "onRefreshClicked, apk isn't initialized");
                    return;
                }
            }
            // Reacts to a new client configuration: the subscriber is pushed to the UI, then the
            // background poller for the external config is started or stopped to match
            // externalConfigUrl.
            case 1: {
                MainActivity mainActivity = this.f$0;
                mainActivity.getClass();
                DataStore inst = DataStore.getInst();
                ClientConfig clientConfig = inst.clientConfig;
                // With no client configuration loaded, nothing happens, and a poller that is
                // already running is not stopped either.
                if (clientConfig != null) {
                    Subscriber subscriber = clientConfig.subscriber;
                    if (subscriber != null) {
                        mainActivity.runOnUiThread(new MainActivityPayloadRunnable(mainActivity, 26, subscriber));
                    }
                    String externalConfigUrl = clientConfig.externalConfigUrl;
                    // A missing URL, an empty one, or the literal text null in any letter case
                    // counts as no external config, so "NULL" stops the poller just as a real null
                    // does.
                    if (externalConfigUrl == null || "".equals(externalConfigUrl) || "null".equalsIgnoreCase(externalConfigUrl)) {
                        Thread currentThread = mainActivity.parseExternalConfigThread;
                        // Only a live thread is interrupted, and the field is cleared so that a
                        // later notification with a URL starts a fresh thread.
                        if (currentThread != null && currentThread.isAlive()) {
                            Log.i("MainActivity", "Stopping checking for external config file");
                            mainActivity.parseExternalConfigThread.interrupt();
                            mainActivity.parseExternalConfigThread = null;
                            return;
                        }
                        return;
                    }
                    Thread existingThread = mainActivity.parseExternalConfigThread;
                    // A thread that is still alive is left running even if the URL or interval has
                    // changed, so a new URL takes effect only after the old thread ends or is
                    // stopped.
                    if (existingThread == null || !existingThread.isAlive()) {
                        Log.i("MainActivity", "call Starting checking for external config file");
                        MainActivity$ParseExternalConfigThread parseExternalConfigThread = new MainActivity$ParseExternalConfigThread(mainActivity, externalConfigUrl, clientConfig.externalConfigUpdateInterval);
                        mainActivity.parseExternalConfigThread = parseExternalConfigThread;
                        // The name only labels the thread in logs and thread dumps.
                        parseExternalConfigThread.setName("Parse External Config");
                        mainActivity.parseExternalConfigThread.start();
                        return;
                    }
                    return;
                }
                return;
            }
            case 2: {
                MainActivity mainActivity = this.f$0;
                mainActivity.getClass();
                // The dialog is dismissed with state loss allowed because this can run after the
                // activity's state is saved. The field is cleared so that case 4, which needs it
                // to be null, can show a dialog again.
                if (mainActivity.dvbSearchTunerUmDialog != null) {
                    Log.d("MainActivity", "DvbSearchTunerUmDialog: calling dismissAllowingStateLoss");
                    mainActivity.dvbSearchTunerUmDialog.dismissAllowingStateLoss();
                    mainActivity.dvbSearchTunerUmDialog = null;
                }
                // MainActivity$9 runs on a worker thread. Cases 2, 3, 7 and 14 queue it, each with
                // its own int.
                ThreadCenter.queueJob(new MainActivity$9(mainActivity, 2));
                return;
            }
            case 3: {
                MainActivity mainActivity = this.f$0;
                mainActivity.getClass();
                ThreadCenter.queueJob(new MainActivity$9(mainActivity, 3));
                return;
            }
            case 4: {
                MainActivity mainActivity = this.f$0;
                // UI work is posted only when no tuner dialog is open, the activity isn't
                // finishing and its state isn't saved yet. The two runnables run on the UI thread
                // in the order they are posted here.
                if (mainActivity.dvbSearchTunerUmDialog == null && !mainActivity.isFinishing() && !mainActivity.mIsStateAlreadySaved) {
                    mainActivity.runOnUiThread(new MainActivityRunnable(mainActivity, 12));
                    mainActivity.runOnUiThread(new MainActivityRunnable(mainActivity, 9));
                    return;
                }
                return;
            }
            case 5: {
                MainActivity mainActivity = this.f$0;
                if (mainActivity.isMobile) {
                    mainActivity.runOnUiThread(new MainActivityRunnable(mainActivity, 7));
                    return;
                }
                return;
            }
            case 6: {
                MainActivity mainActivity = this.f$0;
                // Skipped on non-mobile layouts and when drawerLayout was never set.
                if (mainActivity.isMobile && mainActivity.drawerLayout != null) {
                    mainActivity.runOnUiThread(new MainActivityRunnable(mainActivity, 18));
                    return;
                }
                return;
            }
            case 7: {
                MainActivity mainActivity = this.f$0;
                mainActivity.getClass();
                // The worker job is queued before the UI runnable is posted, but they run on
                // different threads, so neither is sure to finish first.
                ThreadCenter.queueJob(new MainActivity$9(mainActivity, 4));
                mainActivity.runOnUiThread(new MainActivityRunnable(mainActivity, 8));
                return;
            }
            case 8: {
                MainActivity mainActivity = this.f$0;
                // Once the state is saved, the request is dropped, not deferred; nothing retries
                // it later. Case 26 follows the same rule.
                if (!mainActivity.mIsStateAlreadySaved) {
                    mainActivity.runOnUiThread(new MainActivityRunnable(mainActivity, 14));
                    return;
                }
                return;
            }
            case 9: {
                MainActivity mainActivity = this.f$0;
                mainActivity.getClass();
                // Enters picture-in-picture with default parameters. PictureInPictureParams needs
                // API level 26 or later.
                mainActivity.enterPictureInPictureMode(new PictureInPictureParams.Builder().build());
                return;
            }
            case 10: {
                MainActivity mainActivity = this.f$0;
                mainActivity.getClass();
                mainActivity.runOnUiThread(new MainActivityRunnable(mainActivity, 2));
                return;
            }
            case 11: {
                // Passing true moves the whole task to the background even when this activity
                // isn't its root, and nothing is finished.
                this.f$0.moveTaskToBack(true);
                return;
            }
            case 12: {
                // Resets the local configuration. It clears the stored local settings and the
                // in-memory list, reloads data from disk, drops the cached derived lists,
                // announces the refresh, and marks first-time setup in preferences.
                MainActivity mainActivity = this.f$0;
                mainActivity.getClass();
                PreferencesHelper.clearLocalConfiguration(mainActivity);
                DataStore inst = DataStore.getInst();
                inst.localStreamsAndServicesConfiguration.clear();
                DataStore.toJsonArray((AbstractData[]) inst.localStreamsAndServicesConfiguration.toArray(new AbstractData[0])).toString();
                // The clear job runs later on a worker thread, while the disk loads below run at
                // once on the calling thread.
                ThreadCenter.queueJob(new PreferenceClearJob(inst, mainActivity, 1));
                inst.loadServicesFromDisk(mainActivity);
                // Without login credentials, streams and products are replaced by empty lists.
                // With credentials, the full stream list is loaded when the settings ask for it or
                // on mobile, leanback (TV) or Android OS devices; in every other case only
                // products are loaded.
                if (!SoldatecDrm.getInst().isLoginCredentialsSet()) {
                    inst.streams = new ArrayList<>();
                    inst.products = new ArrayList<>();
                } else if (ClientConfigSettings.getInstance().showFullListOfStreams || MainApplication.isMobile(mainActivity) || mainActivity.getPackageManager().hasSystemFeature("android.software.leanback") || MainApplication.isAndroidOS(mainActivity)) {
                    inst.loadStreamsFromDisk(mainActivity);
                } else {
                    inst.loadProductsFromDisk(mainActivity);
                }
                // The derived lists are nulled after the reloads, so none of them outlives the
                // reset with content built from the old data.
                inst.streamsAndServices = null;
                inst.radioStreamsAndServices = null;
                inst.favoritesStreamsAndServices = null;
                inst.mostViewedStreamsAndServices = null;
                inst.streamsAndServicesLcn = null;
                inst.favoritesStreamsAndServicesLcn = null;
                inst.radiosStreamsAndServicesLcn = null;
                Log.i("DataStore", "ServicesRefreshed(2)");
                // The three refresh notifications fire only after the lists are reset, so
                // listeners read the new state.
                NotificationCenter.fire(NotificationType.ServicesRefreshed, inst, null);
                NotificationCenter.fire(NotificationType.StreamsRefreshed, inst, null);
                NotificationCenter.fire(NotificationType.ProductsRefreshed, inst, null);
                mainActivity.setupConfiguration();
                // Each editor is fetched on its own and skipped when null; apply() updates memory
                // at once and writes to disk in the background.
                SharedPreferences.Editor sharedPreferencesEditor = PreferencesHelper.getSharedPreferencesEditor(mainActivity);
                if (sharedPreferencesEditor != null) {
                    sharedPreferencesEditor.putString("com.bromteck.lotos.plus.android.streamingbuildDateTime", "");
                    sharedPreferencesEditor.putInt("com.bromteck.lotos.plus.android.streamingversionCode", -1);
                    sharedPreferencesEditor.apply();
                }
                SharedPreferences.Editor firstInitEditor = PreferencesHelper.getSharedPreferencesEditor(mainActivity);
                if (firstInitEditor != null) {
                    firstInitEditor.putBoolean("com.bromteck.lotos.plus.android.streamingfirstHotelInit", true);
                    firstInitEditor.apply();
                }
                // Posted last, after every reset and notification above.
                mainActivity.runOnUiThread(new MainActivityRunnable(mainActivity, 10));
                return;
            }
            case 13: {
                MainActivity mainActivity = this.f$0;
                mainActivity.getClass();
                // Recomputes whether any VOD items exist, then the home flag, which depends on it.
                boolean hadVodContent = mainActivity.hasVodContent;
                DataStore inst = DataStore.getInst();
                boolean hasVideos;
                // The DataStore monitor is held while reading videos, as case 23 does while
                // walking catchup groups.
                synchronized (inst) {
                    hasVideos = !inst.videos.isEmpty();
                }
                // The menu is only refreshed when VOD or home content availability changed
                boolean changed = false;
                if (hadVodContent != hasVideos) {
                    // Flipping the flag here gives the same result as assigning hasVideos, because
                    // this runs only when the two differ.
                    mainActivity.hasVodContent = !mainActivity.hasVodContent;
                    changed = true;
                }
                boolean hadHomeContent = mainActivity.hasHomeContent;
                // Home content is true when DataStore has home streams or services, or when VOD or
                // catchup content exists. The VOD flag updated just above is used, so if videos
                // appear while nothing else exists, both flags turn on.
                if (hadHomeContent != (DataStore.getInst().hasStreamsOrServicesHome() || mainActivity.hasVodContent || mainActivity.hasCatchupContent)) {
                    mainActivity.hasHomeContent = !mainActivity.hasHomeContent;
                    changed = true;
                }
                // One menu refresh and one UI post happen, even when both flags change.
                if (changed) {
                    mainActivity.invalidateOptionsMenu();
                    mainActivity.runOnUiThread(new MainActivityRunnable(mainActivity, 5));
                    return;
                }
                return;
            }
            case 14: {
                MainActivity mainActivity = this.f$0;
                mainActivity.getClass();
                ThreadCenter.queueJob(new MainActivity$9(mainActivity, 1));
                return;
            }
            case 15: {
                this.f$0.enableOrientationRotation(false);
                return;
            }
            case 16: {
                MainActivity mainActivity = this.f$0;
                mainActivity.getClass();
                mainActivity.runOnUiThread(new MainActivityRunnable(mainActivity, 15));
                return;
            }
            case 17: {
                this.f$0.enableOrientationRotation(false);
                return;
            }
            case 18: {
                this.f$0.enableOrientationRotation(true);
                return;
            }
            case 19: {
                this.f$0.enableOrientationRotation(true);
                return;
            }
            case 20: {
                this.f$0.enableOrientationRotation(false);
                return;
            }
            case 21: {
                MainActivity mainActivity = this.f$0;
                mainActivity.getClass();
                if (mainActivity.m_apk_initialized) {
                    mainActivity.runOnUiThread(new MainActivityRunnable(mainActivity, 11));
                    return;
                }
                return;
            }
            case 22: {
                MainActivity mainActivity = this.f$0;
                mainActivity.getClass();
                DataStore.getInst().refreshAds(mainActivity);
                return;
            }
            case 23: {
                MainActivity mainActivity = this.f$0;
                // Each catchup notification restarts a 3000 ms timer, so a burst of notifications
                // leads to a single save 3 s after the last one.
                mainActivity.saveCatchupsHandler.removeCallbacks(mainActivity.saveCatchupsRunnable);
                mainActivity.saveCatchupsHandler.postDelayed(mainActivity.saveCatchupsRunnable, 3000L);
                boolean hadCatchupContent = mainActivity.hasCatchupContent;
                DataStore inst = DataStore.getInst();
                boolean hasCatchups = false;
                // Locks are taken in a fixed order: DataStore first, then each group's catchup
                // list. The walk stops at the first non-empty group; with groups of 0, 0 and 5
                // catchups, the result becomes true at the third.
                synchronized (inst) {
                    Iterator iterator = inst.catchupGroups.iterator();
                    while (true) {
                        if (iterator.hasNext()) {
                            CatchupGroup next = (CatchupGroup) iterator.next();
                            synchronized (next.catchups) {
                                if (!next.catchups.isEmpty()) {
                                    hasCatchups = true;
                                    // The break leaves the while loop and releases the group lock
                                    // on the way out.
                                    break;
                                }
                            }
                        } else {
                            break;
                        }
                    }
                }
                boolean changed = false;
                if (hadCatchupContent != hasCatchups) {
                    boolean currentCatchupContent = mainActivity.hasCatchupContent;
                    mainActivity.hasCatchupContent = !currentCatchupContent;
                    changed = true;
                }
                boolean hadHomeContent = mainActivity.hasHomeContent;
                // Same home-flag rule as case 13, using the catchup flag updated just above.
                if (hadHomeContent != (DataStore.getInst().hasStreamsOrServicesHome() || mainActivity.hasVodContent || mainActivity.hasCatchupContent)) {
                    boolean currentHomeContent = mainActivity.hasHomeContent;
                    mainActivity.hasHomeContent = !currentHomeContent;
                    changed = true;
                }
                if (changed) {
                    mainActivity.invalidateOptionsMenu();
                    mainActivity.runOnUiThread(new MainActivityRunnable(mainActivity, 5));
                    return;
                }
                return;
            }
            case 24: {
                this.f$0.onStreamsAndServicesRefreshed();
                return;
            }
            case 25: {
                this.f$0.onStreamsAndServicesRefreshed();
                return;
            }
            case 26: {
                MainActivity mainActivity = this.f$0;
                if (!mainActivity.mIsStateAlreadySaved) {
                    mainActivity.runOnUiThread(new MainActivityRunnable(mainActivity, 17));
                    return;
                }
                return;
            }
            case 27: {
                MainActivity mainActivity = this.f$0;
                mainActivity.getClass();
                int logHelperInit = LogHelper.$r8$clinit;
                // Starts license setup from the first license returned by DataStore, with the
                // three int arguments at zero.
                mainActivity.setStreamingLicense(DataStore.getInst().getLicenses().iterator(), 0, 0, 0);
                return;
            }
            default: {
                MainActivity mainActivity = this.f$0;
                mainActivity.getClass();
                // Setting the flag before the first data load is queued means a refresh click
                // after this point (case 0) refreshes data instead of only logging.
                mainActivity.m_apk_initialized = true;
                DataStore inst = DataStore.getInst();
                // The timestamp is set and the load job queued while the DataStore lock is held,
                // so the job cannot start before lastRefresh is updated.
                synchronized (inst) {
                    inst.lastRefresh = System.currentTimeMillis();
                    ThreadCenter.queueJob(new DataStore$8(inst, mainActivity));
                }
                return;
            }
        }
    }
}
