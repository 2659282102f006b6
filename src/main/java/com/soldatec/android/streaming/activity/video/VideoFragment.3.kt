package com.soldatec.android.streaming.activity.video

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.VideoView
import com.bromteck.lotos.plus.android.streaming.R
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLivePlaybackSpeedControl
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ExoPlayerImpl
import com.google.android.exoplayer2.LoadControl
import com.google.android.exoplayer2.SeekParameters
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.upstream.DefaultAllocator
import com.google.android.exoplayer2.util.EventLogger
import com.google.android.gms.cast.zzbd
import com.google.android.gms.internal.ads.zzpq
import com.google.common.base.Splitter
import com.soldatec.android.streaming.MainApplication
import com.soldatec.android.streaming.activity.MainActivity
import com.soldatec.android.streaming.activity.actions.AbstractFragment
import com.soldatec.android.streaming.data.DataStore
import com.soldatec.android.streaming.data.IVideo
import com.soldatec.android.streaming.data.Service
import com.soldatec.android.streaming.dialog.InputPinDialog
import com.soldatec.android.streaming.players.exoplayer.HlsChunkLoadControl
import com.soldatec.android.streaming.settings.ClientConfigSettings
import java.util.Calendar

open class VideoFragment() : AbstractFragment(), InputPinDialog.InputPinDialogListener {
    var videoView: VideoView? = null
    var exoPlayerView: StyledPlayerView? = null
    var trackSelector: DefaultTrackSelector? = null
    var adsLoader: ImaAdsLoader? = null

    @Volatile
    var currentVideo: IVideo? = null
    var usingExoPlayer: Boolean = false
    var decoderReuse: Boolean = false
    var thereIsVodAd: Boolean = false

    @Volatile
    var isInForeground: Boolean = false

    val parentalRatingHandler = Handler()
    var mIsStateAlreadySaved = false

    var exoPlayer: ExoPlayerImpl? = null

    var exoPlayerCreatedForFileBased = true

    var pinCheckPass = false
    var pinEntered: String? = null

    var mPlaybackLocation = 1

    var isMobile = false

    /**
     * Runs on the UI thread through the activity and does nothing once the fragment has no
     * activity. It clears any earlier pass so the check is asked again. It reads the stored
     * context fields when it fires, not when it was posted.
     */
    val checkParentalRatingRunnable = Runnable {
        activity?.runOnUiThread {
            pinCheckPass = false
            pinEntered = null
            checkParentalRatingPIN(pinCheckContextVideo, pinCheckContextUrl)
        }
    }

    // 9: parental rating PIN, 10: parental control PIN
    var pinCheckContextType = 0
    var pinCheckContextVideo: IVideo? = null

    var pinCheckContextUrl: String? = null

    val exoplayerAnalyticsListener: AnalyticsListener = object : AnalyticsListener {}

    fun checkParentalPIN(
        v: IVideo?,
        url: String?
    ) {
        // Only playback location 1 updates currentVideo, and it does so even when the check
        // returns early below.
        if (mPlaybackLocation == 1) {
            currentVideo = v
        }

        val act = activity
        // Showing a dialog after the state was saved would commit a fragment transaction too late,
        // so the request is dropped instead.
        if (act == null || act.isFinishing || mIsStateAlreadySaved) {
            return
        }

        // Only a pass for the parental control check (10) skips the dialog. This replays the
        // stored context, not the arguments of this call.
        if (pinCheckPass && pinCheckContextType == 10) {
            playVideoInt(pinCheckContextVideo, pinCheckContextUrl, false)
            return
        }

        if (!isAdded) {
            // removed from the layout
            return
        }
        val fm = parentFragmentManager
        // Both PIN kinds share this tag. An open dialog blocks a new one only when type, video and
        // URL all match.
        val currentPinDialog = fm.findFragmentByTag("InputPinDialog") as InputPinDialog?
        if (currentPinDialog != null) {
            // the same PIN request is already showing
            if (pinCheckContextType == 10 && pinCheckContextVideo === v &&
                pinCheckContextUrl != null && pinCheckContextUrl == url
            ) {
                return
            }
        }
        // The context is stored before the configured PIN is tried, so both the direct playback
        // and the dialog callback see the same request.
        pinCheckContextType = 10
        pinCheckContextVideo = v
        pinCheckContextUrl = url

        // If the configured PIN fails verification, this falls through to the dialog.
        if (ClientConfigSettings.getInstance().parentalControlPinNumberDisabled != null) {
            // try to authorize directly with the configured PIN
            val disabledPin = ClientConfigSettings.getInstance().parentalControlPinNumberDisabled
            if (DataStore.getInst().verifyCableviewParentalPIN(
                    null,
                    disabledPin
                )
            ) {
                pinCheckPass = true
                pinEntered = disabledPin
                playVideoInt(pinCheckContextVideo, pinCheckContextUrl, false)
                return
            }
        }

        InputPinDialog.newInstance(
            this,
            10
        ).show(fm, "InputPinDialog")
    }

