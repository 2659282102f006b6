package com.soldatec.android.streaming.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soldatec.android.streaming.activity.actions.epg.EpgGridEventViewHolder;

/**
 * A UI-thread task carrying one int, picked by classId: 3 focuses the EPG grid on the current
 * event of the channel typed in (value = its position), 7 shows a connection test step as running
 * (value = the step, 1 network ... 6 TMS ping).
 */
public final class ValueRunnable implements Runnable {
    public final int value;
    public final int classId;
    public final Object target;

    public ValueRunnable(int value, int classId, Object target) {
        this.value = value;
        this.classId = classId;
        this.target = target;
    }

    @Override
    public void run() {
        if (classId == 3) {
            EpgGridEventViewHolder holder = (EpgGridEventViewHolder) target;
            if (value >= 0) {
                holder.adapter.scrollToCurrentElementAndFocus(holder.recyclerView, value);
            }
            return;
        }
        TestConnectionDialog dialog = (TestConnectionDialog) target;
        ProgressBar[] bars = {dialog.networkProgressBar, dialog.systemTimeProgressBar, dialog.cableviewConnectionProgressBar,
                dialog.cableviewPingProgressBar, dialog.tmsConnectionProgressBar, dialog.tmsPingProgressBar};
        TextView[] results = {dialog.networkResult, dialog.systemTimeResult, dialog.cableviewConnectionResult,
                dialog.cableviewPingResult, dialog.tmsConnectionResult, dialog.tmsPingResult};
        if (value >= 1 && value <= bars.length) {
            bars[value - 1].setVisibility(View.VISIBLE);
            results[value - 1].setText("");
        }
    }
}
