package com.soldatec.android.streaming.data.source;

import java.util.ArrayList;

/**
 * A source of EPG events and the callbacks it answers through.
 */
public interface EpgEventsDataSource {

    /**
     * The remote source calls onEpgEventsLoaded, possibly with an empty list when the answer holds
     * no array.
     */
    interface LoadEpgEventsCallback {
        void onEpgEventsLoaded(ArrayList events);

        void onDataNotAvailable();
    }

    /**
     * Callback for an EPG events request: a list of events on success, otherwise
     * onDataNotAvailable.
     */
    interface GetEpgEventsCallback {
        void onEpgEventsLoaded(ArrayList events);

        void onDataNotAvailable();
    }
}
