/*
 * Connects a no-data notification to a VOD row: each notification calls the row's
 * onVodLibraryRefreshed, and any data passed in is ignored.
 */
package com.soldatec.android.streaming.activity.actions.vod;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.soldatec.android.streaming.notifications.INotificationNoDataCallback;

public final class VodLibraryRefreshListener implements INotificationNoDataCallback {

    public final VodsActionRow row;

    public VodLibraryRefreshListener(@NonNull VodsActionRow row) {
        this.row = row;
    }

    @Override
    public final void onNotification(@Nullable Object data) {
        row.onVodLibraryRefreshed();
    }
}
