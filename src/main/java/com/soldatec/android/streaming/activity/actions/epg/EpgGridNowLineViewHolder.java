package com.soldatec.android.streaming.activity.actions.epg;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewHolder for the "NowLine" within the Recyclerview
 */
public final class EpgGridNowLineViewHolder extends RecyclerView.ViewHolder {
    /**
     * Keeps no child view references; the row view is used as is.
     */
    public EpgGridNowLineViewHolder(View itemView) {
        super(itemView);
    }
}
