/*
 * One item-click listener serving three kinds of target, chosen by classId. Case 0 forwards the
 * position to the SearchView, and case 1 selects the row on a spinner's drop-down popup, then
 * dismisses it. Case 2 resolves the clicked item of a MaterialAutoCompleteTextView's popup, hands
 * it to the view, notifies the view's listener and dismisses the popup. The target must be of the
 * type that matches classId, or the cast throws ClassCastException, and any other classId does
 * nothing.
 */
package androidx.appcompat.widget

import android.view.View
import android.widget.AdapterView
import android.widget.ListView

import com.google.android.material.textfield.MaterialAutoCompleteTextView

/**
 * Left out of the build: appcompat's own SearchView$8 and AppCompatSpinner / material
 * MaterialAutoCompleteTextView popup item listeners, merged here by R8 with the app's parental
 * control menu listener, which is now activity/actions/SearchViewItemClickListener.kt. The real
 * libraries ship these classes, and the members used are their internals.
 */
class `SearchView$8`(val target:Any, val classId:Int):AdapterView.OnItemClickListener{

    override fun onItemClick(parent: AdapterView<*>?, clickedView: View?, position: Int, id: Long){
        when(classId){
            0 -> (target as SearchView).apply {onItemClicked(position)}
            1 -> (target as AppCompatSpinner.DropdownPopup).run{
                val spinner = anchorView as AppCompatSpinner
                spinner.setSelection(position)
                val onItemClickListener = spinner.onItemClickListener
                if (onItemClickListener != null)
                    // The click is re-sent only when the spinner has a listener, using the id from
                    // the popup's adapter, and mAdapter!! throws if that adapter is null.
                    spinner.performItemClick(clickedView, position, mAdapter!!.getItemId(position))
                dismiss()
            }
            2 -> (target as MaterialAutoCompleteTextView).apply {

                // A negative position means the click is not tied to a row, so this falls back to
                // the list's current selection while the popup shows, and to null when it is
                // hidden.
                val itemAtPosition = if(position < 0) {
                    if(!modalListPopup.mPopup.isShowing) null else modalListPopup.mDropDownList.selectedItem
                } else {
                    adapter.getItem(position)
                }

                MaterialAutoCompleteTextView._access100(this, itemAtPosition)
                val onItemClickListener = onItemClickListener
                val dropDownPopup = modalListPopup
                if (onItemClickListener != null){
                    // Without a clicked view or row, the listener gets the list's own selection
                    // instead; with the popup hidden that is INVALID_POSITION, a null view and
                    // Long.MIN_VALUE as id.
                    if(clickedView == null || position < 0){
                        val listSelection = if(!dropDownPopup.mPopup.isShowing) {
                            ListView.INVALID_POSITION
                        }
                        else {
                            dropDownPopup.mDropDownList.selectedItemPosition
                        }
                        val contentView = if(!dropDownPopup.mPopup.isShowing) {
                            null
                        }
                        else {
                            dropDownPopup.mDropDownList.selectedView
                        }
                        val selectedItemId = if(!dropDownPopup.mPopup.isShowing) Long.MIN_VALUE else dropDownPopup.mDropDownList.selectedItemId
                        onItemClickListener.onItemClick(dropDownPopup.mDropDownList, contentView, listSelection, selectedItemId)
                    }
                    else{
                        onItemClickListener.onItemClick(dropDownPopup.mDropDownList, clickedView, position, id)
                    }
                }
                // The popup is dismissed in every case, whether or not a listener was set.
                dropDownPopup.dismiss()
            }
        }
    }
}
