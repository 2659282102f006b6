/*
 * Plain RecyclerView holder for a header cell of the EPG grid; it adds no fields or behaviour.
 */
package com.soldatec.android.streaming.activity.actions.epg;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class EpgGridHeaderViewHolder extends RecyclerView.ViewHolder {
    public EpgGridHeaderViewHolder(View view) {
        super(view);
    }
}
