/*
 * Layout listener with two uses picked by classId. With id 3, it fills the navigation view's
 * background image with the part of the drawer's background that lies under it, then unregisters
 * itself. Any other id reports a layout's changed top and bottom through an
 * ActionScrollListLayoutChanged notification.
 */
package com.soldatec.android.streaming.activity.actions

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.widget.ImageView

import com.bromteck.lotos.plus.android.streaming.R
import com.soldatec.android.streaming.Utils
import com.soldatec.android.streaming.activity.MainActivity
import com.soldatec.android.streaming.notifications.NotificationCenter
import com.soldatec.android.streaming.notifications.NotificationType
import com.soldatec.android.streaming.notifications.datatypes.ActionScrollListLayoutChangedData

class SearchViewLayoutListener(val target:Any, val classId:Int):View.OnLayoutChangeListener{

    override fun onLayoutChange(view:View?, left:Int, top:Int, right:Int, bottom:Int, oldLeft:Int, oldTop:Int, oldRight:Int, oldBottom:Int){
        when(classId){
            // With no drawerLayout nothing happens and the listener stays registered, so the next
            // layout tries again.
            3 -> if ((target as MainActivity).drawerLayout != null) {
                    (target as MainActivity).run{
                        val bounds:ImageView? = navigationViewBackground
                        val boundsRect:Rect = Rect(bounds!!.getLeft(), bounds.getTop(), bounds.getRight(), bounds.getBottom())
                        // A background with no constant state ends this pass early, also leaving
                        // the listener registered; newDrawable gives a separate drawable to draw
                        // from.
                        val backgroundConstantState:Drawable.ConstantState = drawerLayout.background.mutate().constantState ?: return@run
                        val backgroundNewDrawable:Drawable = backgroundConstantState.newDrawable()
                        val bitmap:Bitmap
                        // A bitmap drawable gives its bitmap directly. Anything else is drawn into
                        // a new bitmap at its intrinsic size, or 1x1 when that size is zero or
                        // negative, as for a plain colour; the scaling step then stretches it over
                        // the drawer.
                        if (backgroundNewDrawable is BitmapDrawable && backgroundNewDrawable.bitmap != null) {
                            bitmap = (backgroundNewDrawable as BitmapDrawable).getBitmap()
                        } else {
                            if ((backgroundNewDrawable.intrinsicWidth <= 0) || (backgroundNewDrawable.intrinsicHeight <= 0))
                                bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
                            else
                                bitmap = Bitmap.createBitmap(backgroundNewDrawable.intrinsicWidth, backgroundNewDrawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
                            val bitmapCanvas = Canvas(bitmap)
                            backgroundNewDrawable.setBounds(0, 0, bitmapCanvas.width, bitmapCanvas.height)
                            backgroundNewDrawable.draw(bitmapCanvas)
                        }
                        // Scaling to the drawer's size lets the image view's left, top, right and
                        // bottom serve directly as pixel offsets into the bitmap.
                        val scaledBitmap:Bitmap = Bitmap.createScaledBitmap(bitmap, drawerLayout.width, drawerLayout.height, true)
                        // Width and height are clipped to what remains of the scaled bitmap, e.g.
                        // a 1080-pixel-wide drawer and a view from 800 to 1200 gives min(400, 280)
                        // = 280 pixels.
                        navigationViewBackground.setImageBitmap(Bitmap.createBitmap(scaledBitmap, boundsRect.left, boundsRect.top,
                            Math.min(boundsRect.right - boundsRect.left, scaledBitmap.width - boundsRect.left),
                            Math.min(boundsRect.bottom - boundsRect.top, scaledBitmap.height - boundsRect.top)))
                        // The listener is removed only after a successful crop, so the crop runs
                        // once.
                        navigationViewBackground.removeOnLayoutChangeListener(this@SearchViewLayoutListener)
                    }
                }
            else -> if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                    val context = target as Context
                    // Debug log of 100 px and 100 dp converted each way, plus a round trip through
                    // both; it does not affect the notification.
                    Log.d("AboutHotelActionListFragment", "100 Pixel = " + Utils.pxToDp(context, 100) + "DP AND 100 DP = " + Utils.dpToPx(context, 100) + " Pixel[" + Utils.dpToPx(context, Utils.pxToDp(context, 100)) + "]")
                    NotificationCenter.fire(NotificationType.ActionScrollListLayoutChanged, this,
                        ActionScrollListLayoutChangedData(top, bottom)
                    )
                }
        }
    }
}
