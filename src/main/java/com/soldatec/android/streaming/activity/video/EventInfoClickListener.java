/*
 * Handles taps on the four action buttons of an EventInfoFragment, with classId picking the
 * button: 0 toggles the channel's favorite state, 1 opens the parental PIN dialog for blocking, 2
 * schedules or unschedules the current event, and any other value records or deletes its
 * recording. Every branch reads the fragment's public fields (streamOrService, epgEvent,
 * eventInfoView) at click time rather than at construction, so it acts on whatever the fragment
 * shows now. Confirmations use AlertDialogs whose positive button hands off to
 * EventInfoScheduleClickListener or VideoFragmentEventRecordingClickListener. Refusals are shown
 * as toasts through the fragment's showToast.
 */
package com.soldatec.android.streaming.activity.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.Utils;
import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.data.EpgEvent;
import com.soldatec.android.streaming.data.ILiveVideo;
import com.soldatec.android.streaming.data.Service;
import com.soldatec.android.streaming.data.Stream;
import com.soldatec.android.streaming.dialog.InputPinDialog;
import com.soldatec.android.streaming.helpers.LogHelper;

import java.util.Calendar;

final class EventInfoClickListener implements View.OnClickListener {

    /**
     * Set by the fragment when it wires the buttons: 0 favorite, 1 block, 2 schedule, 3 record;
     * the record branch is the default case.
     */
    private final int classId;
    private final EventInfoFragment owner;

    public EventInfoClickListener(final EventInfoFragment epgListGridFragment, int i) {
        this.classId = i;
        this.owner = epgListGridFragment;
    }

