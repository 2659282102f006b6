package com.soldatec.android.streaming.activity.video

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.view.GestureDetector
import android.view.ScaleGestureDetector
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import android.widget.VideoView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.google.android.exoplayer2.ExoPlayerImpl
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader
import com.google.android.exoplayer2.source.BaseMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.common.images.WebImage
import com.google.android.gms.internal.ads.zzdt
import com.google.android.gms.tasks.zzad
import com.soldatec.android.streaming.Utils
import com.soldatec.android.streaming.activity.MainFragment
import com.soldatec.android.streaming.activity.VideoViewerPreparedListener
import com.soldatec.android.streaming.activity.actions.AbstractFragment
import com.soldatec.android.streaming.activity.actions.adverts.VideoAdvertsController
import com.soldatec.android.streaming.activity.actions.other.TelemetryRecords
import com.soldatec.android.streaming.activity.ads.AdSkipCounter
import com.soldatec.android.streaming.data.Catchup
import com.soldatec.android.streaming.data.IVideo
import com.soldatec.android.streaming.data.LocalCatchupConfiguration
import com.soldatec.android.streaming.data.Service
import com.soldatec.android.streaming.data.Stream
import com.soldatec.android.streaming.data.TelemetryRecord
import com.soldatec.android.streaming.data.Video
import com.soldatec.android.streaming.dialog.InputPinDialog.InputPinDialogListener
import com.soldatec.android.streaming.dialog.VideoFragmentKeyListener
import com.soldatec.android.streaming.settings.ClientConfigSettings
import com.squareup.picasso.`Utils$1`
import okhttp3.`Cache$1`
import org.json.JSONException
import org.json.JSONObject
import java.lang.reflect.Method

open class VideoFragment : AbstractFragment(), InputPinDialogListener {
    var videoFragmentView: View? = null
    var exoPlayerView: StyledPlayerView? = null
    var exoPlayerRadioBackground: ImageView? = null
    var videoViewContainer: ConstraintLayout? = null
    var frameLayout: FrameLayout? = null
    var dvbInfoFragment: DvbInfoFragment? = null
    var generaGestureDetector: GestureDetector? = null
    var scaleDetector: ScaleGestureDetector? = null
    var videoView: VideoView? = null
    var closedCaptionView: SurfaceView? = null
    var subtitleView: SurfaceView? = null
    var tvPlayerMessage: TextView? = null
    var debugMessage: TextView? = null
    var svDebugMessage: ScrollView? = null
    var tvFingerprintView: TextView? = null
    var pbLoadVideo: ProgressBar? = null
    var blackWindow: ImageView? = null
    var tvPlayerStop: TextView? = null
    var ignoreGestureViewTop: View? = null
    var ignoreGestureViewBottom: View? = null
    var ignoreGestureViewStart: View? = null
    var ignoreGestureViewEnd: View? = null
    var tvNoSignal: TextView? = null
    var tvEncrypted: TextView? = null
    var tvFirstEncrypted: TextView? = null
    var tvNoVideo: TextView? = null
    var tvChangeChannel: TextView? = null
    var tvChangeChannelHidden: TextView? = null
    var channelText: String? = null
    /**
     * Read once at construction, so a later change to the client config is not seen by this
     * instance.
     */
    val usingLayoutSmallPreview: Boolean = ClientConfigSettings.getInstance().useLayoutSmallPreview

    var vodPlayButton: ImageButton? = null
    var vodPauseButton: ImageButton? = null
    var tvVodPlay: TextView? = null
    var tvVodPause: TextView? = null

    var dvbInfoLayout: FrameLayout? = null
    var eventInfoLayout: FrameLayout? = null
    var controllerExo: ControllerViewHandler? = null
    var controllerUM: ControllerViewHandler? = null
    var callback: MainFragment? = null
    var timeshiftEnabled: Boolean = true
    /**
     * Handler() with no arguments binds to the Looper of the constructing thread, so this fragment
     * must be created on a thread that has one.
     */
    val changeChannelHandler: Handler = Handler()
    val parentalRatingHandler: Handler = Handler()
    val saveLastPositionHandler: Handler = Handler()
    val scheduleRecordingHandler: Handler = Handler()
    val restartOnErrorHandler = `Utils$1`(7)
    var firstErrorTimestamp = 0.toLong()
    var mIsStateAlreadySaved = false
    var videoStoppedManualy = false
    var lastSwitchTimestamp: Long = -1
    var lastShowInfoFragmentTimestamp: Long = -1
    var lastParentalRatingPinTimestamp: Long = -1

