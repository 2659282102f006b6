/*
 * Handles notifications that carry a payload for one MainActivity. The int given to the
 * constructor picks a handler, which casts the INotificationData to the type it expects and then
 * either posts UI work or updates the DataStore. Handlers that show content drop the request when
 * mIsStateAlreadySaved is set. The scheduled-task handler clears EPG event flags and persists them
 * before removing the task.
 */
package com.soldatec.android.streaming.activity;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.data.EpgEvent;
import com.soldatec.android.streaming.data.EpgStream;
import com.soldatec.android.streaming.data.ScheduledTask;
import com.soldatec.android.streaming.dialog.EpgEventInfoDetailsDialog;
import com.soldatec.android.streaming.notifications.INotificationData;
import com.soldatec.android.streaming.notifications.INotificationDataCallback;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.datatypes.DvbEpgEventUpdateData;
import com.soldatec.android.streaming.notifications.datatypes.NavigateToWindowData;
import com.soldatec.android.streaming.notifications.datatypes.NewMessageFromCasData;
import com.soldatec.android.streaming.notifications.datatypes.OpenUrlActionData;
import com.soldatec.android.streaming.notifications.datatypes.ScheduledTaskCompletedData;
import com.soldatec.android.streaming.notifications.datatypes.ShowExtendedInfoDialogData;
import com.soldatec.android.streaming.notifications.datatypes.ShowQrData;

/**
 * Data-carrying callback. classId picks the branch and the payload type it casts to, and a
 * payload of another type throws ClassCastException.
 */
