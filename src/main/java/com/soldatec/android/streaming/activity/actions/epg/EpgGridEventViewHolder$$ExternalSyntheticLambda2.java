/*
 * Runs one of four recording or scheduling operations on a grid event when a dialog button is
 * clicked, picked by the action code given at construction. Each branch reads the event id and EPG
 * stream id from the holder's current event, asks DataStore to make the change and reports the
 * outcome through the holder's showToast, where duration 0 is Toast.LENGTH_SHORT and 1 is
 * Toast.LENGTH_LONG. The context must be an Activity, because every branch casts it to one before
 * calling DataStore.
 */
package com.soldatec.android.streaming.activity.actions.epg;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.Utils;
import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.data.EpgStream;
import com.soldatec.android.streaming.data.ILiveVideo;

public final class EpgGridEventViewHolder$$ExternalSyntheticLambda2 implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick: 0 deletes a recording or scheduled recording, 1 records a
     * catchup event, 2 deletes a scheduled event, and any other value schedules the event.
     */
    public final int action;
    public final EpgGridEventViewHolder holder;
    public final Context context;

    public EpgGridEventViewHolder$$ExternalSyntheticLambda2(EpgGridEventViewHolder epgGridEventViewHolder, Context context, int action) {
        this.action = action;
        this.holder = epgGridEventViewHolder;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        boolean success;
        // The event is read from the holder when the click happens, not at construction, so a
        // holder rebound to another event between showing the dialog and the click acts on that
        // new event.
        switch (this.action) {
            case 0: {
                // delete the recording, or else the scheduled recording
                if (holder.event.catchupId > 0) {
                    // A positive catchup id sends this branch to delete the recording first; zero
                    // or below goes straight to deleting the scheduled recording.
                    DataStore dataStore = DataStore.getInst();
                    Activity activity = (Activity) context;
                    int eventId = holder.event.eventId;
                    int epgStreamId = holder.event.streamOrService.getEpgStreamId();
                    if (activity == null) {
                        success = false;
                    } else {
                        EpgStream epgStream = DataStore.getInst().getEpgStream(activity, epgStreamId);
                        // The event is looked up through its EPG stream; when the stream is
                        // unknown, null is passed on and the outcome is left to DataStore.
                        success = dataStore.deleteRecordingEvent(activity, epgStream != null ? epgStream.getEvent(eventId) : null);
                    }
                    // Only a failed recording delete falls back to deleting a scheduled recording,
                    // and only that fallback shows a toast, so a successful recording delete is
                    // silent.
                    if (!success) {
                        if (DataStore.getInst().deleteScheduledEvent(activity, holder.event.eventId, holder.event.streamOrService.getEpgStreamId())) {
                            holder.showToast(0, context, context.getResources().getString(R.string.player_VideoFragment_ScheduledRecording_deleteSuccess));
                        } else {
                            holder.showToast(1, context, context.getResources().getString(R.string.player_VideoFragment_CatchupRecording_deleteError));
                        }
                    }
                } else if (DataStore.getInst().deleteScheduledEvent((Activity) context, holder.event.eventId, holder.event.streamOrService.getEpgStreamId())) {
                    holder.showToast(0, context, context.getResources().getString(R.string.player_VideoFragment_ScheduledRecording_deleteSuccess));
                } else {
                    holder.showToast(1, context, context.getResources().getString(R.string.player_VideoFragment_ScheduledRecording_deleteError));
                }
                return;
            }
            case 1: {
                // record the catchup event
                DataStore dataStore = DataStore.getInst();
                Activity activity = (Activity) context;
                int eventId = holder.event.eventId;
                int epgStreamId = holder.event.streamOrService.getEpgStreamId();
                success = false;
                if (activity != null) {
                    EpgStream epgStream = DataStore.getInst().getEpgStream(activity, epgStreamId);
                    success = dataStore.addRecordingCatchupEventTask(activity, epgStream != null ? epgStream.getEvent(eventId) : null);
                }
                // Only failure is reported here; a successful record request shows no toast,
                // unlike scheduling in the default branch.
                if (!success) {
                    holder.showToast(1, context, Utils.getUserText(context, R.string.epgGridEventViewHolder_cantRecordEventUser, R.string.epgGridEventViewHolder_cantRecordEvent));
                }
                return;
            }
            case 2: {
                // delete the scheduled event
                if (DataStore.getInst().deleteScheduledEvent((Activity) context, holder.event.eventId, holder.event.streamOrService.getEpgStreamId())) {
                    holder.showToast(0, context, context.getResources().getString(R.string.player_VideoFragment_ScheduledEvent_deleteSuccess));
                } else {
                    holder.showToast(1, context, context.getResources().getString(R.string.player_VideoFragment_ScheduledEvent_deleteError));
                }
                return;
            }
            default: {
                // schedule the event
                DataStore dataStore = DataStore.getInst();
                Activity activity = (Activity) context;
                int eventId = holder.event.eventId;
                ILiveVideo streamOrService = holder.event.streamOrService;
                success = false;
                if (activity != null) {
                    EpgStream epgStream = DataStore.getInst().getEpgStream(activity, streamOrService.getEpgStreamId());
                    success = dataStore.addScheduledEvent(activity, epgStream != null ? epgStream.getEvent(eventId) : null, streamOrService, 2);
                }
                // Both outcomes use the long duration, so a success message stays on screen as
                // long as a failure message.
                if (success) {
                    holder.showToast(1, context, context.getResources().getString(R.string.epgGridEventViewHolder_eventScheduled));
                } else {
                    holder.showToast(1, context, Utils.getUserText(context, R.string.epgGridEventViewHolder_cantScheduleEventUser, R.string.epgGridEventViewHolder_cantScheduleEvent));
                }
                return;
            }
        }
    }
}
