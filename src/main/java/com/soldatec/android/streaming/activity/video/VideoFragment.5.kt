package com.soldatec.android.streaming.activity.video

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import android.widget.VideoView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.bromteck.lotos.plus.android.streaming.R
import com.google.android.exoplayer2.ExoPlayerImpl
import com.google.android.gms.ads.internal.util.zzu
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.cast.framework.media.zzz
import com.google.android.gms.common.internal.zzah
import com.soldatec.android.streaming.BuildConfig
import com.soldatec.android.streaming.Utils
import com.soldatec.android.streaming.activity.actions.AbstractFragment
import com.soldatec.android.streaming.activity.ads.AdSkipCounter
import com.soldatec.android.streaming.data.Catchup
import com.soldatec.android.streaming.data.DataStore
import com.soldatec.android.streaming.data.ILiveVideo
import com.soldatec.android.streaming.data.IVideo
import com.soldatec.android.streaming.data.Service
import com.soldatec.android.streaming.data.Stream
import com.soldatec.android.streaming.dialog.InputPinDialog.InputPinDialogListener
import com.soldatec.android.streaming.jobs.ThreadCenter
import com.soldatec.android.streaming.notifications.NotificationCenter
import com.soldatec.android.streaming.notifications.NotificationType
import com.soldatec.android.streaming.notifications.datatypes.NavigateToWindowData
import com.soldatec.android.streaming.notifications.datatypes.PlayVideoData
import com.soldatec.android.streaming.settings.ClientConfigSettings

class VideoFragment : AbstractFragment(), InputPinDialogListener {
    var skipAdCounter: TextView? = null
    var dvbInfoLayout: FrameLayout? = null
    var frameLayout: FrameLayout? = null
    var tvChangeChannel: TextView? = null
    var mCastSession: CastSession? = null
    @Volatile
    var isInForeground = false
    var playingFavoritesServices = false
    var playingRadioServices = false
    @Volatile
    var currentVideo: IVideo? = null
    var isLive = false
    var isPaused = false

    var ignoreGestureViewEnd: View? = null
    var ignoreGestureViewStart: View? = null
    var ignoreGestureViewTop: View? = null
    var adSkipContainer: ConstraintLayout? = null

    var adSkipCounter: AdSkipCounter? = null
    lateinit var controllerExo: ControllerViewHandler
    lateinit var controllerUM: ControllerViewHandler
    var eventInfoLayout: FrameLayout? = null
    var thereIsVodAd = false
    var videoFragmentView: View? = null
    var videoView: VideoView? = null
    var playWhenReady = true
    var exoPlayer: ExoPlayerImpl? = null
    var lastVideo: IVideo? = null
    var mPlaybackLocation = 1
    var usingExoPlayer = false

    /**
     * Acts only while maximized, and it only minimizes. Controllers, a pending channel change and
     * every overlay panel are closed first, so none of them stays over the small window.
     */
    fun keyMinimizeMaximizePressed() {
        if (!isInForeground) {
            return
        }
        controllerUM.hide()
        controllerExo.hide()
        if (isChangingChannel()) {
            cancelChannelChange()
        }
        removeFragment("AudioFragment")
        removeFragment("SubtitleFragment")
        removeFragment("ChannelListFragment")
        removeFragment("ClosedCaptionFragment")
        removeFragment("EventInfoFragment")
        eventInfoLayout!!.visibility = View.GONE
        dvbInfoLayout!!.visibility = View.GONE
        minimize()
    }

