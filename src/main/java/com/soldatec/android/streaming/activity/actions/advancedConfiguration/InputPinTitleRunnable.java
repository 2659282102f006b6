package com.soldatec.android.streaming.activity.actions.advancedConfiguration;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.dialog.InputPinDialog;

/**
 * Moves the open PIN dialog of the parental PIN change to its next step, posted to the dialog's
 * title view: step 3 asks for the new PIN, step 4 for the same PIN again. The entered digits are
 * cleared so that each step starts empty.
 */
public final class InputPinTitleRunnable implements Runnable {
    private final int pinCheckType;
    private final int classId;
    private final InputPinDialog dialog;

    public InputPinTitleRunnable(int pinCheckType, int classId, InputPinDialog dialog) {
        this.pinCheckType = pinCheckType;
        this.classId = classId;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.inputPinTitle.setText(pinCheckType == 3 ? R.string.parentalControlMenuDialog_titleNewPin
                : R.string.parentalControlMenuDialog_titleConfirmPin);
        dialog.verifyPinEditText.setText("");
        dialog.verifyPinTextView.setText("");
    }
}
