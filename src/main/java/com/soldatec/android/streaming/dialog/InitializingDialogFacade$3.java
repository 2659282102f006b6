/*
 * Runs one deferred visibility change on the dialog held by an InitializingDialogFacade. Every
 * branch first calls makeDialogShown and only then reads facade.dialog, so the dialog it finds is
 * the one present after that call. If the dialog or the target view is null, the branch returns
 * without queuing anything. Otherwise it queues the change onto the UI thread, either through
 * View.post on the target view or through ThreadCenter.runOnUiThread with a label naming the
 * change. The queued code reads the dialog field again when it runs, not the view captured here.
 */
package com.soldatec.android.streaming.dialog;

import android.view.View;

import com.soldatec.android.streaming.helpers.LogHelper;
import com.soldatec.android.streaming.jobs.ThreadCenter;

/**
 * Performs one visibility change on the InitializingDialog held in facade.dialog. Action 0 hides
 * the network button, 1 the wireless button, 2 the use-without-internet button and 3 the time
 * button. Any other value shows the progress bar instead.
 */
public final class InitializingDialogFacade$3 implements Runnable {
    /**
     * Selects the branch in run: 0 to 3 each pick one button, and any other value, such as 4 or
     * -1, falls to the progress-bar branch.
     */
    public final int action;
    /**
     * Source of the dialog; read again on every run, so a replaced dialog is picked up.
     */
    public final InitializingDialogFacade facade;

    public InitializingDialogFacade$3(InitializingDialogFacade initializingDialogFacade, int i) {
        this.action = i;
        this.facade = initializingDialogFacade;
    }

    @Override
    public final void run() {
        InitializingDialogFacade initializingDialogFacade;
        switch (this.action) {
            case 0:
                initializingDialogFacade = this.facade;
                // Called before the dialog is read in every branch, so the dialog and its views
                // are looked up only after it has been shown.
                initializingDialogFacade.makeDialogShown();
                final InitializingDialog initializingDialog = initializingDialogFacade.dialog;
                if (initializingDialog != null) {
                    View view = initializingDialog.m_networkButton;
                    if (view != null) {
                        // View.post adds the change to the message queue of the thread that owns
                        // the view, so it runs later on the UI thread rather than inside this run
                        // call.
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                // triggers LogHelper class initialization
                                initializingDialog.m_networkButton.setVisibility(View.GONE);
                            }
                        });
                        // Nothing follows the switch, so break and return both end run here.
                        break;
                    } else {
                        return;
                    }
                }
                return;
            case 1:
                initializingDialogFacade = this.facade;
                initializingDialogFacade.makeDialogShown();
                final InitializingDialog initializingDialog2 = initializingDialogFacade.dialog;
                if (initializingDialog2 != null) {
                    View view2 = initializingDialog2.m_wirelessButton;
                    if (view2 != null) {
                        // The wireless button and the progress bar go through
                        // ThreadCenter.runOnUiThread instead of View.post; the second argument is
                        // only a text label describing the change.
                        ThreadCenter.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // triggers LogHelper class initialization
                                initializingDialog2.m_wirelessButton.setVisibility(View.GONE);
                            }
                        }, "changing visibility for wireless button");
                        break;
                    } else {
                        return;
                    }
                }
                return;
            case 2:
                initializingDialogFacade = this.facade;
                initializingDialogFacade.makeDialogShown();
                final InitializingDialog initializingDialog3 = initializingDialogFacade.dialog;
                if (initializingDialog3 != null) {
                    View view3 = initializingDialog3.m_useWithoutInternetButton;
                    if (view3 != null) {
                        view3.post(new Runnable() {
                            @Override
                            public void run() {
                                initializingDialog3.m_useWithoutInternetButton.setVisibility(View.GONE);
                            }
                        });
                        break;
                    } else {
                        return;
                    }
                }
                return;
            case 3:
                initializingDialogFacade = this.facade;
                initializingDialogFacade.makeDialogShown();
                final InitializingDialog initializingDialog4 = initializingDialogFacade.dialog;
                if (initializingDialog4 != null) {
                    View view4 = initializingDialog4.m_timeButton;
                    if (view4 != null) {
                        view4.post(new Runnable() {
                            @Override
                            public void run() {
                                // triggers LogHelper class initialization
                                initializingDialog4.m_timeButton.setVisibility(View.GONE);
                            }
                        });
                        break;
                    } else {
                        return;
                    }
                }
                return;
            // This is the only branch that makes a view visible; all numbered branches set their
            // button to GONE.
            default:
                initializingDialogFacade = this.facade;
                initializingDialogFacade.makeDialogShown();
                final InitializingDialog initializingDialog5 = initializingDialogFacade.dialog;
                if (initializingDialog5 != null) {
                    View progressBar = initializingDialog5.initProgressBar;
                    if (progressBar != null) {
                        ThreadCenter.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // triggers LogHelper class initialization
                                initializingDialog5.initProgressBar.setVisibility(View.VISIBLE);
                            }
                        }, "changing visibility for loading progressBar");
                        break;
                    } else {
                        return;
                    }
                }
                return;
        }
    }
}
