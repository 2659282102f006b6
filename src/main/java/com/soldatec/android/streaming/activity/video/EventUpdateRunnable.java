/*
 * Refreshes a channel-list row's event display when the row's holder posts it. With classId 0 it
 * reruns updateEvent and then removes itself from all notification types. With any other id it
 * reruns updateEvent only when the holder's visible flag is set, and ChannelListCellViewHolder
 * builds it with id 1.
 */
package com.soldatec.android.streaming.activity.video;

import com.soldatec.android.streaming.notifications.NotificationType;

final public class EventUpdateRunnable
implements Runnable {

    public final ChannelListCellViewHolder cellHolder;
    public final int classId;

    public EventUpdateRunnable(ChannelListCellViewHolder c, int id) {
        classId = id;
        cellHolder = c;
    }

    @Override
    public final void run() {
        switch (classId) {
            case 0:
                cellHolder.updateEvent();
                NotificationType.removeListenerFromAllTypes(this);
                break;
            default:
                ChannelListCellViewHolder holder = cellHolder;
                if (holder.visible) {
                    holder.streamOrService.getName();
                    holder.updateEvent();
                    break;
                } else {
                    holder.streamOrService.getName();
                    break;
                }
        }
    }
}
