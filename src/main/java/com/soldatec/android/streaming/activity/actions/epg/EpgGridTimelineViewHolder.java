/*
 * Caches the label text and vertical line image of one timeline cell in the EPG grid, found by id
 * once at creation so binding skips lookups.
 */
package com.soldatec.android.streaming.activity.actions.epg;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bromteck.lotos.plus.android.streaming.R;

public final class EpgGridTimelineViewHolder extends RecyclerView.ViewHolder {
    public final TextView tvLabel;
    public final ImageView ivVerticalLine;

    public EpgGridTimelineViewHolder(View view) {
        super(view);
        tvLabel = view.findViewById(R.id.tvEpgGridCellLabel);
        ivVerticalLine = view.findViewById(R.id.ivVerticalLine);
    }
}
