/*
 * Interprets gestures on the video fragment held in h. A single tap maximizes a small preview that
 * is not in the foreground, or otherwise toggles the player controls. A double tap seeks back or
 * forward depending on where it lands, and a horizontal fling switches channels. Long press,
 * scroll, show press and tap-up are left unhandled.
 */
package com.soldatec.android.streaming.activity.video

import android.view.GestureDetector
import android.view.MotionEvent
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.soldatec.android.streaming.data.Video
import com.soldatec.android.streaming.settings.ClientConfigSettings
import kotlin.math.abs

class VideoFragmentGestureListener(private val h: VideoFragment) : GestureDetector.SimpleOnGestureListener() {
    /**
     * Returning true marks the down as consumed, so the view keeps delivering the rest of the
     * gesture.
     */
    override fun onDown(e: MotionEvent): Boolean {
        return true
    }

    override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
        if (h.usingLayoutSmallPreview && !h.isInForeground) {
            if (event.action == MotionEvent.ACTION_DOWN) {
                h.maximize(false)
            }
            return true
        }
        val view = h.exoPlayerView
        if (view != null) {
            view.performClick()
        } else {
            // Both controllers are force-unwrapped, so they must exist whenever exoPlayerView is
            // null.
            if (h.controllerUM!!.controllerView!!.isShown) {
                h.controllerUM!!.hide()
            }
            if (h.controllerExo!!.controllerView!!.isShown) {
                h.controllerExo!!.hide()
            } else {
                h.showController(ClientConfigSettings.getInstance().controllerTimeoutMillisec)
            }
        }
        return true
    }

    override fun onDoubleTap(event: MotionEvent): Boolean {
        return false
    }

    override fun onDoubleTapEvent(event: MotionEvent): Boolean {
        // Acts once per double tap, on the second touch's down. Later actions of that touch return
        // false.
        if (event.action == MotionEvent.ACTION_DOWN) {
            val touchX = event.x
            val touchY = event.y
            if (h.currentVideo is Video) {
                if (h.exoPlayer != null) {
                    val exoPlayerView: StyledPlayerView? = h.exoPlayerView
                    if (exoPlayerView != null) {
                        exoPlayerView.showController()
                    }
                    // A tap between backLimitX and forwardLimitX only shows the controls.
                    if (touchX < h.backLimitX) {
                        h.exoPlayer!!.seekBack()
                    } else if (touchX > h.forwardLimitX) {
                        h.exoPlayer!!.seekForward()
                    }
                }
            }
            return true
        }
        return false
    }

    override fun onLongPress(e: MotionEvent) {
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        return false
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        if (!h.isInForeground) {
            return false
        }
        try {
            // A null first event throws here, is caught below and ends in false.
            val diffY = e2.y - e1!!.y
            val diffX = e2.x - e1.x
            if (abs(diffX) > abs(diffY)) {
                // For example, a move from x 50 to x 300 with y changing by 20 and velocity over
                // 100 is a rightward fling and calls channelDown.
                if (abs(diffX) > 100.0f && abs(velocityX) > 100.0f) {
                    if (diffX > 0) {
                        h.channelDown()
                    } else {
                        h.channelUp()
                    }
                    return true
                }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        return false
    }

    override fun onShowPress(e: MotionEvent) {

    }

    /**
     * Returning false leaves single taps to onSingleTapConfirmed, which runs once a double tap is
     * ruled out.
     */
    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return false
    }
}
