package com.soldatec.android.streaming.activity.video

import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.preference.PreferenceManager
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import android.widget.VideoView
import com.bromteck.lotos.plus.android.streaming.R
import com.google.android.exoplayer2.ExoPlayerImpl
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.util.Util
import com.google.android.gms.internal.ads.zzdt
import com.soldatec.android.streaming.activity.MainActivity
import com.soldatec.android.streaming.activity.MainFragment
import com.soldatec.android.streaming.activity.actions.AbstractFragment
import com.soldatec.android.streaming.activity.actions.other.TelemetryRecords
import com.soldatec.android.streaming.data.Catchup
import com.soldatec.android.streaming.data.DataStore
import com.soldatec.android.streaming.data.ILiveVideo
import com.soldatec.android.streaming.data.IVideo
import com.soldatec.android.streaming.data.Service
import com.soldatec.android.streaming.data.Stream
import com.soldatec.android.streaming.data.TelemetryRecord
import com.soldatec.android.streaming.data.Video
import com.soldatec.android.streaming.dialog.InputPinDialog.InputPinDialogListener
import com.soldatec.android.streaming.dialog.RestartPlaybackDialog
import com.soldatec.android.streaming.dialog.TrackSelectionDialog
import com.soldatec.android.streaming.jobs.ThreadCenter
import com.soldatec.android.streaming.notifications.NotificationCenter
import com.soldatec.android.streaming.notifications.NotificationType
import com.soldatec.android.streaming.notifications.datatypes.OpenVodInfoFullscreenFragmentData
import com.soldatec.android.streaming.notifications.datatypes.PlayVideoData
import com.soldatec.android.streaming.settings.ClientConfigSettings
import com.squareup.picasso.`Utils$1`
import java.util.Collections
import org.json.JSONException
import org.json.JSONObject

/**
 * Plays the current video with either ExoPlayer or VideoView, chosen by usingExoPlayer, and
 * schedules its delayed tasks on separate Handlers so each kind can be cancelled on its own.
 */
class VideoFragment : AbstractFragment(), InputPinDialogListener {
    lateinit var controllerExo: ControllerViewHandler
    lateinit var controllerUM: ControllerViewHandler
    /**
     * Volatile so that a write from one thread is seen by readers on others.
     */
    @Volatile
    var currentVideo: IVideo? = null
    var exoPlayerView: StyledPlayerView? = null
    var isShowingTrackSelectionDialog = false
    var screenReceiver: zzdt? = null
    var trackSelector: DefaultTrackSelector? = null
    lateinit var tvNoVideo: TextView
    lateinit var tvVodPause: TextView
    var videoFragmentView: View? = null
    lateinit var videoView: VideoView
    lateinit var vodPauseButton: ImageButton
    lateinit var vodPlayButton: ImageButton
    val changeChannelHandler = Handler()
    val parentalRatingHandler = Handler()
    val saveLastPositionHandler = Handler()
    val scheduleRecordingHandler = Handler()
    val restartOnErrorHandler = `Utils$1`(7)
    var mIsStateAlreadySaved = false
    var videoStoppedManualy = false
    var timeshiftEnabled = true
    var exoPlayer: ExoPlayerImpl? = null
    var restartEndless = false
    @Volatile
    var firstStart = true
    @Volatile
    var firstServicesRefreshed = false
    @Volatile
    var firstStreamsRefreshed = false
    val restartOnErrorRunnable: Runnable
    @Volatile
    var isInForeground = false
    var pinCheckContextType = 0
    var pinCheckContextVideo: IVideo? = null
    var pinCheckContextUrl: String? = null
    var pinCheckPass = false
    /**
     * -1 means no resume position. It is set in onStop for Video and Catchup only.
     */
    var startFromPosition = -1L
    var mPlaybackLocation = 1
    var isPaused = false
    val startScheduledRecordingRunnable: Runnable
    var isMobile = false
    val changeChannelRunnable: Runnable
    var usingExoPlayer = false
    val checkParentalRatingRunnable: Runnable
    val saveLastPositionRunnable: Runnable
    var callback: MainFragment? = null