    /**
     * Services always stop at the `is Service` check below, so only non-service videos can pause
     * or resume. Multicast services without IPTV timeshift and streams in OTT timeshift mode 1 are
     * refused earlier.
     */
    fun keyPlayPausePressed() {
        Log.i("VideoFragment", "called keyPlayPressed()")
        if (currentVideo == null) return

        // No play/pause for multicast services when IPTV timeshift is disabled
        if (currentVideo is Service && (currentVideo as Service).isMulticast
            && !ClientConfigSettings.getInstance().playerIptvTimeshiftEnabled
        ) {
            return
        }

        // No play/pause for streams when the OTT timeshift mode is 1
        if (currentVideo is Stream && ClientConfigSettings.getInstance().ottTimeshift == 1) {
            return
        }
        val currentUrl = currentVideo!!.url
        if (currentVideo!!.isDvbcService || (currentUrl != null && currentUrl.startsWith("dvb+udp"))) {
        }
        if (currentVideo is Service) return
        if (isPaused) {
            Log.i("VideoFragment", "called resumePlayback()")
            if (currentVideo !is Service && (currentVideo !is Stream || ClientConfigSettings.getInstance().ottTimeshift != 1)) {
                // On the ExoPlayer path, resuming needs an existing player, and isPaused is
                // cleared only there. The other player resumes through playMediaPlayer.
                if (usingExoPlayer) {
                    if (exoPlayer != null) {
                        exoPlayer!!.playWhenReady = playWhenReady
                        exoPlayer!!.play()
                        controllerUM.updatePlayerStatus(false)
                        controllerExo.updatePlayerStatus(false)
                        isPaused = false
                    }
                } else {
                    playMediaPlayer()
                }
            }
        } else {
            pausePlayback()
        }
    }

