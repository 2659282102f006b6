package com.soldatec.android.streaming.data.source.local;

import com.soldatec.android.streaming.util.AppExecutors;

import java.util.List;

/**
 * Local source of EPG events: the Room DAO of the EPG database, with the executors that run its
 * queries on the disk thread and hand the results to the UI thread. One instance per process.
 */
public final class EpgEventsLocalDataSource {
    private static volatile EpgEventsLocalDataSource INSTANCE;

    public final AppExecutors appExecutors;
    public final EpgEventsDao epgEventsDao;

    private EpgEventsLocalDataSource(AppExecutors appExecutors, EpgEventsDao epgEventsDao) {
        this.appExecutors = appExecutors;
        this.epgEventsDao = epgEventsDao;
    }

    /**
     * The first call creates the instance; later calls return it and ignore their arguments.
     */
    public static EpgEventsLocalDataSource getInstance(AppExecutors appExecutors, EpgEventsDao epgEventsDao) {
        if (INSTANCE == null) {
            synchronized (EpgEventsLocalDataSource.class) {
                if (INSTANCE == null) {
                    INSTANCE = new EpgEventsLocalDataSource(appExecutors, epgEventsDao);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Stores the events on the disk thread, for the title search to find.
     */
    public void saveEpgEvents(List events) {
        appExecutors.diskIO.execute(() -> epgEventsDao.insertEpgEvents(events));
    }

    /**
     * Deletes, on the disk thread, the events no longer valid now (12 hours after their end).
     */
    public void deleteOldEpgEvents() {
        appExecutors.diskIO.execute(() -> epgEventsDao.deleteOldEpgEvents(System.currentTimeMillis()));
    }
}
