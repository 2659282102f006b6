package com.soldatec.android.streaming.activity.actions.epg;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds a RecyclerView and the layout manager it had when this helper was made.
 */
public final class RecyclerViewPositionHelper {
    public Object layoutManager;
    public Object recyclerView;

    public RecyclerViewPositionHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.layoutManager = recyclerView.getLayoutManager();
    }
}
