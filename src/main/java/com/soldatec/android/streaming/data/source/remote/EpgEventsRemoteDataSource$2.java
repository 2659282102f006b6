package com.soldatec.android.streaming.data.source.remote;

import android.app.Activity;
import android.content.Context;

import com.google.common.base.Splitter;
import com.soldatec.android.streaming.data.source.EpgEventsDataSource$LoadEpgEventsCallback;
import com.soldatec.android.streaming.jobs.Job;

/**
 * Like the first job, but with no stream ID check and no DVB fallback. The flag alone picks which
 * API variant refreshes the stream.
 */
public final class EpgEventsRemoteDataSource$2 extends Job {
    public final int epgStreamId;
    public final boolean finalUseNewEpgApi;
    public final EpgEventsDataSource$LoadEpgEventsCallback callback;
    public final Splitter splitter;

    public EpgEventsRemoteDataSource$2(Splitter splitter, boolean finalUseNewEpgApi, int epgStreamId, EpgEventsDataSource$LoadEpgEventsCallback loadEpgEventsCallback) {
        super(9, "getEpgStream");
        this.splitter = splitter;
        this.finalUseNewEpgApi = finalUseNewEpgApi;
        this.epgStreamId = epgStreamId;
        this.callback = loadEpgEventsCallback;
    }

    @Override
    public final void exec() {
        EpgEventsDataSource$LoadEpgEventsCallback callback = this.callback;
        boolean finalUseNewEpgApi = this.finalUseNewEpgApi;
        int epgStreamId = this.epgStreamId;
        Splitter splitter = this.splitter;

        if (finalUseNewEpgApi) {
            // splitter.trimmer must hold an Activity, or the cast throws ClassCastException.
            Splitter._$$Nest$maddRefreshEventStreamJobNewAPI(epgStreamId,
                    (Activity) (Context) splitter.trimmer, splitter, callback);
        } else {
            Splitter._$$Nest$maddRefreshEventStreamJob(epgStreamId,
                    (Activity) (Context) splitter.trimmer, splitter, callback);
        }
    }
}
