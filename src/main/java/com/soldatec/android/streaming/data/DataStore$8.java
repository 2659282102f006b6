/*
 * Runs one task of a DataStore, chosen by jobType when exec() is called. Type 0 runs a full chain
 * of refresh calls, and type 1 hands off to refreshData. Types 2 to 14 each turn one DataStore
 * collection into JSON text and store it in SharedPreferences under a fixed key. Any other value
 * refreshes catchups only. The store and activity are kept as references and read only when the
 * job runs, so a save writes whatever the collection holds at that moment, not what it held when
 * the job was created.
 */
package com.soldatec.android.streaming.data;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import com.soldatec.android.streaming.MainApplication;
import com.soldatec.android.streaming.jobs.Job;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

import java.util.Objects;

public final class DataStore$8 extends Job {
    // Selects which of the refresh/save tasks exec() runs
    public final int jobType;
    /**
     * Shared store whose collections are refreshed or saved. It is read in exec(), not copied
     * here, so later changes to the store before the job runs are included.
     */
    public final DataStore dataStore;
    public final Activity activity;

    /**
     * Used for every task chosen by number. The Job arguments are the same for every jobType, so
     * they do not tell the tasks apart; only exec() does.
     */
    public DataStore$8(DataStore dataStore, Activity activity, int jobType) {
        super(9, "getEpgStream");
        this.jobType = jobType;
        this.dataStore = dataStore;
        this.activity = activity;
    }

    /**
     * Always sets jobType 0, so exec() takes the full-refresh path. Passing 0 to the other
     * constructor reaches the same branch but gives Job different arguments.
     */
    public DataStore$8(DataStore dataStore, Activity activity) {
        super(6, "License enabled full data refresh");
        this.jobType = 0;
        this.dataStore = dataStore;
        this.activity = activity;
    }

