package com.soldatec.android.streaming.activity.actions.vod_search;

import android.view.View;

import com.soldatec.android.streaming.data.DataStore;

import java.util.ArrayList;

/**
 * Runs the VOD search for its fragment. It keeps the last query and the content list it was run
 * for (-2, -3 or -4, see VodSearchFragment.vodListContent), so a refresh can run it again.
 */
public final class VodSearchPresenter {
    public VodSearchFragment fragment;
    public String query;
    public long vodListContent;

    /**
     * Shows the videos whose name contains the query (case-insensitive); an empty query shows none.
     */
    public final void setFiltering(long vodListContent, String query) {
        this.query = query;
        this.vodListContent = vodListContent;
        if (fragment == null || fragment.adapter == null) {
            return;
        }
        ArrayList videos = query.isEmpty() ? new ArrayList() : DataStore.getInst().getVideos(query);
        fragment.adapter.update(videos);
        fragment.tvNoVods.setVisibility(videos.isEmpty() && !query.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