    override fun onStart() {
        super.onStart()

        //register receiver for 'screen on' / 'screen off'
        screenReceiver = zzdt(this, 15)
        activity?.apply {
            val filter = IntentFilter()
            filter.addAction(Intent.ACTION_SCREEN_ON)
            filter.addAction(Intent.ACTION_SCREEN_OFF)
            registerReceiver(screenReceiver, IntentFilter(filter))
        }

        // The player is created here and released in onStop only on API 24 and above, and only
        // when none exists yet, so a repeated onStart never builds a second ExoPlayer.
        if (Util.SDK_INT >= Build.VERSION_CODES.N && usingExoPlayer && exoPlayer == null) {
            createNewExoPlayer(true)
        }

        // With mPlaybackLocation 2 none of the steps below run: no maximize, no path reset, no
        // position saving and no focus.
        if (mPlaybackLocation == 2) {
            return
        }

        // firstStart is set back to true in onStopPlayback, so only the first start of each video
        // maximizes.
        if (firstStart) {
            if (ClientConfigSettings.getInstance().startMaximizedVideo) {
                maximize(true)
             }
        }

        // DVB-C services are stopped fully in onStop, so their path has to be set again here. The
        // timeshift flag is appended once, e.g. "abc" becomes "abc?timeshift=1", and an url that
        // already has it, or timeshift being off, keeps the plain url.
        if ((currentVideo is Service) && (currentVideo as Service).isDvbcService) {
            val url: String? = if (currentVideo != null) currentVideo!!.url else ""
            if (url != null && !url.contains("?timeshift=1") && timeshiftEnabled) {
                videoView.setVideoPath("$url?timeshift=1")
            }
            else {
                videoView.setVideoPath(url)
            }
        }

        if ((currentVideo is Video) || (currentVideo is Catchup)) {
            // Removing the callback first keeps at most one save pending. It runs after 15000 ms,
            // i.e. 15 s.
            saveLastPositionHandler.removeCallbacks(saveLastPositionRunnable)
            saveLastPositionHandler.postDelayed(saveLastPositionRunnable, 15000)
        }

        // Focus is only requested while in the foreground, so a background start does not take
        // focus.
        if (isInForeground) {
            if (usingExoPlayer) {
                MainActivity.tryToFocusView(exoPlayerView)
            }
            else {
                MainActivity.tryToFocusView(videoView)
            }
        }

    }

    override fun onStop() {
        super.onStop()

        Log.d("VideoFragment", "onStop")

        // The PIN context is dropped on stop, so a PIN entered before stopping does not unlock
        // what plays after the restart.
        pinCheckContextType = 0
        pinCheckContextVideo = null
        pinCheckContextUrl = null
        mIsStateAlreadySaved = true
        pinCheckPass = false

        // Pairs with the registration in onStart.
        screenReceiver?.apply {
            activity?.unregisterReceiver(this)
        }

        if ((currentVideo is Video) || (currentVideo is Catchup)) {

            // Read the position before releasePlayer below, because it is lost once the player is
            // released.
            if (usingExoPlayer) {
                if (exoPlayer != null) {
                    startFromPosition = exoPlayer!!.currentPosition
                }
            }
            else {
                startFromPosition = videoView.currentPosition.toLong()
            }
            // The pending periodic save is cancelled because the final position is written
            // directly below.
            saveLastPositionHandler.removeCallbacks(saveLastPositionRunnable)

            if (currentVideo is Video) {
                (currentVideo as Video).setSavedPosition(activity, startFromPosition)
            }
            else if (currentVideo is Catchup) {
                (currentVideo as Catchup).setSavedPosition(activity, startFromPosition)
            }
        }
        else {
            // Live content keeps no resume position.
            startFromPosition = -1
        }

        if (usingExoPlayer) {
            if (Util.SDK_INT >= Build.VERSION_CODES.N) {
                releasePlayer()
            }
        }
        else {
            // This matches onStart: DVB-C services are stopped and get their path set again there,
            // while other content is only suspended.
            if (currentVideo != null && currentVideo!!.isDvbcService) {
                videoView.stopPlayback()
            } else {
                videoView.suspend()
            }
        }
    }

