/*
 * Horizontal, non-reversed linear layout manager whose programmatic smooth scrolls run through an
 * ItemSmoothScroller.
 */
package com.soldatec.android.streaming.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ItemLayoutManager extends LinearLayoutManager
{
    @Override
    public final void smoothScrollToPosition(final RecyclerView recyclerView, final RecyclerView.State state, final int position) {
        // A fresh scroller is built per call, and its target must be set before starting.
        final RecyclerView.SmoothScroller smoothScroller = new ItemSmoothScroller(3, recyclerView.getContext(), this);
        smoothScroller.setTargetPosition(position);
        // Starting a new scroll stops any smooth scroll still running.
        this.startSmoothScroll(smoothScroller);
    }

    protected ItemLayoutManager() {
        super(null, RecyclerView.HORIZONTAL, false);
    }
}
