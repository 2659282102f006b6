/*
 * Turns fixed integer ids into actions on VideoFragment that can be run later as plain Runnables.
 * VideoFragmentRunnable covers playback start and stop on both the ExoPlayer and VideoView paths,
 * plus status labels, toasts and record buttons. VideoFragmentTaskRunnable covers dialogs,
 * picture-in-picture, home-key handling, resuming and stopping after inactivity. Both write the
 * fragment's shared state directly, so some ids work as pairs: a pausing id disables a view that a
 * matching resume id enables again, and clearing media items makes id 8 rebuild the source.
 */
package com.soldatec.android.streaming.activity.video

import android.app.AlertDialog
import android.util.Log
import android.view.View
import com.bromteck.lotos.plus.android.streaming.R
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.MediaSource
import com.soldatec.android.streaming.Utils
import com.soldatec.android.streaming.activity.MainActivity
import com.soldatec.android.streaming.data.Service
import com.soldatec.android.streaming.dialog.AutoStopDialog
import com.soldatec.android.streaming.notifications.NotificationCenter
import com.soldatec.android.streaming.notifications.NotificationType
import com.soldatec.android.streaming.notifications.datatypes.FunctionKeyPressedData
import com.soldatec.android.streaming.notifications.datatypes.NavigateToWindowData
import com.soldatec.android.streaming.settings.ClientConfigSettings
import java.util.Collections

/**
 * Each instance performs one action fixed by classId. Any id without a branch of its own hides
 * controllerUM.
 */
