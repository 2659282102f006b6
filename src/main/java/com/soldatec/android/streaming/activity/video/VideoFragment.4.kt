package com.soldatec.android.streaming.activity.video

import android.app.AlertDialog
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import android.widget.VideoView
import com.bromteck.lotos.plus.android.streaming.R
import com.google.android.exoplayer2.ExoPlayerImpl
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.soldatec.android.streaming.PriorityCasFunctionCaller
import com.soldatec.android.streaming.activity.actions.AbstractFragment
import com.soldatec.android.streaming.data.CasFunction
import com.soldatec.android.streaming.data.DataStore
import com.soldatec.android.streaming.data.ILiveVideo
import com.soldatec.android.streaming.data.IVideo
import com.soldatec.android.streaming.data.Service
import com.soldatec.android.streaming.data.Stream
import com.soldatec.android.streaming.data.Video
import com.soldatec.android.streaming.dialog.InputPinDialog.InputPinDialogListener
import com.soldatec.android.streaming.jobs.ThreadCenter
import com.soldatec.android.streaming.notifications.NotificationCenter
import com.soldatec.android.streaming.notifications.NotificationType
import com.soldatec.android.streaming.notifications.datatypes.PlayVideoData
import com.soldatec.android.streaming.settings.ClientConfigSettings

/**
 * Player screen fragment. It reacts to remote keys, toggles overlay fragments by tag, and runs PIN
 * checks before playback. It implements the PIN dialog listener.
 */
open class VideoFragment : AbstractFragment(), InputPinDialogListener {
    var adsLayout: FrameLayout? = null
    lateinit var controllerExo: ControllerViewHandler
    lateinit var controllerUM: ControllerViewHandler
    @Volatile
    var currentVideo: IVideo? = null
    @Volatile
    var currentVideoUrl: String? = null
    var dvbInfoFragment: DvbInfoFragment? = null
    lateinit var dvbInfoLayout: FrameLayout
    lateinit var eventInfoLayout: FrameLayout
    lateinit var frameLayout: FrameLayout
    lateinit var ignoreGestureViewEnd: View
    lateinit var ignoreGestureViewStart: View
    var ignoreGestureViewTop: View? = null
    @Volatile
    var isInForeground = false
    var isMobile: Boolean = false
    var isShowingChannelListDialog = false
    var isLive = false
    var lastShowInfoFragmentTimestamp = -1L
    lateinit var tvEncrypted: TextView
    lateinit var tvFirstEncrypted: TextView
    lateinit var tvNoSignal: TextView
    lateinit var tvPlayerMessage: TextView
    lateinit var tvPlayerStop: TextView
    lateinit var videoFragmentView: View
    lateinit var videoView: VideoView
    val usingLayoutSmallPreview = ClientConfigSettings.getInstance().useLayoutSmallPreview
    var playingFavoritesServices = false
    var playingRadioServices = false

    val catchupRecordingSpaceAvailable: Int
        get() {
            val minutesUsed = DataStore.getCatchupRecordingsMinutesUsed()
            val minutesLimit = DataStore.getInst().catchupRecordingMinutesLimit
            Log.i("VideoFragment", "called getCatchupRecordingSpaceAvailable minutesUsed = $minutesUsed")
            // This never goes negative. With 50 minutes used of a 120 limit the result is 70. With
            // 130 used it is 0.
            val result = if (minutesUsed < minutesLimit) minutesLimit - minutesUsed else 0
            Log.i("VideoFragment", "called getCatchupRecordingSpaceAvailable minutes available = $result")
            return result
        }