    fun onStopPlayback() {
        Log.i("VideoFragment", "called onStopPlayback()")

        //stop the 'restartOnError' control loop
        restartOnErrorHandler.removeCallbacks(restartOnErrorRunnable)

        //remove pending 'changeChannelRunnable', if any
        changeChannelHandler.removeCallbacks(changeChannelRunnable)

        //remove pending 'start scheduled recording'
        scheduleRecordingHandler.removeCallbacks(startScheduledRecordingRunnable)

        //remove pending 'check parental rating PIN"
        parentalRatingHandler.removeCallbacks(checkParentalRatingRunnable)

        //remove pending 'save last position'
        saveLastPositionHandler.removeCallbacks(saveLastPositionRunnable)

        //store 'end of video playback'
        telemetryStoreIVideoEnded(currentVideo)

        //video playback is stopped now
        videoStoppedManualy = true

        // Posted so that the change runs on the view's own thread.
        if (exoPlayerView != null) {
            exoPlayerView!!.post { exoPlayerView!!.hideController() }
        } else {
            videoView.post { videoView.setMediaController(null) }
        }

        //mark first start as true, so the next video can start maximized
        firstStart = true

        //reset first services/streams refresh flags
        firstServicesRefreshed = false
        firstStreamsRefreshed = false
    }

