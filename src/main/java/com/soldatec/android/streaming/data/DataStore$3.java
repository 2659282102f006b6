/*
 * Handles the answers of one family of CAS requests that fill the shared DataStore. The
 * constructor's classId picks both the function requested and the branch that processResult,
 * onFailure and onTimeout take. On success most branches load the "answer" field into the
 * DataStore singleton, queue a DataStore$8 follow-up job on ThreadCenter, then fire a
 * NotificationCenter event so listeners see the new data. Some branches also clear derived lists,
 * save to disk, or start more requests (catchup events per group, episode info per series).
 * Failures and timeouts use the SimpleCasFunctionCaller defaults except for the vod info, catchup
 * group and client config variants.
 */
package com.soldatec.android.streaming.data;

import android.app.Activity;
import android.util.Log;
import android.util.SparseArray;

import androidx.fragment.app.FragmentActivity;

import com.soldatec.android.drm.CasError;
import com.soldatec.android.streaming.PriorityCasFunctionCaller;
import com.soldatec.android.streaming.SimpleCasFunctionCaller;
import com.soldatec.android.streaming.helpers.LogHelper;
import com.soldatec.android.streaming.jobs.ThreadCenter;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.datatypes.VodInfoRefreshedData;
import com.soldatec.android.streaming.notifications.datatypes.VodSeriesInfoRefreshedData;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DataStore$3 extends SimpleCasFunctionCaller {
   /**
    * Selects the variant: 1 to 13 follow functionFor, 14 is series info from the second
    * constructor, and any other value requests client config; processResult, onFailure and
    * onTimeout all switch on it.
    */
   public final int classId;
   /**
    * Store that the follow-up jobs, disk saves and list clearing act on, while the loads
    * themselves go to DataStore.getInst().
    */
   public final DataStore dataStore;
   /**
    * Passed to follow-up jobs, disk saves and further requests; the series branch casts it to
    * FragmentActivity.
    */
   public final Activity activity;

   public DataStore$3(DataStore store, Activity activity, int classId) {
      super(functionFor(classId), false);
      this.classId = classId;
      this.dataStore = store;
      this.activity = activity;
   }

   /**
    * Fixed series-info variant: classId 14 has no named case anywhere, so it takes the default
    * branch of processResult and the superclass paths in onFailure and onTimeout.
    */
   public DataStore$3(DataStore store, FragmentActivity activity) {
      super(CasFunction.getVodSeriesInfo, false);
      this.classId = 14;
      this.dataStore = store;
      this.activity = activity;
   }

   // Maps the caller variant to the CAS function it requests.
   private static CasFunction functionFor(int classId) {
      // Values outside 1..13, including 0, fall to getClientConfig, the same as 13; classId 0 then
      // loads the config right in processResult, while 13 hands the answer to a DataStore$6 job.
      switch (classId) {
         case 1:
            return CasFunction.getStreamingLicenses;
         case 2:
            return CasFunction.getTvApps;
         case 3:
            return CasFunction.getAds;
         case 4:
            return CasFunction.getFeaturePackages;
         case 5:
            return CasFunction.getBouquets;
         case 6:
            return CasFunction.getVodInfo;
         case 7:
            return CasFunction.getCatchupGroups;
         case 8:
            return CasFunction.getOttCategoryGroups;
         case 9:
            return CasFunction.getMobileProducts;
         case 10:
            return CasFunction.getAvailableStreams;
         case 11:
            return CasFunction.getAvailableServices;
         case 12:
            return CasFunction.getRecordingTasks;
         case 13:
            return CasFunction.getClientConfig;
         default:
            return CasFunction.getClientConfig;
      }
   }

   @Override
   public void onFailure(CasError error) {
      switch (this.classId) {
         // A failed catchup group request clears lastCatchupRefresh to 0, and the timeout path
         // does the same.
         case 7:

            Log.e("DataStore", "Error on callCasFunction getCatchupGroups: " + error.message);
            this.dataStore.lastCatchupRefresh = 0L;
            return;

         // A failed client config request still goes on to refreshData with the stored activity
         // and both flags false, so the data refresh is not held back by the missing config.
         case 13:

            Log.e("DataStore", "Error on callCasFunction getClientConfig: " + error.message);
            Activity currentActivity = this.activity;
            this.dataStore.refreshData(currentActivity, false, false);
            return;

         default:

            super.onFailure(error);
            return;
      }
   }

   @Override
   public void onTimeout() {
      Activity currentActivity = this.activity;
      DataStore store = this.dataStore;
      switch (this.classId) {
         // A vod info timeout still finishes the videos-and-series update so that step does not
         // hang on this answer; a vod info failure only gets the superclass handling.
         case 6:
            Log.d("DataStore", "timeout on callCasFunction getVodInfo");
            DataStore.finishVideosAndSeriesUpdate(store, currentActivity);
            return;

         case 7:

            Log.d("DataStore", "timeout on callCasFunction getCatchupGroups");
            store.lastCatchupRefresh = 0L;
            return;

         case 13:

            Log.d("DataStore", "timeout on callCasFunction getClientConfig");
            store.refreshData(currentActivity, false, false);
            return;

         default:

            super.onTimeout();
            return;
      }
   }

   @Override
   public final void processResult(JSONObject object) {
      // Sums maxRecordingLengthS of the recording packages in the feature-package branch; every
      // other branch leaves it at 0.
      int totalSeconds = 0;
      int clinit;
      switch (this.classId) {
         // classId 0 loads the client config on the calling thread, then queues DataStore$8 with 5
         // and fires ClientConfigRefreshed.
         case 0:
            Objects.toString(object);
            clinit = LogHelper.$r8$clinit;
            DataStore.getInst().loadClientConfig(object.optJSONObject("answer"));
            DataStore clientConfigStore = this.dataStore;
            clientConfigStore.getClass();
            ThreadCenter.queueJob(new DataStore$8(clientConfigStore, this.activity, 5));
            NotificationCenter.fire(NotificationType.ClientConfigRefreshed, this, (Object) null);
            return;

         case 1:

            // Read before loadLicenses so the previous selection and PINs are at hand for the
            // merge below.
            ArrayList previousLicenses = DataStore.getInst().getLicenses();
            Objects.toString(object.optJSONArray("answer"));
            clinit = LogHelper.$r8$clinit;
            DataStore.getInst().loadLicenses(object.optJSONArray("answer"));
            // Carrying state over is skipped when the config auto-uses the first smartcard.
            // Otherwise each new licence whose key equals a previous one takes over its selected
            // flag, and its PIN only when PINs are asked for and the old one has exactly 4
            // characters, so a 5-character PIN is dropped. A previous licence with a null key
            // never matches.
            if (!ClientConfigSettings.getInstance().loginAutoUseFirstSmarcardAvailable) {
               Iterator licenseIterator = DataStore.getInst().getLicenses().iterator();

               while (licenseIterator.hasNext()) {
                  License license = (License) licenseIterator.next();
                  Iterator previousIterator = previousLicenses.iterator();

                  while (previousIterator.hasNext()) {
                     License previous = (License) previousIterator.next();
                     if (previous.key != null && previous.key.equals(license.key)) {
                        if (ClientConfigSettings.getInstance().loginAskSmartcardPin && previous.pin != null && previous.pin.length() == 4) {
                           license.pin = previous.pin;
                        }

                        license.selected = previous.selected;
                        // Stops at the first previous licence with the same key, so if the old
                        // list has duplicate keys the earliest one wins.
                        break;
                     }
                  }
               }
            }

            DataStore licensesStore = this.dataStore;
            // Saving comes after the merge so the stored licences include the carried-over PIN and
            // selection.
            licensesStore.saveLicensesToDisk(this.activity);
            NotificationCenter.fire(NotificationType.LicensesRefreshed, this, (Object) null);
            return;

         case 2:

            DataStore.getInst().loadTvApps(object.optJSONArray("answer"));
            DataStore tvAppsStore = this.dataStore;
            tvAppsStore.getClass();
            ThreadCenter.queueJob(new DataStore$8(tvAppsStore, this.activity, 10));
            NotificationCenter.fire(NotificationType.TvAppsRefreshed, this, (Object) null);
            return;

         case 3:
            Objects.toString(object);
            clinit = LogHelper.$r8$clinit;
            // Ads go with the raw answer to a DataStore$6 job built with 8; nothing is loaded or
            // fired here.
            ThreadCenter.queueJob(new DataStore$6(this, 8, object));
            return;

         case 4:

            DataStore.getInst().loadFeaturePackages(object.optJSONArray("answer"));
            DataStore featureStore = this.dataStore;
            featureStore.getClass();
            ThreadCenter.queueJob(new DataStore$8(featureStore, this.activity, 11));
            NotificationCenter.fire(NotificationType.FeaturePackagesRefreshed, this, (Object) null);
            DataStore limitStore = this.dataStore;
            limitStore.getClass();
            // Recording allowance: only packages of type 1 count. Their maxRecordingLengthS values
            // are summed and divided by 60 with integer division, e.g. 5400 + 1830 = 7230 s gives
            // 120 minutes, dropping the last 30 s.
            ArrayList recordingPackages = new ArrayList();
            Iterator packageIterator = limitStore.featurePackages.iterator();

            while (packageIterator.hasNext()) {
               FeaturePackages featurePackage = (FeaturePackages) packageIterator.next();
               if (featurePackage.type == 1) {
                  recordingPackages.add(featurePackage);
               }
            }

            packageIterator = recordingPackages.iterator();

            while (packageIterator.hasNext()) {
               FeaturePackages recordingPackage = (FeaturePackages) packageIterator.next();
               totalSeconds += recordingPackage.maxRecordingLengthS;
            }

            int currentLimit = limitStore.catchupRecordingMinutesLimit;
            int newLimit = totalSeconds / 60;
            // The limit notification fires only when the minute value changes, and it is sent by
            // the store rather than by this caller.
            if (currentLimit != newLimit) {
               limitStore.catchupRecordingMinutesLimit = newLimit;
               NotificationCenter.fire(NotificationType.CatchupRecordingMinutesLimitRefreshed, limitStore, (Object) null);
            }

            return;

         case 5:

            DataStore.getInst().loadBouquets(object.optJSONArray("answer"));
            DataStore bouquetsStore = this.dataStore;
            bouquetsStore.getClass();
            ThreadCenter.queueJob(new DataStore$8(bouquetsStore, this.activity, 9));
            NotificationCenter.fire(NotificationType.BouquetsRefreshed, this, (Object) null);
            return;

         case 6:
            Objects.toString(object);
            clinit = LogHelper.$r8$clinit;
            // Every element of the array is visited, but only the first one is applied; a missing
            // array, a null first element or an id of -1 leaves the store unchanged.
            JSONArray answers = object.optJSONArray("answer");
            if (answers != null) {
               for (int index = 0; index < answers.length(); ++index) {
                  if (answers.optJSONObject(index) != null) {
                     answers.toString();
                     clinit = LogHelper.$r8$clinit;
                  }
               }

               JSONObject videoJson = object.optJSONArray("answer").optJSONObject(0);
               if (videoJson != null) {
                  try {
                     int videoId = videoJson.optInt("id", -1);
                     clinit = LogHelper.$r8$clinit;
                     if (videoId != -1) {
                        // The id is looked up as a top-level video first and then as an episode,
                        // so one request serves both kinds.
                        Video foundVideo = DataStore.getInst().getVideo(videoId);
                        Video video = foundVideo;
                        if (foundVideo == null) {
                           video = DataStore.getInst().getEpisode(videoId);
                        }

                        if (video != null) {
                           video.load(videoJson);
                           // vodInfoLoaded is set only after load returns, so a load that throws
                           // leaves the flag as it was.
                           video.vodInfoLoaded = true;
                           NotificationCenter.fire(NotificationType.VodInfoRefreshed, this, new VodInfoRefreshedData(videoId));
                        } else {
                           Log.d("DataStore", "NEW_VOD_INFO: getVodInfo video not found");
                        }
                     }
                  } catch (Exception e) {
                     // Any exception while applying the answer is logged and swallowed; no
                     // VodInfoRefreshed fires in that case.
                     Log.e("DataStore", "NEW_VOD_INFO: Failed to update video from answer", e);
                     Log.e("DataStore", "Failed to update video from answer", e);
                     e.printStackTrace();
                  }
               }
            }

            return;

         case 7:

            DataStore.getInst().loadCatchupGroups(object.optJSONArray("answer"));
            DataStore catchupStore = this.dataStore;
            // The per-group requests are all issued before the follow-up job is queued and before
            // CatchupsGroupsRefreshed fires.
            Iterator groupIterator = catchupStore.catchupGroups.iterator();

            while (groupIterator.hasNext()) {
               CatchupGroup group = (CatchupGroup) groupIterator.next();
               group.getClass();
               clinit = LogHelper.$r8$clinit;
               CasFunction getCatchupEvents = CasFunction.getCatchupEvents;
               HashMap params = new HashMap();
               // Parameters are sent as strings, so the numeric epgStreamId is concatenated into
               // text and separateDescMode is the literal "true".
               params.put("epgStreamId", "" + group.epgStreamId);
               params.put("separateDescMode", "true");
               // One getCatchupEvents request goes out per group, in list order, each with a 30000
               // ms timeout. Each group's answer goes to its own VodAndCatchupCaller.
               PriorityCasFunctionCaller.callPriorityCasFunction(new VodAndCatchupCaller(group), this.activity, getCatchupEvents, params, null, -1, 30000);
            }

            ThreadCenter.queueJob(new DataStore$8(catchupStore, this.activity, 3));
            NotificationCenter.fire(NotificationType.CatchupsGroupsRefreshed, this, (Object) null);
            return;

         case 8:
            Objects.toString(object);
            clinit = LogHelper.$r8$clinit;
            DataStore.getInst().loadCategoryGroups(object.optJSONArray("answer"));
            DataStore categoriesStore = this.dataStore;
            categoriesStore.getClass();
            ThreadCenter.queueJob(new DataStore$8(categoriesStore, this.activity, 4));
            NotificationCenter.fire(NotificationType.CategoriesRefreshed, this, (Object) null);
            return;

         case 9:
            Objects.toString(object);
            clinit = LogHelper.$r8$clinit;
            DataStore.getInst().loadProducts(object.optJSONArray("answer"));
            DataStore productsStore = this.dataStore;
            productsStore.getClass();
            ThreadCenter.queueJob(new DataStore$8(productsStore, this.activity, 6));
            // Clears the seven combined stream and service lists, regular and Lcn, so none still
            // holds entries built from the old products; the streams and services branches clear
            // the same seven.
            productsStore.streamsAndServices = null;
            productsStore.radioStreamsAndServices = null;
            productsStore.favoritesStreamsAndServices = null;
            productsStore.mostViewedStreamsAndServices = null;
            productsStore.streamsAndServicesLcn = null;
            productsStore.favoritesStreamsAndServicesLcn = null;
            productsStore.radiosStreamsAndServicesLcn = null;
            NotificationCenter.fire(NotificationType.ProductsRefreshed, this, (Object) null);
            return;

         case 10:
            Objects.toString(object);
            clinit = LogHelper.$r8$clinit;
            DataStore.getInst().loadStreams(object.optJSONArray("answer"));
            DataStore streamsStore = this.dataStore;
            streamsStore.getClass();
            ThreadCenter.queueJob(new DataStore$8(streamsStore, this.activity, 7));
            streamsStore.streamsAndServices = null;
            streamsStore.radioStreamsAndServices = null;
            streamsStore.favoritesStreamsAndServices = null;
            streamsStore.mostViewedStreamsAndServices = null;
            streamsStore.streamsAndServicesLcn = null;
            streamsStore.favoritesStreamsAndServicesLcn = null;
            streamsStore.radiosStreamsAndServicesLcn = null;
            NotificationCenter.fire(NotificationType.StreamsRefreshed, this, (Object) null);
            return;

         case 11:

            Objects.toString(object.optJSONArray("answer"));
            clinit = LogHelper.$r8$clinit;
            DataStore.getInst().loadServices(object.optJSONArray("answer"));
            DataStore servicesStore = this.dataStore;
            servicesStore.getClass();
            // Services are saved to disk instead of queuing a follow-up job, and then the same
            // seven combined lists are cleared.
            servicesStore.saveServicesToDisk(this.activity);
            servicesStore.streamsAndServices = null;
            servicesStore.radioStreamsAndServices = null;
            servicesStore.favoritesStreamsAndServices = null;
            servicesStore.mostViewedStreamsAndServices = null;
            servicesStore.streamsAndServicesLcn = null;
            servicesStore.favoritesStreamsAndServicesLcn = null;
            servicesStore.radiosStreamsAndServicesLcn = null;
            Log.i("DataStore", "ServicesRefreshed(6)");
            NotificationCenter.fire(NotificationType.ServicesRefreshed, this, (Object) null);
            return;

         case 12:
            Objects.toString(object);
            clinit = LogHelper.$r8$clinit;
            DataStore.getInst().loadRecordingTasks(object.optJSONArray("answer"));
            DataStore recordingsStore = this.dataStore;
            recordingsStore.getClass();
            ThreadCenter.queueJob(new DataStore$8(recordingsStore, this.activity, 14));
            // catchupRecordings is cleared and the getter is called straight away, with its result
            // unused, so it runs on the new recording tasks before RecordingTasksRefreshed fires.
            recordingsStore.catchupRecordings = null;
            recordingsStore.getCatchupRecordings();
            NotificationCenter.fire(NotificationType.RecordingTasksRefreshed, this, (Object) null);
            return;

         case 13:
            // classId 13 applies the client config answer on a DataStore$6 job, unlike classId 0,
            // which loads it here.
            ThreadCenter.queueJob(new DataStore$6(this, object));
            return;

         default:
            Objects.toString(object);
            clinit = LogHelper.$r8$clinit;
            // Series info, for classId 14 and any other unnamed value: the answer is one object,
            // not an array, and a missing object or an id of -1 does nothing.
            JSONObject seriesJson = object.optJSONObject("answer");
            if (seriesJson != null) {
               try {
                  int seriesId = seriesJson.optInt("id", -1);
                  if (seriesId != -1) {
                     // Unlike the vod info branch, only top-level videos are searched; episodes
                     // are not tried.
                     Video series = DataStore.getInst().getVideo(seriesId);
                     if (series != null) {
                        Objects.toString(seriesJson);
                        series.load(seriesJson);
                        series.seriesInfoLoaded = true;
                        Iterator seasonIterator = series.seasons.iterator();

                        while (seasonIterator.hasNext()) {
                           Video season = (Video) seasonIterator.next();
                           SparseArray episodeMap = season.episodeMap;
                           // Episode ids are copied out of the season's SparseArray first, then
                           // each gets its own refreshVideosOrSeriesInfo call; a season with 3
                           // episodes issues 3 calls.
                           int[] episodeIds = new int[episodeMap.size()];

                           for (int index = 0; index < episodeMap.size(); ++index) {
                              episodeIds[index] = episodeMap.keyAt(index);
                           }

                           int episodeCount = episodeIds.length;
                           clinit = LogHelper.$r8$clinit;

                           for (int index = 0; index < episodeCount; ++index) {
                              // The cast holds for the classId-14 constructor, which only accepts
                              // a FragmentActivity.
                              this.dataStore.refreshVideosOrSeriesInfo((FragmentActivity) this.activity, episodeIds[index]);
                              int episodeId = episodeIds[index];
                              clinit = LogHelper.$r8$clinit;
                           }
                        }

                        // Fires once per series, after the refresh calls for every season have
                        // been issued.
                        NotificationCenter.fire(NotificationType.VodSeriesInfoRefreshed, this, new VodSeriesInfoRefreshedData(seriesId));
                     } else {
                        Log.d("DataStore", "NEW_VOD_INFO: getVodInfo video not found");
                     }
                  }
               } catch (Exception e) {
                  Log.e("DataStore", "NEW_VOD_INFO: Failed to load serie info from answer", e);
                  e.printStackTrace();
               }
            }

            return;
      }
   }
}