    fun checkParentalRatingPIN(
        v: IVideo?,
        url: String?
    ) {
        if (mPlaybackLocation == 1) {
            currentVideo = v
        }

        val act = activity
        if (act == null || act.isFinishing || mIsStateAlreadySaved) {
            return
        }

        // Only a pass for the rating check (9) skips the dialog. Unlike the control check, this
        // plays the arguments of this call.
        if (pinCheckPass && pinCheckContextType == 9) {
            playVideoInt(v, url, false)
            return
        }

        if (!isAdded) {
            // removed from the layout
            return
        }
        val fm = parentFragmentManager
        val currentPinDialog = fm.findFragmentByTag("InputPinDialog") as InputPinDialog?
        if (currentPinDialog != null) {
            // the same PIN request is already showing
            if (pinCheckContextType == 9 && pinCheckContextVideo === v &&
                pinCheckContextUrl != null && pinCheckContextUrl == url
            ) {
                return
            }
        }
        pinCheckContextType = 9
        pinCheckContextVideo = v
        pinCheckContextUrl = url

        InputPinDialog.newInstance(
            this,
            9
        ).show(fm, "InputPinDialog")
    }

    /**
     * Schedules the rating check only when runDate is still ahead. A past or current runDate
     * schedules nothing. With runDate 90 s ahead, the check is posted with a 90000 ms delay.
     */
    fun checkParentalRatingPINDelayed(
        runDate: Calendar,
        v: IVideo?,
        url: String?
    ) {
        val now = Calendar.getInstance()
        val diffMillis = runDate.timeInMillis - now.timeInMillis

        if (diffMillis > 0) {
            pinCheckContextType = 9
            pinCheckContextVideo = v
            pinCheckContextUrl = url
            pinCheckPass = false
            pinEntered = null
            // At most one delayed rating check is pending; a new call replaces the earlier one.
            parentalRatingHandler.removeCallbacks(checkParentalRatingRunnable)
            parentalRatingHandler.postDelayed(checkParentalRatingRunnable, diffMillis)
        }
    }

    /**
     * Only the VideoView path is cleared here; with ExoPlayer this just logs.
     */
    fun clearVideoView() {
        Log.i(TAG, "called clearVideoView()")
        if (!usingExoPlayer) {
            Log.i(TAG, "Stopping playback")
            videoView!!.stopPlayback()
            Log.i(TAG, "playback stopped")


            // Focus is read before the visibility toggle and is given back afterwards, only while
            // in the foreground.
            var refocus = false
            if (isInForeground)
            {
                refocus = videoView!!.hasFocus()
            }

            if (isMobile) {
                videoView!!.visibility = View.GONE
                videoView!!.visibility = View.VISIBLE
            }
            if (refocus) {
                MainActivity.tryToFocusView(videoView)
            }

            videoView!!.background = null
            Log.i(TAG, "Refresh Drawable State")
            videoView!!.refreshDrawableState()
        }
        Log.i(TAG, "Video cleared")
    }

