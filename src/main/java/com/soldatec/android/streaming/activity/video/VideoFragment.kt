/*
 * Runs the player screen: it picks ExoPlayer or the platform VideoView from the URL scheme, builds
 * the matching media source, and starts local or cast playback after entitlement and PIN checks. A
 * request flows from play, which debounces bursts, to playVideo, which empties the player and
 * checks entitlements, then through isProtected to playVideoInt. A PIN dialog opened on the way
 * loops back into playVideoInt through onEnterInputPinDialog once the PIN is accepted. Remote keys
 * enter through onKeyEvent, which maps each configured remote profile and falls back to
 * rcuHandler_default. State such as currentVideo, isLive, isInForeground and the pinCheck fields
 * is shared by all these paths, and separate Handlers hold the channel-change, parental-rating,
 * position-saving and retry timers. The lifecycle callbacks release the player in onPause below
 * API 24 and in onStop from API 24 on, and build it again when it is missing.
 */
package com.soldatec.android.streaming.activity.video

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ScaleGestureDetector
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.drm.SharedUtils
import com.bromteck.lotos.plus.android.streaming.R
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLivePlaybackSpeedControl
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.LoadControl
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SeekParameters
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.BaseMediaSource
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsExtractorFactory
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultAllocator
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.UdpDataSource
import com.google.android.exoplayer2.util.EventLogger
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.VideoDecoderGLSurfaceView
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView
import com.soldatec.android.streaming.data.PreferencesHelper
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.google.android.gms.common.images.WebImage
import com.google.common.base.Ascii
import com.soldatec.android.exoplayer.PanExtractorsFactory
import com.soldatec.android.exoplayer.PanHlsExtractorFactory
import com.soldatec.android.streaming.BuildConfig
import com.soldatec.android.streaming.IDiffUtilItem
import com.soldatec.android.streaming.MainApplication
import com.soldatec.android.streaming.PriorityCasFunctionCaller
import com.soldatec.android.streaming.Utils
import com.soldatec.android.streaming.activity.MainActivity
import com.soldatec.android.streaming.activity.MainFragment
import com.soldatec.android.streaming.activity.VideoInfoListener
import com.soldatec.android.streaming.activity.VideoPreparedListener
import com.soldatec.android.streaming.activity.actions.AbstractFragment
import com.soldatec.android.streaming.activity.actions.adverts.VideoAdvertsController
import com.soldatec.android.streaming.activity.actions.other.TelemetryRecords
import com.soldatec.android.streaming.activity.ads.AdSkipCounter
import com.soldatec.android.streaming.data.Advert
import com.soldatec.android.streaming.data.CasFunction
import com.soldatec.android.streaming.data.Catchup
import com.soldatec.android.streaming.data.DataStore
import com.soldatec.android.streaming.data.EpgEvent
import com.soldatec.android.streaming.data.ILiveVideo
import com.soldatec.android.streaming.data.IVideo
import com.soldatec.android.streaming.data.LocalCatchupConfiguration
import com.soldatec.android.streaming.data.LocalServiceConfiguration
import com.soldatec.android.streaming.data.Service
import com.soldatec.android.streaming.data.ServiceKeyCaller
import com.soldatec.android.streaming.data.Stream
import com.soldatec.android.streaming.data.TelemetryRecord
import com.soldatec.android.streaming.data.Video
import com.soldatec.android.streaming.dialog.InputPinDialog
import com.soldatec.android.streaming.dialog.InputPinDialog.InputPinDialogListener
import com.soldatec.android.streaming.dialog.KeyEventHandler
import com.soldatec.android.streaming.dialog.RestartPlaybackDialog
import com.soldatec.android.streaming.dialog.TrackSelectionDialog
import com.soldatec.android.streaming.helpers.LogHelper
import com.soldatec.android.streaming.jobs.Job
import com.soldatec.android.streaming.jobs.ThreadCenter
import com.soldatec.android.streaming.notifications.NotificationCenter
import com.soldatec.android.streaming.notifications.NotificationType
import com.soldatec.android.streaming.notifications.datatypes.EndScheduledTaskData
import com.soldatec.android.streaming.notifications.datatypes.FunctionKeyPressedData
import com.soldatec.android.streaming.notifications.datatypes.MediaKeyPressedData
import com.soldatec.android.streaming.notifications.datatypes.NavigateToWindowData
import com.soldatec.android.streaming.notifications.datatypes.OpenVodInfoFullscreenFragmentData
import com.soldatec.android.streaming.notifications.datatypes.ParentalRatingAgeRefreshedData
import com.soldatec.android.streaming.notifications.datatypes.PlayVideoData
import com.soldatec.android.streaming.notifications.datatypes.StartScheduledTaskData
import com.soldatec.android.streaming.notifications.datatypes.TimeshiftEnabledModifiedData
import com.soldatec.android.streaming.notifications.datatypes.UpdateChangeChannelTextData
import com.soldatec.android.streaming.players.exoplayer.HlsChunkLoadControl
import com.soldatec.android.streaming.settings.ClientConfigSettings
import com.soldatec.android.streaming.tuner.obroro.TunerUM
import org.json.JSONException
import org.json.JSONObject
import java.lang.reflect.Method
import java.util.Calendar
import java.util.Collections
import java.util.Objects

/**
 * Player screen fragment. It reacts to remote keys, toggles overlay fragments by tag, and runs PIN
 * checks before playback. It implements the PIN dialog listener.
 *
 * Plays the current video with either ExoPlayer or VideoView, chosen by usingExoPlayer, and
 * schedules its delayed tasks on separate Handlers so each kind can be cancelled on its own.
 *
 * Plays VOD, catchup and live content through ExoPlayer, VideoView or a cast session, and records
 * telemetry for each start.
 *
 * Deprecated platform calls such as defaultDisplay and getSize are used below.
 */
@Suppress("DEPRECATION")
class VideoFragment() : AbstractFragment(), InputPinDialogListener {
    /**
     * Root view inflated in onCreateView. Every lateinit view below is looked up from it there, so
     * touching any of them before onCreateView throws UninitializedPropertyAccessException.
     */
    lateinit var videoFragmentView: View
    /**
     * Null when the inflated layout has no exoPlayerView. onCreateView then shows the VideoView
     * and its surfaces instead, and the ExoPlayer-specific calls are skipped by the null checks
     * spread through this class.
     */
    @JvmField
    var exoPlayerView: StyledPlayerView? = null
    /**
     * Radio artwork shown over the player for radio services. When the layout lacks it, playVideo
     * falls back to setting a background drawable on the VideoView.
     */
    var exoPlayerRadioBackground: ImageView? = null
    lateinit var videoViewContainer: ConstraintLayout                               //Container used to capture key events
    /**
     * Hosts the overlay lists (channel list, audio, subtitles, closed captions). It is made
     * visible when one of them is added and set GONE again when the same key closes it.
     */
    lateinit var frameLayout: FrameLayout
    var dvbInfoFragment: DvbInfoFragment? = null
    /**
     * Both detectors are created in onCreateView with listeners that get this fragment.
     */
    lateinit var generaGestureDetector: GestureDetector
    lateinit var scaleDetector: ScaleGestureDetector
    lateinit var videoView: VideoView
    /**
     * Set GONE at creation; only the subtitle surface is shown by default, and only on the
     * VideoView path.
     */
    lateinit var closedCaptionView: SurfaceView
    lateinit var subtitleView: SurfaceView
    lateinit var tvPlayerMessage: TextView                                          //Message label
    lateinit var debugMessage: TextView
    lateinit var svDebugMessage: ScrollView
    var tvFingerprintView: TextView? = null
    /**
     * Loading spinner, toggled only through showLoading. On mobile, adjustLayoutMaximized and
     * adjustLayoutMinimized switch its size between 90 dp and 40 dp.
     */
    lateinit var pbLoadVideo: ProgressBar
    lateinit var blackWindow: ImageView
    lateinit var tvPlayerStop: TextView
    /**
     * Nullable because the edge strips exist only in some layouts. A non-null top strip is taken
     * as the sign that the start, end and bottom strips exist too; they are then wired with the
     * consuming touch listener and shown or hidden with maximize and hideAll.
     */
    var ignoreGestureViewTop: View? = null
    lateinit var ignoreGestureViewBottom: View
    lateinit var ignoreGestureViewStart: View
    lateinit var ignoreGestureViewEnd: View
    /**
     * Texts/notifications.
     */
    lateinit var tvNoSignal: TextView                                               //No signal label
    lateinit var tvEncrypted: TextView                                              //Encrypted label
    /**
     * Encrypted notice with its own configurable text (encryptedMessageFirstTime). Like
     * tvEncrypted, it gets that text in onCreateView only when the text is not empty; otherwise it
     * keeps the layout's text.
     */
    lateinit var tvFirstEncrypted: TextView
    lateinit var tvNoVideo: TextView                                                //No video label
    /**
     * Shows the digits typed for a channel change. cancelChannelChange and changeChannel clear it,
     * and handleMediaKeyTimeout hides it after 2 s.
     */
    lateinit var tvChangeChannel: TextView
    /**
     * Invisible anchor whose top margin is moved by adjustLayoutMaximized (70 dp) and
     * adjustLayoutMinimized (the raw value 10).
     */
    lateinit var tvChangeChannelHidden: TextView
    /**
     * Digits typed so far as text. The first digit resets it to an empty string before appending,
     * so the text never starts from its initial null.
     */
    var channelText: String? = null
    /**
     * Read once when the fragment object is built, so a later change to the client config does not
     * affect this instance.
     */
    val usingLayoutSmallPreview: Boolean = ClientConfigSettings.getInstance().useLayoutSmallPreview

    /**
     * VOD play and pause buttons with their labels. On mobile, showController, pausePlayback and
     * playMediaPlayer swap which button is visible for a Video while the VideoView plays.
     */
    lateinit var vodPlayButton: ImageButton
    lateinit var vodPauseButton: ImageButton
    lateinit var tvVodPlay: TextView
    lateinit var tvVodPause: TextView

    /**
     * dvbInfoLayout starts INVISIBLE and eventInfoLayout GONE. Most key handlers set both to GONE
     * before opening another overlay.
     */
    lateinit var dvbInfoLayout: FrameLayout
    lateinit var eventInfoLayout: FrameLayout
    /**
     * Two controller handlers share controllerListener. The one built with true wraps the
     * ExoPlayer controller view, the other the VideoView controller view, and most UI updates are
     * sent to both.
     */
    lateinit var controllerExo: ControllerViewHandler
    lateinit var controllerUM: ControllerViewHandler
    /**
     * Set only by the secondary constructor. An instance made with the no-argument constructor, as
     * the fragment manager does when it recreates fragments, has null here, and preview and event
     * updates are then skipped.
     */
    var callback: MainFragment? = null
    var timeshiftEnabled: Boolean = true                                            //Flag used to turn on/off timeshift
    /**
     * Handler() with no arguments binds to the Looper of the constructing thread, so this fragment
     * must be created on a thread that has one.
     *
     * This Handler is bound to the looper of the thread that creates the fragment; the delayed
     * channel change runs there.
     */
    val changeChannelHandler: Handler = Handler()
    /**
     * Each kind of delayed job has its own Handler, so onStopPlayback and the individual paths can
     * cancel one kind with removeCallbacks without touching the others.
     */
    val parentalRatingHandler: Handler = Handler()
    val saveLastPositionHandler: Handler = Handler()
    /**
     * Holds startScheduledRecordingRunnable; onStopPlayback removes it.
     */
    @JvmField
    val scheduleRecordingHandler: Handler = Handler()
    /**
     * The message callback replays the video that is current when a message is handled, using that
     * video's own URL rather than the URL of the attempt that failed.
     */
    val restartOnErrorHandler = HandlerEx { msg ->
        playVideoInt(currentVideo, currentVideo!!.url, false)
        true
    }
    /**
     * Start of the current series of failed attempts, written when failRetryCounter is at step 1.
     * onPlayerError resets the counter once 5 minutes have passed since it; the initial 0 makes
     * the very first error reset it.
     */
    var firstErrorTimestamp = 0.toLong()
    /**
     * True from onPause or onStop until onResume. While set, removeFragment commits nothing and
     * the PIN checks return without showing a dialog, so no fragment transaction runs after the
     * state was saved.
     */
    var mIsStateAlreadySaved = false
    /**
     * Set by onStopPlayback.
     */
    var videoStoppedManualy = false
    /**
     * Time of the last play() call, also set by onResume. play() defers a request that comes less
     * than 200 ms after it.
     */
    @JvmField
    var lastSwitchTimestamp: Long = -1
    /**
     * Set when keyInfoPressed opens EventInfoFragment; a second INFO press within 2000 ms is
     * measured against it.
     */
    var lastShowInfoFragmentTimestamp: Long = -1
    /**
     * Time the parental rating PIN was last accepted. The initial -1 makes every rating check due
     * until a PIN is entered; isProtected skips the check while this plus
     * verifiedParentalRatingPinTimeoutMsec is still in the future.
     */
    var lastParentalRatingPinTimestamp: Long = -1

    /**
     * Rebuilt with every new player in createNewExoPlayer. The media source factory's provider
     * returns whatever this field holds at the moment it is asked.
     */
    var adsLoader: ImaAdsLoader? = null

    lateinit var videoAdvertsController: VideoAdvertsController

    /**
     * Recreated for every new player. The track dialog and the closed caption list read and change
     * its parameters.
     */
    var trackSelector: DefaultTrackSelector? = null
    /**
     * Stops a second track dialog from opening; the dialog's dismiss listener clears it.
     */
    var isShowingTrackSelectionDialog = false
    /**
     * Remembered play-when-ready state. releasePlayer copies it from the player, and resuming from
     * pause writes it back.
     */
    var playWhenReady = true

    /**
     * Last source built by onResume.
     */
    var mediaSource: BaseMediaSource? = null
    @JvmField
    var exoPlayer: ExoPlayer? = null
    /**
     * Previous item. goToPreviousChannel plays it, playVideo closes its telemetry, and
     * keyTvRadioPressed clears it.
     */
    var lastVideo: IVideo? = null

    val remoteMediaClientProgressListener = VideoFragmentProgressListener(this)

    /**
     * When true, a VideoView item replays from the start at completion; play() resets it for every
     * new request.
     */
    @JvmField
    var restartEndless = false

    /**
     * Which buffering setup the current player has: true for files and HLS, false for UDP.
     * buildMediaSource rebuilds the player when a URL needs the other setup.
     */
    var exoPlayerCreatedForFileBased = true
    /**
     * Cleared once playLastProgram starts something and set again by onStopPlayback. While it is
     * true, onStart maximizes when configured and playLastProgram applies the home channel.
     */
    @Volatile
    var firstStart = true
    @Volatile
    var firstServicesRefreshed = false
    @Volatile
    var firstStreamsRefreshed = false
    /**
     * Step in onPlayerError's delay table. It is reset to 0 after 5 quiet minutes and when
     * onResume restarts playback.
     */
    @JvmField
    @Volatile
    var failRetryCounter = 0

    /**
     * Posted on restartOnErrorHandler by onPlayerError and removed by onStopPlayback.
     */
    val restartOnErrorRunnable = VideoFragmentTask(this, 0)

    /**
     * True while the player is maximized. maximize sets it and minimizeToWindow clears it; most
     * key handlers and showController do nothing while it is false.
     */
    @JvmField
    @Volatile
    var isInForeground = false

    /**
     * Stays true until the second call of playVideoInt.
     */
    var isFirstPlayedVideo = true

    var isFirstInit = true

    // 9: parental rating PIN, 10: parental control PIN
    var pinCheckContextType: Int = 0
    /**
     * Video and URL that an accepted PIN replays. The checks for a repeated dialog compare the
     * video by identity and the URL by equality.
     */
    var pinCheckContextVideo: IVideo? = null
    var pinCheckContextUrl: String? = null
    // is PIN correct and accepted
    var pinCheckPass: Boolean = false
    // PIN string that is correct
    var pinEntered: String? = null

    @JvmField
    var uniqueIdSetToRecord: Long = -1
    /**
     * -1 means no pending position. Any value above 0 is applied once on the next resume, then
     * reset.
     *
     * -1 means no resume position. It is set in onStop for Video and Catchup only.
     *
     * -1 means no resume position. Any value of zero or less starts from the default position.
     */
    @JvmField
    var startFromPosition: Long = -1
    /**
     * Sent as the timeIndex field of the VOD start telemetry record in playVideoInt.
     */
    var timeIndexStartFromPosition = -1
    // 1: local playback, 2: playback on a connected cast session
    var mPlaybackLocation: Int = 1

    /**
     * The cast objects are set up only on mobile, when the config enables casting and Play
     * services are available. Otherwise they stay null and every cast path is skipped.
     */
    var mCastContext: CastContext? = null
    var mCastSession: CastSession? = null
    /**
     * Added to the session manager in onResume and removed in onPause while mCastContext exists.
     */
    var mSessionManagerListener: VideoFragmentCastSessionListener? = null

    /**
     * Registered on the remote media client of a session that is already running when onCreateView
     * executes.
     */
    val remoteMediaClientCallback = VideoFragmentMediaCallback()

    /**
     * Read from the client config in onCreateView. When true, playVideo does not stop the player
     * between items, the player runs in foreground mode, and adaptive switches that need a
     * different decoder are disabled.
     */
    @JvmField
    var decoderReuse = false

    val exoplayerTimestamp: Long = -1

    /**
     * Touch x limits in pixels for the left and right thirds of the view, recomputed on every
     * layout change.
     */
    var backLimitX = 0

    var forwardLimitX = 0

    /**
     * Length of the advert skip countdown; replaced with the advert's displayTimeS before each VOD
     * advert.
     */
    var adSkipTime = 10000

    /**
     * Built in onCreateView around skipAdCounter, imgAdPreview and adSkipContainer. Its finished
     * flag decides whether a key press may skip a running advert.
     */
    lateinit var adSkipCounter: AdSkipCounter

    /**
     * Null when the layout has no advert skip container; maximize then leaves the skip UI alone.
     */
    var adSkipContainer: ConstraintLayout? = null

    var adsLayout: FrameLayout? = null

    lateinit var skipAdCounter: TextView

    lateinit var imgAdPreview: ImageView

    /**
     * Volatile so a write from one thread is seen by readers on another.
     *
     * Volatile because the retry handler and runnable read it as well as the UI code.
     *
     * Volatile so that a write from one thread is seen by readers on others.
     *
     * Volatile so threads other than the one that set it see the latest video.
     *
     * Replaced from other threads while key handling reads it, so it is marked volatile.
     */
    @JvmField
    @Volatile
    public var currentVideo: IVideo? = null

    /**
     * URL of the current attempt. play() and playVideoInt write it; keyInfoPressed reads it.
     */
    @Volatile
    var currentVideoUrl: String? = null

    var showingVodAd: Boolean = false

    /**
     * Set once a VOD advert starts in playVideoInt. While it is true, the seek keys do nothing, a
     * pending resume position is not applied, and a key press only skips the advert once its
     * countdown has finished.
     */
    @JvmField
    var thereIsVodAd: Boolean = false

