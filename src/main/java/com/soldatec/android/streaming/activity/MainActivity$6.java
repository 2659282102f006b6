package com.soldatec.android.streaming.activity;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.provider.Settings;
import android.view.OrientationEventListener;

import androidx.appcompat.widget.SuggestionsAdapter;

import com.soldatec.android.streaming.helpers.LogHelper;

/**
 * One observer for two jobs, picked by classId. With 0 it tracks the system auto-rotate setting
 * for a MainActivity. With 1 it requeries a SuggestionsAdapter cursor.
 */
public final class MainActivity$6 extends ContentObserver {
    public final /* synthetic */ int classId;
    public final /* synthetic */ Object target;

    public MainActivity$6(SuggestionsAdapter suggestionsAdapter) {
        super(new Handler());
        this.classId = 1;
        this.target = suggestionsAdapter;
    }

    public MainActivity$6(MainActivity mainActivity, Handler handler) {
        super(handler);
        this.classId = 0;
        this.target = mainActivity;
    }

    /**
     * Only the adapter variant asks to be told about changes it made itself.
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
                    // Only the value 1 enables rotation, and a missing setting counts as off.
                    mainActivity.isOrientationEnabled = Settings.System.getInt(mainActivity.getContentResolver(), "accelerometer_rotation") == 1;
                } catch (Settings.SettingNotFoundException e) {
                    mainActivity.isOrientationEnabled = false;
                }
                boolean isOrientationEnabled = mainActivity.isOrientationEnabled;
                int i = LogHelper.$r8$clinit;
                OrientationEventListener orientationEventListener = mainActivity.myOrientationEventListener;
                // If the listener has not been created yet, only the flag is updated.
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
                SuggestionsAdapter suggestionsAdapter = (SuggestionsAdapter) obj;
                if (suggestionsAdapter.mAutoRequery) {
                    Cursor cursor = suggestionsAdapter.mCursor;
                    // Requery happens only on an open cursor. mDataValid takes the result of
                    // requery, so a failed requery marks the data invalid.
                    if (cursor != null && !cursor.isClosed()) {
                        suggestionsAdapter.mDataValid = suggestionsAdapter.mCursor.requery();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
