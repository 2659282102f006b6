/*
 * One layout-change listener serving three targets, chosen by classId. Case 0 sizes and shifts the
 * SearchView's suggestion drop-down so it lines up with its anchor view. Case 1 keeps a
 * NavigationBarItemView badge's bounds on its icon after layout. Case 2 stores the view's screen X
 * and visible display frame in a TooltipDrawable. A target that does not match classId makes the
 * cast throw.
 */
package androidx.appcompat.widget

import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import android.widget.AutoCompleteTextView

import com.bromteck.lotos.plus.android.streaming.R
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.navigation.NavigationBarItemView
import com.google.android.material.tooltip.TooltipDrawable

/**
 * Left out of the build: appcompat's own SearchView$4 (drop-down placement) and material's
 * NavigationBarItemView / TooltipDrawable layout listeners, merged here by R8 with the app's
 * layout listener, which is now activity/actions/SearchViewLayoutListener.kt. The real libraries
 * ship these classes, and the fields used are their internals.
 */
class `SearchView$4`(val target:Any, val classId:Int):View.OnLayoutChangeListener{

    override fun onLayoutChange(view:View?, left:Int, top:Int, right:Int, bottom:Int, oldLeft:Int, oldTop:Int, oldRight:Int, oldBottom:Int){
        when(classId){
            0 -> (target as SearchView).apply {
                val dropDownAnchor:View? = mDropDownAnchor
                // A width of 1 or less is taken as not laid out yet, so nothing changes; the !!
                // throws if there is no anchor.
                if(dropDownAnchor!!.getWidth() > 1){
                    val res:Resources = context.getResources()
                    val anchorPadding:Int = mSearchPlate.getPaddingLeft()
                    val dropDownPadding = Rect()
                    // Direction 1 is View.LAYOUT_DIRECTION_RTL.
                    val isLayoutRtl:Boolean = layoutDirection == 1
                    var offset = 0
                    if (mIconifiedByDefault) {
                        // If we're iconified, we need to offset by the width of the icon.
                        val iconWidth:Int = res.getDimensionPixelSize(R.dimen.abc_dropdownitem_icon_width)
                        val iconPadding:Int = res.getDimensionPixelSize(R.dimen.abc_dropdownitem_text_padding_left)
                        offset = iconWidth + iconPadding
                    }
                    val mSearchSrcTextView:AutoCompleteTextView = mSearchSrcTextView
                    mSearchSrcTextView.getDropDownBackground().getPadding(dropDownPadding)
                    // For example, LTR with search-plate padding 16, background left padding 8 and
                    // no icon gives 16 - (8 + 0) = 8; RTL ignores the plate padding and gives -8.
                    mSearchSrcTextView.setDropDownHorizontalOffset(
                        if (isLayoutRtl) -dropDownPadding.left else anchorPadding - (dropDownPadding.left + offset)
                    )
                    // The background's padding on both sides is added back so the visible list
                    // matches the anchor, e.g. 400 + 8 + 8 + 0 - 16 = 400.
                    mSearchSrcTextView.setDropDownWidth(
                        dropDownAnchor.getWidth() + dropDownPadding.left + dropDownPadding.right + offset - anchorPadding
                    )
                }
            }
            1 -> (target as NavigationBarItemView).apply {
                // Visibility 0 is View.VISIBLE, so the badge is moved only while the icon shows
                // and a badge exists.
                if ((icon.visibility == 0) && (badgeDrawable != null)) {
                    val icon:View = icon
                    val rect = Rect()
                    // The icon's drawing rect becomes the badge's bounds before its coordinates
                    // are updated against the icon.
                    icon.getDrawingRect(rect)
                    val badgeDrawable:BadgeDrawable? = badgeDrawable
                    badgeDrawable!!.setBounds(rect)
                    badgeDrawable!!.updateBadgeCoordinates(icon, null)
                }
            }
            2 -> {
                (target as TooltipDrawable).apply {
                    val position = IntArray(2)
                    // The !! throws if the callback is invoked with a null view.
                    view!!.getLocationOnScreen(position)
                    locationOnScreenX = position[0]
                    // This fills the existing displayFrame in place rather than creating a new
                    // rect.
                    view!!.getWindowVisibleDisplayFrame(displayFrame)
                }
            }
        }
    }
}
