package com.soldatec.android.streaming.data.source.remote;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.soldatec.android.streaming.EPGDownloader;
import com.soldatec.android.streaming.PriorityCasFunctionCaller;
import com.soldatec.android.streaming.data.CasFunction;
import com.soldatec.android.streaming.data.ClientConfig;
import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.data.ILiveVideo;
import com.soldatec.android.streaming.data.Service;
import com.soldatec.android.streaming.data.source.EpgEventsDataSource;
import com.soldatec.android.streaming.jobs.ThreadCenter;

import java.util.HashMap;

/**
 * Remote source of EPG events: for every channel with an EPG stream it either downloads the EPG
 * zip from the EPG CDN (when the client config names one; EPGDownloader) or asks the CAS for
 * getEpgStream. Each answer is cached in the DataStore, saved to disk, announced with EpgRefreshed
 * and handed to the callback.
 */
public final class EpgEventsRemoteDataSource {
    private static EpgEventsRemoteDataSource INSTANCE;
    /**
     * The context given first; the request jobs use it as their activity.
     */
    public final Context context;
    /**
     * Time of the last answered request per EPG stream id.
     */
    public final SparseArray lastRequestTimes = new SparseArray();
    /**
     * CDN downloads still to come; when it reaches 0 all EPG events count as downloaded.
     */
    public int limit;

    private EpgEventsRemoteDataSource(Context context) {
        this.context = context;
    }

    public static synchronized EpgEventsRemoteDataSource getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new EpgEventsRemoteDataSource(context);
        }
        return INSTANCE;
    }

    /**
     * Queues one request per EPG stream of the current channels (streams and services).
     */
    public void getEpgEvents(EpgEventsDataSource.LoadEpgEventsCallback callback) {
        ClientConfig clientConfig = DataStore.getInst().clientConfig;
        boolean useNewEpgApi = clientConfig != null && clientConfig.canLoadEpgFromCdn();
        SparseArray<ILiveVideo> channels = new SparseArray<>();
        for (Object streamOrService : DataStore.getInst().getStreamsAndServices(-2)) {
            ILiveVideo video = (ILiveVideo) streamOrService;
            if (video.getEpgStreamId() != -1 && channels.get(video.getEpgStreamId()) == null) {
                channels.put(video.getEpgStreamId(), video);
            }
        }
        this.limit = channels.size();
        if (channels.size() == 0) {
            DataStore.getInst().allEpgEventsDownloaded = true;
        }
        for (int i = 0; i < channels.size(); i++) {
            ILiveVideo video = channels.valueAt(i);
            if (video instanceof Service) {
                ThreadCenter.queueJob(new EpgEventsRemoteDataSource$1(this, (Service) video, callback, channels.keyAt(i), useNewEpgApi));
            } else {
                ThreadCenter.queueJob(new EpgEventsRemoteDataSource$2(this, useNewEpgApi, channels.keyAt(i), callback));
            }
        }
    }

    /**
     * Asks the CAS for the events of one EPG stream; EpgEventsRemoteDataSource$3 handles the
     * answer.
     */
    public static void addRefreshEventStreamJob(int epgStreamId, Activity activity, EpgEventsRemoteDataSource source, EpgEventsDataSource.LoadEpgEventsCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("epgStreamId", "" + epgStreamId);
        PriorityCasFunctionCaller.callPriorityCasFunction(new EpgEventsRemoteDataSource$3(source, activity, epgStreamId, callback, System.currentTimeMillis()),
                activity, CasFunction.getEpgStream, params, null, -1, 30000);
    }

    /**
     * Queues the download of one EPG stream from the first EPG CDN server.
     */
    public static void addRefreshEventStreamJobNewAPI(int epgStreamId, Activity activity, EpgEventsRemoteDataSource source, EpgEventsDataSource.LoadEpgEventsCallback callback) {
        ClientConfig clientConfig = DataStore.getInst().clientConfig;
        EPGDownloader.EpgDownloaderFunction function = new EPGDownloader.EpgDownloaderFunction();
        function.cdnBaseUrl = (String) clientConfig.getEpgCdnUrls().get(0);
        function.operator = clientConfig.subscriber.operator;
        function.epgStreamId = epgStreamId;
        function.iepgDownloaderCaller = new EPGDownloader.EpgDownloaderCaller(activity, callback, source, epgStreamId);
        EPGDownloader.functionQueue.add(function);
    }

    /**
     * DVB-C services without an EPG stream get their events from the tuner, not from here.
     */
    public static void addRefreshDvbEventStream(EpgEventsRemoteDataSource source, EpgEventsDataSource.LoadEpgEventsCallback callback) {
        callback.onDataNotAvailable();
    }
}
