/*
 * Holds the views of one episode cell; SeriesEpisodesAdapter fills the view fields when it creates
 * the holder and sets episode on every bind, so click handlers act on the episode currently shown.
 */
package com.soldatec.android.streaming.activity.actions.vod;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soldatec.android.streaming.data.Video;

public final class SeriesEpisodesCellViewHolder extends RecyclerView.ViewHolder {

    public TextView tvEpisodeTitle;
    public TextView tvEpisode;
    public TextView tvDuration;
    public ImageView episodeExtraImage;
    public ProgressBar progressBar;
    public TextView tvEpisodeDescription;
    public ImageView iViewEpisode;
    public Video episode;

    /**
     * Copied from the adapter at creation time; it receives onPlayEpisode calls from the mobile
     * click handlers.
     */
    public SeriesInfoFullscreenFragment.ISeriesInfoFullscreenFragmentListener listener;

    public SeriesEpisodesCellViewHolder(View view) {

        super(view);
    }
}
