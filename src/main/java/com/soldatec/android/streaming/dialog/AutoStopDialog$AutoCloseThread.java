/*
 * A background thread that ticks once a second and posts an AutoStopCountdownRunnable to the UI
 * thread of the dialog's activity on each tick. It holds the dialog only weakly, so a tick is
 * skipped when the dialog or its activity is gone. Interrupting the thread ends the loop.
 */
package com.soldatec.android.streaming.dialog;

import android.app.Activity;

import java.lang.ref.WeakReference;

public final class AutoStopDialog$AutoCloseThread extends Thread {
   public int counter;
    public final WeakReference weakReference;

    public AutoStopDialog$AutoCloseThread(AutoStopDialog diag) {
        // Starts at 60, the same number of seconds the dialog text shows at first.
        counter = 60;
        weakReference = new WeakReference(diag);
        return;
    }

    @Override
    public final void run() {
        try {
            while (true) {
                if (isInterrupted()) {
                    break;
                }

                long range = 1000L;
                Thread.sleep(range);

                AutoStopDialog diag = (AutoStopDialog) weakReference.get();
                if (diag != null) {
                    Activity activity = diag.getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new AutoStopCountdownRunnable(this, diag, activity));
                    }
                }
            }

            return;
        }
        catch (InterruptedException e) {
            return;
        }
    }
}
