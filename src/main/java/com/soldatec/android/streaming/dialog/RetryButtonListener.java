package com.soldatec.android.streaming.dialog;

import android.content.DialogInterface;

/**
 * Retry buttons of the licence and login error alerts: 5 sends the typed PIN again and 6 the
 * stored PIN, both without failing on a licence in use elsewhere ("use here"); 7 logs in again.
 */
public final class RetryButtonListener implements DialogInterface.OnClickListener {
    public final int classId;
    public final Object target;
    public final int position;
    public final String pin;

    public RetryButtonListener(Object target, int classId) {
        this(target, classId, 0, null);
    }

    public RetryButtonListener(Object target, int classId, int position, String pin) {
        this.classId = classId;
        this.target = target;
        this.position = position;
        this.pin = pin;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        switch (classId) {
            case 5:
                ((LicensesDialog) target).onFinishPinDialog(true, position, pin, false);
                return;
            case 6:
                ((LicensesDialog) target).validateNoAskPin(position, false);
                return;
            default:
                ((LoginDialog) target).login();
        }
    }
}
