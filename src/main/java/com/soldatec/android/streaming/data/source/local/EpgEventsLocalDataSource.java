package com.soldatec.android.streaming.data.source.local;

import androidx.work.impl.OperationImpl;

import com.soldatec.android.streaming.util.AppExecutors;

/**
 * Local source of EPG events: the Room DAO of the EPG database, with the executors that run its
 * queries on the disk thread and hand the results to the UI thread. One instance per process.
 */
public final class EpgEventsLocalDataSource {
    private static volatile EpgEventsLocalDataSource INSTANCE;

    public final AppExecutors appExecutors;
    public final OperationImpl epgEventsDao;

    private EpgEventsLocalDataSource(AppExecutors appExecutors, OperationImpl epgEventsDao) {
        this.appExecutors = appExecutors;
        this.epgEventsDao = epgEventsDao;
    }

    /**
     * The first call creates the instance; later calls return it and ignore their arguments.
     */
    public static EpgEventsLocalDataSource getInstance(AppExecutors appExecutors, OperationImpl epgEventsDao) {
        if (INSTANCE == null) {
            synchronized (EpgEventsLocalDataSource.class) {
                if (INSTANCE == null) {
                    INSTANCE = new EpgEventsLocalDataSource(appExecutors, epgEventsDao);
                }
            }
        }
        return INSTANCE;
    }
}