    var adsLoader: ImaAdsLoader? = null

    var videoAdvertsController: VideoAdvertsController? = null

    var trackSelector: DefaultTrackSelector? = null
    var isShowingTrackSelectionDialog = false
    var playWhenReady = true

    var mediaSource: BaseMediaSource? = null
    var exoPlayer: ExoPlayerImpl? = null
    var lastVideo: IVideo? = null

    val remoteMediaClientProgressListener = VideoFragmentProgressListener(this)

    var restartEndless = false

    var exoPlayerCreatedForFileBased = true
    @Volatile
    var firstStart = true
    @Volatile
    var firstServicesRefreshed = false
    @Volatile
    var firstStreamsRefreshed = false
    @Volatile
    var failRetryCounter = 0

    val restartOnErrorRunnable = VideoFragmentRunnable(this, 0)

    @Volatile
    var isInForeground = false

    var isFirstPlayedVideo = true

    var isFirstInit = true

    var pinCheckContextType: Int = 0
    var pinCheckContextVideo: IVideo? = null
    var pinCheckContextUrl: String? = null
    var pinCheckPass: Boolean = false
    var pinEntered: String? = null

    var uniqueIdSetToRecord: Long = -1
    var startFromPosition: Long = -1
    var timeIndexStartFromPosition = -1
    var mPlaybackLocation: Int = 1

    var mCastContext: CastContext? = null
    var mCastSession: CastSession? = null
    var mSessionManagerListener: zzad? = null

    val remoteMediaClientCallback = VideoFragmentCastCallback()

    var decoderReuse = false

    val exoplayerTimestamp: Long = -1

    var backLimitX = 0

    var forwardLimitX = 0

    var adSkipTime = 10000

    var adSkipCounter: AdSkipCounter? = null

    var adSkipContainer: ConstraintLayout? = null

    var adsLayout: FrameLayout? = null

    var skipAdCounter: TextView? = null

    var imgAdPreview: ImageView? = null

    @Volatile
    public var currentVideo: IVideo? = null

    @Volatile
    var currentVideoUrl: String? = null

    var showingVodAd: Boolean = false

    var thereIsVodAd: Boolean = false

    var isPaused: Boolean = false

    var appBehaviorWatchThread: Thread? = null

    var playVideoDelayedThread: Thread? = null

    var toastMessage: Toast? = null

    var screenReceiver: zzdt? = null

    var isLive: Boolean = true

    val startScheduledRecordingRunnable = VideoFragmentRunnable(this, 2)

    val mPreparedListener = VideoViewerPreparedListener(1, this)

    var playingRadioServices = false
    var playingFavoritesServices = false
    var numberPressedPosition = 0
    var channelInput = 0
    var parentalRatingAge = -1
    var isMobile = false
    var isAndroidTv = false

    val keyListener: View.OnKeyListener = VideoFragmentKeyListener(this, 4)

    var inPictureInPictureMode = false

    val changeChannelRunnable: Runnable = VideoFragmentAction(this, 16)

    var isShowingChannelListDialog = false
    var usingExoPlayer = true

    val controllerListener = `Cache$1`(this, 8)

    val exoplayerAnalyticsListener = VideoFragmentAnalyticsListener(this)

    val checkParentalRatingRunnable: Runnable = VideoFragmentAction(this, 25)

    val saveLastPositionRunnable = VideoFragmentRunnable(this, 1)

    fun adjustLayoutMaximized() {
        if (isMobile) {
            // Width and height are both set to 90 dp so the loading indicator stays square. The
            // params are reassigned afterwards so the view picks up the change.
            val layoutParamsPbLoadVideo = pbLoadVideo!!.layoutParams
            layoutParamsPbLoadVideo.height = Utils.dpToPx(pbLoadVideo!!.context, 90)
            layoutParamsPbLoadVideo.width = Utils.dpToPx(pbLoadVideo!!.context, 90)
            pbLoadVideo!!.layoutParams = layoutParamsPbLoadVideo
        }
        val set = ConstraintSet()
        // Cloning copies the container's current constraints, so applyTo changes only the top
        // connection set below. videoViewContainer and tvChangeChannelHidden must be non-null
        // here.
        set.clone(videoViewContainer)
        set.connect(tvChangeChannelHidden!!.id, ConstraintSet.TOP, ConstraintSet.TOP, Utils.dpToPx(context, 70))
        set.applyTo(videoViewContainer)
    }

