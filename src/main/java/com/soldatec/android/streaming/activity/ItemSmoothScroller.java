package com.soldatec.android.streaming.activity;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * Smooth scroller of ItemLayoutManager rows: the target item ends up at the start of the row.
 */
public final class ItemSmoothScroller extends LinearSmoothScroller {
    public ItemSmoothScroller(int classId, Context context, LinearLayoutManager layoutManager) {
        super(context);
    }

    @Override
    protected int getHorizontalSnapPreference() {
        return SNAP_TO_START;
    }
}