    /**
     * Returns true when the key counts as handled, even when nothing is playing. Returns false
     * only when the fragment has no activity. videoView is dereferenced before any other check, so
     * it must be set.
     */
    fun keyRecordPressed(): Boolean {
        val context = videoView!!.context
        if (currentVideo == null) {
            return true
        }
        val activity: FragmentActivity? = activity
        if (activity == null) {
            Log.e("VideoFragment", "called keyRecordPressed but activity is null")
            return false
        }
        // Catchups either open a delete dialog, if already recorded, or go through the
        // recording-space checks. They never reach the event logic below.
        if (currentVideo is Catchup) {
            val catchup = currentVideo as Catchup?
            if (catchup!!.isRecorded) {
                ThreadCenter.runOnUiThread({
                    val catchupDeleteRecordingFragmentDialog =
                        CatchupDeleteRecordingFragmentDialog.newInstance(
                            catchup
                        )
                    if (catchupDeleteRecordingFragmentDialog != null) {
                        catchupDeleteRecordingFragmentDialog.show(
                            activity.supportFragmentManager,
                            "CatchupDeleteRecordingFragmentDialog"
                        )
                    }
                }, "showing dialog to delete NPVR")
            } else {
                Log.i(
                    "VideoFragment",
                    "trying to record catchup with duration = " + catchup.recordDuration / 60
                )
                if (DataStore.getInst()
                        .catchupRecordingMinutesLimit > 0
                ) {
                    //only check available space if recording limit is > 0
                    val diff = getCatchupRecordingSpaceAvailable()
                    // recordDuration / 60 is compared with the free recording space, so both use
                    // the same unit. For example, 5400 / 60 = 90. Integer division drops the
                    // remainder.
                    if (diff < catchup.recordDuration / 60) {
                        val message: String = Utils.getUserText(videoFragmentView!!.context,
                            R.string.player_VideoFragment_Recording_LowCatchupRecordingSpaceUser, R.string.player_VideoFragment_Recording_LowCatchupRecordingSpace
                        )
                        showToast(videoFragmentView!!.context, message)
                        return true
                    }
                    // Dialogs are shown through runOnUiThread because fragment transactions need
                    // the UI thread. newInstance may return null, so each result is checked before
                    // show().
                    ThreadCenter.runOnUiThread({
                        val recordingFragmentDialog = OverwriteStorageFragmentDialog.newInstance(
                            catchup
                        )
                        if (recordingFragmentDialog != null) {
                            recordingFragmentDialog.show(
                                activity.supportFragmentManager,
                                "OverwriteStorageFragmentDialog"
                            )
                        }
                    }, "showing dialog to record NPVR")
                } else {
                    val message: String = Utils.getUserText(videoFragmentView!!.context,
                        R.string.player_VideoFragment_Recording_CatchupRecordingNotEnabledUser, R.string.player_VideoFragment_Recording_CatchupRecordingNotEnabled
                    )
                    showToast(videoFragmentView!!.context, message)
                }
            }
            return true
        }
        val event = currentVideo!!.getEvent(activity, false)

        if (!isLive) {
            val message: String = Utils.getUserText(videoFragmentView!!.context,
                R.string.player_VideoFragment_Recording_timeshiftErrorUser, R.string.player_VideoFragment_Recording_timeshiftError
            )
            showToast(videoFragmentView!!.context, message)
        } else if (event != null && event.catchupId != -1 && DataStore.getInst()
                .catchupRecordingMinutesLimit > 0
        ) {
            if (event.isRecorded) {
                ThreadCenter.runOnUiThread({
                    val deleteRecordingFragmentDialog =
                        EpgDeleteRecordingFragmentDialog.newInstance(
                            currentVideo, event
                        )
                    if (deleteRecordingFragmentDialog != null) {
                        deleteRecordingFragmentDialog.show(
                            activity.supportFragmentManager,
                            "EpgDeleteRecordingFragmentDialog"
                        )
                    }
                }, "showing delete event recording dialog")
            } else {
                Log.i(
                    "VideoFragment",
                    "trying to record event with duration = " + event.duration / 60000
                )
                if (DataStore.getInst()
                        .catchupRecordingMinutesLimit <= 0
                ) {
                    val message: String = Utils.getUserText(videoFragmentView!!.context,
                        R.string.player_VideoFragment_Recording_CatchupRecordingNotEnabledUser, R.string.player_VideoFragment_Recording_CatchupRecordingNotEnabled
                    )
                    showToast(videoFragmentView!!.context, message)
                    return true
                }
                // event.duration / 60000 converts milliseconds to whole minutes. For example,
                // 5,400,000 / 60000 = 90, and 5,459,999 also gives 90.
                if (getCatchupRecordingSpaceAvailable() < event.duration / 60000) {
                    val message: String = Utils.getUserText(videoFragmentView!!.context,
                        R.string.player_VideoFragment_Recording_LowCatchupRecordingSpaceUser, R.string.player_VideoFragment_Recording_LowCatchupRecordingSpace
                    )
                    showToast(videoFragmentView!!.context, message)
                    return true
                }
                ThreadCenter.runOnUiThread({
                    val recordingFragmentDialog =
                        EpgOverwriteStorageFragmentDialog.newInstance(
                            currentVideo, event
                        )
                    if (recordingFragmentDialog != null) {
                        recordingFragmentDialog.show(
                            activity.supportFragmentManager,
                            "EpgOverwriteStorageFragmentDialog"
                        )
                    }
                }, "showing start event recording dialog")
            }
        } else {
            //if pvr not enabled
            if (!ClientConfigSettings.getInstance().playerPvrEnabled) {
                val message: String = Utils.getUserText(videoFragmentView!!.context,
                    R.string.player_VideoFragment_Recording_PvrNorEnabledUser, R.string.player_VideoFragment_Recording_PvrNorEnabled
                )
                showToast(videoFragmentView!!.context, message)
            } else {
                // A live video without a URL ends the handler silently, with no message.
                val url = currentVideo!!.url ?: return true
                // Filter out everything that's not a DVB service
                if (!url.startsWith("dvb://") && !url.startsWith("dvb+udp")) {
                    val message: String = Utils.getUserText(context,
                        R.string.player_VideoFragment_Recording_notDvbServiceErrorUser, R.string.player_VideoFragment_Recording_notDvbServiceError
                    )
                    showToast(context, message)
                }
                // Verify that a device is connected
                else if (!BuildConfig.isConnected(context)) {
                    val message: String = Utils.getUserText(context,
                        R.string.player_VideoFragment_Recording_UsbNotConnectedUser, R.string.player_VideoFragment_Recording_UsbNotConnected
                    )
                    showToast(context, message)
                } else {
                    Log.i("UsbDeviceInfo", "Called getAvailableUsbMemorySize")
                    BuildConfig.isConnected(context)
                    val message: String = Utils.getUserText(context,
                        R.string.player_VideoFragment_Recording_LowMemoryUser, R.string.player_VideoFragment_Recording_LowMemory
                    )
                    showToast(context, message)
                }
            }
        }
        return true
    }

