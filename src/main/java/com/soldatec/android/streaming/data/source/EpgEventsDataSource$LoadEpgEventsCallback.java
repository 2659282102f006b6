package com.soldatec.android.streaming.data.source;

import java.util.ArrayList;

/**
 * The remote source calls onEpgEventsLoaded, possibly with an empty list when the answer holds no
 * array.
 */
public interface EpgEventsDataSource$LoadEpgEventsCallback {
    void onEpgEventsLoaded(ArrayList events);

    void onDataNotAvailable();
}