    /**
     * Returns without change when there is no player view. The previous player stays in use until
     * the new one is fully built.
     */
    fun createNewExoPlayer(exoPlayerCreatedForFileBased: Boolean) {
        if (exoPlayerView == null) {
            return
        }
        this.exoPlayerCreatedForFileBased = exoPlayerCreatedForFileBased
        val context = exoPlayerView!!.context
        exoPlayerView!!.setControllerShowTimeoutMs(ClientConfigSettings.getInstance().controllerTimeoutMillisec)

        val lang = ClientConfigSettings.getInstance().defaultAudioLanguageLowerCase
        Log.i(TAG, "setPreferredAudioLanguage: $lang")

        val trackSelectionFactory = zzbd(12)

        trackSelector = DefaultTrackSelector(context, trackSelectionFactory)
        val par = trackSelector!!.parameters
        var builder = par.buildUpon()
        // A null language clears the preferred audio languages.
        if (lang == null) {
            builder.setPreferredAudioLanguages()
        } else {
            builder.setPreferredAudioLanguages(lang)
        }

        // With decoder reuse, switches that need a different MIME type or a non-seamless decoder
        // change are not allowed. This matches the foreground mode set below.
        if (decoderReuse) {
            builder.setAllowVideoMixedMimeTypeAdaptiveness(false)
            builder.setAllowVideoNonSeamlessAdaptiveness(false)
        } else {
            builder.setAllowVideoMixedMimeTypeAdaptiveness(true)
            builder.setAllowVideoNonSeamlessAdaptiveness(true)
        }
        // When no track fits the constraints, a track is still picked rather than none.
        builder.setExceedVideoConstraintsIfNecessary(true)
        if (!MainApplication.isMobile(context)) {
            builder.setViewportSize()
        }
        trackSelector!!.setParameters(builder.build())

        val renderersFactory = Splitter(context)
        renderersFactory.limit = 2
        Log.d(TAG, "using PanDefaultRenderersFactory")

        exoPlayerView!!.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL)

        val playerBuilder = ExoPlayer.Builder(
            context,
            renderersFactory
        )
        playerBuilder.setTrackSelector(trackSelector!!)

        //build loadControl
        val loadControl: LoadControl
        // Each buffer value must be non-negative and no larger than the 50000 ms minimum buffer,
        // which must not exceed the maximum.
        if (exoPlayerCreatedForFileBased) {
            val min = 500
            val play = 2500
            val replay = 5000
            HlsChunkLoadControl.assertGreaterOrEqual(min, 0, "absoluteMinBufferMs", "0")
            HlsChunkLoadControl.assertGreaterOrEqual(play, 0, "bufferForPlaybackMs", "0")
            HlsChunkLoadControl.assertGreaterOrEqual(replay, 0, "bufferForPlaybackAfterRebufferMs", "0")
            HlsChunkLoadControl.assertGreaterOrEqual(50000, play, "minBufferMs", "bufferForPlaybackMs")
            HlsChunkLoadControl.assertGreaterOrEqual(50000, replay, "minBufferMs", "bufferForPlaybackAfterRebufferMs")
            HlsChunkLoadControl.assertGreaterOrEqual(50000, 50000, "maxBufferMs", "minBufferMs")
            loadControl = HlsChunkLoadControl(
                DefaultAllocator()
            )
        } else {
            // Holds 50 s of media, with equal minimum and maximum. Playback starts once 1 s is
            // buffered, both at start and after a rebuffer.
            val play = 1000
            val replay = 1000
            loadControl = DefaultLoadControl.Builder()
                .setBufferDurationsMs(50000, 50000, play, replay)
                .build()
        }

        //build playerBuilder
        playerBuilder.setLoadControl(loadControl)
        // Live speed control is set only on the file-based player. Speed stays at 1.0 while the
        // live offset error is within 5000 ms, and the target offset grows by 500 ms after each
        // rebuffer.
        if (exoPlayerCreatedForFileBased) {
            playerBuilder.setLivePlaybackSpeedControl(
                DefaultLivePlaybackSpeedControl.Builder()
                    .setMaxLiveOffsetErrorMsForUnitSpeed(5000)
                    .setMinUpdateIntervalMs(1000)
                    .setProportionalControlFactor(0.1f)
                    .setTargetLiveOffsetIncrementOnRebufferMs(500)
                    .setMinPossibleLiveOffsetSmoothingFactor(0.999f)
                    .build()
            )
        }

        // build ads
        zzpq(context)
        val adContext = context.applicationContext
        adsLoader = ImaAdsLoader.Builder(adContext)
            .build()

        // build media source factory
        val mediaSourceFactory = DefaultMediaSourceFactory(
            context,
            DefaultExtractorsFactory()
        )
            .setAdsLoaderProvider { adsLoader }
            .setAdViewProvider(exoPlayerView)
        playerBuilder.setMediaSourceFactory(mediaSourceFactory)

