/*
 * Seeks to a stored position. classId 0 uses the fragment's ExoPlayer and skips if it is null.
 * Other values use videoView, narrowing the Long position to Int.
 */
package com.soldatec.android.streaming.activity.video

class VideoFragmentSeekRunnable : Runnable {
    val fragment: VideoFragment?
    val classId: Int
    val position: Long

    override fun run() {
        if (classId == 0) {
            val exoPlayer = fragment!!.exoPlayer
            if (exoPlayer != null) {
                exoPlayer.seekTo(position)
            }
        } else {
            fragment!!.videoView.seekTo(position.toInt())
        }
    }

    constructor(fragment: VideoFragment?, position: Long, classId: Int) {
        this.classId = classId
        this.fragment = fragment
        this.position = position
    }
}
