/*
 * Consumes every key event on the view it's attached to by always returning true.
 */
package com.soldatec.android.streaming.dialog;

import android.view.KeyEvent;
import android.view.View;

public final class ViewKeyListener implements View.OnKeyListener {
    @Override
    public boolean onKey(final View aV, final int aKeyCode, final KeyEvent aEvent) {
        return true;
    }
}
