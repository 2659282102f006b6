package com.soldatec.android.streaming.activity.actions.vod;

import android.view.View;

import com.soldatec.android.streaming.data.Video;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.datatypes.OpenSeriesInfoFullscreenFragmentData;
import com.soldatec.android.streaming.notifications.datatypes.OpenVodInfoFullscreenFragmentData;

/**
 * Click on a VOD search result: opens the series page for a series, the VOD info page otherwise,
 * as a click on a VOD row cell does. The search results pass kind 1.
 */
public final class VodCellViewHolderClickListener implements View.OnClickListener {
    public final Video video;
    public final int kind;

    public VodCellViewHolderClickListener(Video video, int kind) {
        this.video = video;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (video.isSeries) {
            NotificationCenter.fire(NotificationType.OpenSeriesInfoFullscreenFragment, this, new OpenSeriesInfoFullscreenFragmentData(video.videoId));
        } else {
            NotificationCenter.fire(NotificationType.OpenVodInfoFullscreenFragment, this, new OpenVodInfoFullscreenFragmentData(video.videoId));
        }
    }
}
