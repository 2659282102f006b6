package com.soldatec.android.streaming.dialog;

import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.soldatec.android.streaming.MainApplication;

final class InputPinKeyListener implements View.OnKeyListener {

    private final @NonNull InputPinDialog pinDialog;
    private final @NonNull LayoutInflater inflater;

    InputPinKeyListener(@NonNull InputPinDialog pinDialog, @NonNull LayoutInflater inflater){
        this.pinDialog = pinDialog;
        this.inflater = inflater;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only an unmodified key-up of DPAD_CENTER, NUMPAD_ENTER or ENTER submits; every other key
        // returns false and goes on to the default handling.
        if (event.hasNoModifiers() && event.getAction() == KeyEvent.ACTION_UP &&
                (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_NUMPAD_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // Applies only on devices that are neither mobile nor leanback; the key-up is consumed
            // even when there is no text.
            if (!MainApplication.isMobile(inflater.getContext()) && !MainApplication.doesDeviceHaveLeanbackSoftware(inflater.getContext())) {
                Editable pinCode = pinDialog.verifyPinEditText.getText();
                if (pinCode != null) {
                    pinDialog.inputPinDialogListener.onEnterInputPinDialog(pinDialog.pinCheckType, pinCode.toString());
                }
                return true;
            }
        }
        return false;
    }
}
