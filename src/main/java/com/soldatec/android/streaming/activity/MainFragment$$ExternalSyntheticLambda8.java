/*
 * Handles payload-carrying notifications for the MainFragment in f$0. Each classId casts the
 * INotificationData to the type its branch expects, then either posts a numbered payload runnable
 * to the UI or acts directly. The largest branch launches an external app. It refuses when state
 * is already saved, when the app has no name, or when a non-live video is showing. For two login
 * types it adds the stored login to the intent, and if the app is not installed it opens the
 * market listing instead. Other branches start a given intent, route window navigation, refresh
 * event info when the current stream's EPG changes, and open fullscreen fragments.
 */
package com.soldatec.android.streaming.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;


import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.data.PreferencesHelper;
import com.soldatec.android.streaming.activity.actions.other.TelemetryRecords;
import com.soldatec.android.streaming.activity.video.VideoFragment;
import com.soldatec.android.streaming.data.App;
import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.data.IVideo;
import com.soldatec.android.streaming.data.Service;
import com.soldatec.android.streaming.data.Stream;
import com.soldatec.android.streaming.dialog.LoginDialog$$ExternalSyntheticLambda0;
import com.soldatec.android.streaming.helpers.AESHelper;
import com.soldatec.android.streaming.jobs.ThreadCenter;
import com.soldatec.android.streaming.notifications.INotificationData;
import com.soldatec.android.streaming.notifications.INotificationDataCallback;
import com.soldatec.android.streaming.notifications.datatypes.EpgRefreshedData;
import com.soldatec.android.streaming.notifications.datatypes.NavigateToWindowData;
import com.soldatec.android.streaming.notifications.datatypes.OpenFullScreenFragmentData;
import com.soldatec.android.streaming.notifications.datatypes.OpenSeriesInfoFullscreenFragmentData;
import com.soldatec.android.streaming.notifications.datatypes.OpenVodInfoFullscreenFragmentData;
import com.soldatec.android.streaming.notifications.datatypes.StartActivityData;
import com.soldatec.android.streaming.notifications.datatypes.StartAppData;
import com.soldatec.android.streaming.settings.ClientConfigSettings;


public final class MainFragment$$ExternalSyntheticLambda8 implements INotificationDataCallback {
    /**
     * Chooses the branch in onNotificationWithData; the payload cast in that branch must match the
     * notification type the instance is registered for, or a ClassCastException follows.
     */
    public final int classId;
    /**
     * The fragment whose state and UI each branch uses.
     */
    public final MainFragment f$0;

    public MainFragment$$ExternalSyntheticLambda8(MainFragment mainFragment, int i) {
        this.classId = i;
        this.f$0 = mainFragment;
    }