    // Favorites (3) and radio (2) lists take precedence over the video's own content type
    val currentVideoContentType: Int
        get() {
            // With no current video the result is 1. The value 3 needs both a favorites list and a
            // favorite video. Otherwise radio gives 2, video content type 4 gives 6, type 3 gives
            // 5, and anything else gives 1.
            var contentType = 1
            if (currentVideo != null) {
                val videoContentType = currentVideo!!.contentType
                contentType = 3
                if (!playingFavoritesServices || !currentVideo!!.isFavorite) {
                    contentType = if (playingRadioServices)
                        2
                    else if (videoContentType == 4)
                        6
                    else if (videoContentType == 3)
                        5
                    else
                        1
                }
            }
            return contentType
        }

    val currentVideoUniqueId: Long
        get() = if (this.currentVideo != null)
            this.currentVideo!!.uniqueId
        else
            -1L

    var lastParentalRatingPinTimestamp = -1L
    var exoPlayer: ExoPlayerImpl? = null
    var exoPlayerView: StyledPlayerView? = null
    var lastVideo: IVideo? = null
    var numberPressedPosition = 0
    var parentalRatingAge: Int = 0

    val isChangingChannel: Boolean
        get() = numberPressedPosition != 0

    val isExoplayerPlaying: Boolean
        get() {
            if (exoPlayerView != null && exoPlayer != null) {
                // If the view has no player attached, this counts as not playing even when
                // exoPlayer is set.
                val player = exoPlayerView!!.player ?: return false
                // && binds tighter than ||. Buffering counts as playing only while playWhenReady
                // is set.
                return player.isPlaying || exoPlayer!!.playbackState == Player.STATE_BUFFERING && exoPlayer!!.playWhenReady
            }
            return false
        }

    var usingExoPlayer = false

    fun getKeyAndPlayEncryptedService(service: Service) {
        val activity = activity
        if (activity != null) {
            val inst = DataStore.getInst()
            val listener = EncryptedServiceKeyListener(this, activity, service, 0)
            // Lookup and request run under the DataStore lock. A cached key is delivered to the
            // listener synchronously, still inside the lock.
            synchronized(inst) {
                val key = inst.servicesKeyCache[service.serviceId] as String?
                if (key == null) {
                    val getServiceKey = CasFunction.getServiceKey
                    val params = HashMap<String, String>()
                    // CAS parameters are sent as strings, so the ids are concatenated onto "".
                    params["netId"] = "" + service.netId
                    params["tsId"] = "" + service.tsId
                    params["serviceId"] = "" + service.serviceId
                    PriorityCasFunctionCaller.callPriorityCasFunction(
                        DataStore.ServiceKeyCallback(inst, listener, service),
                        activity, getServiceKey, params, null, -1, 30000
                    )
                } else {
                    // Key already cached, no CAS call needed
                    listener.onKeyResult(service.serviceId, key)
                }
            }
        }
    }

    fun goToPreviousChannel() {
        // Outside live playback (time-shift), the user must confirm leaving before any channel
        // switch.
        if (!isLive) {
            if (!isLive) {
                AlertDialog.Builder(
                    videoFragmentView.context,
                    R.style.WrapContentDialog
                )
                    .setTitle(R.string.player_VideoFragment_exitTimeShiftTitle)
                    .setMessage(R.string.player_VideoFragment_exitTimeShiftMessage)
                    .setNegativeButton(R.string.player_VideoFragment_exitTimeShiftNegativeButton, null)
                    .setPositiveButton(
                        R.string.player_VideoFragment_exitTimeShiftPositiveButton,
                        ExitTimeShiftListener(this, 3)
                    )
                    .create().show()
            }
        } else {
            // Only live playback with a recorded previous video switches back. Otherwise the call
            // does nothing.
            if (this.currentVideo is ILiveVideo && this.lastVideo != null) {
                val previousChannel: ILiveVideo? = DataStore.getInst()
                    .getStreamOrService(lastVideo!!.uniqueId)
                // Pending number entry, the PIN dialog and the info panels of the current channel
                // are cleared before PlayVideo fires.
                cancelChannelChange()
                removeFragment("InputPinDialog")
                removeFragment("EventInfoFragment")
                eventInfoLayout.visibility = View.GONE
                dvbInfoLayout.visibility = View.GONE
                NotificationCenter.fire(
                    NotificationType.PlayVideo,
                    this, PlayVideoData(previousChannel, true, false)
                )
            }
        }
    }

