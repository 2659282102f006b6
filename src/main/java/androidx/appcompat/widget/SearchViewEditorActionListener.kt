package androidx.appcompat.widget

import android.view.KeyEvent
import android.widget.TextView

/**
 * Left out of the build: appcompat's own SearchView$7 (submit on editor action), merged here by R8
 * with the app's PIN editor listener, which is now
 * activity/actions/SearchViewEditorActionListener.kt. The real library ships this class.
 */
class `SearchView$7`(val target:Any, val classId:Int):TextView.OnEditorActionListener{

    /**
     * The SearchView branch consumes every editor action regardless of actionId.
     */
    override fun  onEditorAction(v:TextView?, actionId:Int, event:KeyEvent?):Boolean = when(classId){
            0 -> (target as SearchView).run{
                onSubmitQuery()
                true
            }
            else -> false
        }
}