    /**
     * Only meaningful in timeshift. Confirming fires IsStartingPlayVideo before switching to the
     * live URL, so listeners hear about it first. The negative button just closes the dialog.
     */
    fun keyStopPressed() {
        Log.i("VideoFragment", "Called keyStopPressed")
        if (!isLive) {
            val timeShiftStopDialog = AlertDialog.Builder(
                videoFragmentView!!.context, R.style.WrapContentDialog
            ).setTitle(R.string.player_VideoFragment_exitTimeShiftTitle).setMessage(R.string.player_VideoFragment_exitTimeShiftMessage).setNegativeButton(
                    R.string.player_VideoFragment_exitTimeShiftNegativeButton, null
                ).setPositiveButton(
                    R.string.player_VideoFragment_exitTimeShiftPositiveButton
                ) { dialog, which ->
                    NotificationCenter.fire(
                        NotificationType.IsStartingPlayVideo, this@VideoFragment, null
                    )
                    playLivePlayback(currentVideo!!.url, false)
                }.create()
            timeShiftStopDialog.show()
        }
    }

    /**
     * Pressing the key again while the subtitle panel is open closes it. Otherwise all other
     * panels and controllers are closed so only the subtitle panel shows.
     */
    @Synchronized
    fun keySubtitlePressed(): Boolean {
        // The volatile flag is read once so the check uses a single value.
        val isActivityInForeground = isInForeground
        if (!isActivityInForeground) {
            return false
        }
        if (currentVideo == null) {
            return false
        }
        if (removeFragment("SubtitleFragment")) {
            frameLayout!!.visibility = View.GONE
            return true
        }
        if (controllerUM!!.controllerView!!.isShown) {
            controllerUM!!.hide()
        }
        if (controllerExo!!.controllerView!!.isShown) {
            controllerExo!!.hide()
        }
        if (isChangingChannel()) {
            cancelChannelChange()
        }
        removeFragment("ChannelListFragment")
        removeFragment("AudioFragment")
        removeFragment("ClosedCaptionFragment")
        removeFragment("EventInfoFragment")
        if (eventInfoLayout!!.visibility == View.VISIBLE) eventInfoLayout!!.visibility = View.GONE
        if (dvbInfoLayout!!.visibility == View.VISIBLE) dvbInfoLayout!!.visibility = View.GONE

        // Track selection is offered only with ExoPlayer. The other player just shows a
        // no-subtitle toast.
        if (usingExoPlayer) {
            onTrackButtonClicked()
            return true
        }
        showToast(activity, R.string.player_VideoFragment_noSubtitle, Toast.LENGTH_SHORT)
        return true
    }

