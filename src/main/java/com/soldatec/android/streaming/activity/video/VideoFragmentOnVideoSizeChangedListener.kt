/*
 * Resizes the video surface whenever the media player reports a new video size. In the foreground
 * the surface fills the container; otherwise it matches the player's own video dimensions.
 */
package com.soldatec.android.streaming.activity.video

import android.media.MediaPlayer

class VideoFragmentOnVideoSizeChangedListener(
    private val fragment: VideoFragment,
    private val player: MediaPlayer
) : MediaPlayer.OnVideoSizeChangedListener {
    override fun onVideoSizeChanged(mp: MediaPlayer, width: Int, height: Int) {
        var cWidth: Int
        var cHeight: Int
        if (fragment.isInForeground) {
            cWidth = fragment.videoViewContainer.width
            cHeight = fragment.videoViewContainer.height

            fragment.videoView.holder.setFixedSize(cWidth, cHeight)
            fragment.videoView.requestLayout()
        } else {
            cWidth = player.videoWidth
            cHeight = player.videoHeight
            // A zero width or height means the size is not yet known, so the surface is left as it
            // is.
            if (cWidth != 0 && cHeight != 0) {
                fragment.videoView.holder.setFixedSize(cWidth, cHeight)
                fragment.videoView.requestLayout()
            }
        }
    }
}
