/*
 * Handles the video fragment's notifications through one callback class, where the classId given
 * at construction fixes which notification an instance serves: media key presses, play requests,
 * function keys, change-channel text, parental rating age, scheduled task start and end, and
 * timeshift changes. The branches that carry data cast the payload to their expected type, so a
 * payload of another type throws ClassCastException. The branches read or write the fragment's
 * shared state, such as the current video, start position, retry counter and pin and parental
 * state. View work goes onto the UI thread through ThreadCenter or a view's post, while play
 * requests start playback on separate threads. A play request for the video already playing either
 * only maximizes it or, on a retry, restarts it from the position it has reached.
 */
package com.soldatec.android.streaming.activity.video

import android.app.AlertDialog
import android.content.Context
import android.content.pm.ActivityInfo
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import com.bromteck.lotos.plus.android.streaming.R
import com.soldatec.android.streaming.data.PreferencesHelper
import com.soldatec.android.streaming.Utils
import com.soldatec.android.streaming.activity.MainActivity
import com.soldatec.android.streaming.activity.`MainFragment$$ExternalSyntheticLambda44`
import com.soldatec.android.streaming.data.Catchup
import com.soldatec.android.streaming.data.DataStore
import com.soldatec.android.streaming.data.ILiveVideo
import com.soldatec.android.streaming.data.IVideo
import com.soldatec.android.streaming.data.Service
import com.soldatec.android.streaming.data.Stream
import com.soldatec.android.streaming.data.Video
import com.soldatec.android.streaming.helpers.LogHelper
import com.soldatec.android.streaming.jobs.ThreadCenter
import com.soldatec.android.streaming.notifications.INotificationData
import com.soldatec.android.streaming.notifications.INotificationDataCallback
import com.soldatec.android.streaming.notifications.NotificationCenter
import com.soldatec.android.streaming.notifications.NotificationType
import com.soldatec.android.streaming.notifications.datatypes.EndScheduledTaskData
import com.soldatec.android.streaming.notifications.datatypes.FunctionKeyPressedData
import com.soldatec.android.streaming.notifications.datatypes.ParentalRatingAgeRefreshedData
import com.soldatec.android.streaming.notifications.datatypes.PlayVideoData
import com.soldatec.android.streaming.notifications.datatypes.StartScheduledTaskData
import com.soldatec.android.streaming.notifications.datatypes.TimeshiftEnabledModifiedData
import com.soldatec.android.streaming.notifications.datatypes.UpdateChangeChannelTextData

/**
 * Holds no state beyond the fragment reference and classId, so several instances with different
 * ids can share one fragment and all mutable state lives in videoFragment.
 */