public final /* synthetic */ class MainActivity$$ExternalSyntheticLambda17 implements INotificationDataCallback {
    /**
     * Compared case by case; negative values and values above 6 reach the default handler, which
     * expects ShowQrData.
     */
    public final /* synthetic */ int classId;
    public final /* synthetic */ MainActivity f$0;

    public /* synthetic */ MainActivity$$ExternalSyntheticLambda17(MainActivity mainActivity, int i) {

        this.classId = i;
        this.f$0 = mainActivity;
    }

    @Override
    public final void onNotificationWithData(INotificationData iNotificationData) {
        switch (this.classId) {
            case 0: {
                MainActivity mainActivity = this.f$0;
                mainActivity.getClass();
                if (iNotificationData == null) {
                    throw null;
                }
                throw new ClassCastException();
            }
            case 1: {
                DvbEpgEventUpdateData dvbEpgEventUpdateData = (DvbEpgEventUpdateData) iNotificationData;
                MainActivity mainActivity = this.f$0;
                mainActivity.getClass();
                int serviceId = dvbEpgEventUpdateData.serviceId;
                DataStore.getInst().getClass();
                if (DataStore.getInst().getService(dvbEpgEventUpdateData.serviceId) != null) {
                    Log.e("DataStore", "No DVB tuner");
                }
                return;
            }
            case 2: {
                NewMessageFromCasData newMessageFromCasData = (NewMessageFromCasData) iNotificationData;
                MainActivity mainActivity = this.f$0;
                mainActivity.getClass();
                mainActivity.runOnUiThread(new MainActivityPayloadRunnable(mainActivity, 25, newMessageFromCasData));
                return;
            }
            case 3: {
                OpenUrlActionData openUrlActionData = (OpenUrlActionData) iNotificationData;
                MainActivity mainActivity = this.f$0;
                mainActivity.getClass();
                String url = openUrlActionData.url;
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    url = "http://" + url;
                }
                // If no installed app handles the VIEW intent, startActivity throws
                // ActivityNotFoundException, and this handler does not catch it.
                mainActivity.startActivity(new Intent("android.intent.action.VIEW").setData(Uri.parse(url)));
                return;
            }
            case 4: {
                ShowExtendedInfoDialogData showExtendedInfoDialogData = (ShowExtendedInfoDialogData) iNotificationData;
                MainActivity mainActivity = this.f$0;
                // When the state is saved, the dialog request is dropped. A positive eventId
                // replaces the passed event with the one looked up in the video's EPG stream. With
                // an eventId of 0 or less, or when no stream is found, the passed epgEvent is used
                // as is.
                if (!mainActivity.mIsStateAlreadySaved) {
                    EpgEvent epgEvent = showExtendedInfoDialogData.epgEvent;
                    int eventId = showExtendedInfoDialogData.eventId;
                    if (eventId > 0) {
                        EpgStream epgStream = DataStore.getInst().getEpgStream(mainActivity, showExtendedInfoDialogData.video.getEpgStreamId());
                        if (epgStream != null) {
                            epgEvent = epgStream.getEvent(eventId);
                        }
                    }
                    // Copied to a final local so the lambda below can capture it.
                    final EpgEvent event = epgEvent;
                    // Shown under the tag that the back key closes first.
                    mainActivity.runOnUiThread(() -> {
                        // The fields are set before show() so the dialog already has its data when
                        // it is created.
                        EpgEventInfoDetailsDialog dialog = new EpgEventInfoDetailsDialog();
                        dialog.streamOrService = showExtendedInfoDialogData.video;
                        dialog.epgEvent = event;
                        dialog.epgEvents = showExtendedInfoDialogData.epgEvents;
                        dialog.showTuneButton = showExtendedInfoDialogData.showTuneButton;
                        dialog.show(mainActivity.getSupportFragmentManager(), "epg_event_info_fragment");
                    });
                    return;
                }
                return;
            }
            case 5: {
                ScheduledTaskCompletedData scheduledTaskCompletedData = (ScheduledTaskCompletedData) iNotificationData;
                MainActivity mainActivity = this.f$0;
                mainActivity.getClass();
                DataStore inst = DataStore.getInst();
                inst.getClass();
                ScheduledTask scheduledTask = scheduledTaskCompletedData.scheduledTask;
                // Only completed tasks are handled; any other task is ignored and stays in
                // scheduledTasks.
                if (scheduledTask.isCompleted) {
                    inst.scheduledTasks.contains(scheduledTask);
                    int eventId = scheduledTask.eventId;
                    EpgStream epgStream = inst.getEpgStream(mainActivity, scheduledTask.streamId);
                    if (epgStream != null) {
                        EpgEvent event = (EpgEvent) epgStream.eventIdMap.get(eventId);
                        if (event != null) {
                            int taskType = scheduledTask.taskType;
                            // Type 1 clears isRecorded and type 2 clears isScheduled. Any other
                            // type changes no flag but still saves the EPG data and fires
                            // ScheduledEventTaskDeleted.
                            if (taskType == 1) {
                                event.isRecorded = false;
                            } else if (taskType == 2) {
                                event.isScheduled = false;
                            }
                            // Saves the EPG data of the stream the event belongs to, reached
                            // through event.epgStream.
                            inst.saveEpgDataToDisk(mainActivity, event.epgStream.epgStreamId);
                            NotificationCenter.fire(NotificationType.ScheduledEventTaskDeleted, inst, null);
                        }
                    }
                    // The task is removed and the list saved even when its stream or event is not
                    // found.
                    inst.scheduledTasks.remove(scheduledTask);
                    inst.saveScheduledEventsToDisk(mainActivity);
                    return;
                }
                return;
            }
            case 6: {
                NavigateToWindowData navigateToWindowData = (NavigateToWindowData) iNotificationData;
                MainActivity mainActivity = this.f$0;
                mainActivity.getClass();
                mainActivity.runOnUiThread(new MainActivityPayloadRunnable(mainActivity, 27, navigateToWindowData));
                return;
            }
            default: {
                // The cast runs before the state check, so a payload of the wrong type throws even
                // when the QR request would have been dropped.
                ShowQrData showQrData = (ShowQrData) iNotificationData;
                MainActivity mainActivity = this.f$0;
                if (!mainActivity.mIsStateAlreadySaved) {
                    mainActivity.runOnUiThread(new MainActivityPayloadRunnable(mainActivity, 24, showQrData));
                    return;
                }
                return;
            }
        }
    }
}