    fun onTrackButtonClicked() {
        Log.i("VideoFragment", "Called onTrackButtonClicked")

        // Nothing to show when the fragment is not attached to an activity.
        val temp_activity = activity ?: return

        // The flag blocks a second dialog and is cleared by the dismiss listener.
        if (!isShowingTrackSelectionDialog) {
            if (TrackSelectionDialog.willHaveContent(trackSelector)) {
                if (exoPlayerView != null) {
                    // Both posts run after the immediate hideController below, so the controller
                    // reappears with a timeout of -1 and stays visible while the dialog is open.
                    exoPlayerView!!.post { exoPlayerView!!.showController() }
                    exoPlayerView!!.post { exoPlayerView!!.controllerShowTimeoutMs = -1 }
                    exoPlayerView!!.hideController()
                }
                isShowingTrackSelectionDialog = true
                var trackSelectionArray = TrackSelectionArray()
                val exoPlayerInstance = exoPlayer
                if (exoPlayerInstance != null) {
                    // ExoPlayer must be accessed on its application thread before playbackInfo is
                    // read.
                    exoPlayerInstance.verifyApplicationThread()
                    trackSelectionArray =
                        TrackSelectionArray(exoPlayerInstance.playbackInfo.trackSelectorResult.selections)
                }
                val selector = trackSelector!!
                val onDismiss = DialogInterface.OnDismissListener {
                    isShowingTrackSelectionDialog = false
                }
                Log.i("TrackSelectionDialog", "Called createForTrackSelector")
                val mappedTrackInfo = selector.currentMappedTrackInfo!!
                val trackSelectionDialog = TrackSelectionDialog()
                val parameters = selector.parameters
                //apply the tracks chosen in the dialog to the track selector
                val onTracksSelected = DialogInterface.OnClickListener { _, _ ->
                    val builder = parameters.buildUpon()
                    // Every renderer index is cleared and rebuilt, not just the shown tabs. A
                    // renderer with no tab ends up enabled with no override, and only the first
                    // override of a tab is applied.
                    for (i in 0 until mappedTrackInfo.mExistingUpdateTypes) {
                        val tab = trackSelectionDialog.tabFragments.get(i)
                        builder.clearSelectionOverrides(i)
                            .setRendererDisabled(i, tab != null && tab.isDisabled)
                        if (tab != null && tab.overrides.isNotEmpty()) {
                            builder.setSelectionOverride(
                                i,
                                (mappedTrackInfo.mPendingUpdates as Array<TrackGroupArray>)[i],
                                tab.overrides[0]
                            )
                        }
                    }
                    // The new parameters take effect at once, so the current playback switches
                    // tracks.
                    selector.setParameters(builder)
                }
                trackSelectionDialog.titleId = R.string.track_selection_title
                trackSelectionDialog.onDismissListener = onDismiss
                // Tabs are added only for renderers accepted by showTabForRenderer, and
                // tabTrackTypes is appended in the same order as tabs are put.
                for (rendererIndex in 0 until mappedTrackInfo.mExistingUpdateTypes) {
                    if (TrackSelectionDialog.showTabForRenderer(mappedTrackInfo, rendererIndex)) {
                        val trackType = (mappedTrackInfo.mUpdateOpPool as IntArray)[rendererIndex]
                        val trackGroups = (mappedTrackInfo.mPendingUpdates as Array<TrackGroupArray>)[rendererIndex]
                        val tabFragment = TrackSelectionDialog.TrackSelectionViewFragment()
                        val selection = trackSelectionArray.trackSelections[rendererIndex]
                        // -1 stays when the selection matches no track in this renderer.
                        var selectedGroup = -1
                        var selectedTrack = -1
                        //find the currently selected group and track
                        for (groupIndex in 0 until trackGroups.length) {
                            val group = trackGroups.get(groupIndex)
                            for (trackIndex in 0 until group.length) {
                                if (selection != null && selection.trackGroup === group
                                    && selection.indexOf(trackIndex) != -1
                                ) {
                                    Log.d(
                                        "TrackSelectionDialog",
                                        "current track type: " + when (trackType) {
                                            -2 -> "TRACK_TYPE_NONE"
                                            -1 -> "TRACK_TYPE_UNKNOWN"
                                            0 -> "TRACK_TYPE_DEFAULT"
                                            1 -> "TRACK_TYPE_AUDIO"
                                            2 -> "TRACK_TYPE_VIDEO"
                                            3 -> "TRACK_TYPE_TEXT"
                                            5 -> "TRACK_TYPE_METADATA"
                                            6 -> "TRACK_TYPE_CAMERA_MOTION"
                                            else -> ""
                                        }
                                    )
                                    Log.d("TrackSelectionDialog", "current track item $groupIndex:$trackIndex")
                                    selectedGroup = groupIndex
                                    selectedTrack = trackIndex
                                    // Leaves only the track loop; the group loop goes on.
                                    break
                                }
                            }
                        }
                        val isDisabled = parameters.rendererDisabledFlags.get(rendererIndex)
                        val rendererOverrides = parameters.selectionOverrides.get(rendererIndex)
                        val override = rendererOverrides?.get(trackGroups)
                        // Any change inside a tab applies all tabs at once through
                        // onTracksSelected, so there is no separate confirm step.
                        val tabListener = TrackSelectionDialog.OnTrackSelectionViewFragmentListener {
                            onTracksSelected.onClick(trackSelectionDialog.dialog, DialogInterface.BUTTON_POSITIVE)
                        }
                        tabFragment.mappedTrackInfo = mappedTrackInfo
                        tabFragment.rendererIndex = rendererIndex
                        tabFragment.isDisabled = isDisabled
                        // A tab holds at most one override, or an empty list when the renderer has
                        // none.
                        tabFragment.overrides = if (override == null) Collections.emptyList()
                            else Collections.singletonList(override)
                        tabFragment.currentGroupSelected = selectedGroup
                        tabFragment.currentTrackSelected = selectedTrack
                        tabFragment.onTrackSelectionViewFragmentListener = tabListener
                        trackSelectionDialog.tabFragments.put(rendererIndex, tabFragment)
                        trackSelectionDialog.tabTrackTypes.add(trackType)
                    }
                }
                trackSelectionDialog.show(temp_activity.getSupportFragmentManager(),  /* tag= */
                    "track_selection_dialog")
            } else {
                // Shown when the selector has nothing to choose from.
                showToast(activity, R.string.player_VideoFragment_noTracks, 0)
            }
        }
    }