class VideoFragmentRunnable(private val fragment: VideoFragment, private val classId: Int) :
    Runnable {
    override fun run() {
        when (classId) {
            // The spinner is hidden before the toast, and Utils.getUserText chooses between the
            // two string resources for its text.
            0 -> {
                fragment.showLoading(false)
                val userText = Utils.getUserText(
                    fragment.videoFragmentView.context,
                    R.string.videoFragment_toast_noInternetUser,
                    R.string.videoFragment_toast_noInternet
                )
                fragment.showToast(fragment.videoFragmentView.context, userText)
            }
            // A connected cast session is ended first with stopCasting true. The media items are
            // then cleared and the black cover shown. currentVideo is reset before both
            // controllers are told there is no video, so neither keeps showing the stopped one.
            1 -> {
                Log.i("VideoFragment", "ExoPlayer TEST: called onStopPlayback")

                if (fragment.mCastContext != null) {
                    val castSession = fragment.mCastSession
                    if (castSession != null && castSession.isConnected) {
                        fragment.mCastContext!!.sessionManager.endCurrentSession(true)
                    }
                }

                fragment.exoPlayer?.clearMediaItems()

                fragment.onPlayerStop()
                fragment.blackWindow.visibility = View.VISIBLE
                fragment.hidePlayerMessages()
                fragment.tvNoVideo.visibility = View.INVISIBLE
                fragment.currentVideo = null
                fragment.controllerUM.setCurrentVideo(null, fragment.usingExoPlayer)
                fragment.controllerExo.setCurrentVideo(null, fragment.usingExoPlayer)
            }
            // On the VideoView path, DVB-C services get stopPlayback while other sources are only
            // suspended. The URI is then cleared and the radio background set.
            2 -> {
                Log.i("VideoFragment", "called onLoggedOut 2")
                // end a running cast session
                if (fragment.mCastContext != null) {
                    val castSession = fragment.mCastSession
                    if (castSession != null && castSession.isConnected) {
                        fragment.mCastContext!!.sessionManager.endCurrentSession(true)
                    }
                }

                if (fragment.currentVideo != null && fragment.currentVideo!!.isDvbcService) {
                    fragment.videoView.stopPlayback()
                } else {
                    fragment.videoView.suspend()
                }
                fragment.videoView.setVideoURI(null)
                fragment.videoView.setBackgroundResource(R.drawable.radio_background)
                fragment.hidePlayerMessages()
                fragment.tvNoVideo.visibility = View.INVISIBLE
                fragment.currentVideo = null
                fragment.controllerUM.setCurrentVideo(null, fragment.usingExoPlayer)
                fragment.controllerExo.setCurrentVideo(null, fragment.usingExoPlayer)
            }
            3 -> {
                // The player pauses when it is playing, or when it is buffering with playWhenReady
                // set; otherwise it plays. The fragment's playWhenReady is also set because id 8
                // and task ids 2 and 9 copy it back into the player.
                if (fragment.usingExoPlayer && fragment.exoPlayer != null) {
                    if (fragment.exoPlayer!!.isPlaying) {
                        fragment.exoPlayer!!.pause()
                    } else if (fragment.exoPlayer!!.playbackState == Player.STATE_BUFFERING && fragment.exoPlayer!!.playWhenReady) {
                        fragment.exoPlayer!!.pause()
                    } else {
                        fragment.playWhenReady = true
                        fragment.exoPlayer!!.playWhenReady = true
                        fragment.exoPlayer!!.play()
                    }
                }
            }
            4 -> fragment.maximize(false)
            // Hides every status label, including both encrypted labels that id 21 can show.
            5 -> {
                fragment.tvFirstEncrypted.visibility = View.INVISIBLE
                fragment.tvEncrypted.visibility = View.INVISIBLE
                fragment.tvNoSignal.visibility = View.INVISIBLE
                fragment.tvPlayerStop.visibility = View.INVISIBLE
            }
            6 -> fragment.pausePlayback()
            7 -> fragment.maximize(false)
            // The source is rebuilt from currentVideo's url only when the timeline has no windows.
            // That is the state after clearMediaItems in id 1 or in task ids 7 and 18.
            // setMediaSources with resetPosition false keeps the current position, and a null
            // currentVideo with an empty timeline throws.
            8 -> {
                Log.i("VideoFragment", "exoPlayer.getMediaItemCount(): " + fragment.exoPlayer!!.currentTimeline.windowCount)
                fragment.exoPlayer!!.playbackState

                if(fragment.exoPlayer!!.currentTimeline.windowCount == 0) {
                    val m2uSource = fragment.buildMediaSource(fragment.currentVideo!!.url)
                    fragment.mediaSource = m2uSource
                    fragment.exoPlayer!!.setMediaSources(Collections.singletonList<MediaSource>(m2uSource), false)
                }
                // Seek once to a preset start position, then reset it
                if (fragment.startFromPosition > 0) {
                    // Only positive values cause a seek, so -1 and 0 both leave the position
                    // unchanged.
                    fragment.exoPlayer!!.seekTo(fragment.startFromPosition)
                    fragment.startFromPosition = -1
                }
                fragment.exoPlayer!!.prepare()
                fragment.exoPlayer!!.playWhenReady = fragment.playWhenReady // Start playback as soon as the player is ready
                fragment.exoPlayer!!.play()
            }
            9 -> fragment.videoView.start()
            10 -> {
                val transU = Utils.getUserText(
                    fragment.videoFragmentView.context,
                    R.string.player_VideoFragment_Recording_cantChangeChanelUser,
                    R.string.player_VideoFragment_Recording_cantChangeChanel
                )

                fragment.showToast(fragment.videoFragmentView.context, transU)
            }
            // The auto-stop dialog is offered only while either player is playing, and 35 is its
            // request code for the target fragment. Showing is skipped for a fragment that is not
            // added, because parentFragmentManager throws for a detached fragment.
            11 -> {
                if (fragment.videoView.isPlaying || fragment.isExoplayerPlaying) {
                    val dialog = AutoStopDialog()
                    dialog.setTargetFragment(fragment, 35)
                    if (fragment.isAdded) {
                        dialog.show(fragment.parentFragmentManager, "AutoStopDialog")
                    }
                }
            }
            // Removes the label built by VideoFragmentFingerprintRunnable and drops the reference,
            // so that runnable's next run does not remove it a second time.
            12 -> {
                fragment.videoViewContainer!!.removeView(fragment.tvFingerprintView)
                fragment.tvFingerprintView = null
            }
            13 -> fragment.channelUp()
            // Both controllers are refreshed and the controller is shown for the configured
            // timeout before the start-success toast.
            14 -> {
                fragment.controllerUM.updateContent()
                fragment.controllerExo.updateContent()
                fragment.showController(ClientConfigSettings.getInstance().controllerTimeoutMillisec)
                fragment.showToast(
                    fragment.videoFragmentView.context,
                    fragment.resources.getString(R.string.player_VideoFragment_CatchupRecording_startSuccess)
                )
            }
            15 -> fragment.showToast(
                fragment.videoFragmentView.context,
                fragment.resources.getString(R.string.player_VideoFragment_CatchupRecording_deleteError)
            )
            16 -> fragment.changeChannel()
            // For a DVB-C Service with timeshift enabled, ?timeshift=1 is appended unless the url
            // already contains it. For example, "abc" becomes "abc?timeshift=1", and a url that
            // already contains it stays unchanged.
            17 -> {
                if (fragment.currentVideo is Service && (fragment.currentVideo as Service).isDvbcService) {
                    var url = (if (fragment.currentVideo != null) fragment.currentVideo!!.url else "")
                    url = if (!url.contains("?timeshift=1") && fragment.timeshiftEnabled) {
                        "$url?timeshift=1"
                    } else {
                        url
                    }
                    fragment.videoView.setVideoPath(url)
                }
                // VideoView is started only on the non-ExoPlayer path and only when there is a
                // current video. Focus goes to whichever player view is active, and only while the
                // fragment is in the foreground.
                if (!fragment.usingExoPlayer) {
                    if (fragment.currentVideo != null) {
                        Log.i("VideoFragment", "VideoView TEST2: called videoView.start()")
                        fragment.videoView.start()
                    }
                }

                if (fragment.isInForeground) {
                    if (fragment.usingExoPlayer) {
                        MainActivity.tryToFocusView(fragment.exoPlayerView)
                    } else {
                        MainActivity.tryToFocusView(fragment.videoView)
                    }
                }

                // These flags are set whichever branch ran above, marking playback as live and
                // unpaused from this moment.
                fragment.isPaused = false
                fragment.isLive = true
                fragment.lastSwitchTimestamp = System.currentTimeMillis()
            }
            // Ids 18 and 19 keep both controllers' record buttons in step with the result, while
            // 15, 20 and 23 only show an error toast.
            18 -> {
                fragment.showToast(
                    fragment.videoFragmentView.context,
                    fragment.resources.getString(R.string.player_VideoFragment_CatchupRecording_deleteSuccess)
                )
                fragment.controllerUM.updateRecordButton(false)
                fragment.controllerExo.updateRecordButton(false)
            }
            19 -> {
                fragment.showToast(
                    fragment.videoFragmentView.context,
                    fragment.resources.getString(R.string.player_VideoFragment_CatchupRecording_startSuccess)
                )
                fragment.controllerUM.updateRecordButton(true)
                fragment.controllerExo.updateRecordButton(true)
            }
            20 -> fragment.showToast(
                fragment.videoFragmentView.context,
                fragment.resources.getString(R.string.player_VideoFragment_CatchupRecording_startError)
            )
            // The stop and no-signal labels are hidden first. The first played video gets its own
            // encrypted label.
            21 -> {
                fragment.tvPlayerStop.visibility = View.INVISIBLE
                fragment.tvNoSignal.visibility = View.INVISIBLE
                if (fragment.isFirstPlayedVideo) {
                    fragment.tvFirstEncrypted.visibility = View.VISIBLE
                } else {
                    fragment.tvEncrypted.visibility = View.VISIBLE
                }
            }
            // GONE takes the black cover out of the layout, and id 1 brings it back with VISIBLE.
            22 -> fragment.blackWindow.visibility = View.GONE
            23 -> fragment.showToast(
                fragment.videoFragmentView.context,
                fragment.resources.getString(R.string.player_VideoFragment_CatchupRecording_startError)
            )
            // Branch order does not matter here because each id is matched exactly.
            28 -> fragment.showLoading(false)
            // Ids 24 and 26 pause playback and disable the active player view. Task ids 9 and 10
            // are the matching resumes that enable the view again.
            24 -> {
                fragment.pausePlayback()
                fragment.exoPlayerView?.isEnabled = false
            }
            // The video view is cleared before the parental PIN check runs again with the video
            // and url saved for that check.
            25 -> {
                fragment.clearVideoView()
                fragment.checkParentalRatingPIN(fragment.pinCheckContextVideo, fragment.pinCheckContextUrl)
            }
            26 -> {
                fragment.pausePlayback()
                fragment.videoView.isEnabled = false
            }
            // Replays currentVideo from currentVideoUrl with true as the third argument. A null
            // currentVideo throws.
            27 -> fragment.play(fragment.currentVideo!!, fragment.currentVideoUrl, true)
            else -> fragment.controllerUM.hide()
        }
    }
}

