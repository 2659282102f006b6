/*
 * Turns ExoPlayer analytics callbacks into UI and state changes on the VideoFragment it is built
 * with, and leaves most callbacks empty. Each controller, controllerUM and controllerExo, gets the
 * same updates: time bar ticking starts and stops with playback, positions are mapped to
 * wall-clock epoch times, and track buttons are shown or hidden. Ad playback is tracked through
 * the fragment's thereIsVodAd and showingVodAd flags. onIsPlayingChanged sets showingVodAd while
 * an ad is present, and onMediaItemTransition later reads it to leave ad mode and restore the
 * saved start position. Buffering, end-of-stream and errors are passed to the fragment's spinner,
 * completion handler and error handler.
 */
package com.soldatec.android.streaming.activity.video

import android.util.Log
import android.view.View
import com.bromteck.lotos.plus.android.streaming.R
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline.Window
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.VideoSize
import com.google.android.exoplayer2.decoder.DecoderCounters
import com.soldatec.android.streaming.Utils
import com.soldatec.android.streaming.data.Service
import com.soldatec.android.streaming.data.Video
import com.soldatec.android.streaming.dialog.TrackSelectionDialog
import com.soldatec.android.streaming.helpers.LogHelper
import java.io.IOException
import java.util.Calendar

/**
 * Holds no state of its own; every effect goes through the fragment passed in, so the fragment's
 * player, controllers and handlers must exist whenever the player raises events.
 */
class VideoFragmentAnalyticsListener(private val videoFragment: VideoFragment) : AnalyticsListener {
    override fun onAudioDisabled(eventTime: AnalyticsListener.EventTime, decoderCounters: DecoderCounters) {
    }

    override fun onAudioEnabled(eventTime: AnalyticsListener.EventTime, decoderCounters: DecoderCounters) {
    }

    override fun onAudioInputFormatChanged(eventTime: AnalyticsListener.EventTime, format: Format) {
    }

    override fun onBandwidthEstimate(
        eventTime: AnalyticsListener.EventTime,
        totalLoadTimeMs: Int,
        totalBytesLoaded: Long,
        bitrateEstimate: Long
    ) {
    }

    override fun onDroppedVideoFrames(
        eventTime: AnalyticsListener.EventTime,
        droppedFrames: Int,
        elapsedMs: Long
    ) {
        // Logged at error level for diagnostics only; the count covers the elapsedMs window the
        // player reports, not the whole session.
        Log.e(
            "VideoFragment",
            "Player.EventListener: onDroppedVideoFrames() Video has dropped " + droppedFrames + " in " + elapsedMs + "ms"
        )
    }

    override fun onEvents(player: Player, events: AnalyticsListener.Events) {
    }

    /**
     * On start, each controller's time bar handler records the start time and schedules its
     * runnable one second later; on stop, the pending run is removed. A controller whose handler
     * is null is skipped.
     */
    override fun onIsPlayingChanged(eventTime: AnalyticsListener.EventTime, isPlaying: Boolean) {
        if (isPlaying) {
            videoFragment.controllerUM.timeBarControllerViewHandler?.let {
                it.startedCalendar = Calendar.getInstance()
                it.handler.postDelayed(it.runnable, 1000)
            }
            videoFragment.controllerExo.timeBarControllerViewHandler?.let {
                it.startedCalendar = Calendar.getInstance()
                it.handler.postDelayed(it.runnable, 1000)
            }
        } else {
            videoFragment.controllerUM.timeBarControllerViewHandler?.let {
                it.handler.removeCallbacks(it.runnable)
            }
            videoFragment.controllerExo.timeBarControllerViewHandler?.let {
                it.handler.removeCallbacks(it.runnable)
            }
        }
        // The ad countdown starts only if time remains and it has not started before; pausing
        // cancels the timer and drops the reference, so the next start needs a new timer.
        if (videoFragment.thereIsVodAd) {
            if (isPlaying){
                videoFragment.adSkipCounter.apply {
                    if (mCountDownTime > 0 && !hasStarted) {
                        startCountDown()
                        adSkipContainer.visibility = View.VISIBLE
                    }
                }
            }else {
                // pause the skip countdown
                videoFragment.adSkipCounter.apply {
                    countDownTimer?.cancel()
                    countDownTimer = null
                    timerRunning = false
                }
            }
            // Any play/pause change while an ad exists marks the ad as showing and cancels the
            // periodic position save, so the save runnable does not run during the ad.
            videoFragment.showingVodAd = true
            videoFragment.saveLastPositionHandler.removeCallbacks(videoFragment.saveLastPositionRunnable)
        }

    }

