/*
 * Lets the password field's keyboard action submit the login form by clicking the login button.
 */
package com.soldatec.android.streaming.dialog;

import android.view.KeyEvent;
import android.widget.TextView;

public final class LoginDialog$$ExternalSyntheticLambda4 implements TextView.OnEditorActionListener {
    public final LoginDialog f$0;

    public LoginDialog$$ExternalSyntheticLambda4(LoginDialog loginDialog) {
        this.f$0 = loginDialog;
    }

    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        LoginDialog loginDialog = this.f$0;
        // IME actions send (4), next (5) and go (2) trigger the login button
        if (actionId != 4 && actionId != 5 && actionId != 2) {
            // Returning false for any other action, such as done, leaves the keyboard's default
            // handling in place.
            return false;
        }
        // performClick runs the same listener as a tap, so the keyboard path and the button path
        // share login().
        loginDialog.bLogin.performClick();
        return true;
    }
}