    /**
     * Toggles between the TV list and the radio list. From radio or favourites it switches to TV
     * services; otherwise it switches to radio. The service to start is the one whose id was saved
     * by the previous toggle, and the id playing now is saved in its place, so pressing the key
     * repeatedly bounces between the last two services.
     */
    fun keyTvRadioPressed() {
        val type: NotificationType
        if (playingRadioServices || playingFavoritesServices) {
            playingFavoritesServices = false
            val tvServices: MutableList<ILiveVideo> =
                DataStore.getInst().getStreamsAndServices(-2)
            if (tvServices.size != 0) {
                lastVideo = null

                val preferences = zzu.getSharedPreferences(videoFragmentView!!.context)
                // This read must come before the write further down. Otherwise the lookup would
                // find the id of what is playing now instead of the one saved by the previous
                // toggle.
                val previousToLastId: Long
                if (preferences != null) {
                    val idString = preferences.getString(
                        "com.bromteck.lotos.plus.android.streamingpreviousToLastProgramId", "-1"
                    )
                    // A stored value that is missing or can't be parsed becomes -1, which means no
                    // remembered service.
                    previousToLastId = try {
                        java.lang.Long.parseLong(idString)
                    } catch (e: NumberFormatException) {
                        -1L
                    }
                } else {
                    previousToLastId = -1L
                }
                var activeLive: ILiveVideo? = null
                if (previousToLastId != -1L) {
                    //try to find an exact match
                    for (video in tvServices) {
                        if (video.uniqueId == previousToLastId) {
                            activeLive = video
                            break
                        }
                    }
                } else {
                    activeLive = tvServices[0]
                }
                // If the remembered id is not in the list, start with the first entry. The list
                // was checked to be non-empty, so index 0 exists.
                activeLive = activeLive ?: tvServices[0]
                val activity =
                    videoFragmentView!!.context
                // currentVideo must be set here because the `!!` throws otherwise. Its id is
                // stored as a string so the parse above can read it back.
                val currentSetId = currentVideo!!.uniqueId
                val sharedPreferences =
                    zzu.getSharedPreferencesEditor(activity)
                sharedPreferences?.putString(
                    "com.bromteck.lotos.plus.android.streamingpreviousToLastProgramId", currentSetId.toString() + ""
                )
                sharedPreferences?.apply()
                val data = PlayVideoData(activeLive!!, true, false)
                type = NotificationType.PlayVideo
                NotificationCenter.fire(type, this, data)
            } else {
                val message: String = Utils.getUserText(videoFragmentView!!.context,
                    R.string.player_VideoFragment_noTvServicesUser, R.string.player_VideoFragment_noTvServices
                )
                showToast(videoFragmentView!!.context, message)
            }
        } else {
            val radioServices: MutableList<ILiveVideo> =
                DataStore.getInst().radioStreamsAndServices
            if (radioServices.size != 0) {
                lastVideo = null

                // Same remember-and-restore steps as the TV branch, applied to the radio list.
                val preferences = zzu.getSharedPreferences(videoFragmentView!!.context)
                val previousToLastId: Long
                if (preferences != null) {
                    val idString = preferences.getString(
                        "com.bromteck.lotos.plus.android.streamingpreviousToLastProgramId", "-1"
                    )
                    previousToLastId = try {
                        java.lang.Long.parseLong(idString)
                    } catch (e: NumberFormatException) {
                        -1L
                    }
                } else {
                    previousToLastId = -1L
                }
                var activeLive: ILiveVideo? = null
                if (previousToLastId != -1L) {
                    //try to find an exact match
                    for (video in radioServices) {
                        if (video.uniqueId == previousToLastId) {
                            activeLive = video
                            break
                        }
                    }
                } else {
                    activeLive = radioServices[0]
                }
                activeLive = activeLive ?: radioServices[0] //default to first available radio

                val activity =
                    videoFragmentView!!.context
                val currentSetId = currentVideo!!.uniqueId
                val sharedPreferences =
                    zzu.getSharedPreferencesEditor(activity)
                sharedPreferences?.putString(
                    "com.bromteck.lotos.plus.android.streamingpreviousToLastProgramId", currentSetId.toString() + ""
                )
                sharedPreferences?.apply()
                val data = PlayVideoData(activeLive!!, true, false)
                type = NotificationType.PlayVideo
                NotificationCenter.fire(type, this, data)
            } else {
                val message: String = Utils.getUserText(videoFragmentView!!.context,
                    R.string.player_VideoFragment_noRadioServicesUser, R.string.player_VideoFragment_noRadioServices
                )
                showToast(
                    videoFragmentView!!.context, message
                )
            }
        }
    }

    /**
     * Up changes channel only for live streams and services. Other videos show the controller for
     * the configured timeout.
     */
    fun keyUpPressed() {
        Log.d("VideoFragment", "Key up pressed")
        removeFragment("InputPinDialog")
        removeFragment("EventInfoFragment")
        eventInfoLayout!!.visibility = View.GONE
        dvbInfoLayout!!.visibility = View.GONE
        if (currentVideo is Stream || currentVideo is Service) {
            channelUp()
        } else {
            showController(ClientConfigSettings.getInstance().controllerTimeoutMillisec)
        }
    }

