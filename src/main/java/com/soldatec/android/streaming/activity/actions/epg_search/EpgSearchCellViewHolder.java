/*
 * Caches one EPG search cell's subviews: EpgSearchAdapter.onCreateViewHolder fills these fields
 * and every bind reads them. As a result, view lookups happen once per inflated cell, not once per
 * bind.
 */
package com.soldatec.android.streaming.activity.actions.epg_search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class EpgSearchCellViewHolder extends RecyclerView.ViewHolder {
    public ImageView ivEpgEventLogo;
    public ImageView ivEpgServiceLogo;
    public TextView tvEpgEventDate;
    public TextView tvEpgEventDuration;
    public TextView tvEpgEventName;
    public TextView tvEpgServiceNumber;
    public View view;

    public EpgSearchCellViewHolder(View view) {
        super(view);
    }
}
