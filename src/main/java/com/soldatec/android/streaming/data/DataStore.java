package com.soldatec.android.streaming.data;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.util.Log;
import android.util.Patterns;
import android.util.SparseArray;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.drm.SoldatecDrm;
import com.soldatec.android.streaming.MainApplication;
import com.soldatec.android.streaming.PriorityCasFunctionCaller;
import com.soldatec.android.streaming.SimpleCasFunctionCaller;
import com.soldatec.android.streaming.Utils;
import com.soldatec.android.streaming.activity.MainActivity;
import com.soldatec.android.streaming.activity.video.PinVerificationCallback;
import com.soldatec.android.streaming.helpers.LogHelper;
import com.soldatec.android.streaming.jobs.ThreadCenter;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.datatypes.TelemetryRecordsReportStatusData;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class DataStore {
    /**
     * Static and shared by all instances. loadAdverts posts updateAdvertsRunnable on it using the
     * advert's adId as the message id, and checks hasMessages(adId) first, so each advert has at
     * most one pending delayed refresh.
     */
    public static final AdvertsRefreshHandler updateAdvertsHandler = new AdvertsRefreshHandler();
    /**
     * Image server address, filled lazily by getBaseImageUrl from the DRM instance. While that
     * lookup returns null the field stays null, so every later call asks again.
     */
    public static volatile String baseUrl = null;
    /**
     * Caches EPG streams by their id.
     */
    public final SparseArray epgStreamOrServiceCache = new SparseArray<>();
    /**
     * Maps a video id to its Video for the live list. loadVideos adds to it,
     * finishVideosAndSeriesUpdate rebuilds it from videoMapUpdate, and getVideo and
     * updateLocalVideosConfiguration read it.
     */
    public final SparseArray videoMap = new SparseArray<>();
    /**
     * Maps a video id to its saved playback entry. loadLocalVideosConfiguration rebuilds it, and a
     * later entry with the same id replaces an earlier one.
     */
    public final SparseArray localVideosConfigurationMap = new SparseArray<>();
    public final SparseArray episodesMap = new SparseArray<>();
    /**
     * Staging map for a paged VOD refresh. finishVideosAndSeriesUpdate copies its entries into
     * videoMap and then clears it.
     */
    public final SparseArray videoMapUpdate = new SparseArray<>();
    /**
     * The application map with application ids to the local application object.
     */
    public final SparseArray appMap = new SparseArray<>();
    /**
     * The feature packages map. Maps the feature packages id to the local feature packages object.
     */
    public final SparseArray featurePackagesMap = new SparseArray<>();
    /**
     * Lock taken by loadVideos, loadCategoryGroups and finishVideosAndSeriesUpdate, so that the
     * videos list, categoryIdMap and each category's setVideos binding change together.
     */
    public final Object categoryIdMapMutex = new Object();
    /**
     * Job that updateAdvertsHandler runs once a future advert's activation delay has passed.
     */
    public final AdvertsRefreshRunnable updateAdvertsRunnable = new AdvertsRefreshRunnable();
    public final HashMap servicesKeyCache = new HashMap<>();
    /**
     * The singleton instance.
     */
    public static volatile DataStore inst;
    /**
     * Time in ms of the last full clear of epgStreamOrServiceCache. Because it starts at 0, the
     * first getEpgStream call clears the still empty cache and starts the expiry window.
     */
    public long lastEpgCacheClear = 0L;
    /**
     * The list of streams and services.
     */
    public ArrayList streamsAndServices = null;
    /**
     * The list of radio streams and services.
     */
    public ArrayList radioStreamsAndServices = null;
    /**
     * Cached LCNs of the streams and services, in list order.
     */
    public int streamsAndServicesLcn[ ] = null;
    /**
     * Cached LCNs of the radio streams and services, in list order.
     */
    public int radiosStreamsAndServicesLcn[ ] = null;
    /**
     * The favorites streams and services.
     */
    public ArrayList favoritesStreamsAndServices = null;
    /**
     * Cached LCNs of the favorite streams and services, in list order.
     */
    public int favoritesStreamsAndServicesLcn[ ] = null;
    /**
     * The most viewed streams and services.
     */
    public ArrayList mostViewedStreamsAndServices = null;
    /**
     * The catchups that are recorded.
     */
    public ArrayList catchupRecordings = null;
    /**
     * The adult videos list
     */
    public ArrayList adultVideos = null;
    /**
     * The nonAdult videos list
     */
    public ArrayList nonAdultVideos = null;
    /**
     * Defines if events of all streams downloaded.
     */
    public boolean allEpgEventsDownloaded = false;
    /**
     * The minutes permitted for catchup recordings.
     */
    public int catchupRecordingMinutesLimit = 0;
    /**
     * The currently set language of the epg details.
     */
    public String epgDetailsLanguage = "eng";
    /**
     * Maps category ids to their categories.
     */
    public volatile SparseArray categoryIdMap = new SparseArray<>();
    /**
     * The list of licenses.
     */
    public ArrayList licenses = new ArrayList();
    /**
     * The list of products.
     */
    public ArrayList products = new ArrayList();
    /**
     * The list of bouquets.
     */
    public ArrayList bouquets = new ArrayList();
    /**
     * The list of services.
     */
    public ArrayList services = new ArrayList();
    /**
     * The list of streams.
     */
    public ArrayList streams = new ArrayList();
    /**
     * The list of local streams and services configuration.
     */
    public ArrayList localStreamsAndServicesConfiguration = new ArrayList();
    /**
     * The list of local videos configuration.
     */
    public ArrayList localVideosConfiguration = new ArrayList();
    /**
     * The list of local catchup configuration.
     */
    public final ArrayList localCatchupsConfiguration = new ArrayList();
    /**
     * The list of category groups.
     */
    public ArrayList categoryGroups = new ArrayList<>();
    /**
     * The list of catchup groups.
     */
    public ArrayList catchupGroups = new ArrayList<>();
    /**
     * The list of recording tasks.
     */
    public ArrayList recordingTasks = new ArrayList<>();
    /**
     * The list of videos.
     */
    public volatile ArrayList videos = new ArrayList();
    /**
     * Accumulator for a paged VOD refresh. refreshVideosAndSeries(Activity) resets it, and
     * finishVideosAndSeriesUpdate copies it into videos and then clears it.
     */
    public volatile ArrayList newVideosUpdate = new ArrayList();
    /**
     * The list of scheduled tasks.
     */
    public ArrayList scheduledTasks = new ArrayList();
    /**
     * The list of ott apps.
     */
    public volatile ArrayList apps = new ArrayList();
    /**
     * The list of adverts.
     */
    public volatile ArrayList adverts = new ArrayList();
    /**
     * The feature packages list .
     */
    public volatile ArrayList featurePackages = new ArrayList();
    /**
     * The clientConfig.
     */
    public ClientConfig clientConfig = null;
    /**
     * Timestamp for the last data refresh.
     */
    public long lastRefresh = 0;
    /**
     * Timestamp for the last catchup data refresh.
     */
    public long lastCatchupRefresh = 0;
    /**
     * Whether or not VOD refresh is in progress.
     */
    public boolean vodRefreshInProgress = false;
    /**
     * Whether or not it is the first refresh of the apps after the application start
     */
    public static volatile boolean firstAppsRefresh = true;
    /**
     * Whether or not it is the first refresh of the streams after the application start.
     */
    public static volatile boolean firstStreamsRefresh = true;
    /**
     * Whether or not it is the first refresh of the products after the application start.
     */
    public static volatile boolean firstProductsRefresh = true;
    /**
     * Whether or not it is the first refresh of the video categories after the application start
     */
    public static volatile boolean firstCategoryGroupsRefresh = true;
    /**
     * Whether or not it is the first refresh of the catchup groups after the application start
     */
    public static volatile boolean firstCatchupGroupsRefresh = true;
    /**
     * Whether or not it is the first refresh of the adverts after the application start
     */
    public static volatile boolean firstAdvertsRefresh = true;

    /**
     * These flags are static like the ones above, so the disk copy is read only on the first
     * matching refresh in the process, however many instances exist.
     */
    public static volatile boolean firstRecordingTasksRefresh = true;
    public static volatile boolean firstVodContentRefresh = true;
    public static volatile boolean firstFeaturePackagesRefresh = true;
    /**
     * Whether or not it is the first refresh of the client config after the application start
     */
    public static volatile boolean firstClientConfigRefresh = true;
    /**
     * Whether or not it is the first refresh of the bouquets after the application start
     */
    public static volatile boolean firstBouquetsRefresh = true;
    /**
     * Whether or not it is the first refresh of the services after the application start
     */
    public static volatile boolean firstServicesRefresh = true;

    public DataStore() {
        new SparseArray<>();
        new ArrayList<>();
        new ArrayList<>();
        new SparseArray<>();
        new TreeMap<>();
        new TreeMap<>();
    }

    /**
     * Moves the collected VOD update into the live video lists and notifies listeners.
     */
    public static void finishVideosAndSeriesUpdate(DataStore store, Activity activity) {
        // The videos list is replaced by a new, complete list under the mutex. Categories are
        // rebound with setVideos below, so none keeps pointing at a half-filled list.
        synchronized (store.categoryIdMapMutex) {
            // A copy is taken so that clearing newVideosUpdate on the next line leaves the
            // published list intact.
            store.videos = new ArrayList(store.newVideosUpdate);
            store.newVideosUpdate.clear();
            store.videoMap.clear();
            // videoMap is final, so it is cleared and refilled entry by entry. Its ids then match
            // the list just published.
            for (int i = 0; i < store.videoMapUpdate.size(); i++) {
                store.videoMap.put(store.videoMapUpdate.keyAt(i), store.videoMapUpdate.valueAt(i));
            }
            store.videoMapUpdate.clear();
            for (int i = 0; i < store.categoryIdMap.size(); i++) {
                Category category = (Category) store.categoryIdMap.valueAt(i);
                if (category != null) {
                    category.setVideos(store.videos);
                }
            }
        }
        // The loop runs over a snapshot, so a later replacement of store.videos cannot affect it
        // while requests are queued.
        ArrayList videoList = new ArrayList();
        videoList.addAll(store.videos);
        for (Object video1 : videoList) {
            Video video = (Video) video1;
            // Only non-series videos get a getVodInfo request, one per video. With 250 such
            // videos, 250 separate requests are sent.
            if (!video.isSeries) {
                store.refreshVideosOrSeriesInfo(activity, video.videoId);
            }
        }
        // Saved playback positions are attached to whatever Video objects videoMap now holds.
        store.updateLocalVideosConfiguration();
        // Queues a DataStore$8 job with code 13 through ThreadCenter; it runs after this method
        // returns.
        ThreadCenter.queueJob(new DataStore$8(store, activity, 13));
        // The adult and non-adult lists are dropped so they don't keep serving the previous set of
        // videos.
        store.nonAdultVideos = null;
        store.adultVideos = null;
        NotificationCenter.fire(NotificationType.VodContentRefreshed, store, null);
        // The flag is cleared last, after listeners were told, which lets
        // refreshVideosAndSeries(Activity) start a new cycle.
        store.vodRefreshInProgress = false;
    }

    /**
     * Returns singleton class instance
     */
    public static synchronized DataStore getInst() {
        // getInst is synchronized, so two threads can't both see null and create two instances.
        // inst is also volatile, for readers of the public field.
        if (inst == null) {
            // Create the singleton.
            inst = new DataStore();
        }

        return inst;
    }

    public static String getBaseImageUrl() {
        // The first call asks the DRM instance for the responsible server. A null answer is not
        // cached, so it is asked for again next time.
        if (baseUrl == null) {
            baseUrl = SoldatecDrm.getInst().getResponsibleServer();
        }
        // Callers get an empty string instead of null, so concatenating a path never yields the
        // text null.
        if (baseUrl == null) {
            return "";
        }
        return baseUrl;
    }

    public static int getCatchupRecordingsMinutesUsed() {
        // Sums recordDuration over the cached recordings and converts it with integer division, so
        // partial minutes are dropped: 90 s plus 100 s is 190 s, returned as 3.
        int lengthInSeconds = 0;
        ArrayList catchupRecordings = DataStore.getInst().getCatchupRecordings();
        for (Object recording : catchupRecordings) {
            Catchup r = (Catchup) recording;
            lengthInSeconds += r.recordDuration;
        }
        return lengthInSeconds / 60;
    }

    /**
     * @param activity the calling activity.
     * @return the editor object of the shared preferences file
     */
    public static SharedPreferences.Editor getEditor(Context activity) {
        // Every value this class persists uses the same private preferences file named
        // preferences.
        SharedPreferences previewsSharedPreferences = activity.getSharedPreferences("preferences", Context.MODE_PRIVATE);

        if (previewsSharedPreferences == null) {
            Log.e("DataStore", "Shared preferences are null.");
            return null;
        }

        // Nothing is written until the caller calls apply or commit on this editor. A null return
        // means nothing can be saved, and callers return early.
        SharedPreferences.Editor editor = previewsSharedPreferences.edit();
        if (editor == null) {
            Log.e("DataStore", "Preference editor is null.");
            return null;
        }

        return editor;
    }

    /**
     * The order of the licenses list decides which key wins when several licenses are enabled and
     * have a PIN. Null means no license qualifies.
     */
    public static String getLicenseEnabled() {
        // return the key of the first enabled license that has a PIN

        for (Object license1 : getInst().getLicenses()) {
            License license = (License) license1;
            if (license != null && license.pin != null && !"".equals(license.pin) && license.enabled) {
                return license.key;
            }
        }

        return null;
    }

    /**
     * @return the categories of all genre category groups
     */

    public static ArrayList<Category> getGenreLibraries() {
        // Genre groups are matched by type 1; getVodLibraries and getAdultVodLibraries do the same
        // with types 5 and 8. Categories are appended group by group in categoryGroups order, so a
        // category held by two matching groups appears twice.
        ArrayList categoryGroups = DataStore.getInst().getCategoryGroups();
        ArrayList vodlibraries = new ArrayList();
        for (Object group1 : categoryGroups) {
            CategoryGroup group = (CategoryGroup) group1;
            if (group.type == 1) {
                vodlibraries.addAll(group.categories);
            }
        }
        return vodlibraries;
    }

    /**
     * @return the categories of all VOD library category groups
     */

    public static ArrayList getVodLibraries() {
        ArrayList categoryGroups = DataStore.getInst().getCategoryGroups();
        ArrayList vodlibraries = new ArrayList();
        for (Object group1 : categoryGroups) {
            CategoryGroup group = (CategoryGroup) group1;
            if (group.type == 5) {
                vodlibraries.addAll(group.categories);
            }
        }
        return vodlibraries;
    }

    public static ArrayList getAdultVodLibraries() {
        // Same scan as getVodLibraries, with group type 8. It runs over the copy from
        // getCategoryGroups, so a concurrent loadCategoryGroups swap does not disturb the loop.
        ArrayList categoryGroups = DataStore.getInst().getCategoryGroups();
        ArrayList adultVodlibraries = new ArrayList();
        for (Object group1 : categoryGroups) {
            CategoryGroup group = (CategoryGroup) group1;
            if (group.type == 8) {
                adultVodlibraries.addAll(group.categories);
            }
        }

        return adultVodlibraries;
    }

    /**
     * @return the videos that belong to any of the given categories
     */
    public static ArrayList getVideosFilteredByCategories(ArrayList category) {
        LogHelper.d("getVideosFilteredByCategories CATEGORY " + category);

        ArrayList videos = new ArrayList();

        // Bit positions in each category's videoBitMask are read as indexes into this list, so
        // masks and list must come from the same videos list.
        ArrayList videoList = DataStore.getInst().getVideos(null);
        // With no videos there is nothing for a mask to point at, so an empty result is returned
        // at once.
        if (videoList.size() == 0) {
            return videos;
        }
        // Combine the video bit masks of all categories
        BitSet vodLibraryBit = new BitSet(videoList.size());
        // Null categories are skipped. Example: masks {0,2} and {2,5} combine to {0,2,5}; with
        // four videos, indexes 0 and 2 are returned, and 5 is dropped by the bounds check below.
        for (Object anCategory : category) {
            Category cat = (Category) anCategory;
            if (cat != null)
                vodLibraryBit.or(cat.videoBitMask);
        }

        // iterate each video
        for (int i = vodLibraryBit.nextSetBit(0); i != -1; i = vodLibraryBit.nextSetBit(i + 1)) {
            // Guards against masks built for a longer list than the current one.
            if (videoList.size() - 1 >= i) {
                videos.add(videoList.get(i));
            }
        }

        return videos;
    }

    //********************************
    // JSONArray
    //********************************

    public static JSONArray toJsonArray(AbstractData[] values) {
        // Null entries are skipped, so the array can be shorter than values.
        JSONArray jsonArray = new JSONArray();
        for (AbstractData value : values) {
            if (value != null) {
                jsonArray.put(value.toJson());
            }
        }

        return jsonArray;
    }

    /**
     * @param event the event.
     * @return <code>true</code> if the recording task request was sent; <code>false</code> if login credentials are
     * not set or the event has no catchup.
     */
    public boolean addRecordingCatchupEventTask(final Activity activity, final EpgEvent event) {
        // Returns true as soon as the request is handed to the caller. The server's answer arrives
        // later in the DataStore$33 callback, created with code 0.
        LogHelper.d(event);

        if (!SoldatecDrm.getInst().isLoginCredentialsSet()) {
            return false;
        }

        final int catchupId = event.catchupId;

        // -1 marks an event without a catchup, which cannot be recorded.
        if (catchupId == -1) {
            return false;
        }

        final CasFunction casFunction = CasFunction.addRecordingTask;
        final HashMap params = new HashMap();
        // Mode 4 is the same mode that getCatchupRecordings and deleteRecordingEvent look for in
        // recording tasks.
        params.put("mode", "4");
        params.put("catchupId", "" + catchupId);

        PriorityCasFunctionCaller.callPriorityCasFunction(new DataStore$33(this, event, activity, 0), activity,
                casFunction, params, null, -1, 30000);
        return true;
    }

    /**
     * @param event the event.
     * @param type  the task type: 1 for recording, 2 for scheduling.
     * @return return <code>false</code> on failure
     */
    public boolean addScheduledEvent(Activity activity, EpgEvent event, IVideo video, int type) {
        // The task is built from the event's times and ids. scheduleEvent then sets isOld and
        // isCompleted, which decide the return value below.
        ScheduledTask scheduledEvent = new ScheduledTask();
        scheduledEvent.start = event.getStartCalendar();
        scheduledEvent.end = event.getEndCalendar();
        scheduledEvent.eventId = event.eventId;
        scheduledEvent.eventName = event.getDetails().title;
        // An event without a title gets the localized no-information text, so the task always has
        // a name.
        if (scheduledEvent.eventName == null) {
            scheduledEvent.eventName = activity.getString(R.string.epgEventDetails_noInformation);
        }

        scheduledEvent.uniqueId = video.getUniqueId();
        LogHelper.d("streamOrServiceId = " + scheduledEvent.uniqueId);
        scheduledEvent.streamId = event.epgStream.epgStreamId;
        scheduledEvent.taskType = type;
        scheduledEvent.scheduleEvent();

        // Past events are refused. A completed task returns true without being stored. An equal
        // task already in scheduledTasks returns false.
        if (scheduledEvent.isOld) {
            return false;
        } else if (scheduledEvent.isCompleted) {
            return true;
        } else if (!scheduledTasks.contains(scheduledEvent)) {
            // Only types 1 and 2 are accepted; any other type returns false before the list or the
            // event is changed.
            if (type == 2) {
                /**
                 * Update scheduled state.
                 */
                event.isScheduled = true;
            }
            else if (type == 1) {
                /**
                 * Update recorded state.
                 */
                event.isRecorded = true;
            } else {
                return false;
            }

            /**
             * Save events to the disk.
             */
            scheduledTasks.add(scheduledEvent);
            // Both the task list and the event's EPG stream are persisted: the tasks through a
            // queued job, the stream through saveEpgDataToDisk. This keeps the new flag on the
            // event and the stored task in step.
            saveScheduledEventsToDisk(activity);
            LogHelper.d(scheduledEvent);
            saveEpgDataToDisk(activity, event.epgStream.epgStreamId);
            NotificationCenter.fire(NotificationType.ScheduledEventTaskCreated, DataStore.this, null);

            return true;
        }

        return false;
    }

    public void clearLicenses(Activity activity) {
        // The empty list replaces the old one in memory first, so the licenses are cleared even
        // when no editor can be obtained.
        licenses = new ArrayList();

        SharedPreferences.Editor editor = getEditor(activity);
        if (editor == null) {
            return;
        }

        // Overwrites the saved licenses with the serialized empty list. apply writes
        // asynchronously and does not report failure.
        editor.putString("licenses", AbstractData.toJsonArray((AbstractData[]) licenses.toArray(new AbstractData[0])).toString());
        editor.apply();
    }

    /**
     * @param event the event.
     * @return <code>true</code> if a delete request was sent for the last matching recording task; <code>false</code>
     * otherwise, e.g before login.
     */
    public boolean deleteRecordingEvent(final Activity activity, EpgEvent event) {
        if (event == null) {
            return false;
        }

        if (activity == null) {
            return false;
        }

        // A null event or activity, or an event without a catchup, returns false without sending
        // any request.
        final int catchupId = event.catchupId;
        if (catchupId == -1) {
            return false;
        }

        LogHelper.d(event);

        LogHelper.d("recordingTasks.size() = " + recordingTasks.size());
        LogHelper.d(recordingTasks);

        boolean result = false;
        // Every matching task gets its own delete request. result reflects the last matching entry
        // and stays false when nothing matches.
        for (Object o : recordingTasks) {
            RecordingTasksEntry record = (RecordingTasksEntry) o;
            if (record.catchupId == catchupId && record.mode == 4) {
                final int recordingTaskId = record.recordingTaskId;

                // Without credentials the entry is skipped and result is set back to false; the
                // loop still goes on to later entries.
                if (!SoldatecDrm.getInst().isLoginCredentialsSet()) {
                    result = false;
                    continue;
                }

                final CasFunction casFunction = CasFunction.deleteRecordingTask;
                final HashMap params = new HashMap();
                params.put("recordingTaskId", "" + recordingTaskId);

                // The reply is handled by DataStore$33 created with code 1, where the add request
                // uses code 0.
                PriorityCasFunctionCaller.callPriorityCasFunction(new DataStore$33(this, event, activity, 1),
                        activity, casFunction, params, null, -1, 30000);
                result = true;
            }
        }
        return result;
    }

    /**
     * Removes scheduled event
     *
     * @return returns <code>true</code> in case of successful removal; <code>false</code> in case of failure.
     */
    public boolean deleteScheduledEvent(Activity activity, int eventId, int streamId) {
        if (activity == null) {
            return false;
        }
        // getEpgStream may hand back a newly created EpgStream with only a load job queued. The
        // event lookup can then fail, and false is returned, until that job has run.
        EpgStream stream = getInst().getEpgStream(activity, streamId);
        EpgEvent event = null;
        if (stream != null) {
            event = stream.getEvent(eventId);
        }
        if (event == null) {
            return false;
        }
        return deleteScheduledEvent(activity, event);
    }

    public ArrayList getAdverts(ArrayList locations) {
        // The volatile field is read once, so a concurrent loadAdverts swap cannot change the list
        // in the middle of the loop.
        ArrayList adverts = this.adverts;
        ArrayList ret = new ArrayList();
        // Null or empty locations return every advert. Otherwise an advert is kept when its
        // locationType equals any of the Integer values: locations [1000, 1003] keep only adverts
        // of those two types.
        if (locations == null || locations.isEmpty()) {
            ret.addAll(adverts);
        } else {
            for (Object all : adverts) {
                Advert advert = (Advert) all;
                int locationType = advert.locationType;
                for (Object location : locations) {
                    if (locationType == ((Integer) location)) {
                        ret.add(advert);
                        break;
                    }
                }
            }
        }
        Advert.decodeAdvertsLocations(locations);
        LogHelper.d("getAdverts " + ret.size());
        return ret;
    }

    //********************************
    // Catchup
    //********************************

    /**
     * Find catchup by catchup id
     */
    public Catchup getCatchupByCatchupId(int catchupId) {
        // Groups are scanned in their stored order, which loadCategoryGroups' sibling
        // loadCatchupGroups sorts by descending priority. If two groups hold the same catchup id,
        // the higher-priority group wins.
        ArrayList catchupGroups = this.catchupGroups;
        for (Object catchupGroup : catchupGroups) {
            CatchupGroup group = (CatchupGroup) catchupGroup;
            Catchup result = group.getCatchup(catchupId);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    /**
     * Find catchupGroup by epg stream id
     */
    public CatchupGroup getCatchupGroup(int epgStreamId) {
        // Returns the first group bound to that EPG stream id, or null when none is.
        ArrayList catchupGroups = this.catchupGroups;
        for (Object catchupGroup : catchupGroups) {
            CatchupGroup group = (CatchupGroup) catchupGroup;
            if (group.epgStreamId == epgStreamId) {
                return group;
            }
        }
        return null;
    }

    /**
     * Synchronized so that two threads can't build the cache at the same time. The result stays
     * cached until a refresh sets catchupRecordings to null, as refreshCatchups and
     * refreshRecordingTasks do on their first run.
     */
    public synchronized ArrayList getCatchupRecordings() {

        /**
         * Create cache
         */
        ArrayList orignalRecordingTasks = this.recordingTasks;
        if (catchupRecordings == null) {
            ArrayList finalRecordingTasks = orignalRecordingTasks;

            ArrayList temp = new ArrayList();
            catchupRecordings = new ArrayList();

            for (Object finalRecordingTask : finalRecordingTasks) {
                RecordingTasksEntry task = (RecordingTasksEntry) finalRecordingTask;
                // Only entries with mode 4, a positive catchupId and no deleted flag count, and
                // each catchup found is also flagged isRecorded.
                if (task.mode == 4 && task.catchupId > 0 && !task.deleted) {
                    // A task whose catchup is in no loaded group is left out, so the result
                    // depends on catchupGroups having been loaded first.
                    Catchup catchup = getCatchupByCatchupId(task.catchupId);
                    if (catchup != null) {
                        catchup.isRecorded = true;
                        temp.add(catchup);
                    }
                }
            }

            /**
             * Add to this user's catchup recordings.
             */
            catchupRecordings.addAll(temp);
            // Newest first, because start times are compared in reverse: starts at 10:00 and 12:00
            // come out as 12:00, then 10:00. Null entries sort last.
            Collections.sort(catchupRecordings, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    Catchup catchup1 = (Catchup) o1;
                    Catchup catchup2 = (Catchup) o2;

                    if (catchup1 == null && catchup2 == null) {
                        return 0;
                    } else if (catchup1 == null) {
                        return 1;
                    } else if (catchup2 == null) {
                        return -1;
                    }

                    /**
                     * Sort catchup recordings by start
                     */
                    return catchup2.start.compareTo(catchup1.start);
                }
            });
        }

        return catchupRecordings;
    }

    public ArrayList<CategoryGroup> getCategoryGroups() {
        // Returns a copy, so callers can iterate while loadCategoryGroups swaps in a new list.
        return new ArrayList<>(categoryGroups);
    }

    /**
     * Retrieves the stored epg stream whose id is given.
     *
     * @param epgStreamId The id of the stored epg stream.
     */
    public synchronized EpgStream getEpgStream(Context context, int epgStreamId) {
        // Ids of zero or below are refused with a log entry and get no cache entry.
        if (epgStreamId <= 0) {
            Log.e("DataStore", "Invalid stream id " + epgStreamId);
            return null;
        }
        Service service = DataStore.getInst().getServiceByEpgStreamId(epgStreamId);
        long epgCacheTime;
        // DVB-C services get a 5-minute window and everything else 12 hours. Example: after a
        // clear at time T, a DVB-C lookup at T plus 6 minutes clears the cache.
        if (service != null && service.isDvbcService()) {
            epgCacheTime = 300000L; // 5 * 60000L milliseconds
        } else {
            epgCacheTime = 12 * 3600000L; // 12h in milliseconds
        }
        long CurrentTime = System.currentTimeMillis();

        // The clear drops every cached stream, so the short window chosen for one DVB-C lookup
        // also discards streams cached for other ids.
        if (lastEpgCacheClear + epgCacheTime < CurrentTime) {
            epgStreamOrServiceCache.clear();
            lastEpgCacheClear = CurrentTime;
            LogHelper.d("Clearing epg cache.");
        }
        EpgStream epgStream = (EpgStream) epgStreamOrServiceCache.get(epgStreamId);
        // On a miss, a new EpgStream is cached and returned at once. The EpgStreamJob with code 0
        // is queued only when a context is given; otherwise the new object stays cached as it is
        // until the next clear.
        if (epgStream == null) {
            epgStream = new EpgStream(epgStreamId);
            epgStreamOrServiceCache.put(epgStreamId, epgStream);
            if (context != null) {
                ThreadCenter.queueJob(new EpgStreamJob(this, context, epgStreamId, 0));
            }
        }
        return epgStream;
    }

    public Video getEpisode(int episodeId) {
        // Only series are searched, each through its own getEpisode. The first series that knows
        // the id wins, and null is returned when none does.
        ArrayList videos = this.videos;
        Video video = null;
        for (Object video1 : videos) {
            Video video2 = (Video) video1;
            if (!video2.isSeries) {
                continue;
            }
            video = video2.getEpisode(episodeId);
            if (video != null) {
                break;
            }
        }
        return video;
    }

    /**
     * @return a list of <tt>ILiveVideo</tt> objects that are marked as favorites.
     */
    public synchronized ArrayList getFavoritesStreamsAndServices() {
        // Built once and cached until a refresh sets it to null. favoritesStreamsAndServicesLcn is
        // filled in the same pass.
        if (favoritesStreamsAndServices == null) {
            ArrayList streams = getStreams();
            ArrayList services = getServices();
            ArrayList tmp;

            /**
             * The final list.
             */
            favoritesStreamsAndServices = new ArrayList();

            // servicesAsBackup is checked first, so it wins when both backup settings are on.
            if (ClientConfigSettings.getInstance().servicesAsBackup) {
                // All streams go in first, favorite or not. Non-favorites are removed by the
                // filter below, after they may already have been linked as primaries.
                favoritesStreamsAndServices.addAll(streams);

                tmp = new ArrayList();
                for (Object service1 : services) {
                    Service service = (Service) service1;
                    // Example: a favorite service and a stream, both with LCN 7. The service
                    // becomes the stream's backupService, is marked isBackup and is not listed on
                    // its own. If that stream is not a favorite, the filter below removes it, so
                    // the service is absent too.
                    if (service.isFavorite()) {
                        int lcn = service.getLcn();
                        boolean add = true;
                        // Only entries already in the list are compared, not those queued in tmp,
                        // so two services that share an LCN with no stream are both added.
                        for (Object o : favoritesStreamsAndServices) {
                            ILiveVideo liveVideo = (ILiveVideo) o;
                            if (liveVideo.getLcn() == lcn) {
                                if (liveVideo instanceof Stream) {
                                    Stream stream = (Stream) liveVideo;
                                    /*
                                     * The service becomes the backup of the first stream with the same LCN.
                                     */
                                    stream.backupService = service;
                                    add = false;

                                    /**
                                     * Backup handling.
                                     */
                                    service.isBackup = true;
                                    service.backupStream = stream;
                                    break;
                                }
                            }
                        }
                        if (add) {
                            tmp.add(service);
                        }
                    }
                }

                favoritesStreamsAndServices.addAll(tmp);
            } else if (ClientConfigSettings.getInstance().streamsAsBackup) {
                // Mirror of the branch above: services are the primaries, and a favorite stream
                // with the same LCN becomes their backup. Here isBackup is set on the stream
                // instead of the service.
                favoritesStreamsAndServices.addAll(services);

                tmp = new ArrayList();
                for (Object stream1 : streams) {
                    Stream stream = (Stream) stream1;
                    if (stream.isFavorite()) {
                        int lcn = stream.lcn;
                        boolean add = true;
                        for (Object o : favoritesStreamsAndServices) {
                            ILiveVideo liveVideo = (ILiveVideo) o;
                            if (liveVideo.getLcn() == lcn) {
                                if (liveVideo instanceof Service) {
                                    Service service = (Service) liveVideo;
                                    stream.isBackup = true;
                                    stream.backupService = service;
                                    add = false;
                                    service.backupStream = stream;
                                    break;
                                }
                            }
                        }
                        if (add) {
                            tmp.add(stream);
                        }
                    }
                }

                favoritesStreamsAndServices.addAll(tmp);
            } else {
                // Without a backup setting, streams and services are simply concatenated, and
                // entries with equal LCNs are all kept.
                favoritesStreamsAndServices.addAll(streams);
                favoritesStreamsAndServices.addAll(services);
            }
            /**
             * Filter by favorite.
             */
            Iterator x = favoritesStreamsAndServices.iterator();
            while (x.hasNext()) {
                ILiveVideo service = (ILiveVideo) x.next();
                if (!service.isFavorite()) {
                    x.remove();
                }
            }
            /**
             * Sort by LCN.
             */
            Collections.sort(favoritesStreamsAndServices, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    /**
                     * Nulls always come last
                     */
                    if (o1 == null && o2 == null) {
                        return 0;
                    }
                    if (o1 != null && o2 == null) {
                        return -1;
                    }
                    if (o1 == null) {
                        return 1;
                    }
                    // Ascending LCN, e.g. 3, 7, 12. Entries with equal LCNs keep their list order,
                    // because Collections.sort is stable.
                    int x = ((ILiveVideo) o1).getLcn();
                    int y = ((ILiveVideo) o2).getLcn();
                    if (x > y) {
                        return 1;
                    } else if (x == y) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });

            /**
             * Cache LCNs.
             */
            int[ ] lcns = new int[favoritesStreamsAndServices.size()];
            for (int i = 0; i < favoritesStreamsAndServices.size(); i++) {
                lcns[i] = ((ILiveVideo) favoritesStreamsAndServices.get(i)).getLcn();
            }
            favoritesStreamsAndServicesLcn = lcns;
        }
        return favoritesStreamsAndServices;
    }

    /**
     * @return the licenses list
     */
    public ArrayList getLicenses() {
        LogHelper.d(licenses);
        // Returns a copy. loadLicenses and clearLicenses replace the field rather than editing the
        // list.
        return new ArrayList<>(licenses);
    }

    public synchronized ArrayList getMostViewedStreamsAndServices() {
        // Read into a local, and the field is assigned only once the list is finished. The cached
        // list holds at most 8 entries.
        ArrayList mostViewedStreamsAndServices = this.mostViewedStreamsAndServices;
        if (mostViewedStreamsAndServices == null) {
            ArrayList streams = getStreams();
            ArrayList services = getServices();

            /**
             * The final list.
             */
            mostViewedStreamsAndServices = new ArrayList();
            mostViewedStreamsAndServices.addAll(streams);
            mostViewedStreamsAndServices.addAll(services);
            /**
             * Keep only streams and services that were watched and have no parental control.
             */
            Iterator x = mostViewedStreamsAndServices.iterator();
            while (x.hasNext()) {
                ILiveVideo service = (ILiveVideo) x.next();
                // Entries with a negative watched time or with parental control are dropped. A
                // watched time of 0 is kept.
                if (service.getTimeWatched() < 0 || service.hasParentalControl()) {
                    x.remove();
                }
            }

            /**
             * Sort by most viewed.
             */
            Collections.sort(mostViewedStreamsAndServices, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    // Descending by watched time, e.g. 300, 120, 0. On ties streams stay ahead of
                    // services, because they were added first and the sort is stable.
                    long x = ((ILiveVideo) o1).getTimeWatched();
                    long y = ((ILiveVideo) o2).getTimeWatched();
                    if (x > y) return -1;
                    else if (x == y) return 0;
                    else return 1;
                }
            });

            // Only the top 8 are kept. The subList view is copied so the cache does not reference
            // the longer list.
            if (mostViewedStreamsAndServices.size() > 8) {
                ArrayList retList = new ArrayList(mostViewedStreamsAndServices.subList(0, 8));
                this.mostViewedStreamsAndServices = retList;
            } else {
                this.mostViewedStreamsAndServices = mostViewedStreamsAndServices;
            }
        }
        return this.mostViewedStreamsAndServices;
    }

    public String getPersonalizedMessagesSubscriberName() {
        // Returns null unless personalized messages are enabled and a client config with a
        // subscriber has been loaded.
        if (!ClientConfigSettings.getInstance().personalizedMessages) {
            return null;
        }

        if (clientConfig == null) {
            return null;
        }

        if (clientConfig.subscriber == null) {
            return null;
        }

        return clientConfig.subscriber.firstName;
    }

    public synchronized ArrayList getRadioStreamsAndServices() {
        // Unlike the favorites builder, this one assigns both fields only after filtering and
        // sorting are done.
        ArrayList radioStreamsAndServices = this.radioStreamsAndServices;
        if (radioStreamsAndServices == null) {
            ArrayList streams = getStreams();
            ArrayList services = getServices();
            ArrayList tmp;

            /**
             * The final list.
             */
            radioStreamsAndServices = new ArrayList();

            if (ClientConfigSettings.getInstance().servicesAsBackup) {
                radioStreamsAndServices.addAll(streams);

                tmp = new ArrayList();
                for (Object service1 : services) {
                    Service service = (Service) service1;

                    // Same pairing rule as the favorites list, but only radio services are
                    // considered. A radio service with the LCN of a listed stream becomes that
                    // stream's backup.
                    if (service.isRadioService()) {
                        int lcn = service.getLcn();
                        boolean add = true;
                        for (Object o : radioStreamsAndServices) {
                            ILiveVideo liveVideo = (ILiveVideo) o;
                            if (liveVideo.getLcn() == lcn) {
                                if (liveVideo instanceof Stream) {
                                    Stream stream = (Stream) liveVideo;
                                    /*
                                     * The service becomes the backup of the first stream with the same LCN.
                                     */
                                    stream.backupService = service;
                                    add = false;

                                    /**
                                     * Backup handling.
                                     */
                                    service.isBackup = true;
                                    service.backupStream = stream;
                                    break;
                                }
                            }
                        }

                        if (add) {
                            tmp.add(service);
                        }
                    }
                }

                radioStreamsAndServices.addAll(tmp);
            } else if (ClientConfigSettings.getInstance().streamsAsBackup) {
                radioStreamsAndServices.addAll(services);

                tmp = new ArrayList();
                for (Object stream1 : streams) {
                    Stream stream = (Stream) stream1;
                    // Mirror branch: a radio stream that shares an LCN with a listed service
                    // becomes that service's backup and is not listed itself.
                    if (stream.isRadioService()) {
                        int lcn = stream.lcn;
                        boolean add = true;
                        for (Object o : radioStreamsAndServices) {
                            ILiveVideo liveVideo = (ILiveVideo) o;
                            if (liveVideo.getLcn() == lcn) {
                                if (liveVideo instanceof Service) {
                                    Service service = (Service) liveVideo;
                                    stream.isBackup = true;
                                    stream.backupService = service;
                                    add = false;
                                    service.backupStream = stream;
                                    break;
                                }
                            }
                        }
                        if (add) {
                            tmp.add(stream);
                        }
                    }
                }

                radioStreamsAndServices.addAll(tmp);
            } else {
                radioStreamsAndServices.addAll(streams);
                radioStreamsAndServices.addAll(services);
            }
            /**
             * Filter by radio services.
             */
            Iterator x = radioStreamsAndServices.iterator();
            while (x.hasNext()) {
                ILiveVideo service = (ILiveVideo) x.next();
                // Removes the non-radio entries that were added wholesale above. In the
                // servicesAsBackup case only radio streams survive, still carrying any backups
                // linked to them.
                if (!service.isRadioService()) {
                    x.remove();
                }
            }

            /**
             * Sort by LCN.
             */
            Collections.sort(radioStreamsAndServices, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    // Nulls always come last
                    if (o1 == null && o2 == null) {
                        return 0;
                    }
                    if (o1 != null && o2 == null) {
                        return -1;
                    }
                    if (o1 == null) {
                        return 1;
                    }
                    int x = ((ILiveVideo) o1).getLcn();
                    int y = ((ILiveVideo) o2).getLcn();
                    if (x > y) {
                        return 1;
                    } else if (x == y) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });

            /**
             * Cache LCNs.
             */
            int[ ] lcns = new int[radioStreamsAndServices.size()];
            for (int i = 0; i < radioStreamsAndServices.size(); i++) {
                lcns[i] = ((ILiveVideo) radioStreamsAndServices.get(i)).getLcn();
            }
            this.radioStreamsAndServices = radioStreamsAndServices;
            this.radiosStreamsAndServicesLcn = lcns;
        }
        return radioStreamsAndServices;
    }

    public RecordingTasksEntry getRecordingByCatchupId(int catchupId) {

        ArrayList finalRecordingTasks = this.recordingTasks;
        if (catchupId == 15917446) {
            Log.d("DataStore", "recordingTasks = " + this.recordingTasks);
            Log.d("DataStore", "finalRecordingTasks = " + finalRecordingTasks);
        }
        // Unlike getCatchupRecordings, the mode is not checked here: the first non-deleted entry
        // for the catchup is returned, or null.
        for (Object finalRecordingTask : finalRecordingTasks) {
            RecordingTasksEntry recordingTasks = (RecordingTasksEntry) finalRecordingTask;
            if (recordingTasks.catchupId == catchupId && !recordingTasks.deleted) {
                return recordingTasks;
            }
        }

        return null;
    }

    public Service getService(int serviceId) {
        // Linear scan by serviceId; when several services share an id, the first wins.
        ArrayList services = this.services;
        for (Object service1 : services) {
            Service service = (Service) service1;
            if (service.serviceId == serviceId) {
                return service;
            }
        }

        return null;
    }

    public Service getServiceByEpgStreamId(long epgStreamId) {

        // The long parameter is compared with the int field after widening.
        ArrayList services = this.services;
        for (Object service1 : services) {
            Service service = (Service) service1;
            if (service.epgStreamId == epgStreamId) {
                return service;
            }
        }
        return null;
    }

    public ArrayList getServices() {
        return new ArrayList<>(services);
    }

    /**
     * @param id stream id
     * @return Stream with matching id
     */
    public Stream getStream(final int id) {
        // The own streams are searched before product streams, so an id present in both returns
        // the one from the streams list.
        for (Object stream1 : streams) {
            Stream stream = (Stream) stream1;
            if (stream.streamId == id) {
                return stream;
            }
        }

        /**
         * Look for stream in products.
         */
        ArrayList originalProducts = new ArrayList<>(products);

        for (Object originalProduct : originalProducts) {
            Product product = (Product) originalProduct;
            for (Object stream1 : product.streams) {
                Stream stream = (Stream) stream1;
                if (stream.streamId == id) {
                    return stream;
                }
            }
        }
        return null;
    }

    /**
     * Find either stream or service by given unique id.
     */
    public ILiveVideo getStreamOrService(long uniqueId) {
        // The unique id is first tried as a stream id, narrowed to int. Only then is it compared
        // with each service's getUniqueId.
        Stream stream = getStream((int) uniqueId);
        if (stream != null) {
            return stream;
        }
        for (Object service : services) {
            if (((Service) service).getUniqueId() == uniqueId) {
                return (ILiveVideo) service;
            }
        }
        return null;
    }

    public ILiveVideo getStreamOrServiceByLcn(int lcn) {
        // Negative LCNs return null at once. The search runs over the full merged list, so locked
        // parental-control entries are never found, and with equal LCNs the first one after
        // sorting wins.
        if (lcn < 0) return null;
        for (Object all : getStreamsAndServices(-2)) {
            if (((ILiveVideo) all).getLcn() == lcn) {
                return (ILiveVideo) all;
            }
        }
        return null;
    }

    /**
     * @return a list of the stored streams and the streams of all products.
     */
    public ArrayList getStreams() {
        // Returns a new list on each call: the own streams, followed by the product streams not
        // already present by equals. Editing it never touches the store.
        ArrayList originalStreams = this.streams;
        ArrayList streams = new ArrayList<>(originalStreams);

        ArrayList originalProducts = new ArrayList<>(products);
        /**
         * Add streams of all products.
         */
        for (Object originalProduct : originalProducts) {
            Product product = (Product) originalProduct;
            for (Object stream1 : product.streams) {
                Stream stream = (Stream) stream1;
                if (!streams.contains(stream)) {
                    streams.add(stream);
                }
            }
        }
        return streams;
    }

    /**
     * @return a list of <tt>ILiveVideo</tt> objects that belong to the provided bouquet id, sorted by LCN.
     */
    public synchronized ArrayList getStreamsAndServices(int bouquetId) {

        // The merged list is built once and cached; bouquetId only filters what is returned from
        // it.
        ArrayList finalStreamsAndServices = this.streamsAndServices;
        if (finalStreamsAndServices == null) {
            ArrayList streams = getStreams();
            ArrayList services = getServices();
            ArrayList tempStreams = new ArrayList();

            /**
             * The final list.
             */

            finalStreamsAndServices = new ArrayList();

            /**
             * Create new list by using streams or services as backup
             */
            if (ClientConfigSettings.getInstance().servicesAsBackup) {

                finalStreamsAndServices.addAll(streams);
                ArrayList servicesTemp = new ArrayList();
                for (Object service1 : services) {
                    Service service = (Service) service1;
                    if (!service.isRadioService()) {
                        int lcn = service.getLcn();
                        boolean add = true;
                        for (Object o : finalStreamsAndServices) {
                            ILiveVideo liveVideo = (ILiveVideo) o;
                            if (liveVideo.getLcn() == lcn) {
                                if (liveVideo instanceof Stream) {
                                    Stream stream = (Stream) liveVideo;
                                    stream.backupService = service;
                                    add = false;

                                    /**
                                     * Backup handling.
                                     */
                                    service.isBackup = true;
                                    service.backupStream = stream;
                                    break;
                                }
                            }
                        }
                        if (add) {
                            servicesTemp.add(service);
                        }
                    }
                }

                finalStreamsAndServices.addAll(servicesTemp);
            } else if (ClientConfigSettings.getInstance().streamsAsBackup) {
                // streamsAsBackup: all services go in, radio ones included. Only non-radio streams
                // are paired with a service of the same LCN or appended.
                finalStreamsAndServices.addAll(services);

                ArrayList streamsTemp = new ArrayList();
                for (Object stream1 : streams) {
                    Stream stream = (Stream) stream1;
                    if (!stream.isRadioService()) {
                        int lcn = stream.lcn;
                        boolean add = true;
                        for (Object o : finalStreamsAndServices) {
                            ILiveVideo liveVideo = (ILiveVideo) o;
                            if (liveVideo.getLcn() == lcn) {
                                if (liveVideo instanceof Service) {
                                    Service service = (Service) liveVideo;
                                    stream.isBackup = true;
                                    stream.backupService = service;
                                    add = false;

                                    /**
                                     * Backup handling.
                                     */
                                    service.backupStream = stream;
                                    break;
                                }
                            }
                        }
                        if (add) {
                            streamsTemp.add(stream);
                        }
                    }
                }

                finalStreamsAndServices.addAll(streamsTemp);
            } else {

                // No backup setting: services first, then streams, each skipped when an equal
                // object is already present. Radio entries stay in this list.
                for (Object service1 : services) {
                    Service service = (Service) service1;
                    if (!finalStreamsAndServices.contains(service)) {
                        finalStreamsAndServices.add(service);
                    }
                }

                for (Object stream1 : streams) {
                    Stream stream = (Stream) stream1;
                    if (!finalStreamsAndServices.contains(stream)) {
                        finalStreamsAndServices.add(stream);
                    }
                }
            }
            finalStreamsAndServices.addAll(tempStreams);
            /**
             * Filter by parental control flag.
             */
            finalStreamsAndServices.removeIf(new Predicate() {
                @Override
                public boolean test(Object o) {
                    ILiveVideo streamOrService = (ILiveVideo) o;
                    return (streamOrService.hasParentalControl() && !streamOrService.isUnlocked());
                }
            });
            /**
             * Sort by LCN.
             */
            Collections.sort(finalStreamsAndServices, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    /* Nulls always come last */
                    if (o1 == null && o2 == null) {
                        return 0;
                    }
                    if (o1 != null && o2 == null) {
                        return -1;
                    }
                    if (o1 == null) {
                        return 1;
                    }
                    int x = ((ILiveVideo) o1).getLcn();
                    int y = ((ILiveVideo) o2).getLcn();
                    if (x > y) {
                        return 1;
                    } else if (x == y) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
            // The sorted list is published before its LCN array is built, both inside this
            // synchronized method.
            this.streamsAndServices = finalStreamsAndServices;
            /**
             * Cache LCNs.
             */
            int[ ] lcns = new int[finalStreamsAndServices.size()];
            for (int i = 0; i < finalStreamsAndServices.size(); i++) {
                lcns[i] = ((ILiveVideo) finalStreamsAndServices.get(i)).getLcn();
            }
            this.streamsAndServicesLcn = lcns;
        }
        // Example: bouquetId 4 returns a new list of the entries for which isInBouquet(4) is true,
        // and -3 returns a new list of entries without any bouquet id. Any other negative value,
        // such as the -2 used by getStreamOrServiceByLcn, returns the cached list itself, which
        // callers must not modify.
        if (bouquetId >= 0) {
            ArrayList tmp = new ArrayList();
            for (Object all : finalStreamsAndServices) {
                ILiveVideo all1 = (ILiveVideo) all;
                if (all1.isInBouquet(bouquetId)) {
                    tmp.add(all1);
                }
            }
            return tmp;
        } else if (bouquetId == -3) {
            ArrayList tmp = new ArrayList();
            for (Object streamsAndService : finalStreamsAndServices) {
                ILiveVideo all1 = (ILiveVideo) streamsAndService;
                if (!all1.hasBouquetId()) {
                    tmp.add(all1);
                }
            }
            return tmp;
        } else {
            return finalStreamsAndServices;
        }
    }

    public Video getVideo(int videoId) {
        // Returns null for an unknown id. Only videoMap is consulted, not the staging map of a
        // running refresh.
        return (Video) videoMap.get(videoId);
    }

    public ArrayList getVideos(String search) {
        ArrayList finalVideos = videos;

        // Null returns a copy of all videos. Otherwise the name is matched as a case-insensitive
        // substring: news matches Evening News.
        if (search == null) {
            return new ArrayList<>(finalVideos);
        } else {
            String keyword = search.toLowerCase();

            ArrayList videos2 = new ArrayList();

            for (Object finalVideo : finalVideos) {
                Video video = (Video) finalVideo;
                String name = video.getName();
                // Both the name and the keyword are lower-cased with the default locale.
                name = name.toLowerCase();

                if (name.contains(keyword)) {
                    videos2.add(video);
                }
            }
            return videos2;
        }
    }

    public synchronized boolean hasStreamsOrServicesCommon() {
        ArrayList bouquets = this.bouquets;
        if (bouquets == null) {
            return false;
        }
        for (Object bouquet1 : bouquets) {
            Bouquet bouquet = (Bouquet) bouquet1;
            // A bouquet counts when it is not main and its filtered list is not empty, and the
            // first such bouquet ends the scan. The first call also builds the merged cache.
            // hasStreamsOrServicesHome below does the same check for main bouquets.
            if (!bouquet.isMain && !DataStore.getInst().getStreamsAndServices(bouquet.id).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    public synchronized boolean hasStreamsOrServicesHome() {
        ArrayList bouquets = this.bouquets;
        if (bouquets == null) {
            return false;
        }
        for (Object bouquet1 : bouquets) {
            Bouquet bouquet = (Bouquet) bouquet1;
            if (bouquet.isMain && !DataStore.getInst().getStreamsAndServices(bouquet.id).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    public void loadAdverts(Context context, JSONArray adverts) {
        if (adverts == null) {
            return;
        }

        // One reference time for the whole batch, so every advert is checked for expiry and
        // activation against the same moment.
        Date now = Calendar.getInstance().getTime();

        LogHelper.d(adverts);

        ArrayList tempAdverts = new ArrayList();
        for (int i = 0; i < adverts.length(); i++) {
            JSONObject advertJson = adverts.optJSONObject(i);
            if (advertJson != null) {
                Advert advert = new Advert();

                // Defaults that stay in place when genericData lacks the matching keys or holds
                // non-numeric values.
                advert.marketId = null;
                advert.epgEventId = -1;
                advert.streamId = -1;

                advert.activationTime = null;
                advert.expiryTime = null;

                LogHelper.d(advertJson);

                // Times are read as yyyy-MM-dd HH:mm in GMT. Text that doesn't parse leaves the
                // field null, which the checks below treat as no limit.
                final DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                df.setTimeZone(TimeZone.getTimeZone("GMT"));

                advert.actionUrl = advertJson.optString("actionUrl");
                // For a JSON null, optString gives the literal text null, so both that and an
                // empty value mean no action URL.
                if (advert.actionUrl.equals("") || advert.actionUrl.equals("null")) {
                    advert.actionUrl = null;
                }

                String activationTime = advertJson.optString("activationTime", "");
                if (activationTime != null && !activationTime.equals("") && !activationTime.equals("null")) {
                    try {
                        advert.activationTime = df.parse(activationTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        advert.activationTime = null;
                    }
                }

                advert.adGroupId = advertJson.optInt("adGroupId");
                advert.adId = advertJson.optInt("adId");

                advert.advertFile = advertJson.optString("advertFile");
                if (advert.advertFile.equals("") || advert.advertFile.equals("null")) {
                    advert.advertFile = null;
                }

                if (advert.advertFile != null) {
                    // The file name is the URL with slashes turned into underscores and colons
                    // removed: a/b:c.png becomes a_bc.png.
                    advert.advertFileName = advert.advertFile.replace("/", "_");
                    advert.advertFileName = advert.advertFileName.replace(":", "");
                }

                advert.cdnGroupId = advertJson.optInt("cdnGroupId");
                advert.displayTimeS = advertJson.optInt("displayTimeS", 0);

                String expiryTime = advertJson.optString("expiryTime", "");
                if (expiryTime != null && !expiryTime.equals("") && !expiryTime.equals("null")) {
                    try {
                        advert.expiryTime = df.parse(expiryTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        advert.expiryTime = null;
                    }
                }

                advert.genericData = advertJson.optString("genericData");
                // HTML escapes are undone before genericData is used for the type switch and the
                // parameter parsing below.
                advert.genericData = Utils.unescapeHtml(advert.genericData);
                if (advert.genericData.equals("")) {
                    advert.genericData = null;
                }

                advert.isGeneral = advertJson.optBoolean("isGeneral");

                advert.locationKey = advertJson.optString("locationKey");
                if (advert.locationKey.equals("")) {
                    advert.locationKey = null;
                }

                advert.locationType = advertJson.optInt("locationType");
                advert.name = advertJson.optString("name");
                advert.targetKey = advertJson.optString("targetKey");
                if (advert.targetKey.equals("")) {
                    advert.targetKey = null;
                }

                advert.targetType = advertJson.optInt("targetType");
                advert.text = advertJson.optString("text");
                if (advert.text.equals("")) {
                    advert.text = null;
                }

                advert.type = advertJson.optInt("type", -1);

                // Type 6 becomes type 1000 only when genericData, lower-cased, equals the one
                // value in the switch; any other value leaves type 6.
                if (advert.type == 6) {
                    LogHelper.d(advert);

                    if (advert.type == 6 && advert.genericData != null && !advert.genericData.equals("")) {
                        switch (advert.genericData.toLowerCase()) {
                            case "google":
                                advert.type = 1000;
                                break;
                        }
                    }
                }

                // When the server sends no location type (0) but a known location key, the key is
                // mapped to a type from 1000 to 1004. Unknown keys keep 0.
                if (advert.locationType == 0 && advert.locationType == 0 && advert.locationKey != null
                        && !advert.locationKey.equals("")) {
                    switch (advert.locationKey.toLowerCase()) {
                        case "home_bottom":
                            advert.locationType = 1000;
                            break;
                        case "home_popup":
                            advert.locationType = 1001;
                            break;
                        case "menu":
                            advert.locationType = 1002;
                            break;
                        case "epg_info":
                            advert.locationType = 1003;
                            break;
                        case "controller":
                            advert.locationType = 1004;
                            break;
                    }
                }

                HashMap genericData = new HashMap();
                if (advert.genericData != null) {
                    // genericData is read as key=value pairs joined by &. Example:
                    // stream_id=12&epg_event_id=34 sets streamId 12 and epgEventId 34. A piece
                    // like a=b=c splits into three parts and is ignored, and a non-numeric id
                    // keeps -1.
                    String[ ] params = advert.genericData.split("&");
                    Log.i("Advert", "got parameters for advert " + advert.name + ": " + Arrays.toString(params));

                    for (String s : params) {
                        String[ ] keyValue = s.split("=");
                        if (keyValue.length == 2) {
                            genericData.put(keyValue[0], keyValue[1]);
                        }
                    }

                    // The key is the whole text before the first =, so for a store-details link
                    // the package name after the = becomes marketId.
                    if (genericData.containsKey("market://details?id")) {
                        advert.marketId = (String) genericData.get("market://details?id");
                    }

                    if (genericData.containsKey("epg_event_id")) {
                        String eventIdString = (String) genericData.get("epg_event_id");
                        if (eventIdString != null) {
                            try {
                                int value = Integer.parseInt(eventIdString);
                                advert.epgEventId = value;
                            } catch (NumberFormatException e) {
                                // keep the default event id
                            }
                        }
                    }

                    if (genericData.containsKey("stream_id")) {
                        String streamIdString = (String) genericData.get("stream_id");
                        if (streamIdString != null) {
                            try {
                                int value = Integer.parseInt(streamIdString);
                                advert.streamId = value;
                            } catch (NumberFormatException e) {
                                // keep the default stream id
                            }
                        }
                    }
                }

                // An equal advert already accepted in this batch is skipped. The checks below then
                // drop adverts not meant for this device, expired ones, future ones, and ones
                // missing a duration or a file.
                if (!tempAdverts.contains(advert)) {
                    boolean showAdAccordingToTargetType;
                    // Target types 1 and 16 show on every device. Types 3, 9 and 10 need a mobile
                    // device whose isTablet resource is false, 11 needs a mobile device where it
                    // is true, and 4 needs leanback software. All other types are dropped.
                    switch (advert.targetType) {
                        case 1:
                        case 16: {
                            showAdAccordingToTargetType = true;
                            break;
                        }
                        case 3:
                        case 9:
                        case 10: {
                            showAdAccordingToTargetType = MainApplication.isMobile(context) && !context.getResources().getBoolean(R.bool.isTablet);
                            break;
                        }
                        case 4: {
                            showAdAccordingToTargetType = MainApplication.doesDeviceHaveLeanbackSoftware(context);
                            break;
                        }
                        case 11: {
                            showAdAccordingToTargetType = MainApplication.isMobile(context) && context.getResources().getBoolean(R.bool.isTablet);
                            break;
                        }
                        default: {
                            showAdAccordingToTargetType = false;
                            break;
                        }
                    }

                    if (!showAdAccordingToTargetType) {
                        LogHelper.d(advert);
                        continue;
                    }

                    boolean isExpired = advert.expiryTime != null && advert.expiryTime.before(now);
                    if (isExpired) {
                        Log.d("DataStore", "loadAdverts: Ad is expired: " + advert.name);
                        continue;
                    }

                    // A future advert is left out now, but a refresh is scheduled for its
                    // activation. Example: an activation 90 s after now posts
                    // updateAdvertsRunnable with a 90000 ms delay under the advert's adId, unless
                    // a refresh is already pending for that id.
                    boolean scheduledForTheFuture = advert.activationTime != null && advert.activationTime.after(now);
                    if (scheduledForTheFuture) {
                        if (!updateAdvertsHandler.hasMessages(advert.adId)) {
                            long scheduleRefreshFor = advert.activationTime.getTime() - now.getTime();
                            Log.d("DataStore", "loadAdverts: Ad isn't active: " + advert.name + " scheduling refresh in " + scheduleRefreshFor + " ms");
                            updateAdvertsHandler.postDelayedWithId(updateAdvertsRunnable, advert.adId, scheduleRefreshFor);
                        } else {
                            Log.d("DataStore", "loadAdverts: Ad isn't active: " + advert.name + " and already have scheduled a refresh");
                        }

                        continue;
                    }

                    // Types 1 and 2 need a positive displayTimeS; other types may have 0.
                    if (advert.displayTimeS <= 0 && (advert.type == 1 || advert.type == 2)) {
                        Log.d("DataStore", "loadAdverts: Ad without duration set. Skipping: " + advert);
                        continue;
                    }

                    if (advert.advertFile == null) {
                        Log.d("DataStore", "loadAdverts: Ad without file url set. Skipping: " + advert);
                        continue;
                    }

                    tempAdverts.add(advert);
                }
            }
        }
        // The volatile field is replaced in one step, so readers see either the old full list or
        // the new one, never a partial list.
        this.adverts = tempAdverts;
    }

    public void loadBouquets(JSONArray bouquets) {
        if (bouquets == null) {
            return;
        }

        ArrayList tempBouquets = new ArrayList();

        for (int i = 0; i < bouquets.length(); i++) {
            JSONObject bouquetJson = bouquets.optJSONObject(i);
            if (bouquetJson != null) {

                LogHelper.d(bouquetJson);

                Bouquet bouquet = new Bouquet();
                // -1 is the fallback when bouquetId is missing. Such bouquets are logged and
                // skipped further down, after their other fields were read.
                bouquet.id = bouquetJson.optInt("bouquetId", -1);
                bouquet.featured = bouquetJson.optBoolean("featured", false);
                bouquet.name = Utils.unescapeHtml(bouquetJson.optString("name"));

                // A known name, matched in lower case, gets its string resource from
                // Utils.bouquetsMap.
                if (Utils.bouquetsMap.containsKey(bouquet.name.toLowerCase())) {
                    bouquet.nameResource = ((Integer) Utils.bouquetsMap.get(bouquet.name.toLowerCase()));
                }
                bouquet.priority = bouquetJson.optInt("priority", 0);

                // A missing, empty or fffffe colour gives fully transparent #00000000. Any other
                // hex value gets an opaque #FF prefix: 12ab34 becomes #FF12ab34.
                bouquet.backgroundColor = bouquetJson.optString("backgroundColor", "fffffe");
                if (!bouquet.backgroundColor.equals("") && !"fffffe".equalsIgnoreCase(bouquet.backgroundColor)) {
                    if ("ffffff".equalsIgnoreCase(bouquet.backgroundColorString)) {
                        bouquet.backgroundColorString = "#FFffffff";
                    } else {
                        bouquet.backgroundColorString = "#FF" + bouquet.backgroundColor;
                    }
                } else {
                    bouquet.backgroundColorString = "#00000000";
                }

                bouquet.customData = bouquetJson.optString("customData");
                // The literal text null is treated as absent for customData, description and
                // textColor.
                if ("null".equals(bouquet.customData)) {
                    bouquet.customData = null;
                }

                bouquet.description = bouquetJson.optString("description");
                if ("null".equals(bouquet.description)) {
                    bouquet.description = null;
                }

                bouquet.isMain = bouquetJson.optBoolean("isMain", false);

                bouquet.textColor = bouquetJson.optString("textColor");
                if ("null".equals(bouquet.textColor)) {
                    bouquet.textColor = null;
                }

                if (bouquet.id == -1) {
                    Log.e("DataStore", "Invalid bouquet ID " + bouquet.id);
                    continue;
                }

                /**
                 * Insert before the first bouquet with a different id
                 */
                for (int j = 0; j < tempBouquets.size(); j++) {
                    Bouquet testBouquet = (Bouquet) tempBouquets.get(j);
                    if (testBouquet == null) {
                        continue;
                    }

                    if (testBouquet.id != bouquet.id) {
                        tempBouquets.add(j, bouquet);
                        bouquet = null;
                        break;
                    }
                }

                /**
                 * Add at end
                 */
                if (bouquet != null) {
                    tempBouquets.add(bouquet);
                }
            }
        }

        /**
         * Sort by priority
         */
        tempBouquets.sort(new Comparator() {
            public int compare(Object o1, Object o2) {
                int x = ((Bouquet) o1).priority;
                int y = ((Bouquet) o2).priority;
                int result;

                if (x > y) {
                    result = 1;
                } else if (x == y) {
                    result = 0;
                } else {
                    result = -1;
                }
                return result;
            }
        });

        this.bouquets = tempBouquets;
    }

    public void loadCatchupGroups(JSONArray catchupGroups) {
        if (catchupGroups == null) {
            return;
        }
        LogHelper.d(catchupGroups);
        ArrayList tempCatchupGroups = new ArrayList();
        // The old groups are kept so they can hand their catchups to new groups that arrive
        // without any.
        ArrayList originalCatchupGroups = this.catchupGroups;

        for (int i = 0; i < catchupGroups.length(); i++) {
            JSONObject groupJson = catchupGroups.optJSONObject(i);
            if (groupJson != null) {
                CatchupGroup catchupGroup = new CatchupGroup();
                // A group whose load throws is logged and left out of the new list.
                try {
                    catchupGroup.load(groupJson);
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }

                tempCatchupGroups.add(catchupGroup);
            }
        }

        /**
         * transfer old catchups to new catchup groups
         */
        ArrayList tempCatchups = tempCatchupGroups;
        for (Object originalCatchupGroup : originalCatchupGroups) {
            CatchupGroup originalCatchupGroup1 = (CatchupGroup) originalCatchupGroup;
            for (Object tempCatchup : tempCatchups) {
                CatchupGroup tempCatchup2 = (CatchupGroup) tempCatchup;
                // Groups are matched by catchupGroupId. A new group that already has catchups
                // keeps them, and the old ones are not carried over.
                if (originalCatchupGroup1.catchupGroupId == tempCatchup2.catchupGroupId) {
                    boolean catchupEmpty;
                    // Both the emptiness check and the refill lock on the group's catchups list
                    // object.
                    synchronized (tempCatchup2.catchups) {
                        catchupEmpty = tempCatchup2.catchups.isEmpty();
                    }
                    if (catchupEmpty) {
                        ArrayList originalCatchups = originalCatchupGroup1.catchups;

                        synchronized (tempCatchup2.catchups) {
                            tempCatchup2.catchups.clear();
                            tempCatchup2.dayPointers.clear();
                            tempCatchup2.catchupDayPointersMap.clear();

                            tempCatchup2.catchups.addAll(originalCatchups);

                            //refresh day pointers after catchups load
                            Calendar calendar = Calendar.getInstance();
                            int prevDay = -1;
                            int dayPointer = -1;

                            // dayPointers receives the index of each catchup whose weekday differs
                            // from the previous dated catchup. catchupDayPointersMap maps every
                            // catchup id to its day number. Example: starts on Mon, Mon, Tue give
                            // dayPointers [0, 2] and day numbers 0, 0, 1. An undated catchup gets
                            // the current number, or -1 if it comes first.
                            for (int i = 0; i < tempCatchup2.catchups.size(); i++) {
                                Catchup catchup = (Catchup) tempCatchup2.catchups.get(i);
                                if (catchup.start != null) {
                                    calendar.setTime(catchup.start);
                                    int day = calendar.get(Calendar.DAY_OF_WEEK);
                                    if (day != prevDay) {
                                        if (dayPointer < 0) {
                                            dayPointer = 0;
                                        } else {
                                            dayPointer++;
                                        }
                                        tempCatchup2.dayPointers.add(i);
                                        prevDay = day;
                                    }
                                }
                                /**
                                 * Map the catchup to its day pointer
                                 */
                                tempCatchup2.catchupDayPointersMap.put(catchup.catchupId, dayPointer);
                            }
                        }
                    }
                    break;
                }
            }
        }

        // Highest priority first, e.g. 9, 4, 1, unlike the ascending order used for bouquets.
        tempCatchupGroups.sort(new Comparator() {
            public int compare(Object o1, Object o2) {
                int x = ((CatchupGroup) o1).priority;
                int y = ((CatchupGroup) o2).priority;
                int result;

                if (x < y) {
                    result = 1;
                } else if (x == y) {
                    result = 0;
                } else {
                    result = -1;
                }
                return result;
            }
        });

        this.catchupGroups = tempCatchupGroups;
    }

    public void loadCategoryGroups(JSONArray categoryGroups) {
        if (categoryGroups == null) {
            return;
        }

        LogHelper.d(categoryGroups);

        ArrayList tempCategoryGroups = new ArrayList();
        // A new map is filled, so readers keep the old one until the swap under the mutex.
        SparseArray newCategoryIdMap = new SparseArray();
        for (int i = 0; i < categoryGroups.length(); i++) {
            JSONObject categoryGroupJson = categoryGroups.optJSONObject(i);
            if (categoryGroupJson != null) {
                CategoryGroup categoryGroup = new CategoryGroup();
                try {
                    categoryGroup.load(categoryGroupJson);

                    // Categories enter the id map right after their group loads, and a later
                    // category with the same id replaces the earlier one.
                    for (Object category1 : categoryGroup.categories) {
                        Category category = (Category) category1;
                        newCategoryIdMap.put(category.categoryId, category);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }

                /**
                 * Add sorted by alphabetical order.
                 */
                for (int j = 0; j < tempCategoryGroups.size(); j++) {
                    CategoryGroup testCategoryGroup = (CategoryGroup) tempCategoryGroups.get(j);
                    if (testCategoryGroup == null) {
                        continue;
                    }
                    if (testCategoryGroup.name.compareToIgnoreCase(categoryGroup.name) > 0) {
                        tempCategoryGroups.add(j, categoryGroup);
                        categoryGroup = null;
                        break;
                    }
                }

                /**
                 * Add at end.
                 */
                if (categoryGroup != null) {
                    tempCategoryGroups.add(categoryGroup);
                }
            }
        }

        // New categories are bound to the current videos list and published together with the
        // groups under the mutex. loadVideos and finishVideosAndSeriesUpdate, which rebind under
        // the same lock, therefore never meet a half-swapped map.
        synchronized (categoryIdMapMutex) {
            int size4 = newCategoryIdMap.size();
            for (int i = 0; i < size4; i++) {
                Category category = (Category) newCategoryIdMap.valueAt(i);
                if (category != null) {
                    category.setVideos(videos);
                }
            }

            this.categoryIdMap = newCategoryIdMap;
            this.categoryGroups = tempCategoryGroups;
        }
    }

    /**
     * Load values from the JSON object
     */
    public void loadClientConfig(JSONObject clientConfigJson) {
        LogHelper.d(clientConfigJson);
        if (clientConfigJson == null) {
            return;
        }

        // Collections and CDN group ids are set before load, so fields the JSON may omit start
        // empty or at -1.
        ClientConfig config = new ClientConfig();

        config.epgLanguages = new ArrayList();
        config.profiles = new ArrayList();
        config.weathers = new ArrayList();
        config.cdnGroups = new SparseArray();
        config.cdnGroupRoles = new SparseArray();
        config.epgCdnGroupId = -1;
        config.imageCdnGroupId = -1;
        config.externalResourceCdnGroupId = -1;
        // If load throws, the new config is discarded and the previous clientConfig stays in
        // place.
        try {
            config.load(clientConfigJson);
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }

        this.clientConfig = config;
    }

    /**
     * Load client config from the shared preferences.
     *
     * @param context The interface to global information about the application environment.
     */
    public void loadClientConfigFromDisk(Context context) {
        SharedPreferences previewsSharedPreferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);

        if (previewsSharedPreferences != null) {
            /**
             * Loads JSON string.
             */
            String string = previewsSharedPreferences.getString("clientConfig", "");

            if (string == null || "".equals(string)) {
                return;
            }
            /**
             * Parse the client config from the JSON string
             */
            JSONObject clientConfig;
            try {
                // The stored value is expected to be a JSON object. A parse error is logged and
                // leaves the current config.
                clientConfig = (JSONObject) new JSONTokener(string).nextValue();
                this.loadClientConfig(clientConfig);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void loadFeaturePackages(JSONArray featurePackages) {
        if (featurePackages == null) {
            return;
        }

        LogHelper.d(featurePackages);

        // The list is built fresh and assigned at the end, so readers of the volatile field never
        // see it half-built.
        ArrayList featuredPackages = new ArrayList();
        for (int i = 0; i < featurePackages.length(); i++) {
            JSONObject featurePackageJson = featurePackages.optJSONObject(i);
            if (featurePackageJson != null) {
                FeaturePackages featurePackage = new FeaturePackages();
                try {
                    featurePackage.load(featurePackageJson);
                    /**
                     * Add to hashmap.
                     */
                    featurePackagesMap.put((int) (long) featurePackage.featurePackageId, featurePackage);
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }

                /**
                 * Add sorted by priority
                 */
                for (int j = 0; j < featuredPackages.size(); j++) {
                    FeaturePackages testFeaturePackage = (FeaturePackages) featuredPackages.get(j);
                    if (testFeaturePackage == null) {
                        continue;
                    }
                    if (testFeaturePackage.priority > featurePackage.priority) {
                        featuredPackages.add(j, featurePackage);
                        featurePackage = null;
                        break;
                    }

                    /**
                     * Order by name.
                     */
                    if (testFeaturePackage.priority == featurePackage.priority
                            && testFeaturePackage.name.compareToIgnoreCase(featurePackage.name) > 0) {
                        featuredPackages.add(j, featurePackage);
                        featurePackage = null;
                        break;
                    }
                }

                /**
                 * Add at end.
                 */
                if (featurePackage != null) {
                    featuredPackages.add(featurePackage);
                }
            }
        }
        /**
         * Set the pointer to featured packages list
         */
        this.featurePackages = featuredPackages;
    }

    public void loadLicenses(JSONArray licensesJsonArray) {
        LogHelper.d(licensesJsonArray);

        if (licensesJsonArray == null) {
            return;
        }

        ArrayList tempLicenses = new ArrayList();

        for (int i = 0; i < licensesJsonArray.length(); i++) {
            JSONObject licenceJson = licensesJsonArray.optJSONObject(i);
            if (licenceJson != null) {
                License license = new License();

                // Both flags start false before load reads the JSON.
                license.enabled = false;
                license.selected = false;

                try {
                    license.load(licenceJson);
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
                // Licenses that fail to load, or whose key is null or empty, are left out.
                if (license.key == null || "".equals(license.key)) {
                    continue;
                }
                tempLicenses.add(license);
            }
        }

        LogHelper.d(tempLicenses);
        // Replaces the field in one step. A null array returns early and leaves the current
        // licenses untouched.
        this.licenses = tempLicenses;
    }

    /**
     * Load licenses from the shared preferences.
     *
     * @param activity The interface to global information about the application environment.
     */
    public void loadLicensesFromDisk(Activity activity) {
        SharedPreferences previewsSharedPreferences = activity.getSharedPreferences("preferences", Context.MODE_PRIVATE);

        if (previewsSharedPreferences != null) {
            /**
             * Loads JSON string.
             */
            String string = previewsSharedPreferences.getString("licenses", "");

            if (string == null || "".equals(string)) {
                return;
            }
            /**
             * Parse the licenses from the JSON string and add them
             */
            JSONArray licenses;
            try {
                // Stored licenses go through the same parser as fresh ones, including the key
                // check.
                licenses = (JSONArray) new JSONTokener(string).nextValue();
                loadLicenses(licenses);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void loadLocalServicesConfiguration(JSONArray localServices) {
        if (localServices == null) {
            return;
        }

        ArrayList tempLocalStreamsAndServicesConfiguration = new ArrayList();

        for (int i = 0; i < localServices.length(); i++) {
            JSONObject localServiceJson = localServices.optJSONObject(i);
            if (localServiceJson != null) {
                LocalServiceConfiguration serviceConfiguration = new LocalServiceConfiguration();
                // Missing fields fall back to false or 0, so an entry without uniqueId gets 0.
                serviceConfiguration.favorite = localServiceJson.optBoolean("favorite");
                serviceConfiguration.timeWatched = localServiceJson.optLong("timeWatched");
                serviceConfiguration.subtitleTrack = localServiceJson.optInt("subtitleTrack");
                serviceConfiguration.audioTrack = localServiceJson.optInt("audioTrack");
                serviceConfiguration.audioMode = localServiceJson.optInt("audioMode");
                serviceConfiguration.closedCaptionTrack = localServiceJson.optInt("closedCaptionTrack");
                serviceConfiguration.blocked = localServiceJson.optBoolean("blocked");
                serviceConfiguration.uniqueId = localServiceJson.optLong("uniqueId");
                tempLocalStreamsAndServicesConfiguration.add(serviceConfiguration);
            }
        }

        // Only the list is replaced here. The entries reach streams and services when
        // updateLocalStreamsAndServicesConfiguration runs, as loadStreams, loadServices and
        // loadProducts do, so this must be loaded before them to take effect.
        this.localStreamsAndServicesConfiguration = tempLocalStreamsAndServicesConfiguration;
    }

    /**
     * @param activity the activty
     */
    public void loadLocalServicesConfigurationFromDisk(Activity activity) {
        SharedPreferences previewsSharedPreferences = activity.getSharedPreferences("preferences", Context.MODE_PRIVATE);

        if (previewsSharedPreferences == null) {
            Log.e("DataStore", "Shared preferences are null. Can't load local services configuration");
            return;
        }

        /**
         * loads JSON string
         */
        String string = previewsSharedPreferences.getString("localServicesConfiguration", "");
        if (string == null || "".equals(string)) {
            return;
        }
        JSONArray servicesConfiguration;
        /**
         * parse the local services configuration from the JSON string
         */
        try {
            servicesConfiguration = (JSONArray) new JSONTokener(string).nextValue();
            this.loadLocalServicesConfiguration(servicesConfiguration);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void loadLocalVideosConfiguration(JSONArray localVideos) {
        if (localVideos == null) {
            return;
        }

        ArrayList tempLocalVideosConfiguration = new ArrayList();

        // The map is cleared before parsing. A later entry with the same videoId replaces an
        // earlier one in the map, while the list keeps both.
        localVideosConfigurationMap.clear();

        for (int i = 0; i < localVideos.length(); i++) {
            JSONObject localVideoJson = localVideos.optJSONObject(i);
            if (localVideoJson != null) {
                LocalVideoConfiguration videoConfiguration = new LocalVideoConfiguration();
                videoConfiguration.positionMs = localVideoJson.optLong("positionMs");
                videoConfiguration.videoId = localVideoJson.optInt("videoId");

                tempLocalVideosConfiguration.add(videoConfiguration);
                localVideosConfigurationMap.put(videoConfiguration.videoId, videoConfiguration);
            }
        }

        // Positions reach Video objects only through updateLocalVideosConfiguration, which
        // loadVideos and finishVideosAndSeriesUpdate call.
        this.localVideosConfiguration = tempLocalVideosConfiguration;
    }

    /**
     * Load local videos configuration from storage.
     *
     * @param activity The interface to global information about the application environment.
     */
    public void loadLocalVideosConfigurationFromDisk(Activity activity) {
        SharedPreferences previewsSharedPreferences = activity.getSharedPreferences("preferences", Context.MODE_PRIVATE);

        if (previewsSharedPreferences == null) {
            Log.e("DataStore", "Shared preferences are null. Can't load local videos configuration");
            return;
        }

        /**
         * loads JSON string
         */
        String string = previewsSharedPreferences.getString("localVideosConfiguration", "");
        if (string == null || "".equals(string)) {
            return;
        }
        JSONArray servicesConfiguration;
        /**
         * parse the local videos configuration from the JSON string
         */
        try {
            servicesConfiguration = (JSONArray) new JSONTokener(string).nextValue();
            loadLocalVideosConfiguration(servicesConfiguration);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Load products from JSON array
     */
    public void loadProducts(JSONArray productsJson) {
        if (productsJson == null) {
            return;
        }

        ArrayList tempProducts = new ArrayList();

        for (int i = 0; i < productsJson.length(); i++) {
            JSONObject productJsonObject = productsJson.optJSONObject(i);
            if (productJsonObject != null) {
                Product product = new Product();
                String name = productJsonObject.optString("name");
                if (name == null) {
                    name = "";
                }
                product.name = name;

                JSONArray streams = productJsonObject.optJSONArray("streams");
                if (streams != null) {
                    for (int j = 0; j < streams.length(); j++) {
                        JSONObject streamJSONObject = streams.optJSONObject(j);
                        if (streamJSONObject != null) {
                            LogHelper.d(streamJSONObject);
                            Stream stream = new Stream();
                            stream.load(streamJSONObject);
                            // Streams that come inside a product are marked authorized after
                            // loading.
                            stream.authorized = true;
                            product.streams.add(stream);
                        }
                    }
                }

                /**
                 * Sort by name alphabetical.
                 */
                for (int j = 0; j < tempProducts.size(); j++) {
                    Product testProduct = (Product) tempProducts.get(j);
                    if (testProduct == null) {
                        continue;
                    }
                    if (testProduct.name.compareToIgnoreCase(product.name) > 0) {
                        tempProducts.add(j, product);
                        product = null;
                        break;
                    }
                }

                /**
                 * Add at end.
                 */
                if (product != null) {
                    tempProducts.add(product);
                }
            }
        }

        this.products = tempProducts;

        /**
         * Update local configuration.
         */
        updateLocalStreamsAndServicesConfiguration();
    }

    public void loadProductsFromDisk(Activity activity) {
        /**
         * Update UI from last state saved on disk.
         */
        SharedPreferences previewsSharedPreferences = activity.getSharedPreferences("preferences", Context.MODE_PRIVATE);

        // ProductsRefreshed fires whenever the key exists, even if the saved text is empty or
        // fails to parse.
        if (previewsSharedPreferences != null && previewsSharedPreferences.contains("products")) {
            /**
             * Load saved JSON string.
             */
            String string = previewsSharedPreferences.getString("products", "");
            LogHelper.d(string);

            if (string != null && !"".equals(string)) {
                /**
                 * Parse the products from the JSON string and add it.
                 */
                JSONArray products;
                try {
                    products = (JSONArray) new JSONTokener(string).nextValue();
                    loadProducts(products);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            NotificationCenter.fire(NotificationType.ProductsRefreshed, DataStore.this, null);

        }
    }

    /**
     * @param recordingTasks the JSON array object of the recording tasks.
     */
    public void loadRecordingTasks(JSONArray recordingTasks) {
        if (recordingTasks == null) {
            return;
        }

        ArrayList recordingTasksArray = new ArrayList();

        for (int i = 0; i < recordingTasks.length(); i++) {
            /**
             * Loads recording tasks JSON object.
             */
            JSONObject recordingTasksJsonObject = recordingTasks.optJSONObject(i);
            if (recordingTasksJsonObject != null) {
                Log.i("DataStore", "loadRecordingTasks recordingTasksJson[" + i + "]: " + recordingTasksJsonObject);
                RecordingTasksEntry recordingTasksEntry = new RecordingTasksEntry();
                try {
                    recordingTasksEntry.load(recordingTasksJsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
                recordingTasksArray.add(recordingTasksEntry);
            }
        }
        // Replaces the list. getCatchupRecordings keeps its old cache until catchupRecordings is
        // set to null.
        this.recordingTasks = recordingTasksArray;
    }

    /**
     * Load scheduled events that are neither old nor completed.
     *
     * @param tasks The JSON array of scheduled tasks.
     */
    public void loadScheduledEvents(JSONArray tasks) {
        if (tasks == null) {
            return;
        }

        LogHelper.d(tasks);

        ArrayList tempScheduledTasks = new ArrayList();

        for (int i = 0; i < tasks.length(); i++) {
            JSONObject taskJson = tasks.optJSONObject(i);
            if (taskJson != null) {
                ScheduledTask task = new ScheduledTask();
                try {
                    task.load(taskJson);
                } catch (Exception e) {
                    LogHelper.d(taskJson);
                    e.printStackTrace();
                    continue;
                }

                // Old, completed and duplicate tasks (by equals) are dropped, so a task whose time
                // has passed disappears at the next load.
                if (!task.isOld && !task.isCompleted && !tempScheduledTasks.contains(task)) {
                    tempScheduledTasks.add(task);
                }
            }
        }

        scheduledTasks = tempScheduledTasks;
    }

    /**
     * Loads all <code>Services<code/> found in the online catalog.
     */
    public void loadServices(JSONArray servicesJson) {
        if (servicesJson == null) {
            return;
        }

        ArrayList tempServices = new ArrayList();

        for (int i = 0; i < servicesJson.length(); i++) {
            /**
             * Loads services JSON object.
             */
            JSONObject serviceJsonObject = servicesJson.optJSONObject(i);

            if (serviceJsonObject != null) {
                Service service = new Service();

                LogHelper.d(serviceJsonObject);

                service.netId = serviceJsonObject.optInt("netId");
                service.tsId = serviceJsonObject.optInt("tsId");
                service.serviceId = serviceJsonObject.optInt("serviceId");
                service.serviceName = serviceJsonObject.optString("serviceName", "");
                // Html.fromHtml with flags 0 decodes entities and strips tags: A&amp;B becomes
                // A&B.
                service.serviceName = Html.fromHtml(service.serviceName, 0).toString();
                service.serviceType = serviceJsonObject.optInt("serviceType");
                service.deliveryType = serviceJsonObject.optString("deliveryType");
                service.frequency = serviceJsonObject.optInt("frequency");
                service.modulation = serviceJsonObject.optInt("modulation");
                service.symbolRate = serviceJsonObject.optInt("symbolRate");
                String multiCastAddr = serviceJsonObject.optString("sptsMultiCastAddr");

                /**
                 * Only accept IP addresses as multicast address.
                 */
                if (Patterns.IP_ADDRESS.matcher(multiCastAddr).matches()) {
                    service.sptsMultiCastAddr = multiCastAddr;
                }

                service.sptsMultiCastPort = serviceJsonObject.optInt("sptsMultiCastPort");
                service.imgUrl = serviceJsonObject.optString("logoUrl");
                service.epgStreamId = serviceJsonObject.optInt("epgStreamId");
                service.hdLcn = serviceJsonObject.optInt("lcnHdPosition", 0);
                service.sdLcn = serviceJsonObject.optInt("lcnSdPosition", 0);
                service.data = serviceJsonObject.optString("data", "");
                service.authorized = serviceJsonObject.optBoolean("authorized");
                service.encryptionMode = serviceJsonObject.optInt("encryptionMode");
                service.scrambled = serviceJsonObject.optBoolean("scrambled");
                service.parentalControl = serviceJsonObject.optBoolean("parentalControl");

                service.backgroundColor = serviceJsonObject.optString("backgroundColor", "fffffe");
                // Same colour rule as for bouquets: empty or fffffe becomes transparent, and any
                // other hex value gets an opaque #FF prefix.
                if (!service.backgroundColor.equals("") && !"fffffe".equalsIgnoreCase(service.backgroundColor)) {
                    if ("ffffff".equalsIgnoreCase(service.backgroundColorString)) {
                        service.backgroundColorString = "#FFffffff";
                    } else {
                        service.backgroundColorString = "#FF" + service.backgroundColor;
                    }
                } else {
                    service.backgroundColorString = "#00000000";
                }

                JSONArray bouquetIdsObject = serviceJsonObject.optJSONArray("bouquetIds");
                if (bouquetIdsObject != null) {
                    // A single non-integer entry makes the whole bouquet list empty rather than
                    // partly filled.
                    try {
                        service.bouquetIDs = new int[bouquetIdsObject.length()];
                        for (int j = 0; j < bouquetIdsObject.length(); j++) {
                            service.bouquetIDs[j] = bouquetIdsObject.getInt(j);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        service.bouquetIDs = new int[0];
                    }
                }
                /**
                 * Derive an EPG stream id for DVB-C services without one.
                 */
                if (service.deliveryType.equals("DVB-C") && service.epgStreamId == 0) {
                    service.epgStreamId = -service.serviceId + -10000;
                }
                if (!ClientConfigSettings.getInstance().showFullListOfServices
                        && service.scrambled && !service.authorized) {
                    // skip scrambled, unauthorized services unless the full list is shown
                    continue;
                }
                // Duplicates by equals keep the first occurrence.
                if (!tempServices.contains(service)) {
                    tempServices.add(service);
                }
            }
        }
        this.services = tempServices;

        /**
         * Update local configuration.
         */
        updateLocalStreamsAndServicesConfiguration();
    }

    /**
     * Load services from storage.
     *
     * @param activity The interface to global information about the application environment.
     */
    public void loadServicesFromDisk(Activity activity) {
        /**
         * Update UI from last state saved on disk.
         */
        SharedPreferences previewsSharedPreferences = activity.getSharedPreferences("preferences", Context.MODE_PRIVATE);

        if (previewsSharedPreferences == null) {
            Log.e("DataStore", "Shared preferences are null. Can't load services");
            return;
        }

        // No notification is fired here; refreshServices and onDvbServicesRefreshed fire
        // ServicesRefreshed themselves.
        if (previewsSharedPreferences.contains("services")) {
            /**
             * Loads saved JSON string.
             */
            String string = previewsSharedPreferences.getString("services", "");

            if (string == null || "".equals(string)) {
                return;
            }
            /**
             * Parse the services from the JSON string and add it.
             */
            JSONArray services;
            try {
                services = (JSONArray) new JSONTokener(string).nextValue();
                loadServices(services);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void loadStreams(JSONArray streams) {
        if (streams == null) {
            return;
        }

        ArrayList tempStreams = new ArrayList();

        for (int i = 0; i < streams.length(); i++) {
            JSONObject streamJSONObject = streams.optJSONObject(i);
            if (streamJSONObject != null) {
                Stream stream = new Stream();
                // Every stream is kept, with no duplicate or authorization check, unlike
                // loadServices.
                stream.load(streamJSONObject);

                tempStreams.add(stream);
            }
        }
        this.streams = tempStreams;

        /**
         * Update local configuration.
         */
        updateLocalStreamsAndServicesConfiguration();
    }

    /**
     * Load streams from storage.
     *
     * @param activity The interface to global information about the application environment.
     */
    public void loadStreamsFromDisk(Activity activity) {
        /**
         * Update UI from last state saved on disk.
         */
        SharedPreferences previewsSharedPreferences = activity.getSharedPreferences("preferences", Context.MODE_PRIVATE);

        if (previewsSharedPreferences == null || !previewsSharedPreferences.contains("streams")) {
            return;
        }
        /**
         * Loads saved JSON string.
         */
        String string = previewsSharedPreferences.getString("streams", "");

        if (string != null && !"".equals(string)) {

            /**
             * Parse the streams from the JSON string and add it.
             */
            JSONArray streams;
            try {
                streams = (JSONArray) new JSONTokener(string).nextValue();
                loadStreams(streams);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // StreamsRefreshed fires whenever the key exists, even when the saved text is empty or
        // doesn't parse.
        NotificationCenter.fire(NotificationType.StreamsRefreshed, DataStore.this, null);
    }

    public void loadTvApps(JSONArray tvApps) {
        if (tvApps == null) {
            return;
        }

        LogHelper.d(tvApps);

        ArrayList ottAppsArrayList = new ArrayList();
        for (int i = 0; i < tvApps.length(); i++) {
            JSONObject appJson = tvApps.optJSONObject(i);
            if (appJson != null) {
                App app = new App();
                app.name = "";
                app.version = -1;
                app.loginType = "no_login";
                app.baseUrlKey = null;
                app.userNameKey = null;
                app.passKey = null;
                app.marketId = null;
                app.platform = "all";

                try {
                    app.load(appJson);
                    /**
                     * Add to hashmap
                     */
                    appMap.put((int) (long) app.appId, app);
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }

                /**
                 * Add sorted by priority.
                 */
                for (int j = 0; j < ottAppsArrayList.size(); j++) {
                    App testApp = (App) ottAppsArrayList.get(j);
                    if (testApp == null) {
                        continue;
                    }
                    if (testApp.priority > app.priority) {
                        ottAppsArrayList.add(j, app);
                        app = null;
                        break;
                    }

                    /**
                     * Order by name.
                     */
                    if (testApp.priority == app.priority && testApp.name.compareToIgnoreCase(app.name) > 0) {
                        ottAppsArrayList.add(j, app);
                        app = null;
                        break;
                    }
                }

                /**
                 * Add at end.
                 */
                if (app != null) {
                    ottAppsArrayList.add(app);
                }
            }
        }

        this.apps = ottAppsArrayList;
    }

    public void loadVideos(JSONArray videoList) {
        if (videoList == null) {
            return;
        }

        ArrayList tempVideos = new ArrayList();

        for (int i = 0; i < videoList.length(); i++) {
            JSONObject videoJSONObject = videoList.optJSONObject(i);
            if (videoJSONObject != null) {

                Video video = new Video();
                try {
                    video.load(videoJSONObject);
                    /**
                     * Add to hashmap.
                     */
                    videoMap.put(video.videoId, video);
                    // A video whose load throws is logged and left out. One that loads enters
                    // videoMap even before the list is swapped below.
                    tempVideos.add(video);
                } catch (Exception e) {
                    Log.e("DataStore", "Failed to load video from answer", e);
                    e.printStackTrace();
                }
            }
        }
        // Videos and category bindings change together under the mutex; saved positions are then
        // attached to the new objects.
        synchronized (categoryIdMapMutex) {
            this.videos = tempVideos;
            for (int i = 0; i < categoryIdMap.size(); i++) {
                Category category = (Category) categoryIdMap.valueAt(i);
                if (category != null) {
                    category.setVideos(tempVideos);
                }
            }
        }
        updateLocalVideosConfiguration();
    }

    public void onDvbServicesRefreshed(Activity activity) {
        // Without credentials, the services saved on disk are loaded again first.
        if (!SoldatecDrm.getInst().isLoginCredentialsSet()) {
            loadServicesFromDisk(activity);
        }
        // Every derived list and LCN array is dropped, so the next getter call rebuilds it from
        // the current streams and services.
        streamsAndServices = null;
        radioStreamsAndServices = null;
        favoritesStreamsAndServices = null;
        mostViewedStreamsAndServices = null;
        streamsAndServicesLcn = null;
        favoritesStreamsAndServicesLcn = null;
        radiosStreamsAndServicesLcn = null;
        // With hideDvbServicesNotFound set, services whose serviceId is -2 are removed from the
        // services list itself.
        if (ClientConfigSettings.getInstance().hideDvbServicesNotFound) {
            services.removeIf(new Predicate() {
                @Override
                public boolean test(Object o) {
                    return ((Service) o).serviceId == -2;
                }
            });
        }
        Log.i("DataStore", "ServicesRefreshed(7)");
        NotificationCenter.fire(NotificationType.ServicesRefreshed, DataStore.this, null);
    }

    public void onLocalServiceConfigurationRefreshed(Context context, LocalServiceConfiguration localServiceConfiguration) {
        long uniqueId = localServiceConfiguration.uniqueId;
        /**
         * Add the configuration unless one with the same unique id exists.
         */
        boolean found = false;
        // A configuration is added only when no stored entry has the same uniqueId.
        for (Object localStreamsAndServicesConfiguration1 : localStreamsAndServicesConfiguration) {
            LocalServiceConfiguration localServiceConfiguration1 = (LocalServiceConfiguration) localStreamsAndServicesConfiguration1;
            if (localServiceConfiguration1.uniqueId == uniqueId) {
                found = true;
                break;
            }
        }
        if (!found) {
            localStreamsAndServicesConfiguration.add(localServiceConfiguration);
        }

        // The configuration is attached to the matching service or stream and saved at once on the
        // calling thread. The favorites cache is then dropped, since the favorite flag may have
        // changed.
        updateLocalConfiguration(localServiceConfiguration);
        /**
         * Push changes to user preferences.
         */
        saveLocalServicesConfigurationToDisk(context);
        favoritesStreamsAndServices = null;
        NotificationCenter.fire(NotificationType.FavoritesStreamsAndServicesRefreshed, DataStore.this, null);
    }

    public void refreshAds(Activity activity) {
        LogHelper.d("called refreshAds");

        // Without credentials the adverts are emptied and listeners told, and no request is sent.
        if (!SoldatecDrm.getInst().isLoginCredentialsSet()) {
            adverts = new ArrayList();
            NotificationCenter.fire(NotificationType.AdvertsRefreshed, DataStore.this, null);
            return;
        }

        // The first call in the process shows the adverts saved on disk before any network answer.
        // The flag is cleared before reading, so a missing or broken cache is not read again.
        if (firstAdvertsRefresh) {
            firstAdvertsRefresh = false;
            SharedPreferences previewsSharedPreferences = activity.getSharedPreferences("preferences", Context.MODE_PRIVATE);

            if (previewsSharedPreferences == null) {
                Log.e("DataStore", "Shared preferences are null. Can't load adverts");
            } else {
                String string2 = previewsSharedPreferences.getString("adverts", "");
                if (string2 != null && !"".equals(string2)) {
                    try {
                        loadAdverts(activity, (JSONArray) new JSONTokener(string2).nextValue());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            NotificationCenter.fire(NotificationType.AdvertsRefreshed, DataStore.this, null);
        }

        CasFunction casFunction = CasFunction.getAds;
        HashMap params = new HashMap();
        // The reply is handled by DataStore$3 created with code 3. Each refresher below passes its
        // own distinct code, and none of them waits for the reply.
        PriorityCasFunctionCaller.callPriorityCasFunction(new DataStore$3(this, activity, 3), activity, casFunction, params, null, -1, 30000);
    }

    public void refreshBouquets(Activity activity) {
        if (!SoldatecDrm.getInst().isLoginCredentialsSet()) {
            bouquets = new ArrayList();
            NotificationCenter.fire(NotificationType.BouquetsRefreshed, this, null);
            Log.e("DataStore", "unable to get bouquets, login credencials not set");
            return;
        }

        // Same pattern as refreshAds: empty without credentials, the disk cache once per process,
        // then a getBouquets request handled with code 5.
        if (firstBouquetsRefresh) {
            firstBouquetsRefresh = false;
            SharedPreferences previewsSharedPreferences = activity.getSharedPreferences("preferences", Context.MODE_PRIVATE);
            if (previewsSharedPreferences != null) {
                String string2 = previewsSharedPreferences.getString("bouquets", "");
                if (string2 != null && !"".equals(string2)) {
                    try {
                        loadBouquets((JSONArray) new JSONTokener(string2).nextValue());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            NotificationCenter.fire(NotificationType.BouquetsRefreshed, DataStore.this, null);
        }

        CasFunction casFunction = CasFunction.getBouquets;
        HashMap params = new HashMap();
        PriorityCasFunctionCaller.callPriorityCasFunction(new DataStore$3(this, activity, 5), activity, casFunction, params, null, -1, 60000);
    }

    /**
     * Updates catchup groups. Skips the refresh if the last one was less than 10 minutes ago.
     */
    public void refreshCatchups(Activity activity) {
        LogHelper.d("called refresh catchup");

        // Throttle: a call within 10 minutes of the previous one returns at once. A refresh at T
        // makes a call at T plus 4 minutes return early, while one at T plus 11 minutes runs.
        long catchupTime = 10 * 60 * 1000L;
        if (lastCatchupRefresh + catchupTime > System.currentTimeMillis()) {
            Log.i("DataStore", "Skipped catchup refresh, since last refresh was only before 10 min");
            return;
        }

        // The timestamp is set before the login check. Without credentials it is reset to 0 below,
        // so the next call with credentials is not throttled.
        lastCatchupRefresh = System.currentTimeMillis();

        if (SoldatecDrm.getInst().isLoginCredentialsSet()) {

            if (firstCatchupGroupsRefresh) {
                firstCatchupGroupsRefresh = false;
                SharedPreferences previewsSharedPreferences = activity.getSharedPreferences("preferences", Context.MODE_PRIVATE);

                if (previewsSharedPreferences == null) {
                    Log.e("DataStore", "Shared preferences are null. Can't load catchup groups");
                } else {
                    String string2 = previewsSharedPreferences.getString("catchupGroups", "");
                    if (string2 != null && !"".equals(string2)) {
                        try {
                            loadCatchupGroups((JSONArray) new JSONTokener(string2).nextValue());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Dropping the recordings cache makes getCatchupRecordings rebuild against the
                // catchups just read from disk.
                catchupRecordings = null;
                NotificationCenter.fire(NotificationType.CatchupsGroupsRefreshed, DataStore.this, null);
            }

            CasFunction casFunction = CasFunction.getCatchupGroups;
            HashMap params = new HashMap();

            PriorityCasFunctionCaller.callPriorityCasFunction(new DataStore$3(this, activity, 7), activity, casFunction, params, null, -1, 30000);
        } else {
            lastCatchupRefresh = 0;
            catchupGroups = new ArrayList();

            NotificationCenter.fire(NotificationType.CatchupsGroupsRefreshed, DataStore.this, null);
        }
    }

    public void refreshCategoryGroups(Activity activity) {
        if (SoldatecDrm.getInst().isLoginCredentialsSet()) {
            if (firstCategoryGroupsRefresh) {
                firstCategoryGroupsRefresh = false;
                SharedPreferences sharedPreferences = activity.getSharedPreferences("preferences", Context.MODE_PRIVATE);
                if (sharedPreferences != null) {
                    String categoryGroups = sharedPreferences.getString("categoryGroups", "");

                    if (categoryGroups != null && !"".equals(categoryGroups)) {
                        try {
                            JSONTokener jsonTokener = new JSONTokener(categoryGroups);
                            loadCategoryGroups((JSONArray) jsonTokener.nextValue());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                NotificationCenter.fire(NotificationType.CategoriesRefreshed, DataStore.this, null);
            }

            CasFunction casFunction = CasFunction.getOttCategoryGroups;
            HashMap params = new HashMap();
            // includeList is sent as true with the category group request.
            params.put("includeList", "true");

            PriorityCasFunctionCaller.callPriorityCasFunction(new DataStore$3(this, activity, 8), activity, casFunction, params, null, -1, 30000);
        } else {
            this.categoryGroups = new ArrayList();
            NotificationCenter.fire(NotificationType.CategoriesRefreshed, DataStore.this, null);
        }
    }

    public void refreshClientData(Activity activity) {
        if (SoldatecDrm.getInst().isLoginCredentialsSet()) {
            LogHelper.d("called refreshClientData");

            // With credentials the saved config is loaded once per process; without them it is
            // loaded on every call.
            if (firstClientConfigRefresh) {
                firstClientConfigRefresh = false;
                loadClientConfigFromDisk(activity);
                NotificationCenter.fire(NotificationType.ClientConfigRefreshed, DataStore.this, null);
            }

            CasFunction casFunction = CasFunction.getClientConfig;
            HashMap params = new HashMap();

            PriorityCasFunctionCaller.callPriorityCasFunction(new DataStore$3(this, activity, 0), activity, casFunction, params, null, -1, 30000);
        } else {
            Log.e("DataStore", "called refreshClientData but login credentials are not set");
            loadClientConfigFromDisk(activity);
            NotificationCenter.fire(NotificationType.ClientConfigRefreshed, DataStore.this, null);
        }
    }

    /**
     * Queues the content refresh job.
     */
    public synchronized void refreshContent(final MainActivity activity) {
        LogHelper.d("called refreshContent");

        if (SoldatecDrm.getInst().isLoginCredentialsSet()) {
            // Stamping lastRefresh here makes refreshData calls within the next 10 seconds return
            // early.
            lastRefresh = System.currentTimeMillis();
        }

        // The content refresh itself is done by the queued DataStore$6 job, not on the calling
        // thread.
        ThreadCenter.queueJob(new DataStore$6(this, activity));
    }

    /**
     * Refresh client config, streams or products, services and all other content.
     */
    public synchronized void refreshData(Activity activity, boolean discover, boolean doNotVerify) {
        LogHelper.d("called refreshData");

        // Throttle: a call less than 10 seconds after the last stamp is skipped. The stamp is set
        // only when credentials exist.
        if (lastRefresh + 10 * 1000L > System.currentTimeMillis()) {
            Log.i("DataStore", "Skipped refresh, since last refresh was only before 10 seconds");
            return;
        }

        if (!SoldatecDrm.getInst().isLoginCredentialsSet()) {
            if (!doNotVerify) {
                Log.i("DataStore", "Login credentials are not set, calling verifyLoginCredentials");

                // Without credentials and with verification allowed, the login check is started
                // with a DataStore$7 callback that holds activity and discover, and this call ends
                // here. With doNotVerify the refresh goes on, and each refresher below clears its
                // data instead.
                DataStore$7 verifyCallback = new DataStore$7(this, activity, discover);
                SoldatecDrm.getInst().verifyLoginCredentials(verifyCallback, null, 0, 45000);
                return;
            }
        } else {
            lastRefresh = System.currentTimeMillis();
        }

        refreshClientData(activity);

        // Streams are fetched on mobile devices, leanback devices, devices detected as Android OS,
        // or when the full stream list is wanted. Otherwise products, with their streams, are
        // fetched instead.
        if (ClientConfigSettings.getInstance().showFullListOfStreams
                || MainApplication.isMobile(activity)
                || activity.getPackageManager().hasSystemFeature("android.software.leanback") || MainApplication.isAndroidOS(activity)) {

            refreshStreams(activity);
        } else {
            refreshProducts(activity);
        }

        // Each refresher below only sends its request; the replies are handled later by their
        // callbacks.
        refreshServices(activity, discover);
        refreshBouquets(activity);
        refreshRecordingTasks(activity);

        refreshCategoryGroups(activity);
        refreshCatchups(activity);
        refreshVodLibraries(activity);

        refreshVideosAndSeries(activity);

        // Apps are fetched only when an apps row is enabled on the home or VOD screen.
        if (ClientConfigSettings.getInstance().showAppsRow || ClientConfigSettings.getInstance().showAppsRowOnVod) {
            refreshTvApps(activity);
        }
        /**
         * Adverts.
         */
        refreshAds(activity);
        refreshFeaturePackages(activity);
    }

    public void refreshFeaturePackages(Activity activity) {
        if (SoldatecDrm.getInst().isLoginCredentialsSet()) {
            // Same pattern as the other refreshers: the disk cache once per process, then a
            // getFeaturePackages request handled with code 4.
            if (firstFeaturePackagesRefresh) {
                firstFeaturePackagesRefresh = false;
                SharedPreferences previewsSharedPreferences = activity.getSharedPreferences("preferences", Context.MODE_PRIVATE);

                if (previewsSharedPreferences == null) {
                    Log.e("DataStore", "Shared preferences are null. Can't load tv apps");
                } else {
                    String string2 = previewsSharedPreferences.getString("featurePackages", "");
                    if (string2 != null && !"".equals(string2)) {
                        try {
                            loadFeaturePackages((JSONArray) new JSONTokener(string2).nextValue());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                NotificationCenter.fire(NotificationType.FeaturePackagesRefreshed, DataStore.this, null);
            }

            CasFunction casFunction = CasFunction.getFeaturePackages;
            HashMap params = new HashMap();

            PriorityCasFunctionCaller.callPriorityCasFunction(new DataStore$3(this, activity, 4), activity, casFunction, params, null, -1, 30000);
        } else {
            Log.e("DataStore", "called refreshFeaturePackages but login credentials are not set");
            this.featurePackages = new ArrayList();
            NotificationCenter.fire(NotificationType.FeaturePackagesRefreshed, DataStore.this, null);
        }
    }

    public void refreshLicenses(Activity activity) {
        if (!SoldatecDrm.getInst().isLoginCredentialsSet()) {
            LogHelper.d("called refreshLicenses without login credentials");
            licenses = new ArrayList();
            NotificationCenter.fire(NotificationType.LicensesRefreshed, DataStore.this, null);
            return;
        }

        LogHelper.d("called refreshLicenses");

        // Unlike the other refreshers, the saved licenses are read again on every call, not only
        // the first.
        loadLicensesFromDisk(activity);
        HashMap params = new HashMap();
        /*
         * Request the smartcard PINs unless the login asks for the smartcard PIN without auto-selecting the first one.
         */
        if (!ClientConfigSettings.getInstance().loginAskSmartcardPin || ClientConfigSettings.getInstance().loginAutoUseFirstSmarcardAvailable) {
            params.put("withPins", "true");
        }

        CasFunction casFunction = CasFunction.getStreamingLicenses;
        PriorityCasFunctionCaller.callPriorityCasFunction(new DataStore$3(this, activity, 1), activity, casFunction, params, null, -1, 30000);
    }

    /**
     * Download products from the server.
     */
    public void refreshProducts(Activity activity) {
        LogHelper.d("called refreshProducts");

        if (SoldatecDrm.getInst().isLoginCredentialsSet()) {

            if (firstProductsRefresh) {
                firstProductsRefresh = false;

                // Loading from disk replaces the products, so every derived list and LCN array is
                // dropped for rebuilding. loadProductsFromDisk fires ProductsRefreshed itself.
                loadProductsFromDisk(activity);
                streamsAndServices = null;
                radioStreamsAndServices = null;
                favoritesStreamsAndServices = null;
                mostViewedStreamsAndServices = null;
                streamsAndServicesLcn = null;
                favoritesStreamsAndServicesLcn = null;
                radiosStreamsAndServicesLcn = null;
            }
            CasFunction casFunction = CasFunction.getMobileProducts;

            HashMap params = new HashMap();

            PriorityCasFunctionCaller.callPriorityCasFunction(new DataStore$3(this, activity, 9), activity, casFunction, params, null, -1, 30000);

        } else {
            products = new ArrayList();
            NotificationCenter.fire(NotificationType.ProductsRefreshed, DataStore.this, null);
        }
    }

    public void refreshRecordingTasks(Activity activity) {
        Log.d("DataStore", "called refreshRecordingTasks");

        if (SoldatecDrm.getInst().isLoginCredentialsSet()) {
            if (firstRecordingTasksRefresh) {
                firstRecordingTasksRefresh = false;
                SharedPreferences previewsSharedPreferences = activity.getSharedPreferences("preferences", Context.MODE_PRIVATE);

                if (previewsSharedPreferences != null) {
                    String string2 = previewsSharedPreferences.getString("recordingTasks", "");
                    if (string2 != null && !"".equals(string2)) {
                        try {
                            loadRecordingTasks((JSONArray) new JSONTokener(string2).nextValue());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The recordings cache is dropped after the disk load so it is rebuilt from these
                // tasks.
                catchupRecordings = null;
            }

            CasFunction casFunction = CasFunction.getRecordingTasks;
            HashMap params = new HashMap();

            PriorityCasFunctionCaller.callPriorityCasFunction(new DataStore$3(this, activity, 12), activity, casFunction, params, null, -1, 30000);
        } else {
            recordingTasks = new ArrayList();
            NotificationCenter.fire(NotificationType.RecordingTasksRefreshed, DataStore.this, null);
        }
    }

    public void refreshServices(Activity activity, boolean forceReloadDvbServicesForScan) {
        LogHelper.d("called refreshServices");

        // Unlike the other refreshers, the saved services are loaded on the first call even
        // without credentials, and the derived lists are reset with them.
        if (firstServicesRefresh) {
            firstServicesRefresh = false;

            loadServicesFromDisk(activity);
            streamsAndServices = null;
            radioStreamsAndServices = null;
            favoritesStreamsAndServices = null;
            mostViewedStreamsAndServices = null;
            streamsAndServicesLcn = null;
            favoritesStreamsAndServicesLcn = null;
            radiosStreamsAndServicesLcn = null;

            NotificationCenter.fire(NotificationType.ServicesRefreshed, DataStore.this, null);
        }

        if (SoldatecDrm.getInst().isLoginCredentialsSet()) {
            CasFunction casFunction = CasFunction.getAvailableServices;
            HashMap params = new HashMap();
            // The ip parameter follows the getIptvContent setting.
            if (ClientConfigSettings.getInstance().getIptvContent) {
                params.put("ip", "true");
            } else {
                params.put("ip", "false");
            }

            PriorityCasFunctionCaller.callPriorityCasFunction(new DataStore$3(this, activity, 11), activity, casFunction, params, null, -1, 60000);
        } else {
            Log.e("DataStore", "called refreshServices but login credentials are not set");
            Log.i("DataStore", "ServicesRefreshed(4)");
            NotificationCenter.fire(NotificationType.ServicesRefreshed, DataStore.this, null);
        }
    }

    /**
     * Download new streams from the server.
     */
    public void refreshStreams(Activity activity) {
        LogHelper.d("called refreshStreams");

        if (SoldatecDrm.getInst().isLoginCredentialsSet()) {

            if (firstStreamsRefresh) {
                firstStreamsRefresh = false;
                loadStreamsFromDisk(activity);
                streamsAndServices = null;
                radioStreamsAndServices = null;
                favoritesStreamsAndServices = null;
                mostViewedStreamsAndServices = null;
                streamsAndServicesLcn = null;
                favoritesStreamsAndServicesLcn = null;
                radiosStreamsAndServicesLcn = null;
            }
            HashMap params = new HashMap();
            CasFunction casFunction = CasFunction.getAvailableStreams;
            // all=true is sent only when showFullListOfStreams is set.
            if (ClientConfigSettings.getInstance().showFullListOfStreams) {
                params.put("all", "true");
            }
            PriorityCasFunctionCaller.callPriorityCasFunction(new DataStore$3(this, activity, 10), activity, casFunction, params, null, -1, 60000);

        } else {
            Log.e("DataStore", "called refreshStreams but login credentials are not set");
            streams = new ArrayList();
            NotificationCenter.fire(NotificationType.StreamsRefreshed, DataStore.this, null);
        }
    }

    public void refreshTvApps(Activity activity) {
        if (SoldatecDrm.getInst().isLoginCredentialsSet()) {
            if (firstAppsRefresh) {
                firstAppsRefresh = false;
                SharedPreferences previewsSharedPreferences = activity.getSharedPreferences("preferences", Context.MODE_PRIVATE);
                if (previewsSharedPreferences == null) {
                    Log.e("DataStore", "Shared preferences are null. Can't load tv apps");
                } else {
                    String string2 = previewsSharedPreferences.getString("apps", "");
                    if (string2 != null && !"".equals(string2)) {
                        try {
                            loadTvApps((JSONArray) new JSONTokener(string2).nextValue());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                NotificationCenter.fire(NotificationType.TvAppsRefreshed, DataStore.this, null);
            }

            CasFunction casFunction = CasFunction.getTvApps;
            HashMap params = new HashMap();

            PriorityCasFunctionCaller.callPriorityCasFunction(new DataStore$3(this, activity, 2), activity, casFunction, params, null, -1, 30000);
        } else {
            Log.e("DataStore", "called refreshTvApps but login credentials are not set");
            apps = new ArrayList();
            NotificationCenter.fire(NotificationType.TvAppsRefreshed, DataStore.this, null);
        }
    }

    /**
     * Loads cached videos and requests the VOD content from the server.
     */
    public void refreshVideosAndSeries(Activity activity) {
        // Re-entry guard: while a paged refresh runs, further calls return at once.
        // finishVideosAndSeriesUpdate, or a credentials failure in the paged method, clears the
        // flag.
        if (vodRefreshInProgress) {
            LogHelper.d("VOD refresh is now in progress");
            return;
        }

        vodRefreshInProgress = true;

        LogHelper.d("called refreshVideos");

        if (!SoldatecDrm.getInst().isLoginCredentialsSet()) {
            videos = new ArrayList();

            nonAdultVideos = null;
            adultVideos = null;

            NotificationCenter.fire(NotificationType.VodContentRefreshed, DataStore.this, null);
            vodRefreshInProgress = false;

            return;
        }
        // Saved videos are read from disk on every refresh, not only the first, and listeners are
        // told before paging starts.
        SharedPreferences previewsSharedPreferences = activity.getSharedPreferences("preferences", Context.MODE_PRIVATE);

        if (previewsSharedPreferences == null) {
            Log.e("DataStore", "Shared preferences are null. Can't load vidos");
        } else {
            String string2 = previewsSharedPreferences.getString("videos", "");
            if (string2 != null && !"".equals(string2)) {
                try {
                    loadVideos((JSONArray) new JSONTokener(string2).nextValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        NotificationCenter.fire(NotificationType.VodContentRefreshed, DataStore.this, null);

        // A fresh accumulator is set before the first page request, so pages of this cycle don't
        // mix with an earlier one.
        newVideosUpdate = new ArrayList();

        // Paging starts at offset 0; any later page requests are made outside this method.
        refreshVideosAndSeries(activity, 0);
    }

    public void refreshVideosOrSeriesInfo(Activity activity, int videoId) {
        CasFunction casFunction = CasFunction.getVodInfo;
        HashMap params = new HashMap();
        // vodIds carries a single id as text.
        params.put("vodIds", "" + videoId);

        PriorityCasFunctionCaller.callPriorityCasFunction(new DataStore$3(this, activity, 6), activity, casFunction, params, null, -1, 30000);
    }

    public void refreshVodLibraries(Activity activity) {
        if (SoldatecDrm.getInst().isLoginCredentialsSet()) {
            if (firstVodContentRefresh) {
                firstVodContentRefresh = false;
                NotificationCenter.fire(NotificationType.VodLibrariesRefreshed, DataStore.this, null);
            }

            CasFunction casFunction = CasFunction.getVodLibraries;
            HashMap params = new HashMap();

            // The reply is handled by VodAndCatchupCaller. No disk cache is read here; only
            // VodLibrariesRefreshed is fired once per process.
            PriorityCasFunctionCaller.callPriorityCasFunction(new VodAndCatchupCaller(this), activity, casFunction, params, null, -1, 30000);
        } else {
            nonAdultVideos = null;
            adultVideos = null;
            NotificationCenter.fire(NotificationType.VodLibrariesRefreshed, DataStore.this, null);
        }
    }

    /**
     * Save epg events
     */
    public void saveEpgDataToDisk(final Context activity, final int epgStreamId) {
        // Queued on ThreadCenter, so the save happens after this method returns.
        ThreadCenter.queueJob(new EpgStreamJob(this, epgStreamId, activity));
    }

    /**
     * Save last telemetry records report.
     */
    public void saveLastEndTelemetryRecordsReportToDisk(final Activity activity, final String report) {
        // The end report uses code 1 here, and the start report below uses code 0.
        ThreadCenter.queueJob(new TelemetryReportJob(this, activity, report, 1));
    }

    /**
     * Save last telemetry records report.
     */
    public void saveLastStartTelemetryRecordsReportToDisk(final Activity activity, final String report) {
        ThreadCenter.queueJob(new TelemetryReportJob(this, activity, report, 0));
    }

    /**
     * Save last telemetry records action
     */
    public void saveLastTelemetryRecordsActionToDisk(final Activity activity, final int action) {
        // Queued as an EpgStreamJob carrying the action value and code 2.
        ThreadCenter.queueJob(new EpgStreamJob(this, activity, action, 2));
    }

    /**
     * Saves the licenses to the shared preferences.
     */
    public void saveLicensesToDisk(final Activity activity) {
        // Queued as a DataStore$8 job with code 2, so the write happens off the calling thread.
        ThreadCenter.queueJob(new DataStore$8(this, activity, 2));
    }

    /**
     * Saves the current state of local services configuration and persists it in local disk.
     *
     * @param context The interface to global information about the application environment.
     */
    public void saveLocalServicesConfigurationToDisk(Context context) {
        // The JSON is built twice, once for the log and once for storage. This method runs on the
        // calling thread; apply then writes the file asynchronously.
        LogHelper.d(toJsonArray((AbstractData[]) localStreamsAndServicesConfiguration.toArray(new AbstractData[0])).toString());
        SharedPreferences previewsSharedPreferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);

        if (previewsSharedPreferences == null) {
            Log.e("DataStore", "Shared preferences are null. Can't load epg data");
            return;
        }
        SharedPreferences.Editor editor = previewsSharedPreferences.edit();

        if (editor == null) {
            return;
        }

        try {
            editor.putString("localServicesConfiguration", toJsonArray((AbstractData[]) localStreamsAndServicesConfiguration.toArray(new AbstractData[0])).toString());
            editor.apply();
        } catch (NullPointerException e) {
            Log.e("DataStore", "exception while calling  saveLocalServicesConfigurationToDisk");
        }
    }

    /**
     * Persists the scheduled events to disk in the background.
     *
     * @param context The interface to global information about the application environment.
     */
    public void saveScheduledEventsToDisk(Context context) {
        LogHelper.d(toJsonArray((AbstractData[]) scheduledTasks.toArray(new AbstractData[0])).toString());
        // The DataStore$6 job with code 10 does the write on the job thread; the log line shows
        // the JSON as it was at call time.
        ThreadCenter.queueJob(new DataStore$6(this, 10, context));
    }

    /**
     * Save services to disk.
     */
    public void saveServicesToDisk(Activity activity) {
        LogHelper.d(toJsonArray((AbstractData[]) services.toArray(new AbstractData[0])).toString());
        // Code 8 saves services; updateStreamOrServiceViewed saves streams through code 7 instead.
        ThreadCenter.queueJob(new DataStore$8(this, activity, 8));
    }

    /**
     * @param activity the activity.
     * @return <code>false</code> if login credentials are not set, otherwise <code>true</code>.
     */
    public boolean sendTelemetryRecords(final Activity activity, String fileName) throws IOException {
        final String TAG = "DataStore";

        if (!SoldatecDrm.getInst().isLoginCredentialsSet()) {
            return false;
        }

        // Each line of the file is expected to hold one JSON object.
        File file = new File(fileName);

        JSONArray recordsArray = new JSONArray();
        int i = 0;
        if (file.exists()) {
            try (FileInputStream fIn = new FileInputStream(file);
                 BufferedReader myReader = new BufferedReader(new InputStreamReader(fIn))) {
                String line = myReader.readLine();

                // Lines that are not valid JSON are logged and skipped but still counted, so a
                // file holding only bad lines sends an empty array.
                while (line != null) {
                    i++;
                    Log.d(TAG, "sendTelemetryRecords " + i + " = " + line);
                    try {
                        recordsArray.put(new JSONObject(line));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    line = myReader.readLine();
                }
            }
        }
        String entries = recordsArray.toString();

        /**
         * No records.
         */
        if (i == 0) {
            // A missing or empty file fires TelemetryRecordsReportStatus with value 1 and returns
            // true without any request.
            NotificationCenter.fire(NotificationType.TelemetryRecordsReportStatus, DataStore.this, new TelemetryRecordsReportStatusData(1));
            return true;
        }

        /**
         * push it
         */
        CasFunction casFunction = CasFunction.pushTelemetryRecords;

        HashMap params = new HashMap();
        params.put("recordsJson", entries);
        // Mobile devices identify with the first enabled license key that has a PIN, which may be
        // null; other devices use the box serial.
        if (MainApplication.isMobile(activity)) {
            params.put("smartcardId", getLicenseEnabled());
        } else {
            params.put("smartcardId", SoldatecDrm.getInst().getBoxSerial());
        }

        // The reply goes to DataStore$36. true means only that the request was sent, not that the
        // server accepted it.
        PriorityCasFunctionCaller.callPriorityCasFunction(new DataStore$36(casFunction, false), activity, casFunction, params, null, -1, 30000);

        return true;
    }

    /**
     * Marks the EPG events of the scheduled tasks as recorded or scheduled.
     *
     * @param activity The interface to global information about the application environment.
     */
    public void updateEpgScheduledEvents(Activity activity) {
        for (Object t : scheduledTasks) {
            ScheduledTask task = (ScheduledTask) t;
            int eventId = task.eventId;
            int streamId = task.streamId;
            // getEpgStream may create a new stream and queue its load; the event is then not there
            // yet, and the task is skipped this time.
            EpgStream stream = getEpgStream(activity, streamId);
            if (stream != null) {
                EpgEvent event = (EpgEvent) stream.eventIdMap.get(eventId);
                if (event != null) {
                    // Type 1 sets isRecorded and type 2 sets isScheduled. Each found event queues
                    // its own EPG save, so two tasks on one stream queue two saves.
                    if (task.taskType == 1) {
                        event.isRecorded = true;
                    } else {
                        if (task.taskType == 2) {
                            event.isScheduled = true;
                        }
                    }
                    saveEpgDataToDisk(activity, event.epgStream.epgStreamId);
                }
            }
        }
    }

    public void updateLocalConfiguration(LocalServiceConfiguration serviceConfiguration) {
        long uniqueId = serviceConfiguration.uniqueId;
        Service service = null;

        // Search order: services, then own streams, then product streams. Each loop resets the
        // variable to null on a miss, so it ends null when nothing matches.
        for (Object service1 : services) {
            service = (Service) service1;
            if (service.getUniqueId() == uniqueId) {
                break;
            } else {
                service = null;
            }
        }

        if (service == null) {
            Stream stream = null;
            for (Object stream1 : streams) {
                stream = (Stream) stream1;
                if (stream.getUniqueId() == uniqueId) {
                    break;
                } else {
                    stream = null;
                }
            }

            if (stream == null) {
                /**
                 * Look for stream in products.
                 */
                ArrayList originalProducts = new ArrayList<>(products);

                for (Object originalProduct : originalProducts) {
                    Product product = (Product) originalProduct;
                    for (Object stream1 : product.streams) {
                        stream = (Stream) stream1;
                        if (stream.getUniqueId() == uniqueId) {
                            break;
                        } else {
                            stream = null;
                        }
                    }
                    if (stream != null) {
                        break;
                    }
                }
            }
            /**
             * Set config to streams or services.
             */
            if (stream != null) {
                // A uniqueId that matches nothing is ignored here. The configuration stays in the
                // stored list and is applied on a later update once a matching item exists.
                stream.localServiceConfiguration = serviceConfiguration;
            }
        } else {
            service.localServiceConfiguration = serviceConfiguration;
        }
    }

    public void updateLocalStreamsAndServicesConfiguration() {
        LogHelper.d("updateLocalStreamsAndServicesConfiguration");
        // Applies every saved entry in list order; an entry whose item is missing is skipped
        // without a log.
        for (Object aLocalStreamsAndServicesConfiguration : localStreamsAndServicesConfiguration) {
            LocalServiceConfiguration serviceConfiguration = (LocalServiceConfiguration) aLocalStreamsAndServicesConfiguration;
            updateLocalConfiguration(serviceConfiguration);
        }
    }

    public void updateLocalVideosConfiguration() {
        for (Object aLocalVideosConfiguration : localVideosConfiguration) {
            LocalVideoConfiguration configuration = (LocalVideoConfiguration) aLocalVideosConfiguration;
            // Videos that are not in videoMap are skipped.
            Video video = getVideo(configuration.videoId);
            if (video != null) {
                video.localVideoConfiguration = configuration;
            }
        }
    }

    /**
     * Updates the watched time of a stream or service and persists changes to the disk
     *
     * @param activity The interface to global information about the application environment.
     * @param uniqueId The unique identifier of the stream or service.
     */
    public void updateStreamOrServiceViewed(Activity activity, long uniqueId, long timePlayed) {
        /**
         * Updated most viewed time.
         */
        ILiveVideo ILiveVideo = getStreamOrService(uniqueId);
        if (ILiveVideo != null) {
            // Watched time is added and then persisted: services through saveServicesToDisk,
            // streams through the DataStore$8 job with code 7.
            ILiveVideo.increaseTimeWatched(activity, timePlayed);
            if (ILiveVideo instanceof Service) {
                saveServicesToDisk(activity);
            } else if (ILiveVideo instanceof Stream) {
                ThreadCenter.queueJob(new DataStore$8(this, activity, 7));
            }
        }
        /**
         * Cached most viewed services.
         */
        mostViewedStreamsAndServices = null;
        // The cache is dropped and MostViewedServicesRefreshed fired even when no item matches
        // uniqueId.
        NotificationCenter.fire(NotificationType.MostViewedServicesRefreshed, DataStore.this, null);
    }

    /**
     * @param callback the call back process to call once pin is verified.
     * @param pin      the pin to verify.
     * @return <code>true</code> if pin equals the pin of one of the licenses, <code>false</code> if pin is different or
     * not set.
     */
    public boolean verifyCableviewParentalPIN(PinVerificationCallback callback, String pin) {
        // A null or empty PIN fails at once. In every path the callback, when given, is called
        // exactly once with the same value that is returned.
        if (pin == null || pin.equals("")) {
            if (callback != null) {
                callback.onPinVerified(false);
            }
            return false;
        }
        ArrayList licenses = getLicenses();
        LogHelper.d(licenses);
        for (Object license1 : licenses) {
            License license = (License) license1;
            // Compares against each license's pin on a copy of the list, and the first match ends
            // the scan.
            if (pin.equals(license.pin)) {
                if (callback != null) {
                    callback.onPinVerified(true);
                }
                return true;
            }
        }
        if (callback != null) {
            callback.onPinVerified(false);
        }

        return false;
    }

    /**
     * Removes scheduled event.
     *
     * @param context The interface to global information about the application environment.
     * @param event   The EPG event for which to delete scheduling.
     * @return returns <code>true</code> in case of successful removal; <code>false</code> in case of failure.
     */
    public boolean deleteScheduledEvent(Context context, EpgEvent event) {
        boolean result = false;

        int eventId = event.eventId;

        /**
         * Find that scheduled task exists and update the view.
         */
        for (Object all : scheduledTasks) {
            ScheduledTask task = (ScheduledTask) all;
            // Only eventId is compared, not the stream, and the first matching task is removed.
            if (task.eventId == eventId) {
                if (task.taskType == 1) {
                    event.isRecorded = false;
                } else {
                    if (task.taskType == 2) {
                        event.isScheduled = false;
                    }
                }
                result = true;
                // Removing inside the for-each works only because the loop breaks right after;
                // going on would throw ConcurrentModificationException.
                scheduledTasks.remove(task);
                saveScheduledEventsToDisk(context);
                saveEpgDataToDisk(context, event.epgStream.epgStreamId);
                NotificationCenter.fire(NotificationType.ScheduledEventTaskDeleted, DataStore.this, null);
                break;
            }
        }

        return result;
    }

    /**
     * Renews the CAS session: the DRM library verifies the stored login again. Once it is renewed
     * the player is told to try the current video again (RestartPlayback).
     */
    public void verifyLoginCredentials() {
        // The response is not inspected: every processResult call fires RestartPlayback.
        SoldatecDrm.getInst().verifyLoginCredentials(new SimpleCasFunctionCaller(null, false) {
            @Override
            public void processResult(JSONObject response) {
                NotificationCenter.fire(NotificationType.RestartPlayback, DataStore.this, null);
            }
        }, null, 0, 45000);
    }

    /**
     * Requests the next batch of VOD content starting at the given offset.
     *
     * @param activity The interface to global information about the application environment.
     */
    public void refreshVideosAndSeries(final Activity activity, int offset) {
        LogHelper.d("called refreshVideosAndSeries");

        if (!SoldatecDrm.getInst().isLoginCredentialsSet()) {
            final String TAG = "DataStore";
            Log.e(TAG, "called refreshVideosAndSeries but credentials are not set");

            // Without credentials the flag is cleared, so a later refreshVideosAndSeries(Activity)
            // can start again.
            vodRefreshInProgress = false;
            return;
        }

        CasFunction casFunction = CasFunction.getVodContent;

        HashMap params = new HashMap();
        params.put("offset", "" + offset);

        //batch by 100 items
        final int limit = 100;
        // Each page asks for at most 100 items; offset 200 requests items 200 to 299.
        params.put("limit", limit + "");

        // VodContentCaller is created with this offset and handles the page's reply.
        PriorityCasFunctionCaller.callPriorityCasFunction(new VodContentCaller(this, activity, offset), activity, casFunction, params, null, -1, 30000);
    }
}
