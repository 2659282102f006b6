package com.soldatec.android.streaming.data.source;

import com.soldatec.android.streaming.data.source.local.EpgEventsLocalDataSource;
import com.soldatec.android.streaming.data.source.remote.EpgEventsRemoteDataSource;

import java.util.ArrayList;
import java.util.Objects;

/**
 * EPG events repository of the EPG search: the remote source that loads the events and the local
 * source that keeps and searches them. One shared instance, created by the first screen that
 * needs it.
 */
public final class EpgEventsRepository {
    public static EpgEventsRepository INSTANCE;
    public final EpgEventsRemoteDataSource remoteDataSource;
    public final EpgEventsLocalDataSource localDataSource;

    /**
     * Both arguments are required, and a null one throws NullPointerException.
     */
    public EpgEventsRepository(EpgEventsRemoteDataSource splitter, EpgEventsLocalDataSource viewPager) {
        Objects.requireNonNull(splitter);
        remoteDataSource = splitter;
        Objects.requireNonNull(viewPager);
        this.localDataSource = viewPager;
    }

    /**
     * Loads the events from the remote source and stores them in the local one before passing
     * them on to the callback, which may be null.
     */
    public void getEpgEvents(EpgEventsDataSource.GetEpgEventsCallback callback) {
        remoteDataSource.getEpgEvents(new EpgEventsDataSource.LoadEpgEventsCallback() {
            @Override
            public void onEpgEventsLoaded(ArrayList events) {
                localDataSource.saveEpgEvents(events);
                if (callback != null) {
                    callback.onEpgEventsLoaded(events);
                }
            }

            @Override
            public void onDataNotAvailable() {
                if (callback != null) {
                    callback.onDataNotAvailable();
                }
            }
        });
    }

    public void deleteOldEpgEvents() {
        EpgEventsLocalDataSource viewPager = localDataSource;
        viewPager.deleteOldEpgEvents();
    }
}