    /**
     * Sends the current video to the cast receiver, starting at the given position. Does nothing
     * when there is no cast session or remote client. Negative positions start from 0, so -500
     * becomes 0.
     */
    fun loadRemoteMedia(position: Long) {
        if (mCastSession == null) {
            return
        }
        var mPosition = position
        if (position < 0) {
            mPosition = 0
        }
        val remoteMediaClient =
            mCastSession!!.remoteMediaClient
                ?: return
        // The cast device may be absent. In that case, empty model and version strings are passed
        // on to buildMediaInfo.
        val castInfo = mCastSession!!.castDevice
        var deviceVersion = ""
        var modelName = ""
        if (castInfo != null) {
            modelName = castInfo.zze
            deviceVersion = castInfo.zzf
        }
        val mediaInfo = buildMediaInfo(currentVideo!!, deviceVersion, modelName)
        val mediaLoadRequestData = MediaLoadRequestData(
            mediaInfo, null, true, mPosition, 1.0, null, null, null, null, null, null, 0L
        )
        try {
            // Send the load request
            zzah.checkMainThread("Must be called from the main thread.")
            if (!remoteMediaClient.zzy()) {
                RemoteMediaClient.zzf()
            } else {
                RemoteMediaClient.zzz(zzz(remoteMediaClient, mediaLoadRequestData, 2))
            }
        } catch (e: IllegalArgumentException) {
            Log.d("VideoFragment", "modelName: $modelName deviceVersion: $deviceVersion")
            Log.d(
                "VideoFragment", "buildMediaInfo(deviceVersion, modelName): "
                        + buildMediaInfo(currentVideo!!, deviceVersion, modelName)
            )
            Log.i("VideoFragment", "remoteMediaClient.load exception: $e")
        }
    }


    /**
     * Calls that are not explicit are ignored while already maximized or when nothing is loaded.
     * Explicit calls skip both checks. A playback location of 2 blocks maximizing in every case.
     */
    @Synchronized
    fun maximize(fromExplicitAction: Boolean) {
        Log.i("VideoFragment", "called maximize")
        if (!fromExplicitAction) {
            if (isInForeground) {
                return
            }
            if (currentVideo == null) {
                return
            }
        }
        if (mPlaybackLocation == 2) {
            return
        }
        val activity =
            activity as AppCompatActivity?
        if (activity == null) {
            Log.e("VideoFragment", "called maximize but activity is null")
            return
        }
        // Set only after the activity check, so a detached fragment stays marked as minimized.
        isInForeground = true

        //GOOGLE ADS - begin
        if (adSkipContainer != null && thereIsVodAd) {
            adSkipCounter!!.adSkipContainer!!.visibility = View.VISIBLE
            Log.i("VideoFragment", "Has finished: " + adSkipCounter!!.finished)
            // Focus moves to the skip control only once the ad counter has finished.
            if (adSkipCounter!!.finished) {
                skipAdCounter!!.requestFocus()
            }
        }
        //GOOGLE ADS - end
        controllerUM!!.onVideoMaximized()
        controllerExo!!.onVideoMaximized()
        tvChangeChannel!!.visibility = View.VISIBLE
        // The side gesture-blocking views are shown only when the top one exists.
        if (ignoreGestureViewTop != null) {
            ignoreGestureViewStart!!.visibility = View.VISIBLE
            ignoreGestureViewEnd!!.visibility = View.VISIBLE
        }
        hideStatusBar()
        NotificationCenter.fire(NotificationType.VideoMaximized, this, null)
    }

    /**
     * Does nothing when already minimized. Minimizing goes through minimizeToWindow, so the
     * teardown and the notification are the same for both paths.
     */
    @Synchronized
    fun minimize() {
        if (!isInForeground) return
        minimizeToWindow(12)
    }

    /**
     * hideAll runs before the foreground flag is cleared. The finished notification is always
     * fired, carrying the window number and the current video's id, or -1 when nothing is loaded.
     */
    @Synchronized
    fun minimizeToWindow(windowNumber: Int) {
        hideAll()
        isInForeground = false
        controllerUM!!.onVideoMinimized()
        controllerExo!!.onVideoMinimized()
        adjustLayoutMinimized()

        if (currentVideo != null) {
            NotificationCenter.fire(
                NotificationType.VideoMinimizedFinished,
                this,
                NavigateToWindowData(windowNumber, currentVideo!!.uniqueId)
            )
        } else {
            NotificationCenter.fire(
                NotificationType.VideoMinimizedFinished,
                this,
                NavigateToWindowData(windowNumber, -1.toLong())
            )
        }
    }

    /**
     * A cancelled result for request code 35 stops playback through a notification. Other results
     * are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 35 && resultCode == Activity.RESULT_CANCELED) {
            NotificationCenter.fire(NotificationType.StopPlaybackByInactivity, this, null)
        }
    }

    override fun onAttachFragment(fragment: Fragment) {
    }
}
