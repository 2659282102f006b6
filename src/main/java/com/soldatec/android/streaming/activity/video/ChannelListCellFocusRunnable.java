package com.soldatec.android.streaming.activity.video;

import android.view.View;

/**
 * Focus work of a channel list row, posted by SearchViewFocusListener (kind 4) so that it runs
 * after the focus change: a row that still holds the focus is marked selected. Losing the focus
 * clears the selection in the listener itself.
 */
public final class ChannelListCellFocusRunnable implements Runnable {
    private final ChannelListCellViewHolder holder;
    private final boolean hasFocus;
    private final View view;

    public ChannelListCellFocusRunnable(ChannelListCellViewHolder holder, boolean hasFocus, View view) {
        this.holder = holder;
        this.hasFocus = hasFocus;
        this.view = view;
    }

    @Override
    public void run() {
        if (hasFocus && holder.visible && view.hasFocus()) {
            view.setSelected(true);
        }
    }
}
