package com.soldatec.android.streaming.activity.video

import android.app.AlertDialog
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.VideoView
import com.bromteck.lotos.plus.android.streaming.R
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayerImpl
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.source.BaseMediaSource
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.util.Util
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.tasks.zzad
import com.soldatec.android.streaming.activity.MainFragment
import com.soldatec.android.streaming.activity.actions.AbstractFragment
import com.soldatec.android.streaming.activity.ads.AdSkipCounter
import com.soldatec.android.streaming.data.DataStore
import com.soldatec.android.streaming.data.ILiveVideo
import com.soldatec.android.streaming.data.IVideo
import com.soldatec.android.streaming.data.Video
import com.soldatec.android.streaming.dialog.InputPinDialog
import com.soldatec.android.streaming.jobs.ThreadCenter
import com.soldatec.android.streaming.notifications.NotificationType
import com.soldatec.android.streaming.settings.ClientConfigSettings
import java.util.Collections

open class VideoFragment : AbstractFragment(), InputPinDialog.InputPinDialogListener {

    var adSkipCounter: AdSkipCounter? = null
    var appBehaviorWatchThread: Thread? = null
    var controllerExo: ControllerViewHandler? = null
    var controllerUM: ControllerViewHandler? = null

    /**
     * Volatile because the retry handler and runnable read it as well as the UI code.
     */
    @Volatile
    var currentVideo: IVideo? = null
    var exoPlayerView: StyledPlayerView? = null
    var mSessionManagerListener: zzad? = null
    var mediaSource: BaseMediaSource? = null
    var thereIsVodAd = false
    var videoFragmentView: View? = null
    var videoView: VideoView? = null

    /**
     * Every message replays currentVideo, so currentVideo must be non-null when one is delivered.
     */
    val restartOnErrorHandler = HandlerEx { msg ->
        playVideoInt(currentVideo, currentVideo!!.url, false)
        true
    }
    var firstErrorTimestamp: Long = 0
    var mIsStateAlreadySaved = false
    var playWhenReady = true
    var lastSwitchTimestamp: Long = -1
    /**
     * Stays -1 until a parental-rating PIN is accepted, then holds that time in ms.
     */
    var lastParentalRatingPinTimestamp: Long = -1
    var exoPlayer: ExoPlayerImpl? = null

    @Volatile
    var failRetryCounter = 0

    /**
     * The player is rebuilt and the callback updated only while attached. The replay itself runs
     * either way, and it needs a non-null currentVideo.
     */
    val restartOnErrorRunnable = Runnable {
        if (isAdded) {
            createNewExoPlayer(true)
            onPlayingVideo(currentVideo!!)
        }
        playVideoInt(currentVideo, currentVideo!!.url, false)
    }

    @get:JvmName("isInForeground")
    @set:JvmName("setInForeground")
    @Volatile
    var isInForeground = false

    var pinCheckContextType = 0
    var pinCheckContextVideo: IVideo? = null
    var pinCheckContextUrl: String? = null

    // is PIN correct and accepted
    var pinCheckPass = false

    // PIN string that is correct
    var pinEntered: String? = null

    /**
     * -1 means no pending position. Any value above 0 is applied once on the next resume, then
     * reset.
     */
    var startFromPosition: Long = -1

    // 1: local playback, 2: playback on a connected cast session
    var mPlaybackLocation = 1
    var mCastContext: CastContext? = null
    var mCastSession: CastSession? = null

    var isPaused = false
    var isLive = false
    var inPictureInPictureMode = false
    var usingExoPlayer = false

    var callback: MainFragment? = null

    /**
     * appBehaviorWatchThread must have been started before the view is destroyed. The cast session
     * is ended only if it is connected, and passing true also stops casting on the receiver.
     */
    final override fun onDestroyView() {
        appBehaviorWatchThread!!.interrupt()
        appBehaviorWatchThread = null

        NotificationType.removeListenerFromAllTypes(this)
        if (mCastContext != null && mCastSession != null && mCastSession!!.isConnected) {
            mCastContext?.sessionManager?.endCurrentSession(true)
        }
        super.onDestroyView()
    }


