/*
 * Listens for StyledPlayerView controller visibility changes for a VideoFragment; the empty
 * handler ignores every change.
 */
package com.soldatec.android.streaming.activity.video

import com.google.android.exoplayer2.ui.StyledPlayerView

class VideoFragmentControllerVisibilityListener(val fragment: VideoFragment) :
    StyledPlayerView.ControllerVisibilityListener {

    override fun onVisibilityChanged(visibility: Int) {
    }
}
