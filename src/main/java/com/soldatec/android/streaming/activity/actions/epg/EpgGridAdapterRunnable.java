/*
 * Runs one of two jobs against an EpgGridAdapter. classId 0 relabels the bound timeline corner
 * cell with the day of currentScrollCalendar, using the same rule as onBindViewHolder. Any other
 * classId runs the grid refresh loop.
 */
package com.soldatec.android.streaming.activity.actions.epg;

import android.graphics.Typeface;
import android.util.Log;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.Utils;

public final class EpgGridAdapterRunnable implements Runnable {
    public final int classId;
    public final EpgGridAdapter gridAdapter;

    public EpgGridAdapterRunnable(EpgGridAdapter gridAdapter, int classId) {
        this.classId = classId;
        this.gridAdapter = gridAdapter;
    }

    @Override
    public final void run() {
        switch (classId) {
            case 0:
                // The label changes only while a corner holder is bound, since fillLayoutManager
                // clears the reference.
                String formattedDate = Utils.getDayFormatted(gridAdapter.rvEpgGrid.getContext(), gridAdapter.currentScrollCalendar);
                if (gridAdapter.epgGridTimelineHeaderViewHolder != null) {
                    if (formattedDate != null && !formattedDate.equals("")) {
                        gridAdapter.epgGridTimelineHeaderViewHolder.tvLabel.setText(formattedDate);
                        gridAdapter.epgGridTimelineHeaderViewHolder.tvLabel.setTypeface(null, Typeface.NORMAL);
                    } else {
                        // show the guide title when no date is available
                        gridAdapter.epgGridTimelineHeaderViewHolder.tvLabel.setText(R.string.tvguide);
                        gridAdapter.epgGridTimelineHeaderViewHolder.tvLabel.setTypeface(null, Typeface.BOLD);
                    }
                }
                break;

            default:
                try {
                    // Each pass waits 1 s, clears the flag, rebuilds, then sleeps 20 s. The loop
                    // repeats only if something set refreshRequested during that time, otherwise
                    // it ends after one rebuild.
                    gridAdapter.refreshRequested = true;
                    while (gridAdapter.refreshRequested) {
                        Thread.sleep(1000);
                        gridAdapter.refreshRequested = false;
                        gridAdapter.fillLayoutManager();
                        Thread.sleep(20000);
                    }
                } catch (InterruptedException e) {
                    Log.e(EpgGridAdapter.TAG, "InterruptedException: " + e.getMessage());
                    // Restores the interrupt status so code further up the thread can still see
                    // it.
                    Thread.currentThread().interrupt();
                }
        }
    }
}
