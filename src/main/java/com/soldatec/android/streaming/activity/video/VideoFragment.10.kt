package com.soldatec.android.streaming.activity.video

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.VideoView
import com.bromteck.lotos.plus.android.streaming.R
import com.google.android.exoplayer2.ExoPlayerImpl
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.gms.cast.framework.CastSession
import com.soldatec.android.streaming.Utils
import com.soldatec.android.streaming.activity.actions.AbstractFragment
import com.soldatec.android.streaming.activity.actions.adverts.VideoAdvertsController
import com.soldatec.android.streaming.activity.actions.other.TelemetryRecords
import com.soldatec.android.streaming.activity.ads.AdSkipCounter
import com.soldatec.android.streaming.data.Catchup
import com.soldatec.android.streaming.data.EpgEvent
import com.soldatec.android.streaming.data.ILiveVideo
import com.soldatec.android.streaming.data.IVideo
import com.soldatec.android.streaming.data.Service
import com.soldatec.android.streaming.data.Stream
import com.soldatec.android.streaming.data.TelemetryRecord
import com.soldatec.android.streaming.data.Video
import com.soldatec.android.streaming.dialog.InputPinDialog
import com.soldatec.android.streaming.settings.ClientConfigSettings
import com.soldatec.android.streaming.tuner.obroro.TunerUM
import java.util.Collections
import java.util.Objects
import org.json.JSONException
import org.json.JSONObject

/**
 * Plays VOD, catchup and live content through ExoPlayer, VideoView or a cast session, and records
 * telemetry for each start.
 */
open class VideoFragment : AbstractFragment(), InputPinDialog.InputPinDialogListener {
    var videoAdvertsController: VideoAdvertsController? = null
    var adSkipCounter: AdSkipCounter? = null
    /**
     * -1 means no resume position. Any value of zero or less starts from the default position.
     */
    var startFromPosition: Long = -1
    var timeIndexStartFromPosition: Int = -1
    var imgAdPreview: ImageView? = null

    /**
     * Volatile so threads other than the one that set it see the latest video.
     */
    @Volatile
    var currentVideo: IVideo? = null
    var parentalRatingAge = 0
    var adSkipTime = 0

    @Volatile
    var currentVideoUrl: String? = null

    var exoPlayerView: StyledPlayerView? = null
    var thereIsVodAd = false
    var videoFragmentView: View? = null
    var videoView: VideoView? = null
    /**
     * The handler is bound to the looper of the thread that creates the fragment.
     */
    val saveLastPositionHandler = Handler()
    var timeshiftEnabled = true
    var playWhenReady = true
    var exoPlayer: ExoPlayerImpl? = null
    /**
     * Stays true through the first start and becomes false from the second start on.
     */
    var isFirstPlayedVideo = true
    var isFirstInit = true
    /**
     * Defaults to local playback.
     */
    var mPlaybackLocation = 1
    var mCastSession: CastSession? = null
    var isPaused = false
    var isLive = false
    var usingExoPlayer = false
    val saveLastPositionRunnable: Runnable

