/*
 * Resizes the fragment after a pinch: a final scale factor above 1.5 maximizes it, below 0.75
 * minimizes it, and values between change nothing.
 */
package com.soldatec.android.streaming.activity.video

import android.view.ScaleGestureDetector

class VideoFragmentScaleListener(private val h: VideoFragment) : ScaleGestureDetector.SimpleOnScaleGestureListener() {
    override fun onScaleEnd(detector: ScaleGestureDetector) {
        if (detector.scaleFactor.toDouble() > 1.5) {
            h.maximize(false)
        } else if (detector.scaleFactor.toDouble() < 0.75) {
            h.minimize()
        }
    }
}
