package com.soldatec.android.streaming.activity.video

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import android.widget.VideoView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.google.android.exoplayer2.ExoPlayerImpl
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.gms.ads.internal.util.zzu
import com.soldatec.android.streaming.activity.MainFragment
import com.soldatec.android.streaming.activity.VideoViewerFragmentPreparedListener
import com.soldatec.android.streaming.activity.actions.AbstractFragment
import com.soldatec.android.streaming.data.DataStore
import com.soldatec.android.streaming.data.ILiveVideo
import com.soldatec.android.streaming.data.IVideo
import com.soldatec.android.streaming.data.LocalServiceConfiguration
import com.soldatec.android.streaming.data.Service
import com.soldatec.android.streaming.data.Stream
import com.soldatec.android.streaming.data.Video
import com.soldatec.android.streaming.dialog.InputPinDialog
import com.soldatec.android.streaming.helpers.LogHelper
import com.soldatec.android.streaming.jobs.ThreadCenter
import com.soldatec.android.streaming.settings.ClientConfigSettings

class VideoFragment(callback: MainFragment) : AbstractFragment(), InputPinDialog.InputPinDialogListener {

    var callback: MainFragment? = null
    var videoFragmentView: View? = null

    var toastMessage:Toast? = null

    var videoView: VideoView? = null
    var exoPlayerView: StyledPlayerView? = null
    var adsLoader: ImaAdsLoader? = null
    var pbLoadVideo: ProgressBar? = null
    var thereIsVodAd: Boolean = false

    var channelText:String? = null
    var numberPressedPosition = 0
    var channelInput = 0
    /**
     * This Handler is bound to the looper of the thread that creates the fragment; the delayed
     * channel change runs there.
     */
    val changeChannelHandler = Handler()
    val changeChannelRunnable = Runnable { changeChannel() }

    /**
     * Read and written across threads, so it is marked volatile.
     */
    @Volatile
    var isInForeground = false

    var vodPauseButton: ImageButton? = null
    var vodPlayButton: ImageButton? = null
    var tvVodPause: TextView? = null
    var tvVodPlay: TextView? = null

    var exoPlayer: ExoPlayerImpl? = null
    val exoplayerTimestamp = -1L
    var adSkipTime = 10000

    var isPaused: Boolean = false
    var isLive: Boolean = true

    val startScheduledRecordingRunnable = VideoFragmentRunnable(this,2)
    val mPreparedListener = VideoViewerFragmentPreparedListener(1, this)
    var playingRadioServices: Boolean = false

    var playingFavoritesServices: Boolean = false

    var inPictureInPictureMode: Boolean = false

    var isShowingChannelListDialog: Boolean = false

    var parentalRatingAge: Int = -1

    /**
     * Replaced from other threads while key handling reads it, so it is marked volatile.
     */
    @Volatile
    var currentVideo: IVideo? = null

    var isAndroidTv: Boolean = false

    var usingExoPlayer: Boolean = true

    // Every key press on the player views goes through the remote control handler
    val keyListener = View.OnKeyListener { _, _, event ->
        event.action == KeyEvent.ACTION_DOWN && rcuHandler_default(event)
    }

    val exoplayerAnalyticsListener = VideoFragmentAnalyticsListener(this)
    val checkParentalRatingRunnable = Runnable { checkParentalRating() }
    val saveLastPositionRunnable = VideoFragmentRunnable(this, 1)

    /**
     * The constructor argument is copied into the nullable callback property.
     */
    init {
        this.callback = callback
    }

