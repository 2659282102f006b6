/*
 * Holds the poster and title views of one search cell, fixes the dp height used for poster
 * loading, and installs the shared search focus listener on the cell.
 */
package com.soldatec.android.streaming.activity.actions.vod_search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldatec.android.streaming.activity.actions.SearchViewFocusListener;
import androidx.recyclerview.widget.RecyclerView;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.MainApplication;

public final class VodSearchCellViewHolder extends RecyclerView.ViewHolder {
    /**
     * Shared pixel height for all cells; -1 means not yet computed, and the adapter fills it in on
     * the first bind that has a poster URL.
     */
    public static int posterHeight = -1;
    /**
     * Poster height in dp: 190 by default, reduced to 152 on mobile or leanback devices.
     */
    public int defaultHeight = 190;
    public final ImageView ivPoster;

    public final TextView tvName;

    public VodSearchCellViewHolder(View view) {
        super(view);
        ivPoster = view.findViewById(R.id.cellIcon);
        tvName = view.findViewById(R.id.vodName);

        if (MainApplication.isMobile(view.getContext()) || MainApplication.doesDeviceHaveLeanbackSoftware(view.getContext()))
            defaultHeight = 152;
        // The cell view itself reports focus changes, using mode 3 of the shared listener.
        view.setOnFocusChangeListener(new SearchViewFocusListener(this, 3));
    }
}
