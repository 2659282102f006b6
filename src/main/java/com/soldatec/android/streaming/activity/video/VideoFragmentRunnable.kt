package com.soldatec.android.streaming.activity.video

import android.util.Log
import android.view.View
import com.bromteck.lotos.plus.android.streaming.R
import com.google.android.exoplayer2.Player
import com.soldatec.android.streaming.Utils
import com.soldatec.android.streaming.activity.MainActivity
import com.soldatec.android.streaming.data.Service
import com.soldatec.android.streaming.dialog.AutoStopDialog
import com.soldatec.android.streaming.settings.ClientConfigSettings
import java.util.Collections

/**
 * Each classId selects one action on the fragment. Any id not matched below only hides
 * controllerUM.
 */
class VideoFragmentRunnable(private val fragment: VideoFragment, private val classId: Int) :
    Runnable {
    override fun run() {
        when (classId) {
            0 -> {
                fragment.showLoading(false)
                val userText = Utils.getUserText(
                    fragment.videoFragmentView.context,
                    R.string.videoFragment_toast_noInternetUser,
                    R.string.videoFragment_toast_noInternet
                )
                fragment.showToast(fragment.videoFragmentView.context, userText)
            }
            1 -> {
                Log.i("VideoFragment", "ExoPlayer TEST: called onStopPlayback")

                // Ending the Cast session with true also stops media on the receiver, so playback
                // does not continue remotely after a local stop.
                if (fragment.mCastContext != null) {
                    val castSession = fragment.mCastSession
                    if (castSession != null && castSession.isConnected) {
                        fragment.mCastContext!!.sessionManager.endCurrentSession(true)
                    }
                }

                // Empties the ExoPlayer playlist. Because of this, case 8 sees windowCount == 0
                // and rebuilds the media source on the next start.
                fragment.exoPlayer?.clearMediaItems()

                fragment.onPlayerStop()
                fragment.blackWindow.visibility = View.VISIBLE
                fragment.hidePlayerMessages()
                fragment.tvNoVideo.visibility = View.INVISIBLE
                fragment.currentVideo = null
                // Both controllers are cleared whichever player is active, so neither keeps
                // showing the old video.
                fragment.controllerUM.setCurrentVideo(null, fragment.usingExoPlayer)
                fragment.controllerExo.setCurrentVideo(null, fragment.usingExoPlayer)
            }
            2 -> {
                Log.i("VideoFragment", "called onLoggedOut 2")
                // end a running cast session
                if (fragment.mCastContext != null) {
                    val castSession = fragment.mCastSession
                    if (castSession != null && castSession.isConnected) {
                        fragment.mCastContext!!.sessionManager.endCurrentSession(true)
                    }
                }

                // DVB-C services are fully stopped. Other videos are only suspended. The check
                // must run before currentVideo is cleared below.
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
                // Play/pause toggle. Buffering with playWhenReady set counts as playing, so a
                // press while loading pauses instead of restarting.
                if (fragment.usingExoPlayer && fragment.exoPlayer != null) {
                    if (fragment.exoPlayer!!.isPlaying) {
                        fragment.exoPlayer!!.pause()
                    } else if (fragment.exoPlayer!!.playbackState == Player.STATE_BUFFERING && fragment.exoPlayer!!.playWhenReady) {
                        fragment.exoPlayer!!.pause()
                    } else {
                        // The fragment's flag is set too, because case 8 copies
                        // fragment.playWhenReady into the player after prepare.
                        fragment.playWhenReady = true
                        fragment.exoPlayer!!.playWhenReady = true
                        fragment.exoPlayer!!.play()
                    }
                }
            }
            4 -> fragment.maximize(false)
            5 -> {
                fragment.tvFirstEncrypted.visibility = View.INVISIBLE
                fragment.tvEncrypted.visibility = View.INVISIBLE
                fragment.tvNoSignal.visibility = View.INVISIBLE
                fragment.tvPlayerStop.visibility = View.INVISIBLE
            }
            6 -> fragment.pausePlayback()
            7 -> fragment.maximize(false)
            8 -> {
                // Requires exoPlayer to be non-null. A window count of 0 means no media is set
                // yet.
                Log.i("VideoFragment", "exoPlayer.getMediaItemCount(): " + fragment.exoPlayer!!.currentTimeline.windowCount)
                fragment.exoPlayer!!.playbackState

                if(fragment.exoPlayer!!.currentTimeline.windowCount == 0) {
                    // currentVideo must be non-null here. resetPosition=false keeps any position
                    // already chosen.
                    val m2uSource = fragment.buildMediaSource(fragment.currentVideo!!.url)
                    fragment.mediaSource = m2uSource
                    fragment.exoPlayer!!.setMediaSources(Collections.singletonList(m2uSource), false)
                }
                // Seek once to a preset start position, then reset it
                if (fragment.startFromPosition > 0) {
                    fragment.exoPlayer!!.seekToCurrentItem(5, fragment.startFromPosition)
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
            11 -> {
                // The dialog is offered only while either player is actually playing. The isAdded
                // check avoids showing it through the manager of a detached fragment.
                if (fragment.videoView.isPlaying || fragment.isExoplayerPlaying) {
                    val dialog = AutoStopDialog()
                    dialog.setTargetFragment(35, fragment)
                    if (fragment.isAdded) {
                        dialog.show(fragment.parentFragmentManager, "AutoStopDialog")
                    }
                }
            }
            12 -> {
                // The view is removed and the field nulled together, so
                // VideoFragmentFingerprintRunnable does not try to remove it a second time.
                fragment.videoViewContainer!!.removeView(fragment.tvFingerprintView)
                fragment.tvFingerprintView = null
            }
            13 -> fragment.channelUp()
            14 -> {
                fragment.controllerUM.updateContent()
                fragment.controllerExo.updateContent()
                // Both controllers are refreshed, then shown for the configured timeout in
                // milliseconds.
                fragment.showController(ClientConfigSettings.getInstance().controllerTimeoutMillisec.toLong())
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
            17 -> {
                // DVB-C services get the timeshift flag at most once. For example, "ch1" becomes
                // "ch1?timeshift=1", and a URL that already has it is left as is.
                if (fragment.currentVideo is Service && (fragment.currentVideo as Service).isDvbcService) {
                    var url = (if (fragment.currentVideo != null) fragment.currentVideo!!.url else "")
                    url = if (!url.contains("?timeshift=1") && fragment.timeshiftEnabled) {
                        "$url?timeshift=1"
                    } else {
                        url
                    }
                    fragment.videoView.setVideoPath(url)
                }
                if (!fragment.usingExoPlayer) {
                    if (fragment.currentVideo != null) {
                        Log.i("VideoFragment", "VideoView TEST2: called videoView.start()")
                        fragment.videoView.start()
                    }
                }

                // Focus goes to whichever player view is active, and only while the fragment is in
                // the foreground.
                if (fragment.isInForeground) {
                    if (fragment.usingExoPlayer) {
                        MainActivity.tryToFocusView(fragment.exoPlayerView)
                    } else {
                        MainActivity.tryToFocusView(fragment.videoView)
                    }
                }

                // After a start the state counts as live and unpaused. lastSwitchTimestamp records
                // when the switch happened.
                fragment.isPaused = false
                fragment.isLive = true
                fragment.lastSwitchTimestamp = System.currentTimeMillis()
            }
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
            21 -> {
                fragment.tvPlayerStop.visibility = View.INVISIBLE
                fragment.tvNoSignal.visibility = View.INVISIBLE
                // Only one encrypted message is shown: the first-video variant or the regular one.
                // The stop and no-signal texts are hidden first so they don't overlap it.
                if (fragment.isFirstPlayedVideo) {
                    fragment.tvFirstEncrypted.visibility = View.VISIBLE
                } else {
                    fragment.tvEncrypted.visibility = View.VISIBLE
                }
            }
            22 -> fragment.blackWindow.visibility = View.GONE
            23 -> fragment.showToast(
                fragment.videoFragmentView.context,
                fragment.resources.getString(R.string.player_VideoFragment_CatchupRecording_startError)
            )
            28 -> fragment.showLoading(false)
            // Cases 24 and 26 pause and then disable the ExoPlayer view or the VideoView
            // respectively.
            24 -> {
                fragment.pausePlayback()
                fragment.exoPlayerView.isEnabled = false
            }
            25 -> {
                fragment.clearVideoView()
                // The view is cleared before the PIN check so no picture stays visible while the
                // PIN is pending.
                fragment.checkParentalRatingPIN(fragment.pinCheckContextVideo, fragment.pinCheckContextUrl)
            }
            26 -> {
                fragment.pausePlayback()
                fragment.videoView.isEnabled = false
            }
            27 -> fragment.play(fragment.currentVideo!!, fragment.currentVideoUrl, true)
            else -> fragment.controllerUM.hide()
        }
    }
}