    fun rcuHandler_default(keyEvent: KeyEvent): Boolean {
        LogHelper.vi("VideoFragment", "rcuHandler_default. keyCode: " + keyEvent.keyCode + " event: " + keyEvent)
        var consumed = false
        when (keyEvent.keyCode) {
            KeyEvent.KEYCODE_INFO -> {
                keyInfoPressed()
                consumed = true
            }
            KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DPAD_CENTER -> {
                // OK button
                if (isChangingChannel()) {
                    changeChannelHandler.removeCallbacks(changeChannelRunnable)
                    changeChannel()
                } else {
                    if (!isInForeground) {
                        maximize(false)
                    } else {
                        if (controllerUM!!.controllerView.isShown()) {
                            controllerUM!!.hide()
                        }
                        if (controllerExo!!.controllerView.isShown()) {
                            controllerExo!!.hide()
                        } else {
                            showController(ClientConfigSettings.getInstance().controllerTimeoutMillisec)
                        }
                    }
                }
                consumed = true
            }
            // This key is handled but never marked as consumed, so the event is still passed on
            // after keyUpPressed runs.
            KeyEvent.KEYCODE_DPAD_UP -> {
                keyUpPressed()
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                keyDownPressed()
                consumed = true
            }
            KeyEvent.KEYCODE_MEDIA_PLAY -> {
                keyPlayPausePressed()
                consumed = true
            }
            KeyEvent.KEYCODE_MEDIA_STOP -> {
                keyStopPressed()
                consumed = true
            }
            // Channel keys are consumed only for Stream or Service content; for other content they
            // pass through.
            KeyEvent.KEYCODE_CHANNEL_UP -> {
                if (currentVideo is Stream || currentVideo is Service) {
                    channelUp()
                    consumed = true
                }
            }
            KeyEvent.KEYCODE_CHANNEL_DOWN -> {
                if (currentVideo is Stream || currentVideo is Service) {
                    channelDown()
                    consumed = true
                }
            }
            KeyEvent.KEYCODE_F9 -> {
                consumed = keyEpgPressed(false)
            }
            KeyEvent.KEYCODE_LAST_CHANNEL -> {
                goToPreviousChannel()
                consumed = true
            }
            // Page keys are always consumed, but they only switch channel on live content.
            KeyEvent.KEYCODE_PAGE_UP -> {
                if (currentVideo is ILiveVideo) {
                    keyUpPressed()
                }
                consumed = true
            }
            KeyEvent.KEYCODE_PAGE_DOWN -> {
                if (currentVideo is ILiveVideo) {
                    keyDownPressed()
                }
                consumed = true
            }

            KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4,
            KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_7, KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_9 -> {
                if (currentVideo !is ILiveVideo) {
                    // ignore key press. Only allow numerics in live streams
                } else {
                    // Digit entry builds a channel number of up to four digits: the first digit
                    // starts a new number and resets channelText, and each later one shifts the
                    // number left. Pressing 1, 2, 3 gives 12 after the second press and 123 after
                    // the third. The change fires 2000 ms after the last digit, or 100 ms after
                    // the fourth.
                    val value = keyEvent.keyCode - KeyEvent.KEYCODE_0
                    when (numberPressedPosition) {
                        0 -> {
                            channelInput = value
                            channelText = ""
                            changeChannelHandler.removeCallbacks(changeChannelRunnable)
                            changeChannelHandler.postDelayed(changeChannelRunnable, 2000)
                        }
                        1 -> {
                            channelInput = channelInput * 10 + value
                            changeChannelHandler.removeCallbacks(changeChannelRunnable)
                            changeChannelHandler.postDelayed(changeChannelRunnable, 2000)
                        }
                        2 -> {
                            channelInput = channelInput * 10 + value
                            changeChannelHandler.removeCallbacks(changeChannelRunnable)
                            changeChannelHandler.postDelayed(changeChannelRunnable, 2000)
                        }
                        3 -> {
                            channelInput = channelInput * 10 + value
                            changeChannelHandler.removeCallbacks(changeChannelRunnable)
                            changeChannelHandler.postDelayed(changeChannelRunnable, 100)
                        }
                    }
                    // The position wraps from 3 back to 0, so a fifth digit starts a fresh number
                    // instead of growing past four digits.
                    numberPressedPosition = (numberPressedPosition + 1) % 4
                    // This is safe only because position 0 has just set channelText to an empty
                    // string; otherwise the digit would be appended to the previous entry.
                    channelText = channelText + value
                    ThreadCenter.runOnUiThread(
                        Runnable { updateChangeChannelNumbers() },
                        "updating change channel numbers"
                    )
                }
                consumed = true
            }
            KeyEvent.KEYCODE_GUIDE -> {
                consumed = keyEpgPressed(false)
            }
            KeyEvent.KEYCODE_TV -> {
                keyTvRadioPressed()
                consumed = true
            }
            KeyEvent.KEYCODE_MENU -> {
                // On Android TV the menu key is left unconsumed and is not handled here.
                if (!isAndroidTv) {
                    consumed = keyMenuPressed()
                }
            }
            // Seeking is blocked while a VOD ad plays, but the key is still consumed so nothing
            // else reacts to it.
            KeyEvent.KEYCODE_MEDIA_FAST_FORWARD -> {
                if (!thereIsVodAd) {
                    fastForward(keyEvent.repeatCount)
                }
                consumed = true
            }
            KeyEvent.KEYCODE_MEDIA_REWIND -> {
                if (!thereIsVodAd) {
                    rewind(keyEvent.repeatCount)
                }
                consumed = true
            }
            // Volume keys are always reported as unconsumed so the system can still change the
            // volume.
            KeyEvent.KEYCODE_VOLUME_UP -> {
                keyEvent.keyCode
                return false
            }
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                keyEvent.keyCode
                return false
            }
            KeyEvent.KEYCODE_VOLUME_MUTE -> {
                keyEvent.keyCode
                return false
            }
            // With a controller showing, left and right page through event info on live content
            // and seek on other content. On live content with no controller, the key is left
            // unconsumed so it can be handled elsewhere.
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                if (controllerUM!!.controllerView.isShown() || controllerExo!!.controllerView.isShown()) {
                    if (currentVideo is ILiveVideo) {
                        controllerUM!!.showPreviousEventInfo(ClientConfigSettings.getInstance().controllerTimeoutMillisec)
                        controllerExo!!.showPreviousEventInfo(ClientConfigSettings.getInstance().controllerTimeoutMillisec)
                    } else {
                        rewind(keyEvent.repeatCount)
                    }
                } else if (currentVideo is ILiveVideo) {
                    return false
                } else {
                    rewind(keyEvent.repeatCount)
                }
                consumed = true
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (controllerExo!!.controllerView.isShown() || controllerUM!!.controllerView.isShown()) {
                    if (currentVideo is ILiveVideo) {
                        controllerUM!!.showNextEventInfo(ClientConfigSettings.getInstance().controllerTimeoutMillisec)
                        controllerExo!!.showNextEventInfo(ClientConfigSettings.getInstance().controllerTimeoutMillisec)
                    } else {
                        fastForward(keyEvent.repeatCount)
                    }
                } else if (currentVideo is ILiveVideo) {
                    return false
                } else {
                    fastForward(keyEvent.repeatCount)
                }
                consumed = true
            }
        }
        return consumed
    }

    /**
     * Only leaf views get the key listener; ViewGroups are walked but never get a listener
     * themselves.
     */
    fun recursivelySetListener(v: View) {
        if (v is ViewGroup) {
            for (i in 0 until (v as ViewGroup).getChildCount()) {
                recursivelySetListener((v as ViewGroup).getChildAt(i))
            }
        } else {
            v.setOnKeyListener(keyListener)
        }
    }

    fun releasePlayer() {
        if (exoPlayer != null) {
            LogHelper.di("VideoFragment", "releasePlayer() " + exoPlayer!!.getCurrentPosition())
            // playWhenReady is kept before the player is released so the next player can resume in
            // the same play or pause state.
            playWhenReady = exoPlayer!!.getPlayWhenReady()
            // The ads loader and the view are detached before release so neither keeps a released
            // player. This assumes adsLoader is set whenever exoPlayer is set.
            adsLoader!!.setPlayer(null)
            if (exoPlayerView != null) {
                exoPlayerView!!.setPlayer(null)
            }
            exoPlayer!!.release()
            exoPlayer = null
        } else {
            LogHelper.di("VideoFragment", "releasePlayer() where is the exoplayer? ")
        }
    }

    fun removeFragment(tag: String): Boolean {
        var result = false
        // Only the InputPinDialog tag is logged.
        val isLog = "InputPinDialog" == tag
        if (isLog) LogHelper.di("VideoFragment", "removeFragment: $tag")
        if (!isAdded) {
            if (isLog) LogHelper.di("VideoFragment", "removeFragment is not added: $tag")
        } else {
            val fm: FragmentManager = parentFragmentManager
            val oldFragment: Fragment? = fm.findFragmentByTag(tag)
            if (oldFragment == null) {
                if (isLog) LogHelper.di("VideoFragment", "removeFragment old is null: $tag")
            } else {
                // Once the state has been saved, committing a transaction throws
                // IllegalStateException, so removal is skipped and false is returned.
                if (mIsStateAlreadySaved) {
                    if (isLog) LogHelper.di("VideoFragment", "removeFragment mIsStateAlreadySaved is true: $tag")
                } else {
                    val ft: FragmentTransaction = fm.beginTransaction()
                    ft.remove(oldFragment)
                    // commit() only schedules the removal, so true means the removal was
                    // requested, not that it has finished.
                    ft.commit()
                    result = true
                    if (isLog) LogHelper.di("VideoFragment", "removeFragment performed: $tag")
                }
            }
        }
        return result
    }

    fun rewind(keyRepeat: Int) {
        // Services cannot be rewound, and no seeking happens during a VOD ad.
        if (currentVideo is Service) return
        if (thereIsVodAd) return
        if (!usingExoPlayer) {
            if (!videoView!!.canSeekBackward()) return
            showController(ClientConfigSettings.getInstance().controllerTimeoutMillisec)
            val jumpTimeMs = getStaggeringSpoolStepSizeMs(keyRepeat)
            // The seek target is clamped at 0: with the position at 5000 ms and a 10000 ms step it
            // becomes 0.
            var seek = videoView!!.currentPosition - jumpTimeMs.toLong()
            if (seek < 0) {
                seek = 0
            }
            seekToPress(seek)
        } else {
            if (exoPlayer == null) return
            if (exoPlayer!!.isCurrentMediaItemSeekable()) {
                showController(ClientConfigSettings.getInstance().controllerTimeoutMillisec)
                val jumpTimeMs = getStaggeringSpoolStepSizeMs(keyRepeat)
                var seek = if (exoPlayer != null) exoPlayer!!.currentPosition - jumpTimeMs else 0L
                if (seek < 0) {
                    seek = 0
                }
                seekToPress(seek)
            }
        }
    }

    fun seekToPress(to: Long) {
        var to = to
        if (to < 0) {
            to = 0
        }
        LogHelper.vi("VideoFragment", "seek " + to)
        if (usingExoPlayer) {
            // Both branches post through videoView, so videoView must be set even when ExoPlayer
            // is used. The safe call covers a player released before the post runs.
            videoView!!.post { exoPlayer?.seekTo(to) }
        } else {
            // VideoView seeks take an Int, so positions above Int.MAX_VALUE ms would wrap.
            videoView!!.post { videoView!!.seekTo(to.toInt()) }
        }
    }

    fun showContinuePlaybackAfterInactivity() {
        val contentContext = videoFragmentView!!.getContext()
        val dialogBuilder = AlertDialog.Builder(
            contentContext,
            com.bromteck.lotos.plus.android.streaming.R.style.WrapContentDialog
        )
            .setTitle(com.bromteck.lotos.plus.android.streaming.R.string.video_stopped_due_inactivity)
            .setPositiveButton(
                com.bromteck.lotos.plus.android.streaming.R.string.continue_playback_after_inactivity_positive_button
            ) { _, _ -> continuePlaybackAfterInactivity() }
        dialogBuilder.setMessage(com.bromteck.lotos.plus.android.streaming.R.string.continue_playback_after_inactivity_description)

        val dialog: Dialog = dialogBuilder.create()

        try {
            // If showing fails with IllegalStateException, the failure is only logged and no
            // dialog appears.
            dialog.show()
        } catch (e: IllegalStateException) {
            Log.i("VideoFragment", "logout exception: " + e)
        }
    }


    var isMobile: Boolean = false

    var controllerUM: ControllerViewHandler? = null
    var controllerExo: ControllerViewHandler? = null

    val controllerListener : ControllerListener = ControllerListener(this)
    class ControllerListener(f:VideoFragment): IControllerListener {
        private var f: VideoFragment
        init {
            this.f = f
        }
        override fun onPlayPauseClicked() {
            f.keyPlayPausePressed()
        }

        override fun onFastForwardClicked(repeat:Int) {
            // Clicks on the on-screen controls ignore the repeat count and always seek by the step
            // for a single press.
            f.fastForward(1)
        }

        override fun onRewindClicked(repeat:Int) {
            f.rewind(1)
        }

        override fun onNextClicked() {
            f.channelUp()
        }

        override fun onPreviousClicked() {
            f.channelDown()
        }

        override fun onInfoClicked() {
            f.keyInfoPressed()
        }

        override fun onMenuClicked() {
            f.keyMenuPressed()
        }

        override fun onEpgClicked() {
            f.keyEpgPressed(false)
        }

        override fun onTvRadioSwitchPressed() {
            f.keyTvRadioPressed()
        }
    }

    fun showController(timeoutMs: Int) {
        var timeoutMs = timeoutMs
        // The controller is never shown in the background or in picture-in-picture mode.
        if (!isInForeground) {
            return
        }
        if (inPictureInPictureMode) {

            return
        }
        // A timeout of -1 means the configured default timeout is used.
        if (timeoutMs == -1) {
            timeoutMs = ClientConfigSettings.getInstance().controllerTimeoutMillisec
        }
        if (!usingExoPlayer) {
            val controllerUM = this.controllerUM!!
            // The controller view may only be touched from the main thread
            if (Looper.getMainLooper().isCurrentThread) {
                controllerUM.showController(timeoutMs)
            } else {
                Log.i(ControllerViewHandler.TAG, "called show not from Main Thread")
                controllerUM.controllerView.post { controllerUM.showController(timeoutMs) }
            }
            if (currentVideo is Video) {
                // When paused only the play button applies, and it is made visible only on mobile.
                // When playing, the pause button is likewise made visible only on mobile.
                if (isPaused) {
                    vodPauseButton!!.visibility = View.GONE
                    tvVodPause!!.visibility = View.GONE
                    if (isMobile) {
                        vodPlayButton!!.visibility = View.VISIBLE
                    }
                } else {
                    if (isMobile) {
                        vodPauseButton!!.visibility = View.VISIBLE
                    }
                    vodPlayButton!!.visibility = View.GONE
                    tvVodPlay!!.visibility = View.GONE
                }
            }
        } else {
            if (exoPlayerView != null) {
                if (inPictureInPictureMode) {

                    return
                } else {
                    // The ExoPlayer controller is shown only when the view has its controller
                    // enabled.
                    if (exoPlayerView!!.useController) {

                        exoPlayerView!!.showController()
                    }
                }
            }
        }
    }


    var mIsStateAlreadySaved = false
    var playWhenReady = true



    fun showLoading(show: Boolean) {
        pbLoadVideo!!.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun showToast(context: Context, message: CharSequence) {
        LogHelper.vi("VideoFragment", "showToast $message")
        // The previous toast is cancelled so a new message replaces it instead of queueing behind
        // it.
        if (toastMessage != null) toastMessage!!.cancel()
        toastMessage = Toast.makeText(context, message, Toast.LENGTH_LONG)
        toastMessage!!.show()
    }


    fun showToast(context: Context, resource: Int, duration: Int) {
        if (toastMessage != null) toastMessage!!.cancel()
        toastMessage = Toast.makeText(context, resource, duration)
        toastMessage!!.show()
    }

    fun toggleBlockProgram() {
        if (currentVideo is Service) {
            val service = currentVideo as Service
            val newBlocked = !service.isBlocked
            // A local configuration keyed by the uniqueId is created on first toggle. The new
            // blocked state is then handed to DataStore with that configuration.
            if (service.localServiceConfiguration == null) {
                service.localServiceConfiguration =
                    LocalServiceConfiguration(service.uniqueId.toLong())
            }
            service.localServiceConfiguration.blocked = newBlocked
            DataStore.getInst().onLocalServiceConfigurationRefreshed(
                activity,
                service.localServiceConfiguration
            )
        } else if (currentVideo is Stream) {
            val stream = currentVideo as Stream
            val newBlocked = !stream.isBlocked
            if (stream.localServiceConfiguration == null) {
                stream.localServiceConfiguration =
                    LocalServiceConfiguration(stream.uniqueId.toLong())
            }
            stream.localServiceConfiguration.blocked = newBlocked
            DataStore.getInst().onLocalServiceConfigurationRefreshed(
                activity,
                stream.localServiceConfiguration
            )
        }

        // The block buttons are refreshed for any content, even when nothing was toggled;
        // currentVideo must not be null here.
        controllerUM!!.updateBlockButton(currentVideo!!.isBlocked)
        controllerExo!!.updateBlockButton(currentVideo!!.isBlocked)
    }

    fun updateLastContentData(video: IVideo) {
        // Only live content is remembered as the last content.
        if (video !is ILiveVideo) return

        var context = videoFragmentView!!.getContext()
        if (context == null) {
            Log.e("ProgramData", "Error set last content data, context null")
        } else {
            if (video == null) {
                Log.e("ProgramData", "Error set last content data, video is null")
            } else {
                var editor: SharedPreferences.Editor? = zzu.getSharedPreferencesEditor(context)
                if (editor != null) {
                    editor.putString("com.bromteck.lotos.plus.android.streaminglastContentType", video.getContentType().name)
                    // The content id and the program id are both stored as the uniqueId.
                    editor.putString("com.bromteck.lotos.plus.android.streaminglastContentId", video.getUniqueId().toString())
                    editor.putString("com.bromteck.lotos.plus.android.streaminglastProgramId", video.getUniqueId().toString())
                    editor.apply()
                    Log.i("ProgramData", "Set last content/program id " + video!!.getUniqueId())
                    // Success returns here; every failure path reaches the final error log.
                    return
                } else {
                    Log.e("ProgramData", "Error set last content data, editor null")
                }
            }
        }
        Log.e("VideoFragment", "Error set last content data")
    }

    fun verifyParentalRatingPIN(pinValue: String): Boolean {

        var pin = pinValue
        var videoContext: Context = videoFragmentView!!.getContext()

        // Depending on config, the PIN is checked through DataStore instead of against the locally
        // stored one.
        if (ClientConfigSettings.getInstance().useCableviewPinForParentalRating) {
            return DataStore.getInst().verifyCableviewParentalPIN(
                null,
                pin
            )
        }
        val localStoredPin = zzu.getParentalRatingPin(videoContext)

        // With no stored PIN, every entry is rejected; otherwise it must match exactly.
        return localStoredPin != null && localStoredPin == pin
    }
}
