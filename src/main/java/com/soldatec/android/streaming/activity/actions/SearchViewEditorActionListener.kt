/*
 * Handles editor actions for a text field, choosing by classId. Every classId falls to the single
 * branch, which treats target as an InputPinDialog and handles actions from its PIN field.
 */
package com.soldatec.android.streaming.activity.actions

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import com.soldatec.android.streaming.dialog.InputPinDialog

class SearchViewEditorActionListener(val target:Any, val classId:Int):TextView.OnEditorActionListener{

    override fun  onEditorAction(v:TextView?, actionId:Int, event:KeyEvent?):Boolean = when(classId){
            else -> (target as InputPinDialog).run{
                // Done submits the entered PIN and Previous closes the dialog; any other action
                // returns false so default handling continues.
                when (actionId) {
                    EditorInfo.IME_ACTION_DONE -> {
                        // The entered text is passed unchanged together with the dialog's
                        // pinCheckType, so the listener decides how to check it.
                        inputPinDialogListener.onEnterInputPinDialog(pinCheckType, verifyPinEditText.text.toString())
                        true
                    }
                    EditorInfo.IME_ACTION_PREVIOUS -> {
                        dismissAllowingStateLoss()
                        true
                    }
                    else -> false
                }
            }
        }
}
