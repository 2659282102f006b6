package androidx.appcompat.widget

import android.view.View
import android.widget.AdapterView

/**
 * Left out of the build: appcompat's own SearchView$9 and ListPopupWindow item-selected listeners,
 * merged here by R8 with the app's spinner listeners, which are now
 * activity/actions/SearchViewItemSelectedListener.kt. The real library ships these classes.
 */
class `SearchView$9`(val target:Any, val classId:Int):AdapterView.OnItemSelectedListener{

    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long){
        when(classId){
            0 -> (target as SearchView).apply{onItemSelected(position)}
            // INVALID_POSITION is ignored so the list's selection state is left as is.
            1 -> if (position != AdapterView.INVALID_POSITION) {
                (target as androidx.appcompat.widget.ListPopupWindow).run{
                    val dropDownList = mDropDownList
                    if (dropDownList != null)
                        dropDownList.setListSelectionHidden(false)
                }
            }
        }
    }
    override fun onNothingSelected(parent: AdapterView<*>){}
}
