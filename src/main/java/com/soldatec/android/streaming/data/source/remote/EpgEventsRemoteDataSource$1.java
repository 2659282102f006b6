package com.soldatec.android.streaming.data.source.remote;

import android.app.Activity;
import android.content.Context;

import com.google.common.base.Splitter;
import com.soldatec.android.streaming.data.Service;
import com.soldatec.android.streaming.data.source.EpgEventsDataSource$LoadEpgEventsCallback;
import com.soldatec.android.streaming.jobs.Job;

/**
 * Picks the EPG refresh path. A stream ID of -1 or more goes to one of the two API variants. Lower
 * IDs fall back to DVB, but only for DVB-C services.
 */
public final class EpgEventsRemoteDataSource$1 extends Job {
    public final int epgStreamId;
    public final boolean finalUseNewEpgApi;
    public final EpgEventsDataSource$LoadEpgEventsCallback callback;
    public final Splitter splitter;
    public final Service service;

    public EpgEventsRemoteDataSource$1(Splitter splitter, Service service, EpgEventsDataSource$LoadEpgEventsCallback loadEpgEventsCallback, int epgStreamId, boolean finalUseNewEpgApi) {
        super(9, "getEpgStream");
        this.splitter = splitter;
        this.service = service;
        this.callback = loadEpgEventsCallback;
        this.epgStreamId = epgStreamId;
        this.finalUseNewEpgApi = finalUseNewEpgApi;
    }

    @Override
    public final void exec() {
        EpgEventsDataSource$LoadEpgEventsCallback callback = this.callback;
        Splitter splitter = this.splitter;
        int epgStreamId = this.epgStreamId;

        // With an ID below -1 and a service that is not DVB-C, this job neither loads anything nor
        // calls the callback.
        if (epgStreamId >= -1) {
            if (finalUseNewEpgApi) {
                // splitter.trimmer must hold an Activity, or this cast throws ClassCastException.
                Splitter._$$Nest$maddRefreshEventStreamJobNewAPI(epgStreamId,
                        (Activity) (Context) splitter.trimmer, splitter, callback);
                return;
            } else {
                Splitter._$$Nest$maddRefreshEventStreamJob(epgStreamId,
                        (Activity) (Context) splitter.trimmer, splitter, callback);
                return;
            }
        }

        if (service.isDvbcService()) {
            Activity activity = (Activity) (Context) splitter.trimmer;
            Splitter._$$Nest$maddRefreshDvbEventStream(splitter, callback);
        }
    }
}