    /**
     * Pause state shared by the play/pause key, the controllers and showController; every start of
     * playback resets it.
     */
    var isPaused: Boolean = false

    /**
     * Started at the end of onCreateView with the screen size and interrupted in onDestroyView.
     */
    var appBehaviorWatchThread: Thread? = null

    /**
     * Thread of the latest deferred play() request; a newer deferred request interrupts it while
     * it is still waiting.
     */
    var playVideoDelayedThread: Thread? = null

    /**
     * Only one toast is kept: showing a new one cancels the previous, so messages never queue up.
     */
    var toastMessage: Toast? = null

    /**
     * Registered in onStart and unregistered in onStop for the screen on and off broadcasts.
     */
    var screenReceiver: VideoFragmentScreenReceiver? = null

    /**
     * When false, the channel keys, previous channel and stop show the exit-timeshift dialog
     * instead of acting, and recording shows a timeshift error. Every start of playback sets it
     * back to true.
     */
    @JvmField
    var isLive: Boolean = true

    /**
     * Posted on scheduleRecordingHandler; onStopPlayback removes it.
     */
    @JvmField
    val startScheduledRecordingRunnable = VideoFragmentTask(this, 2)

    /**
     * Set as the VideoView's prepared listener in onCreateView.
     */
    val mPreparedListener = VideoPreparedListener(1, this)

    /**
     * These flags pick the list used by channel up/down, numeric entry and the channel list.
     * Favourites wins over radio; with both false, the general list with bouquet -2 is used.
     */
    var playingRadioServices = false
    var playingFavoritesServices = false
    /**
     * Number of digits typed so far, cycling 0 to 3. Any value other than 0 means a channel number
     * is being typed (isChangingChannel).
     */
    var numberPressedPosition = 0
    /**
     * Channel number built from the typed digits; for example, 1 then 2 then 5 gives 125.
     */
    var channelInput = 0
    /**
     * Allowed age from preferences: -1 without preferences and 0 by default. Rating checks only
     * run when it is above 0, and a program rated above it asks for the PIN.
     */
    var parentalRatingAge = -1
    /**
     * Set in onCreateView. Mobile devices get the mobile player layout, the larger encrypted
     * notices, the VOD buttons and casting.
     */
    @JvmField
    var isMobile = false
    /**
     * True when the device has the leanback feature; MENU is then left to the system.
     */
    var isAndroidTv = false

    // Every key press on the player views goes through the remote control handler
    val keyListener: View.OnKeyListener = KeyEventHandler(this, 4)

    /**
     * Updated by onPictureInPictureModeChanged. While it is true, showController does nothing and
     * the minimized layout uses the small spinner.
     */
    var inPictureInPictureMode = false

    /**
     * Runs changeChannel on changeChannelHandler after the wait that follows a typed digit.
     */
    val changeChannelRunnable: Runnable = Runnable { changeChannel() }

    /**
     * Set when the channel list dialog opens. While it is set, play() does not show the controller
     * and keyMenuPressed opens no second dialog.
     */
    @JvmField
    var isShowingChannelListDialog = false
    @JvmField
    var usingExoPlayer = true

    /**
     * Routes controller button presses back to this fragment's key actions.
     */
    val controllerListener : ControllerListener = ControllerListener(this)

    /**
     * Added to every new player in createNewExoPlayer.
     */
    val exoplayerAnalyticsListener = VideoFragmentAnalyticsListener(this)

    /**
     * Posted by checkParentalRatingPINDelayed at the time the next rating check is due.
     */
    val checkParentalRatingRunnable: Runnable = VideoFragmentRunnable(this, 25)

    /**
     * Posted 15 s after VOD or catchup playback starts, and again after onStart.
     */
    val saveLastPositionRunnable = VideoFragmentTask(this, 1)

    /**
     * Normal constructor. It keeps the MainFragment so playback can update that fragment's preview
     * and event information.
     */
    constructor(callback: MainFragment) : this() {
        this.callback = callback
    }

    /**
     * Undoes the minimized layout. On mobile the spinner goes back to 90 dp, and the hidden
     * channel-number anchor moves to 70 dp from the top. The ConstraintSet is cloned from the
     * container, so only that one connection changes.
     */
    fun adjustLayoutMaximized() {
        if (isMobile) {
            val layoutParamsPbLoadVideo = pbLoadVideo!!.layoutParams
            layoutParamsPbLoadVideo.height = Utils.dpToPx(pbLoadVideo!!.context, 90)
            layoutParamsPbLoadVideo.width = Utils.dpToPx(pbLoadVideo!!.context, 90)
            pbLoadVideo!!.layoutParams = layoutParamsPbLoadVideo
        }
        val set = ConstraintSet()
        set.clone(videoViewContainer)
        set.connect(tvChangeChannelHidden!!.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, Utils.dpToPx(context, 70))
        set.applyTo(videoViewContainer)
    }

    /**
     * Small-window layout. On mobile the spinner stays at 90 dp unless the small preview layout or
     * picture-in-picture is active, where it shrinks to 40 dp. The hidden channel anchor goes back
     * to a top margin of 10.
     */
    fun adjustLayoutMinimized() {
        if (isMobile) {
            val layoutParamsPblLoadVideo = pbLoadVideo!!.layoutParams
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
        set.connect(tvChangeChannelHidden!!.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 10)
        set.applyTo(videoViewContainer)
    }

    /**
     * Builds the cast description for an item. It returns null for a null item or an item without
     * a URL, and throws IllegalArgumentException when a Video or Catchup reports a negative
     * duration other than MediaInfo.UNKNOWN_DURATION.
     */
    fun buildMediaInfo(content: IVideo?, androidVersionName: String, manufacturersModelName: String): MediaInfo? {
        if (content == null) {
            return null
        }

        // Content type 3 is sent as a movie; all other types are sent as generic media.
        val metadata: MediaMetadata = if (content.getContentType() == 3) {
            MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE)
        } else {
            MediaMetadata(MediaMetadata.MEDIA_TYPE_GENERIC)
        }

        val name = content.getName()
        metadata.putString(MediaMetadata.KEY_TITLE, name)

        // The image is sent without a size (0 x 0).
        val webImage = WebImage(
                Uri.parse(content.getImgUrl()),
                0,
                0)
        metadata.addImage(webImage)

        // Checked after the metadata is built, so an item without a URL yields no MediaInfo even
        // though its metadata was prepared.
        val vodUrl = content.getUrl() ?: return null

        var url = vodUrl

        // streams of type 101 are cast without the cast parameters
        if (content is Stream) {
            if (content.type != 101) {
                // The cast parameters are appended with &, so the URL is expected to carry a query
                // already; for example, ...?token=x becomes
                // ...?token=x&castVersion=...&castModel=.... Streams of type 101 are left as they
                // are.
                url = "$vodUrl&castVersion=$androidVersionName&castModel=$manufacturersModelName"
            }
        } else {
            url = "$vodUrl&castVersion=$androidVersionName&castModel=$manufacturersModelName"
        }

        val streamType: Int
        val duration: Long

        // Video and Catchup are sent as buffered media with their own duration; every other item
        // is sent as live with an unknown duration.
        if (content is Video) {
            streamType = MediaInfo.STREAM_TYPE_BUFFERED
            duration = content.getDuration(videoFragmentView!!.context).toLong()
            if (duration < 0 && duration != MediaInfo.UNKNOWN_DURATION) {
                throw IllegalArgumentException("Invalid stream duration")
            }
        } else if (content is Catchup) {
            streamType = MediaInfo.STREAM_TYPE_BUFFERED
            duration = content.getDuration(videoFragmentView!!.context).toLong()
            if (duration < 0 && duration != MediaInfo.UNKNOWN_DURATION) {
                throw IllegalArgumentException("Invalid stream duration")
            }
        } else {
            streamType = MediaInfo.STREAM_TYPE_LIVE
            duration = MediaInfo.UNKNOWN_DURATION
        }

        // The content type is always the HLS MIME type, whatever the item is.
        return MediaInfo.Builder(url).setStreamType(streamType).setContentType("application/x-mpegURL")
                .setMetadata(metadata).setStreamDuration(duration).build()
    }

    /**
     * Steps to the previous entry of the active list (favourites, radio or all), wrapping from the
     * first entry to the last. A pending numeric entry is cancelled first, and playback is
     * requested through a PlayVideo notification rather than started here.
     */
    fun channelDown() {
        Log.d("VideoFragment", "Channel down called")
        if (isChangingChannel) {
            cancelChannelChange()
        }
        // Outside live playback no step happens; the dialog is shown instead, and its positive
        // button passes 0 to VideoFragmentOnClickListener. channelUp passes 6 and changeChannel passes 4.
        if (!isLive) {
            if (!isLive) {
                (AlertDialog.Builder(
                    videoFragmentView.context,
                    R.style.WrapContentDialog
                )
                    .setTitle(R.string.player_VideoFragment_exitTimeShiftTitle)
                    .setMessage(R.string.player_VideoFragment_exitTimeShiftMessage)
                    .setNegativeButton(R.string.player_VideoFragment_exitTimeShiftNegativeButton, null)
                    .setPositiveButton(
                        R.string.player_VideoFragment_exitTimeShiftPositiveButton,
                        VideoFragmentOnClickListener(this, 0)
                    ).create()).show()
            }
            return
        }

        if (currentVideo !is ILiveVideo) {
            return
        }
        val currentItem: IDiffUtilItem? = currentVideo as ILiveVideo?

        val input: ArrayList<*>
        // The list matches the one the user is browsing: favourites first, then radio, else the
        // general list with bouquet -2.
        if (playingFavoritesServices) {
            input = DataStore.getInst().favoritesStreamsAndServices
        } else if (playingRadioServices) {
            input = DataStore.getInst().radioStreamsAndServices
        } else {
            input = DataStore.getInst().getStreamsAndServices(-2)
        }

        if (input.isEmpty()) {
            return
        }

        // If the current item is not in the list, the index stays 0, so the step behaves as if
        // from the top and wraps to the last entry.
        var prevIndex = 0
        for (i in input.indices) {
            val music =
                input[i] as ILiveVideo

            if (music.uniqueId == currentItem!!.uniqueId) {
                prevIndex = i
                break
            }
        }

        // Example: with 5 entries and the current one at index 2, index 1 plays; with the current
        // one at index 0, index 4 plays.
        if (prevIndex > 0) {
            prevIndex--
        } else {
            prevIndex = input.size - 1
        }
        val prevItem = input[prevIndex]

        NotificationCenter.fire(
            NotificationType.PlayVideo,
            this,
            PlayVideoData(prevItem as IVideo, playingFavoritesServices)
        )
    }

    /**
     * Mirror of channelDown: steps to the next entry of the active list and wraps from the last
     * entry to the first.
     */
    fun channelUp() {
        Log.d("VideoFragment", "Channel up called")
        if (isChangingChannel) {
            cancelChannelChange()
        }
        if (!isLive) {
            if (!isLive) {
                (AlertDialog.Builder(
                    videoFragmentView.context,
                    R.style.WrapContentDialog
                )
                    .setTitle(R.string.player_VideoFragment_exitTimeShiftTitle)
                    .setMessage(R.string.player_VideoFragment_exitTimeShiftMessage)
                    .setNegativeButton(R.string.player_VideoFragment_exitTimeShiftNegativeButton, null)
                    .setPositiveButton(
                        R.string.player_VideoFragment_exitTimeShiftPositiveButton,
                        VideoFragmentOnClickListener(this, 6)
                    ).create()).show()
            }
            return
        }
        if (currentVideo !is ILiveVideo) {
            return
        }

        val currentItem: IDiffUtilItem? = currentVideo as ILiveVideo?

        val input: ArrayList<*>
        if (playingFavoritesServices) {
            input = DataStore.getInst().favoritesStreamsAndServices
        } else if (playingRadioServices) {
            input = DataStore.getInst().radioStreamsAndServices
        } else {
            input = DataStore.getInst().getStreamsAndServices(-2)
        }

        if (input.isEmpty()) {
            return
        }

        // Starts past the end so that, when the current item is not found, the +1 below also lands
        // past the end and the wrap picks entry 0.
        var nextIndex = input.size
        for (i in input.indices) {
            val music =
                input[i] as ILiveVideo

            if (music.uniqueId == currentItem!!.uniqueId) {
                nextIndex = i
                break
            }
        }
        // Example: with 5 entries and the current one at index 4, index 5 is out of range, so
        // entry 0 plays; with the current one at index 1, entry 2 plays.
        nextIndex += 1
        var nextItem = 0
        if (nextIndex < input.size) {
            nextItem = nextIndex
        }
        val nextVal = input[nextItem]
        NotificationCenter.fire(
            NotificationType.PlayVideo,
            this,
            PlayVideoData(nextVal as IVideo, playingFavoritesServices)
        )
    }

    /**
     * Stops the pending delayed channel change and clears all typed-digit state and its text;
     * isChangingChannel reads false afterwards.
     */
    fun cancelChannelChange() {
        changeChannelHandler.removeCallbacks(changeChannelRunnable)
        numberPressedPosition = 0
        channelInput = 0
        tvChangeChannel.setText("")
    }

    /**
     * Acts on the digits typed so far. In live mode it turns channelInput into an LCN of the
     * active list and requests that item; out of live mode it offers to leave timeshift. Every
     * path clears the typed-digit state, except that the timeshift path keeps channelInput.
     */
    fun changeChannel() {
        if (currentVideo is ILiveVideo && isLive) {
            var nextItem: IDiffUtilItem? = null
            if (playingFavoritesServices) {
                val inst = DataStore.getInst()
                // The list getter is called when the LCN list is still null; its return value is
                // not used.
                if (inst.favoritesStreamsAndServicesLcn == null) {
                    inst.favoritesStreamsAndServices
                }
                // Utils.getClosestValue turns the typed number into an LCN of this list. A
                // negative result leaves nextItem null, and nothing is played.
                val closestValue = Utils.getClosestValue(channelInput, inst.favoritesStreamsAndServicesLcn)
                if (closestValue >= 0) {
                    for (element in inst.favoritesStreamsAndServices) {
                        val video = element as ILiveVideo
                        if (video.lcn == closestValue) {
                            nextItem = video
                            break
                        }
                    }
                }
            } else if (!playingRadioServices) {
                val inst = DataStore.getInst()
                if (inst.streamsAndServicesLcn == null) {
                    inst.getStreamsAndServices(-1)
                }
                // The general list resolves the LCN through DataStore directly, without the
                // non-negative check used for favourites and radio.
                nextItem = inst.getStreamOrServiceByLcn(
                    Utils.getClosestValue(channelInput, inst.streamsAndServicesLcn)
                )
            } else {
                val inst = DataStore.getInst()
                if (inst.radiosStreamsAndServicesLcn == null) {
                    inst.radioStreamsAndServices
                }
                val closestValue = Utils.getClosestValue(channelInput, inst.radiosStreamsAndServicesLcn)
                if (closestValue >= 0) {
                    for (element in inst.radioStreamsAndServices) {
                        val video = element as ILiveVideo
                        if (video.lcn == closestValue) {
                            nextItem = video
                            break
                        }
                    }
                }
            }

            if (nextItem != null) {
                // The item is looked up again by unique id, so the PlayVideo data carries
                // DataStore's instance rather than the list element.
                val currentVideoNow = DataStore.getInst().getStreamOrService(nextItem.uniqueId)
                NotificationCenter.fire(
                    NotificationType.PlayVideo,
                    this,
                    PlayVideoData(currentVideoNow, true, playingFavoritesServices, 0)
                )
            }
        } else if (!isLive) {
            numberPressedPosition = 0
            tvChangeChannel.setText("")

            if (!isLive) {
                (AlertDialog.Builder(
                    videoFragmentView.context,
                    R.style.WrapContentDialog
                )
                    .setTitle(R.string.player_VideoFragment_exitTimeShiftTitle)
                    .setMessage(R.string.player_VideoFragment_exitTimeShiftMessage)
                    .setNegativeButton(R.string.player_VideoFragment_exitTimeShiftNegativeButton, null)
                    .setPositiveButton(
                        R.string.player_VideoFragment_exitTimeShiftPositiveButton,
                        VideoFragmentOnClickListener(this, 1 shl 2)
                    ).create()).show()
            }
            return
        }
        numberPressedPosition = 0
        channelInput = 0
        tvChangeChannel.setText("")
    }

