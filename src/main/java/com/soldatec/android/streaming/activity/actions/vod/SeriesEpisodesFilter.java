/*
 * Filters a series' episodes by season. performFiltering turns each episode's season number into
 * decimal text, compares it with the constraint and collects the matches. publishResults then
 * stores that list in the adapter's filteredEpisodes and runs a follow-up task built from this
 * filter with kind 9.
 */
package com.soldatec.android.streaming.activity.actions.vod;

import android.widget.Filter;

import com.soldatec.android.streaming.data.Video;
import com.soldatec.android.streaming.dialog.LoginDialog$$ExternalSyntheticLambda0;

import java.util.ArrayList;

/**
 * Season filter of a series page: the constraint is a season number, and the adapter shows the
 * episodes of allEpisodes that belong to that season.
 */
public final class SeriesEpisodesFilter extends Filter {
    public final SeriesEpisodesAdapter mClient;

    public SeriesEpisodesFilter(SeriesEpisodesAdapter adapter) {
        this.mClient = adapter;
    }

    @Override
    protected final FilterResults performFiltering(CharSequence constraint) {
        ArrayList<Video> episodes = new ArrayList<>();
        // Loops over a copy of allEpisodes, so later changes to the adapter's list do not reach
        // this loop.
        for (Video episode : new ArrayList<>(mClient.allEpisodes)) {
            // The match is on exact text: season 2 gives "2", which matches the constraint "2" but
            // not "02" or " 2".
            if (String.valueOf(episode.seasonNumber).contentEquals(constraint)) {
                episodes.add(episode);
            }
        }
        FilterResults results = new FilterResults();
        results.values = episodes;
        results.count = episodes.size();
        return results;
    }

    @Override
    protected final void publishResults(CharSequence constraint, FilterResults results) {
        mClient.filteredEpisodes = (ArrayList<Video>) results.values;
        new LoginDialog$$ExternalSyntheticLambda0(this, 9).run();
    }
}
