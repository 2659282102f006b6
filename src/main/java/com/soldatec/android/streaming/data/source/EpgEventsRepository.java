package com.soldatec.android.streaming.data.source;

import com.google.common.base.Splitter;
import com.soldatec.android.streaming.data.source.local.EpgEventsLocalDataSource;

import java.util.Objects;

/**
 * EPG events repository of the EPG search: the remote source that loads the events and the local
 * source that searches them. One shared instance, created by the first screen that needs it.
 */
public final class EpgEventsRepository {
    public static EpgEventsRepository INSTANCE;
    public final Splitter remoteDataSource;
    public final EpgEventsLocalDataSource localDataSource;

    /**
     * Both arguments are required, and a null one throws NullPointerException.
     */
    public EpgEventsRepository(Splitter splitter, EpgEventsLocalDataSource viewPager) {
        Objects.requireNonNull(splitter);
        remoteDataSource = splitter;
        Objects.requireNonNull(viewPager);
        this.localDataSource = viewPager;
    }

    public void deleteOldEpgEvents() {
        EpgEventsLocalDataSource viewPager = localDataSource;
        viewPager.getClass();
    }
}
