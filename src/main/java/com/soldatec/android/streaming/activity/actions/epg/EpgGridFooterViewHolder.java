/*
 * Wraps the root view for RecyclerView and keeps no state of its own.
 */
package com.soldatec.android.streaming.activity.actions.epg;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class EpgGridFooterViewHolder extends RecyclerView.ViewHolder {

	public EpgGridFooterViewHolder(final View root) {
		super(root);
	}

}
