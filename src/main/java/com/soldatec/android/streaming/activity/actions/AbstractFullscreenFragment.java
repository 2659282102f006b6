package com.soldatec.android.streaming.activity.actions;

import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;

public abstract class AbstractFullscreenFragment extends AbstractDialogFragment {
    /**
     * A back press fires CloseFullscreenFragments with this fragment as source and always reports
     * the press as handled.
     */
    public boolean onBackPressed() {
        NotificationCenter.fire(NotificationType.CloseFullscreenFragments, this, null);
        return true;
    }
}
