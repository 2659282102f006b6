/*
 * Dismisses the login progress dialog, reached through the job's LoginDialog owner;
 * LoginDialog$4$1 posts id 0 on timeout and id 1 on failure, and both ids act the same.
 */
package com.soldatec.android.streaming.dialog;

import androidx.fragment.app.DialogFragment;

public final class LoginDialog$4$1$$ExternalSyntheticLambda0 implements Runnable {
    public final int classId;
    public final LoginDialog$4$1 f$0;

    public LoginDialog$4$1$$ExternalSyntheticLambda0(LoginDialog$4$1 callback, int i) {
        this.classId = i;
        this.f$0 = callback;
    }

    public final void run() {
        switch (this.classId) {
            case 0: {
                // Null when LoginDialog.onDestroyView already cleared it, in which case nothing is
                // dismissed.
                DialogFragment initializingLoginDialog = ((LoginDialog) ((LoginDialog$4) this.f$0.job).owner).initializingLoginDialog;
                if (initializingLoginDialog != null) {
                    initializingLoginDialog.dismissAllowingStateLoss();
                }
                return;
            }
            default: {
                DialogFragment initializingLoginDialog = ((LoginDialog) ((LoginDialog$4) this.f$0.job).owner).initializingLoginDialog;
                if (initializingLoginDialog != null) {
                    initializingLoginDialog.dismissAllowingStateLoss();
                }
                return;
            }
        }
    }
}
