/*
 * Edits the activity's shared preferences as a queued job: kind 0 wipes every stored preference
 * and then reloads licenses through the DataStore singleton, while any other kind removes only the
 * local services configuration entry.
 */
package com.soldatec.android.streaming.data;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import com.soldatec.android.streaming.jobs.Job;

public final class PreferenceClearJob extends Job {
    // 0: clear all preferences, otherwise: remove local services configuration
    public final int kind;
    public final Activity activity;

    public PreferenceClearJob(DataStore store, Activity activity, int kind) {
        super(9, "getEpgStream");
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void exec() {
        Activity activity1 = activity;
        switch (kind) {
            case 0:
                SharedPreferences.Editor editor = DataStore.getEditor(activity1);
                // Without an editor the job returns and nothing changes.
                if (editor != null) {
                    editor.clear();
                    editor.apply();
                    // Runs after apply, which updates the in-memory preferences at once, so the
                    // reload sees the cleared state.
                    DataStore.getInst().loadLicensesFromDisk(activity1);
                    return;
                }
                return;
            default:
                SharedPreferences.Editor editor2 = DataStore.getEditor(activity1);
                if (editor2 != null) {
                    try {
                        // Only this key is removed; every other preference stays.
                        editor2.remove("localServicesConfiguration");
                        editor2.apply();
                        return;
                    } catch (NullPointerException e) {
                        Log.e("DataStore", "exception while calling saveLocalServicesConfigurationToDisk");
                        return;
                    }
                }
                return;
        }
    }
}
