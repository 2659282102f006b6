package androidx.appcompat.widget

import android.view.View

/**
 * Left out of the build: appcompat's own SearchView$3 (query focus), merged here by R8 with the
 * app's focus listener, which is now activity/actions/SearchViewFocusListener.kt. The real
 * library ships this class, and the fields used are its internals.
 */
class `SearchView$3`(val target:Any, val classId:Int):View.OnFocusChangeListener{

    override fun onFocusChange(view:View?, hasFocus:Boolean){
        when(classId){
            0 -> (target as SearchView).run{
                mOnQueryTextFocusChangeListener?.onFocusChange(this, hasFocus)
            }
        }
    }
}
