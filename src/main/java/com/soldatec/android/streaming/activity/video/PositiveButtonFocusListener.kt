/*
 * Moves keyboard focus to an AlertDialog's positive button when the dialog is shown. With classId
 * 0 it also runs a 10-second countdown that shows the seconds left in the button label and clicks
 * the button at the end if the dialog is still open. Any other classId only moves focus.
 */
package com.soldatec.android.streaming.activity.video

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.CountDownTimer

class PositiveButtonFocusListener(
    private val messageDialog: AlertDialog,
    private val classId: Int
) : DialogInterface.OnShowListener {

    override fun onShow(di: DialogInterface) {
        when (classId) {
            0 -> {
                val positiveButton = messageDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                positiveButton.setFocusable(true)
                positiveButton.setFocusableInTouchMode(true)
                positiveButton.requestFocus()
            
                // The label is read once, before the timer starts, so each tick builds on the
                // original text and the count is not appended twice.
                val positiveDefaultText = positiveButton.getText()
                // Counts down on the positive button and clicks it when time runs out
                object : CountDownTimer(10000, 100) {
                
                    override fun onTick(millisUntilFinished: Long) {
                        // toSeconds rounds down, so 1 is added: 9,950 ms left shows "(10)" and 50
                        // ms left shows "(1)".
                        positiveButton.setText(java.lang.String.format(java.util.Locale.getDefault(), "%s (%d)", positiveDefaultText, java.util.concurrent.TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) + 1))
                    }
                
                    override fun onFinish() {
                        // If the dialog was closed before the ten seconds ran out, the button is
                        // not clicked.
                        if ((di as AlertDialog).isShowing) {
                            positiveButton.performClick()
                        }
                    }
                }.start()
            }
            else -> {
                val positiveButton = messageDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                positiveButton.setFocusable(true)
                positiveButton.setFocusableInTouchMode(true)
                positiveButton.requestFocus()
            }
        }
    }
}