    @Override
    public void onClick(View view) {
        switch (classId) {
            case 0:
                EventInfoFragment owner = this.owner;
                ILiveVideo iLiveVideo = owner.streamOrService;
                // Only Service and Stream carry toggleFavorite, so any other ILiveVideo is left
                // unchanged, but the logo is still refreshed.
                if (iLiveVideo instanceof Service) {
                    Service service = (Service) iLiveVideo;
                    // toggleFavorite receives the hosting activity; getActivity() returns null
                    // while the fragment is detached.
                    service.toggleFavorite(owner.getActivity());
                } else if (iLiveVideo instanceof Stream) {
                    Stream stream = (Stream) iLiveVideo;
                    stream.toggleFavorite(owner.getActivity());
                }
                // Refreshes the star icon and the add/remove hint so they match the new state
                // without waiting for a focus change.
                owner.updateFavoriteLogo();
                return;
            case 1:
                EventInfoFragment owner2 = this.owner;
                // The dialog gets 6 when the channel is blocked and 7 when it is not. The tag must
                // match the findFragmentByTag lookup in onEnterInputPinDialog, which closes the
                // dialog or reports a wrong PIN and toggles the blocked state without looking at
                // the code.
                if (owner2.streamOrService.isBlocked()) {
                    InputPinDialog.newInstance(owner2, 6)
                            .show(owner2.getFragmentManager(), "input_pin_dialog");
                } else {
                    InputPinDialog.newInstance(owner2, 7)
                            .show(owner2.getFragmentManager(), "input_pin_dialog");
                }
                return;
            case 2:
                final EventInfoFragment owner3 = this.owner;
                LogHelper.d("EventInfoFragment", "onScheduleEventClick");

                final EpgEvent epgEvent = owner3.epgEvent;
                // Without an event there is nothing to schedule, so the user only gets a toast.
                if (epgEvent == null)
                {
                    String message = Utils.getUserText(owner3.eventInfoView.getContext(),
                            R.string.epgGridEventViewHolder_cantScheduleEventUser,
                            R.string.epgGridEventViewHolder_cantScheduleEvent);
                    // The toast goes through showToast, so an earlier toast from this fragment is
                    // canceled first.
                    owner3.showToast(owner3.eventInfoView.getContext(), message);
                }
                else if (epgEvent.isScheduled == true)
                {
                    // An already scheduled event offers deletion. The listener is built with 1
                    // here and with 2 for a new schedule, and the negative button has no listener,
                    // so it only dismisses the dialog.
                    Context context = owner3.eventInfoView.getContext();
                    final EventInfoScheduleClickListener dialogCallback = new EventInfoScheduleClickListener(owner3, epgEvent, 1);
                    String message = Utils.getUserText(context,
                            R.string.player_VideoFragment_deleteEventScheduledMessageUser,
                            R.string.player_VideoFragment_deleteEventScheduledMessage);
                    // The dialog is built on the view's context with the WrapContentDialog style
                    // and shown at once, with no reference kept.
                    new AlertDialog.Builder(context, R.style.WrapContentDialog).
                            setTitle(R.string.player_VideoFragment_deleteEventScheduledTitle).
                            setNegativeButton(R.string.player_VideoFragment_deleteEventScheduledNegativeButton, null).
                            setPositiveButton(R.string.player_VideoFragment_deleteEventScheduledPositiveButton, dialogCallback).
                            setMessage(message).
                            create().
                            show();
                }
                else
                {
                    Context context = owner3.eventInfoView.getContext();
                    final EventInfoScheduleClickListener dialogCallback = new EventInfoScheduleClickListener(owner3, epgEvent, 2);
                    String message = Utils.getUserText(context,
                            R.string.player_VideoFragment_scheduledTuneEventMessageUser,
                            R.string.player_VideoFragment_scheduledTuneEventMessage);
                    new AlertDialog.Builder(context, R.style.WrapContentDialog).
                            setTitle(R.string.player_VideoFragment_scheduleTuneEventTitle).
                            setNegativeButton(R.string.player_VideoFragment_scheduleTuneEventNegativeButton, null).
                            setPositiveButton(R.string.player_VideoFragment_scheduledTuneEventPositiveButton, dialogCallback).
                            setMessage(message).
                            create().
                            show();
                }
                return;
            default:
                final EventInfoFragment owner4 = this.owner;
                LogHelper.d("EventInfoFragment", "onScheduleRecordEventClick");

                final EpgEvent epgEvent2 = owner4.epgEvent;
                // Branch order matters: an existing recording offers deletion first, then
                // catchup-based events go through the minutes quota, and everything else is
                // refused with a toast.
                if (epgEvent2 == null)
                {
                    String message = Utils.getUserText(owner4.eventInfoView.getContext(),
                            R.string.epgGridEventViewHolder_cantRecordEventUser,
                            R.string.epgGridEventViewHolder_cantRecordEvent);
                    owner4.showToast(owner4.eventInfoView.getContext(), message);
                }
                else if (epgEvent2.isRecorded == true)
                {
                    final Context context = owner4.eventInfoView.getContext();
                    // Built with 0 here for deleting and with 1 below for starting a recording; it
                    // is given the activity rather than the fragment.
                    final VideoFragmentEventRecordingClickListener dialogCallback = new VideoFragmentEventRecordingClickListener(owner4.getActivity(), epgEvent2, 0);

                    final AlertDialog.Builder builder = new AlertDialog.Builder(owner4.eventInfoView.getContext(), R.style.WrapContentDialog).
                            setTitle(R.string.player_VideoFragment_deleteEventRecordingTitle).
                            setNegativeButton(R.string.player_VideoFragment_deleteEventRecordingNegativeButton, null).
                            setPositiveButton(R.string.player_VideoFragment_deleteEventRecordingPositiveButton, dialogCallback);

                    builder.setMessage(
                            Utils.getUserText(context,
                                    R.string.player_VideoFragment_deleteEventRecordingMessageUser,
                                    R.string.player_VideoFragment_deleteEventRecordingMessage));

                    builder.create().
                            show();
                }
                // catchup-based event
                else if (epgEvent2.catchupId != -1)
                {
                    // A catchupId of -1 marks an event without catchup, so this branch covers only
                    // catchup-based events. The duration is converted from milliseconds to whole
                    // minutes by integer division: 5,400,000 ms gives 90, and 5,399,999 ms gives
                    // 89.
                    Log.i("EventInfoFragment", "trying to record event with duration = " + (epgEvent2.getDuration() / (60 * 1000)));

                    // A limit of zero or less means catchup recording is not enabled, and the user
                    // is told so instead of being asked.
                    if (DataStore.getInst().catchupRecordingMinutesLimit > 0)
                    {
                        Activity activity = (Activity) owner4.eventInfoView.getContext();
                        // minutesUsed comes from DataStore and is capped at the limit below: with
                        // a limit of 600 and 650 minutes used, 0 minutes remain; with 120 used,
                        // 480 remain.
                        int minutesUsed = DataStore.getCatchupRecordingsMinutesUsed();
                        int minutesLimit = DataStore.getInst().catchupRecordingMinutesLimit;
                        Log.i("EventInfoFragment", "called getCatchupRecordingSpaceAvailable minutesUsed = " + minutesUsed);
                        // remaining minutes, never below zero
                        int minutesAvailable = minutesLimit - (minutesUsed > minutesLimit ? minutesLimit : minutesUsed);
                        Log.i("EventInfoFragment", "called getCatchupRecordingSpaceAvailable minutes available = " + minutesAvailable);
                        // The comparison uses whole minutes, so a 90-minute event fits when at
                        // least 90 remain: with 480 left the confirmation dialog opens, and with
                        // 60 left a low-space toast is shown.
                        if (minutesAvailable < (epgEvent2.getDuration() / (60 * 1000)))
                        {
                            String message = Utils.getUserText(owner4.eventInfoView.getContext(),
                                    R.string.player_VideoFragment_Recording_LowCatchupRecordingSpaceUser,
                                    R.string.player_VideoFragment_Recording_LowCatchupRecordingSpace);
                            owner4.showToast(owner4.eventInfoView.getContext(), message);
                        }
                        else
                        {
                            final Context context = owner4.eventInfoView.getContext();
                            final VideoFragmentEventRecordingClickListener dialogCallback = new VideoFragmentEventRecordingClickListener(owner4.getActivity(), epgEvent2, 1);

                            final AlertDialog.Builder builder = new AlertDialog.Builder(owner4.eventInfoView.getContext(), R.style.WrapContentDialog).
                                    setTitle(R.string.player_VideoFragment_startEventRecordingTitle).
                                    setNegativeButton(R.string.player_VideoFragment_startEventRecordingNegativeButton, null).
                                    setPositiveButton(R.string.player_VideoFragment_startEventRecordingPositiveButton, dialogCallback);
                            // The message is chosen from the fragment's current epgEvent: an ended
                            // event whose catchup DataStore already holds, an ended event whose
                            // catchup is not loaded, or an event that has not ended yet. A null
                            // event falls back to the existing-catchup text.
                            final EpgEvent event = owner4.epgEvent;
                            String message;
                            if(event != null)
                            {
                                Calendar now = Calendar.getInstance();
                                // now.after(endCalendar) is true only strictly past the end time,
                                // so at the exact end instant the event still counts as not ended.
                                if (now.after(event.endCalendar) == true)
                                {
                                    DataStore store = DataStore.getInst();
                                    if(store.getCatchupByCatchupId(event.catchupId) != null)
                                    {
                                        message = Utils.getUserText(context,
                                                R.string.player_VideoFragment_startEventRecordingFromExistingCatchupMessageUser,
                                                R.string.player_VideoFragment_startEventRecordingFromExistingCatchupMessage);
                                    }
                                    else
                                    {
                                        message = Utils.getUserText(context,
                                                R.string.player_VideoFragment_startEventRecordingFromEventNotLoadedMessageUser,
                                                R.string.player_VideoFragment_startEventRecordingFromEventNotLoadedMessage);
                                    }
                                }
                                else
                                {
                                    message = Utils.getUserText(context,
                                            R.string.player_VideoFragment_startEventRecordingFromFutureEventMessageUser,
                                            R.string.player_VideoFragment_startEventRecordingFromFutureEventMessage);
                                }
                            }
                            else
                            {
                                message = Utils.getUserText(context,
                                        R.string.player_VideoFragment_startEventRecordingFromExistingCatchupMessageUser,
                                        R.string.player_VideoFragment_startEventRecordingFromExistingCatchupMessage);
                            }
                            builder.setMessage(message);
                            builder.create().
                                    show();
                        }
                    }
                    else
                    {
                        String message = Utils.getUserText(owner4.eventInfoView.getContext(),
                                R.string.player_VideoFragment_Recording_CatchupRecordingNotEnabledUser,
                                R.string.player_VideoFragment_Recording_CatchupRecordingNotEnabled);
                        owner4.showToast(owner4.eventInfoView.getContext(), message);
                    }
                }
                else
                {
                    // Reached for a non-recorded event without catchup. The checks below read the
                    // fragment's fields directly, and whichever way they go the user only gets a
                    // toast, since this path never starts a recording.
                    final Context context = owner4.eventInfoView.getContext();

                    if( owner4.epgEvent == null )
                    {
                        Log.i("EventInfoFragment", "ScheduleRecordEvent: Trying to record event but event is null");
                        String message = Utils.getUserText(context,
                                R.string.player_VideoFragment_Recording_notDvbServiceErrorUser,
                                R.string.player_VideoFragment_Recording_serviceNotFoundError);
                        owner4.showToast(context, message);
                    }
                    else
                    if( owner4.streamOrService == null )
                    {
                        Log.i("EventInfoFragment", "ScheduleRecordEvent: Trying to record event but streamOrService is null");
                        String message = Utils.getUserText(context,
                                R.string.player_VideoFragment_Recording_notDvbServiceErrorUser,
                                R.string.player_VideoFragment_Recording_serviceNotFoundError);
                        owner4.showToast(context, message);
                    }
                    else
                    {
                        // With both event and channel present, only catchup-based events can be
                        // recorded here, so the generic cannot-record message is shown.
                        Log.i("EventInfoFragment", "Current platform doesn't support record this event");
                        String message = Utils.getUserText(context,
                                R.string.player_VideoFragment_Recording_cantRecordErrorUser,
                                R.string.player_VideoFragment_Recording_cantRecordError);
                        owner4.showToast(context, message);
                    }
                }
                return;
        }
    }

}