    // Starts playback of a video, URL or stream: sets up telemetry records, advert messages,
    // the ExoPlayer or the VideoView, and runs the parental rating check
    fun playVideoInt(video: IVideo?, url: String?, playbackError: Boolean) {
        // A null video throws here, before the activity and URL checks.
        Log.d(TAG, "called playVideoInt: video = " + video!!.name)
        video.toString()
        val context = activity
        if (context == null) {
            Log.e(TAG, "Activity null")
            return
        }
        // The parameter is shadowed so the timeshift suffix can be appended.
        var url = url
        if (url == null) {
            Log.e(TAG, "url null")
            return
        }
        currentVideo = video
        currentVideoUrl = url
        updateLastContentData(video)

        showLoading(true)
        // Multicast live services hide the loading indicator at once instead of waiting for
        // playback.
        if (video is ILiveVideo && video is Service && video.isMulticast) {
            showLoading(false)
        }

        // UM Tuner
        if (url.startsWith("dvb://") || url.startsWith("dvb+udp")) {
            val dvbSettings = TunerUM.getInst().dvbSetting
            Log.i("TunerUM", "TimeShift " + if (dvbSettings.pvrTimeShiftSwitch) "Enabled" else "Disabled")
            // Timeshift is requested only when both the tuner setting and this fragment allow it.
            if (dvbSettings.pvrTimeShiftSwitch && this.timeshiftEnabled) {
                url += "?timeshift=1"
            }
        }
        // if it's not a dvb service and no internet connection is available, abort
        if (!url.startsWith("dvb://") && !Utils.hasConnectivity(context)) {
            Log.i(TAG, "No internet. Hiding loading")
            showLoading(false)
            val mex = Utils.getUserText(
                videoFragmentView!!.context,
                R.string.videoFragment_toast_noInternetUser, R.string.videoFragment_toast_noInternet
            )
            showToast(videoFragmentView!!.context, mex)
            // After a playback error the controller is not reopened, so a retry does not pop it up
            // again.
            if (!playbackError) {
                showController(ClientConfigSettings.getInstance().controllerTimeoutMillisec)
            }
            return
        }

        if (video is Video) {
            val tr = TelemetryRecords.getInst()
            val vodId = video.videoId
            val vodName = video.name
            val timeStampStartAction = timeIndexStartFromPosition
            // return@synchronized leaves only this block, so playback still starts when telemetry
            // is not initialized or the JSON fails. The lock on the TelemetryRecords instance
            // makes stopping the previous actions and setting the new pending record one step.
            synchronized(tr) {
                if (!TelemetryRecords.telemetryRecordsInitialized) {
                    return@synchronized
                }
                tr.stopAndStoreCurrentActions()
                val jsonObj = JSONObject()
                try {
                    jsonObj.put("vodId", vodId)
                    jsonObj.put("vodName", vodName)
                    jsonObj.put("timeIndex", timeStampStartAction)
                } catch (e: JSONException) {
                    e.toString()
                    return@synchronized
                }
                val telemetryRecord = TelemetryRecord()
                telemetryRecord.load(
                    ClientConfigSettings.getInstance().telemetryRecordsAnonymized,
                    TelemetryRecords.getTelemetryRecordDate(),
                    TelemetryRecords.getTelemetryRecordTimestamp(),
                    13,
                    jsonObj.toString()
                )
                tr.storeVodOrCatchupStartedActionRecord = telemetryRecord
                TelemetryRecords.storeActionHandler.postDelayed(
                    tr.storeVodOrCatchupStartedRunnable,
                    60000L
                )
            }
            // qui il delay per il telemetryRecord viene impostato a 60000
            saveLastPositionHandler.removeCallbacks(saveLastPositionRunnable)
            saveLastPositionHandler.postDelayed(saveLastPositionRunnable, 15000)
            exoPlayerView?.setUseController(true)
        } else if (video is Catchup) {
            Log.i(
                TAG,
                "VideoView TEST1: playVideo: video instanceof Catchup exoPlayerView.setUseController(true)"
            )
            val tr = TelemetryRecords.getInst()
            val catchup = video
            val catchupGroupId: Long
            val catchupGroupName: String
            val catchupGroup = catchup.catchupGroup
            catchupGroupId = catchupGroup.epgStreamId
            catchupGroupName = catchupGroup.name
            val catchupId = catchup.catchupId
            val catchupName = catchup.name
            synchronized(tr) {
                if (!TelemetryRecords.telemetryRecordsInitialized) {
                    return@synchronized
                }
                tr.stopAndStoreCurrentActions()
                val jsonObj = JSONObject()
                try {
                    jsonObj.put(
                        JSON_FIELD_TELEMETRY_START_CATCHUP_GROUP_ID,
                        catchupGroupId
                    )
                    jsonObj.put(
                        JSON_FIELD_TELEMETRY_START_CATCHUP_GROUP_NAME,
                        catchupGroupName
                    )
                    jsonObj.put(JSON_FIELD_TELEMETRY_START_CATCHUP_ID, catchupId)
                    jsonObj.put(JSON_FIELD_TELEMETRY_START_CATCHUP_NAME, catchupName)
                } catch (e: JSONException) {
                    e.toString()
                    return@synchronized
                }
                val telemetryRecord = TelemetryRecord()
                telemetryRecord.load(
                    ClientConfigSettings.getInstance().telemetryRecordsAnonymized,
                    TelemetryRecords.getTelemetryRecordDate(),
                    TelemetryRecords.getTelemetryRecordTimestamp(),
                    16,
                    jsonObj.toString()
                )
                tr.storeVodOrCatchupStartedActionRecord = telemetryRecord
                TelemetryRecords.storeActionHandler.postDelayed(
                    tr.storeVodOrCatchupStartedRunnable,
                    60000L
                )
            }
            // qui il delay per il telemetryRecord viene impostato a 60000
            saveLastPositionHandler.removeCallbacks(saveLastPositionRunnable)
            saveLastPositionHandler.postDelayed(saveLastPositionRunnable, 15000)
            exoPlayerView?.setUseController(true)
        } else if (video !is ILiveVideo) {
            Log.i(TAG, "Wrong content. Hiding loading exoPlayerView.setUseController(false)")
            showLoading(false)
            exoPlayerView?.setUseController(false)
            return
        } else {
            // It is a live content
            if (video is Service) {
                val tr = TelemetryRecords.getInst()
                val serviceNetId = video.netId
                val serviceTransportStreamId = video.tsId
                val serviceId = video.serviceId
                val serviceName = video.serviceName
                // This branch does not check telemetryRecordsInitialized, unlike the VOD and
                // catchup branches.
                synchronized(tr) {
                    tr.stopAndStoreCurrentActions()
                    var jsonObj = JSONObject()
                    try {
                        jsonObj.put(JSON_FIELD_TELEMETRY_START_NET_ID, serviceNetId)
                        jsonObj.put(JSON_FIELD_TELEMETRY_START_TS_ID, serviceTransportStreamId)
                        jsonObj.put(JSON_FIELD_TELEMETRY_START_SERVICE_ID, serviceId)
                        jsonObj.put(JSON_FIELD_TELEMETRY_START_SERVICE_NAME, serviceName)
                    } catch (e: JSONException) {
                        e.toString()
                        return@synchronized
                    }
                    var telemetryRecord = TelemetryRecord()
                    telemetryRecord.load(
                        ClientConfigSettings.getInstance().telemetryRecordsAnonymized,
                        TelemetryRecords.getTelemetryRecordDate(),
                        TelemetryRecords.getTelemetryRecordTimestamp(),
                        RECORD_ACTION_TYPE_SERVICE_STARTED,
                        jsonObj.toString()
                    )
                    // Start and stop records are both built now with the same ids. The stop record
                    // is held in storeEndActionRecord until the switch is stored.
                    tr.storeStartActionRecord = telemetryRecord
                    jsonObj.toString()
                    tr.storeStartActionRecord.toJson().toString()
                    jsonObj = JSONObject()
                    // If this JSON fails, the start record is already set but no end record is set
                    // and no delayed store is posted.
                    try {
                        jsonObj.put(JSON_FIELD_TELEMETRY_STOP_NET_ID, serviceNetId)
                        jsonObj.put(JSON_FIELD_TELEMETRY_STOP_TS_ID, serviceTransportStreamId)
                        jsonObj.put(JSON_FIELD_TELEMETRY_STOP_SERVICE_ID, serviceId)
                        jsonObj.put(JSON_FIELD_TELEMETRY_STOP_SERVICE_NAME, serviceName)
                    } catch (e: JSONException) {
                        e.toString()
                        return@synchronized
                    }
                    telemetryRecord = TelemetryRecord()
                    telemetryRecord.load(
                        ClientConfigSettings.getInstance().telemetryRecordsAnonymized,
                        TelemetryRecords.getTelemetryRecordDate(),
                        TelemetryRecords.getTelemetryRecordTimestamp(),
                        RECORD_ACTION_TYPE_SERVICE_STOPPED,
                        jsonObj.toString()
                    )
                    tr.storeEndActionRecord = telemetryRecord
                    // Live switches are stored after 300000 ms (5 minutes), while VOD and catchup
                    // starts are stored after 60000 ms.
                    TelemetryRecords.storeActionHandler.postDelayed(
                        tr.storeSwitchedToServiceRunnable,
                        300000L
                    )
                }
            } else if (video is Stream) {
                val tr = TelemetryRecords.getInst()
                val stream = video
                val streamId = stream.streamId
                val streamName = stream.name
                synchronized(tr) {
                    tr.stopAndStoreCurrentActions()
                    val jsonObj2 = JSONObject()
                    try {
                        jsonObj2.put(JSON_FIELD_TELEMETRY_START_STREAM_ID, streamId)
                        jsonObj2.put(JSON_FIELD_TELEMETRY_START_STREAM_NAME, streamName)
                    } catch (e: JSONException) {
                        e.toString()
                        return@synchronized
                    }
                    val telemetryRecord = TelemetryRecord()
                    telemetryRecord.load(
                        ClientConfigSettings.getInstance().telemetryRecordsAnonymized,
                        TelemetryRecords.getTelemetryRecordDate(),
                        TelemetryRecords.getTelemetryRecordTimestamp(),
                        RECORD_ACTION_TYPE_STREAM_STARTED,
                        jsonObj2.toString()
                    )
                    tr.storeStartActionRecord = telemetryRecord
                    val jsonObj = JSONObject()
                    try {
                        jsonObj.put(JSON_FIELD_TELEMETRY_STOP_STREAM_ID, streamId)
                        jsonObj.put(JSON_FIELD_TELEMETRY_STOP_STREAM_NAME, streamName)
                    } catch (e: JSONException) {
                        e.toString()
                        return@synchronized
                    }
                    val endTelemetryRecord = TelemetryRecord()
                    endTelemetryRecord.load(
                        ClientConfigSettings.getInstance().telemetryRecordsAnonymized,
                        TelemetryRecords.getTelemetryRecordDate(),
                        TelemetryRecords.getTelemetryRecordTimestamp(),
                        RECORD_ACTION_TYPE_STREAM_STOPPED, jsonObj.toString()
                    )
                    tr.storeEndActionRecord = endTelemetryRecord
                    TelemetryRecords.storeActionHandler.postDelayed(
                        tr.storeSwitchedToStreamRunnable,
                        300000L
                    )
                }
            }
            exoPlayerView?.setUseController(true)
        }
        updateLastContentData(video)
        // isLive is set for every accepted content type, VOD and catchup included.
        isLive = true
        isPaused = false
        // The first start only clears isFirstInit, later starts clear isFirstPlayedVideo
        if (isFirstInit) {
            isFirstInit = false
        } else {
            isFirstPlayedVideo = false
        }
        Log.i(TAG, "onPlayVideo: Starting video: " + video.name)
        video.name
        video.uniqueId
        Objects.toString(Uri.parse(url))

        // mPlaybackLocation holds the location ordinal plus one: 0 is local, 1 is remote (cast)
        when (mPlaybackLocation - 1) {
            // A mPlaybackLocation other than 1 or 2 matches neither branch, so nothing is played.
            0 -> try {
                if (usingExoPlayer) {
                    val mediaSource = buildMediaSource(url)
                    if (mediaSource != null) {
                        val player = exoPlayer
                        if (null != player) {
                            // With a resume position, the player keeps its position instead of
                            // resetting, and the seek further down moves it to startFromPosition.
                            val resetPosition = startFromPosition <= 0
                            player.verifyApplicationThread()
                            player.setMediaSources(
                                Collections.singletonList(mediaSource),
                                resetPosition
                            )
                            if (video is Video) {
                                hookWebView()

                                var videoPosterUrl = video.extraImageUrl
                                if (videoPosterUrl == null || videoPosterUrl.isEmpty()) {
                                    videoPosterUrl = video.posterListUrl
                                }
                                // The duration is converted from seconds to milliseconds. For
                                // example, 5400 s becomes 5,400,000 ms, so the middle advert fires
                                // at 2,700,000 ms and the closing advert at 5,400,000 - 270,000 =
                                // 5,130,000 ms, which is 95 % of the runtime.
                                val duration = video.getDuration(getContext()) * 1000
                                val advert = videoAdvertsController!!.getAdvert(8)
                                // Only this first advert depends on showAds. The middle and
                                // closing adverts are scheduled whenever the controller returns
                                // one.
                                if (advert != null && videoAdvertsController!!.showAds) {
                                    adSkipTime = 0
                                    if (imgAdPreview != null) {
                                        if (videoPosterUrl != null && !videoPosterUrl.isEmpty()) {
                                            adSkipCounter!!.newAd(adSkipTime, videoPosterUrl)
                                        }
                                    }
                                    videoAdvertsController!!.showAd(
                                        exoPlayer,
                                        exoPlayerView,
                                        advert,
                                        adSkipCounter
                                    )
                                    thereIsVodAd = true
                                }
                                val middleAdvert =
                                    videoAdvertsController!!.getAdvert(9)
                                if (null != middleAdvert) {
                                    // The message is delivered on the main looper when playback
                                    // reaches half the duration. It is not sent unless that advert
                                    // exists.
                                    exoPlayer!!.createMessage { _, _ ->
                                        videoAdvertsController!!.showAd(
                                            exoPlayer,
                                            exoPlayerView,
                                            middleAdvert,
                                            adSkipCounter
                                        )
                                    }
                                        .setLooper(Looper.getMainLooper())
                                        .setPosition(
                                            1,
                                            (duration / 2).toLong()
                                        )
                                        .setPayload(2)
                                        .send()
                                }
                                val postAdvert =
                                    videoAdvertsController!!.getAdvert(10)
                                if (postAdvert != null) {
                                    exoPlayer!!.createMessage { _, _ ->
                                        videoAdvertsController!!.showAd(
                                            exoPlayer,
                                            exoPlayerView,
                                            postAdvert,
                                            adSkipCounter
                                        )
                                    }
                                        .setLooper(Looper.getMainLooper())
                                        .setPosition(1, (duration - (duration / 20)).toLong())
                                        .setPayload(2)
                                        .send()
                                }
                            }
                            // The resume seek is skipped while thereIsVodAd is set. When the seek
                            // runs, startFromPosition is cleared so a later start does not reuse
                            // it.
                            if (!thereIsVodAd) {
                                if (startFromPosition > 0) {
                                    player.seekToCurrentItem(5, startFromPosition)
                                    startFromPosition = -1
                                }
                            }
                            player.prepare()
                            playWhenReady = true
                            player.playWhenReady = true
                            // play() is called only when the player is not already playing.
                            // playWhenReady is already set above.
                            if (!player.isPlaying) {
                                player.play()
                            }
                            // This is reached only on the ExoPlayer path. If no media source can
                            // be built or there is no player, nothing starts and the loading
                            // indicator stays visible.
                            onPlayingVideo(video)
                        }
                    }
                } else {
                    if (url.isEmpty() && video is Service) {
                        video.isDvbcService
                    }
                    try {
                        val begin = System.currentTimeMillis()
                        videoView!!.setVideoURI(Uri.parse(url))
                        val end1 = System.currentTimeMillis()
                        val end2 = System.currentTimeMillis()
                        videoView!!.start()
                    } catch (e: IllegalStateException) {
                        video.name
                        Objects.toString(Uri.parse(url))
                        e.toString()
                    } catch (e: NullPointerException) {
                        video.name
                        Objects.toString(Uri.parse(url))
                        e.toString()
                    }
                }
            } catch (e: IllegalStateException) {
                Log.i(TAG, "Exception while starting video: " + video.name + " " + e + "\n" + "Stack trace: ")
                video.name
                Objects.toString(Uri.parse(url))
                e.toString()
                e.printStackTrace()
                showLoading(false)
            }

            1 -> {
                val castSession = mCastSession
                // Remote media loads only on a connected cast session. The resume position is
                // cleared either way, so it is used at most once.
                if (castSession != null && castSession.isConnected) {
                    loadRemoteMedia(startFromPosition)
                }
                startFromPosition = -1
            }
        }

        if (ClientConfigSettings.getInstance().parentalRatingEnabled) {
            val pinCheckContextVideo: IVideo = video
            val pinCheckContextUrl = url
            val current: EpgEvent? = pinCheckContextVideo.getEvent(activity, false)
            val next: EpgEvent? = pinCheckContextVideo.getEvent(activity, true)
            // A parentalRatingAge of zero or less skips the check. With no next event, the PIN is
            // asked when the current event ends. Otherwise it is asked only when the next event's
            // rating exceeds the allowed age.
            if (parentalRatingAge > 0) {
                if (next == null && current != null) {
                    checkParentalRatingPINDelayed(
                        current.endCalendar,
                        pinCheckContextVideo,
                        pinCheckContextUrl
                    )
                } else if (next != null && parentalRatingAge < next.parentalRating) {
                    checkParentalRatingPINDelayed(
                        next.startCalendar,
                        pinCheckContextVideo,
                        pinCheckContextUrl
                    )
                }
            }
        }
    }

