/*
 * Shows the countdown warning and reports the user's choice to its target fragment through
 * onActivityResult, with a result extra. onCreateView fills the warning text, wires the continue
 * button and the key listener, and starts the countdown thread, which onDestroy interrupts. The
 * static isInstanceOpened flag is set when the view is created and cleared by closeDialog and by
 * the continue button.
 */
package com.soldatec.android.streaming.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bromteck.lotos.plus.android.streaming.R;

/**
 * Warns that playback will stop after inactivity. The result sent is 1 for continue and for any
 * key press, and 0 when the countdown runs out, which stops playback.
 */
public class AutoStopDialog extends AbstractDialog {

  /**
   * Created with the fragment, started in onCreateView and interrupted in onDestroy.
   */
  public final AutoStopDialog$AutoCloseThread autoCloseThread =
          new AutoStopDialog$AutoCloseThread(this);

  /**
   * Shared by all instances. It is true from view creation until closeDialog or the continue
   * button reports a result.
   */
  public static boolean isInstanceOpened = false;

  public TextView tvWarning;

  // Reports the result to the target fragment and closes the dialog
  public static void closeDialog(AutoStopDialog dialog, int result) {
    Intent intent = new Intent();
    intent.putExtra("result", result);
    Fragment targetFragment = dialog.getTargetFragment();
    // Without a target fragment the result is dropped, but the dialog is still dismissed.
    if (targetFragment != null) {
      targetFragment.onActivityResult(dialog.getTargetRequestCode(), result, intent);
    }

    Dialog possiblyNullDialog = dialog.getDialog();
    if (possiblyNullDialog != null) {
      possiblyNullDialog.dismiss();
    }

    isInstanceOpened = false;
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
    View inflated = inflater.inflate(R.layout.auto_stop_dialog_layout, viewGroup, false);
    isInstanceOpened = true;

    Dialog dialog = getDialog();
    if (dialog != null) {
      int const_0 = 0;
      // Outside touches do not cancel the dialog.
      dialog.setCanceledOnTouchOutside(false);
      dialog.getWindow().setBackgroundDrawable(
              new ColorDrawable(const_0)
      );
    }

    tvWarning = inflated.findViewById(R.id.tvInactivityWarning);
    // 0x3c is 60, the seconds shown at first, which matches the thread's starting counter.
    int i = 0x3c;
    String timeSecondsStr = Integer.toString(i);
    String inactivityText = getResources().getString(R.string.video_playback_will_stop_in);
    Object[] objectArr = new Object[1];

    objectArr[0] = timeSecondsStr;

    // The resource string takes the seconds as its single format argument, for example "60".
    final String formattedStr = String.format(inactivityText, objectArr);
    tvWarning.setText(formattedStr);

    Button bContinue = inflated.findViewById(R.id.bContinue);

    // Reports the same result as closeDialog with 1, but dismisses through the fragment rather
    // than through its Dialog.
    bContinue.setOnClickListener((view) -> {
      Intent intent = new Intent();
      intent.putExtra("result", 1);
      final Fragment targetFragment = getTargetFragment();
      if (targetFragment != null) {
        targetFragment.onActivityResult(
          this.getTargetRequestCode(),
          1,
          intent
        );
      }

      dismiss();
      isInstanceOpened = false;
    });

    AutoStopDialog$AutoCloseThread autoCloseThread = this.autoCloseThread;
    String autoCloseThreadName = "Update remaining time to close idle dialog";
    autoCloseThread.setName(autoCloseThreadName);
    autoCloseThread.start();

    getDialog().setOnKeyListener(new AutoStopDialog$2(this));
    return inflated;
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    // Stops the once-a-second ticks, because the thread's loop ends only when it is interrupted.
    autoCloseThread.interrupt();
  }
}
