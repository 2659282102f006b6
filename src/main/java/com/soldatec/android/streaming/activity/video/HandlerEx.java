package com.soldatec.android.streaming.activity.video;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Main-looper Handler whose posted runnables carry a message id, so hasMessages(id) can tell
 * whether one is pending. Messages without a runnable go to the callback.
 */
public class HandlerEx extends Handler {

    public HandlerEx(Handler.Callback callback) {
        super(Looper.getMainLooper(), callback);
    }

    public final boolean postDelayedWithId(Runnable r, int what, long delayMillis) {
        Message message = Message.obtain(this, r);
        message.what = what;
        return sendMessageDelayed(message, delayMillis);
    }
}