    /**
     * Chooses the ExoPlayer source for a URL. The content type comes from the text after the last
     * dot (ism/isml, mpd, m3u8), else from ExoPlayer's own inference on the parsed URI. HLS and
     * UDP may replace the player first, so callers must read exoPlayer after this returns. It
     * returns null when the inferred type has no branch below.
     */
    fun buildMediaSource(url: String): BaseMediaSource? {
        var baseMediaSource: BaseMediaSource? = null
        val overriddenType: String? = null
        val type =
            if (TextUtils.isEmpty(overriddenType)) {
                // Guess the content type from the file extension, then from the URI
                val lastDotIndex = url.lastIndexOf('.')
                // Example: .../live/index.m3u8 gives HLS; .../movie.mp4 stays TYPE_OTHER here and
                // Util.inferContentType decides; a URL without any dot also goes to that fallback.
                var inferredType = C.TYPE_OTHER
                if (lastDotIndex >= 0) {
                    inferredType = when (Ascii.toLowerCase(url.substring(lastDotIndex + 1))) {
                        "ism", "isml" -> C.TYPE_SS
                        "mpd" -> C.TYPE_DASH
                        "m3u8" -> C.TYPE_HLS
                        else -> C.TYPE_OTHER
                    }
                }
                if (inferredType == C.TYPE_OTHER) Util.inferContentType(Uri.parse(url)) else inferredType
            }
            else Util.inferContentType(".$overriddenType")

        // The advert source is a shared instance created on first use.
        if (VideoAdvertSource.instance == null) {
            VideoAdvertSource.instance = VideoAdvertSource()
        }
        val advertSource = VideoAdvertSource.instance
        val locationTypes = arrayListOf(8)
        // Adverts whose location type matches the first listed location type
        val list = ArrayList<Advert>()
        // Keeps the adverts whose location type equals the first entry of locationTypes (8). A new
        // iterator is taken for each advert, so only that first entry is ever compared.
        for (advert in advertSource.adverts as ArrayList<Advert>) {
            val iterator = locationTypes.iterator()
            if (iterator.hasNext() && advert.locationType == iterator.next()) {
                list.add(advert)
            }
        }
        // Only the first matching advert is used, and only the HLS branch below attaches it.
        val advertUri: Uri? = if (list.isNotEmpty()) Uri.parse(list[0].advertFile) else null

        val context: Context = videoFragmentView.context

        // Create a data source factory.
        val dataSourceFactory = run {
            // HTTP requests carry the user agent exoplayer-codelab. DefaultDataSource also serves
            // file, asset and content URIs through the same factory.
            val userAgentConfig = DefaultHttpDataSource.Factory()
            userAgentConfig.setUserAgent("exoplayer-codelab")
            DefaultDataSource.Factory(context, userAgentConfig)
        }

        when (type) {
            C.TYPE_DASH -> {
                baseMediaSource = DashMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(MediaItem.fromUri(Uri.parse(url)))
            }
            C.TYPE_SS -> {
                baseMediaSource = SsMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(MediaItem.fromUri(Uri.parse(url)))
            }
            C.TYPE_HLS -> {
                // HLS needs the player built for file-based buffering, so a player set up for UDP
                // is replaced before the source is created.
                if (!exoPlayerCreatedForFileBased) {
                    createNewExoPlayer(true)
                }
                android.util.Log.i("VideoFragment","using HLS Panextractor")
                val panHlsExtractorFactory = PanHlsExtractorFactory()
                baseMediaSource = if (advertUri != null) {
                    HlsMediaSource.Factory(dataSourceFactory)
                        .setExtractorFactory(panHlsExtractorFactory)
                        .setAllowChunklessPreparation(true)
                        .createMediaSource(
                            MediaItem.Builder().apply {
                                setUri(Uri.parse(url))
                                setMimeType("application/x-mpegURL")
                                // Live HLS aims to stay 10 s behind the live edge and may vary the
                                // playback speed between 0.97x and 1.03x to hold that offset.
                                setLiveConfiguration(
                                    MediaItem.LiveConfiguration.Builder()
                                        .setTargetOffsetMs(10_000L)
                                        .setMinPlaybackSpeed(0.97f)
                                        .setMaxPlaybackSpeed(1.03f)
                                        .build(),
                                )
                                // The advert file's URI becomes the item's ads configuration.
                                setAdsConfiguration(
                                    MediaItem.AdsConfiguration.Builder(
                                        advertUri
                                    ).build()
                                )
                            }.build()
                        )
                } else {
                    HlsMediaSource.Factory(dataSourceFactory)
                        .setExtractorFactory(panHlsExtractorFactory)
                        .setAllowChunklessPreparation(true)
                        .createMediaSource(
                            MediaItem.Builder().apply {
                                setUri(Uri.parse(url))
                                setMimeType("application/x-mpegURL")
                                setLiveConfiguration(
                                    MediaItem.LiveConfiguration.Builder()
                                        .setTargetOffsetMs(10_000L)
                                        .setMinPlaybackSpeed(0.97f)
                                        .setMaxPlaybackSpeed(1.03f)
                                        .build()
                                )
                            }.build(),
                        )
                }
            }
            C.TYPE_OTHER ->
                if (Uri.parse(url).toString().startsWith("udp://")) {
                    // UDP uses the other buffering setup, so a player built for files is replaced
                    // first.
                    if (exoPlayerCreatedForFileBased) {
                        createNewExoPlayer(false)
                    }
                    if (Uri.parse(url).pathSegments.toTypedArray().size == 4) {
                        android.util.Log.i("VideoFragment","using UDP Panextractor")
                        // UdpDataSource with a maximum packet size of 64000 bytes and a socket
                        // timeout of 128000 ms.
                        val udpDataSourceFactory = DataSource.Factory { UdpDataSource(64000, 128000) }

                        val factory = PanExtractorsFactory()
                        factory.setTsExtractorFlags(8)
                        factory.setTsExtractorFlags(2)
                        factory.setTsExtractorFlags(1)

                        val assetMediaSource = ProgressiveMediaSource.Factory(udpDataSourceFactory, factory)
                            .createMediaSource(
                                MediaItem.Builder()
                                    .setUri(Uri.parse(url))
                                    .setMimeType("application/x-mpegURL")
                                    .build()
                            )
                        baseMediaSource = assetMediaSource
                    }
                    else {
                        android.util.Log.i("VideoFragment","not using UDP Panextractor")

                        val factory = DefaultExtractorsFactory()
                        factory.setTsExtractorFlags(1)

                        val assetMediaSource = ProgressiveMediaSource.Factory(dataSourceFactory, factory)
                            .createMediaSource(MediaItem.fromUri(Uri.parse(url)))
                        baseMediaSource = assetMediaSource
                    }

                } else {
                val extractorsFactory = DefaultExtractorsFactory()
                val assetMediaSource = ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                    .createMediaSource(MediaItem.fromUri(Uri.parse(url)))
                baseMediaSource = assetMediaSource
            }
        }
        return baseMediaSource
    }

    /**
     * PIN gate for blocked channels (context type 11). A type 11 pass already given replays at
     * once; otherwise the context is recorded and the PIN dialog shown, unless the same request is
     * already on screen. Nothing happens while the activity is finishing or the state is saved.
     */
    fun checkBlockedChannelPIN(currentVideo: IVideo, currentVideoUrl: String?) {
        // Only local playback makes the gated item current; while casting, currentVideo is left as
        // it is.
        if (mPlaybackLocation == 1) this.currentVideo = currentVideo

        val hostActivity = activity

        if (hostActivity != null && !hostActivity.isFinishing) if (!mIsStateAlreadySaved) {
            if (pinCheckPass && pinCheckContextType == 11) playVideoInt(
                currentVideo,
                currentVideoUrl,
                false
            )
            else {
                if (isAdded) {
                    // An existing dialog for the same video instance and URL means the request is
                    // a repeat, so no second dialog is stacked on it.
                    val existingDialog = parentFragmentManager.findFragmentByTag("InputPinDialog") as InputPinDialog?

                    if (existingDialog != null) if (pinCheckContextType == 11 && pinCheckContextVideo === currentVideo && pinCheckContextUrl != null && pinCheckContextUrl!!.equals(
                            currentVideoUrl
                        )
                    ) return
                }

                pinCheckContextType = 11
                pinCheckContextVideo = currentVideo
                pinCheckContextUrl = currentVideoUrl

                val dialog: InputPinDialog = InputPinDialog.newInstance(this, 11)

                if (isAdded) dialog.show(
                    parentFragmentManager,
                    "InputPinDialog"
                )
            }
        }
    }

