/*
 * Bundles many small background jobs into one Job subclass, where classId picks which body exec()
 * runs and this$0 and val$activity carry that body's owner and argument. The typed constructors
 * fix classId, priority and job name for their case, while the two general constructors take
 * classId from the caller. The bodies cover a full data refresh, forwarding a priority CAS result
 * or error to its caller, and refreshing video or series info after a VOD screen action. They also
 * apply advert, VOD-library and client-config answers and save scheduled tasks to
 * SharedPreferences.
 */
package com.soldatec.android.streaming.data;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.soldatec.android.drm.CasError;
import com.soldatec.android.streaming.MainApplication;
import com.soldatec.android.streaming.PriorityCasFunctionCaller;
import com.soldatec.android.streaming.PriorityCasFunctionCaller.PriorityCasFunction;
import com.soldatec.android.streaming.activity.MainActivity;
import com.soldatec.android.streaming.activity.actions.vod.SeriesInfoFullscreenFragment;
import com.soldatec.android.streaming.activity.actions.vod.VodInfoFullscreenFragment;
import com.soldatec.android.streaming.activity.actions.vod.VodInfoFullscreenFragmentBuyCallback;
import com.soldatec.android.streaming.activity.info.VodInfoFragment;
import com.soldatec.android.streaming.jobs.Job;
import com.soldatec.android.streaming.jobs.ThreadCenter;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DataStore$6 extends Job {
    // Selects which of the merged job bodies exec() runs
    public final int classId;
    /**
     * Owner for the chosen body; its runtime type must match what that case casts it to
     * (DataStore, PriorityCasFunction, a VOD fragment or callback, DataStore$3 or
     * VodAndCatchupCaller), otherwise exec() throws ClassCastException.
     */
    public final Object this$0;
    /**
     * Argument for the chosen body; despite the name it may hold a MainActivity, JSONObject,
     * CasError, Video, Activity or Context, depending on classId.
     */
    public final Object val$activity;

    /**
     * Cases 1 and 2 are the only bodies that cast the owner to PriorityCasFunction.
     */
    public DataStore$6(PriorityCasFunction function, int priority, String name, Object argument, int classId) {
        super(priority, name);
        this.classId = classId;
        this.this$0 = function;
        this.val$activity = argument;
    }

    /**
     * Fixes priority 9 and leaves classId and both values to the caller, so any case can be built
     * through this constructor.
     */
    public DataStore$6(Object owner, int classId, Object argument) {
        super(9, "getEpgStream");
        this.classId = classId;
        this.this$0 = owner;
        this.val$activity = argument;
    }

    @Override // com.soldatec.android.streaming.jobs.Job
    public final void exec() {
        DataStore dataStore;
        int classId = this.classId;
        Object owner = this.this$0;
        Object argument = this.val$activity;
        switch (classId) {
            case 0:
                MainActivity mainActivity = (MainActivity) argument;
                boolean showFullList = ClientConfigSettings.getInstance().showFullListOfStreams;
                dataStore = (DataStore) owner;
                // Products are refreshed instead of streams only when all four checks fail: the
                // full stream list is off, the device is not mobile, it lacks the leanback feature
                // and isAndroidOS does not report it; any one of them being true selects
                // refreshStreams.
                if (!showFullList && !MainApplication.isMobile(mainActivity) && !mainActivity.getPackageManager().hasSystemFeature("android.software.leanback") && !MainApplication.isAndroidOS(mainActivity)) {
                    dataStore.refreshProducts(mainActivity);
                } else {
                    dataStore.refreshStreams(mainActivity);
                }
                // The remaining refreshes run in this fixed order on every full refresh, whichever
                // branch above was taken.
                dataStore.refreshServices(mainActivity, false);
                dataStore.refreshBouquets(mainActivity);
                dataStore.refreshRecordingTasks(mainActivity);
                dataStore.refreshCategoryGroups(mainActivity);
                dataStore.refreshCatchups(mainActivity);
                dataStore.refreshVodLibraries(mainActivity);
                dataStore.refreshVideosAndSeries(mainActivity);
                if (ClientConfigSettings.getInstance().showAppsRow || ClientConfigSettings.getInstance().showAppsRowOnVod) {
                    dataStore.refreshTvApps(mainActivity);
                }
                dataStore.refreshAds(mainActivity);
                dataStore.refreshFeaturePackages(mainActivity);
                return;
            case 1:
                ((PriorityCasFunction) owner).caller.onSuccess((JSONObject) argument);
                return;
            case 2:
                ((PriorityCasFunction) owner).caller.onFailure((CasError) argument);
                return;
            case 3:
                DataStore inst = DataStore.getInst();
                // Case 6 repeats this body; both refresh the bought video's info and then the
                // client data.
                int videoId = ((VodInfoFullscreenFragmentBuyCallback) owner).video.videoId;
                Activity activity = (Activity) argument;
                inst.refreshVideosOrSeriesInfo(activity, videoId);
                DataStore.getInst().refreshClientData(activity);
                return;
            case 4:
                FragmentActivity fragmentActivity = ((SeriesInfoFullscreenFragment) owner).getActivity();
                // getActivity returns null for a fragment that is no longer attached to an
                // activity, and the series request is then skipped.
                if (fragmentActivity != null) {
                    DataStore seriesInst = DataStore.getInst();
                    int seriesId = ((Video) argument).videoId;
                    CasFunction getVodSeriesInfo = CasFunction.getVodSeriesInfo;
                    HashMap map = new HashMap<>();
                    // The series id is sent as its decimal string, so id 42 goes out as "42".
                    map.put("seriesId", "" + seriesId);
                    PriorityCasFunctionCaller.callPriorityCasFunction(new DataStore$3(seriesInst, fragmentActivity), fragmentActivity,
                            getVodSeriesInfo, map, null, -1, 30000);
                    return;
                }
                return;
            case 5:
                DataStore.getInst().refreshVideosOrSeriesInfo(((VodInfoFullscreenFragment) owner).getActivity(), ((Video) argument).videoId);
                return;
            case 6:
                DataStore inst2 = DataStore.getInst();
                int videoId2 = ((VodInfoFullscreenFragmentBuyCallback) owner).video.videoId;
                Activity activity3 = (Activity) argument;
                inst2.refreshVideosOrSeriesInfo(activity3, videoId2);
                DataStore.getInst().refreshClientData(activity3);
                return;
            case 7:
                DataStore.getInst().refreshVideosOrSeriesInfo(((VodInfoFragment) owner).getActivity(), ((Video) argument).videoId);
                return;
            case 8:
                // optJSONArray yields null when "answer" is absent or is not an array, and that
                // null is passed to loadAdverts as is.
                DataStore.getInst().loadAdverts(((DataStore$3) owner).activity, ((JSONObject) argument).optJSONArray("answer"));
                DataStore$3 advertsCaller = (DataStore$3) owner;
                // The follow-up DataStore$8 job is queued before AdvertsRefreshed fires.
                ThreadCenter.queueJob(new DataStore$8(advertsCaller.dataStore, advertsCaller.activity, 12));
                NotificationCenter.fire(NotificationType.AdvertsRefreshed, this, null);
                return;
            case 9:
                JSONArray answers = ((JSONObject) argument).optJSONArray("answer");
                // Without an "answer" array, nothing is cleared and VodLibrariesRefreshed is not
                // fired.
                if (answers != null) {
                    for (int index = 0; index < answers.length(); index++) {
                        JSONObject entry = answers.optJSONObject(index);
                        if (entry != null) {
                            entry.toString();
                        }
                    }
                    DataStore dataStore2 = (DataStore) ((VodAndCatchupCaller) owner).owner;
                    // Both cached video lists are dropped to null when new libraries arrive.
                    dataStore2.nonAdultVideos = null;
                    dataStore2.adultVideos = null;
                    NotificationCenter.fire(NotificationType.VodLibrariesRefreshed, this, null);
                }
                return;
            case 10:
                DataStore dataStore3 = (DataStore) owner;
                Context context = (Context) argument;
                // Follows the same save pattern as the local configuration jobs: a null editor
                // skips the save, and a NullPointerException is logged and leaves the stored
                // scheduledTasks unchanged.
                SharedPreferences.Editor editor = DataStore.getEditor(context);
                if (editor != null) {
                    try {
                        editor.putString("scheduledTasks", DataStore.toJsonArray((AbstractData[]) dataStore3.scheduledTasks.toArray(new AbstractData[0])).toString());
                        editor.apply();
                        return;
                    } catch (NullPointerException e) {
                        Log.e("DataStore", "ScheduleRecordEvent: exception while calling  saveScheduledEventsToDisk");
                        return;
                    }
                }
                return;
            default:
                // Reached for classId 11, which the DataStore$3 and JSONObject constructor sets,
                // and for any other value not listed above.
                JSONObject response = (JSONObject) argument;
                Objects.toString(response);
                DataStore.getInst().loadClientConfig(response.optJSONObject("answer"));
                DataStore$3 configCaller = (DataStore$3) owner;
                ThreadCenter.queueJob(new DataStore$8(configCaller.dataStore, configCaller.activity, 5));
                // ClientConfigRefreshed fires before InitializationGetClientConfigFinished, and
                // both fire after the config is loaded and the DataStore$8 job is queued.
                NotificationCenter.fire(NotificationType.ClientConfigRefreshed, this, null);
                NotificationCenter.fire(NotificationType.InitializationGetClientConfigFinished, this, null);
                return;
        }
    }

    /**
     * Gives case 3 priority 9, unlike the priority 2 of the two fragment constructors below.
     */
    public DataStore$6(VodInfoFullscreenFragmentBuyCallback listener, Activity activity) {
        super(9, "highPriorityRefreshVideosOrSeriesInfo");
        this.classId = 3;
        this.this$0 = listener;
        this.val$activity = activity;
    }

    public DataStore$6(SeriesInfoFullscreenFragment fragment, Video video) {
        super(2, "highPriorityRefreshSeriesInfo");
        this.classId = 4;
        this.this$0 = fragment;
        this.val$activity = video;
    }

    public DataStore$6(VodInfoFullscreenFragment fragment, Video video) {
        super(2, "getEpgStream");
        this.classId = 5;
        this.this$0 = fragment;
        this.val$activity = video;
    }

    public DataStore$6(DataStore$3 caller, JSONObject response) {
        super(5, "getEpgStream");
        this.classId = 11;
        this.this$0 = caller;
        this.val$activity = response;
    }

    public DataStore$6(DataStore dataStore, MainActivity mainActivity) {
        super(6, "Initiating full data refresh");
        this.classId = 0;
        this.this$0 = dataStore;
        this.val$activity = mainActivity;
    }
}
