/*
 * Swallows the Back key for a dialog so it can't be dismissed that way; every other key is left to
 * default handling.
 */
package com.soldatec.android.streaming.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent aEvent) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
        }

        return false;
    }
}