    fun adjustLayoutMinimized() {
        if (isMobile) {
            val layoutParamsPblLoadVideo = pbLoadVideo!!.layoutParams
            // The 90 dp indicator is used only in the full layout; the small preview layout and
            // picture-in-picture get 40 dp.
            if (!usingLayoutSmallPreview && !inPictureInPictureMode) {
                layoutParamsPblLoadVideo.height = Utils.dpToPx(pbLoadVideo!!.context, 90)
                layoutParamsPblLoadVideo.width = Utils.dpToPx(pbLoadVideo!!.context, 90)
            } else {
                layoutParamsPblLoadVideo.height = Utils.dpToPx(pbLoadVideo!!.context, 40)
                layoutParamsPblLoadVideo.width = Utils.dpToPx(pbLoadVideo!!.context, 40)
            }
            pbLoadVideo!!.layoutParams = layoutParamsPblLoadVideo
        }
        val set = ConstraintSet()
        set.clone(videoViewContainer)
        // This offset is 10 pixels and is not converted from dp as the 70 in adjustLayoutMaximized
        // is, so its on-screen size varies with density.
        set.connect(tvChangeChannelHidden!!.id, ConstraintSet.TOP, ConstraintSet.TOP, 10)
        set.applyTo(videoViewContainer)
    }

    /**
     * Builds Cast media info for the content. Returns null when the content or its URL is null.
     */
    fun buildMediaInfo(content: IVideo?, androidVersionName: String, manufacturersModelName: String): MediaInfo? {
        if (content == null) {
            return null
        }

        val metadata: MediaMetadata = if (content.getContentType() == 3) {
            MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE)
        } else {
            MediaMetadata(MediaMetadata.MEDIA_TYPE_GENERIC)
        }

        val name = content.getName()
        metadata.putString(MediaMetadata.KEY_TITLE, name)

        // A width and height of 0 leave the image size unspecified for the receiver.
        val webImage = WebImage(
                Uri.parse(content.getImgUrl()),
                0,
                0)
        metadata.addImage(webImage)

        // A null URL returns null even though the metadata was already built.
        val vodUrl = content.getUrl() ?: return null

        var url = vodUrl

        // streams of type 101 are cast without the cast parameters
        if (content is Stream) {
            if (content.type != 101) {
                // Parameters are joined with '&', so vodUrl is expected to already carry a query
                // string. The version and model strings are inserted as given.
                url = "$vodUrl&castVersion=$androidVersionName&castModel=$manufacturersModelName"
            }
        } else {
            url = "$vodUrl&castVersion=$androidVersionName&castModel=$manufacturersModelName"
        }

        val streamType: Int
        val duration: Long

        if (content is Video) {
            streamType = MediaInfo.STREAM_TYPE_BUFFERED
            // videoFragmentView must already be set for Video and Catchup content, or this throws
            // NullPointerException.
            duration = content.getDuration(videoFragmentView!!.context)
            // Only UNKNOWN_DURATION may be negative. Any other negative duration throws
            // IllegalArgumentException out of this method instead of returning null.
            if (duration < 0 && duration != MediaInfo.UNKNOWN_DURATION) {
                throw IllegalArgumentException("Invalid stream duration")
            }
        } else if (content is Catchup) {
            streamType = MediaInfo.STREAM_TYPE_BUFFERED
            duration = content.getDuration(videoFragmentView!!.context)
            if (duration < 0 && duration != MediaInfo.UNKNOWN_DURATION) {
                throw IllegalArgumentException("Invalid stream duration")
            }
        } else {
            // Anything that is neither Video nor Catchup is cast as a live stream with unknown
            // duration.
            streamType = MediaInfo.STREAM_TYPE_LIVE
            duration = MediaInfo.UNKNOWN_DURATION
        }