    @Override // com.soldatec.android.streaming.notifications.INotificationDataCallback
    public final void onNotificationWithData(INotificationData iNotificationData) {
        MainFragment mainFragment = this.f$0;
        switch (this.classId) {
            case 0: {
                OpenSeriesInfoFullscreenFragmentData openSeriesInfoData = (OpenSeriesInfoFullscreenFragmentData) iNotificationData;
                // Runnable 29 receives the series payload and is posted through the fragment's
                // root view so it runs on the UI thread.
                mainFragment.mainFragmentView.post(new MainActivityPayloadRunnable(mainFragment, 29, openSeriesInfoData));
                return;
            }
            case 1: {
                StartAppData startAppData = (StartAppData) iNotificationData;
                // Once the fragment's state is saved, starting an activity or showing UI is
                // skipped, so the request is dropped without feedback.
                if (mainFragment.mIsStateAlreadySaved) {
                    return;
                }
                String str = startAppData.app.name;
                App app = startAppData.app;
                // An empty app name aborts with a message runnable (kind 1) on the UI thread,
                // before any install check.
                if (str.length() == 0) {
                    Log.e("MainFragment", "App without name not supported");
                    mainFragment.getNonNullActivity().runOnUiThread(new MainFragment$$ExternalSyntheticLambda34(mainFragment, "App has no name", 1));
                    return;
                }
                if (app.isInstalled(mainFragment.getNonNullActivity())) {
                    VideoFragment videoFragment = mainFragment.videoFragment;
                    if (videoFragment != null) {
                        // A non-live video blocks app launch. The message names the subscriber
                        // only when the stored name is non-null, non-empty and not the text
                        // "null", and otherwise uses the generic string.
                        boolean isLive = videoFragment.isLive;
                        if (!isLive) {
                            Log.d("VideoFragment", "It is not possible to open an application at this moment");
                            Activity nonNullActivity = mainFragment.getNonNullActivity();
                            String subscriberName = DataStore.getInst().getPersonalizedMessagesSubscriberName();
                            String message = subscriberName != null && !subscriberName.equals("") && !subscriberName.equals("null")
                                    ? String.format(mainFragment.getString(R.string.mainFragment_cantOpenAppWhileRecordingUser), subscriberName)
                                    : mainFragment.getString(R.string.mainFragment_cantOpenAppWhileRecording);
                            nonNullActivity.runOnUiThread(new MainFragment$$ExternalSyntheticLambda34(mainFragment, message, 1));
                            return;
                        }
                    }
                    // A null intent from createIntent is reported and aborts, so the login
                    // branches below can assume a non-null intent.
                    android.content.Intent createIntent = app.createIntent();
                    if (createIntent == null) {
                        String concat = "Error creating intent for app ".concat(app.name);
                        Log.e("MainFragment", concat);
                        mainFragment.getNonNullActivity().runOnUiThread(new MainFragment$$ExternalSyntheticLambda34(mainFragment, concat, 1));
                        return;
                    }
                    // For "use_same_login", the stored username and decrypted password are added
                    // as extras under the app's own key names. Each extra is added only when both
                    // its key and its value are non-null.
                    if ("use_same_login".equals(app.loginType)) {
                        Log.d("MainFragment", "using same login as mobile for app ".concat(app.name));
                        SharedPreferences sharedPreferences = PreferencesHelper.getSharedPreferences(mainFragment.getNonNullActivity());
                        // The username and the encrypted password are read from preferences
                        // obtained through two different contexts, the activity and the root
                        // view's context.
                        String string = sharedPreferences != null ? sharedPreferences.getString("com.bromteck.lotos.plus.android.streamingusername", null) : null;
                        SharedPreferences sharedPreferences2 = PreferencesHelper.getSharedPreferences(mainFragment.mainFragmentView.getContext());
                        String string2 = sharedPreferences2 != null ? sharedPreferences2.getString("com.bromteck.lotos.plus.android.streamingpasswordEnc", null) : null;
                        if (string2 != null) {
                            string2 = AESHelper.decrypt(string2);
                        }
                        String str2 = app.userNameKey;
                        String str3 = app.passKey;
                        if (str2 != null && string != null) {
                            createIntent.putExtra(str2, string);
                        }
                        if (str3 != null && string2 != null) {
                            createIntent.putExtra(str3, string2);
                        }
                    } else if ("use_same_login_url".equals(app.loginType)) {
                        Log.d("MainFragment", "using same login url as mobile for app ".concat(app.name));
                        SharedPreferences sharedPreferences3 = PreferencesHelper.getSharedPreferences(mainFragment.getNonNullActivity());
                        String string3 = sharedPreferences3 == null ? null : sharedPreferences3.getString("com.bromteck.lotos.plus.android.streamingusername", null);
                        SharedPreferences sharedPreferences4 = PreferencesHelper.getSharedPreferences(mainFragment.mainFragmentView.getContext());
                        String string4 = sharedPreferences4 == null ? null : sharedPreferences4.getString("com.bromteck.lotos.plus.android.streamingpasswordEnc", null);
                        if (string4 != null) {
                            string4 = AESHelper.decrypt(string4);
                        }
                        String str4 = app.baseUrlKey;
                        if (str4 != null && string3 != null && string4 != null) {
                            String str5 = str4 + "/" + string3 + "/" + string4;
                            createIntent = new android.content.Intent("android.intent.action.VIEW", Uri.parse(str5));
                            Uri.parse(str5).toString();
                        }
                    }
                    // Only ActivityNotFoundException is caught; on success the launch is recorded
                    // in telemetry with the app's id and name.
                    try {
                        mainFragment.startActivity(createIntent);
                        TelemetryRecords.getInst().storeAppOpenedAction(app.appId, app.name);
                        return;
                    } catch (ActivityNotFoundException e) {
                        Log.e("MainFragment", "Exception starting activity: " + e);
                        mainFragment.getNonNullActivity().runOnUiThread(new MainFragment$$ExternalSyntheticLambda34(mainFragment, "Error starting app " + app.name, 1));
                        return;
                    }
                }
                if (app.canBeDownloadedFromMarket(mainFragment.getNonNullActivity())) {
                    try {
                        mainFragment.startActivity(new android.content.Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + app.marketId)));
                        return;
                    } catch (ActivityNotFoundException unused) {
                        try {
                            mainFragment.startActivity(new android.content.Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + app.marketId)));
                            return;
                        } catch (ActivityNotFoundException unused2) {
                            return;
                        }
                    }
                }
                return;
            }
            case 2: {
                // Starts the intent carried in StartActivityData. A missing handler is logged and
                // reported through runnable 4 on the UI thread.
                if (!mainFragment.mIsStateAlreadySaved) {
                    try {
                        mainFragment.startActivity(((StartActivityData) iNotificationData).intent);
                    } catch (ActivityNotFoundException e) {
                        Log.e("MainFragment", "Exception starting activity: " + e);
                        mainFragment.getNonNullActivity().runOnUiThread(new MainFragment$$ExternalSyntheticLambda2(mainFragment, 4));
                    }
                }
                return;
            }
            case 3: {
                NavigateToWindowData navigateToWindowData = (NavigateToWindowData) iNotificationData;
                VideoFragment videoFragment = mainFragment.videoFragment;
                if (videoFragment != null) {
                    // Navigation is ignored while no video fragment exists or while the video
                    // fragment is in the foreground.
                    if (!videoFragment.isInForeground) {
                        // EPG can't be opened until all events are loaded unless the config allows it
                        if (navigateToWindowData.navigationPoint == 4 && !DataStore.getInst().allEpgEventsDownloaded && !ClientConfigSettings.getInstance().allowEnterEpgWhileLoading) {
                            Activity nonNullActivity = mainFragment.getNonNullActivity();
                            // When the EPG gate applies, LoginDialog$$ExternalSyntheticLambda0
                            // with value 1 runs on the UI thread, unless state is already saved.
                            if (!mainFragment.mIsStateAlreadySaved) {
                                nonNullActivity.runOnUiThread(new LoginDialog$$ExternalSyntheticLambda0(nonNullActivity, 1));
                                return;
                            }
                            return;
                        }
                        // Runnable 30 performs the navigation with the given window data on the UI
                        // thread.
                        mainFragment.getNonNullActivity().runOnUiThread(new MainActivityPayloadRunnable(mainFragment, 30, navigateToWindowData));
                    }
                }
                return;
            }
            case 4: {
                EpgRefreshedData epgRefreshedData = (EpgRefreshedData) iNotificationData;
                // Only a Service or a Stream has an epgStreamId here; any other video, or null,
                // skips the refresh.
                IVideo currentVideo = mainFragment.currentVideo;
                int epgStreamId;
                if (currentVideo instanceof Service) {
                    epgStreamId = ((Service) currentVideo).epgStreamId;
                } else if (currentVideo instanceof Stream) {
                    epgStreamId = ((Stream) currentVideo).epgStreamId;
                } else {
                    return;
                }
                // Event information is updated only when the refreshed EPG belongs to the playing
                // stream; for example, ids 7 and 7 refresh, while 7 and 8 do nothing.
                if (epgStreamId == epgRefreshedData.egpStreamId) {
                    mainFragment.updateEventInformation();
                }
                return;
            }
            case 5: {
                NavigateToWindowData navigateToWindowData = (NavigateToWindowData) iNotificationData;
                // Unlike case 3, this branch navigates unconditionally, with no video-fragment or
                // EPG checks.
                mainFragment.getNonNullActivity().runOnUiThread(new MainActivityPayloadRunnable(mainFragment, 30, navigateToWindowData));
                return;
            }
            case 6: {
                OpenFullScreenFragmentData openFullScreenFragmentData = (OpenFullScreenFragmentData) iNotificationData;
                mainFragment.getClass();
                // The label passed to ThreadCenter includes the requested fragment, and runnable
                // 28 opens it on the UI thread.
                ThreadCenter.runOnUiThread(new MainActivityPayloadRunnable(mainFragment, 28, openFullScreenFragmentData), "Open fragment: " + openFullScreenFragmentData.fragment);
                return;
            }
            default: {
                // Covers classId 7 and above. The VOD info payload goes to
                // MainFragment$$ExternalSyntheticLambda44 with value 0, posted through the root
                // view.
                OpenVodInfoFullscreenFragmentData openVodInfoData = (OpenVodInfoFullscreenFragmentData) iNotificationData;
                mainFragment.getClass();
                mainFragment.mainFragmentView.post(new MainFragment$$ExternalSyntheticLambda44(mainFragment, 0, openVodInfoData));
                return;
            }
        }
    }
}
