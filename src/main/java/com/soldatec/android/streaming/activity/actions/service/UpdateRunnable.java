/*
 * One instance per mode is created by each holder and reused, so the holder's removeCallbacks
 * finds the same object it posted to the shared handler. This keeps later posts from piling up.
 */
package com.soldatec.android.streaming.activity.actions.service;

/**
 * Runs a delayed refresh of a service cell: 0 refreshes the EPG info, anything else the progress.
 */
public final class UpdateRunnable implements Runnable {
    private final int which;
    private final ServiceEventCellViewHolder holder;

    public UpdateRunnable(ServiceEventCellViewHolder serviceEventCellViewHolder, int which) {
        this.which = which;
        this.holder = serviceEventCellViewHolder;
    }

    public void run() {
        switch (which) {
            case 0: {
                // Both branches mark the holder stale before checking visibility, so a hidden cell
                // records that it missed an update; only updateEpgInfo clears the flag again.
                holder.needsRefresh = true;
                if (holder.visible) {
                    holder.streamOrService.getName();
                    holder.updateEpgInfo();
                } else {
                    holder.streamOrService.getName();
                }
                break;
            }
            // Any mode other than 0 lands here, including the holder's mode 1.
            default: {
                holder.needsRefresh = true;
                if (holder.visible) {
                    holder.streamOrService.getName();
                    holder.updateProgress();
                } else {
                    holder.streamOrService.getName();
                }
                break;
            }
        }
    }
}