    /**
     * The id selects the PIN purpose. 10 is checked asynchronously: it only records the pass,
     * never closes the dialog and never reports a wrong PIN. 9 and 11 replay the pending video. 6
     * and 7 toggle program blocking, and 6 also replays when the context is 11. An unknown id
     * counts as right, so the dialog closes.
     */
    final override fun onEnterInputPinDialog(id: Int, enteredPassword: String) {
        var rightPin: Boolean
        if (id == 10) {
            DataStore.getInst().verifyCableviewParentalPIN({ verified: Boolean ->
                if (verified) {
                    pinCheckPass = true
                    pinEntered = enteredPassword
                }
            }, enteredPassword)
            return
        }
        rightPin = if (id == 9 || id == 11) {
            if (verifyParentalRatingPIN(enteredPassword)) {
                lastParentalRatingPinTimestamp = java.lang.System.currentTimeMillis()
                playVideoInt(pinCheckContextVideo, pinCheckContextUrl, false)
                true
            } else {
                false
            }
        } else if (id == 6) {
            if (verifyParentalRatingPIN(enteredPassword)) {
                toggleBlockProgram()
                if (pinCheckContextType == 11) playVideoInt(pinCheckContextVideo, pinCheckContextUrl, false)
                true
            } else {
                false
            }
        } else if (id == 7) {
            if (verifyParentalRatingPIN(enteredPassword)) {
                toggleBlockProgram()
                true
            } else {
                false
            }
        } else {
            Log.e("VideoFragment", "Wrong PinCheckType, hiding pin")
            true
        }
        // The dialog is looked up only while attached, because parentFragmentManager throws when
        // the fragment is not added.
        if (rightPin) {
            if (isAdded) {
                val inputPinDialog = parentFragmentManager.findFragmentByTag("InputPinDialog") as InputPinDialog?
                if (inputPinDialog != null) {
                    inputPinDialog.closeDialog()
                }
            }
            pinCheckPass = true
            pinEntered = enteredPassword
        } else {
            if (isAdded) {
                val inputPinDialog = parentFragmentManager.findFragmentByTag("InputPinDialog") as InputPinDialog?
                inputPinDialog?.onWrongPassword()
            }
        }
    }

