/*
 * Carries a fragment and a video so that setSerie can be posted to the UI thread, as the
 * VodSeriesInfoRefreshed listener does. run only calls setSerie.
 */
package com.soldatec.android.streaming.activity.actions.vod;

import com.soldatec.android.streaming.data.Video;

public final class SetSerieRunnable implements Runnable{
    private final SeriesInfoFullscreenFragment fragment;
    private final Video video;

    public SetSerieRunnable(SeriesInfoFullscreenFragment fragment,
                     Video video)
    {
        this.fragment = fragment;
        this.video = video;
    }

    @Override
    public void run() {

        fragment.setSerie(video);
    }

}