/**
 * Dispatches through a nested if-chain. Ids 0 to 3 are tested first, 4 is handled in the outer
 * else and 5 to 18 in the inner chain. Any other id takes the final VideoView inactivity stop.
 */
class VideoFragmentTaskRunnable : Runnable {
	/**
	 * The field is nullable, but each branch that uses it unwraps it with !!, so it must be set by
	 * the time run executes.
	 */
	val fragment: VideoFragment?
	val classId: Int

    override fun run() {
        // The OK button has no listener, so it only dismisses the dialog. An IllegalStateException
        // from show() is logged instead of propagating.
        if (classId == 0) {
            val videoFragment: VideoFragment? = fragment
            val dialog = AlertDialog.Builder(
                videoFragment!!.videoFragmentView.context, R.style.WrapContentDialog
            ).setMessage(R.string.epgUnableWhileLoadingMessage)
                .setPositiveButton(R.string.ok, null).create()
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
                    // Shows the channel-change label with the fragment's current channelText.
                    if (classId == 5) {
                        val videoFragment: VideoFragment? = fragment
                        videoFragment!!.tvChangeChannel.visibility = View.VISIBLE
                        videoFragment.tvChangeChannel.text = videoFragment.channelText
                    } else if (classId == 6) {
                        throw NullPointerException()
                    } else if (classId == 7) {
                        val videoFragment: VideoFragment? = fragment
                        val exoPlayer = videoFragment!!.exoPlayer
                        if (exoPlayer != null) {
                            exoPlayer.clearMediaItems()
                        }
                        videoFragment.currentVideo = null
                        videoFragment.tvNoVideo.visibility = View.VISIBLE
                        videoFragment.showLoading(false)
                        videoFragment.minimize()
                    } else if (classId == 8) {
                        val videoFragment: VideoFragment? = fragment
                        videoFragment!!.clearVideoView()
                        videoFragment.currentVideo = null
                        videoFragment.tvNoVideo.visibility = View.VISIBLE
                        videoFragment.showLoading(false)
                        videoFragment.minimize()
                    } else if (classId == 9) {
                        // This is the resume for id 24 of VideoFragmentRunnable. The stored
                        // playWhenReady is applied before prepare and play, and the player view is
                        // enabled again.
                        val videoFragment: VideoFragment? = fragment
                        videoFragment!!.exoPlayer!!.setPlayWhenReady(videoFragment.playWhenReady)
                        videoFragment.exoPlayer!!.prepare()
                        videoFragment.exoPlayer!!.play()
                        videoFragment.exoPlayerView!!.isEnabled = true
                        // Playback runs again, so the next play/pause press pauses it.
                        videoFragment.controllerUM.updatePlayerStatus(false)
                        videoFragment.controllerExo.updatePlayerStatus(false)
                        videoFragment.isPaused = false
                    } else if (classId == 10) {
                        // This is the resume for id 26 of VideoFragmentRunnable, on the VideoView
                        // path.
                        val videoFragment: VideoFragment? = fragment
                        videoFragment!!.playMediaPlayer()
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
                        // Same refresh as VideoFragmentRunnable id 14, but ends with the
                        // delete-success toast.
                        val videoFragment: VideoFragment? = fragment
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
                        // A fragment in the foreground minimizes. Otherwise it maximizes when
                        // maximizeWithHomeKey is on. If that is off, it fires
                        // VideoMinimizedFinished with the current video's uniqueId, or -1L when
                        // there is no video.
                        val videoFragment: VideoFragment? = fragment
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
                                        videoFragment.currentVideo!!.uniqueId
                                    ))
                            } else {
                                NotificationCenter.fire(NotificationType.VideoMinimizedFinished,
                                    videoFragment,
                                    NavigateToWindowData(8, -1L))
                            }
                        }
                    } else if (classId == 18) {
                        // stop() is skipped when decoderReuse is set, but the media items are
                        // cleared either way. VideoFragmentRunnable id 8 therefore rebuilds the
                        // source on the next start.
                        val videoFragment: VideoFragment? = fragment
                        val exoPlayer = videoFragment!!.exoPlayer
                        if (exoPlayer != null) {
                            if (!videoFragment.decoderReuse) {
                                exoPlayer.stop()
                            }
                            exoPlayer.clearMediaItems()
                        }
                        videoFragment.showContinuePlaybackAfterInactivity()
                    } else {
                        // This is the VideoView stop after inactivity, also reached by any id not
                        // matched above. isPaused is cleared before the continue-playback prompt.
                        val videoFragment: VideoFragment? = fragment
                        Log.i("VideoFragment", "stop")
                        videoFragment!!.clearVideoView()
                        videoFragment.isPaused = false
                        videoFragment.showContinuePlaybackAfterInactivity()
                    }
                } else {
                    // entering picture-in-picture: hide the controller and block gestures
                    val videoFragment: VideoFragment = fragment!!
                    val exoPlayerView = videoFragment.exoPlayerView
                    // The controller is hidden only when it is fully shown. The four gesture
                    // blockers are shown as a group, keyed on the top one being present.
                    // VideoEnteredPIPMode fires with no payload after the views change.
                    if (exoPlayerView != null && exoPlayerView.isControllerFullyVisible) {
                        exoPlayerView.hideController()
                    }
                    val ignoreGestureViewTop = videoFragment.ignoreGestureViewTop
                    if (ignoreGestureViewTop != null) {
                        ignoreGestureViewTop.visibility = View.VISIBLE
                        videoFragment.ignoreGestureViewBottom.visibility = View.VISIBLE
                        videoFragment.ignoreGestureViewStart.visibility = View.VISIBLE
                        videoFragment.ignoreGestureViewEnd.visibility = View.VISIBLE
                    }
                    NotificationCenter.fire(NotificationType.VideoEnteredPIPMode, videoFragment, null)
                }
            } else {
                // Id 3 restarts VideoView playback.
                val videoFragment: VideoFragment? = fragment
                videoFragment!!.videoView.start()
            }
        } else {
            // Id 2 restarts ExoPlayer with the stored playWhenReady, like id 9 but without
            // enabling the view or updating the controllers.
            val videoFragment: VideoFragment? = fragment
            videoFragment!!.exoPlayer!!.setPlayWhenReady(videoFragment.playWhenReady)
            videoFragment.exoPlayer!!.prepare()
            videoFragment.exoPlayer!!.play()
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
