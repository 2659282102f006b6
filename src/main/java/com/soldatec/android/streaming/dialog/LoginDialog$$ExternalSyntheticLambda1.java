/*
 * Closes the login progress dialog and shows a failure alert with the login-exception message and
 * a close button; LoginDialog.login() posts case 0 after a DrmException and case 1 after a
 * NullPointerException from setLoginCredentials.
 */
package com.soldatec.android.streaming.dialog;

import android.app.AlertDialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.bromteck.lotos.plus.android.streaming.R;

public final class LoginDialog$$ExternalSyntheticLambda1 implements Runnable {
    public final int classId;
    public final LoginDialog f$0;
    public final FragmentActivity f$1;

    public LoginDialog$$ExternalSyntheticLambda1(LoginDialog loginDialog, FragmentActivity fragmentActivity, int i) {
        this.classId = i;
        this.f$0 = loginDialog;
        this.f$1 = fragmentActivity;
    }

    public final void run() {
        switch (this.classId) {
            case 0:
                // No null check here; login() assigns initializingLoginDialog just before the call
                // that can fail.
                this.f$0.initializingLoginDialog.dismissAllowingStateLoss();
                new AlertDialog.Builder(this.f$1, R.style.WrapContentDialog).setTitle(R.string.cableViewAction_textView_failure).setMessage(this.f$1.getString(R.string.cableViewAction_textView_exceptionOnLogin)).setNegativeButton(R.string.cableViewAction_button_close, null).create().show();
                return;
            default:
                // This case checks for null, so it still shows the alert when the progress dialog
                // was already cleared.
                DialogFragment initializingLoginDialog = this.f$0.initializingLoginDialog;
                if (initializingLoginDialog != null) {
                    initializingLoginDialog.dismissAllowingStateLoss();
                }
                new AlertDialog.Builder(this.f$1, R.style.WrapContentDialog).setTitle(R.string.cableViewAction_textView_failure).setMessage(this.f$1.getString(R.string.cableViewAction_textView_exceptionOnLogin)).setNegativeButton(R.string.cableViewAction_button_close, null).create().show();
                return;
        }
    }
}