class VideoNotificationCallback(
    private val videoFragment: VideoFragment,
    private val classId: Int,
) : INotificationDataCallback {
    override fun onNotificationWithData(notificationData: INotificationData?) {
        // The classId values map as follows: 0 is the media key, 1 is PlayVideoData, 2 is
        // FunctionKeyPressedData, 3 is UpdateChangeChannelTextData, 4 is
        // ParentalRatingAgeRefreshedData, 5 is StartScheduledTaskData, 6 is EndScheduledTaskData,
        // and any other value is TimeshiftEnabledModifiedData.
        when (classId) {
            0 -> {
                // the media key notification carries no data
                if (notificationData != null) {
                    // A non-null payload is rejected here in the same way a failed cast would
                    // reject it in the other branches.
                    throw ClassCastException()
                }
                // Shows the change-channel text, moves focus to the fragment view and then calls
                // handleMediaKeyTimeout, all on the UI thread because they touch views.
                ThreadCenter.runOnUiThread(
                    {
                        videoFragment.tvChangeChannel.visibility =
                            View.VISIBLE
                        videoFragment.videoFragmentView.requestFocus()
                        videoFragment.handleMediaKeyTimeout()
                    },
                    "onMediaKeyPressed",
                )
            }
            1 -> {
                // The cast comes first, so a payload of another type throws before any fragment
                // state changes.
                val playVideoData = notificationData as PlayVideoData
                LogHelper.d(
                    "VideoFragment",
                    "onNotificationWithData: PlayVideoData",
                )
                var video: IVideo? = playVideoData.video
                // A null video leaves everything untouched: no flag or position is reset and
                // nothing plays.
                if (video != null) {
                    // Coming from the favorites menu also clears playingRadioServices, while any
                    // other source clears only the favorites flag and leaves the radio flag as it
                    // was.
                    if (playVideoData.fromFavoriteMenu) {
                        videoFragment.playingFavoritesServices = true
                        videoFragment.playingRadioServices = false
                    } else {
                        videoFragment.playingFavoritesServices = false
                    }
                    // Reset before the resume check so that a request without
                    // continueFromLastPosition starts at 0 and not at the previous video's offset.
                    videoFragment.startFromPosition = 0L
                    if (playVideoData.continueFromLastPosition) {
                        // The resume point depends on the video kind: Video uses its
                        // savedPosition, Catchup uses its local configuration, and any other kind
                        // uses a per-content position stored in shared preferences.
                        if (video is Video) {
                            videoFragment.startFromPosition = video.savedPosition
                        } else if (video is Catchup) {
                            val localCatchupConfiguration = video.localCatchupConfiguration
                            // A Catchup with no local configuration yields -1 rather than 0.
                            videoFragment.startFromPosition = localCatchupConfiguration?.positionMs ?: -1L
                        } else {
                            val context: Context = videoFragment.videoFragmentView.context
                            val contentType =
                                video.contentType
                            val id = video.uniqueId
                            // the first two content types keep no saved position
                            when (contentType - 1) {
                                0, 1 -> videoFragment.startFromPosition =
                                    0L
                                else -> {
                                    val sp = PreferencesHelper.getSharedPreferences(context)
                                    if (sp != null) {
                                        // The key combines contentType and uniqueId, so
                                        // contentType 3 with id 42 reads the entry ending in
                                        // _3_42, and a missing entry returns the default "0".
                                        val spPos =
                                            sp.getString("com.bromteck.lotos.plus.android.streaminglastContentPosition_" + contentType + "_" + id, "0")
                                        try {
                                            // An unparsable stored value falls back to 0, as do
                                            // missing preferences in the else branch.
                                            videoFragment.startFromPosition = java.lang.Long.parseLong(spPos)
                                        } catch (e: NumberFormatException) {
                                            videoFragment.startFromPosition = 0L
                                        }
                                    } else {
                                        videoFragment.startFromPosition = 0L
                                    }
                                }
                            }
                        }
                    }
                    // Converts to whole seconds by integer division: 90500 ms gives 90, and a
                    // Catchup's -1 gives 0 because the division truncates toward zero.
                    videoFragment.timeIndexStartFromPosition =
                        (videoFragment.startFromPosition / 1000).toInt()
                    // A counter of 0 marks a fresh request and a positive value marks a retry
                    // after a failure, and the branches below behave differently for each.
                    videoFragment.failRetryCounter = playVideoData.failRetryCounter
                    Log.i("VideoFragment", "onPlayVideo video = " + video.name)
                    video.toString()
                    if (videoFragment.currentVideo != null) {
                        videoFragment.currentVideo!!.url
                        video.url
                    }
                    // The same video means an equal uniqueId and the same concrete kind; && binds
                    // tighter than ||, so the grouped part is true when both are Service, both
                    // Stream, both Video or both Catchup.
                    if (videoFragment.currentVideo != null &&
                        videoFragment.currentVideo!!.uniqueId == video.uniqueId && (
                            videoFragment.currentVideo is Service &&
                                video is Service || videoFragment.currentVideo is Stream && video is Stream ||
                                videoFragment.currentVideo is Video && video is Video ||
                                videoFragment.currentVideo is Catchup && video is Catchup
                        )
                    ) {
                        // Maximizing and setting the orientation are view work, so they are queued
                        // on the UI thread; if getInstance returns null, only the maximize
                        // happens.
                        if (playVideoData.bringVideoToForeground) {
                            ThreadCenter.runOnUiThread(
                                {
                                    Log.i(
                                        "VideoFragment",
                                        "Maximizing video",
                                    )
                                    videoFragment.maximize(false)
                                    MainActivity.getInstance()?.setRequestedOrientation(
                                        ActivityInfo.SCREEN_ORIENTATION_USER,
                                    )
                                },
                                "Maximizing video",
                            )
                        }
                        // A fresh request for the video already playing stops here, after the
                        // optional maximize, and only retries continue.
                        if (videoFragment.failRetryCounter == 0) {
                            return
                        }
                        // On a retry, Catchup and Video restart from the position reached so far.
                        // If neither player branch applies, and for Service or Stream, control
                        // continues to the live handling.
                        if (video is Catchup ||
                            video is Video
                        ) {
                            if (!videoFragment.usingExoPlayer) {
                                // Posted to the VideoView so the view calls run on the UI thread,
                                // where the position read from the view replaces startFromPosition
                                // before VideoFragmentRunnable 27 runs.
                                videoFragment.videoView.post {
                                    videoFragment.clearVideoView()
                                    videoFragment.startFromPosition =
                                        videoFragment.videoView.currentPosition.toLong()
                                    VideoFragmentRunnable(videoFragment, 27).run()
                                }
                                return
                            } else if (videoFragment.exoPlayer != null &&
                                videoFragment.exoPlayerView != null
                            ) {
                                // Taken only when both the ExoPlayer and its view exist; it stops
                                // the player, uses the content position as the new start and then
                                // runs VideoFragmentRunnable 27.
                                videoFragment.exoPlayerView!!.post {
                                    videoFragment.exoPlayer!!.stop()
                                    videoFragment.startFromPosition =
                                        videoFragment.exoPlayer!!.getContentPosition()
                                    VideoFragmentRunnable(videoFragment, 27).run()
                                }
                                return
                            }
                        }
                    }
                    // isLive is read from the fragment, not from the requested video, and when it
                    // is false the request is not played here.
                    if (videoFragment.isLive) {
                        // On a fresh request, closes any open pin dialog and pending parental
                        // rating check, clears the pin state so the new video is checked again,
                        // and keeps the outgoing video as lastVideo.
                        if (videoFragment.failRetryCounter == 0) {
                            videoFragment.removeFragment("InputPinDialog")
                            videoFragment.parentalRatingHandler.removeCallbacks(
                                videoFragment.checkParentalRatingRunnable,
                            )
                            videoFragment.pinCheckPass = false
                            videoFragment.pinEntered = null
                            videoFragment.lastVideo = videoFragment.currentVideo
                        } else if (videoFragment.failRetryCounter > 5 &&
                            video.hasBackup()
                        ) {
                            // Retries 1 to 5 replay the same video; from the sixth retry on, a
                            // video that has a backup switches to it and the counter goes back to
                            // 0 for the checks below, so a counter of 6 plays video.backup.
                            videoFragment.failRetryCounter = 0
                            video = video.backup
                        }
                        // Cancelled for every live request, fresh or retry, before the next video
                        // starts.
                        videoFragment.saveLastPositionHandler.removeCallbacks(
                            videoFragment.saveLastPositionRunnable,
                        )
                        if (video is Service) {
                            // Only scrambled multicast services take the encrypted path, and every
                            // other live video goes to playVideo on a new thread.
                            if (video.isMulticast && video.scrambled) {
                                Log.d(
                                    "VideoFragment",
                                    "ENCRYPTED: playing encrypted multicast " + video.serviceName,
                                )
                                val video1 = video
                                // A fresh request publishes the service as current and queues
                                // playEncryptedService on the UI thread; a retry instead removes
                                // the service's cached key under the DataStore lock so that key is
                                // not reused.
                                if (videoFragment.failRetryCounter == 0) {
                                    videoFragment.currentVideo = video1
                                    videoFragment.currentVideoUrl = video1.url
                                    ThreadCenter.runOnUiThread(
                                        `MainFragment$$ExternalSyntheticLambda44`(videoFragment, 6, video1),
                                        "playEncryptedService",
                                    )
                                } else {
                                    val ds = DataStore.getInst()
                                    synchronized(ds) { ds.servicesKeyCache.remove(video1.serviceId) }
                                }
                                // The previous timestamp is read before it is replaced, so two
                                // requests 150 ms apart take the delayed path below, while
                                // requests 200 ms or more apart fetch the key and play at once.
                                val previousSwitchTimestamp = videoFragment.lastSwitchTimestamp
                                videoFragment.lastSwitchTimestamp = System.currentTimeMillis()
                                if (System.currentTimeMillis() - previousSwitchTimestamp >= 200L) {
                                    videoFragment.getKeyAndPlayEncryptedService(video1)
                                    return
                                }
                                videoFragment.currentVideo =
                                    video1
                                videoFragment.currentVideoUrl = video1.url
                                // An earlier delayed thread that is still alive is interrupted
                                // before its reference is replaced by the new one.
                                val playVideoDelayedThread =
                                    videoFragment.playVideoDelayedThread
                                if (playVideoDelayedThread != null && playVideoDelayedThread.isAlive) {
                                    playVideoDelayedThread.interrupt()
                                }
                                videoFragment.playVideoDelayedThread =
                                    Thread(
                                        {
                                            videoFragment.playVideoDelayed(
                                                video1,
                                            )
                                        },
                                        "PlayVideoDelayThread",
                                    )
                                videoFragment.playVideoDelayedThread?.start()
                                return
                            }
                        }
                        // Playback starts off the calling thread with the original request data
                        // and the video, which may have been replaced by its backup.
                        val playVideoThread =
                            Thread(
                                { videoFragment.playVideo(video, playVideoData) },
                                "playVideoThread",
                            )
                        playVideoThread.name = "playVideoThread"
                        playVideoThread.start()
                    } else {
                        // For a non-live fragment, VideoFragmentRunnable 11 and then maximize run
                        // together on the UI thread under the inactivity dialog task label.
                        ThreadCenter.runOnUiThread(
                            {
                                VideoFragmentRunnable(videoFragment, 11).run()
                                videoFragment.maximize(false)
                            },
                            "Show inactivity dialog",
                        )
                    }
                }
            }
            2 -> {
                val functionKeyPressedData =
                    notificationData as FunctionKeyPressedData
                // The foreground check and the hand-off share the fragment's monitor, and the key
                // is dropped when the fragment is not in the foreground.
                synchronized(videoFragment) {
                    Log.i("VideoFragment", "onFunctionKeyPressed")
                    if (videoFragment.isInForeground) {
                        ThreadCenter.runOnUiThread(
                            VideoFragmentTaskRunnable(videoFragment, functionKeyPressedData),
                            "onFunctionKeyPressed",
                        )
                    }
                }
            }
            3 -> {
                val updChannelTxtData =
                    notificationData as UpdateChangeChannelTextData
                LogHelper.d("VideoFragment", "onNotificationWithData: UpdateChangeChannelTextData")
                // Posted to the change-channel view's queue so the update runs on the UI thread
                // after view work that is already pending.
                videoFragment.tvChangeChannel.post(
                    `MainFragment$$ExternalSyntheticLambda44`(videoFragment, 4, updChannelTxtData),
                )
            }
            4 -> {
                val parentalRatingAgeRefreshedData =
                    notificationData as ParentalRatingAgeRefreshedData
                // The value is only stored; no view is refreshed here.
                videoFragment.parentalRatingAge =
                    parentalRatingAgeRefreshedData.parentalRatingAge
            }
            5 -> {
                val startEventData =
                    notificationData as StartScheduledTaskData
                LogHelper.d("VideoFragment", "onNotificationWithData: startEventData")
                val taskType = startEventData.scheduledTask.taskType
                val msg: String
                // Type 1 uses the record label and type 2 the tune label, while any other task
                // type returns without showing a dialog.
                msg = when (taskType) {
                    1 ->
                        videoFragment.resources.getString(
                            R.string.player_VideoFragment_startScheduledTask_TypeRecord,
                        ) + " "
                    2 ->
                        videoFragment.resources.getString(
                            R.string.player_VideoFragment_startScheduledTask_TypeTune,
                        ) + " "
                    else -> return
                }
                val stream: ILiveVideo?
                var serviceId: Long
                serviceId = startEventData.scheduledTask.uniqueId
                // A uniqueId of -1 means the task names no channel, and a lookup that finds no
                // stream or service also shows nothing.
                if (serviceId != -1L) {
                    stream = DataStore.getInst().getStreamOrService(serviceId)
                    stream?.let {
                        // The message has three lines: the type label with the event name, the
                        // channel label with lcn and name, then the time label with the short
                        // start and end times.
                        val message = (
                            msg + startEventData.scheduledTask.eventName + "\n" +
                                videoFragment.resources.getString(
                                    R.string.player_VideoFragment_startScheduledTask_Channel,
                                ) + " " + stream.lcn + " " +
                                stream.name + "\n" + videoFragment.resources.getString(
                                R.string.player_VideoFragment_startScheduledTask_Time,
                            ) + ": " +
                                Utils.getShortTime(
                                    startEventData
                                        .scheduledTask.start,
                                ) + " - " +
                                Utils.getShortTime(startEventData.scheduledTask.end)
                            )
                        // The builder is prepared on the notifying thread, while create and show
                        // happen on the UI thread below; the negative button does nothing beyond
                        // the dialog's own dismissal.
                        val eventDialog =
                            AlertDialog.Builder(
                                videoFragment.videoFragmentView.context,
                                R.style.WrapContentDialog,
                            )
                                .setMessage(message)
                                .setTitle(R.string.player_VideoFragment_startScheduledTask_Title)
                                .setNegativeButton(
                                    R.string
                                        .startScheduledEvent_negativeButton,
                                ) { _, _ ->
                                }
                                .setPositiveButton(
                                    R.string
                                        .startScheduledEvent_positiveButton,
                                ) { _, _ ->
                                    // Tunes to the task's channel; a record task also marks it, so
                                    // the recording starts once the video is prepared.
                                    if (taskType == 1) videoFragment.uniqueIdSetToRecord = stream.uniqueId
                                    NotificationCenter.fire(NotificationType.PlayVideo, videoFragment, PlayVideoData(stream, true, false))
                                }
                        ThreadCenter.runOnUiThread(
                            {
                                // The window settings apply after show: the dialog sits at the
                                // bottom centre and is sized to its content, and a null window
                                // throws.
                                val alertDialog = eventDialog.create()
                                alertDialog.show()
                                val changeChannelDialogWindow =
                                    alertDialog.window
                                changeChannelDialogWindow!!.setGravity(
                                    Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,
                                )
                                changeChannelDialogWindow.setLayout(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                )
                            },
                            "onStartScheduledTask",
                        )
                    }
                }
            }
            6 -> {
                // This is a nullable cast, so a null payload is ignored but a payload of another
                // type still throws.
                val stopEventData =
                    notificationData as EndScheduledTaskData?
                stopEventData?.let {
                    // check if event is recording
                    if (it.scheduledTask.taskType == 1) {
                        // check if correct event
                        val scheduledTaskServiceId =
                            it.scheduledTask.uniqueId
                        // Only recording tasks reach this point, and a task without a channel id
                        // stops before the comparison.
                        if (scheduledTaskServiceId == -1L) {
                            LogHelper.d("VideoFragment", "onStopScheduledTask: invalid uniqueId - aborting")
                            return
                        }
                        // A missing current video counts as -1, and the two ids are only logged,
                        // so nothing is stopped here.
                        val playerServiceId = if (videoFragment.currentVideo != null) videoFragment.currentVideo!!.uniqueId else -1L
                        LogHelper.d(
                            "VideoFragment",
                            "StopEvent:  $scheduledTaskServiceId vs $playerServiceId",
                        )
                    }
                }
            }
            else -> {
                val timeshiftEnabledModifiedData =
                    notificationData as TimeshiftEnabledModifiedData
                // Every classId outside 0 to 6 lands here, so its payload must be a
                // TimeshiftEnabledModifiedData.
                videoFragment.timeshiftEnabled = timeshiftEnabledModifiedData.timeshiftEnabled
            }
        }
    }
}
