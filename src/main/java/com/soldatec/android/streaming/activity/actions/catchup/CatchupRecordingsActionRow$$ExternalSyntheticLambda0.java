/*
 * Relays no-data notifications to a CatchupRecordingsActionRow by rescheduling its updateRunnable
 * on the shared updateHandler; classId 0 and 1 run it as soon as possible, and any other value
 * runs it after 3 seconds.
 */
package com.soldatec.android.streaming.activity.actions.catchup;

import com.soldatec.android.streaming.notifications.INotificationNoDataCallback;

public final class CatchupRecordingsActionRow$$ExternalSyntheticLambda0 implements INotificationNoDataCallback {
    public final int classId;
    public final CatchupRecordingsActionRow f$0;

    public CatchupRecordingsActionRow$$ExternalSyntheticLambda0(CatchupRecordingsActionRow catchupRecordingsActionRow, int classId) {
        this.classId = classId;
        this.f$0 = catchupRecordingsActionRow;
    }

    @Override
    public final void onNotification(Object obj) {
        // Removing pending callbacks before posting keeps at most one queued update; in the
        // delayed case, notifications at 0 s and 2 s result in a single run at 5 s.
        switch (this.classId) {
            case 0: {
                CatchupRecordingsActionRow.updateHandler.removeCallbacks(this.f$0.updateRunnable);
                CatchupRecordingsActionRow.updateHandler.post(this.f$0.updateRunnable);
                return;
            }
            case 1: {
                CatchupRecordingsActionRow.updateHandler.removeCallbacks(this.f$0.updateRunnable);
                CatchupRecordingsActionRow.updateHandler.post(this.f$0.updateRunnable);
                return;
            }
            default:
                CatchupRecordingsActionRow.updateHandler.removeCallbacks(this.f$0.updateRunnable);
                CatchupRecordingsActionRow.updateHandler.postDelayed(this.f$0.updateRunnable, 3000);
                return;
        }
    }
}
