package com.soldatec.android.streaming.activity.video

import android.content.ContextWrapper
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView

import com.bromteck.lotos.plus.android.streaming.R
import com.google.android.exoplayer2.ExoPlayerImpl
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.gms.ads.internal.util.zzu
import com.soldatec.android.streaming.activity.actions.AbstractFragment
import com.soldatec.android.streaming.data.DataStore
import com.soldatec.android.streaming.data.IVideo
import com.soldatec.android.streaming.data.Service
import com.soldatec.android.streaming.data.Stream
import com.soldatec.android.streaming.data.Video
import com.soldatec.android.streaming.dialog.InputPinDialog.InputPinDialogListener
import com.soldatec.android.streaming.notifications.NotificationCenter
import com.soldatec.android.streaming.notifications.NotificationType
import com.soldatec.android.streaming.notifications.datatypes.PlayVideoData
import com.soldatec.android.streaming.settings.ClientConfigSettings

class VideoFragment : AbstractFragment(),
    InputPinDialogListener {

    @Volatile
    var currentVideo: IVideo? = null

    @Volatile
    var currentVideoUrl: String? = null

    private val TAG = "VideoFragment"

    var lastVideo: IVideo? = null

    lateinit var videoView: VideoView

    var exoPlayer: ExoPlayerImpl? = null
    var exoPlayerView: StyledPlayerView? = null

    lateinit var vodPlayButton: ImageButton
    lateinit var vodPauseButton: ImageButton

    /**
     * Texts/notifications.
     */
    lateinit var tvFirstEncrypted: TextView
    lateinit var tvNoVideo: TextView
    lateinit var tvEncrypted: TextView
    lateinit var tvNoSignal: TextView
    lateinit var tvPlayerStop: TextView

    lateinit var tvVodPlay: TextView

    lateinit var controllerUM: ControllerViewHandler
    lateinit var controllerExo: ControllerViewHandler

    var isPaused = false
    var playingFavoritesServices = false
    var playingRadioServices = false

    var isMobile: Boolean = false

    var isShowingChannelListDialog = false
    var playVideoDelayedThread: Thread? = null

    var lastSwitchTimestamp: Long = -1

    var exoPlayerRadioBackground: ImageView? = null

    @Volatile
    var firstStart: Boolean = true

    var usingExoPlayer = false

    var decoderReuse = false

    var restartEndless = false

    /**
     * Plays the given video at the specified URL.
     * The video is played either using the Exo player or the VideoView, depending on the protocol
     * of the URL.
     * If not in the process of displaying the channel list dialog,
     * the controller is shown with a timeout.
     * If used in the channel selector dialog for dvbc to update number.
     * It should only update if the incoming service video is a dvbc service
     * and be skipped otherwise.
     * (For example, for START and STOP, the video can be a stream,
     * which is invalid in this context.)
     * If enough time has passed since the last video is played, it is played immediately.
     * Otherwise, a delay thread is created as a buffer for multiple quick start-stop calls.
     * @param video The video object to be played.
     * @param currentVideoUrl The URL of the video to be played.
     * @param seekToLastPosition Passed on to playVideo; when true, the player views are not switched.
     */
    fun play(
        video: IVideo, currentVideoUrl: String?, seekToLastPosition: Boolean
    ) {
        restartEndless = false

        if (!seekToLastPosition) {
            if (currentVideoUrl != null && (currentVideoUrl.startsWith("dvb://") || currentVideoUrl.startsWith("dvb+udp"))) {
                if (usingExoPlayer) {
                    exoPlayerView?.setVisibility(VideoView.GONE)
                    usingExoPlayer = false
                    videoView.setVisibility(VideoView.VISIBLE)
                }
            } else {
                if (!usingExoPlayer) {
                    exoPlayerView?.setVisibility(VideoView.VISIBLE)
                    usingExoPlayer = true
                    videoView.setVisibility(VideoView.GONE)
                }
            }

            controllerUM.setCurrentVideo(video, usingExoPlayer)
            controllerExo.setCurrentVideo(video, usingExoPlayer)

            if (!isShowingChannelListDialog) {
                // Show the controller
                showController(ClientConfigSettings.getInstance().controllerTimeoutMillisec)
            }
        } else if (seekToLastPosition) {
            // If used in the channel selector dialog for dvbc to update number

            // It should only update if the incoming service video is a dvbc service
            // and be skipped otherwise.
            // (For example, for START and STOP, the video can be a stream, which is invalid in this context.)
            if (video.isDvbcService()) {
                controllerUM.updateContent()
                controllerExo.updateContent()
            }
        }

        // On the first call lastSwitchTimestamp is -1, so delta is roughly the current epoch time
        // and playback starts immediately.
        val delta = System.currentTimeMillis() - lastSwitchTimestamp
        lastSwitchTimestamp = System.currentTimeMillis()
        // Calls closer than 200 ms apart are deferred. Because the timestamp is refreshed on every
        // call, only the last call of a rapid burst reaches playVideo. Example: calls at t=0, 100
        // and 250 ms. The first plays at once, since its delta is large. The second is scheduled
        // for about 300 ms. The third arrives 150 ms later, cancels it, and plays at about 450 ms.
        if (delta < 200) {
            // Effectively adding a short delay to any call to this method. The objective
            // is to avoid making so many calls per second.
            currentVideo = video
            this.currentVideoUrl = currentVideoUrl

            // Interrupting wakes the earlier thread from sleep before it calls playVideo, so a
            // superseded selection is dropped.
            playVideoDelayedThread?.let {
                if (it.isAlive) {
                    it.interrupt()
                }
            }

            playVideoDelayedThread = Thread {
                try {
                    Thread.sleep(200)
                    // Runs on this background thread, not on the caller's thread.
                    playVideo(video, currentVideoUrl, seekToLastPosition)
                } catch (ie: InterruptedException) {
                    // Superseded by a newer call
                }
            }
            playVideoDelayedThread!!.name = "PlayVideoDelayThread"
            playVideoDelayedThread!!.start()
        } else {
            playVideo(video, currentVideoUrl, seekToLastPosition)
        }
    }


    /**
     * Plays the last played program based on the last content data.
     * On the first start a configured home channel is used instead, if it exists.
     * If no last played program is found, the last content data is reset and
     * the first service in the services list is used, if it exists.
     * Logic that starts the program;
     * - If it's not mobile
     * - AND if the client config settings for auto maximizing video when playing the last program is enabled,
     * maximizes the video to fullscreen.
     * - Otherwise, starts the program in normal size.
     */
    @Synchronized
    fun playLastProgram() {
        val activity: ContextWrapper = getActivity() ?: return

        var video: IVideo? = null
        val lastProgramId = zzu.getLastProgramId(activity.baseContext)

        // -1 means no saved program. If there are no services at all, the method returns before
        // the home channel is even considered.
        if (lastProgramId == -1L) {
            // No last program info found
            val streamsAndServices =
                DataStore.getInst().getStreamsAndServices(-2)
            if (streamsAndServices.isEmpty()) {
                Log.d(TAG, "No services available")
                return
            }

            video = streamsAndServices[0]
        } else {
            // Look up the saved program
            video = DataStore.getInst().getStreamOrService(lastProgramId)
            if (video == null) {
                // Fall back to the radio streams and services
                val inst = DataStore.getInst()
                // The radio lookup runs only for non-negative ids. Other negative ids fall
                // straight through to the reset below.
                if (lastProgramId >= 0L) {
                    for (radio in inst.getRadioStreamsAndServices()) {
                        if (radio.getUniqueId() == lastProgramId) {
                            video = radio
                            break
                        }
                    }
                }
            }
        }

        // If the user has set a specific home channel, always use it on start instead of the last
        // viewed channel.
        val homeChannelLcn = ClientConfigSettings.getInstance().homeChannelLcn
        // The home channel replaces the resolved program only until something has been played
        // once, because firstStart is cleared after a successful fire.
        if (homeChannelLcn > 0 && firstStart) {
            val homeChannel = DataStore.getInst().getStreamOrServiceByLcn(homeChannelLcn)
            if (homeChannel != null) {
                Log.d(TAG,"Home channel $homeChannelLcn found")
                video = homeChannel
            } else {
                Log.d(TAG,"Home channel $homeChannelLcn not found")
            }
        }

        if (video != null) {
            Log.d(TAG, "Last program found: ${video.getName()}")
            // Maximize only on non-mobile devices when the setting asks for it
            if (!isMobile && ClientConfigSettings.getInstance().autoMaximizeVideoWhenPlayingLastProgram) {
                NotificationCenter.fire(
                    NotificationType.PlayVideo,
                    this,
                    PlayVideoData(video, true, false)
                )
            } else {
                NotificationCenter.fire(
                    NotificationType.PlayVideo,
                    this,
                    PlayVideoData(video, false, false)
                )
            }
            firstStart = false
        } else {
            // We can reach here if for example the program saved in the settings was deleted
            zzu.resetLastContentData(activity.baseContext)

            // Get a program from all services
            val streamsAndServices = DataStore.getInst().getStreamsAndServices(-2)
            if (!streamsAndServices.isEmpty()) {
                video = streamsAndServices[0]
            }

            if (video != null) {
                // Maximize only on non-mobile devices when the setting asks for it
                if (!isMobile && ClientConfigSettings.getInstance().autoMaximizeVideoWhenPlayingLastProgram) {
                    NotificationCenter.fire(
                        NotificationType.PlayVideo,
                        this,
                        PlayVideoData(video, true, false)
                    )
                } else {
                    NotificationCenter.fire(
                        NotificationType.PlayVideo,
                        this,
                        PlayVideoData(video, false, false)
                    )
                }
                firstStart = false
            }

        }
    }

    fun playMediaPlayer() {
        Log.i(TAG, "called play()")
        // Exo playback is not resumed through this method.
        if (usingExoPlayer) {
            return // Don't use the default player here
        }

        val playerSetting = currentVideo
        // Multicast services cannot be resumed here unless IPTV timeshift is enabled. Streams are
        // likewise skipped when ottTimeshift is 1.
        if (playerSetting is Service && playerSetting.isMulticast() && !ClientConfigSettings.getInstance().playerIptvTimeshiftEnabled) {
            return
        }

        if (playerSetting is Stream) {
            if (ClientConfigSettings.getInstance().ottTimeshift == 1) {
                return
            }
        }

        videoView.start()
        showController(ClientConfigSettings.getInstance().controllerTimeoutMillisec)

        // For VOD, the play overlay is hidden. The pause button is only shown on mobile.
        if (currentVideo is Video) {
            if (isMobile) {
                vodPauseButton.visibility = VideoView.VISIBLE
            }
            vodPlayButton.visibility = VideoView.GONE
            tvVodPlay.visibility = VideoView.GONE
        }

        isPaused = false
    }

    fun playVideo(
        video: IVideo?, currentVideoUrl: String?, seekToLastPosition: Boolean
    ) {
        if (video == null) {
            Log.e(TAG, "playVideo ERROR: video is null")
            return
        }
        if (currentVideoUrl == null) {
            Log.e(TAG, "playVideo ERROR: url is null")
            return
        }

        if (usingExoPlayer) {
            exoPlayer?.let { ep ->
                if (!decoderReuse) {
                    Log.d(TAG, "calling exoPlayer.stop()")

                    ep.stop()
                }
                Log.d(TAG, "calling exoPlayer.clearMediaItems()")
                // Cleared before removing media items, so currentVideo stays null after this Exo
                // path returns.
                currentVideo = null
                ep.clearMediaItems()

            }
        } else {
            clearVideoView()
        }

        // Records the end of the previously played video before anything of the new one is shown.
        telemetryStoreIVideoEnded(lastVideo)

        // On the Favorites page, playingRadioServices is left unchanged. Elsewhere it tracks
        // whether the new video is a radio service.
        if (playingFavoritesServices) {
            // For the Favorites page, only show the background of an individual channel
            // if it's a radio service and keep the background of the whole page as is.
            if (null != exoPlayerRadioBackground) {
                if (video.isRadioService()) {
                    exoPlayerRadioBackground!!.visibility = View.VISIBLE
                } else {
                    exoPlayerRadioBackground!!.visibility = View.GONE
                }
            } else if (video.isRadioService()) {
                videoView.setBackgroundResource(R.drawable.radio_background)
            } else {
                videoView.background = null
            }
        } else {
            if (video.isRadioService()) {
                if (null != exoPlayerRadioBackground) {
                    exoPlayerRadioBackground!!.visibility = View.VISIBLE
                } else {
                    videoView.setBackgroundResource(R.drawable.radio_background)
                }
                playingRadioServices = true
            } else {
                if (null != exoPlayerRadioBackground) {
                    exoPlayerRadioBackground!!.visibility = View.GONE
                } else {
                    videoView.background = null
                }
                playingRadioServices = false
            }
        }

        // All status texts are hidden first so that a message left by the previous video cannot
        // stay on screen. Each early return below shows at most one of them.
        tvNoVideo.visibility = View.INVISIBLE
        tvFirstEncrypted.visibility = View.INVISIBLE
        tvEncrypted.visibility = View.INVISIBLE
        tvNoSignal.visibility = View.INVISIBLE
        tvPlayerStop.visibility = View.INVISIBLE

        // A Stream needs only authorization. A Service is blocked only when it is both scrambled
        // and unauthorized.
        if (video is Stream && !video.authorized) {
            tvEncrypted.visibility = View.VISIBLE
            return  // No entitlements. Don't bother to try.
        }

        if (video is Service) {
            if (video.scrambled && !video.authorized) {
                tvEncrypted.visibility = View.VISIBLE
                return  // No entitlements. Don't bother to try.
            }
        }

        // When isProtected is true, playVideoInt is not called.
        if (isProtected(video, currentVideoUrl)) {
            return
        }

        playVideoInt(video, currentVideoUrl, seekToLastPosition)
    }
}
