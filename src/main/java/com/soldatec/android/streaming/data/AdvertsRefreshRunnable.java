package com.soldatec.android.streaming.data;

import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;

/**
 * Runs when an advert that was not yet active at the last load becomes active: asks for the
 * adverts to be loaded again (MainActivity listens to AdvertsNeedsRefresh).
 */
public final class AdvertsRefreshRunnable implements Runnable {
    @Override
    public void run() {
        NotificationCenter.fire(NotificationType.AdvertsNeedsRefresh, this, null);
    }
}
