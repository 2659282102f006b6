package com.soldatec.android.streaming.data.source;

import java.util.ArrayList;

/**
 * Callback for an EPG events request: a list of events on success, otherwise onDataNotAvailable.
 */
public interface EpgEventsDataSource$GetEpgEventsCallback {
    void onEpgEventsLoaded(ArrayList events);

    void onDataNotAvailable();
}