    fun hideAll() {
        // Pending number entry is cancelled first so a hidden overlay cannot later commit a
        // channel change.
        if (isChangingChannel) {
            cancelChannelChange()
        }
        if (controllerUM.controllerView.isShown) {
            controllerUM.hide()
        }
        if (controllerExo.controllerView.isShown) {
            controllerExo.hide()
        }
        if (exoPlayerView != null && exoPlayerView!!.isControllerFullyVisible) {
            exoPlayerView!!.hideController()
        }
        removeFragment("ChannelListFragment")
        removeFragment("AudioFragment")
        removeFragment("SubtitleFragment")
        removeFragment("ClosedCaptionFragment")
        removeFragment("EventInfoFragment")

        frameLayout.visibility = View.GONE
        if (ignoreGestureViewTop != null) {
            ignoreGestureViewStart.visibility = View.GONE
            ignoreGestureViewEnd.visibility = View.GONE
        }
        if (eventInfoLayout.visibility == View.VISIBLE)
            eventInfoLayout.visibility = View.GONE
        if (dvbInfoLayout.visibility == View.VISIBLE)
            dvbInfoLayout.visibility = View.GONE
        adsLayout?.visibility = View.GONE

        if (exoPlayerView != null) {
            // Auto-show depends on whether the small preview layout is used
            exoPlayerView!!.setControllerAutoShow(!usingLayoutSmallPreview)
            exoPlayerView!!.hideController()
            exoPlayerView!!.isFocusable = false
        }
    }

    fun hidePlayerMessages() {
        tvPlayerMessage.visibility = View.INVISIBLE
        tvFirstEncrypted.visibility = View.INVISIBLE
        tvEncrypted.visibility = View.INVISIBLE
        tvNoSignal.visibility = View.INVISIBLE
        tvPlayerStop.visibility = View.INVISIBLE
        dvbInfoLayout.visibility = View.GONE
    }

    fun hideStatusBar() {
        val activity = activity
        if (activity == null) {
            // The fragment is not attached to an activity, so there is no window to change.
            Toast.makeText(videoView.context, "ES nulo!!", Toast.LENGTH_SHORT).show()
            return
        }

        val decorView = activity.window.decorView
        if (isMobile) {
            val actionBar = activity.actionBar
            actionBar?.hide()
        }
        // The LAYOUT_* flags keep content laid out as if the bars were hidden, so hiding them does
        // not resize the video. IMMERSIVE_STICKY lets a swipe show the bars only briefly.
        val uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or // hide nav bar
                View.SYSTEM_UI_FLAG_FULLSCREEN or // hide status bar
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        decorView.systemUiVisibility = uiOptions
        val window = activity.window
        // Keeps the screen awake while the player is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // The display-cutout mode exists only from API 28.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val params = window.attributes
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
    }

