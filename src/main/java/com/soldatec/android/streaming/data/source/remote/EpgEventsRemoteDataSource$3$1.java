/*
 * A job queued by the EPG reply handler to load EPG events from DVB for the handler's stream. Each
 * branch calls addRefreshDvbEventStream with the handler's splitter and callback, so the result is
 * the same whatever classId holds.
 */
package com.soldatec.android.streaming.data.source.remote;

import android.app.Activity;

import com.soldatec.android.streaming.data.Service;
import com.soldatec.android.streaming.jobs.Job;

public final class EpgEventsRemoteDataSource$3$1 extends Job {
    public final EpgEventsRemoteDataSource$3 outer;

    /**
     * The caller sets this to 0 after a failure, 1 after an empty answer and 2 after a timeout,
     * and exec treats all three the same.
     */
    public final int classId;
    public EpgEventsRemoteDataSource$3$1(EpgEventsRemoteDataSource$3 listener, Activity activity, Service service, int classId) {
        super(9, "getEpgStream");
        this.classId = classId;
        this.outer = listener;
    }

    @Override
    public final void exec() {
        // Every variant reloads the EPG data from DVB.
        switch (classId) {
            case 1: {
                EpgEventsRemoteDataSource$3 listener = outer;
                EpgEventsRemoteDataSource.addRefreshDvbEventStream(listener.splitter, listener.callback);
                return;
            }
            case 0: {
                EpgEventsRemoteDataSource$3 listener = outer;
                EpgEventsRemoteDataSource.addRefreshDvbEventStream(listener.splitter, listener.callback);
                return;
            }
            default: {
                EpgEventsRemoteDataSource$3 listener = outer;
                EpgEventsRemoteDataSource.addRefreshDvbEventStream(listener.splitter, listener.callback);
                return;
            }
        }
    }
}
