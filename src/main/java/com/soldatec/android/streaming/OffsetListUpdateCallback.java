package com.soldatec.android.streaming;

import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Hands the changes of a list diff to an adapter whose list starts after header rows: each
 * position is shifted by the number of those rows.
 */
public final class OffsetListUpdateCallback implements ListUpdateCallback {
    private final RecyclerView.Adapter<?> adapter;
    private final int offset;

    public OffsetListUpdateCallback(RecyclerView.Adapter<?> adapter, int offset) {
        this.adapter = adapter;
        this.offset = offset;
    }

    @Override
    public void onInserted(int position, int count) {
        adapter.notifyItemRangeInserted(position + offset, count);
    }

    @Override
    public void onRemoved(int position, int count) {
        adapter.notifyItemRangeRemoved(position + offset, count);
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        adapter.notifyItemMoved(fromPosition + offset, toPosition + offset);
    }

    @Override
    public void onChanged(int position, int count, Object payload) {
        adapter.notifyItemRangeChanged(position + offset, count, payload);
    }
}