    /**
     * Returns true when a PIN check has been started. The caller must then not start playback.
     * Checks run in order (blocked, parental control, rating), so at most one PIN dialog opens.
     */
    fun isProtected(currentVideo: IVideo, pinCheckContextUrl: String?): Boolean {
        if (currentVideo.isBlocked) {
            showLoading(false)
            checkBlockedChannelPIN(currentVideo, pinCheckContextUrl)
            return true
        }
        if (currentVideo.hasParentalControl()) {
            showLoading(false)
            checkParentalPIN(currentVideo, pinCheckContextUrl)
            return true
        }
        // Rating checks apply only when an age limit is set and the last verified PIN is older
        // than the configured timeout. For example, with a 600000 ms timeout, a PIN entered 5
        // minutes ago skips the check.
        if (ClientConfigSettings.getInstance().parentalRatingEnabled) {
            if (currentVideo is Video) {
                if (parentalRatingAge > 0
                    && lastParentalRatingPinTimestamp + ClientConfigSettings.getInstance().verifiedParentalRatingPinTimeoutMsec < System.currentTimeMillis()
                ) {
                    // A rating above the allowed age requires the PIN. Equal ratings play.
                    if (parentalRatingAge < currentVideo.parentalRating) {
                        showLoading(false)
                        checkParentalRatingPIN(currentVideo, pinCheckContextUrl)
                        return true
                    }
                }
            } else {
                val event = currentVideo.getEvent(activity, false)
                // Event-level parental control is checked only when the service itself is not
                // flagged.
                if (event != null && event.parentalControl && !currentVideo.hasParentalControl()) {
                    showLoading(false)
                    checkParentalPIN(currentVideo, pinCheckContextUrl)
                    return true
                }
                if (parentalRatingAge > 0
                    && lastParentalRatingPinTimestamp + ClientConfigSettings.getInstance().verifiedParentalRatingPinTimeoutMsec < System.currentTimeMillis()
                ) {
                    // A live video without a known event always asks for the rating PIN when the
                    // check is due.
                    if (event == null) {
                        showLoading(false)
                        checkParentalRatingPIN(currentVideo, pinCheckContextUrl)
                        return true
                    } else if (parentalRatingAge < event.parentalRating) {
                        showLoading(false)
                        checkParentalRatingPIN(currentVideo, pinCheckContextUrl)
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Synchronized with the other key handlers on this fragment instance.
     */
    @Synchronized
    fun keyAudioPressed() {
        if (!isInForeground || currentVideo == null)
            return
        // A second press closes an open audio fragment instead of reopening it.
        if (removeFragment("AudioFragment")) {
            frameLayout.visibility = View.GONE
            return
        }
        controllerUM.hide()
        controllerExo.hide()
        if (isChangingChannel)
            cancelChannelChange()
        removeFragment("ChannelListFragment")
        removeFragment("SubtitleFragment")
        removeFragment("ClosedCaptionFragment")
        removeFragment("EventInfoFragment")
        if (eventInfoLayout.visibility == View.VISIBLE)
            eventInfoLayout.visibility = View.GONE
        if (dvbInfoLayout.visibility == View.VISIBLE)
            dvbInfoLayout.visibility = View.GONE
        if (usingExoPlayer) {
            onTrackButtonClicked()
        } else {
            // Without ExoPlayer, no track selection is offered.
            showToast(activity, R.string.player_VideoFragment_noAudioTracks, Toast.LENGTH_SHORT)
        }
    }

    @Synchronized
    fun keyClosedCaptionPressed(): Boolean {
        // Returns true whenever the key was handled. No caption fragment is opened here, only a
        // toast.
        if (!isInForeground || currentVideo == null)
            return false
        if (removeFragment("ClosedCaptionFragment")) {
            frameLayout.visibility = View.GONE
        } else {
            controllerUM.hide()
            controllerExo.hide()
            if (isChangingChannel)
                cancelChannelChange()
            removeFragment("ChannelListFragment")
            removeFragment("AudioFragment")
            removeFragment("SubtitleFragment")
            removeFragment("EventInfoFragment")
            if (eventInfoLayout.visibility == View.VISIBLE)
                eventInfoLayout.visibility = View.GONE
            if (dvbInfoLayout.visibility == View.VISIBLE)
                dvbInfoLayout.visibility = View.GONE

            showToast(activity, R.string.player_VideoFragment_noClosedCaption, Toast.LENGTH_SHORT)
        }
        return true
    }

    fun keyDownPressed() {
        removeFragment("InputPinDialog")
        removeFragment("EventInfoFragment")
        eventInfoLayout.visibility = View.GONE
        dvbInfoLayout.visibility = View.GONE
        // With nothing playing, Down minimizes the player instead.
        if (currentVideo == null) {
            minimize()
            return
        }
        // Only live services and streams step channels. Other videos show the controller.
        if (currentVideo is Stream || currentVideo is Service) {
            channelDown()
        } else {
            showController(ClientConfigSettings.getInstance().controllerTimeoutMillisec)
        }
    }

    fun keyEpgPressed(fromExoPlayerDispatchListener: Boolean): Boolean {
        // The key is still consumed (true) while EPG data is loading and entry is not allowed. The
        // toast goes through the UI thread when the fragment is in the background.
        if (!DataStore.getInst().allEpgEventsDownloaded && !ClientConfigSettings.getInstance().allowEnterEpgWhileLoading) {
            if (isInForeground)
                showToast(videoFragmentView.context, R.string.epgUnableWhileLoadingMessage, Toast.LENGTH_LONG)
            else
                ThreadCenter.runOnUiThread(
                    { showToast(videoFragmentView.context, R.string.epgUnableWhileLoadingMessage, Toast.LENGTH_LONG) },
                    "showEpgUnableWhileLoadingMessage"
                )
            return true
        }
        // Returning false lets ExoPlayer's dispatcher pass the key on when this fragment is in the
        // background.
        if (fromExoPlayerDispatchListener && !isInForeground) {
            return false
        }

        if (isInForeground) {
            controllerUM.hide()
            controllerExo.hide()
            if (exoPlayerView != null)
                exoPlayerView!!.hideController()
            if (isChangingChannel)
                cancelChannelChange()
            removeFragment("AudioFragment")
            removeFragment("SubtitleFragment")
            removeFragment("ChannelListFragment")
            removeFragment("ClosedCaptionFragment")
            removeFragment("EventInfoFragment")
            eventInfoLayout.visibility = View.GONE
            dvbInfoLayout.visibility = View.GONE
            minimizeToWindow(4)
        } else {
            // In the background the EPG request is forwarded as a notification rather than handled
            // here.
            NotificationCenter.fire(NotificationType.KeyEpgPressed, this, null)
        }
        return true
    }

    fun keyFavoritePressed() {
        Log.i("VideoFragment", "key Favorite Pressed")
        if (currentVideo is Service) {
            (currentVideo as Service).toggleFavorite(videoFragmentView.context)
            // Both controllers are refreshed so the favorite state they show matches the toggle.
            controllerUM.updateContent()
            controllerExo.updateContent()
            showController(ClientConfigSettings.getInstance().controllerTimeoutMillisec)
        } else if (currentVideo is Stream) {
            (currentVideo as Stream).toggleFavorite(videoFragmentView.context)
            controllerUM.updateContent()
            controllerExo.updateContent()
            showController(ClientConfigSettings.getInstance().controllerTimeoutMillisec)
        }
    }

    fun keyInfoPressed() {
        removeFragment("AudioFragment")
        removeFragment("SubtitleFragment")
        removeFragment("ChannelListFragment")
        removeFragment("ClosedCaptionFragment")

        // While a controller is visible, Info replaces it with the event details of a live video.
        // The method then returns without toggling anything else.
        if (controllerUM.controllerView.isShown || controllerExo.controllerView.isShown
            || exoPlayerView != null && exoPlayerView!!.isControllerFullyVisible
        ) {
            if (currentVideo is ILiveVideo) {
                if (currentVideo!!.getEvent(activity, false) == null) {
                    showToast(
                        videoFragmentView.context,
                        videoFragmentView.resources.getText(R.string.epgEventDetails_noInformation)
                    )
                } else {
                    controllerUM.hide()
                    controllerExo.hide()
                    if (exoPlayerView != null)
                        exoPlayerView!!.hideController()
                    val fragment = EventInfoFragment()
                    val args = Bundle()
                    args.putLong("unique_id", currentVideo!!.uniqueId)
                    fragment.arguments = args

                    // parentFragmentManager throws when the fragment is not attached. The layout
                    // is still made visible.
                    if (isAdded) {
                        val fm = parentFragmentManager
                        fm.beginTransaction()
                            .replace(R.id.eventInfoLayout, fragment, "EventInfoFragment")
                            .commit()
                    }
                    eventInfoLayout.visibility = View.VISIBLE
                    // This timestamp drives the 2000 ms window checked below.
                    lastShowInfoFragmentTimestamp = System.currentTimeMillis()
                }
            }
            return
        }

        // A second Info press closes the details and refreshes the controllers.
        if (eventInfoLayout.visibility == View.VISIBLE) {
            removeFragment("EventInfoFragment")
            eventInfoLayout.visibility = View.GONE
            controllerUM.updateContent()
            controllerExo.updateContent()

            if (lastShowInfoFragmentTimestamp + 2000 > System.currentTimeMillis() && dvbInfoLayout != null
                && dvbInfoFragment != null && currentVideo != null && currentVideo!!.isDvbcService
                && currentVideoUrl != null
            ) {
                // Result is not used
                currentVideoUrl!!.startsWith("dvb://")
            }

            Log.i("VideoFragment", "diff = " + (System.currentTimeMillis() - lastShowInfoFragmentTimestamp))
            Log.i("VideoFragment", "dvbInfoLayout = $dvbInfoLayout")
            Log.i("VideoFragment", "dvbInfoFragment = $dvbInfoFragment")
            if (currentVideo is ILiveVideo)
                Log.i("VideoFragment", "currentVideo instanceof ILiveVideo")
        } else if (dvbInfoLayout.visibility == View.VISIBLE) {
            dvbInfoLayout.visibility = View.GONE
        } else {
            showController(ClientConfigSettings.getInstance().controllerTimeoutMillisec)
        }
    }

    fun keyMenuPressed(): Boolean {
        Log.i("VideoFragment", "Called keyMenuPressed")

        // Returns false when in the background or not live, so the key is not consumed.
        if (!isInForeground) {
            return false
        }

        if (currentVideo !is ILiveVideo)
            return false

        if (isChangingChannel)
            cancelChannelChange()
        // A second Menu press closes an open channel list.
        if (removeFragment("ChannelListFragment")) {
            frameLayout.visibility = View.GONE
            return true
        }

        removeFragment("AudioFragment")
        removeFragment("SubtitleFragment")
        removeFragment("ClosedCaptionFragment")
        removeFragment("EventInfoFragment")
        if (eventInfoLayout.visibility == View.VISIBLE)
            eventInfoLayout.visibility = View.GONE
        if (dvbInfoLayout.visibility == View.VISIBLE)
            dvbInfoLayout.visibility = View.GONE

        controllerUM.hide()
        controllerExo.hide()
        if (exoPlayerView != null)
            exoPlayerView!!.hideController()

        val activity = activity
        // The key is consumed even though no list can be shown without an activity.
        if (activity == null)
            return true
        // The flag stays set after opening. While it is set, the list is not opened again.
        if (!isShowingChannelListDialog && currentVideo is ILiveVideo) {
            if (exoPlayerView != null)
                // Auto-show is turned off so the controller does not appear over the list. hideAll
                // turns it back on.
                exoPlayerView!!.setControllerAutoShow(false)
            isShowingChannelListDialog = true

            var type = 1
            if (playingRadioServices)
                type = 2
            // Favorites wins over radio when both flags are set, since it is assigned last.
            if (playingFavoritesServices)
                type = 3
            val listener = ChannelListDismissListener(this@VideoFragment, 0)
            val newFragment = ChannelListDialog()
            newFragment.currentVideo = currentVideo as ILiveVideo
            newFragment.currentServiceList = type
            newFragment.bouquetId = -2
            newFragment.onDismissListener = listener
            newFragment.show(activity.supportFragmentManager, "ChannelListFragment")
        }
        return true
    }
}
