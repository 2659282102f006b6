/*
 * Passes each touch to generaGestureDetector and, only when that returns false, to scaleDetector.
 */
package com.soldatec.android.streaming.activity.video

import android.view.MotionEvent
import android.view.View

class VideoFragmentTouchListener(private val h: VideoFragment) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return h.generaGestureDetector.onTouchEvent(event) || h.scaleDetector.onTouchEvent(event)
    }
}
