package androidx.appcompat.widget

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.ImageView

import com.bromteck.lotos.plus.android.streaming.R
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.navigation.NavigationBarItemView
import com.google.android.material.tooltip.TooltipDrawable
import com.soldatec.android.streaming.Utils
import com.soldatec.android.streaming.activity.MainActivity
import com.soldatec.android.streaming.notifications.NotificationCenter
import com.soldatec.android.streaming.notifications.NotificationType
import com.soldatec.android.streaming.notifications.datatypes.ActionScrollListLayoutChangedData

/**
 * One listener type serves several targets: classId picks the branch, and target must be the type
 * that branch casts to.
 */
class `SearchView$4`(val target:Any, val classId:Int):View.OnLayoutChangeListener{

    override fun onLayoutChange(view:View?, left:Int, top:Int, right:Int, bottom:Int, oldLeft:Int, oldTop:Int, oldRight:Int, oldBottom:Int){
        when(classId){
            0 -> (target as SearchView).apply {
                val dropDownAnchor:View? = mDropDownAnchor
                // Anchor widths of 0 or 1 leave the drop-down offset and width untouched.
                if(dropDownAnchor!!.getWidth() > 1){
                    val res:Resources = context.getResources()
                    val anchorPadding:Int = mSearchPlate.getPaddingLeft()
                    val dropDownPadding = Rect()
                    // 1 is View.LAYOUT_DIRECTION_RTL.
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
                    // In LTR, anchor padding 16, background left padding 8 and no icon offset give
                    // 16 - (8 + 0) = 8; RTL only cancels the background's left padding.
                    mSearchSrcTextView.setDropDownHorizontalOffset(
                        if (isLayoutRtl) -dropDownPadding.left else anchorPadding - (dropDownPadding.left + offset)
                    )
                    // Anchor width plus both background paddings plus icon offset, minus anchor
                    // padding: 300 + 8 + 8 + 0 - 16 = 300.
                    mSearchSrcTextView.setDropDownWidth(
                        dropDownAnchor.getWidth() + dropDownPadding.left + dropDownPadding.right + offset - anchorPadding
                    )
                }
            }
            1 -> (target as NavigationBarItemView).apply {
                // 0 is View.VISIBLE; the badge is placed only over a visible icon.
                if ((icon.visibility == 0) && (badgeDrawable != null)) {
                    val icon:View = icon
                    val rect = Rect()
                    icon.getDrawingRect(rect)
                    val badgeDrawable:BadgeDrawable? = badgeDrawable
                    badgeDrawable!!.setBounds(rect)
                    badgeDrawable!!.updateBadgeCoordinates(icon, null)
                }
            }
            2 -> {
                (target as TooltipDrawable).apply {
                    val position = IntArray(2)
                    view!!.getLocationOnScreen(position)
                    // Only the X screen coordinate is kept; the visible display frame is refreshed
                    // on every layout change.
                    locationOnScreenX = position[0]
                    view!!.getWindowVisibleDisplayFrame(displayFrame)
                }
            }
            3 -> if ((target as MainActivity).drawerLayout != null) {
                    (target as MainActivity).run{
                        val bounds:ImageView? = navigationViewBackground
                        val boundsRect:Rect = Rect(bounds!!.getLeft(), bounds.getTop(), bounds.getRight(), bounds.getBottom())
                        // mutate() keeps this drawable from sharing state with other users;
                        // without a constant state it cannot be copied, so the branch stops.
                        val backgroundConstantState:Drawable.ConstantState = drawerLayout.background.mutate().constantState ?: return@run
                        val backgroundNewDrawable:Drawable = backgroundConstantState.newDrawable()
                        val bitmap:Bitmap
                        if (backgroundNewDrawable is BitmapDrawable && backgroundNewDrawable.bitmap != null) {
                            bitmap = (backgroundNewDrawable as BitmapDrawable).getBitmap()
                        } else {
                            // Drawables with no intrinsic size, such as plain colors, are drawn
                            // into a 1x1 bitmap that is stretched below.
                            if ((backgroundNewDrawable.intrinsicWidth <= 0) || (backgroundNewDrawable.intrinsicHeight <= 0))
                                bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
                            else
                                bitmap = Bitmap.createBitmap(backgroundNewDrawable.intrinsicWidth, backgroundNewDrawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
                            val bitmapCanvas = Canvas(bitmap)
                            backgroundNewDrawable.setBounds(0, 0, bitmapCanvas.width, bitmapCanvas.height)
                            backgroundNewDrawable.draw(bitmapCanvas)
                        }
                        // Scaling to the drawer's full size makes the view's pixel bounds line up
                        // with the matching part of the background.
                        val scaledBitmap:Bitmap = Bitmap.createScaledBitmap(bitmap, drawerLayout.width, drawerLayout.height, true)
                        // min() keeps the crop inside the scaled bitmap: drawer width 1080, left
                        // 900 and view width 300 give a width of 180.
                        navigationViewBackground.setImageBitmap(Bitmap.createBitmap(scaledBitmap, boundsRect.left, boundsRect.top,
                            Math.min(boundsRect.right - boundsRect.left, scaledBitmap.width - boundsRect.left),
                            Math.min(boundsRect.bottom - boundsRect.top, scaledBitmap.height - boundsRect.top)))
                        // The listener removes itself, so the background is cut once per
                        // registration.
                        navigationViewBackground.removeOnLayoutChangeListener(this@`SearchView$4`)
                    }
                }
            else -> if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                    val context = target as Context
                    Log.d("AboutHotelActionListFragment", "100 Pixel = " + Utils.pxToDp(context, 100) + "DP AND 100 DP = " + Utils.dpToPx(context, 100) + " Pixel[" + Utils.dpToPx(context, Utils.pxToDp(context, 100)) + "]")
                    NotificationCenter.fire(NotificationType.ActionScrollListLayoutChanged, this,
                        ActionScrollListLayoutChangedData(top, bottom)
                    )
                }
        }
    }
}
