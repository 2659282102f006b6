/*
 * Focuses the row at an adapter position, scrolling and retrying through a background job when the
 * row is not bound yet.
 */
package com.soldatec.android.streaming.activity.actions;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.soldatec.android.streaming.activity.MainActivity;
import com.soldatec.android.streaming.jobs.ThreadCenter;

public final class TryFocusPositionInRecyclerViewRunnable implements Runnable {
    public volatile boolean success;
    public RecyclerView recyclerView;
    public int position;
    public int direction;

    public static void scrollToElementAndFocus(
            RecyclerView recyclerView,
            int pos) {
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(pos);
        if (holder != null) {
            try {
                MainActivity.tryToFocusView(holder.itemView);
            } catch (IllegalArgumentException e) {
                Log.e("TryFocusPosInRVRunnable", "IllegalArgumentException ", e);
            }

        } else {
            recyclerView.scrollToPosition(pos);
            // The scroll only takes effect on a later layout pass, so the job keeps posting this
            // runnable until the row exists and takes focus.
            ThreadCenter.queueJob(new ScrollAndFocusJob(recyclerView, pos));
        }
    }

    @Override
    public final void run() {
        // Runs on the UI thread while the job thread waits on this object; notify wakes it whether
        // or not focus was set.
        synchronized (this) {
            RecyclerView.ViewHolder holder = this.recyclerView.findViewHolderForAdapterPosition(this.position);
            if (holder != null) {
                // Direction -1 focuses the row itself; other values focus the view found from the
                // row in that direction.
                if (this.direction == -1) {
                    this.success = MainActivity.tryToFocusView(holder.itemView);
                } else {
                    View view = holder.itemView;
                    this.success = view != null && MainActivity.tryToFocusView(view.focusSearch(this.direction));
                }
            }
            notify();
        }
    }
}
