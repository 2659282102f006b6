package com.soldatec.android.streaming.activity;

import java.util.TimerTask;

import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;

/**
 * Fires UserInactivityTimeout when no key was pressed for inactivityTimeoutSec
 * (MainActivity.resetLastInteractionTimer); the video fragment then asks whether to go on.
 */
public final class InactivityTimerTask extends TimerTask {
    public final MainActivity mainActivity;

    public InactivityTimerTask(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void run() {
        NotificationCenter.fire(NotificationType.UserInactivityTimeout, mainActivity, null);
    }
}