    companion object {
        private const val TAG = "VideoFragment"

        // constants declaration
        const val JSON_FIELD_TELEMETRY_START_CATCHUP_GROUP_ID: String = "catchupGroupId"
        const val JSON_FIELD_TELEMETRY_START_CATCHUP_GROUP_NAME: String = "catchupGroupName"
        const val JSON_FIELD_TELEMETRY_START_CATCHUP_ID: String = "catchupId"
        const val JSON_FIELD_TELEMETRY_START_CATCHUP_NAME: String = "catchupName"

        const val JSON_FIELD_TELEMETRY_START_NET_ID: String = "netId"
        const val JSON_FIELD_TELEMETRY_START_TS_ID: String = "tsId"
        const val JSON_FIELD_TELEMETRY_START_SERVICE_ID: String = "serviceId"
        const val JSON_FIELD_TELEMETRY_START_SERVICE_NAME: String = "serviceName"

        /**
         * Stop keys share their names with the start keys. Records are told apart by their action
         * type, not by field names.
         */
        const val JSON_FIELD_TELEMETRY_STOP_NET_ID: String = "netId"
        const val JSON_FIELD_TELEMETRY_STOP_TS_ID: String = "tsId"
        const val JSON_FIELD_TELEMETRY_STOP_SERVICE_ID: String = "serviceId"
        const val JSON_FIELD_TELEMETRY_STOP_SERVICE_NAME: String = "serviceName"

        /**
         * Services use 5 and 6 and streams use 7 and 8, while VOD starts use 13 and catchup starts
         * use 16 as literals.
         */
        const val RECORD_ACTION_TYPE_SERVICE_STARTED: Int = 5
        const val RECORD_ACTION_TYPE_SERVICE_STOPPED: Int = 6

        const val JSON_FIELD_TELEMETRY_START_STREAM_ID: String = "streamId"
        const val JSON_FIELD_TELEMETRY_START_STREAM_NAME: String = "streamName"

        const val JSON_FIELD_TELEMETRY_STOP_STREAM_ID: String = "streamId"
        const val JSON_FIELD_TELEMETRY_STOP_STREAM_NAME: String = "streamName"

        const val RECORD_ACTION_TYPE_STREAM_STARTED: Int = 7
        const val RECORD_ACTION_TYPE_STREAM_STOPPED: Int = 8
    }
}
