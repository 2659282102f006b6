/*
 * Runs as a queued job that writes one of DataStore's local configuration lists into
 * SharedPreferences as a JSON array string. The list is copied into an AbstractData array, turned
 * into a JSONArray by DataStore.toJsonArray and stored under its key with apply(). apply() updates
 * the in-memory preferences at once and writes them to disk in the background.
 */
package com.soldatec.android.streaming.data;

import android.content.SharedPreferences;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.soldatec.android.streaming.jobs.Job;

/**
 * Saves one local configuration list to SharedPreferences. classId 0 writes
 * localVideosConfiguration; any other value writes localCatchupsConfiguration. Both use priority
 * 9.
 */
public final class DataStore$47 extends Job {
    public final int classId;
    public final DataStore this$0;
    public final FragmentActivity val$activity;

    public DataStore$47(int classId, FragmentActivity fragmentActivity, DataStore dataStore) {
        super(9, "getEpgStream");
        this.classId = classId;
        this.this$0 = dataStore;
        this.val$activity = fragmentActivity;
    }

    @Override // com.soldatec.android.streaming.jobs.Job
    public final void exec() {
        int classId = this.classId;
        FragmentActivity fragmentActivity = this.val$activity;
        DataStore dataStore = this.this$0;
        switch (classId) {
            case 0:
                // If getEditor returns null, nothing is saved and the job ends quietly; the value
                // from an earlier save stays in place.
                SharedPreferences.Editor editor = DataStore.getEditor(fragmentActivity);
                if (editor != null) {
                    try {
                        editor.putString("localVideosConfiguration", DataStore.toJsonArray((AbstractData[]) dataStore.localVideosConfiguration.toArray(new AbstractData[0])).toString());
                        editor.apply();
                        return;
                    } catch (NullPointerException e) {
                        Log.e("DataStore", "exception while calling  saveLocalVideosConfigurationToDisk");
                        return;
                    }
                }
                return;
            default:
                SharedPreferences.Editor editor2 = DataStore.getEditor(fragmentActivity);
                if (editor2 != null) {
                    try {
                        editor2.putString("localCatchupsConfiguration", DataStore.toJsonArray((AbstractData[]) dataStore.localCatchupsConfiguration.toArray(new AbstractData[0])).toString());
                        editor2.apply();
                        return;
                    } catch (NullPointerException e) {
                        Log.e("DataStore", "exception while calling  saveLocalCatchupsConfigurationToDisk");
                        return;
                    }
                }
                return;
        }
    }
}
