/*
 * Seek-bar listener for the time bar that ignores progress changes and touch start, and on touch
 * release only reads the bar's progress.
 */
package com.soldatec.android.streaming.activity.video;

import android.widget.SeekBar;

import com.soldatec.android.streaming.helpers.LogHelper;

public final class TimeBarSeekListener implements SeekBar.OnSeekBarChangeListener {
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        seekBar.getProgress();
        int i = LogHelper.classInit;
    }
}
