/*
 * Handles the reply to one EPG request for a stream on the UI thread. A reply with events is
 * parsed into EpgEvents, cached in DataStore as an EpgStream, saved to disk, announced with an
 * EpgRefreshed notification and passed to the callback. A failure, a timeout or an empty answer
 * instead queues a DVB load job, but only when the stream's service is DVB-C. On every success the
 * request time given at construction is recorded for the stream.
 */
package com.soldatec.android.streaming.data.source.remote;

import android.app.Activity;
import android.util.Log;
import android.util.SparseArray;

import com.soldatec.android.streaming.UiThreadCasFunctionCaller;
import com.soldatec.android.drm.CasError;
import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.data.EpgEvents;
import com.soldatec.android.streaming.data.EpgStream;
import com.soldatec.android.streaming.data.Service;
import com.soldatec.android.streaming.data.source.EpgEventsDataSource;
import com.soldatec.android.streaming.jobs.ThreadCenter;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.datatypes.EpgRefreshedData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class EpgEventsRemoteDataSource$3 extends UiThreadCasFunctionCaller {
    public final EpgEventsRemoteDataSource splitter;
    public final int epgStreamId;
    public final EpgEventsDataSource.LoadEpgEventsCallback callback;
    /**
     * The time of the request, which is stored in splitter.lastRequestTimes under the stream id
     * once a successful reply arrives.
     */
    public final long currentTimeMillis;

    public EpgEventsRemoteDataSource$3(EpgEventsRemoteDataSource splitter, Activity activity, int epgStreamId, EpgEventsDataSource.LoadEpgEventsCallback callback, long currentTimeMillis) {
        super(activity);
        this.splitter = splitter;
        this.epgStreamId = epgStreamId;
        this.callback = callback;
        this.currentTimeMillis = currentTimeMillis;
    }

    @Override
    public final void onFailureUiThread(Activity activity, CasError error) {
        int streamId = this.epgStreamId;

        String message = error.message;
        Log.e("EpgEventsRemoteDataSour", "Could not load EPG data for epgStreamId " + streamId + ": " + message);

        // The DVB fallback runs only when a service maps to this EPG stream and that service is
        // DVB-C. Otherwise the failure is only logged, and the callback is not invoked.
        Service service = DataStore.getInst().getServiceByEpgStreamId(streamId);
        if (service != null && service.isDvbcService()) {
            Log.i("EpgEventsRemoteDataSour", "Loading EPG data from DVB");
            ThreadCenter.queueJob(new EpgEventsRemoteDataSource$3$1(this, activity, service, 0));
        }
    }

    @Override
    public final void onSuccessUiThread(Activity activity, JSONObject response) {
        final int streamId = this.epgStreamId;
        // Exceptions while recording the time are swallowed, so a failure to store it never stops
        // the reply from being processed.
        try {
            ((SparseArray) this.splitter.lastRequestTimes).put(streamId, this.currentTimeMillis);
        } catch (ArrayIndexOutOfBoundsException | NullPointerException nllptr) {
        }

        String responseStr = response.toString();
        // Only an exact text match counts as empty here. A reply whose answer array is empty but
        // serializes differently goes to the parsing branch and yields an empty event list there.
        if (responseStr.equals("{\"success\":true,\"answer\":[]}")) {
            Log.i("EpgEventsRemoteDataSour", "Got EPG null for streamId " + streamId);
            Service service = DataStore.getInst().getServiceByEpgStreamId(streamId);
            if (service != null && service.isDvbcService()) {
                Log.i("EpgEventsRemoteDataSour", "Loading EPG data from DVB");
                ThreadCenter.queueJob(new EpgEventsRemoteDataSource$3$1(this, activity, service, 1));
            }
            // For this empty answer the callback is not called, whether or not a DVB load was
            // queued.
            return;
        } else {
            JSONArray jSONArray = null;

            ArrayList events = new ArrayList();
            // optJSONArray returns null when answer is absent or not an array. In that case
            // nothing is cached, no notification fires, and the callback receives an empty list.
            jSONArray = response.optJSONArray("answer");
            if (jSONArray != null) {
                for (int i2 = 0; i2 < jSONArray.length(); ++i2) {
                    // Each element is parsed separately, so a bad entry is logged and skipped
                    // while the rest are kept. For example, with three entries and the second
                    // malformed, two events are delivered.
                    try {
                        JSONObject object2 = jSONArray.getJSONObject(i2);
                        EpgEvents epgEvent = EpgEvents.load(object2);
                        // Stamps each event with the requesting stream id, overwriting whatever
                        // load set.
                        epgEvent.mEpgStreamId = streamId;
                        events.add(epgEvent);
                    }
                    catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }

                DataStore dataStore = DataStore.getInst();
                // The cache stores the raw answer array, including any entries that failed to
                // parse, not the parsed list.
                EpgStream epgStream = new EpgStream(this.epgStreamId, jSONArray);
                dataStore.epgStreamOrServiceCache.put(streamId, epgStream);
                dataStore.saveEpgDataToDisk(activity, streamId);

                // The entry is cached and saved before this notification fires, so listeners that
                // react to EpgRefreshed find the new stream in the cache.
                NotificationCenter.fire(NotificationType.EpgRefreshed,
                        dataStore, new EpgRefreshedData(streamId));
            }

            // Reached for every reply that is not the exact empty text, with the parsed events,
            // which may be none.
            this.callback.onEpgEventsLoaded(events);
            return;
        }
    }

    @Override
    public final void onTimeoutUiThread(Activity activity) {
        Log.e("EpgEventsRemoteDataSour", "Could not load EPG data: Timeout");
        // Uses the same DVB-C fallback as a failure, with the job tagged 2.
        Service service = DataStore.getInst().getServiceByEpgStreamId(this.epgStreamId);
        if (service != null && service.isDvbcService()) {
            Log.i("EpgEventsRemoteDataSour", "Loading EPG data from DVB");
            ThreadCenter.queueJob(new EpgEventsRemoteDataSource$3$1(this, activity, service, 2));
        }
    }
}