        // The content type is always HLS, whatever the item type.
        return MediaInfo(url, streamType, "application/x-mpegURL", metadata,
                duration, null, null, null, null,
                null, null, null, MediaInfo.UNKNOWN_DURATION, null, null, null, null)
    }

    companion object {
        /**
         * Returns the spool step in milliseconds. The thresholds are strict, so 10 gives 10000, 11
         * gives 15000, 21 gives 20000, 31 gives 30000, and 41 or more caps at 40000. Zero and
         * negative factors give 10000.
         */
        @JvmStatic
        fun getStaggeringSpoolStepSizeMs(hlsStaggeringFactor: Int): Int {
            // above 10: additional 5 sec., above 20: additional 5 sec., above 30: additional 10 sec., above 40: additional 10 sec.

            var spool = 10000

            if (hlsStaggeringFactor > 10) spool += 5000
            if (hlsStaggeringFactor > 20) spool += 5000
            if (hlsStaggeringFactor > 30) spool += 10000
            if (hlsStaggeringFactor > 40) spool += 10000

            return spool
        }

        // Sets the WebView provider instance through reflection, unless it is already set or SDK is 34 or above
        @JvmStatic
        @SuppressLint("DiscouragedPrivateApi", "PrivateApi")
        fun hookWebView() {
            val sdkInt = Build.VERSION.SDK_INT
            // Any exception or error during lookup or construction is swallowed, leaving the
            // provider as it was with nothing reported to the caller.
            try {
                val factoryClass = Class.forName("android.webkit.WebViewFactory")
                val field = factoryClass.getDeclaredField("sProviderInstance")
                field.isAccessible = true
                val sProviderInstance = field[null]
                // An existing provider is kept; construction is attempted only while the field is
                // still null.
                if (sProviderInstance != null) {
                    return
                }
                if (sdkInt >= 34) {
                    return
                }
                val getProviderClassMethod: Method = factoryClass.getDeclaredMethod("getProviderClass")

                getProviderClassMethod.isAccessible = true
                val providerClass = getProviderClassMethod.invoke(factoryClass) as Class<*>?

                val delegateClass = Class.forName("android.webkit.WebViewDelegate")
                val constructor = providerClass!!.getConstructor(delegateClass)
                if (constructor != null) {
                    constructor.isAccessible = true
                    val declaredConstructor = delegateClass.getDeclaredConstructor()
                    declaredConstructor.isAccessible = true
                    // The provider is built with a fresh WebViewDelegate from its private
                    // no-argument constructor and stored in the static field.
                    field["sProviderInstance"] = constructor.newInstance(declaredConstructor.newInstance())
                }
            } catch (e: Throwable) {
            }
        }

        /**
         * Ends telemetry for the given item. Stream and Service close the open action record,
         * while Video and Catchup store a new record with the position in seconds. Null or any
         * other type does nothing. Handler and record access happens only while holding the
         * TelemetryRecords instance lock.
         */
        @JvmStatic
        fun telemetryStoreIVideoEnded(currentVideo: IVideo?) {
            if (currentVideo is Stream || currentVideo is Service) {
                val pairlockStoreActionRecords = TelemetryRecords.getInst()
                synchronized(pairlockStoreActionRecords) {
                    // A pending store message cancels everything queued on that handler, and
                    // nothing is recorded. The end record is finalised only when no store is
                    // pending and an update is pending. With neither pending, nothing happens.
                    if (TelemetryRecords.storeActionHandler.hasMessages(0)) {
                        TelemetryRecords.storeActionHandler.removeCallbacksAndMessages(null)
                    } else {
                        if (TelemetryRecords.updatingActionHandler.hasMessages(0)) {
                            TelemetryRecords.updatingActionHandler.removeCallbacksAndMessages(null)

                            pairlockStoreActionRecords.storeEndActionRecord.date = TelemetryRecords.getTelemetryRecordDate()
                            pairlockStoreActionRecords.storeEndActionRecord.timestamp = TelemetryRecords.getTelemetryRecordTimestamp()
                            var durationSeconds: Long = 0

                            val startMilliseconds = pairlockStoreActionRecords.storeStartActionRecord.timestamp.time
                            val endMilliseconds = pairlockStoreActionRecords.storeEndActionRecord.timestamp.time

                            // Despite its name this holds milliseconds. The duration stays zero
                            // unless the gap exceeds 1000 ms and is then truncated, so 4500 ms
                            // gives 4 and exactly 1000 ms gives 0.
                            val differenceSeconds = endMilliseconds - startMilliseconds
                            if (differenceSeconds > 1000) {
                                durationSeconds = differenceSeconds / 1000
                            }

                            val recordData: JSONObject

                            // If the stored data is not valid JSON, the method returns after the
                            // update messages were removed and the end date and timestamp were
                            // overwritten, so no end record is written for this session.
                            try {
                                recordData = JSONObject(pairlockStoreActionRecords.storeEndActionRecord.data)
                                recordData.put("duration", durationSeconds)
                            } catch (ex: JSONException) {
                                return
                            }

                            pairlockStoreActionRecords.storeEndActionRecord.data = recordData.toString()

                            pairlockStoreActionRecords.storeLastActionsFromMemory()
                        }
                    }
                }
            } else if (currentVideo is Video) {
                // Milliseconds are truncated to whole seconds, so 59999 ms gives 59. Any position
                // under 1000 ms gives 0, which takes the branch that only clears both handlers.
                var vodSavedPositionSeconds = (currentVideo.getSavedPosition() / 1000).toInt()
                if (vodSavedPositionSeconds > 0) {
                    val pairlockStoreActionRecords = TelemetryRecords.getInst()
                    val vodId = currentVideo.videoId
                    val vodName = currentVideo.getName()
                    val timeIndex = vodSavedPositionSeconds

                    synchronized(pairlockStoreActionRecords) {
                        // Returning here leaves the pending store messages in place and records
                        // nothing.
                        if (!TelemetryRecords.telemetryRecordsInitialized) {
                            return
                        }

                        if (TelemetryRecords.storeActionHandler.hasMessages(0)) {
                            TelemetryRecords.storeActionHandler.removeCallbacksAndMessages(null)
                        } else {
                            val record = TelemetryRecord()
                            val recordData = JSONObject()
                            try {
                                recordData.put("vodId", vodId)
                                recordData.put("vodName", vodName)
                                recordData.put("timeIndex", timeIndex)
                            } catch (ex: JSONException) {
                                ex.toString()
                                return
                            }

                            record.load(ClientConfigSettings.getInstance().telemetryRecordsAnonymized,
                                    /*storeActionDate*/TelemetryRecords.getTelemetryRecordDate(),
                                    TelemetryRecords.getTelemetryRecordTimestamp(),
                                    14,
                                    recordData.toString())
                            pairlockStoreActionRecords.storeAction(record)
                        }
                    }
                } else {
                    val pairlockStoreActionRecords = TelemetryRecords.getInst()
                    synchronized(pairlockStoreActionRecords) {
                        TelemetryRecords.storeActionHandler.removeCallbacksAndMessages(null)
                        TelemetryRecords.updatingActionHandler.removeCallbacksAndMessages(null)
                    }
                }
            } else if (currentVideo is Catchup) {
                val localCatchupConfiguration: LocalCatchupConfiguration? = currentVideo.localCatchupConfiguration
                // A missing configuration maps to -1 ms. Like any position under 1000 ms, this
                // becomes 0 seconds and falls into the clearing branch below.
                var catchupSavedPositionSeconds = (((localCatchupConfiguration?.positionMs ?: -1L)) / 1000).toInt()
                if (catchupSavedPositionSeconds > 0) {
                    val pairlockStoreActionRecords = TelemetryRecords.getInst()
                    val catchupId = currentVideo.catchupId
                    val catchupName = currentVideo.name
                    val timeIndex = catchupSavedPositionSeconds

                    synchronized(pairlockStoreActionRecords) {
                        if (!TelemetryRecords.telemetryRecordsInitialized) {
                            return
                        }

                        if (TelemetryRecords.storeActionHandler.hasMessages(0)) {
                            TelemetryRecords.storeActionHandler.removeCallbacksAndMessages(null)
                        } else {
                            val record = TelemetryRecord()
                            val recordData = JSONObject()
                            try {
                                recordData.put("catchupId", catchupId)
                                recordData.put("catchupName", catchupName)
                                recordData.put("timeIndex", timeIndex)
                            } catch (ex: JSONException) {
                                ex.toString()
                                return
                            }

                            record.load(ClientConfigSettings.getInstance().telemetryRecordsAnonymized,
                                    /*storeActionDate*/TelemetryRecords.getTelemetryRecordDate(),
                                    TelemetryRecords.getTelemetryRecordTimestamp(),
                                    17,
                                    recordData.toString())
                            pairlockStoreActionRecords.storeAction(record)
                        }
                    }
                } else {
                    val pairlockStoreActionRecords = TelemetryRecords.getInst()
                    synchronized(pairlockStoreActionRecords) {
                        TelemetryRecords.storeActionHandler.removeCallbacksAndMessages(null)
                        TelemetryRecords.updatingActionHandler.removeCallbacksAndMessages(null)
                    }
                }
            }
        }
    }
}