        // build exoplayer
        val seekIncrementMs = ClientConfigSettings.getInstance().playerSeekIncrementMs.toLong()
        playerBuilder.setTrackSelector(trackSelector!!)
        playerBuilder.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT)
        playerBuilder.setSeekBackIncrementMs(seekIncrementMs)
        playerBuilder.setSeekForwardIncrementMs(seekIncrementMs)

        // The cast throws if the builder returns another ExoPlayer type.
        val player = playerBuilder.build() as ExoPlayerImpl

        // Seeks may snap to a sync point up to one increment before or after the target. With a
        // 10000 ms increment, a seek can land up to 10 s away.
        player.setSeekParameters(
            SeekParameters(
                seekIncrementMs,
                seekIncrementMs
            )
        )

        // the previous player is released before it is replaced
        exoPlayer?.release()
        exoPlayer = player

        exoPlayerView?.defaultArtwork =
            ColorDrawable(resources.getColor(R.color.black, null))


        // Foreground mode lets the player keep decoders held while idle, so they can be reused.
        exoPlayer!!.setForegroundMode(decoderReuse)

        exoPlayerView?.setKeepContentOnPlayerReset(false)

        // Only logs each renderer's track type.
        for (i in 0..<exoPlayer!!.rendererCount) {
            val tRenderer = exoPlayer!!.getRenderer(i)
            val tRendererName = when (tRenderer.trackType) {
                C.TRACK_TYPE_AUDIO -> "TRACK_TYPE_AUDIO"
                C.TRACK_TYPE_VIDEO -> "TRACK_TYPE_VIDEO"
                C.TRACK_TYPE_TEXT -> "TRACK_TYPE_TEXT"
                C.TRACK_TYPE_CAMERA_MOTION -> "TRACK_TYPE_CAMERA_MOTION"
                C.TRACK_TYPE_DEFAULT -> "TRACK_TYPE_DEFAULT"
                C.TRACK_TYPE_METADATA -> "TRACK_TYPE_METADATA"
                C.TRACK_TYPE_UNKNOWN -> "TRACK_TYPE_UNKNOWN"
                C.TRACK_TYPE_NONE -> "TRACK_TYPE_NONE"
                else -> ""
            }
            Log.d(
                TAG,
                "ffmpeg newPlayer tRenderer($i) track type: $tRendererName"
            )
        }

        exoPlayerView?.player = exoPlayer
        adsLoader!!.setPlayer(exoPlayer)
        exoPlayerView?.useController = true
        exoPlayerView?.keepScreenOn = true
        exoPlayerView?.setControllerVisibilityListener(
            StyledPlayerView.ControllerVisibilityListener { }
        )

        if (MainApplication.isMobile(context)) {
            exoPlayerView!!.setShutterBackgroundColor(Color.BLACK)
        } else {
            exoPlayerView!!.setShutterBackgroundColor(Color.BLACK)
        }


        exoPlayer!!.addAnalyticsListener(EventLogger())
        exoPlayer!!.addAnalyticsListener(exoplayerAnalyticsListener)
    }

    /**
     * Does nothing for a Service or while a VOD ad plays.
     */
    fun fastForward(skipTimeSecs: Int) {
        if (currentVideo is Service) {
            return
        }

        if (thereIsVodAd) {
            return
        }

        if (!usingExoPlayer) {
            if (videoView!!.canSeekForward()) {
                showController(ClientConfigSettings.getInstance().controllerTimeoutMillisec)

                val toAdd = getStaggeringSpoolStepSizeMs(skipTimeSecs)
                var newPos = videoView!!.currentPosition + toAdd
                // A target past the end is pulled back to 3 s before the end. At duration 600000
                // and position 595000, a 10000 ms step gives 605000, so the seek goes to 597000.
                if (newPos > videoView!!.duration) {
                    newPos = videoView!!.duration - 3000
                }

                seekToPress(newPos.toLong())
            }
        } else {
            if (exoPlayer != null && exoPlayer!!.isCurrentMediaItemSeekable) {
                showController(ClientConfigSettings.getInstance().controllerTimeoutMillisec)
                val currentPos = exoPlayer!!.currentPosition
                val toAdd = getStaggeringSpoolStepSizeMs(skipTimeSecs)
                var newPos = currentPos + toAdd
                if (newPos > exoPlayer!!.duration) {
                    newPos = (exoPlayer!!.duration - 3000)
                }
                seekToPress(newPos)
            }
        }
    }


    companion object {
        private const val TAG = "VideoFragment"
    }
}
