/*
 * A queued job that starts an EPG refresh for one stream when it runs. It uses the captured flag
 * to choose between the new-API and the older refresh paths of EpgEventsRemoteDataSource. The
 * constructor only stores its arguments, and exec does the routing. For stream ids below -1 it
 * falls back to loading from DVB, but only when the given service is a DVB-C service. The callback
 * is passed on to whichever refresh path is taken.
 */
package com.soldatec.android.streaming.data.source.remote;

import android.app.Activity;
import android.content.Context;

import com.soldatec.android.streaming.data.Service;
import com.soldatec.android.streaming.data.source.EpgEventsDataSource;
import com.soldatec.android.streaming.jobs.Job;

public final class EpgEventsRemoteDataSource$1 extends Job {
    public final int epgStreamId;
    public final boolean finalUseNewEpgApi;
    public final EpgEventsDataSource.LoadEpgEventsCallback callback;
    public final EpgEventsRemoteDataSource splitter;
    public final Service service;

    public EpgEventsRemoteDataSource$1(EpgEventsRemoteDataSource splitter, Service service, EpgEventsDataSource.LoadEpgEventsCallback loadEpgEventsCallback, int epgStreamId, boolean finalUseNewEpgApi) {
        super(9, "getEpgStream");
        this.splitter = splitter;
        this.service = service;
        this.callback = loadEpgEventsCallback;
        this.epgStreamId = epgStreamId;
        this.finalUseNewEpgApi = finalUseNewEpgApi;
    }

    @Override
    public final void exec() {
        EpgEventsDataSource.LoadEpgEventsCallback callback = this.callback;
        EpgEventsRemoteDataSource splitter = this.splitter;
        int epgStreamId = this.epgStreamId;

        // Any id of -1 or more takes the remote refresh path and returns, so both 5 and -1 go
        // here. An id of -2 skips to the DVB check below.
        if (epgStreamId >= -1) {
            if (finalUseNewEpgApi) {
                // splitter.context must hold an Activity, or this cast throws ClassCastException.
                EpgEventsRemoteDataSource.addRefreshEventStreamJobNewAPI(epgStreamId,
                        (Activity) (Context) splitter.context, splitter, callback);
                return;
            } else {
                EpgEventsRemoteDataSource.addRefreshEventStreamJob(epgStreamId,
                        (Activity) (Context) splitter.context, splitter, callback);
                return;
            }
        }

        // Only ids below -1 reach this point. If the service isn't DVB-C, the job does nothing,
        // and the callback is not called from here.
        if (service.isDvbcService()) {
            Activity activity = (Activity) (Context) splitter.context;
            EpgEventsRemoteDataSource.addRefreshDvbEventStream(splitter, callback);
        }
    }
}
