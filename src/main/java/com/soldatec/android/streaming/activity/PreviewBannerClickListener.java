package com.soldatec.android.streaming.activity;

import android.view.View;

import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;

/**
 * Clicks on MainFragment's preview: 0 the preview banner and 3 the video container maximize the
 * video, 1 is play/pause and 2 closes (stops) the preview.
 */
public final class PreviewBannerClickListener implements View.OnClickListener {
    public final int classId;

    public PreviewBannerClickListener(int classId) {
        this.classId = classId;
    }

    @Override
    public final void onClick(View view) {
        switch (classId) {
            case 1:
                NotificationCenter.fire(NotificationType.TogglePlayback, this, null);
                return;
            case 2:
                NotificationCenter.fire(NotificationType.StopPlayback, this, null);
                return;
            default:
                NotificationCenter.fire(NotificationType.MaximizeVideo, this, null);
                return;
        }
    }
}
