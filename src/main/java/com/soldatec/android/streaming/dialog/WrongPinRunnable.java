/*
 * Posted by InputPinDialog.onWrongPassword with classId 0; run empties both PIN fields, whichever
 * is visible, and picks the toast text by classId.
 */
package com.soldatec.android.streaming.dialog;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.bromteck.lotos.plus.android.streaming.R;

/**
 * Clears the PIN fields and tells why: 0 a wrong PIN, 1 a new PIN that is not 4 to 6 digits.
 */
public final class WrongPinRunnable implements Runnable {
    private final @NonNull InputPinDialog inputDialog;
    private final int classId;

    /**
     * Defaults to classId 0, the wrong-PIN message.
     */
    WrongPinRunnable(@NonNull InputPinDialog inputDialog) { this(inputDialog, 0); }

    public WrongPinRunnable(@NonNull InputPinDialog inputDialog, int classId) {
        this.inputDialog = inputDialog;
        this.classId = classId;
    }

    @Override
    public void run() {
        inputDialog.verifyPinEditText.setText("");
        inputDialog.verifyPinTextView.setText("");
        // Any classId other than 0 shows the invalid-new-PIN text.
        Toast.makeText(inputDialog.getContext(), classId == 0 ? R.string.player_VideoFragment_wrongPin
                : R.string.parentalControlMenuDialog_toast_invalidNewPin, Toast.LENGTH_SHORT).show();
    }
}
