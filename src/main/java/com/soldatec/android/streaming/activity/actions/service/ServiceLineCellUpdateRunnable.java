/*
 * Deferred task that a cell view holder posts to a Handler. When run, it checks the holder's
 * visible flag and, depending on the mode given to the constructor, either refreshes the cell's
 * current-event information or only its progress bar. Once the cell is no longer visible it only
 * logs, so the update chain it belongs to stops.
 */
package com.soldatec.android.streaming.activity.actions.service;

import com.soldatec.android.streaming.helpers.LogHelper;

public final class ServiceLineCellUpdateRunnable implements Runnable
{
    private final ServiceLineCellViewHolder holder;
    // 0 refreshes the EPG info, 1 only the progress
    private final int classId;

    public ServiceLineCellUpdateRunnable(ServiceLineCellViewHolder holder, int classId)
    {
        this.classId = classId;
        this.holder = holder;
    }

    @Override
    public void run()
    {
        // Any value other than 1, including 0, takes the EPG-info branch.
        switch (classId) {
            case 1:
                if (holder.visible) {
                    LogHelper.d("Issuing regular update of Service Cell: " + holder.streamOrService.getName());
                    holder.updateProgress();
                } else {
                    LogHelper.d("Cell not longer visible, canceling its regular update: " + holder.streamOrService.getName());
                }
                break;

            case 0:
            default:
                if (holder.visible) {
                    LogHelper.d("Issuing update of Service Cell: " + holder.streamOrService.getName());
                    holder.updateEpgInfo();
                } else {
                    LogHelper.d("Cell not longer visible, canceling its update: " + holder.streamOrService.getName());
                }
                break;
        }
    }
}
