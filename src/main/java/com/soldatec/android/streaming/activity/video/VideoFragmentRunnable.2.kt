package com.soldatec.android.streaming.activity.video

import android.app.AlertDialog
import android.util.Log
import android.view.View

import com.bromteck.lotos.plus.android.streaming.R
import com.soldatec.android.streaming.notifications.NotificationCenter
import com.soldatec.android.streaming.notifications.NotificationType
import com.soldatec.android.streaming.notifications.datatypes.FunctionKeyPressedData
import com.soldatec.android.streaming.notifications.datatypes.NavigateToWindowData
import com.soldatec.android.streaming.settings.ClientConfigSettings

/**
 * Dispatches one of many fragment actions by classId, so each action can run as a plain Runnable;
 * values outside 0..18 fall through to the VideoView stop path.
 */
class VideoFragmentRunnable : Runnable {
	val fragment: VideoFragment?
	val classId: Int

    override fun run() {
        if (classId == 0) {
            val videoFragment: VideoFragment? = fragment
            val dialog = AlertDialog.Builder(
                videoFragment!!.videoFragmentView.context, R.style.WrapContentDialog
            ).setMessage(R.string.epgUnableWhileLoadingMessage)
                .setPositiveButton(R.string.ok, null).create()
            // If show() throws IllegalStateException, the message is logged and skipped instead of
            // propagating.
            try {
                dialog.show()
            } catch (e: IllegalStateException) {
                Log.i(
                    "VideoFragment",
                    "showEpgUnableWhileLoadingMessage exception: $e"
                )
            }
        } else if (classId == 1) {
            fragment!!.controllerExo.hide()
        } else if (classId != 2) {
            if (classId != 3) {
                if (classId != 4) {
                    if (classId == 5) {
                        val videoFragment: VideoFragment? = fragment
                        // The text is read from channelText when this runs, not when the runnable
                        // was built.
                        videoFragment!!.tvChangeChannel.visibility = View.VISIBLE
                        videoFragment.tvChangeChannel.text = videoFragment.channelText
                    } else if (classId == 6) {
                        throw NullPointerException()
                    } else if (classId == 7) {
                        val videoFragment: VideoFragment? = fragment
                        val exoPlayer = videoFragment!!.exoPlayer
                        if (exoPlayer != null) {
                            // Clears the ExoPlayer items; currentVideo is then nulled and the "no
                            // video" label shown before minimizing.
                            exoPlayer.clearMediaItems()
                        }
                        videoFragment.currentVideo = null
                        videoFragment.tvNoVideo.visibility = View.VISIBLE
                        videoFragment.showLoading(false)
                        videoFragment.minimize()
                    } else if (classId == 8) {
                        val videoFragment: VideoFragment? = fragment
                        // Same reset as action 7, but for the VideoView path.
                        videoFragment!!.clearVideoView()
                        videoFragment.currentVideo = null
                        videoFragment.tvNoVideo.visibility = View.VISIBLE
                        videoFragment.showLoading(false)
                        videoFragment.minimize()
                    } else if (classId == 9) {
                        val videoFragment: VideoFragment? = fragment
                        // Unlike action 2, this also re-enables the player view after starting.
                        videoFragment!!.exoPlayer.setPlayWhenReady(videoFragment.playWhenReady)
                        videoFragment.exoPlayer.prepare()
                        videoFragment.exoPlayer.play()
                        videoFragment.exoPlayerView.isEnabled = true
                    } else if (classId == 10) {
                        val videoFragment: VideoFragment? = fragment
                        videoFragment!!.playMediaPlayer()
                        // The VideoView is enabled only after playMediaPlayer() has been called.
                        videoFragment.videoView.isEnabled = true
                    } else if (classId == 11) {
                        val videoFragment: VideoFragment = fragment!!
                        videoFragment.showToast(
                            videoFragment.videoFragmentView.context, videoFragment.resources.getString(
                                R.string.player_VideoFragment_CatchupRecording_deleteError
                            )
                        )
                    } else if (classId == 12) {
                        fragment!!.minimize()
                    } else if (classId == 13) {
                        throw NullPointerException()
                    } else if (classId == 14) {
                        fragment!!.keyMenuPressed()
                    } else if (classId == 15) {
                        val videoFragment: VideoFragment? = fragment
                        // Both overlays are refreshed so whichever one is visible shows the
                        // updated recording state; the controller then uses the configured
                        // timeout.
                        videoFragment!!.controllerUM.updateContent()
                        videoFragment.controllerExo.updateContent()
                        videoFragment.showController(
                            ClientConfigSettings.getInstance().controllerTimeoutMillisec
                        )
                        videoFragment.showToast(
                            videoFragment.videoFragmentView.context,
                            videoFragment.resources
                                .getString(R.string.player_VideoFragment_CatchupRecording_deleteSuccess)
                        )
                    } else if (classId == 16) {
                        val videoFragment: VideoFragment? = fragment
                        videoFragment!!.maximize(false)
                    } else if (classId == 17) {
                        val videoFragment: VideoFragment? = fragment
                        // Home-key handling: minimize when in the foreground; otherwise maximize
                        // if configured, or else report minimizing as finished.
                        if (videoFragment!!.isInForeground) {
                            videoFragment.minimize()
                        } else {
                            if (ClientConfigSettings.getInstance().maximizeWithHomeKey) {
                                videoFragment.maximize(false)
                            } else if (videoFragment.currentVideo != null) {
                                NotificationCenter.fire(NotificationType.VideoMinimizedFinished,
                                    videoFragment,
                                    NavigateToWindowData(
                                        8,
                                        videoFragment.currentVideo.uniqueId
                                    ))
                            } else {
                                NotificationCenter.fire(NotificationType.VideoMinimizedFinished,
                                    videoFragment,
                                    NavigateToWindowData(8, -1L))
                            }
                        }
                    } else if (classId == 18) {
                        val videoFragment: VideoFragment? = fragment
                        val exoPlayer = videoFragment!!.exoPlayer
                        if (exoPlayer != null) {
                            // With decoderReuse the player is not stopped; its items are cleared
                            // either way before the continue-playback prompt.
                            if (!videoFragment.decoderReuse) {
                                exoPlayer.stop()
                            }
                            videoFragment.exoPlayer.clearMediaItems()
                        }
                        videoFragment.showContinuePlaybackAfterInactivity()
                    } else {
                        val videoFragment: VideoFragment? = fragment
                        Log.i("VideoFragment", "stop")
                        // Fallback for unlisted classIds: clears the VideoView and resets isPaused
                        // before the continue-playback prompt.
                        videoFragment!!.clearVideoView()
                        videoFragment.isPaused = false
                        videoFragment.showContinuePlaybackAfterInactivity()
                    }
                } else {
                    // entering picture-in-picture: hide the controller and block gestures
                    val videoFragment: VideoFragment = fragment!!
                    val exoPlayerView = videoFragment.exoPlayerView
                    if (exoPlayerView != null && exoPlayerView.isControllerFullyVisible) {
                        videoFragment.exoPlayerView.hideController()
                    }
                    val ignoreGestureViewTop = videoFragment.ignoreGestureViewTop
                    // The four ignore-gesture views are only touched when the top one exists; the
                    // other three are then used without a null check.
                    if (ignoreGestureViewTop != null) {
                        ignoreGestureViewTop.visibility = View.VISIBLE
                        videoFragment.ignoreGestureViewBottom.visibility = View.VISIBLE
                        videoFragment.ignoreGestureViewStart.visibility = View.VISIBLE
                        videoFragment.ignoreGestureViewEnd.visibility = View.VISIBLE
                    }
                    // Fired after the controller and gesture blockers are updated.
                    NotificationCenter.fire(NotificationType.VideoEnteredPIPMode, videoFragment, null)
                }
            } else {
                val videoFragment: VideoFragment? = fragment
                // VideoView counterpart of the ExoPlayer start in action 2.
                videoFragment!!.videoView.start()
            }
        } else {
            val videoFragment: VideoFragment? = fragment
            // Restores the stored playWhenReady before prepare(), then starts playback.
            videoFragment!!.exoPlayer.setPlayWhenReady(videoFragment.playWhenReady)
            videoFragment.exoPlayer.prepare()
            videoFragment.exoPlayer.play()
        }
    }

	constructor(fragment: VideoFragment?, data: FunctionKeyPressedData?) {
		classId = 13
		this.fragment = fragment
	}

	constructor(fragment: VideoFragment?, classId: Int) {
		this.classId = classId
		this.fragment = fragment
	}
}