    /**
     * PIN gate for parental control (context type 10), with the same repeat check as the
     * blocked-channel gate. A PIN configured as parentalControlPinNumberDisabled is tried first;
     * when DataStore accepts it, playback starts without a dialog.
     */
    fun checkParentalPIN(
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

        // Only a pass for the parental control check (10) skips the dialog. This plays the
        // arguments of this call.
        if (pinCheckPass && pinCheckContextType == 10) {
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
            if (pinCheckContextType == 10 && pinCheckContextVideo === v &&
                pinCheckContextUrl != null && pinCheckContextUrl == url
            ) {
                return
            }
        }
        pinCheckContextType = 10
        pinCheckContextVideo = v
        pinCheckContextUrl = url

        if (ClientConfigSettings.getInstance().parentalControlPinNumberDisabled != null) {
            // try to authorize directly with the configured PIN
            val disabledPin = ClientConfigSettings.getInstance().parentalControlPinNumberDisabled
            // The Boolean result decides here; no listener is passed.
            if (DataStore.getInst().verifyCableviewParentalPIN(
                    null,
                    disabledPin
                )
            ) {
                // Stored as a pass, so the next type 10 check replays without asking.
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

    /**
     * PIN gate for parental rating (context type 9). It has the same structure as
     * checkParentalPIN, but without a configured PIN: lacking a type 9 pass, it always asks
     * through the dialog.
     */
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
     * Schedules the rating check for runDate. It clears the pass so the check asks again, and
     * replaces any check scheduled earlier. A runDate at or before now schedules nothing. Example:
     * an event ending in 20 minutes posts the check 1,200,000 ms ahead.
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
            parentalRatingHandler.removeCallbacks(checkParentalRatingRunnable)
            parentalRatingHandler.postDelayed(checkParentalRatingRunnable, diffMillis)
        }
    }

    /**
     * Stops the VideoView and resets its background and drawable state; it does nothing while
     * ExoPlayer is in use. On mobile the view is set GONE and then VISIBLE again, and focus is
     * given back when the maximized view had it.
     */
    fun clearVideoView() {
        Log.i(TAG, "called clearVideoView()")
        if (!usingExoPlayer) {
            Log.i(TAG, "Stopping playback")
            videoView!!.stopPlayback()
            Log.i(TAG, "playback stopped")


            // Focus is read before the visibility change, because hiding the view drops its focus.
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
     * Builds a new ExoPlayer and ads loader and swaps them in for the old ones. The flag picks the
     * buffering setup: true for files and HLS (HLS chunk load control plus live speed control),
     * false for UDP (50 s buffer, 1 s to start). It does nothing when the layout has no ExoPlayer
     * view.
     */
    fun createNewExoPlayer(exoPlayerCreatedForFileBased: Boolean) {
        if (exoPlayerView == null) {
            return
        }
        this.exoPlayerCreatedForFileBased = exoPlayerCreatedForFileBased
        val context = exoPlayerView!!.context
        exoPlayerView!!.setControllerShowTimeoutMs(ClientConfigSettings.getInstance().controllerTimeoutMillisec)

        // A null language clears the audio language preference; otherwise the lower-case code from
        // the client config is preferred.
        val lang = ClientConfigSettings.getInstance().defaultAudioLanguageLowerCase
        Log.i(TAG, "setPreferredAudioLanguage: $lang")

        val trackSelectionFactory = AdaptiveTrackSelection.Factory()

        trackSelector = DefaultTrackSelector(context, trackSelectionFactory)
        val par = trackSelector!!.parameters
        var builder = par.buildUpon()
        if (lang == null) {
            builder.setPreferredAudioLanguages()
        } else {
            builder.setPreferredAudioLanguages(lang)
        }

        // Decoder reuse forbids track switches that would need another decoder, whether for a
        // different MIME type or for a non-seamless adaptation.
        if (decoderReuse) {
            builder.setAllowVideoMixedMimeTypeAdaptiveness(false)
            builder.setAllowVideoNonSeamlessAdaptiveness(false)
        } else {
            builder.setAllowVideoMixedMimeTypeAdaptiveness(true)
            builder.setAllowVideoNonSeamlessAdaptiveness(true)
        }
        // Tracks above the viewport limits may still be chosen when nothing else fits. On
        // non-mobile devices the viewport is the physical display size.
        builder.setExceedVideoConstraintsIfNecessary(true)
        if (!MainApplication.isMobile(context)) {
            builder.setViewportSizeToPhysicalDisplaySize(context, true)
        }
        trackSelector!!.setParameters(builder.build())

        val renderersFactory = DefaultRenderersFactory(context)
        // Extension renderers are preferred over the platform decoders when both can play a track.
        renderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER)
        Log.d(TAG, "using PanDefaultRenderersFactory")

        // Fill mode stretches the video to the view's size, ignoring the aspect ratio.
        exoPlayerView!!.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL)

        val playerBuilder = ExoPlayer.Builder(
            context,
            renderersFactory
        )
        playerBuilder.setTrackSelector(trackSelector!!)

        //build loadControl
        val loadControl: LoadControl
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
                DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE)
            )
        } else {
            val play = 1000
            val replay = 1000
            // UDP buffering: 50 s minimum and maximum buffer; playback starts after 1 s is
            // buffered and resumes 1 s after a rebuffer.
            loadControl = DefaultLoadControl.Builder()
                .setBufferDurationsMs(50000, 50000, play, replay)
                .build()
        }

        //build playerBuilder
        playerBuilder.setLoadControl(loadControl)
        // Live speed control for the file-based player: an offset error of up to 5 s plays at
        // normal speed, adjustments come at most every 1 s with factor 0.1, and the target offset
        // grows by 500 ms after each rebuffer.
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
        val adContext = context.applicationContext
        // The old loader is kept until the new player has replaced the old one, and only then
        // released.
        val previousAdsLoader = adsLoader
        adsLoader = ImaAdsLoader.Builder(adContext)
            .build()

        // build media source factory
        val mediaSourceFactory = DefaultMediaSourceFactory(
            context,
            DefaultExtractorsFactory()
        )
            .setAdsLoaderProvider { adsLoader }
            .setAdViewProvider(exoPlayerView)
        // The provider lambda reads adsLoader each time it is called, so it always hands out the
        // current loader.
        playerBuilder.setMediaSourceFactory(mediaSourceFactory)

        // build exoplayer
        val seekIncrementMs = ClientConfigSettings.getInstance().playerSeekIncrementMs.toLong()
        playerBuilder.setTrackSelector(trackSelector!!)
        playerBuilder.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT)
        playerBuilder.setSeekBackIncrementMs(seekIncrementMs)
        playerBuilder.setSeekForwardIncrementMs(seekIncrementMs)

        val player = playerBuilder.build()

        player.setSeekParameters(
            SeekParameters(
                seekIncrementMs,
                seekIncrementMs
            )
        )

        // the previous player is released before it is replaced
        exoPlayer?.release()
        exoPlayer = player
        previousAdsLoader?.release()

        exoPlayerView?.defaultArtwork =
            ColorDrawable(resources.getColor(R.color.black, null))


        // Foreground mode keeps the player's resources, such as decoders, while it is idle; it
        // follows decoderReuse.
        exoPlayer!!.setForegroundMode(decoderReuse)

        // The view drops the last frame when the player resets, so an old picture is not left on
        // screen.
        exoPlayerView?.setKeepContentOnPlayerReset(false)

        // Only logs which track type each renderer handles.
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

        // The view, the ads loader and the listeners are bound to the new player only after it has
        // replaced the old one in exoPlayer.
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


        // EventLogger writes the player's events to logcat; the fragment's own analytics listener
        // is added after it.
        exoPlayer!!.addAnalyticsListener(EventLogger())
        exoPlayer!!.addAnalyticsListener(exoplayerAnalyticsListener)
    }

    /**
     * Jumps forward by a step that grows while the key is held (getStaggeringSpoolStepSizeMs).
     * Services and running VOD adverts are excluded. A target past the end is pulled back to 3 s
     * before the end. Example: position 50 s, duration 55 s, repeat 0 → 60 s is past the end, so
     * 52 s.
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

    /**
     * Minutes of catchup recording quota left, never negative. Example: limit 600 and 580 used
     * gives 20; 700 used gives 0.
     */
    val catchupRecordingSpaceAvailable: Int
        get() {
            val minutesUsed = DataStore.getCatchupRecordingsMinutesUsed()
            val minutesLimit = DataStore.getInst().catchupRecordingMinutesLimit
            Log.i("VideoFragment", "called getCatchupRecordingSpaceAvailable minutesUsed = $minutesUsed")
            val result = if (minutesUsed < minutesLimit) minutesLimit - minutesUsed else 0
            Log.i("VideoFragment", "called getCatchupRecordingSpaceAvailable minutes available = $result")
            return result
        }

    // Favorites (3) and radio (2) lists take precedence over the video's own content type
    val currentVideoContentType: Int
        get() {
            // Returns 1 without a video. A favourite played from the favourites list gives 3;
            // otherwise radio gives 2, content type 4 gives 6, content type 3 gives 5, and
            // everything else gives 1.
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

    /**
     * -1 when nothing is current.
     */
    val currentVideoUniqueId: Long
        get() = if (this.currentVideo != null)
            this.currentVideo!!.uniqueId
        else
            -1L

    /**
     * True while digits are being typed. It is false again right after the fourth digit, because
     * the counter wraps to 0.
     */
    val isChangingChannel: Boolean
        get() = numberPressedPosition != 0

    /**
     * Counts buffering with play-when-ready as playing, so a stalled live stream still reads true.
     * False when the view has no player attached.
     */
    val isExoplayerPlaying: Boolean
        get() {
            if (exoPlayerView != null && exoPlayer != null) {
                val player = exoPlayerView!!.player ?: return false
                return player.isPlaying || exoPlayer!!.playbackState == Player.STATE_BUFFERING && exoPlayer!!.playWhenReady
            }
            return false
        }

    /**
     * Gets the service key from the cache or from the CAS function and hands it to the listener
     * that plays the service. The cache lookup and the call are made while holding the DataStore
     * instance's monitor. With no activity nothing happens.
     */
    fun getKeyAndPlayEncryptedService(service: Service) {
        val activity = activity
        if (activity != null) {
            val inst = DataStore.getInst()
            val listener = VideoFragmentLambda135(this, activity, service, 0)
            synchronized(inst) {
                val key = inst.servicesKeyCache[service.serviceId] as String?
                if (key == null) {
                    val getServiceKey = CasFunction.getServiceKey
                    val params = HashMap<String, String>()
                    params["netId"] = "" + service.netId
                    params["tsId"] = "" + service.tsId
                    params["serviceId"] = "" + service.serviceId
                    // The request carries netId, tsId and serviceId as decimal strings; the result
                    // goes to ServiceKeyCaller together with the same listener.
                    PriorityCasFunctionCaller.callPriorityCasFunction(
                        ServiceKeyCaller(inst, listener, service),
                        activity, getServiceKey, params, null, -1, 30000
                    )
                } else {
                    // Key already cached, no CAS call needed
                    listener.onKeyResult(service.serviceId, key)
                }
            }
        }
    }

    /**
     * Replays lastVideo while a live item plays. lastVideo is resolved again through DataStore by
     * unique id, the overlays are closed first, and nothing happens without a previous item.
     * Outside live mode only the exit-timeshift dialog appears.
     */
    fun goToPreviousChannel() {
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
                        VideoFragmentOnClickListener(this, 3)
                    )
                    .create().show()
            }
        } else {
            if (this.currentVideo is ILiveVideo && this.lastVideo != null) {
                val previousChannel: ILiveVideo? = DataStore.getInst()
                    .getStreamOrService(lastVideo!!.uniqueId)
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

    /**
     * Closes every overlay: both controllers and the ExoPlayer one, the overlay fragments, the
     * info and advert layouts and the side gesture strips. The ExoPlayer view also stops being
     * focusable.
     */
    fun hideAll() {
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
        // The side strips are hidden only when the layout has them; the top and bottom strips are
        // left as they are.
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

    /**
     * Enters immersive full screen: hides the action bar on mobile, hides the status and
     * navigation bars with the sticky immersive flags, keeps the screen on and, from Android 9,
     * lets content extend into the display cutout.
     */
    fun hideStatusBar() {
        val activity = activity
        if (activity == null) {
            // Without an activity only a toast appears.
            Toast.makeText(videoView.context, "ES nulo!!", Toast.LENGTH_SHORT).show()
            return
        }

        val decorView = activity.window.decorView
        if (isMobile) {
            val actionBar = activity.actionBar
            actionBar?.hide()
        }
        val uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or // hide nav bar
                View.SYSTEM_UI_FLAG_FULLSCREEN or // hide status bar
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        decorView.systemUiVisibility = uiOptions
        val window = activity.window
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val params = window.attributes
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
    }

    /**
     * Decides whether a PIN must be asked before playing. The checks run in order: blocked
     * channel, parental control flag on the item, then, when parental rating is enabled, the
     * rating of the VOD or of the current EPG event. The first match hides the spinner, starts its
     * PIN flow and returns true; false means play now.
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
        if (ClientConfigSettings.getInstance().parentalRatingEnabled) {
            if (currentVideo is Video) {
                // Rating checks only run when an age is set and the last accepted PIN is older
                // than the timeout. Example: age 12 and a VOD rated 16 asks for the PIN; a VOD
                // rated 12 plays.
                if (parentalRatingAge > 0
                    && lastParentalRatingPinTimestamp + ClientConfigSettings.getInstance().verifiedParentalRatingPinTimeoutMsec < System.currentTimeMillis()
                ) {
                    if (parentalRatingAge < currentVideo.parentalRating) {
                        showLoading(false)
                        checkParentalRatingPIN(currentVideo, pinCheckContextUrl)
                        return true
                    }
                }
            } else {
                val event = currentVideo.getEvent(activity, false)
                // An EPG event flagged for parental control asks for the parental control PIN even
                // when the channel itself is not flagged.
                if (event != null && event.parentalControl && !currentVideo.hasParentalControl()) {
                    showLoading(false)
                    checkParentalPIN(currentVideo, pinCheckContextUrl)
                    return true
                }
                if (parentalRatingAge > 0
                    && lastParentalRatingPinTimestamp + ClientConfigSettings.getInstance().verifiedParentalRatingPinTimeoutMsec < System.currentTimeMillis()
                ) {
                    // A live item without EPG information is treated as restricted and asks for
                    // the rating PIN.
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
     * Toggles audio selection: a second press closes the audio overlay. Otherwise the other
     * overlays close and the track dialog opens on ExoPlayer; the VideoView has no track
     * selection, so a toast appears instead.
     */
    @Synchronized
    fun keyAudioPressed() {
        if (!isInForeground || currentVideo == null)
            return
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
            showToast(activity, R.string.player_VideoFragment_noAudioTracks, Toast.LENGTH_SHORT)
        }
    }

    @Synchronized
    fun keyClosedCaptionPressed(): Boolean {
        // Returns true whenever the key was handled. The caption list opens over the player when
        // the stream has captions; otherwise a toast says there are none.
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

            // Captions come only from ExoPlayer; with the VideoView the list is empty and the
            // toast appears. The fragment must be attached for the transaction.
            val captions = if (usingExoPlayer && exoPlayer != null) ClosedCaptionListFragment.captionsOf(exoPlayer!!) else emptyList()
            if (captions.isEmpty() || !isAdded) {
                showToast(activity, R.string.player_VideoFragment_noClosedCaption, Toast.LENGTH_SHORT)
            } else {
                val list = ClosedCaptionListFragment()
                list.captions = captions
                list.trackSelector = trackSelector
                frameLayout.visibility = View.VISIBLE
                parentFragmentManager.beginTransaction().replace(R.id.frameLayout, list, "ClosedCaptionFragment").commit()
            }
        }
        return true
    }

    /**
     * DOWN closes the PIN dialog and the info overlays, then steps to the previous channel for
     * live items or shows the controller for other items. With nothing playing it minimizes
     * instead.
     */
    fun keyDownPressed() {
        removeFragment("InputPinDialog")
        removeFragment("EventInfoFragment")
        eventInfoLayout.visibility = View.GONE
        dvbInfoLayout.visibility = View.GONE
        if (currentVideo == null) {
            minimize()
            return
        }
        if (currentVideo is Stream || currentVideo is Service) {
            channelDown()
        } else {
            showController(ClientConfigSettings.getInstance().controllerTimeoutMillisec)
        }
    }

    /**
     * Opens the EPG: maximized, it closes the overlays and minimizes to window 4; minimized, it
     * fires KeyEpgPressed. While EPG data is still loading and entry is not allowed, only a
     * message appears. It returns false only for keys from the ExoPlayer dispatch while minimized.
     */
    fun keyEpgPressed(fromExoPlayerDispatchListener: Boolean): Boolean {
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
            NotificationCenter.fire(NotificationType.KeyEpgPressed, this, null)
        }
        return true
    }

    /**
     * Flips the favourite flag of a service or stream and refreshes both controllers; other items
     * are ignored.
     */
    fun keyFavoritePressed() {
        Log.i("VideoFragment", "key Favorite Pressed")
        if (currentVideo is Service) {
            (currentVideo as Service).toggleFavorite(videoFragmentView.context)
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

    /**
     * INFO cycles through views. With a controller visible, a live item opens its current event
     * details, or a no-information toast; other items get nothing. Otherwise a visible event panel
     * closes, else a visible DVB panel closes, else the controller is shown.
     */
    fun keyInfoPressed() {
        removeFragment("AudioFragment")
        removeFragment("SubtitleFragment")
        removeFragment("ChannelListFragment")
        removeFragment("ClosedCaptionFragment")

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

                    if (isAdded) {
                        val fm = parentFragmentManager
                        fm.beginTransaction()
                            .replace(R.id.eventInfoLayout, fragment, "EventInfoFragment")
                            .commit()
                    }
                    eventInfoLayout.visibility = View.VISIBLE
                    lastShowInfoFragmentTimestamp = System.currentTimeMillis()
                }
            }
            return
        }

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

    /**
     * Toggles the channel list for live items while maximized. The dialog gets list type 1 (all),
     * 2 (radio) or 3 (favourites, which wins) and bouquet -2, and is shown on the activity's
     * fragment manager. It returns false when minimized or not live, so the key passes on.
     */
    fun keyMenuPressed(): Boolean {
        Log.i("VideoFragment", "Called keyMenuPressed")

        if (!isInForeground) {
            return false
        }

        if (currentVideo !is ILiveVideo)
            return false

        if (isChangingChannel)
            cancelChannelChange()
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
        if (activity == null)
            return true
        if (!isShowingChannelListDialog && currentVideo is ILiveVideo) {
            if (exoPlayerView != null)
                exoPlayerView!!.setControllerAutoShow(false)
            // Controller auto-show is turned off while the list is open.
            isShowingChannelListDialog = true

            var type = 1
            if (playingRadioServices)
                type = 2
            if (playingFavoritesServices)
                type = 3
            val listener = VideoFragmentDismissListener(this@VideoFragment, 0)
            val newFragment = ChannelListDialog()
            newFragment.currentVideo = currentVideo as ILiveVideo
            newFragment.currentServiceList = type
            newFragment.bouquetId = -2
            newFragment.onDismissListener = listener
            newFragment.show(activity.supportFragmentManager, "ChannelListFragment")
        }
        return true
    }

    /**
     * Only minimizes: while maximized it closes the overlays and calls minimize; while minimized
     * it does nothing.
     */
    fun keyMinimizeMaximizePressed() {
        if (!isInForeground) {
            return
        }
        controllerUM.hide()
        controllerExo.hide()
        if (isChangingChannel) {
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
     * Toggles pause for VOD and catchup. Services never pause here, and neither do streams when
     * ottTimeshift is 1. Resuming ExoPlayer restores the saved play-when-ready state and updates
     * both controllers; the VideoView resumes through playMediaPlayer.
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
        // Every Service stops here, so the toggle below only sees other item types.
        if (currentVideo is Service) return
        if (isPaused) {
            Log.i("VideoFragment", "called resumePlayback()")
            if (currentVideo !is Service && (currentVideo !is Stream || ClientConfigSettings.getInstance().ottTimeshift != 1)) {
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
     * RECORD handler with three cases: a catchup is recorded, or its recording deleted; a live
     * event with a catchup id is recorded or deleted when a recording quota exists; anything else
     * goes to the local PVR checks. Each case opens a dialog on the UI thread or shows a message.
     * It returns false only without an activity.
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
        if (currentVideo is Catchup) {
            val catchup = currentVideo as Catchup?
            if (catchup!!.isRecorded) {
                ThreadCenter.runOnUiThread(
                    VideoFragmentNpvrRecordingDialogRunnable(this, activity, catchup, 0),
                    "showing dialog to delete NPVR")
            } else {
                Log.i(
                    "VideoFragment",
                    "trying to record catchup with duration = " + catchup.recordDuration / 60
                )
                if (DataStore.getInst()
                        .catchupRecordingMinutesLimit > 0
                ) {
                    //only check available space if recording limit is > 0
                    val diff = catchupRecordingSpaceAvailable
                    // recordDuration / 60 is compared with minutes. Example: 5400 needs 90
                    // minutes; with 60 available, the low-space message appears.
                    if (diff < catchup.recordDuration / 60) {
                        val message: String = Utils.getUserText(videoFragmentView!!.context,
                            R.string.player_VideoFragment_Recording_LowCatchupRecordingSpaceUser, R.string.player_VideoFragment_Recording_LowCatchupRecordingSpace
                        )
                        showToast(videoFragmentView!!.context, message)
                        return true
                    }
                    ThreadCenter.runOnUiThread(
                        VideoFragmentNpvrRecordingDialogRunnable(this, activity, catchup, 1),
                        "showing dialog to record NPVR")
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
                ThreadCenter.runOnUiThread(
                    VideoFragmentEventRecordingDialogRunnable(this, activity, event, 0),
                    "showing delete event recording dialog")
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
                // Event durations are in milliseconds; 3,600,000 / 60000 = 60 minutes needed.
                if (catchupRecordingSpaceAvailable < event.duration / 60000) {
                    val message: String = Utils.getUserText(videoFragmentView!!.context,
                        R.string.player_VideoFragment_Recording_LowCatchupRecordingSpaceUser, R.string.player_VideoFragment_Recording_LowCatchupRecordingSpace
                    )
                    showToast(videoFragmentView!!.context, message)
                    return true
                }
                ThreadCenter.runOnUiThread(
                    VideoFragmentEventRecordingDialogRunnable(this, activity, event, 1),
                    "showing start event recording dialog")
            }
        } else {
            //if pvr not enabled
            if (!ClientConfigSettings.getInstance().playerPvrEnabled) {
                val message: String = Utils.getUserText(videoFragmentView!!.context,
                    R.string.player_VideoFragment_Recording_PvrNorEnabledUser, R.string.player_VideoFragment_Recording_PvrNorEnabled
                )
                showToast(videoFragmentView!!.context, message)
            } else {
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
     * STOP only acts in timeshift: after confirmation it announces IsStartingPlayVideo and plays
     * the current item's live URL. In live mode it does nothing.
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
                ) { _, _ ->
                    NotificationCenter.fire(
                        NotificationType.IsStartingPlayVideo, this@VideoFragment, null
                    )
                    playLivePlayback(currentVideo!!.url, false)
                }.create()
            timeShiftStopDialog.show()
        }
    }

    /**
     * Subtitle toggle: a second press closes the overlay. Otherwise the other overlays close and
     * the ExoPlayer track dialog opens, or a toast appears with the VideoView. It returns false
     * when minimized or idle, so the key passes on.
     */
    @Synchronized
    fun keySubtitlePressed(): Boolean {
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
        if (isChangingChannel) {
            cancelChannelChange()
        }
        removeFragment("ChannelListFragment")
        removeFragment("AudioFragment")
        removeFragment("ClosedCaptionFragment")
        removeFragment("EventInfoFragment")
        if (eventInfoLayout!!.visibility == View.VISIBLE) eventInfoLayout!!.visibility = View.GONE
        if (dvbInfoLayout!!.visibility == View.VISIBLE) dvbInfoLayout!!.visibility = View.GONE

        if (usingExoPlayer) {
            onTrackButtonClicked()
            return true
        }
        showToast(activity, R.string.player_VideoFragment_noSubtitle, Toast.LENGTH_SHORT)
        return true
    }

    /**
     * Switches between the TV list and the radio list. The id saved under the previous-program key
     * picks the item in the other list (the first entry when it is missing or not found), and the
     * current id is saved in its place, so two presses return. Example: watching TV 42 with 7
     * saved plays radio 7 and saves 42; the next press plays TV 42.
     */
    fun keyTvRadioPressed() {
        val type: NotificationType
        // Leaving favourites or radio goes to the TV list; favourites mode ends here.
        if (playingRadioServices || playingFavoritesServices) {
            playingFavoritesServices = false
            val tvServices: MutableList<ILiveVideo> =
                DataStore.getInst().getStreamsAndServices(-2) as MutableList<ILiveVideo>
            if (tvServices.size != 0) {
                lastVideo = null

                val preferences = PreferencesHelper.getSharedPreferences(videoFragmentView!!.context)
                val previousToLastId: Long
                if (preferences != null) {
                    val idString = preferences.getString(
                        "com.bromteck.lotos.plus.android.streamingpreviousToLastProgramId", "-1"
                    )
                    // An id that cannot be parsed counts as none.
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
                // A saved id not found in this list falls back to the first entry.
                activeLive = activeLive ?: tvServices[0]
                val activity =
                    videoFragmentView!!.context
                // With no current video, -1 is stored, meaning no remembered service. The id is
                // stored as a string so the parse above can read it back.
                val currentSetId = currentVideo?.uniqueId ?: -1L
                val sharedPreferences =
                    PreferencesHelper.getSharedPreferencesEditor(activity)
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
            // Reached only when neither favourites nor radio is active.
            val radioServices: MutableList<ILiveVideo> =
                DataStore.getInst().radioStreamsAndServices as MutableList<ILiveVideo>
            if (radioServices.size != 0) {
                lastVideo = null

                val preferences = PreferencesHelper.getSharedPreferences(videoFragmentView!!.context)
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
                val currentSetId = currentVideo?.uniqueId ?: -1L
                val sharedPreferences =
                    PreferencesHelper.getSharedPreferencesEditor(activity)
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
     * Mirror of keyDownPressed for UP: next channel for live items, the controller otherwise.
     * Unlike DOWN, it does not minimize when nothing is playing.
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
     * Sends the current item to the cast receiver to autoplay from the given position at normal
     * speed; negative positions become 0. The cast device's model and version are added to the
     * URL. Without a session or remote client nothing is sent.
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
        val castInfo = mCastSession!!.castDevice
        var deviceVersion = ""
        var modelName = ""
        if (castInfo != null) {
            modelName = castInfo.modelName
            deviceVersion = castInfo.deviceVersion
        }
        val mediaInfo = buildMediaInfo(currentVideo!!, deviceVersion, modelName)
        val mediaLoadRequestData = MediaLoadRequestData.Builder().setMediaInfo(mediaInfo)
            .setAutoplay(true).setCurrentTime(mPosition).setPlaybackRate(1.0).build()
        try {
            // Send the load request
            remoteMediaClient.load(mediaLoadRequestData)
        } catch (e: IllegalArgumentException) {
            // Only an IllegalArgumentException from the load call reaches here; the details are
            // logged.
            Log.d("VideoFragment", "modelName: $modelName deviceVersion: $deviceVersion")
            Log.d(
                "VideoFragment", "buildMediaInfo(deviceVersion, modelName): "
                        + buildMediaInfo(currentVideo!!, deviceVersion, modelName)
            )
            Log.i("VideoFragment", "remoteMediaClient.load exception: $e")
        }
    }


    /**
     * Brings the player to full screen. Requests that are not explicit are ignored when already
     * maximized or idle, and casting blocks every request. It restores the advert skip UI, updates
     * both controllers, shows the channel text and side strips, hides the system bars and fires
     * VideoMaximized.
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
        // No local maximize while casting.
        if (mPlaybackLocation == 2) {
            return
        }
        val activity =
            activity as AppCompatActivity?
        if (activity == null) {
            Log.e("VideoFragment", "called maximize but activity is null")
            return
        }
        isInForeground = true

        //GOOGLE ADS - begin
        if (adSkipContainer != null && thereIsVodAd) {
            adSkipCounter!!.adSkipContainer!!.visibility = View.VISIBLE
            Log.i("VideoFragment", "Has finished: " + adSkipCounter!!.finished)
            // Focus goes to the skip button only when its countdown has already finished.
            if (adSkipCounter!!.finished) {
                skipAdCounter!!.requestFocus()
            }
        }
        //GOOGLE ADS - end
        controllerUM!!.onVideoMaximized()
        controllerExo!!.onVideoMaximized()
        tvChangeChannel!!.visibility = View.VISIBLE
        if (ignoreGestureViewTop != null) {
            ignoreGestureViewStart!!.visibility = View.VISIBLE
            ignoreGestureViewEnd!!.visibility = View.VISIBLE
        }
        hideStatusBar()
        NotificationCenter.fire(NotificationType.VideoMaximized, this, null)
    }

    /**
     * No-op when already minimized; otherwise minimizes to window 12.
     */
    @Synchronized
    fun minimize() {
        if (!isInForeground) return
        minimizeToWindow(12)
    }

    /**
     * Closes the overlays, marks the player minimized, switches both controllers and the layout to
     * their minimized state, and fires VideoMinimizedFinished with the window number and the
     * current id, or -1 when nothing is current.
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
     * A cancelled result for request 35 becomes a StopPlaybackByInactivity notification; all other
     * results are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 35 && resultCode == Activity.RESULT_CANCELED) {
            NotificationCenter.fire(NotificationType.StopPlaybackByInactivity, this, null)
        }
    }

    override fun onAttachFragment(fragment: Fragment) {
    }

    /**
     * Inflates the player layout and wires it up: the ExoPlayer layout for mobile or not, the
     * advert widgets, every view with its first visibility, gestures, controllers, cast, the first
     * player and all notification listeners. It ends by starting the watch thread with the screen
     * size. Most later methods rely on the lateinit views set here.
     */
    final override fun onCreateView(inflater : LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) : View? {

        Log.i("VideoFragment", "onCreateView myId: " + id)

        // Inflate the layout for this fragment
        videoFragmentView  = inflater.inflate(R.layout.video_fragment, container, false)
        val context = inflater.context

        isMobile = MainApplication.isMobile(context)
        isAndroidTv = context.getPackageManager().hasSystemFeature("android.software.leanback")
        MainApplication.isAndroidOS(context)

        decoderReuse = ClientConfigSettings.getInstance().playerDecoderReuseEnabled
        Log.i("ZTE_TEST", "decoderReuse: $decoderReuse")

        //Inflate the Exo Player Fragment
        videoFragmentView.findViewById<LinearLayout>(R.id.exoPlayerContainer)!!
                .addView(if (isMobile)inflater.inflate(R.layout.exo_player_fragment_mobile, videoFragmentView as ViewGroup, false)
                         else inflater.inflate(R.layout.exo_player_fragment, videoFragmentView as ViewGroup, false))

        adsLayout = videoFragmentView.findViewById<FrameLayout>(R.id.adLayout)
        skipAdCounter = videoFragmentView.findViewById<TextView>(R.id.skipAdCounter)!!
        skipAdCounter.isFocusable = true
        skipAdCounter.isFocusableInTouchMode = true
        skipAdCounter.setOnClickListener(VideoFragmentPlaybackClickListener(this, 0))
        imgAdPreview = videoFragmentView.findViewById(R.id.imgAdPreview)!!
        adSkipContainer = videoFragmentView.findViewById(R.id.adSkipContainer)

        // The skip counter starts idle, with no timer, not started and not finished; its views are
        // the skip text, preview image and container.
        val counter = AdSkipCounter()
        counter.countDownTimer = null
        counter.finished = false
        counter.textViewCountDown = skipAdCounter
        counter.imageViewCountDown = imgAdPreview
        counter.adSkipContainer = adSkipContainer
        counter.hasStarted = false
        adSkipCounter = counter
        adSkipContainer?.visibility = View.GONE
        videoAdvertsController = VideoAdvertsController()
        adsLayout?.visibility = View.GONE

        // The timeshift default comes from preferences when they exist, with the client config
        // value as fallback.
        var sp: SharedPreferences? = PreferencesHelper.getSharedPreferences(context)
        if (sp == null)
            timeshiftEnabled = ClientConfigSettings.getInstance().dvbTimeshiftEnabledByDefault
        else
            timeshiftEnabled = sp.getBoolean("com.bromteck.lotos.plus.android.streamingtimeshiftEnabledByDefault",
                                             ClientConfigSettings.getInstance().dvbTimeshiftEnabledByDefault)

        videoViewContainer = videoFragmentView.findViewById<ConstraintLayout>(R.id.videoViewContainer)!!

        //Initialize Video View
        videoView = videoFragmentView.findViewById(R.id.videoViewMediaPlayer)!!

        //Initialize Exo Player
        exoPlayerView = videoFragmentView.findViewById(R.id.exoPlayerView)

        //Initialize Surface View and make it higher than video view
        val surfaceViewMediaPlayer = videoFragmentView.findViewById<SurfaceView>(R.id.surfaceView)!!
        subtitleView = videoFragmentView.findViewById(R.id.subtitleView)!!
        subtitleView.visibility = View.VISIBLE

        closedCaptionView = videoFragmentView.findViewById(R.id.closedCaptionView)!!
        closedCaptionView.visibility = View.GONE

        //Initialize Progress Bar
        pbLoadVideo = videoFragmentView.findViewById(R.id.pbLoadVideo)!!
        // Called right after the spinner is bound, since showLoading needs pbLoadVideo.
        showLoading(false)

        //Initialize TextViews
        tvNoVideo = videoFragmentView.findViewById(R.id.tvNoVideo)!!
        tvNoVideo.visibility = View.VISIBLE

        tvNoSignal = videoFragmentView.findViewById(R.id.tvNoSignal)!!
        tvNoSignal.visibility = View.GONE

        tvEncrypted = videoFragmentView.findViewById(R.id.tvEncrypted)!!
        tvEncrypted.visibility = View.INVISIBLE

        tvFirstEncrypted = videoFragmentView.findViewById(R.id.tvFirstEncrypted)!!
        tvFirstEncrypted.visibility = View.INVISIBLE

        tvPlayerStop = videoFragmentView.findViewById(R.id.tvPlayerStop)!!
        tvPlayerStop.visibility = View.INVISIBLE

        tvPlayerMessage = videoFragmentView.findViewById(R.id.tvPlayerMessage)!!
        tvPlayerMessage.visibility = View.VISIBLE

        videoFragmentView.findViewById<TextView>(R.id.tvDebugMessage)!!.visibility = View.GONE

        //Initialize Gesture ignore views
        ignoreGestureViewTop = videoFragmentView.findViewById(R.id.ignoreGestureViewTop)
        ignoreGestureViewBottom = videoFragmentView.findViewById(R.id.ignoreGestureViewBottom)!!
        ignoreGestureViewStart = videoFragmentView.findViewById(R.id.ignoreGestureViewStart)!!
        ignoreGestureViewEnd = videoFragmentView.findViewById(R.id.ignoreGestureViewEnd)!!

        //Initialize background image for video on Radio
        exoPlayerRadioBackground = videoFragmentView.findViewById(R.id.radioBackground)
        exoPlayerRadioBackground?.visibility = View.GONE

        //Initialize blackWindow
        blackWindow = videoFragmentView.findViewById(R.id.blackWindow)!!
        blackWindow.visibility = View.GONE

        //Initialize event info layout
        eventInfoLayout = videoFragmentView.findViewById(R.id.eventInfoLayout)!!
        eventInfoLayout.visibility = View.GONE

        //Initialize Dvb info layout and fragment
        dvbInfoLayout = videoFragmentView.findViewById(R.id.dvbInfoLayout)!!
        dvbInfoLayout.visibility = View.INVISIBLE
        frameLayout  = videoFragmentView.findViewById(R.id.frameLayout)!!
        frameLayout.visibility = View.GONE
        // findFragmentById is only tried while attached; a fragment of another type leaves
        // dvbInfoFragment null.
        val dvbFragment: Fragment? = if (isAdded) parentFragmentManager.findFragmentById(R.id.dvbInfoFragment) else null
        dvbInfoFragment = if (dvbFragment is DvbInfoFragment) dvbFragment else null

        //Initialize Change Channel textViews
        tvChangeChannel = videoFragmentView.findViewById(R.id.tvChangeChannel)!!
        tvChangeChannelHidden = videoFragmentView.findViewById(R.id.tvChangeChannelHidden)!!
        tvChangeChannel.visibility = View.INVISIBLE

        //Initialize Icons
        videoFragmentView.findViewById<ImageView>(R.id.recordingLogo)!!.visibility = View.INVISIBLE
        videoFragmentView.findViewById<ImageView>(R.id.timeShiftLogo)!!.visibility = View.INVISIBLE
        videoFragmentView.findViewById<ImageView>(R.id.timeShiftPausedLogo)!!.visibility = View.INVISIBLE

        //VOD pause and play buttons
        vodPauseButton = videoFragmentView.findViewById(R.id.vodPauseButton)!!
        vodPauseButton.visibility = View.GONE
        tvVodPause = videoFragmentView.findViewById(R.id.tvVodPause)!!
        tvVodPause.visibility = View.GONE
        vodPlayButton = videoFragmentView.findViewById(R.id.vodPlayButton)!!
        vodPlayButton.visibility = View.GONE
        tvVodPlay = videoFragmentView.findViewById(R.id.tvVodPlay)!!
        tvVodPlay.visibility = View.GONE

        val channelListGuideline = videoFragmentView.findViewById<Guideline>(R.id.guidelineChannelList)!!
        // On mobile the channel list takes half the width.
        if (isMobile) {
            channelListGuideline.setGuidelinePercent(0.5f)
        }

        // A double tap in the left third seeks back and one in the right third seeks forward.
        videoFragmentView.addOnLayoutChangeListener { _, left, _, right, _, _, _, _, _ ->
            backLimitX = (right - left) / 3
            // Example: a view 1920 px wide gives backLimitX 640 and forwardLimitX 1280.
            forwardLimitX = (right - left) * 2 / 3
        }

        // Media overlay order puts these surfaces above the normal window surfaces.
        surfaceViewMediaPlayer.setZOrderMediaOverlay(true)
        subtitleView.setZOrderMediaOverlay(true)

        //Initialize key listener
        videoViewContainer.setOnKeyListener(keyListener)
        // The ExoPlayer surface gets the same overlay order whichever of the three surface view
        // types it uses.
        val surfacePlayerView = exoPlayerView
        if (surfacePlayerView != null) {
            val videoSurfaceView = surfacePlayerView.videoSurfaceView as? View
            if (videoSurfaceView is SurfaceView) {
                videoSurfaceView.setZOrderMediaOverlay(true)
            } else if (videoSurfaceView is SphericalGLSurfaceView) {
                videoSurfaceView.setZOrderMediaOverlay(true)
            } else if (videoSurfaceView is VideoDecoderGLSurfaceView) {
                videoSurfaceView.setZOrderMediaOverlay(true)
            }
        }

        //Initialize Debug Message TextView
        svDebugMessage = videoFragmentView.findViewById(R.id.svDebugMessage)!!
        debugMessage = videoFragmentView.findViewById(R.id.debugMessage)!!
        svDebugMessage.visibility = View.GONE
        debugMessage.visibility = View.GONE

        videoView.setZOrderMediaOverlay(true)

        // Starts in the minimized layout; pbLoadVideo and tvChangeChannelHidden are already bound
        // here.
        adjustLayoutMinimized()

        //select player view to display
        val selectedPlayerView = exoPlayerView
        // With an ExoPlayer view the VideoView surfaces are hidden and the ExoPlayer view gets the
        // keys; otherwise the VideoView gets them and keeps the screen on.
        if (selectedPlayerView != null) {
            videoView.visibility = View.GONE
            surfaceViewMediaPlayer.visibility = View.GONE
            subtitleView.visibility = View.GONE
            selectedPlayerView.visibility = View.VISIBLE
            selectedPlayerView.setOnKeyListener(keyListener)
        } else {
            videoView.visibility = View.VISIBLE
            surfaceViewMediaPlayer.visibility = View.VISIBLE
            subtitleView.visibility = View.VISIBLE
            videoView.keepScreenOn = true
            videoView.setOnKeyListener(keyListener)
        }

        //fill encrypted labels with the right text
        val encryptedText = ClientConfigSettings.getInstance().encryptedMessage
        if (!encryptedText.isNullOrEmpty()) {
            tvEncrypted.text = encryptedText
        }

        val encryptedFirstTimeText = ClientConfigSettings.getInstance().encryptedMessageFirstTime
        if (!encryptedFirstTimeText.isNullOrEmpty()) {
            tvFirstEncrypted.text = encryptedFirstTimeText
        }

        // chromecast
        mPlaybackLocation = 1

        // Larger encrypted notices and casting exist only on mobile.
        if (isMobile) {
            tvEncrypted.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F)
            tvFirstEncrypted.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F)

            //setup the cast stuff
            if (ClientConfigSettings.getInstance().chromecastSupported) {
                mSessionManagerListener = VideoFragmentCastSessionListener(this)
                // Casting needs Play services at least at the version the client library expects.
                // Any failure leaves both cast fields null.
                val gps = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE)
                if(gps == ConnectionResult.SUCCESS) {
                    try {
                       mCastContext = CastContext.getSharedInstance(context)
                       mCastSession = mCastContext!!.getSessionManager().getCurrentCastSession()
                       if (mCastSession != null) {
                           val remoteMediaClient = mCastSession!!.getRemoteMediaClient()
                           if (remoteMediaClient != null) {
                               remoteMediaClient.registerCallback(remoteMediaClientCallback)
                           }
                       }
                       Log.i("VideoFragment", "CastContext instantiated");
                    } catch (e: Exception) {
                        Log.e("VideoFragment", e.toString());
                        mCastContext = null
                        mCastSession = null
                    }
                } else {
                    Log.e("VideoFragment", "CastContext FAILED to be instantiated : isGooglePlayServicesAvailable() has failed.");
                    mCastContext = null
                    mCastSession = null
                }
            }
        }

        vodPauseButton.setOnClickListener(VideoFragmentPlaybackClickListener(this, 1))

        // VOD PLAY
        vodPlayButton.setOnClickListener(VideoFragmentPlaybackClickListener(this, 2))

        // Every leaf view gets keyListener. The controller views inflated from the stub below are
        // added after this walk, so they are not included.
        recursivelySetListener(videoFragmentView)
        if (videoFragmentView.findViewById<AppCompatTextView>(R.id.header_tv) != null) {
            Log.d("VideoFragment", "found header_tv")
        } else {
            Log.d("VideoFragment", "header_tv is null")
        }

        // parentFragmentManager throws IllegalStateException when the fragment is not attached;
        // the controllers then get null.
        var pm: FragmentManager? = null
        try {
            pm = parentFragmentManager
        } catch (e: IllegalStateException) {
            pm = null
        }

        //Use a ViewStub to make lazy controller creation.
        val controllerViewStub = videoFragmentView.findViewById<ViewStub>(R.id.controllerViewStub)!!
        // The controller layout is inflated now, before the handlers below look up its views.
        controllerViewStub.setLayoutResource(R.layout.box_controller)
        controllerViewStub.inflate()

        //initializing controllers
        controllerExo = ControllerViewHandler(
            true,
            videoFragmentView.findViewById(R.id.exoControllerView),
            pm,
            controllerListener
        )
        controllerUM = ControllerViewHandler(
            false,
            videoFragmentView.findViewById(R.id.controllerView),
            pm,
            controllerListener
        )

        // The first player is built for file-based playback.
        if (exoPlayer == null)
           createNewExoPlayer(true)

        //Initialize Video View listener
        videoView.setOnInfoListener(VideoInfoListener(1, this))

        scaleDetector = ScaleGestureDetector(context, VideoFragmentScaleListener(this))
        generaGestureDetector = GestureDetector(context, VideoFragmentGestureListener(this))

        // The other ignore views are only wired when the top one exists
        val topIgnoreView = ignoreGestureViewTop
        if (topIgnoreView != null) {
            // Touches on the edge strips are consumed, so no gesture starts there.
            val ignoreTouchListener = View.OnTouchListener { _, _ -> true }
            topIgnoreView.setOnTouchListener(ignoreTouchListener)
            ignoreGestureViewBottom.setOnTouchListener(ignoreTouchListener)
            ignoreGestureViewStart.setOnTouchListener(ignoreTouchListener)
            ignoreGestureViewEnd.setOnTouchListener(ignoreTouchListener)
        }

        videoView.setOnTouchListener(VideoFragmentTouchListener(this))
        exoPlayerView?.setOnTouchListener(VideoFragmentTouchListener(this))

        videoView.setOnErrorListener(VideoFragmentMediaPlayerErrorListener(this))
        videoView.setOnPreparedListener(mPreparedListener)
        videoView.setOnCompletionListener(VideoCompletionListener(this))

        videoView.setOnFocusChangeListener(VideoFocusChangeListener(this, 0))
        exoPlayerView?.setOnFocusChangeListener(VideoFocusChangeListener(this, 1))

        // Each listener is registered with this fragment as owner, so onDestroyView can remove all
        // of them at once.
        NotificationCenter.addListenerWithData(NotificationType.MediaKeyPressed, MediaKeyPressedData::class.java, this, VideoNotificationCallback(this, 0), false)
        NotificationCenter.addListenerWithData(NotificationType.PlayVideo, PlayVideoData::class.java, this, VideoNotificationCallback(this, 1), false)
        NotificationCenter.addListener(NotificationType.ProductsRefreshed, this, VideoFragmentNotificationCallback(this, 0), false)
        NotificationCenter.addListener(NotificationType.ServicesRefreshed, this, VideoFragmentNotificationCallback(this, 1), false)
        NotificationCenter.addListener(NotificationType.StreamsRefreshed, this, VideoFragmentNotificationCallback(this, 2), false)
        NotificationCenter.addListener(NotificationType.MinimizeVideo, this, VideoFragmentNotificationCallback(this, 3), false)
        NotificationCenter.addListener(NotificationType.MaximizeVideo, this, VideoFragmentNotificationCallback(this, 4), false)
        NotificationCenter.addListener(NotificationType.PausePlayback, this, VideoFragmentNotificationCallback(this, 5), false)
        NotificationCenter.addListener(NotificationType.ResumePlayback, this, VideoFragmentNotificationCallback(this, 6), false)
        NotificationCenter.addListener(NotificationType.TogglePlayback, this, VideoFragmentNotificationCallback(this, 7), false)
        NotificationCenter.addListener(NotificationType.HomeButtonPressed, this, VideoFragmentNotificationCallback(this, 8), false)
        NotificationCenter.addListener(NotificationType.DvbVideoIsPinProtected, this, VideoFragmentNotificationCallback(this, 9), false)
        NotificationCenter.addListenerWithData(NotificationType.FunctionKeyPressed, FunctionKeyPressedData::class.java, this, VideoNotificationCallback(this, 2), false)
        NotificationCenter.addListener(NotificationType.DvbSearchClosed, this, VideoFragmentNotificationCallback(this, 10), false)
        NotificationCenter.addListenerWithData(NotificationType.UpdateChangeChannelText, UpdateChangeChannelTextData::class.java, this, VideoNotificationCallback(this, 3), false)
        NotificationCenter.addListenerWithData(NotificationType.ParentalRatingAgeRefreshed, ParentalRatingAgeRefreshedData::class.java, this, VideoNotificationCallback(this, 4), false)
        NotificationCenter.addListener(NotificationType.RecordingCatchupTaskCreated, this, VideoFragmentNotificationCallback(this, 11), false)
        NotificationCenter.addListener(NotificationType.RecordingCatchupTaskError, this, VideoFragmentNotificationCallback(this, 12), false)
        NotificationCenter.addListener(NotificationType.DeleteRecordingCatchupTaskError, this, VideoFragmentNotificationCallback(this, 13), false)
        NotificationCenter.addListener(NotificationType.DeleteRecordingCatchupTaskSuccess, this, VideoFragmentNotificationCallback(this, 14), false)
        NotificationCenter.addListener(NotificationType.RecordingCatchupEventTaskCreated, this, VideoFragmentNotificationCallback(this, 15), false)
        NotificationCenter.addListener(NotificationType.RecordingCatchupEventTaskError, this, VideoFragmentNotificationCallback(this, 16), false)
        NotificationCenter.addListener(NotificationType.DeleteRecordingCatchupEventTaskError, this, VideoFragmentNotificationCallback(this, 17), false)
        NotificationCenter.addListener(NotificationType.DeleteRecordingCatchupEventTaskSuccess, this, VideoFragmentNotificationCallback(this, 18), false)
        NotificationCenter.addListener(NotificationType.LoggedIn, this, VideoFragmentNotificationCallback(this, 19), false)
        NotificationCenter.addListener(NotificationType.LoggedOut, this, VideoFragmentNotificationCallback(this, 20), false)
        NotificationCenter.addListener(NotificationType.CastingStared, this, VideoFragmentNotificationCallback(this, 21), false)
        NotificationCenter.addListener(NotificationType.CastingEnded, this, VideoFragmentNotificationCallback(this, 22), false)
        NotificationCenter.addListener(NotificationType.ServiceEncrypted, this, VideoFragmentNotificationCallback(this, 23), false)
        NotificationCenter.addListener(NotificationType.ServiceDecrypted, this, VideoFragmentNotificationCallback(this, 24), false)
        NotificationCenter.addListener(NotificationType.UserInactivityTimeout, this, VideoFragmentNotificationCallback(this, 25), false)
        NotificationCenter.addListener(NotificationType.RestartPlayback, this, VideoFragmentNotificationCallback(this, 26), false)
        NotificationCenter.addListener(NotificationType.StopPlayback, this, VideoFragmentNotificationCallback(this, 27), false)
        NotificationCenter.addListener(NotificationType.StopPlaybackByInactivity, this, VideoFragmentNotificationCallback(this, 28), false)
        NotificationCenter.addListenerWithData(NotificationType.StartScheduledTask, StartScheduledTaskData::class.java, this, VideoNotificationCallback(this, 5), false)
        NotificationCenter.addListenerWithData(NotificationType.EndScheduledTask, EndScheduledTaskData::class.java, this, VideoNotificationCallback(this, 6), false)

        NotificationCenter.addListener(NotificationType.KeyMenuPressed, this, VideoFragmentNoDataCallback(this, 1), false)

        NotificationCenter.addListenerWithData(NotificationType.TimeshiftEnabledModified, TimeshiftEnabledModifiedData::class.java, this, VideoNotificationCallback(this, 7), false)

        // Shown and hidden adverts are handled by the same callback
        NotificationCenter.addListener(NotificationType.AdvertBackShown, this, VideoFragmentNoDataCallback(this, 0), false)
        NotificationCenter.addListener(NotificationType.AdvertBackHide, this, VideoFragmentNoDataCallback(this, 0), false)

        // Screen size in pixels from the default display, handed to the watch thread.
        val wm = videoFragmentView.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val size = Point()
        display.getSize(size)
        val screenWidth = size.x
        val screenHeight = size.y

        appBehaviorWatchThread = Thread(VideoFragmentLoop(this, screenWidth, screenHeight))
        sp = PreferencesHelper.getSharedPreferences(videoFragmentView.getContext())
        // -1 without preferences, else the stored age with 0 as default; both -1 and 0 leave
        // rating checks off.
        parentalRatingAge = if (sp == null)
                                -1
                            else
                                sp.getInt("com.bromteck.lotos.plus.android.streamingparentalRatingAge", 0)
        appBehaviorWatchThread!!.start()
        return videoFragmentView
    }

    /**
     * Stops the watch thread, removes this fragment from every notification type's listeners and,
     * while a cast session is connected, ends it and stops casting before the view goes away.
     */
    final override fun onDestroyView() {
        appBehaviorWatchThread!!.interrupt()
        appBehaviorWatchThread = null

        NotificationType.removeListenerFromAllTypes(this)
        if (mCastContext != null && mCastSession != null && mCastSession!!.isConnected) {
            mCastContext?.sessionManager?.endCurrentSession(true)
        }
        super.onDestroyView()
    }


    /**
     * The id selects the PIN purpose. 10 is checked by DataStore, whose answer goes to
     * VideoFragmentDispatcher: it closes the dialog and replays, or reports a wrong PIN. 9 and 11
     * replay the pending video. 6
     * and 7 toggle program blocking, and 6 also replays when the context is 11. 8 is the DVB CA
     * PIN, checked by the CA. An unknown id counts as right, so the dialog closes.
     */
    final override fun onEnterInputPinDialog(id: Int, enteredPassword: String) {
        var rightPin: Boolean
        if (id == 10) {
            // The answer comes back later through the dispatcher, so this returns before the
            // shared success and failure handling below.
            DataStore.getInst().verifyCableviewParentalPIN(VideoFragmentDispatcher(this, 10, enteredPassword), enteredPassword)
            return
        }
        rightPin = if (id == 9 || id == 11) {
            if (verifyParentalRatingPIN(enteredPassword)) {
                // Accepting a rating PIN starts the timeout during which isProtected does not ask
                // again.
                lastParentalRatingPinTimestamp = java.lang.System.currentTimeMillis()
                playVideoInt(pinCheckContextVideo, pinCheckContextUrl, false)
                true
            } else {
                false
            }
        } else if (id == 6) {
            if (verifyParentalRatingPIN(enteredPassword)) {
                toggleBlockProgram()
                if (pinCheckContextType == 11) playVideoInt(pinCheckContextVideo, pinCheckContextUrl, false)
                true
            } else {
                false
            }
        } else if (id == 7) {
            if (verifyParentalRatingPIN(enteredPassword)) {
                toggleBlockProgram()
                true
            } else {
                false
            }
        } else if (id == 8) {
            // the DVB CA checks its own PIN (0 = accepted)
            val ca = TunerUM.getInst().ca
            ca != null && ca.verifyPin(enteredPassword) == 0
        } else {
            Log.e("VideoFragment", "Wrong PinCheckType, hiding pin")
            true
        }
        // A right PIN closes the dialog and stores the pass for the next check of the same
        // context; a wrong one lets the dialog show its error.
        if (rightPin) {
            if (isAdded) {
                val inputPinDialog = parentFragmentManager.findFragmentByTag("InputPinDialog") as InputPinDialog?
                if (inputPinDialog != null) {
                    inputPinDialog.closeDialog()
                }
            }
            pinCheckPass = true
            pinEntered = enteredPassword
        } else {
            if (isAdded) {
                val inputPinDialog = parentFragmentManager.findFragmentByTag("InputPinDialog") as InputPinDialog?
                inputPinDialog?.onWrongPassword()
            }
        }
    }

    /**
     * Central key router; returns true when the key was handled. Keys with modifiers are never
     * handled, and non-down actions are swallowed except BACK. While a VOD advert runs, keys skip
     * it once the countdown has finished. Then the configured remote profile maps its special
     * keys, and the rest go to rcuHandler_default.
     */
    fun onKeyEvent(event: KeyEvent, requireForeground: Boolean, hide_dialog: Boolean): Boolean {
        if (!event.hasNoModifiers()) {
            return false
        }
        if (event.action != KeyEvent.ACTION_DOWN) {
            // every non-down action is consumed, except for BACK
            return event.keyCode != KeyEvent.KEYCODE_BACK
        }
        // requireForeground lets callers ignore keys while minimized.
        if (requireForeground && !isInForeground) {
            return false
        }
        if (thereIsVodAd) {
            if (adSkipCounter!!.finished) {
                val exoPlayer = this.exoPlayer
                // skip an ad, if they're allowed to skip ads (adSkipCounter has finished)
                if (exoPlayer != null) {
                    val timeline = exoPlayer.currentTimeline
                    // Next window index with REPEAT_MODE_ONE treated as off; an unset index means
                    // there is no later window, so nothing is skipped.
                    val nextWindowIndex: Int = if (timeline.isEmpty) {
                        C.INDEX_UNSET
                    } else {
                        val currentWindowIndex = exoPlayer.currentMediaItemIndex
                        val repeatMode = exoPlayer.repeatMode
                        val navigationRepeatMode = if (repeatMode == Player.REPEAT_MODE_ONE) Player.REPEAT_MODE_OFF else repeatMode
                        timeline.getNextWindowIndex(currentWindowIndex, navigationRepeatMode, exoPlayer.shuffleModeEnabled)
                    }
                    if (nextWindowIndex != C.INDEX_UNSET) {
                        // When the next window is the current one, the seek restarts it; otherwise
                        // playback jumps to the start of the next window.
                        if (nextWindowIndex == exoPlayer.currentMediaItemIndex) {
                            exoPlayer.seekTo(exoPlayer.currentMediaItemIndex, C.TIME_UNSET)
                        } else {
                            exoPlayer.seekTo(nextWindowIndex, C.TIME_UNSET)
                        }
                    }
                }
                return true
            } else {
                return false
            }
        }

        // With hide_dialog set, a fully visible ExoPlayer controller keeps the keys, unless a PIN
        // dialog is open.
        if (hide_dialog) {
            val exoPlayerView = this.exoPlayerView
            if (exoPlayerView != null && exoPlayerView.isControllerFullyVisible
                    && (!isAdded || parentFragmentManager.findFragmentByTag("InputPinDialog") == null)) {
                return false
            }
        }

        // Profile 2: MEDIA_PLAY_PAUSE runs the stop handler and MEDIA_PLAY toggles pause; F8 is
        // declined.
        if (ClientConfigSettings.getInstance().remoteControl == 2) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_NOTIFICATION, KeyEvent.KEYCODE_F2 -> {
                    keyMinimizeMaximizePressed()
                    return true
                }
                KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                    keyStopPressed()
                    return true
                }
                KeyEvent.KEYCODE_MEDIA_PLAY -> {
                    keyPlayPausePressed()
                    return true
                }
                301 -> {
                    keyFavoritePressed()
                    return true
                }
                KeyEvent.KEYCODE_F1 -> return keyRecordPressed()
                KeyEvent.KEYCODE_F4 -> {
                    goToPreviousChannel()
                    return true
                }
                KeyEvent.KEYCODE_F5 -> return keySubtitlePressed()
                KeyEvent.KEYCODE_F6 -> {
                    keyAudioPressed()
                    return true
                }
                KeyEvent.KEYCODE_F7 -> return keyClosedCaptionPressed()
                KeyEvent.KEYCODE_F8 -> return false
                KeyEvent.KEYCODE_F9 -> return keyEpgPressed(true)
                else -> return rcuHandler_default(event)
            }
        } else if (ClientConfigSettings.getInstance().remoteControl == 1) {
            // Profile 1 maps F keys to subtitles, audio and captions; F3 is declined.
            when (event.keyCode) {
                KeyEvent.KEYCODE_F6 -> {
                    goToPreviousChannel()
                    return true
                }
                301 -> {
                    keyFavoritePressed()
                    return true
                }
                KeyEvent.KEYCODE_F1 -> return keySubtitlePressed()
                KeyEvent.KEYCODE_F2 -> {
                    keyAudioPressed()
                    return true
                }
                KeyEvent.KEYCODE_F3 -> return false
                KeyEvent.KEYCODE_F4 -> return keyClosedCaptionPressed()
                else -> return rcuHandler_default(event)
            }
        } else if (ClientConfigSettings.getInstance().remoteControl == 4) {
            // Profile 4 uses key codes above 1000 for its extra buttons.
            when (event.keyCode) {
                KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                    keyPlayPausePressed()
                    return true
                }
                KeyEvent.KEYCODE_MEDIA_STOP -> {
                    keyStopPressed()
                    return true
                }
                KeyEvent.KEYCODE_MEDIA_RECORD -> return keyRecordPressed()
                KeyEvent.KEYCODE_DVR -> return false
                1001 -> {
                    keyTvRadioPressed()
                    return true
                }
                1002 -> {
                    goToPreviousChannel()
                    return true
                }
                1003 -> {
                    keyFavoritePressed()
                    return true
                }
                1004 -> return keySubtitlePressed()
                1005 -> return keyClosedCaptionPressed()
                1006 -> {
                    keyAudioPressed()
                    return true
                }
                1007 -> {
                    keyMinimizeMaximizePressed()
                    return true
                }
                else -> return rcuHandler_default(event)
            }
        } else if (ClientConfigSettings.getInstance().remoteControl == 9) {
            // Profile 9 uses the colour keys for audio and subtitles and key codes above 2000 for
            // the rest.
            when (event.keyCode) {
                KeyEvent.KEYCODE_MEDIA_STOP -> {
                    keyStopPressed()
                    return true
                }
                KeyEvent.KEYCODE_MEDIA_PLAY -> {
                    keyPlayPausePressed()
                    return true
                }
                KeyEvent.KEYCODE_F7 -> return keyClosedCaptionPressed()
                KeyEvent.KEYCODE_PROG_RED -> {
                    keyAudioPressed()
                    return true
                }
                KeyEvent.KEYCODE_PROG_BLUE -> return keySubtitlePressed()
                2028 -> {
                    keyFavoritePressed()
                    return true
                }
                2032 -> {
                    goToPreviousChannel()
                    return true
                }
                2037 -> return false
                2022 -> return keyRecordPressed()
                2023 -> return keyMenuPressed()
                else -> return rcuHandler_default(event)
            }
        } else if (ClientConfigSettings.getInstance().remoteControl == 10) {
            // Profile 10 matches profile 2 except that it has no favourite key.
            when (event.keyCode) {
                KeyEvent.KEYCODE_NOTIFICATION, KeyEvent.KEYCODE_F2 -> {
                    keyMinimizeMaximizePressed()
                    return true
                }
                KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                    keyStopPressed()
                    return true
                }
                KeyEvent.KEYCODE_MEDIA_PLAY -> {
                    keyPlayPausePressed()
                    return true
                }
                KeyEvent.KEYCODE_F1 -> return keyRecordPressed()
                KeyEvent.KEYCODE_F4 -> {
                    goToPreviousChannel()
                    return true
                }
                KeyEvent.KEYCODE_F5 -> return keySubtitlePressed()
                KeyEvent.KEYCODE_F6 -> {
                    keyAudioPressed()
                    return true
                }
                KeyEvent.KEYCODE_F7 -> return keyClosedCaptionPressed()
                KeyEvent.KEYCODE_F8 -> return false
                KeyEvent.KEYCODE_F9 -> return keyEpgPressed(true)
                else -> return rcuHandler_default(event)
            }
        } else if (ClientConfigSettings.getInstance().remoteControl == 8) {
            // Profile 8 only handles MENU and declines YELLOW.
            when (event.keyCode) {
                KeyEvent.KEYCODE_MENU -> return keyMenuPressed()
                KeyEvent.KEYCODE_PROG_YELLOW -> return false
                else -> return rcuHandler_default(event)
            }
        }
        // if unknown remote control
        return rcuHandler_default(event)
    }

    /**
     * Keys typed while the PIN dialog is open are routed as player keys, with the foreground and
     * controller checks on.
     */
    final override fun onKeyPressedInputPinDialog(event: KeyEvent): Boolean {
        val isAccepted = onKeyEvent(event, true, true)
        return isAccepted
    }

    /**
     * Marks the state as saved, so no fragment transaction or PIN dialog runs, stops listening to
     * cast sessions, and below API 24 releases the player here; from API 24 on, onStop does it.
     */
    final override fun onPause() {
        super.onPause()
        mIsStateAlreadySaved = true
        if (mCastContext != null) {
            mCastContext?.sessionManager?.removeSessionManagerListener(
                    mSessionManagerListener!!, CastSession::class.java)
        }
        if (Util.SDK_INT < 24) {
            releasePlayer()
        }
    }

    /**
     * Entering picture-in-picture shrinks the layout and hides all controllers, the ExoPlayer one
     * on the UI thread. Leaving it restores the layout that matches isInForeground.
     */
    final override fun onPictureInPictureModeChanged(
            isInPictureInPictureMode: Boolean) {
        inPictureInPictureMode = isInPictureInPictureMode
        if (isInPictureInPictureMode) {
            adjustLayoutMinimized()

            controllerUM!!.hide()
            controllerExo!!.hide()
            if (usingExoPlayer) {
                ThreadCenter.runOnUiThread({ exoPlayerView!!.hideController() }, "hide exo controller on UiThread")
            }
        } else {
            if (isInForeground) {
                adjustLayoutMaximized()
            } else {
                adjustLayoutMinimized()
            }
        }
    }

    /**
     * Shared error path for ExoPlayer (eventTime and exception set) and the VideoView (what and
     * extra). The VideoView path also hides the spinner, resets pause and live state and stops the
     * view. failRetryCounter then picks a retry delay, and live items replay after it. Steps 0 and
     * 9 only queue a login check; step 20 shows a retry dialog unless endless retries are
     * configured.
     */
    @Synchronized
    fun onPlayerError(eventTime: AnalyticsListener.EventTime?, playbackException: PlaybackException?, what: Int, extra: Int) {
        val errMsg: String
        if (eventTime != null && playbackException != null) {
            errMsg = playbackException.message + " " + playbackException.errorCodeName + " (" + playbackException.errorCode + ")"
            Log.e("VideoFragment", "Got error from exoplayer: $errMsg")
        } else {
            Log.i("VideoFragment", "onPlayerError, what: $what")
            // what 100 and 200 get their own texts, 706 reports extra as an HTTP response, and any
            // other code is formatted with both numbers.
            errMsg = when (what) {
                100 -> getString(R.string.videoFragment_toast_serverNotAvailable)
                200 -> getString(R.string.videoFragment_toast_notValidForProgressivePlayback)
                706 -> "HTTP resp: $extra"
                else -> String.format(getString(R.string.videoFragment_toast_errorUnkown), what, extra)
            }

            // hide spinner overlay, when error happened
            Log.i("VideoFragment", "Error happened: Hiding loading")
            showLoading(false)
            isPaused = false
            isLive = true

            videoView!!.stopPlayback()
        }
        val delay: Int
        // Example: a series that began 6 minutes ago gives 360000 > 300000, so the counter goes
        // back to 0.
        if (java.lang.System.currentTimeMillis() > firstErrorTimestamp + 5 * 60 * 1000) { // if last error was longer than 5 min ago
            failRetryCounter = 0
        }

        // the retry delay (ms) grows with the number of failed attempts
        when (failRetryCounter) {
            0, 9 -> {
                Log.w("VideoFragment", "DRM: Checking/renewing session by calling verifyLoginCredentials")
                ThreadCenter.queueJob(object : Job(5, "verifyLoginCredentials") {
                    override fun exec() {
                        DataStore.getInst().verifyLoginCredentials()
                    }
                })
                return
            }

            // Step 1 starts a new 5-minute window.
            1 -> {
                firstErrorTimestamp = java.lang.System.currentTimeMillis()
                delay = 50
            }

            2 -> delay = 200

            3 -> delay = 500

            // Delay table in ms: 1 → 50, 2 → 200, 3 → 500, 4–8 → 3000, 10–13 → 5000, 14–16 →
            // 10000, 17–19 → 60000. Above 20 the counter goes back to 8 with a 60 s delay.
            4, 5, 6, 7, 8 -> delay = 3000

            10, 11, 12, 13 -> delay = 5000

            14, 15, 16 -> delay = 10000

            17, 18, 19 -> delay = 60000

            20 -> {
                // display Dialog to the user, with retry button
                if (!ClientConfigSettings.getInstance().playerRetryIndefinetely) {
                    val errBldr = AlertDialog.Builder(videoView!!.context, R.style.WrapContentDialog)
                            .setTitle(R.string.videoFragment_playerError_title)
                            .setNegativeButton(R.string.videoFragment_playerError_retryButton) { _, _ ->
                                failRetryCounter = 0
                                playVideoInt(currentVideo, currentVideo!!.url, false)
                            }
                            .setPositiveButton(R.string.videoFragment_playerError_closeDialog, null)
                    errBldr.setMessage(errMsg)

                    val customerSuppErrDialog = errBldr.create()
                    customerSuppErrDialog.show()

                    return
                }
                // With endless retries configured, step 20 also falls back to 8 and keeps retrying
                // every 60 s.
                failRetryCounter = 8
                delay = 60000
            }

            else -> {
                failRetryCounter = 8
                delay = 60000
            }
        }

        // live item: try again after the delay
        if (currentVideo is ILiveVideo) {
            // Nothing new is posted while the handler still holds a message with what 1.
            if (!restartOnErrorHandler.hasMessages(1)) {
                restartOnErrorHandler.removeCallbacks(restartOnErrorRunnable)
                restartOnErrorHandler.postDelayedWithId(restartOnErrorRunnable, 1,
                        delay.toLong())
            }
        }
    }

    /**
     * Turns the preview thumbnail off on the UI thread and stops both controllers' time bar
     * updates.
     */
    fun onPlayerStop() {
        // close preview and details
        val callback = this.callback
        if (callback != null) {
            ThreadCenter.runOnUiThread({ callback.setBackgroundThumbnailEnabled(false) }, "closing preview details")
        }

        // stop updating the time bars
        val timeBarControllerViewHandler = controllerUM!!.timeBarControllerViewHandler
        if (timeBarControllerViewHandler != null) {
            timeBarControllerViewHandler.handler.removeCallbacks(timeBarControllerViewHandler.runnable)
        }
        val exoTimeBarControllerViewHandler = controllerExo!!.timeBarControllerViewHandler
        if (exoTimeBarControllerViewHandler != null) {
            exoTimeBarControllerViewHandler.handler.removeCallbacks(exoTimeBarControllerViewHandler.runnable)
        }
    }

    /**
     * Tells MainFragment what is playing: sets its current video, refreshes event information and,
     * on the UI thread, enables the preview details with the name for VOD only. Without a callback
     * nothing happens.
     */
    fun onPlayingVideo(video: IVideo) {
        val callback = this.callback
        if (callback != null) {
            callback.currentVideo = video
            val isVod = video is Video

            val videoInfo = video.name
            callback.updateEventInformation()
            ThreadCenter.runOnUiThread(
                    { callback.setBackgroundThumbnailEnabled(isVod, videoInfo) }, "setting preview details")
        }
    }

    /**
     * Clears the saved-state flag, removes any leftover PIN dialog, resumes cast listening and
     * picks local or cast playback. For ExoPlayer it rebuilds a missing player and restarts the
     * current item after the protection check when it is not playing locally. It then resets the
     * pause and live state and the play() debounce clock.
     */
    final override fun onResume() {
        super.onResume()
        mIsStateAlreadySaved = false

        removeFragment("InputPinDialog")

        if (mCastContext != null) {
            mCastContext?.sessionManager?.addSessionManagerListener(
                    mSessionManagerListener!!, CastSession::class.java)
        }
        if (mCastSession != null && mCastSession!!.isConnected) {
            mPlaybackLocation = 2
        } else {
            mPlaybackLocation = 1
        }
        if (usingExoPlayer && (Util.SDK_INT < 24 || exoPlayer == null)) {
            if (exoPlayer == null) {
                createNewExoPlayer(true)
            }
        }
        if (isInForeground) {
            hideStatusBar()
        }

        if (usingExoPlayer) {
            if (exoPlayer != null && mPlaybackLocation == 1 && currentVideo != null && !exoPlayer!!.isPlaying) {
                val urlSplit = currentVideo!!.url
                // A protected item leaves the PIN flow to start playback later.
                if (!isProtected(currentVideo!!, urlSplit)) {
                    mediaSource = buildMediaSource(urlSplit)
                    if (mediaSource != null) {
                        // A pending position is applied by seeking first and then setting the
                        // sources without a reset; otherwise the sources start from the default
                        // position.
                        if (startFromPosition > 0) {
                            exoPlayer!!.seekTo(startFromPosition)
                            startFromPosition = -1
                            exoPlayer!!.setMediaSources(Collections.singletonList<MediaSource>(mediaSource!!), false)
                        } else {
                            exoPlayer!!.setMediaSources(Collections.singletonList<MediaSource>(mediaSource!!), true)
                        }
                        failRetryCounter = 0
                        playWhenReady = currentVideo is ILiveVideo
                        exoPlayer!!.prepare()
                        exoPlayer!!.setPlayWhenReady(playWhenReady)
                        exoPlayer!!.play()
                    }
                    onPlayingVideo(currentVideo!!)
                }
            }
        } else if (currentVideo != null) {
            // The VideoView resumes and jumps to the pending position, which is then cleared.
            videoView!!.start()
            if (startFromPosition > 0) {
                videoView!!.seekTo(startFromPosition.toInt())
                startFromPosition = -1
            }
        }
        isPaused = false
        isLive = true
        // A play() right after resume is deferred by the 200 ms debounce.
        lastSwitchTimestamp = java.lang.System.currentTimeMillis()
    }

    /**
     * Hides the spinner on the UI thread.
     */
    fun onServiceDecrypted() {
        ThreadCenter.runOnUiThread({ showLoading(false) }, "onServiceDecrypted")
    }

    /**
     * Registers for screen on and off, rebuilds the player from API 24, and unless casting:
     * maximizes on first start when configured, reloads a DVB-C service into the VideoView,
     * restarts position saving for VOD and catchup, and focuses the player view while maximized.
     */
    override fun onStart() {
        super.onStart()

        //register receiver for 'screen on' / 'screen off'
        screenReceiver = VideoFragmentScreenReceiver(this)
        activity?.apply {
            val filter = IntentFilter()
            filter.addAction(Intent.ACTION_SCREEN_ON)
            filter.addAction(Intent.ACTION_SCREEN_OFF)
            registerReceiver(screenReceiver, IntentFilter(filter))
        }

        if (Util.SDK_INT >= Build.VERSION_CODES.N && usingExoPlayer && exoPlayer == null) {
            createNewExoPlayer(true)
        }

        if (mPlaybackLocation == 2) {
            return
        }

        if (firstStart) {
            if (ClientConfigSettings.getInstance().startMaximizedVideo) {
                maximize(true)
             }
        }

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
            saveLastPositionHandler.removeCallbacks(saveLastPositionRunnable)
            // The first position save comes 15 s after the start.
            saveLastPositionHandler.postDelayed(saveLastPositionRunnable, 15000)
        }

        if (isInForeground) {
            if (usingExoPlayer) {
                MainActivity.tryToFocusView(exoPlayerView)
            }
            else {
                MainActivity.tryToFocusView(videoView)
            }
        }

    }

    /**
     * Forgets any PIN context and pass, so coming back asks again. For VOD and catchup it stores
     * the current position in startFromPosition and on the item; other items clear the pending
     * position. Then it releases ExoPlayer from API 24, or stops a DVB-C VideoView and suspends
     * any other.
     */
    override fun onStop() {
        super.onStop()

        Log.d("VideoFragment", "onStop")

        pinCheckContextType = 0
        pinCheckContextVideo = null
        pinCheckContextUrl = null
        mIsStateAlreadySaved = true
        pinCheckPass = false

        screenReceiver?.apply {
            activity?.unregisterReceiver(this)
        }

        if ((currentVideo is Video) || (currentVideo is Catchup)) {

            if (usingExoPlayer) {
                if (exoPlayer != null) {
                    startFromPosition = exoPlayer!!.currentPosition
                }
            }
            else {
                startFromPosition = videoView.currentPosition.toLong()
            }
            saveLastPositionHandler.removeCallbacks(saveLastPositionRunnable)

            if (currentVideo is Video) {
                (currentVideo as Video).setSavedPosition(activity, startFromPosition)
            }
            else if (currentVideo is Catchup) {
                (currentVideo as Catchup).setSavedPosition(activity, startFromPosition)
            }
        }
        else {
            startFromPosition = -1
        }

        if (usingExoPlayer) {
            if (Util.SDK_INT >= Build.VERSION_CODES.N) {
                releasePlayer()
            }
        }
        else {
            if (currentVideo != null && currentVideo!!.isDvbcService) {
                videoView.stopPlayback()
            } else {
                videoView.suspend()
            }
        }
    }

    /**
     * Cancels every pending timer of this fragment, closes the telemetry of the current item,
     * hides the controller through a post to its view, and resets the first-start and refresh
     * flags.
     */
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

    /**
     * Opens the track selection dialog with one tab per renderer that has something to show. Each
     * tab gets the renderer's groups, its disabled flag, its current override and the group and
     * track now playing. Any change in a tab rebuilds the selector parameters from all tabs.
     * Nothing happens while a dialog is open, and a toast appears when no tab would have content.
     */
    fun onTrackButtonClicked() {
        Log.i("VideoFragment", "Called onTrackButtonClicked")

        val temp_activity = activity ?: return

        if (!isShowingTrackSelectionDialog) {
            if (TrackSelectionDialog.willHaveContent(trackSelector)) {
                // hideController runs at once; the two posted calls then show the controller and
                // set a non-positive timeout, which keeps it visible while the dialog is open.
                if (exoPlayerView != null) {
                    exoPlayerView!!.post { exoPlayerView!!.showController() }
                    exoPlayerView!!.post { exoPlayerView!!.controllerShowTimeoutMs = -1 }
                    exoPlayerView!!.hideController()
                }
                isShowingTrackSelectionDialog = true
                // Without a player the current selections stay empty, so no track is marked.
                var trackSelectionArray = TrackSelectionArray()
                val exoPlayerInstance = exoPlayer
                if (exoPlayerInstance != null) {
                    trackSelectionArray = exoPlayerInstance.currentTrackSelections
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
                    // Every renderer's overrides are cleared first, then its tab's disabled flag
                    // and first override, if any, are applied; a renderer without a tab ends up
                    // enabled.
                    for (i in 0 until mappedTrackInfo.rendererCount) {
                        val tab = trackSelectionDialog.tabFragments.get(i)
                        builder.clearSelectionOverrides(i)
                            .setRendererDisabled(i, tab != null && tab.isDisabled)
                        if (tab != null && tab.overrides.isNotEmpty()) {
                            builder.setSelectionOverride(
                                i,
                                mappedTrackInfo.getTrackGroups(i),
                                tab.overrides[0]
                            )
                        }
                    }
                    selector.setParameters(builder)
                }
                trackSelectionDialog.titleId = R.string.track_selection_title
                trackSelectionDialog.onDismissListener = onDismiss
                for (rendererIndex in 0 until mappedTrackInfo.rendererCount) {
                    if (TrackSelectionDialog.showTabForRenderer(mappedTrackInfo, rendererIndex)) {
                        val trackType = mappedTrackInfo.getRendererType(rendererIndex)
                        val trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex)
                        val tabFragment = TrackSelectionDialog.TrackSelectionViewFragment()
                        val selection = trackSelectionArray.get(rendererIndex)
                        var selectedGroup = -1
                        var selectedTrack = -1
                        //find the currently selected group and track
                        for (groupIndex in 0 until trackGroups.length) {
                            val group = trackGroups.get(groupIndex)
                            for (trackIndex in 0 until group.length) {
                                // A track counts as current when the renderer's selection uses
                                // this same group object and includes the track index; break
                                // leaves only the inner loop.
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
                                    break
                                }
                            }
                        }
                        val isDisabled = parameters.getRendererDisabled(rendererIndex)
                        val override = parameters.getSelectionOverride(rendererIndex, trackGroups)
                        val tabListener = TrackSelectionDialog.OnTrackSelectionViewFragmentListener {
                            onTracksSelected.onClick(trackSelectionDialog.dialog, DialogInterface.BUTTON_POSITIVE)
                        }
                        tabFragment.mappedTrackInfo = mappedTrackInfo
                        tabFragment.rendererIndex = rendererIndex
                        tabFragment.isDisabled = isDisabled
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
                showToast(activity, R.string.player_VideoFragment_noTracks, 0)
            }
        }
    }

    /**
     * End-of-media handling for VOD and catchup; live items and casting are ignored. It re-asks a
     * pending rating PIN, stores end telemetry, marks the item seen, and plays the next episode or
     * the older catchup when one exists. Otherwise it replays (endless setting or restartEndless),
     * offers endless replay, or stops and clears the player.
     */
    fun onVideoCompletion() {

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
                // timeIndex here is the full duration, since the item ended.
                val timeIndexMs = currentVideo!!.getDuration(activity)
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
            val catchups = currentCatchup.catchupGroup.catchups
            val indexOf = catchups.indexOf(currentCatchup)
            // Example: the catchup at index 3 is followed by index 2; the entry at index 0 has no
            // older one.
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
        // The replay branches only act when the VideoView is in use; with ExoPlayer they do
        // nothing.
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
            dialogFragment.requester = this
            // The dialog's answer always replays once; choosing forever also stores the endless
            // setting.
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
            if (isAdded) {
                dialogFragment.show(parentFragmentManager, "restartPlaybackDialog")
            }
        } else {
            // No replay: minimize, clear the player and both controllers, and show the no-video
            // label.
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
                // Only single Videos are handled here; for a series nothing more happens before
                // currentVideo is cleared.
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

    /**
     * Pauses VOD and catchup; never services, and not streams when ottTimeshift is 1. ExoPlayer
     * just pauses. The VideoView also keeps the controller up with an Int.MAX_VALUE timeout and
     * swaps the VOD buttons.
     */
    fun pausePlayback() {
        Log.i("VideoFragment", "called pausePlayback()")
        if (currentVideo is Service) return
        if ((currentVideo is Stream) && (ClientConfigSettings.getInstance().ottTimeshift == 1)) return
        if (usingExoPlayer) {
            exoPlayer?.apply {
                pause() //pause video
                controllerUM.updatePlayerStatus(true) //update status
                controllerExo.updatePlayerStatus(true) //update status
                isPaused = true
            }
        }
        else {
            if (!isPaused) videoView.pause() //pause video
            controllerUM.updatePlayerStatus(true) //update status
            controllerExo.updatePlayerStatus(true) //update status
            showController(Int.MAX_VALUE) //never hide control bar
            if (currentVideo is Video) {
                vodPauseButton.visibility = View.GONE
                tvVodPause.visibility = View.GONE
                if (isMobile) vodPlayButton.visibility = View.VISIBLE
            }
            isPaused = true
        }
    }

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
        // A new request ends any replay chosen for the previous item.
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

        // Example: calls at 0 ms and 150 ms defer the second; a third at 300 ms, 150 ms after the
        // second, is deferred too and interrupts the second's thread if it is still waiting.
        val delta = System.currentTimeMillis() - lastSwitchTimestamp
        lastSwitchTimestamp = System.currentTimeMillis()
        if (delta < 200) {
            // Effectively adding a short delay to any call to this method. The objective
            // is to avoid making so many calls per second.
            currentVideo = video
            this.currentVideoUrl = currentVideoUrl

            playVideoDelayedThread?.let {
                if (it.isAlive) {
                    it.interrupt()
                }
            }

            // Sleeps 200 ms on its own thread, then plays on the UI thread; an interrupt (a newer
            // call) drops it.
            playVideoDelayedThread = Thread(VideoFragmentLambda137(this, video, currentVideoUrl, seekToLastPosition, 0))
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
        val lastProgramId = PreferencesHelper.getLastProgramId(activity.baseContext)

        if (lastProgramId == -1L) {
            // No last program info found
            val streamsAndServices =
                DataStore.getInst().getStreamsAndServices(-2)
            if (streamsAndServices.isEmpty()) {
                Log.d(TAG, "No services available")
                return
            }

            video = streamsAndServices[0] as IVideo
        } else {
            // Look up the saved program
            video = DataStore.getInst().getStreamOrService(lastProgramId)
            if (video == null) {
                // Fall back to the radio streams and services
                val inst = DataStore.getInst()
                // Negative ids are not searched in the radio list.
                if (lastProgramId >= 0L) {
                    for (radio in inst.getRadioStreamsAndServices()) {
                        if ((radio as IVideo).getUniqueId() == lastProgramId) {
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
        // The home channel only replaces the choice on the first start.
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
            PreferencesHelper.resetLastContentData(activity.baseContext)

            // Get a program from all services
            val streamsAndServices = DataStore.getInst().getStreamsAndServices(-2)
            if (!streamsAndServices.isEmpty()) {
                video = streamsAndServices[0] as IVideo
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

    /**
     * Starts or resumes the VideoView. It does nothing with ExoPlayer, for multicast services
     * without IPTV timeshift, and for streams when ottTimeshift is 1. It then shows the controller
     * and swaps the VOD buttons.
     */
    fun playMediaPlayer() {
        Log.i(TAG, "called play()")
        if (usingExoPlayer) {
            return // Don't use the default player here
        }

        val playerSetting = currentVideo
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

        if (currentVideo is Video) {
            if (isMobile) {
                vodPauseButton.visibility = VideoView.VISIBLE
            }
            vodPlayButton.visibility = VideoView.GONE
            tvVodPlay.visibility = VideoView.GONE
        }

        isPaused = false
    }

    /**
     * PlayVideo path. The URL is read on the calling background thread, because a stream's URL may
     * come from the DRM library over the network; playback then starts on the UI thread.
     */
    fun playVideo(video: IVideo?, playVideoData: PlayVideoData) {
        if (video == null) return
        val url = video.url
        ThreadCenter.runOnUiThread(VideoFragmentLambda131(this, video, url, playVideoData, url), "playVideo")
    }

    /**
     * A quick switch to an encrypted multicast service waits 200 ms on its own thread, so only the
     * last switch of a burst asks for its key.
     */
    fun playVideoDelayed(service: Service) {
        try {
            Thread.sleep(200)
        } catch (e: InterruptedException) {
            return
        }
        getKeyAndPlayEncryptedService(service)
    }

    /**
     * Leaves timeshift: the given live URL of the current video plays again.
     */
    fun playLivePlayback(url: String?, playbackError: Boolean) {
        isLive = true
        playVideoInt(currentVideo, url, playbackError)
    }

    /**
     * The key hint shown by a media key is hidden again after 2 s.
     */
    fun handleMediaKeyTimeout() {
        changeChannelHandler.postDelayed({ tvChangeChannel.visibility = View.INVISIBLE }, 2000)
    }

    /**
     * Prepares the switch to a new item. It empties the current player, closes the previous item's
     * telemetry, sets the radio background and playingRadioServices, and clears the status labels.
     * It then refuses unauthorised items and runs the PIN gates before playVideoInt.
     * seekToLastPosition is only passed on.
     */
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
            // Without decoder reuse the player is stopped before its items are cleared.
            exoPlayer?.let { ep ->
                if (!decoderReuse) {
                    Log.d(TAG, "calling exoPlayer.stop()")

                    ep.stop()
                }
                Log.d(TAG, "calling exoPlayer.clearMediaItems()")
                // Cleared while media items are removed, then set to the new video.
                currentVideo = null
                ep.clearMediaItems()
                currentVideo = video

            }
        } else {
            clearVideoView()
        }

        telemetryStoreIVideoEnded(lastVideo)

        // In favourites mode playingRadioServices keeps its value; only the background changes.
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

        tvNoVideo.visibility = View.INVISIBLE
        tvFirstEncrypted.visibility = View.INVISIBLE
        tvEncrypted.visibility = View.INVISIBLE
        tvNoSignal.visibility = View.INVISIBLE
        tvPlayerStop.visibility = View.INVISIBLE

        // Unauthorised streams and scrambled unauthorised services only get the encrypted label.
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

        if (isProtected(video, currentVideoUrl)) {
            return
        }

        playVideoInt(video, currentVideoUrl, seekToLastPosition)
    }

    // Starts playback of a video, URL or stream: sets up telemetry records, advert messages,
    // the ExoPlayer or the VideoView, and runs the parental rating check
    fun playVideoInt(video: IVideo?, url: String?, playbackError: Boolean) {
        // A null video throws NullPointerException at once.
        Log.d(TAG, "called playVideoInt: video = " + video!!.name)
        video.toString()
        val context = activity
        if (context == null) {
            Log.e(TAG, "Activity null")
            return
        }
        var url = url
        if (url == null) {
            Log.e(TAG, "url null")
            return
        }
        // The item becomes current and is saved as the last live content before any check, even
        // when the checks below stop playback.
        currentVideo = video
        currentVideoUrl = url
        updateLastContentData(video)

        showLoading(true)
        // Multicast services start without the spinner.
        if (video is ILiveVideo && video is Service && video.isMulticast) {
            showLoading(false)
        }

        // UM Tuner
        if (url.startsWith("dvb://") || url.startsWith("dvb+udp")) {
            val dvbSettings = TunerUM.getInst().dvbSetting
            Log.i("TunerUM", "TimeShift " + if (dvbSettings.pvrTimeShiftSwitch) "Enabled" else "Disabled")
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
            if (!playbackError) {
                showController(ClientConfigSettings.getInstance().controllerTimeoutMillisec)
            }
            return
        }

        // VOD start telemetry uses record type 13 and catchup uses 16; the record's store runnable
        // is posted 60 s later. Both also restart position saving 15 s ahead and enable the
        // controller.
        if (video is Video) {
            val tr = TelemetryRecords.getInst()
            val vodId = video.videoId
            val vodName = video.name
            val timeStampStartAction = timeIndexStartFromPosition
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
            catchupGroupId = catchupGroup.epgStreamId.toLong()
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
                // Live services prepare a start record (type 5) and a stop record (type 6) with
                // the same ids, and the switch runnable is posted 5 minutes later. Streams do the
                // same with types 7 and 8.
                val tr = TelemetryRecords.getInst()
                val serviceNetId = video.netId
                val serviceTransportStreamId = video.tsId
                val serviceId = video.serviceId
                val serviceName = video.serviceName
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
                    tr.storeStartActionRecord = telemetryRecord
                    jsonObj.toString()
                    tr.storeStartActionRecord.toJson().toString()
                    jsonObj = JSONObject()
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
        // Saved again after the checks; it only writes for live items.
        updateLastContentData(video)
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
            0 -> try {
                if (usingExoPlayer) {
                    val mediaSource = buildMediaSource(url)
                    if (mediaSource != null) {
                        val player = exoPlayer
                        if (null != player) {
                            // A pending resume position keeps the sources from resetting to the
                            // start.
                            val resetPosition = startFromPosition <= 0
                            player.setMediaSources(
                                Collections.singletonList<MediaSource>(mediaSource),
                                resetPosition
                            )
                            if (video is Video) {
                                hookWebView()

                                var videoPosterUrl = video.extraImageUrl
                                if (videoPosterUrl == null || videoPosterUrl.isEmpty()) {
                                    videoPosterUrl = video.posterListUrl
                                }
                                // Example: getDuration 3600 gives 3,600,000; the middle advert is
                                // scheduled at 1,800,000 and the last one at 3,420,000 (95%), both
                                // on media item index 1 and delivered on the main looper.
                                val duration = video.getDuration(getContext()) * 1000
                                // This advert is shown only when the controller allows ads; the
                                // skip countdown only starts when a poster image exists.
                                val advert = videoAdvertsController!!.getAdvert(8)
                                if (advert != null && videoAdvertsController!!.showAds) {
                                    adSkipTime = advert.displayTimeS
                                    if (imgAdPreview != null) {
                                        if (videoPosterUrl != null && !videoPosterUrl.isEmpty()) {
                                            adSkipCounter!!.newAd(adSkipTime, videoPosterUrl)
                                        }
                                    }
                                    videoAdvertsController!!.showAd(
                                        exoPlayer,
                                        exoPlayerView!!,
                                        advert,
                                        adSkipCounter
                                    )
                                    thereIsVodAd = true
                                }
                                val middleAdvert =
                                    videoAdvertsController!!.getAdvert(9)
                                if (null != middleAdvert) {
                                    exoPlayer!!.createMessage { _, _ ->
                                        videoAdvertsController!!.showAd(
                                            exoPlayer,
                                            exoPlayerView!!,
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
                                            exoPlayerView!!,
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
                            // While a VOD advert runs, the pending position is not applied yet.
                            if (!thereIsVodAd) {
                                if (startFromPosition > 0) {
                                    player.seekTo(startFromPosition)
                                    startFromPosition = -1
                                }
                            }
                            player.prepare()
                            playWhenReady = true
                            player.playWhenReady = true
                            if (!player.isPlaying) {
                                player.play()
                            }
                            onPlayingVideo(video)
                        }
                    }
                } else {
                    if (url.isEmpty() && video is Service) {
                        video.isDvbcService
                    }
                    // The VideoView path sets the URI and starts; failures are caught and produce
                    // no message.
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

            // Cast: the pending position is sent to the receiver, and it is cleared even when no
            // session is connected.
            1 -> {
                val castSession = mCastSession
                if (castSession != null && castSession.isConnected) {
                    loadRemoteMedia(startFromPosition)
                }
                startFromPosition = -1
            }
        }

        // Schedules the next rating check: with no next event, at the end of the current one; with
        // a next event rated above the allowed age, at its start. Example: age 12 and a next event
        // rated 16 starting in 10 minutes posts the check 600,000 ms ahead.
        if (ClientConfigSettings.getInstance().parentalRatingEnabled) {
            val pinCheckContextVideo: IVideo = video
            val pinCheckContextUrl = url
            val current: EpgEvent? = pinCheckContextVideo.getEvent(activity, false)
            val next: EpgEvent? = pinCheckContextVideo.getEvent(activity, true)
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

    /**
     * Default key map shared by all remote profiles; returns true when the key was used. Volume
     * keys, DPAD_UP and live left/right without a controller return false, so the system or focus
     * handling gets them.
     */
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
                if (isChangingChannel) {
                    changeChannelHandler.removeCallbacks(changeChannelRunnable)
                    changeChannel()
                } else {
                    // OK maximizes when minimized. When maximized, any shown controller is hidden,
                    // and when the ExoPlayer controller was not shown, the controller is shown
                    // instead.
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
                // Digits only work on live items.
                if (currentVideo !is ILiveVideo) {
                    // ignore key press. Only allow numerics in live streams
                } else {
                    val value = keyEvent.keyCode - KeyEvent.KEYCODE_0
                    // Digits 1 to 3 restart a 2 s wait; the fourth shortens it to 100 ms. Example:
                    // 1, 2, 5 gives channelInput 125, and the change runs 2 s after the 5.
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
                    // The position wraps to 0 after the fourth digit.
                    numberPressedPosition = (numberPressedPosition + 1) % 4
                    channelText = channelText + value
                    // The on-screen number is updated on the UI thread.
                    ThreadCenter.runOnUiThread(
                        VideoFragmentTaskRunnable(this, 5),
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
                // On Android TV devices MENU is left unhandled.
                if (!isAndroidTv) {
                    consumed = keyMenuPressed()
                }
            }
            KeyEvent.KEYCODE_MEDIA_FAST_FORWARD -> {
                if (!thereIsVodAd) {
                    // The key's repeat count grows the seek step while the key is held.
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
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                // With a controller on screen, left and right browse EPG events for live items and
                // seek for others.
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
     * Puts keyListener on every leaf view below v; ViewGroups themselves are skipped.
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

    /**
     * Saves play-when-ready, detaches the ads loader and the view, then releases the player and
     * the ads loader and sets both to null, so the next start builds new ones.
     */
    fun releasePlayer() {
        if (exoPlayer != null) {
            LogHelper.di("VideoFragment", "releasePlayer() " + exoPlayer!!.getCurrentPosition())
            playWhenReady = exoPlayer!!.getPlayWhenReady()
            adsLoader!!.setPlayer(null)
            if (exoPlayerView != null) {
                exoPlayerView!!.setPlayer(null)
            }
            exoPlayer!!.release()
            exoPlayer = null
            adsLoader?.release()
            adsLoader = null
        } else {
            LogHelper.di("VideoFragment", "releasePlayer() where is the exoplayer? ")
        }
    }

    /**
     * Removes the fragment with this tag from the parent fragment manager. It returns true only
     * when a removal was committed; nothing is committed when detached, when no such fragment
     * exists, or after the state was saved, where a commit would throw. Only the PIN dialog tag is
     * logged.
     */
    fun removeFragment(tag: String): Boolean {
        var result = false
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
                if (mIsStateAlreadySaved) {
                    if (isLog) LogHelper.di("VideoFragment", "removeFragment mIsStateAlreadySaved is true: $tag")
                } else {
                    val ft: FragmentTransaction = fm.beginTransaction()
                    ft.remove(oldFragment)
                    ft.commit()
                    result = true
                    if (isLog) LogHelper.di("VideoFragment", "removeFragment performed: $tag")
                }
            }
        }
        return result
    }

    /**
     * Jumps back by the staggered step, clamped at 0; services and running VOD adverts are
     * excluded. Example: position 8 s with repeat 0 uses a 10 s step and lands on 0.
     */
    fun rewind(keyRepeat: Int) {
        if (currentVideo is Service) return
        if (thereIsVodAd) return
        if (!usingExoPlayer) {
            if (!videoView!!.canSeekBackward()) return
            showController(ClientConfigSettings.getInstance().controllerTimeoutMillisec)
            val jumpTimeMs = getStaggeringSpoolStepSizeMs(keyRepeat)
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

    /**
     * Negative targets become 0. The seek is posted through the VideoView even for ExoPlayer, so
     * it runs on the UI thread after the current work.
     */
    fun seekToPress(to: Long) {
        var to = to
        if (to < 0) {
            to = 0
        }
        LogHelper.vi("VideoFragment", "seek " + to)
        if (usingExoPlayer) {
            videoView!!.post { exoPlayer?.seekTo(to) }
        } else {
            videoView!!.post { videoView!!.seekTo(to.toInt()) }
        }
    }

    /**
     * Asks whether to continue after an inactivity stop; the positive button runs
     * VideoFragmentRunnable with 27. show() may throw IllegalStateException when the window is
     * gone, and that is only logged.
     */
    fun showContinuePlaybackAfterInactivity() {
        val contentContext = videoFragmentView!!.getContext()
        val dialogBuilder = AlertDialog.Builder(
            contentContext,
            com.bromteck.lotos.plus.android.streaming.R.style.WrapContentDialog
        )
            .setTitle(com.bromteck.lotos.plus.android.streaming.R.string.video_stopped_due_inactivity)
            .setPositiveButton(
                com.bromteck.lotos.plus.android.streaming.R.string.continue_playback_after_inactivity_positive_button
            ) { _, _ -> VideoFragmentRunnable(this, 27).run() }
        dialogBuilder.setMessage(com.bromteck.lotos.plus.android.streaming.R.string.continue_playback_after_inactivity_description)

        val dialog: Dialog = dialogBuilder.create()

        try {
            dialog.show()
        } catch (e: IllegalStateException) {
            Log.i("VideoFragment", "logout exception: " + e)
        }
    }

    /**
     * Adapter from controller buttons to the fragment's key actions; each button acts like its
     * remote key. Fast forward and rewind ignore the repeat count and always pass 1, which gives a
     * 10 s step.
     */
    class ControllerListener(@JvmField val fragment: VideoFragment) {
        private var f: VideoFragment
        init {
            this.f = fragment
        }
        fun onPlayPauseClicked() {
            f.keyPlayPausePressed()
        }

        fun onFastForwardClicked(repeat:Int) {
            f.fastForward(1)
        }

        fun onRewindClicked(repeat:Int) {
            f.rewind(1)
        }

        fun onNextClicked() {
            f.channelUp()
        }

        fun onPreviousClicked() {
            f.channelDown()
        }

        fun onInfoClicked() {
            f.keyInfoPressed()
        }

        fun onMenuClicked() {
            f.keyMenuPressed()
        }

        fun onEpgClicked() {
            f.keyEpgPressed(false)
        }

        fun onTvRadioSwitchPressed() {
            f.keyTvRadioPressed()
        }

        /**
         * Keys the controller does not use for navigation go to the player's key maps.
         */
        fun onKeyEvent(event: KeyEvent): Boolean {
            return f.onKeyEvent(event, true, false)
        }

        /**
         * Start over: the current video plays again from its first position.
         */
        fun onStartOverPressed() {
            f.seekToPress(0)
        }

        /**
         * Back to live: ExoPlayer jumps to the live edge; the other player plays the live URL again.
         */
        fun onBackToLivePressed() {
            if (f.usingExoPlayer) {
                f.exoPlayer?.seekToDefaultPosition()
            } else {
                f.playLivePlayback(f.currentVideo?.url, false)
            }
        }

        fun enterPipMode() {
            f.activity?.enterPictureInPictureMode()
        }
    }

    /**
     * Shows the controller for the player in use, only while maximized and not in
     * picture-in-picture. timeoutMs -1 means the configured timeout, and it only affects the
     * VideoView controller; the ExoPlayer view uses its own timeout and shows only when its
     * controller is enabled.
     */
    fun showController(timeoutMs: Int) {
        var timeoutMs = timeoutMs
        if (!isInForeground) {
            return
        }
        if (inPictureInPictureMode) {

            return
        }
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
                    if (exoPlayerView!!.useController) {

                        exoPlayerView!!.showController()
                    }
                }
            }
        }
    }

    fun showLoading(show: Boolean) {
        pbLoadVideo!!.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Long toast that replaces any toast still on screen.
     */
    fun showToast(context: Context, message: CharSequence) {
        LogHelper.vi("VideoFragment", "showToast $message")
        if (toastMessage != null) toastMessage!!.cancel()
        toastMessage = Toast.makeText(context, message, Toast.LENGTH_LONG)
        toastMessage!!.show()
    }


    fun showToast(context: Context?, resource: Int, duration: Int) {
        if (toastMessage != null) toastMessage!!.cancel()
        toastMessage = Toast.makeText(context, resource, duration)
        toastMessage!!.show()
    }

    /**
     * Flips the blocked flag of the current service or stream. It creates the item's local
     * configuration, keyed by unique id, when missing, and hands it to DataStore. Both controllers
     * then show the flag read back from the item.
     */
    fun toggleBlockProgram() {
        if (currentVideo is Service) {
            val service = currentVideo as Service
            val newBlocked = !service.isBlocked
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

        controllerUM!!.updateBlockButton(currentVideo!!.isBlocked)
        controllerExo!!.updateBlockButton(currentVideo!!.isBlocked)
    }

    /**
     * Saves the content type and the unique id (as both content id and program id) of a live item
     * as strings in shared preferences; non-live items are ignored.
     */
    fun updateLastContentData(video: IVideo) {
        if (video !is ILiveVideo) return

        var context = videoFragmentView!!.getContext()
        if (context == null) {
            Log.e("ProgramData", "Error set last content data, context null")
        } else {
            if (video == null) {
                Log.e("ProgramData", "Error set last content data, video is null")
            } else {
                var editor: SharedPreferences.Editor? = PreferencesHelper.getSharedPreferencesEditor(context)
                if (editor != null) {
                    editor.putString("com.bromteck.lotos.plus.android.streaminglastContentType", video.getContentType().toString())
                    editor.putString("com.bromteck.lotos.plus.android.streaminglastContentId", video.getUniqueId().toString())
                    editor.putString("com.bromteck.lotos.plus.android.streaminglastProgramId", video.getUniqueId().toString())
                    editor.apply()
                    Log.i("ProgramData", "Set last content/program id " + video!!.getUniqueId())
                    return
                } else {
                    Log.e("ProgramData", "Error set last content data, editor null")
                }
            }
        }
        Log.e("VideoFragment", "Error set last content data")
    }

    /**
     * Checks a rating PIN with the DataStore PIN check when the config says so, else against the
     * locally stored rating PIN; with no stored PIN every entry fails.
     */
    fun verifyParentalRatingPIN(pinValue: String): Boolean {

        var pin = pinValue
        var videoContext: Context = videoFragmentView!!.getContext()

        if (ClientConfigSettings.getInstance().useCableviewPinForParentalRating) {
            return DataStore.getInst().verifyCableviewParentalPIN(
                null,
                pin
            )
        }
        val localStoredPin = PreferencesHelper.getParentalRatingPin(videoContext)

        return localStoredPin != null && localStoredPin == pin
    }

    /**
     * JSON keys and record types for telemetry; the start and stop keys share the same strings.
     */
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

        const val JSON_FIELD_TELEMETRY_STOP_NET_ID: String = "netId"
        const val JSON_FIELD_TELEMETRY_STOP_TS_ID: String = "tsId"
        const val JSON_FIELD_TELEMETRY_STOP_SERVICE_ID: String = "serviceId"
        const val JSON_FIELD_TELEMETRY_STOP_SERVICE_NAME: String = "serviceName"

        const val RECORD_ACTION_TYPE_SERVICE_STARTED: Int = 5
        const val RECORD_ACTION_TYPE_SERVICE_STOPPED: Int = 6

        const val JSON_FIELD_TELEMETRY_START_STREAM_ID: String = "streamId"
        const val JSON_FIELD_TELEMETRY_START_STREAM_NAME: String = "streamName"

        const val JSON_FIELD_TELEMETRY_STOP_STREAM_ID: String = "streamId"
        const val JSON_FIELD_TELEMETRY_STOP_STREAM_NAME: String = "streamName"

        const val RECORD_ACTION_TYPE_STREAM_STARTED: Int = 7
        const val RECORD_ACTION_TYPE_STREAM_STOPPED: Int = 8

        /**
         * Examples: repeat 0 gives 10000, 25 gives 20000, and 45 gives the maximum of 40000.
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
            try {
                // Reads the private static provider field; when it is already set, nothing
                // changes.
                val factoryClass = Class.forName("android.webkit.WebViewFactory")
                val field = factoryClass.getDeclaredField("sProviderInstance")
                field.isAccessible = true
                val sProviderInstance = field[null]
                if (sProviderInstance != null) {
                    return
                }
                if (sdkInt >= 34) {
                    return
                }
                // The provider class comes from the factory and is constructed with a new
                // WebViewDelegate; the result goes into the static field, where the receiver
                // argument is ignored. Any failure is caught and dropped.
                val getProviderClassMethod: Method = factoryClass.getDeclaredMethod("getProviderClass")

                getProviderClassMethod.isAccessible = true
                val providerClass = getProviderClassMethod.invoke(factoryClass) as Class<*>?

                val delegateClass = Class.forName("android.webkit.WebViewDelegate")
                val constructor = providerClass!!.getConstructor(delegateClass)
                if (constructor != null) {
                    constructor.isAccessible = true
                    val declaredConstructor = delegateClass.getDeclaredConstructor()
                    declaredConstructor.isAccessible = true
                    field["sProviderInstance"] = constructor.newInstance(declaredConstructor.newInstance())
                }
            } catch (e: Throwable) {
            }
        }

        /**
         * Closes the telemetry of an item that stops. For live items, pending store work is
         * dropped, or a pending update becomes a stop record with its duration and is stored. VOD
         * and catchup store their saved position (record 14 or 17) when it is above 0 s and no
         * store work is pending; otherwise both handlers are cleared. Other types and null do
         * nothing.
         */
        @JvmStatic
        fun telemetryStoreIVideoEnded(currentVideo: IVideo?) {
            if (currentVideo is Stream || currentVideo is Service) {
                val pairlockStoreActionRecords = TelemetryRecords.getInst()
                synchronized(pairlockStoreActionRecords) {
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

                            // The difference is in milliseconds and becomes whole seconds only
                            // above 1000. Example: 4500 ms gives a duration of 4; 800 ms gives 0.
                            val differenceSeconds = endMilliseconds - startMilliseconds
                            if (differenceSeconds > 1000) {
                                durationSeconds = differenceSeconds / 1000
                            }

                            val recordData: JSONObject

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
                // Saved position in whole seconds; 0 or less, such as the -10 mark for a watched
                // item, counts as nothing to store.
                var vodSavedPositionSeconds = (currentVideo.getSavedPosition() / 1000).toInt()
                if (vodSavedPositionSeconds > 0) {
                    val pairlockStoreActionRecords = TelemetryRecords.getInst()
                    val vodId = currentVideo.videoId
                    val vodName = currentVideo.getName()
                    val timeIndex = vodSavedPositionSeconds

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
