/*
 * Runs one of three shared-preference tasks as a queued job, chosen by kind. Kind 0 reads the EPG
 * JSON stored under "epg_<id>" in the "preferences" file, rebuilds an EpgStream into the store's
 * cache and then fires EpgRefreshed. Kind 1 writes the cached stream's events back under the same
 * key. Any other kind reuses the id field as an integer for the last telemetry action.
 */
package com.soldatec.android.streaming.data;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.util.SparseArray;

import com.soldatec.android.streaming.jobs.Job;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.datatypes.EpgRefreshedData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

public final class EpgStreamJob extends Job {
    // 0: load EPG from disk, 1: save EPG to disk, otherwise: store last telemetry action
    public final int kind;
    public final DataStore store;
    public final int epgStreamId;
    /**
     * Must be an Activity when kind is neither 0 nor 1, because that branch casts it.
     */
    public final Context context;

    public EpgStreamJob(DataStore store, Context context, int epgStreamId, int kind) {
        super(9, "getEpgStream");
        this.kind = kind;
        this.store = store;
        this.context = context;
        this.epgStreamId = epgStreamId;
    }

    @Override
    public final void exec() {
        switch (this.kind) {
            case 0:
                DataStore dataStore = this.store;
                dataStore.getClass();
                SharedPreferences preferences = context.getSharedPreferences("preferences", 0);
                int i = this.epgStreamId;
                if (preferences == null) {
                    Log.e("DataStore", "Shared preferences are null. Can't load epg data");
                } else {
                    // A missing or empty entry skips parsing but still reaches the refresh
                    // notification below.
                    String string = preferences.getString("epg_" + i, "");
                    if (string != null && !"".equals(string)) {
                        try {
                            // The stored text must be a JSON array; any other top-level value
                            // fails the cast with ClassCastException, which the JSONException
                            // handler does not catch.
                            JSONArray jArray = (JSONArray) new JSONTokener(string).nextValue();
                            EpgStream epgStream = new EpgStream(this.epgStreamId, jArray);
                            dataStore.epgStreamOrServiceCache.put(i, epgStream);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Fires after a missing entry or a parse failure too, so a listener may find no
                // cache entry for this id.
                NotificationCenter.fire(NotificationType.EpgRefreshed, this, new EpgRefreshedData(this.epgStreamId));
                return;
            case 1:
                SparseArray<EpgStream> sparseArray = this.store.epgStreamOrServiceCache;
                int eid = this.epgStreamId;
                EpgStream epgStream = sparseArray.get(eid);
                // Nothing is written when the stream is not cached or no editor is returned.
                if (epgStream != null) {
                    SharedPreferences.Editor editor = DataStore.getEditor(this.context);
                    if (editor != null) {
                        // The events become a JSON array string, the format case 0 parses back.
                        String jsonString = DataStore.toJsonArray(epgStream.getEvents().toArray(new AbstractData[0])).toString();
                        editor.putString("epg_" + eid, jsonString);
                        editor.apply();
                        return;
                    }
                    return;
                }
                return;
            default:
                DataStore dataStore2 = this.store;
                dataStore2.getClass();
                SharedPreferences.Editor editor2 = DataStore.getEditor((Activity) this.context);
                if (editor2 != null) {
                    try {
                        // Here epgStreamId carries the telemetry action value, not a stream id.
                        editor2.putInt("lastTelemetryRecordsAction", this.epgStreamId);
                        editor2.apply();
                    } catch (NullPointerException e) {
                    }
                }
                return;
        }
    }

    /**
     * Builds the save-to-disk kind 1 directly.
     */
    public EpgStreamJob(DataStore store, int epgStreamId, Context context) {
        super(9, "getEpgStream");
        this.kind = 1;
        this.store = store;
        this.epgStreamId = epgStreamId;
        this.context = context;
    }
}
