package com.soldatec.android.streaming.dialog;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.bromteck.lotos.plus.android.streaming.R;

final class WrongPinRunnable implements Runnable {
    private final @NonNull InputPinDialog inputDialog;

    WrongPinRunnable(@NonNull InputPinDialog inputDialog) { this.inputDialog = inputDialog;  }

    @Override
    public void run() {
        // Both fields are cleared because either one may be the visible entry, depending on
        // remoteControl.
        inputDialog.verifyPinEditText.setText("");
        inputDialog.verifyPinTextView.setText("");
        Toast.makeText(inputDialog.getContext(), R.string.player_VideoFragment_wrongPin, Toast.LENGTH_SHORT).show();
    }
}