    fun onKeyEvent(event: KeyEvent, requireForeground: Boolean, hide_dialog: Boolean): Boolean {
        if (!event.hasNoModifiers()) {
            return false
        }
        if (event.action != KeyEvent.ACTION_DOWN) {
            // every non-down action is consumed, except for BACK
            return event.keyCode != KeyEvent.KEYCODE_BACK
        }
        if (requireForeground && !isInForeground) {
            return false
        }
        // While a VOD ad is up, every key stops here. Before adSkipCounter finishes, keys go
        // unhandled. Afterwards any key skips to the next window. adSkipCounter must be non-null
        // whenever thereIsVodAd is true.
        if (thereIsVodAd) {
            if (adSkipCounter!!.finished) {
                val exoPlayer = this.exoPlayer
                // skip an ad, if they're allowed to skip ads (adSkipCounter has finished)
                if (exoPlayer != null) {
                    val timeline = exoPlayer.currentTimeline
                    val nextWindowIndex: Int = if (timeline.isEmpty) {
                        C.INDEX_UNSET
                    } else {
                        val currentWindowIndex = exoPlayer.currentMediaItemIndex
                        exoPlayer.verifyApplicationThread()
                        val repeatMode = exoPlayer.repeatMode
                        // REPEAT_MODE_ONE counts as OFF for navigation, so a skip leaves the ad
                        // instead of repeating it.
                        val navigationRepeatMode = if (repeatMode == Player.REPEAT_MODE_ONE) Player.REPEAT_MODE_OFF else repeatMode
                        exoPlayer.verifyApplicationThread()
                        timeline.getNextWindowIndex(currentWindowIndex, navigationRepeatMode, exoPlayer.shuffleModeEnabled)
                    }
                    if (nextWindowIndex != C.INDEX_UNSET) {
                        // If the next window is the current one, for example repeat-all with a
                        // single item, the current item is re-sought instead of a different index.
                        if (nextWindowIndex == exoPlayer.currentMediaItemIndex) {
                            exoPlayer.seekTo(C.TIME_UNSET, exoPlayer.currentMediaItemIndex, true)
                        } else {
                            exoPlayer.seekTo(C.TIME_UNSET, nextWindowIndex, false)
                        }
                    }
                }
                return true
            } else {
                return false
            }
        }

        // With hide_dialog set, a key is left unhandled while the controller overlay is fully
        // visible and no PIN dialog is showing. The controller then gets it.
        if (hide_dialog) {
            val exoPlayerView = this.exoPlayerView
            if (exoPlayerView != null && exoPlayerView.isControllerFullyVisible
                    && (!isAdded || parentFragmentManager.findFragmentByTag("InputPinDialog") == null)) {
                return false
            }
        }

        // remoteControl selects the key map. Maps 2 and 10 are identical. Any value not listed
        // falls through to rcuHandler_default, as do keys missing from a map. Plain numbers are
        // matched as raw key codes.
        if (ClientConfigSettings.getInstance().remoteControl == 2) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_NOTIFICATION, KeyEvent.KEYCODE_F2 -> {
                    keyMinimizeMaximizePressed()
                    return true
                }
                KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                    // In this map MEDIA_PLAY_PAUSE stops playback, while MEDIA_PLAY toggles play
                    // and pause.
                    keyStopPressed()
                    return true
                }
                KeyEvent.KEYCODE_MEDIA_PLAY -> {
                    keyPlayPausePressed()
                    return true
                }
                301 -> {
                    keyFavoritePressed()
                    return true
                }
                KeyEvent.KEYCODE_F1 -> return keyRecordPressed()
                KeyEvent.KEYCODE_F4 -> {
                    goToPreviousChannel()
                    return true
                }
                KeyEvent.KEYCODE_F5 -> return keySubtitlePressed()
                KeyEvent.KEYCODE_F6 -> {
                    keyAudioPressed()
                    return true
                }
                KeyEvent.KEYCODE_F7 -> return keyClosedCaptionPressed()
                // Returning false passes the key on unhandled. F3, DVR, PROG_YELLOW and code 2037
                // do the same in their maps.
                KeyEvent.KEYCODE_F8 -> return false
                KeyEvent.KEYCODE_F9 -> return keyEpgPressed(true)
                else -> return rcuHandler_default(event)
            }
        } else if (ClientConfigSettings.getInstance().remoteControl == 1) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_F6 -> {
                    goToPreviousChannel()
                    return true
                }
                301 -> {
                    keyFavoritePressed()
                    return true
                }
                KeyEvent.KEYCODE_F1 -> return keySubtitlePressed()
                KeyEvent.KEYCODE_F2 -> {
                    keyAudioPressed()
                    return true
                }
                KeyEvent.KEYCODE_F3 -> return false
                KeyEvent.KEYCODE_F4 -> return keyClosedCaptionPressed()
                else -> return rcuHandler_default(event)
            }
        } else if (ClientConfigSettings.getInstance().remoteControl == 4) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                    keyPlayPausePressed()
                    return true
                }
                KeyEvent.KEYCODE_MEDIA_STOP -> {
                    keyStopPressed()
                    return true
                }
                KeyEvent.KEYCODE_MEDIA_RECORD -> return keyRecordPressed()
                KeyEvent.KEYCODE_DVR -> return false
                1001 -> {
                    keyTvRadioPressed()
                    return true
                }
                1002 -> {
                    goToPreviousChannel()
                    return true
                }
                1003 -> {
                    keyFavoritePressed()
                    return true
                }
                1004 -> return keySubtitlePressed()
                1005 -> return keyClosedCaptionPressed()
                1006 -> {
                    keyAudioPressed()
                    return true
                }
                1007 -> {
                    keyMinimizeMaximizePressed()
                    return true
                }
                else -> return rcuHandler_default(event)
            }
        } else if (ClientConfigSettings.getInstance().remoteControl == 9) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_MEDIA_STOP -> {
                    keyStopPressed()
                    return true
                }
                KeyEvent.KEYCODE_MEDIA_PLAY -> {
                    keyPlayPausePressed()
                    return true
                }
                KeyEvent.KEYCODE_F7 -> return keyClosedCaptionPressed()
                KeyEvent.KEYCODE_PROG_RED -> {
                    keyAudioPressed()
                    return true
                }
                KeyEvent.KEYCODE_PROG_BLUE -> return keySubtitlePressed()
                2028 -> {
                    keyFavoritePressed()
                    return true
                }
                2032 -> {
                    goToPreviousChannel()
                    return true
                }
                2037 -> return false
                2022 -> return keyRecordPressed()
                2023 -> return keyMenuPressed()
                else -> return rcuHandler_default(event)
            }
        } else if (ClientConfigSettings.getInstance().remoteControl == 10) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_NOTIFICATION, KeyEvent.KEYCODE_F2 -> {
                    keyMinimizeMaximizePressed()
                    return true
                }
                KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                    keyStopPressed()
                    return true
                }
                KeyEvent.KEYCODE_MEDIA_PLAY -> {
                    keyPlayPausePressed()
                    return true
                }
                KeyEvent.KEYCODE_F1 -> return keyRecordPressed()
                KeyEvent.KEYCODE_F4 -> {
                    goToPreviousChannel()
                    return true
                }
                KeyEvent.KEYCODE_F5 -> return keySubtitlePressed()
                KeyEvent.KEYCODE_F6 -> {
                    keyAudioPressed()
                    return true
                }
                KeyEvent.KEYCODE_F7 -> return keyClosedCaptionPressed()
                KeyEvent.KEYCODE_F8 -> return false
                KeyEvent.KEYCODE_F9 -> return keyEpgPressed(true)
                else -> return rcuHandler_default(event)
            }
        } else if (ClientConfigSettings.getInstance().remoteControl == 8) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_MENU -> return keyMenuPressed()
                KeyEvent.KEYCODE_PROG_YELLOW -> return false
                else -> return rcuHandler_default(event)
            }
        }
        // if unknown remote control
        return rcuHandler_default(event)
    }

    /**
     * Keys typed into the PIN dialog go through the normal map, with foreground required and
     * hide_dialog set.
     */
    final override fun onKeyPressedInputPinDialog(event: KeyEvent): Boolean {
        val isAccepted = onKeyEvent(event, true, true)
        return isAccepted
    }

    /**
     * On API 24 and above the player is kept during pause, because multi-window can leave a paused
     * activity visible.
     */
    final override fun onPause() {
        super.onPause()
        // Cleared again in onResume.
        mIsStateAlreadySaved = true
        if (Util.SDK_INT < 24) {
            releasePlayer()
        }
    }

    /**
     * Entering picture-in-picture hides both controllers. Leaving it restores the full layout only
     * when the fragment is in the foreground.
     */
    final override fun onPictureInPictureModeChanged(
            isInPictureInPictureMode: Boolean) {
        inPictureInPictureMode = isInPictureInPictureMode
        if (isInPictureInPictureMode) {
            adjustLayoutMinimized()

            controllerUM!!.hide()
            controllerExo!!.hide()
            if (usingExoPlayer) {
                ThreadCenter.runOnUiThread({ exoPlayerView!!.hideController() }, "hide exo controller on UiThread")
            }
        } else {
            if (isInForeground) {
                adjustLayoutMaximized()
            } else {
                adjustLayoutMinimized()
            }
        }
    }

    /**
     * Both eventTime and the exception non-null means an ExoPlayer error. Otherwise what/extra are
     * VideoView codes: that path also hides the spinner and stops the VideoView, so videoView must
     * be set.
     */
    @Synchronized
    fun onPlayerError(eventTime: AnalyticsListener.EventTime?, playbackException: PlaybackException?, what: Int, extra: Int) {
        val errMsg: String
        if (eventTime != null && playbackException != null) {
            errMsg = playbackException.message + " " + playbackException.errorCodeName + " (" + playbackException.errorCode + ")"
            Log.e("VideoFragment", "Got error from exoplayer: $errMsg")
        } else {
            Log.i("VideoFragment", "onPlayerError, what: $what")
            errMsg = when (what) {
                100 -> getString(R.string.videoFragment_toast_serverNotAvailable)
                200 -> getString(R.string.videoFragment_toast_notValidForProgressivePlayback)
                706 -> "HTTP resp: $extra"
                else -> String.format(getString(R.string.videoFragment_toast_errorUnkown), what, extra)
            }

            // hide spinner overlay, when error happened
            Log.i("VideoFragment", "Error happened: Hiding loading")
            showLoading(false)
            isPaused = false
            isLive = true

            videoView!!.stopPlayback()
        }
        val delay: Int
        // The window is 300000 ms, measured from firstErrorTimestamp. That timestamp is set only
        // in case 1, so the window starts at the second failure step, not at every error.
        if (java.lang.System.currentTimeMillis() > firstErrorTimestamp + 5 * 60 * 1000) { // if last error was longer than 5 min ago
            failRetryCounter = 0
        }

        // the retry delay (ms) grows with the number of failed attempts
        when (failRetryCounter) {
            0, 9 -> {
                Log.w("VideoFragment", "DRM: Checking/renewing session by calling verifyLoginCredentials")
                ThreadCenter.queueJob { DataStore.getInst().verifyLoginCredentials() }
                return
            }

            1 -> {
                firstErrorTimestamp = java.lang.System.currentTimeMillis()
                delay = 50
            }

            2 -> delay = 200

            3 -> delay = 500

            // For example, counter 5 retries after 3000 ms, and counter 14 retries after 10000 ms.
            4, 5, 6, 7, 8 -> delay = 3000

            10, 11, 12, 13 -> delay = 5000

            14, 15, 16 -> delay = 10000

            17, 18, 19 -> delay = 60000

            // At counter 20 a dialog replaces the automatic retry. With retry-indefinitely on, the
            // counter is set back to 8 and the delay is 60000 ms.
            20 -> {
                // display Dialog to the user, with retry button
                if (!ClientConfigSettings.getInstance().playerRetryIndefinetely) {
                    val errBldr = AlertDialog.Builder(videoView!!.context, R.style.WrapContentDialog)
                            .setTitle(R.string.videoFragment_playerError_title)
                            .setNegativeButton(R.string.videoFragment_playerError_retryButton) { _, _ ->
                                failRetryCounter = 0
                                playVideoInt(currentVideo, currentVideo!!.url, false)
                            }
                            .setPositiveButton(R.string.videoFragment_playerError_closeDialog, null)
                    errBldr.setMessage(errMsg)

                    val customerSuppErrDialog = errBldr.create()
                    customerSuppErrDialog.show()

                    return
                }
                failRetryCounter = 8
                delay = 60000
            }

            else -> {
                // Any count outside the table is handled like the indefinite-retry case: back to
                // 8, 60000 ms.
                failRetryCounter = 8
                delay = 60000
            }
        }

        // live item: try again after the delay
        if (currentVideo is ILiveVideo) {
            // The restart is posted under id 1, which hasMessages(1) checks. While one is pending,
            // a later error does not change its delay. Otherwise a stray queued runnable is
            // removed first, so only one restart is ever queued.
            if (!restartOnErrorHandler.hasMessages(1)) {
                restartOnErrorHandler.removeCallbacks(restartOnErrorRunnable)
                restartOnErrorHandler.postDelayedWithId(restartOnErrorRunnable, 1,
                        delay.toLong())
            }
        }
    }

    /**
     * controllerUM and controllerExo must be set. Only the pending time-bar updates are removed.
     */
    fun onPlayerStop() {
        // close preview and details
        val callback = this.callback
        if (callback != null) {
            ThreadCenter.runOnUiThread({ callback.setBackgroundThumbnailEnabled(false) }, "closing preview details")
        }

        // stop updating the time bars
        val timeBarControllerViewHandler = controllerUM!!.timeBarControllerViewHandler
        if (timeBarControllerViewHandler != null) {
            timeBarControllerViewHandler.handler.removeCallbacks(timeBarControllerViewHandler.runnable)
        }
        val exoTimeBarControllerViewHandler = controllerExo!!.timeBarControllerViewHandler
        if (exoTimeBarControllerViewHandler != null) {
            exoTimeBarControllerViewHandler.handler.removeCallbacks(exoTimeBarControllerViewHandler.runnable)
        }
    }

    fun onPlayingVideo(video: IVideo) {
        val callback = this.callback
        if (callback != null) {
            callback.currentVideo = video
            // Only Video instances count as VOD for the preview thumbnail.
            val isVod = video is Video

            val videoInfo = video.name
            callback.updateEventInformation()
            ThreadCenter.runOnUiThread(
                    { callback.setBackgroundThumbnailEnabled(isVod, videoInfo) }, "setting preview details")
        }
    }

    final override fun onResume() {
        super.onResume()
        mIsStateAlreadySaved = false

        // Any PIN dialog left over from before the pause is removed.
        removeFragment("InputPinDialog")

        if (mCastContext != null) {
            mCastContext?.sessionManager?.addSessionManagerListener(
                    mSessionManagerListener)
        }
        // 2 only while a connected cast session exists, else local playback.
        if (mCastSession != null && mCastSession!!.isConnected) {
            mPlaybackLocation = 2
        } else {
            mPlaybackLocation = 1
        }
        // This reduces to creating the player when none exists.
        if (usingExoPlayer && (Util.SDK_INT < 24 || exoPlayer == null)) {
            if (exoPlayer == null) {
                createNewExoPlayer(true)
            }
        }
        if (isInForeground) {
            hideStatusBar()
        }

        if (usingExoPlayer) {
            // Local ExoPlayer playback is restarted only for a set video that is not already
            // playing.
            if (exoPlayer != null && mPlaybackLocation == 1 && currentVideo != null && !exoPlayer!!.isPlaying) {
                val urlSplit = currentVideo!!.url
                // Protected items get no media source and no onPlayingVideo here.
                if (!isProtected(currentVideo!!, urlSplit)) {
                    mediaSource = buildMediaSource(urlSplit)
                    if (mediaSource != null) {
                        // The seek comes before setMediaSources, with reset off, so the resume
                        // position is kept. Without a position, the sources start from their
                        // default.
                        if (startFromPosition > 0) {
                            exoPlayer!!.seekToCurrentItem(5, startFromPosition)
                            startFromPosition = -1
                            exoPlayer!!.verifyApplicationThread()
                            exoPlayer!!.setMediaSources(Collections.singletonList(mediaSource!!), false)
                        } else {
                            exoPlayer!!.verifyApplicationThread()
                            exoPlayer!!.setMediaSources(Collections.singletonList(mediaSource!!), true)
                        }
                        failRetryCounter = 0
                        playWhenReady = currentVideo is ILiveVideo
                        exoPlayer!!.prepare()
                        exoPlayer!!.setPlayWhenReady(playWhenReady)
                        exoPlayer!!.play()
                    }
                    onPlayingVideo(currentVideo!!)
                }
            }
        } else if (currentVideo != null) {
            videoView!!.start()
            if (startFromPosition > 0) {
                // VideoView takes an Int of ms, so positions above Int.MAX_VALUE ms would wrap.
                videoView!!.seekTo(startFromPosition.toInt())
                startFromPosition = -1
            }
        }
        isPaused = false
        isLive = true
        lastSwitchTimestamp = java.lang.System.currentTimeMillis()
    }

    /**
     * showLoading is posted to the UI thread, so this can be called from any thread.
     */
    fun onServiceDecrypted() {
        ThreadCenter.runOnUiThread({ showLoading(false) }, "onServiceDecrypted")
    }
}
