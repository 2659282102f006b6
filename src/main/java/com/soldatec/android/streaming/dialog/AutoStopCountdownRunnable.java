package com.soldatec.android.streaming.dialog;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.bromteck.lotos.plus.android.streaming.R;

/**
 * One second of the auto-stop countdown, run on the UI thread by the dialog's close thread: shows
 * the seconds left and closes the dialog when none are left.
 */
public final class AutoStopCountdownRunnable implements Runnable {
    public final AutoStopDialog dialog;
    public final Activity activity;
    public final AutoStopDialog$AutoCloseThread closeThread;

    public AutoStopCountdownRunnable(AutoStopDialog$AutoCloseThread closeThread, AutoStopDialog dialog, Activity activity) {
        this.closeThread = closeThread;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int counter = closeThread.counter;
        // Each run lowers the counter by one and shows the new value. For example, a
        // counter of 3 shows "2", then "1", then "0", and the fourth run closes the
        // dialog.
        if (counter > 0) {
            closeThread.counter = counter - 1;
            dialog.tvWarning.setText(String.format(((FragmentActivity) this.activity).getResources()
                    .getString(R.string.video_playback_will_stop_in), Integer.toString(closeThread.counter)));
        } else {
            AutoStopDialog.closeDialog(dialog, 0);
        }
        return;
    }
}
