/*
 * Runs one controller action chosen by the id given at construction, always against one
 * ControllerViewHandler. Ids 0 and 7 are loops that block in Thread.sleep and post more
 * ControllerViewRunnable instances to controllerView, so they must run off the UI thread, while
 * the work they post runs on it. Id 0 posts an info refresh every second; id 7 posts a guarded
 * refresh every 700 ms until the controller timeout passes, then posts the default id, which hides
 * the controller. Other ids make one handler call, hide the record buttons, or choose the view
 * that gets focus.
 */
package com.soldatec.android.streaming.activity.video;

import android.view.View;

import androidx.constraintlayout.core.SolverVariable$Type$EnumUnboxingSharedUtility;

import com.soldatec.android.streaming.helpers.LogHelper;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

import java.util.Date;

public final class ControllerViewRunnable implements Runnable {
    // Selects which action run() performs.
    public final int classId;
    public final ControllerViewHandler handler;

    public ControllerViewRunnable(ControllerViewHandler handler, int i) {
        this.classId = i;
        this.handler = handler;
    }

    @Override
    public final void run() {
        ControllerViewHandler handler = this.handler;
        switch (this.classId) {
            case 0:
                try {
                    // This loop has no exit condition, so only an interrupt ends it; whoever
                    // starts this thread must interrupt it to stop the per-second id 6 posts.
                    while (true) {
                        handler.controllerView.post(new ControllerViewRunnable(handler, 6));
                        Thread.sleep(1000);
                    }
                } catch (InterruptedException e) {
                    return;
                }
            case 1:
                handler.hideController();
                return;
            case 2:
                handler.updateContent();
                return;
            case 3:
                handler.updateRecordButton(true);
                return;
            case 4:
                handler.updateRecordButton(false);
                return;
            case 5:
                handler.record.setVisibility(View.GONE);
                handler.recordHidden.setVisibility(View.GONE);
                return;
            case 6:
                // The counter is passed before it is incremented, so successive calls see 0, 1, 2
                // and so on; id 10 shares the same counter.
                handler.updateInfo(handler.controllerUpdateCounter++);
                return;
            case 7:
                // The deadline is re-read on every pass, so moving controllerTimeoutTimestamp
                // forward or raising controllerCurrentTimeout keeps the controller up. For
                // example, a 5000 ms timeout posts id 10 about eight times, at 0, 700 and so on up
                // to 4900 ms, before the loop exits.
                while (((handler.controllerTimeoutTimestamp.getTime() + handler.controllerCurrentTimeout) > new Date().getTime())) {
                    try {
                        handler.controllerView.post(new ControllerViewRunnable(handler, 10));
                        Thread.sleep(700);
                    } catch (InterruptedException e) {
                        // An interrupt here is only logged and the loop goes on, so this thread
                        // ends only when the deadline passes.
                        e.toString();
                        int i = LogHelper.classInit;
                    }
                }
                // Once the deadline passes, the default id is posted, which hides the controller
                // on the UI thread.
                handler.controllerView.post(new ControllerViewRunnable(handler, 11));
                return;
            case 8:
                View playPause = handler.exoPlayPause;
                // A visible, focusable ExoPlayer play/pause button always wins; only without it
                // does the configured auto-focus button decide.
                if (playPause == null || playPause.getVisibility() != View.VISIBLE || !playPause.isFocusable()) {
                    int ordinal = SolverVariable$Type$EnumUnboxingSharedUtility.ordinal(ClientConfigSettings.getInstance().controllerAutoFocusButton);
                    View cl = handler.channelList;
                    // Ordinal 1 tries only the channel list; ordinal 7 tries the top then the
                    // bottom play/pause; any other value tries back, channel list, top and bottom
                    // play/pause in that order. If no candidate is visible and focusable, focus is
                    // left unchanged.
                    if (ordinal != 1) {
                        View playPauseBottom = handler.playPauseBottom;
                        View playPauseTop = handler.playPause;
                        if (ordinal != 7) {
                            View back = handler.back;
                            if (back != null && back.getVisibility() == View.VISIBLE && back.isFocusable()) {
                                back.requestFocus();
                                int i = LogHelper.classInit;
                                return;
                            } else if (cl != null && cl.getVisibility() == View.VISIBLE && cl.isFocusable()) {
                                cl.requestFocus();
                                int i = LogHelper.classInit;
                                return;
                            } else if (playPauseTop != null && playPauseTop.getVisibility() == View.VISIBLE && playPauseTop.isFocusable()) {
                                playPauseTop.requestFocus();
                                int i = LogHelper.classInit;
                                return;
                            } else if (playPauseBottom != null && playPauseBottom.getVisibility() == View.VISIBLE && playPauseBottom.isFocusable()) {
                                playPauseBottom.requestFocus();
                                int i = LogHelper.classInit;
                                return;
                            } else {
                                return;
                            }
                        } else if (playPauseTop != null && playPauseTop.getVisibility() == View.VISIBLE && playPauseTop.isFocusable()) {
                            playPauseTop.requestFocus();
                            int i = LogHelper.classInit;
                            return;
                        } else if (playPauseBottom != null && playPauseBottom.getVisibility() == View.VISIBLE && playPauseBottom.isFocusable()) {
                            playPauseBottom.requestFocus();
                            int i = LogHelper.classInit;
                            return;
                        } else {
                            return;
                        }
                    } else if (cl != null && cl.getVisibility() == View.VISIBLE && cl.isFocusable()) {
                        cl.requestFocus();
                        int i = LogHelper.classInit;
                        return;
                    } else {
                        return;
                    }
                } else {
                    playPause.requestFocus();
                    int i = LogHelper.classInit;
                    return;
                }
            case 9:
                handler.updateContent();
                return;
            case 10:
                // Unlike id 6, id 10 skips the update while the controller view is not shown, and
                // the counter does not advance in that case.
                if (handler.controllerView.isShown()) {
                    handler.updateInfo(handler.controllerUpdateCounter++);
                    return;
                }
                return;
            default:
                handler.getClass();
                int i2 = LogHelper.classInit;
                handler.hide();
                return;
        }
    }
}
