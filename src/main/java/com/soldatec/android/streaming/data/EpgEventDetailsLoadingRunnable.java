package com.soldatec.android.streaming.data;

import com.soldatec.android.streaming.UiThreadCasFunctionCaller;

/**
 * Tells the requester to show its loading text when the event details are still loading a moment
 * after they were asked for, unless the request was cancelled meanwhile.
 */
public final class EpgEventDetailsLoadingRunnable implements Runnable {
    public final EpgEventDetails details;
    public final UiThreadCasFunctionCaller requester;

    public EpgEventDetailsLoadingRunnable(EpgEventDetails details, UiThreadCasFunctionCaller requester) {
        this.details = details;
        this.requester = requester;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(250L);
        } catch (InterruptedException e) {
            return;
        }
        if (details.loading && !requester.isRequestCanceled()) {
            requester.onShowLoadingInformation();
        }
    }
}
