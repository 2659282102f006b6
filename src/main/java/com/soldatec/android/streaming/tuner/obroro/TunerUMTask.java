package com.soldatec.android.streaming.tuner.obroro;

import android.util.Log;
import android.widget.VideoView;

import java.lang.reflect.Method;

/**
 * A Runnable whose behaviour is chosen by taskId. Id 0 stops the pending recording, and any other
 * id runs the getParameter probe.
 */
public final class TunerUMTask implements Runnable {
    public final int taskId;
    public final TunerUM tunerUM;

    public TunerUMTask(TunerUM tunerUM, int i) {
        this.taskId = i;
        this.tunerUM = tunerUM;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.taskId;
        TunerUM tunerUM = this.tunerUM;
        switch (i) {
            case 0:
                Log.d("TunerUM", "pvr stopRecordRunnable");
                // A stop result of 0 clears progIdToRecord to -1. Any other result retries in 100
                // ms, with no limit on attempts.
                if (tunerUM.mPvrRecorder.stop(tunerUM.progIdToRecord) == 0) {
                    tunerUM.progIdToRecord = -1;
                    return;
                } else {
                    Log.d("TunerUM", "pvr stopRecordRunnable failed");
                    tunerUM.handler.postDelayed(tunerUM.stopRecordRunnable, 100L);
                    return;
                }
            default:
                // probes VideoView for getParameter(int); no video view is attached here
                try {
                    // Class.getMethod throws NoSuchMethodException instead of returning null.
                    Method method = VideoView.class.getMethod("getParameter", Integer.TYPE);
                    if (method == null) {
                        Log.e("TunerUM", "Error invoking method 'getParameter'");
                    } else {
                        Log.e("TunerUM", "videoview null");
                    }
                } catch (NoSuchMethodException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
                // This error is logged on every path, after the probe.
                Log.e("TunerUM", "Error while calling getParameter(KEY_PARAMETER_GET_PLAYER_STATUS)");
                return;
        }
    }
}
