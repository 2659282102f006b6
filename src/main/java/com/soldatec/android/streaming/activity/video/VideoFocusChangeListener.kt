/*
 * Logs focus changes for one of a video fragment's two player views and logs an error when a view
 * gains focus while the fragment is not in the foreground and isMobile is false. The classId sets
 * the wording: 0 is for the video view, and any other value is for the ExoPlayer view.
 */
package com.soldatec.android.streaming.activity.video

import android.util.Log
import android.view.View

import com.soldatec.android.streaming.helpers.LogHelper

class VideoFocusChangeListener(
    private val videoFragment: VideoFragment,
    private val classId: Int,
) : View.OnFocusChangeListener {
    override fun onFocusChange(
        view: View,
        hasFocus: Boolean,
    ) {
        when (classId) {
            0 -> {
                LogHelper.d("VideoFragment", "videoView onFocusChange: $view hasFocus=$hasFocus")
                if (hasFocus && !videoFragment.isInForeground && !videoFragment.isMobile) {
                    Log.e("VideoFragment", "got focus when minimized !!")
                }
            }
            else -> {
                LogHelper.d("VideoFragment", "exoPlayerView onFocusChange: $view hasFocus=$hasFocus")
                if (hasFocus && !videoFragment.isInForeground && !videoFragment.isMobile) {
                    Log.e("VideoFragment", "exoPlayerView got focus when minimized !!")
                }
            }
        }
    }
}
