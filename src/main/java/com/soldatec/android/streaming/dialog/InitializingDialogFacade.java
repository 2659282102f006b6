package com.soldatec.android.streaming.dialog;

import android.util.Log;

import com.soldatec.android.streaming.activity.InitHandler;
import com.soldatec.android.streaming.activity.MainActivity;
import com.soldatec.android.streaming.notifications.INotificationListener;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.Retainer;

/**
 * Start-up progress as MainActivity drives it: shows the InitializingDialog on first use, keeps its
 * text, and closes it for good when the user closes it (InitDialogClosed).
 */
public final class InitializingDialogFacade implements INotificationListener {
    public final Retainer retainer = new Retainer(2);
    public final MainActivity activity;
    public final InitHandler initHandler;
    /** The shown dialog, null before the first change and after dismissal. */
    public InitializingDialog dialog;
    /** Set once the user closed the dialog; it is then not shown again. */
    public boolean closed;
    public String text;

    public InitializingDialogFacade(MainActivity activity, InitHandler initHandler) {
        this.activity = activity;
        this.initHandler = initHandler;
        NotificationCenter.addListener(NotificationType.InitDialogClosed, this, new NotificationHandler(this, 21), false);
    }

    @Override
    public Retainer getRetainer() {
        return retainer;
    }

    public final void makeDialogShown() {
        if (closed || dialog != null) {
            return;
        }
        final InitializingDialog initializingDialog = new InitializingDialog();
        initializingDialog.m_initHandler = initHandler;
        initializingDialog.m_text = text;
        initializingDialog.setCancelable(false);
        dialog = initializingDialog;
        activity.runOnUiThread(() -> {
            try {
                initializingDialog.show(activity.getSupportFragmentManager(), "initializing_dialog");
            } catch (IllegalStateException e) {
                Log.d("InitializingDialog", "show Exception", e);
                if (dialog == initializingDialog) {
                    dialog = null;
                }
            }
        });
    }

    public final void setText(final String text) {
        this.text = text;
        final InitializingDialog initializingDialog = dialog;
        if (initializingDialog != null) {
            initializingDialog.m_text = text;
            activity.runOnUiThread(() -> {
                if (initializingDialog.m_textView != null) {
                    initializingDialog.m_textView.setText(text);
                }
            });
        }
    }

    /** Shows the dialog with its progress bar. */
    public final void showLoading$1() {
        new InitializingDialogFacade$3(this, 4).run();
    }

    public final void dismiss() {
        InitializingDialog initializingDialog = dialog;
        dialog = null;
        if (initializingDialog != null) {
            initializingDialog.dismissAllowingStateLoss();
        }
    }
}
