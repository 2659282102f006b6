/*
 * A queued job that refreshes the EPG for one stream through EpgEventsRemoteDataSource, using the
 * captured flag to pick the new-API or the older refresh method. It has no stream-id range check
 * and no DVB fallback, so every run calls one of the two remote refresh methods with the stored
 * callback.
 */
package com.soldatec.android.streaming.data.source.remote;

import android.app.Activity;
import android.content.Context;

import com.soldatec.android.streaming.data.source.EpgEventsDataSource;
import com.soldatec.android.streaming.jobs.Job;

public final class EpgEventsRemoteDataSource$2 extends Job {
    public final int epgStreamId;
    public final boolean finalUseNewEpgApi;
    public final EpgEventsDataSource.LoadEpgEventsCallback callback;
    public final EpgEventsRemoteDataSource splitter;

    public EpgEventsRemoteDataSource$2(EpgEventsRemoteDataSource splitter, boolean finalUseNewEpgApi, int epgStreamId, EpgEventsDataSource.LoadEpgEventsCallback loadEpgEventsCallback) {
        super(9, "getEpgStream");
        this.splitter = splitter;
        this.finalUseNewEpgApi = finalUseNewEpgApi;
        this.epgStreamId = epgStreamId;
        this.callback = loadEpgEventsCallback;
    }

    @Override
    public final void exec() {
        EpgEventsDataSource.LoadEpgEventsCallback callback = this.callback;
        boolean finalUseNewEpgApi = this.finalUseNewEpgApi;
        int epgStreamId = this.epgStreamId;
        EpgEventsRemoteDataSource splitter = this.splitter;

        // The flag is fixed when the job is built, so the path cannot change between queuing and
        // execution.
        if (finalUseNewEpgApi) {
            // splitter.context must hold an Activity, or the cast throws ClassCastException.
            EpgEventsRemoteDataSource.addRefreshEventStreamJobNewAPI(epgStreamId,
                    (Activity) (Context) splitter.context, splitter, callback);
        } else {
            EpgEventsRemoteDataSource.addRefreshEventStreamJob(epgStreamId,
                    (Activity) (Context) splitter.context, splitter, callback);
        }
    }
}
