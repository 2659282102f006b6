package com.soldatec.android.streaming.activity.video;

import android.app.Activity;
import android.content.DialogInterface;

import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.data.EpgEvent;

/**
 * Positive button of the event info schedule dialogs: kind 1 deletes the event's scheduled switch,
 * any other kind schedules a switch to the event's channel when it starts. The schedule button then
 * shows the new state.
 */
final class EventInfoScheduleClickListener implements DialogInterface.OnClickListener {
    private final EventInfoFragment owner;
    private final EpgEvent event;
    private final int kind;

    EventInfoScheduleClickListener(EventInfoFragment owner, EpgEvent event, int kind) {
        this.owner = owner;
        this.event = event;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Activity activity = owner.getActivity();
        if (activity == null) {
            return;
        }
        if (kind == 1) {
            DataStore.getInst().deleteScheduledEvent(activity, event);
        } else {
            DataStore.getInst().addScheduledEvent(activity, event, owner.streamOrService, 2);
        }
        owner.updateScheduledButton(event.isScheduled);
    }
}
