package com.soldatec.android.streaming.dialog;

import android.view.KeyEvent;
import android.view.View;

public class PinDialogKeyListener implements View.OnKeyListener {

    private PinDialog pinDialog;

    public PinDialogKeyListener(PinDialog pinDialog) {
        this.pinDialog = pinDialog;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = true;
        switch (event.getKeyCode()) {
            // 66 is KeyEvent.KEYCODE_ENTER, so Enter submits like OK. Other keys stay unhandled so
            // the EditText still receives them.
            case 66:
                pinDialog.bOk.performClick();
                break;
            default: {
                handled = false;
            }
        }
        return handled;
    }
}