    /**
     * Logs the URI of a cancelled load, but only once the fragment's exoplayerTimestamp is
     * positive.
     */
    override fun onLoadCanceled(eventTime: AnalyticsListener.EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {
        val videoUri = loadEventInfo.uri
        videoFragment.apply {
            if (exoplayerTimestamp > 0)
                LogHelper.e("PLAY_VIDEO_URL", "URL: $videoUri")
        }
    }

    override fun onLoadCompleted(eventTime: AnalyticsListener.EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {
        // Returns at once if the fragment has no player yet.
        val exoPlayerProjectionUtils = videoFragment.exoPlayer ?: return
        val bufferedPositionUs: Long
        bufferedPositionUs = exoPlayerProjectionUtils.bufferedPosition
        val duration = exoPlayerProjectionUtils.duration
        // Both values are in milliseconds; TIME_UNSET and a zero duration are excluded so the
        // division below is defined.
        if (bufferedPositionUs != com.google.android.exoplayer2.C.TIME_UNSET && duration != com.google.android.exoplayer2.C.TIME_UNSET && duration != 0L
        ) {
            // Example: buffered 30000 ms of a 120000 ms item gives 30000*100/120000 = 25; the
            // result is clamped to 0..100.
            val bufferedPercent = Util.constrainValue((bufferedPositionUs * 100L / duration).toInt(), 0, 100)
        }
    }

    override fun onLoadError(
        eventTime: AnalyticsListener.EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
        e: IOException,
        wasCanceled: Boolean
    ) {
    }

    /**
     * Same URI logging as onLoadCanceled, applied when a load begins.
     */
    override fun onLoadStarted(eventTime: AnalyticsListener.EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {
        val videoUri = loadEventInfo.uri
        videoFragment.apply {
            if (exoplayerTimestamp > 0)
                LogHelper.e("PLAY_VIDEO_URL", "URL: $videoUri")
        }
    }

    override fun onMediaItemTransition(
        eventTime: AnalyticsListener.EventTime,
        mediaItem: MediaItem?,
        reason: Int
    ) {
        // Only Video content reacts here. A transition while showingVodAd is set is treated as the
        // end of the ad.
        if (videoFragment.currentVideo is Video) {
            videoFragment.apply {
                if (showingVodAd) {
                    // Restores the player controls and clears both ad flags so later play/pause
                    // changes no longer touch the skip countdown.
                    exoPlayerView?.useController = true
                    showingVodAd = false
                    thereIsVodAd = false
                    adSkipCounter.adSkipContainer?.apply {
                        visibility = View.GONE
                    }
                    // The saved start position is applied once, then reset to -1 so later
                    // transitions do not seek again.
                    if (startFromPosition > 0) {
                        exoPlayer?.seekTo(startFromPosition)
                        startFromPosition = -1
                    }
                    // Removing before posting keeps a single pending save, which first runs 15 s
                    // after the ad ends.
                    saveLastPositionHandler.removeCallbacks(saveLastPositionRunnable)
                    videoFragment.saveLastPositionHandler.postDelayed(
                        videoFragment.saveLastPositionRunnable,
                        15000L
                    )
                }
            }
        }
    }

    override fun onPlayWhenReadyChanged(
        eventTime: AnalyticsListener.EventTime,
        playWhenReady: Boolean ,
        reason: Int
    ) {
        // Follows playWhenReady rather than isPlaying, so the icon shows the requested state even
        // while buffering. Nothing happens when the callback or button is null.
        if (playWhenReady) videoFragment.callback?.bPlayPausePreview?.setImageResource(R.drawable.outline_pause_white_24)
        else videoFragment.callback?.bPlayPausePreview?.setImageResource(R.drawable.outline_play_arrow_white_24)

    }

    /*
    Playback state. One of the STATE constants:
    Player.STATE_IDLE.
    Player.STATE_BUFFERING.
    Player.STATE_READY.
    Player.STATE_ENDED.
     */
    override fun onPlaybackStateChanged(eventTime: AnalyticsListener.EventTime, playbackState: Int) {
        // The spinner is hidden unless the state is BUFFERING. IDLE and READY leave this false,
        // which hides it.
        var showBuffering = false
        when (playbackState) {
            Player.STATE_BUFFERING -> {
                // Multicast Service streams never show the spinner; every other content shows it
                // while buffering.
                showBuffering = if (videoFragment.currentVideo is Service) {
                    !(videoFragment.currentVideo as Service).isMulticast
                } else true
            }
            Player.STATE_ENDED -> {
                // A manual stop consumes its flag instead of counting as completion. The early
                // return leaves the spinner untouched.
                if (videoFragment.videoStoppedManualy) videoFragment.videoStoppedManualy = false
                else videoFragment.onVideoCompletion()
                return
            }
            Player.STATE_IDLE -> {

            }
            Player.STATE_READY -> {

            }
        }
        // Posted through the player view so the visibility change runs on that view's thread; if
        // the view is null the spinner is not updated.
        videoFragment.exoPlayerView?.post {
            videoFragment.pbLoadVideo.visibility = if (showBuffering) View.VISIBLE else View.GONE
        }
    }

    override fun onPlayerError(
        eventTime: AnalyticsListener.EventTime,
        playbackException: PlaybackException
    ) {
        // Passes -1 for the two extra arguments the fragment's handler takes.
        videoFragment.onPlayerError(eventTime, playbackException , -1 , -1)
    }

    override fun onPositionDiscontinuity(
        eventTime: AnalyticsListener.EventTime,
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int
    ) {
        // Maps the reason to readable text for the log; unknown reasons give null and are not
        // logged.
        val reasonString: String? = when (reason) {
            Player.DISCONTINUITY_REASON_AUTO_TRANSITION -> "Video stutters due to period transition"
            Player.DISCONTINUITY_REASON_SEEK -> "Video stutters due to a seek"
            Player.DISCONTINUITY_REASON_SEEK_ADJUSTMENT -> "Video stutters due to seek adjustment"
            Player.DISCONTINUITY_REASON_SKIP -> "Video discontinuity introduced by a skipped period (for instance a skipped ad)"
            Player.DISCONTINUITY_REASON_INTERNAL -> "Video stutters due to an internal problem"
            Player.DISCONTINUITY_REASON_REMOVE -> "Video discontinuity introduced internally (e.g. by the source"
            else -> null
        }
        if (null != reasonString) {
            Log.i("VideoFragment", reasonString)
        }
        // Removal discontinuities skip the time bar update.
        if (reason != Player.DISCONTINUITY_REASON_REMOVE) {
            Log.i("TIMEBAR_TEST",
                "Player.EventListener: onPositionDiscontinuity() reason = $reason: $reasonString"
            )
            val pos = newPosition.positionMs

            val exoPlayer = videoFragment.exoPlayer ?: return
            val sPos = Utils.formatSeconds(pos / 1000)
            val tPos = Utils.formatSeconds(exoPlayer.getCurrentPosition() / 1000)
            val tDur = Utils.formatSeconds(exoPlayer.getDuration() / 1000)
            val DUR = exoPlayer.getDuration()
            // Assumes the end of the item is "now". Example: now = 1,000,000,000 ms, duration
            // 3,600,000, new position 3,000,000 gives 999,400,000, ten minutes before now.
            val ePos =
                Calendar.getInstance().timeInMillis - exoPlayer.getDuration() + pos
            videoFragment.controllerUM.setPositionFromEpoch(ePos )
            videoFragment.controllerExo.setPositionFromEpoch(ePos)
        }
    }

    override fun onRenderedFirstFrame(eventTime: AnalyticsListener.EventTime, surface: Any, renderTimeMs: Long) {
    }

    override fun onTimelineChanged(eventTime: AnalyticsListener.EventTime, reason: Int) {
        // -1 is passed to both controllers when the playlist itself changed.
        var ePos: Long = -1
        if (reason != Player.TIMELINE_CHANGE_REASON_PLAYLIST_CHANGED) {
            val tempCalendar = Calendar.getInstance()
            // how far the played position lags behind the live edge
            val liveOffsetCandidate = videoFragment.exoPlayer!!.let { player ->
                val currentTimeline = player.currentTimeline
                if (currentTimeline.isEmpty) {
                    C.TIME_UNSET
                } else {
                    // The current media item index is used as the window index.
                    val periodIndex: Int = player.getCurrentMediaItemIndex()
                    val window = Window()
                    currentTimeline.getWindow(periodIndex, window).let {
                        if (it.windowStartTimeMs != C.TIME_UNSET) {
                            // The current Unix time is corrected with the window's elapsedRealtime
                            // epoch offset, so it is on the same clock as windowStartTimeMs.
                            val nowUnixTimeMs: Long = Util.getNowUnixTimeMs(window.elapsedRealtimeEpochOffsetMs)
                            // Example: window started 3,600,000 ms ago and content position is
                            // 3,540,000, so playback lags the live edge by 60,000 ms.
                            nowUnixTimeMs - it.windowStartTimeMs - player.contentPosition
                        } else {
                            C.TIME_UNSET
                        }
                    }
                }
            }
            // TIME_UNSET is negative, so both an unknown offset and a negative one become 0, and
            // the time bar then shows the current time.
            val liveOffset = if (liveOffsetCandidate >= 0) liveOffsetCandidate else 0L
            val currentWindowTimeMillis: Long = tempCalendar.timeInMillis - liveOffset
            // Each field is zero-padded to two digits only for the log line, for example 9:5:3
            // becomes 09:05:03.
            val hour = "" + tempCalendar[Calendar.HOUR_OF_DAY]
            val minute = "" + tempCalendar[Calendar.MINUTE]
            val second = "" + tempCalendar[Calendar.SECOND]
            val timeLog =
                (if (hour.length < 2) "0$hour" else hour) + ":" + (if (minute.length < 2) "0$minute" else minute) + ":" + (if (second.length < 2) "0$second" else second)
            Log.i("TIMEBAR_TEST", "VIDEO_FRAGMENT: onTimelineChanged, getTimeInMillis: $timeLog liveOffset: $liveOffset position: $currentWindowTimeMillis")
            ePos = currentWindowTimeMillis
        }
        videoFragment.controllerUM.setPositionFromEpoch(ePos)
        videoFragment.controllerExo.setPositionFromEpoch(ePos)
    }

    override fun onTracksChanged(eventTime: AnalyticsListener.EventTime, tracks: Tracks) {
        val umTrackButtonVisibility: Int
        val exoTrackButtonVisibility: Int
        // The track button is visible only when a player exists and the track selector has
        // something to offer in the dialog.
        if (videoFragment.exoPlayer != null && TrackSelectionDialog.willHaveContent(videoFragment.trackSelector)) {
            umTrackButtonVisibility = View.VISIBLE
        } else {
            umTrackButtonVisibility = View.GONE
        }
        Utils.getVisibilityString(umTrackButtonVisibility)
        // The visibility is always stored on the controller, but the views are changed only while
        // the controller is maximized.
        videoFragment.controllerUM.trackButtonVisibility = umTrackButtonVisibility
        if (videoFragment.controllerUM.isMaximized) {
            Utils.getVisibilityString(umTrackButtonVisibility)
            ControllerViewHandler.setButtonAndHintVisibility(
                videoFragment.controllerUM.audioSubtitle,
                videoFragment.controllerUM.audioSubtitleHidden,
                umTrackButtonVisibility
            )
        }
        // The Exo controller repeats the same test and update independently.
        if (videoFragment.exoPlayer != null && TrackSelectionDialog.willHaveContent(videoFragment.trackSelector)) {
            exoTrackButtonVisibility = View.VISIBLE
        } else {
            exoTrackButtonVisibility = View.GONE
        }
        Utils.getVisibilityString(exoTrackButtonVisibility)
        videoFragment.controllerExo.trackButtonVisibility = exoTrackButtonVisibility
        if (videoFragment.controllerExo.isMaximized) {
            Utils.getVisibilityString(exoTrackButtonVisibility)
            ControllerViewHandler.setButtonAndHintVisibility(
                videoFragment.controllerExo.audioSubtitle,
                videoFragment.controllerExo.audioSubtitleHidden,
                exoTrackButtonVisibility
            )
        }
    }

    override fun onVideoDisabled(eventTime: AnalyticsListener.EventTime, decoderCounters: DecoderCounters) {
    }

    override fun onVideoEnabled(eventTime: AnalyticsListener.EventTime, decoderCounters: DecoderCounters) {
    }

    override fun onVideoInputFormatChanged(eventTime: AnalyticsListener.EventTime, format: Format) {
    }

    override fun onAudioDecoderReleased(eventTime: AnalyticsListener.EventTime, decoderName: String) {}
    override fun onAudioUnderrun(eventTime: AnalyticsListener.EventTime, bufferSize: Int, bufferSizeMs: Long, elapsedSinceLastFeedMs: Long) {}
    override fun onDownstreamFormatChanged(eventTime: AnalyticsListener.EventTime, mediaLoadData: MediaLoadData) {}
    override fun onIsLoadingChanged(eventTime: AnalyticsListener.EventTime, isLoading: Boolean) {}
    override fun onMetadata(eventTime: AnalyticsListener.EventTime, metadata: Metadata) {}
    override fun onPlaybackParametersChanged(eventTime: AnalyticsListener.EventTime, playbackParameters: PlaybackParameters) {}
    override fun onPlaybackSuppressionReasonChanged(eventTime: AnalyticsListener.EventTime, playbackSuppressionReason: Int) {}
    override fun onRepeatModeChanged(eventTime: AnalyticsListener.EventTime, repeatMode: Int) {}
    override fun onShuffleModeChanged(eventTime: AnalyticsListener.EventTime, shuffleModeEnabled: Boolean) {}
    override fun onSkipSilenceEnabledChanged(eventTime: AnalyticsListener.EventTime, skipSilenceEnabled: Boolean) {}
    override fun onSurfaceSizeChanged(eventTime: AnalyticsListener.EventTime, width: Int, height: Int) {}
    override fun onUpstreamDiscarded(eventTime: AnalyticsListener.EventTime, mediaLoadData: MediaLoadData) {}
    override fun onVideoDecoderReleased(eventTime: AnalyticsListener.EventTime, decoderName: String) {}
    override fun onVideoSizeChanged(eventTime: AnalyticsListener.EventTime, videoSize: VideoSize) {}
}