    fun onVideoCompletion() {

        // Live videos never reach an end to act on, and neither does the location-2 case.
        if (mPlaybackLocation == 2) {
            return
        }
        if (currentVideo == null) return
        if (currentVideo is ILiveVideo) return

        //if video is pin protected, re-ask for pin
        if ((pinCheckContextType == 9) && (!pinCheckPass)) {
            checkParentalRatingPIN(pinCheckContextVideo, pinCheckContextUrl)
            return
        }

        //if still playing TVoD, play next episode, if any
        if (currentVideo is Video) {
            //mark VoD as seen
            (currentVideo as Video).setSavedPosition(activity, -10)

            //mark end of 'currentVideo'
            run {
                val telemetryRecords = TelemetryRecords.getInst()
                val vodId = (currentVideo as Video).videoId
                val vodName = currentVideo!!.name
                val timeIndexMs = currentVideo!!.getDuration(activity)
                // Uses the shared TelemetryRecords as the lock, and nothing is stored before it is
                // initialized. return@run leaves only this block, so a JSONException drops the
                // record while next-episode handling still runs.
                synchronized(telemetryRecords) {
                    if (TelemetryRecords.telemetryRecordsInitialized) {
                        val vodDetail = JSONObject()
                        try {
                            vodDetail.put("vodId", vodId)
                            vodDetail.put("vodName", vodName)
                            vodDetail.put("timeIndex", timeIndexMs)
                        } catch (e: JSONException) {
                            return@run
                        }
                        val telemetryRecord = TelemetryRecord()
                        telemetryRecord.load(
                            ClientConfigSettings.getInstance().telemetryRecordsAnonymized,
                            TelemetryRecords.getTelemetryRecordDate(),  //date
                            TelemetryRecords.getTelemetryRecordTimestamp(),  //time
                            15,
                            vodDetail.toString()
                        )
                        telemetryRecords.storeAction(telemetryRecord)
                    }
                }
            }
            // Only episodes, with a number above 0, chain to the next one. A found episode is
            // played through PlayVideo, and the method returns before any endless or teardown
            // handling.
            if ((currentVideo as Video).episodeNumber > 0) {
                val nextEpisode =
                    DataStore.getInst().getEpisode((currentVideo as Video).getNextEpisodeId())
                if (nextEpisode != null) {
                    NotificationCenter.fire(
                        NotificationType.PlayVideo,
                        this,
                        PlayVideoData(nextEpisode, true, false)
                    )
                    return
                }
            }
        } else if (currentVideo is Catchup) {
            //mark catchup as seen
            (currentVideo as Catchup).setSavedPosition(activity, -10L)

            //mark end of 'currentVideo'
            run {
                val telemetryRecords = TelemetryRecords.getInst()
                val catchupId = (currentVideo as Catchup).catchupId
                val catchupName = currentVideo!!.name
                val timeIndexMs = currentVideo!!.getDuration(activity)
                synchronized(telemetryRecords) {
                    if (TelemetryRecords.telemetryRecordsInitialized) {
                        val vodDetail = JSONObject()
                        try {
                            vodDetail.put("catchupId", catchupId)
                            vodDetail.put("catchupName", catchupName)
                            vodDetail.put("timeIndex", timeIndexMs)
                        } catch (e: JSONException) {
                            return@run
                        }
                        val telemetryRecord = TelemetryRecord()
                        telemetryRecord.load(
                            ClientConfigSettings.getInstance().telemetryRecordsAnonymized,
                            TelemetryRecords.getTelemetryRecordDate(),  //date
                            TelemetryRecords.getTelemetryRecordTimestamp(),  //time
                            18,
                            vodDetail.toString()
                        )
                        telemetryRecords.storeAction(telemetryRecord)
                    }
                }
            }
            //the older catchup is the previous one in its group
            val currentCatchup = currentVideo as Catchup
            // The older catchup is the one just before this one in its group. Index 3 plays index
            // 2, while index 0, or -1 when it is not found, gives null and falls through to the
            // endless-playback checks.
            val catchups = currentCatchup.catchupGroup.catchups
            val indexOf = catchups.indexOf(currentCatchup)
            val olderCatchup = if (indexOf > 0) catchups[indexOf - 1] as Catchup else null
            if (olderCatchup != null) {
                NotificationCenter.fire(
                    NotificationType.PlayVideo,
                    this,
                    PlayVideoData(olderCatchup, true, false)
                )
                return
            }
        }

        //check for 'endless playback' user settings
        val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(videoFragmentView!!.context)
        // Endless replay only rewinds the VideoView; with ExoPlayer this branch does nothing.
        if (sharedPrefs != null && sharedPrefs.getBoolean(
                "com.bromteck.lotos.plus.android.streamingkey_pref_replay_endless",
                false
            )
        ) {
            if (!usingExoPlayer) {
                videoView.seekTo(0)
                playMediaPlayer()
            }
        } else if (restartEndless) {
            //endless playback chosen for the current video only
            if (!usingExoPlayer) {
                videoView.seekTo(0)
                playMediaPlayer()
            }
        } else if (ClientConfigSettings.getInstance().offerEndlessPlayback) {
            //the 'endless' settings is OFF, ask user if he wants to turn on 'endless playback'
            val dialogFragment = RestartPlaybackDialog()
            dialogFragment.setArguments(Bundle())
            // With forever, the preference is stored so later completions take the first branch
            // without asking. In both cases the video replays once now.
            dialogFragment.setRequester { forever: Boolean ->
                if (forever) {
                    PreferenceManager.getDefaultSharedPreferences(videoFragmentView!!.context)
                        .edit()
                        .putBoolean(
                            "com.bromteck.lotos.plus.android.streamingkey_pref_replay_endless", true
                        )
                        .apply()
                }
                if (!usingExoPlayer) {
                    videoView.seekTo(0)
                    playMediaPlayer()
                }
            }
            // parentFragmentManager throws when the fragment is not attached, so the dialog is
            // skipped then.
            if (isAdded) {
                dialogFragment.show(parentFragmentManager, "restartPlaybackDialog")
            }
        } else {
            // There is no replay, so the player is cleared, both controllers lose the video and
            // the no-video label is shown.
            minimize()
            if (usingExoPlayer) {
                exoPlayer?.apply {
                    clearMediaItems()
                }
            } else {
                clearVideoView()
            }
            controllerUM.setCurrentVideo(null, usingExoPlayer)
            controllerExo.setCurrentVideo(null, usingExoPlayer)
            tvNoVideo.setVisibility(View.VISIBLE)

            //play next episode, if any, else stop the video
            if (currentVideo is Video) {
                if (!(currentVideo as Video).isSeries) {
                    if ((currentVideo as Video).episodeNumber > 0) {
                        val nextEpisode = DataStore.getInst()
                            .getEpisode((currentVideo as Video).getNextEpisodeId())
                        if (nextEpisode != null) {
                            NotificationCenter.fire(
                                NotificationType.PlayVideo,
                                this,
                                PlayVideoData(nextEpisode, true, false)
                            )
                        } else if (callback != null) {
                            // Copied to a local before posting, so the runnable keeps this
                            // callback even if the field changes later.
                            val mainFragment = callback!!
                            ThreadCenter.runOnUiThread(
                                Runnable { mainFragment.restoreScreenSaver() },
                                "closing preview details"
                            )
                        }
                    } else {
                        //end of single TVoD movie, open the 'VoD Info Fullscreen Fragment'
                        NotificationCenter.fire(
                            NotificationType.OpenVodInfoFullscreenFragment, this,
                            OpenVodInfoFullscreenFragmentData((currentVideo as Video).videoId)
                        )
                        onPlayerStop()
                    }
                }
            } else {
                onPlayerStop()
            }

            //delete current video
            currentVideo = null
        }
    }

    fun pausePlayback() {
        Log.i("VideoFragment", "called pausePlayback()")
        // Services are never paused, and Streams are not paused while ottTimeshift is 1.
        if (currentVideo is Service) return
        if ((currentVideo is Stream) && (ClientConfigSettings.getInstance().ottTimeshift == 1)) return
        if (usingExoPlayer) {
            // isPaused is set only when a player exists.
            exoPlayer?.apply {
                pause() //pause video
                controllerUM.updatePlayerStatus(true) //update status
                controllerExo.updatePlayerStatus(true) //update status
                isPaused = true
            }
        }
        else {
            // The guard avoids pausing the VideoView twice, while the controllers are still
            // updated each time.
            if (!isPaused) videoView.pause() //pause video
            controllerUM.updatePlayerStatus(true) //update status
            controllerExo.updatePlayerStatus(true) //update status
            showController(Int.MAX_VALUE) //never hide control bar
            if (currentVideo is Video) {
                // The pause controls are swapped for the play button, which is shown only on
                // mobile.
                vodPauseButton.visibility = View.GONE
                tvVodPause.visibility = View.GONE
                if (isMobile) vodPlayButton.visibility = View.VISIBLE
            }
            isPaused = true
        }
    }

}
