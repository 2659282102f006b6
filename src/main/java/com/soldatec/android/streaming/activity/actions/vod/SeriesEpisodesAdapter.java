/*
 * Shows one series' episodes in a RecyclerView, one cell per entry of filteredEpisodes.
 * getItemCount and onBindViewHolder read only filteredEpisodes, so allEpisodes has no effect on
 * what is shown unless something copies it across, and getFilter hands this adapter to a
 * SeriesEpisodesFilter. onCreateViewHolder inflates a mobile or non-mobile cell layout, looks up
 * its views and gives the holder this adapter's listener. onBindViewHolder then fills the cell:
 * title, episode number, a cached duration label, the image, a watch-progress bar and click
 * handling, which differs between mobile and non-mobile.
 */
package com.soldatec.android.streaming.activity.actions.vod;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.MainApplication;
import com.soldatec.android.streaming.Utils;
import com.soldatec.android.streaming.data.Video;
import com.soldatec.android.streaming.dialog.CellClickListener;

import java.util.ArrayList;

public final class SeriesEpisodesAdapter extends RecyclerView.Adapter implements Filterable {

    public final Video serie;
    public final ArrayList<Video> allEpisodes = new ArrayList<>();
    /**
     * The list actually displayed and counted; it is not final, so it can be swapped for a new
     * list.
     */
    public ArrayList<Video> filteredEpisodes = new ArrayList<>();

    public final SeriesInfoFullscreenFragment.ISeriesInfoFullscreenFragmentListener listener;
    /**
     * Set when the adapter is attached to a RecyclerView, so it is null before attachment.
     */
    public RecyclerView recyclerView;

    public SeriesEpisodesAdapter(SeriesInfoFullscreenFragment.ISeriesInfoFullscreenFragmentListener listener, Video serie) {

        this.serie = serie;
        this.listener = listener;
    }

    @Override
    public final Filter getFilter() {

        return new SeriesEpisodesFilter(this);
    }

    @Override
    public final int getItemCount() {
        return filteredEpisodes.size();
    }

    @Override
    public final void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {

        this.recyclerView = recyclerView;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        SeriesEpisodesCellViewHolder cellHolder = (SeriesEpisodesCellViewHolder) holder;
        Video episode = filteredEpisodes.get(position);

        String episodeImage;
        // Uses the series' extra image, or its big poster when the extra image is null or empty;
        // the result is passed to the image loader together with the episode's own image URL.
        String seriesCoverUrl = serie.getExtraImageUrl();
        if (seriesCoverUrl == null || serie.getExtraImageUrl().equals("")) {
            seriesCoverUrl = serie.getBigPosterUrl();
        }

        cellHolder.episode = episode;
        cellHolder.tvEpisodeTitle.setText(episode.name);

        int episodeNumber = episode.episodeNumber;

        //Episode cell condition
        TextView tvEpisode = cellHolder.tvEpisode;

        // An episode number of zero or less hides the number label entirely rather than showing
        // "0".
        if (episodeNumber > 0) {
            tvEpisode.setText(String.valueOf(episodeNumber));
            tvEpisode.setVisibility(View.VISIBLE);
        } else {
            tvEpisode.setVisibility(View.GONE);
        }

        View itemView = cellHolder.itemView;
        Context context = itemView.getContext();

        // The label is built once and stored on the Video, so later binds reuse it, including the
        // localized unit text from the first bind. Duration is split as seconds: 5430 gives 1 hour
        // and 1830 % 3600 / 60 = 30 minutes, producing "1 <hour> 30". Within the hour branch,
        // minutes are appended only when above 1 and carry no unit. Under an hour, 2700 gives "45
        // <min>".
        if (episode.durationFormattedShort == null) {
            int durationInMinutesInt, durationInHoursInt = episode.duration / 3600;
            durationInMinutesInt = episode.duration % 3600 / 60;
            episode.durationFormattedShort = "";

            if (durationInHoursInt > 0) {
                episode.durationFormattedShort = episode.durationFormattedShort
                        + durationInHoursInt + " "
                        + context.getResources().getString(R.string.video_hour_short) + " ";

                if (durationInMinutesInt > 1) {
                    episode.durationFormattedShort = episode.durationFormattedShort
                            + durationInMinutesInt;
                }
            } else {
                episode.durationFormattedShort = episode.durationFormattedShort
                        + durationInMinutesInt + " ";
                episode.durationFormattedShort = episode.durationFormattedShort
                        + context.getResources().getString(R.string.min);
            }
        }
        cellHolder.tvDuration.setText(episode.durationFormattedShort);

        // Non-mobile cells get their click handling from CellClickListener, built from the holder,
        // the code 5 and the episode.
        if(!MainApplication.isMobile(itemView.getContext())) {
            itemView.setOnClickListener(new CellClickListener(cellHolder, 5, episode));
        }

        episodeImage = episode.getExtraImageUrl();
        Utils.loadImageIntoImageView(R.drawable.default_logo_services, 1, -1, itemView.getContext(), cellHolder.episodeExtraImage, episodeImage, seriesCoverUrl);

        cellHolder.tvEpisodeDescription.setText(episode.description);

        Activity activity = (Activity) itemView.getContext();

        int videoDuration = episode.duration;
        double resumePosition = episode.getSavedPosition();
        // The bar's maximum is the duration in seconds, while the saved position is divided by
        // 1000 first. For example, a saved position of 90000 on a 1800-second episode sets
        // progress 90 of 1800. A saved value of -10 fills the bar, and any other value empties it.
        cellHolder.progressBar.setMax(videoDuration);
        double savedPosition = resumePosition;

        if ((int) savedPosition > 0) {
            cellHolder.progressBar.setProgress((int) savedPosition / 1000);
        } else if ((int) savedPosition == -10) {
            cellHolder.progressBar.setProgress(cellHolder.progressBar.getMax());
        } else {
            cellHolder.progressBar.setProgress(0);
        }

        // On mobile, both the image and the play icon call onPlayEpisode. Each listener reads
        // cellHolder.episode at click time, so a recycled holder plays whichever episode was bound
        // to it last.
        if(MainApplication.isMobile(itemView.getContext())) {
            cellHolder.episodeExtraImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Video video = cellHolder.episode;

                    if (video != null) {
                        cellHolder.listener.onPlayEpisode(video);
                    }
                }
            });
            cellHolder.iViewEpisode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Video video = cellHolder.episode;

                    if (video != null) {
                        cellHolder.listener.onPlayEpisode(video);
                    }
                }
            });
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = null;
        // The layout choice must match the holder's view ids below; both layouts are expected to
        // provide every id looked up here.
        if(MainApplication.isMobile(context)){
            view = inflater.inflate(R.layout.series_cell_episode_mobile, parent, false);
        }else{
            view = inflater.inflate(R.layout.series_cell_episode, parent, false);
        }
        SeriesEpisodesCellViewHolder holder = new SeriesEpisodesCellViewHolder(view);
        holder.tvEpisodeTitle = view.findViewById(R.id.tvEpisodeTitle);
        holder.tvEpisode = view.findViewById(R.id.tvEpisode);
        holder.tvDuration = view.findViewById(R.id.tvDuration);
        holder.episodeExtraImage = view.findViewById(R.id.episodeExtraImage);
        holder.progressBar = view.findViewById(R.id.progressBar);
        holder.tvEpisodeDescription = view.findViewById(R.id.tvEpisodeDescription);
        holder.iViewEpisode = view.findViewById(R.id.iViewEpisode);
        // The listener is copied into the holder so the mobile click handlers set during binding
        // can reach it.
        holder.listener = listener;

        return holder;
    }
}
