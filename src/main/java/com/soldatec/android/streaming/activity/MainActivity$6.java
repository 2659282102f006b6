/*
 * Keeps the activity's auto-rotate flag in step with the system setting whenever this observer is
 * notified. onChange rereads the accelerometer_rotation setting into
 * MainActivity.isOrientationEnabled and then enables or disables the activity's orientation
 * listener to match. The classId field picks the branch in both methods.
 */
package com.soldatec.android.streaming.activity;

import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;
import android.view.OrientationEventListener;


/**
 * Tracks the system auto-rotate setting for a MainActivity (classId 0). The library's
 * SuggestionsAdapter observer merged into it (classId 1) is appcompat's own.
 */
public final class MainActivity$6 extends ContentObserver {
    /**
     * Branch selector for both methods; the only constructor shown sets it to 0, so the case 1
     * branches are not reached through it.
     */
    public final /* synthetic */ int classId;
    public final /* synthetic */ Object target;

    public MainActivity$6(MainActivity mainActivity, Handler handler) {
        super(handler);
        this.classId = 0;
        this.target = mainActivity;
    }

    /**
     * For classId 0 this defers to the ContentObserver default.
     */
    public boolean deliverSelfNotifications() {
        switch (this.classId) {
            case 1:
                return true;
            default:
                return super.deliverSelfNotifications();
        }
    }

    public final void onChange(boolean z) {
        Object obj = this.target;
        switch (this.classId) {
            case 0:
                MainActivity mainActivity = (MainActivity) obj;
                try {
                    // Only the value 1 counts as enabled; any other value, or a missing setting
                    // caught below, leaves rotation disabled.
                    mainActivity.isOrientationEnabled = Settings.System.getInt(mainActivity.getContentResolver(), "accelerometer_rotation") == 1;
                } catch (Settings.SettingNotFoundException e) {
                    mainActivity.isOrientationEnabled = false;
                }
                boolean isOrientationEnabled = mainActivity.isOrientationEnabled;
                OrientationEventListener orientationEventListener = mainActivity.myOrientationEventListener;
                // If the listener has not been created yet, only the flag is updated and it is
                // read later.
                if (orientationEventListener != null) {
                    if (isOrientationEnabled) {
                        orientationEventListener.enable();
                        return;
                    } else {
                        orientationEventListener.disable();
                        return;
                    }
                }
                return;
            default:
                return;
        }
    }
}
