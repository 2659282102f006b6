/*
 * One click handler for three player controls, chosen by classId. 0 skips to the next ExoPlayer
 * item once the ad skip counter has finished. 1 pauses playback, pins the controller open and
 * swaps the pause controls for the play button. Any other value resumes playback, shows the
 * controller with its configured timeout and swaps the play controls for the pause button. The
 * mobile flag decides whether the play or pause button gets shown again.
 */
package com.soldatec.android.streaming.activity.video

import android.view.View

import com.google.android.exoplayer2.C
import com.soldatec.android.streaming.settings.ClientConfigSettings

class VideoFragmentPlaybackClickListener : View.OnClickListener {
    val fragment: VideoFragment?
    val classId: Int

    override fun onClick(view: View?) {
        if (classId == 0) {
            // While the ad skip counter is unfinished, the click is ignored.
            if (fragment!!.adSkipCounter.finished
            ) {
                val exoPlayer = fragment!!.exoPlayer
                if (exoPlayer != null) {
                    val currentTimeline = exoPlayer.currentTimeline
                    var nextWindowIndex: Int
                    // An empty timeline yields INDEX_UNSET, so nothing is seeked.
                    nextWindowIndex = if (currentTimeline.isEmpty) {
                        C.INDEX_UNSET
                    } else {
                        val currentIndex = exoPlayer.currentMediaItemIndex
                        val repeatMode = exoPlayer.repeatMode
                        // repeat-one counts as no repeat when looking for the next item
                        val effectiveRepeatMode = if (repeatMode == 1) 0 else repeatMode
                        // Example: with 3 items, current index 2 and repeat off, there is no next
                        // item. With repeat-all the next index wraps to 0.
                        currentTimeline.getNextWindowIndex(
                            currentIndex, effectiveRepeatMode, exoPlayer.shuffleModeEnabled
                        )
                    }
                    if (nextWindowIndex != C.INDEX_UNSET) {
                        // With one item and repeat-all, next equals current, so the item restarts
                        // from its default position.
                        if (nextWindowIndex == exoPlayer.currentMediaItemIndex) {
                            exoPlayer.seekTo(exoPlayer.currentMediaItemIndex, C.TIME_UNSET)
                        } else {
                            exoPlayer.seekTo(nextWindowIndex, C.TIME_UNSET)
                        }
                    }
                }
            }
        } else if (classId == 1) {
            fragment!!.pausePlayback()

            // ensure controller is always visible
            fragment!!.showController(Int.MAX_VALUE)
            fragment!!.vodPauseButton.visibility =
                View.GONE
            fragment!!.tvVodPause.visibility = View.GONE
            // The play button only reappears on mobile, though the pause controls are hidden on
            // every device.
            if (fragment!!.isMobile) {
                fragment!!.vodPlayButton.visibility =
                    View.VISIBLE
            }
        } else {
            fragment!!.playMediaPlayer()

            // The controller shows with the configured timeout so it hides again during playback.
            fragment!!.showController(
                ClientConfigSettings.getInstance().controllerTimeoutMillisec
            )
            if (fragment!!.isMobile) {
                fragment!!.vodPauseButton.visibility =
                    View.VISIBLE
            }
            fragment!!.vodPlayButton.visibility =
                View.GONE
            fragment!!.tvVodPlay.visibility = View.GONE
        }
    }

    constructor(fragment: VideoFragment?, classId: Int) {
        this.classId = classId
        this.fragment = fragment
    }
}