    @Override
    public final void exec() {
        DataStore store = this.dataStore;
        Activity activity = this.activity;
        switch (jobType) {
            // Full refresh. The calls run one after another in the order shown, on whatever thread
            // runs this job, and each starts only after the one before it returns.
            case 0:
                store.refreshClientData(activity);
                // Products are refreshed in place of streams only when the full stream list is off
                // and the device is neither mobile, nor Leanback, nor Android OS. If any one of
                // these four checks is true, streams are refreshed instead. For example, a mobile
                // device with showFullListOfStreams false still gets refreshStreams.
                if (!ClientConfigSettings.getInstance().showFullListOfStreams
                        && !MainApplication.isMobile(activity)
                        && !MainApplication.doesDeviceHaveLeanbackSoftware(activity)
                        && !MainApplication.isAndroidOS(activity)) {
                    store.refreshProducts(activity);
                } else {
                    store.refreshStreams(activity);
                }
                store.refreshServices(activity, false);
                store.refreshBouquets(activity);
                store.refreshRecordingTasks(activity);
                store.refreshCategoryGroups(activity);
                store.refreshCatchups(activity);
                store.refreshVodLibraries(activity);
                store.refreshVideosAndSeries(activity);
                // TV apps are refreshed if either apps-row flag is set. With both flags off, the
                // call is skipped and the app list is not refreshed on this run.
                if (ClientConfigSettings.getInstance().showAppsRow
                        || ClientConfigSettings.getInstance().showAppsRowOnVod) {
                    store.refreshTvApps(activity);
                }
                store.refreshAds(activity);
                store.refreshFeaturePackages(activity);
                return;
            case 1:
                store.refreshData(activity, false, false);
                return;
            // Cases 2 to 14 share one pattern: get an editor, copy the collection into an array,
            // turn it into a JSON array and put its text under a fixed key. SharedPreferences
            // apply() commits in memory and writes to disk in the background. If getEditor returns
            // null, nothing is saved and the job ends without error.
            case 2: {
                SharedPreferences.Editor editor = DataStore.getEditor(activity);
                if (editor != null) {
                    // Licenses, and bouquets in case 9, go through AbstractData.toJsonArray, while
                    // the other list cases call DataStore.toJsonArray.
                    editor.putString("licenses",
                            AbstractData.toJsonArray((AbstractData[]) store.licenses.toArray(new AbstractData[0]))
                            .toString());
                    editor.apply();
                }
                return;
            }
            case 3: {
                SharedPreferences.Editor editor = DataStore.getEditor(activity);
                if (editor != null) {
                    editor.putString("catchupGroups",
                            DataStore.toJsonArray((AbstractData[]) store.catchupGroups.toArray(new AbstractData[0]))
                            .toString());
                    editor.apply();
                }
                return;
            }
            case 4: {
                SharedPreferences.Editor editor = DataStore.getEditor(activity);
                if (editor != null) {
                    editor.putString("categoryGroups",
                            DataStore.toJsonArray((AbstractData[]) store.categoryGroups.toArray(new AbstractData[0]))
                            .toString());
                    editor.apply();
                }
                return;
            }
            // Client config is stored as its toString() output, not through toJsonArray, and only
            // when the store holds one. With no config, the "clientConfig" key is left as it was.
            case 5: {
                ClientConfig clientConfig = store.clientConfig;
                Objects.toString(clientConfig);
                if (store.clientConfig != null) {
                    SharedPreferences.Editor editor = DataStore.getEditor(activity);
                    if (editor != null) {
                        editor.putString("clientConfig", clientConfig.toString());
                        editor.apply();
                    }
                }
                return;
            }
            case 6: {
                SharedPreferences.Editor editor = DataStore.getEditor(activity);
                if (editor != null) {
                    editor.putString("products",
                            DataStore.toJsonArray((AbstractData[]) store.products.toArray(new AbstractData[0]))
                            .toString());
                    editor.apply();
                }
                return;
            }
            case 7: {
                SharedPreferences.Editor editor = DataStore.getEditor(activity);
                if (editor != null) {
                    editor.putString("streams",
                            DataStore.toJsonArray((AbstractData[]) store.streams.toArray(new AbstractData[0]))
                            .toString());
                    editor.apply();
                }
                return;
            }
            case 8: {
                SharedPreferences.Editor editor = DataStore.getEditor(activity);
                if (editor != null) {
                    // Only the services save catches NullPointerException. It logs the error and
                    // drops this save, so the job still returns normally.
                    try {
                        editor.putString("services",
                                DataStore.toJsonArray((AbstractData[]) store.services.toArray(new AbstractData[0]))
                                .toString());
                        editor.apply();
                    } catch (NullPointerException e) {
                        Log.e("DataStore", "exception while calling  saveServicesToDisk");
                    }
                }
                return;
            }
            case 9: {
                SharedPreferences.Editor editor = DataStore.getEditor(activity);
                if (editor != null) {
                    editor.putString("bouquets",
                            AbstractData.toJsonArray((AbstractData[]) store.bouquets.toArray(new AbstractData[0]))
                            .toString());
                    editor.apply();
                }
                return;
            }
            case 10: {
                SharedPreferences.Editor editor = DataStore.getEditor(activity);
                if (editor != null) {
                    editor.putString("apps",
                            DataStore.toJsonArray((AbstractData[]) store.apps.toArray(new AbstractData[0]))
                            .toString());
                    editor.apply();
                }
                return;
            }
            case 11: {
                SharedPreferences.Editor editor = DataStore.getEditor(activity);
                if (editor != null) {
                    editor.putString("featurePackages",
                            DataStore.toJsonArray((AbstractData[]) store.featurePackages.toArray(new AbstractData[0]))
                            .toString());
                    editor.apply();
                }
                return;
            }
            case 12: {
                SharedPreferences.Editor editor = DataStore.getEditor(activity);
                if (editor != null) {
                    editor.putString("adverts",
                            DataStore.toJsonArray((AbstractData[]) store.adverts.toArray(new AbstractData[0]))
                            .toString());
                    editor.apply();
                }
                return;
            }
            case 13: {
                SharedPreferences.Editor editor = DataStore.getEditor(activity);
                if (editor != null) {
                    editor.putString("videos",
                            DataStore.toJsonArray((AbstractData[]) store.videos.toArray(new AbstractData[0]))
                            .toString());
                    editor.apply();
                }
                return;
            }
            case 14: {
                SharedPreferences.Editor editor = DataStore.getEditor(activity);
                if (editor != null) {
                    editor.putString("recordingTasks",
                            DataStore.toJsonArray((AbstractData[]) store.recordingTasks.toArray(new AbstractData[0]))
                            .toString());
                    editor.apply();
                }
                return;
            }
            // Any jobType outside 0 to 14 ends up here and refreshes catchups only.
            default:
                store.refreshCatchups(activity);
                return;
        }
    }
}
