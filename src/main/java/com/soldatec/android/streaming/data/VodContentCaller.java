package com.soldatec.android.streaming.data;

import android.app.Activity;
import android.util.Log;

import com.soldatec.android.drm.CasError;
import com.soldatec.android.streaming.SimpleCasFunctionCaller;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answer of one getVodContent page (an array of videos and series) during a VOD refresh. The
 * videos are collected in the store's update lists; a full page asks for the next one, a shorter
 * page ends the refresh. A failed page ends it too, keeping the videos shown so far.
 */
public final class VodContentCaller extends SimpleCasFunctionCaller {
    public static final int PAGE_SIZE = 100;
    public final DataStore dataStore;
    public final Activity activity;
    public final int offset;

    public VodContentCaller(DataStore dataStore, Activity activity, int offset) {
        super(CasFunction.getVodContent, false);
        this.dataStore = dataStore;
        this.activity = activity;
        this.offset = offset;
    }

    @Override
    public final void processResult(JSONObject response) {
        JSONArray answer = response.optJSONArray("answer");
        int count = answer == null ? 0 : answer.length();
        for (int i = 0; i < count; i++) {
            JSONObject videoJson = answer.optJSONObject(i);
            if (videoJson != null) {
                Video video = new Video();
                try {
                    video.load(videoJson);
                    dataStore.newVideosUpdate.add(video);
                    dataStore.videoMapUpdate.put(video.videoId, video);
                } catch (Exception e) {
                    Log.e("DataStore", "Failed to load video from answer", e);
                }
            }
        }
        if (count == PAGE_SIZE) {
            dataStore.refreshVideosAndSeries(activity, offset + count);
        } else {
            DataStore.finishVideosAndSeriesUpdate(dataStore, activity);
        }
    }

    @Override
    public final void onFailure(CasError error) {
        super.onFailure(error);
        dataStore.vodRefreshInProgress = false;
    }

    @Override
    public final void onTimeout() {
        super.onTimeout();
        dataStore.vodRefreshInProgress = false;
    }
}
