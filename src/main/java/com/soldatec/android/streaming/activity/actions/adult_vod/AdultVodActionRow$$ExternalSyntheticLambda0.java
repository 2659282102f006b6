/*
 * Notification callback that reacts to any notification by posting an ActionRowRunnable, built
 * with the row and code 18, onto the row's recycler view. It ignores the payload. The row's work
 * therefore runs later on that view's UI message queue rather than inside the notifier's call.
 */
package com.soldatec.android.streaming.activity.actions.adult_vod;

import com.soldatec.android.streaming.activity.actions.ActionRowRunnable;
import com.soldatec.android.streaming.activity.actions.AbstractRecyclerViewActionRowHandler;
import com.soldatec.android.streaming.activity.actions.other.OtherActionRow;
import com.soldatec.android.streaming.notifications.INotificationNoDataCallback;

public final class AdultVodActionRow$$ExternalSyntheticLambda0 implements INotificationNoDataCallback {
    public final int classId;
    public final OtherActionRow row;

    public AdultVodActionRow$$ExternalSyntheticLambda0(OtherActionRow otherActionRow, int i) {
        this.classId = i;
        this.row = otherActionRow;
    }

    @Override // com.soldatec.android.streaming.notifications.INotificationNoDataCallback
    public final void onNotification(Object obj) {
        // Both branches post the same runnable, so the class id does not change the outcome; the
        // cast needs the row to be an AbstractRecyclerViewActionRowHandler.
        switch (this.classId) {
            case 0:
                ((AbstractRecyclerViewActionRowHandler) this.row).rvElements.post(new ActionRowRunnable(this.row, 18));
                return;
            default:
                ((AbstractRecyclerViewActionRowHandler) this.row).rvElements.post(new ActionRowRunnable(this.row, 18));
                return;
        }
    }
}
