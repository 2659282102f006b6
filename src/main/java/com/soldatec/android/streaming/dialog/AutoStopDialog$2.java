/*
 * Any key event on the auto-stop dialog counts as continuing: it reports result 1, closes the
 * dialog and leaves the event unconsumed.
 */
package com.soldatec.android.streaming.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class AutoStopDialog$2 implements DialogInterface.OnKeyListener {
  public final AutoStopDialog dialog;

  public AutoStopDialog$2(AutoStopDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent ev) {
    AutoStopDialog.closeDialog(dialog, 1);
    return false;
  }
}
