package com.soldatec.android.streaming.data;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * UI-thread handler of the scheduled advert refreshes. Each refresh is posted with the advert id
 * as its message id, so hasMessages(adId) tells whether that advert already has one.
 */
public final class AdvertsRefreshHandler extends Handler {
    public AdvertsRefreshHandler() {
        super(Looper.getMainLooper());
    }

    public void postDelayedWithId(Runnable runnable, int id, long delayMillis) {
        Message message = Message.obtain(this, runnable);
        message.what = id;
        sendMessageDelayed(message, delayMillis);
    }
}
