/*
 * Handles item clicks in a list: the first row opens its age-limit spinner by clicking it, the
 * second opens a PIN dialog for the target dialog, and other rows do nothing.
 */
package com.soldatec.android.streaming.activity.actions

import android.view.View
import android.widget.AdapterView

import com.bromteck.lotos.plus.android.streaming.R
import com.soldatec.android.streaming.activity.actions.advancedConfiguration.ParentalControlMenuDialog

class SearchViewItemClickListener(val target:Any, val classId:Int):AdapterView.OnItemClickListener{

    override fun onItemClick(parent: AdapterView<*>?, clickedView: View?, position: Int, id: Long){
        // The when has only an else branch, so classId never changes the outcome.
        when(classId){
            else -> if(position == 0)
                clickedView!!.findViewById<View>(R.id.ageLimitSpinner)!!.performClick()
            else if(position == 1)
                com.soldatec.android.streaming.dialog.InputPinDialog.newInstance(target as ParentalControlMenuDialog, 2).show((target as ParentalControlMenuDialog).parentFragmentManager, "input_pin_parental_control_menu_dialog")
        }
    }
}
