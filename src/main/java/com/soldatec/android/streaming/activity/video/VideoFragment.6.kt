package com.soldatec.android.streaming.activity.video

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Point
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.GestureDetector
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
import android.widget.VideoView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.work.WorkContinuation
import com.bromteck.lotos.plus.android.streaming.R
import com.google.android.exoplayer2.ExoPlayerImpl
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.video.VideoDecoderGLSurfaceView
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.google.android.gms.tasks.zzad
import com.soldatec.android.streaming.MainApplication
import com.soldatec.android.streaming.activity.actions.AbstractFragment
import com.soldatec.android.streaming.activity.actions.adverts.VideoAdvertsController
import com.soldatec.android.streaming.activity.ads.AdSkipCounter
import com.soldatec.android.streaming.dialog.InputPinDialog.InputPinDialogListener
import com.soldatec.android.streaming.notifications.NotificationCenter
import com.soldatec.android.streaming.notifications.NotificationType
import com.soldatec.android.streaming.notifications.datatypes.EndScheduledTaskData
import com.soldatec.android.streaming.notifications.datatypes.FunctionKeyPressedData
import com.soldatec.android.streaming.notifications.datatypes.ParentalRatingAgeRefreshedData
import com.soldatec.android.streaming.notifications.datatypes.PlayVideoData
import com.soldatec.android.streaming.notifications.datatypes.StartScheduledTaskData
import com.soldatec.android.streaming.notifications.datatypes.TimeshiftEnabledModifiedData
import com.soldatec.android.streaming.notifications.datatypes.UpdateChangeChannelTextData
import com.soldatec.android.streaming.settings.ClientConfigSettings

/**
 * Deprecated platform calls such as defaultDisplay and getSize are used below.
 */
@Suppress("DEPRECATION")
open class VideoFragment : AbstractFragment(),
                           InputPinDialogListener
{
    lateinit var videoFragmentView: View
    lateinit var videoViewContainer: ConstraintLayout                               //Container used to capture key events
    // The nullable views are only touched through safe calls. The lateinit ones must be bound in
    // onCreateView before any use.
    var adsLayout: FrameLayout? = null
    lateinit var skipAdCounter: TextView
    var adSkipContainer: ConstraintLayout? = null
    lateinit var imgAdPreview: ImageView
    lateinit var adSkipCounter: AdSkipCounter
    lateinit var videoAdvertsController: VideoAdvertsController
    lateinit var videoView: VideoView
    var exoPlayerView: StyledPlayerView? = null
    var exoPlayer: ExoPlayerImpl? = null                                            //ExoPlayer
    lateinit var controllerUM: ControllerViewHandler
    lateinit var controllerExo: ControllerViewHandler
    lateinit var subtitleView: SurfaceView
    lateinit var closedCaptionView: SurfaceView
    lateinit var pbLoadVideo: ProgressBar
    lateinit var tvFirstEncrypted: TextView
    lateinit var tvEncrypted: TextView                                              //Encrypted label
    lateinit var tvNoVideo: TextView                                                //No video label
    lateinit var tvNoSignal: TextView                                               //No signal label
    lateinit var tvPlayerMessage: TextView                                          //Message label
    lateinit var tvPlayerStop: TextView
    lateinit var controllerListener: ControllerListener                             //Controllers listener
    lateinit var keyListener: View.OnKeyListener
    // This default is always overwritten in onCreateView, from preferences or from the config.
    var timeshiftEnabled: Boolean = true                                            //Flag used to turn on/off timeshift
    lateinit var vodPauseButton: ImageButton
    lateinit var vodPlayButton: ImageButton
    lateinit var tvVodPause: TextView
    lateinit var tvVodPlay: TextView
    lateinit var dvbInfoLayout: FrameLayout
    lateinit var eventInfoLayout: FrameLayout
    lateinit var frameLayout: FrameLayout
    var exoPlayerRadioBackground: ImageView? = null
    lateinit var blackWindow: ImageView
    lateinit var tvChangeChannel: TextView
    lateinit var tvChangeChannelHidden: TextView
    lateinit var svDebugMessage: ScrollView
    lateinit var debugMessage: TextView
    var ignoreGestureViewTop: View? = null
    lateinit var ignoreGestureViewBottom: View
    lateinit var ignoreGestureViewStart: View
    lateinit var ignoreGestureViewEnd: View
    var decoderReuse: Boolean = false
    var mPlaybackLocation = 1
    var mCastContext: CastContext? = null
    var mCastSession: CastSession? = null
    val remoteMediaClientCallback: RemoteMediaClientCallback = RemoteMediaClientCallback()
    var mSessionManagerListener: zzad? = null
    lateinit var mPreparedListener: VideoPreparedListener
    // -1 means preferences were unavailable and 0 means no age was stored.
    var parentalRatingAge = 0
    var dvbInfoFragment: DvbInfoFragment? = null

    var isMobile: Boolean = false
    var isAndroidTv: Boolean = false
    lateinit var scaleDetector: ScaleGestureDetector
    lateinit var generaGestureDetector: GestureDetector
    lateinit var appBehaviorWatchThread: Thread

    // Builds the whole player screen: inflates the layout, hides every overlay, picks the player
    // view, creates the controllers and registers for notifications. It is final so subclasses
    // cannot reorder these steps. keyListener, controllerListener and mPreparedListener are
    // lateinit and read here, so they must be assigned before the view is created.
    final override fun onCreateView(inflater : LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) : View? {

        Log.i("VideoFragment", "onCreateView myId: " + mFragmentId)

        // Inflate the layout for this fragment
        videoFragmentView  = inflater.inflate(R.layout.video_fragment, container, false)
        val context = inflater.context

        isMobile = MainApplication.isMobile(context)
        // The leanback feature marks Android TV devices.
        isAndroidTv = context.getPackageManager().hasSystemFeature("android.software.leanback")
        MainApplication.isAndroidOS(context)

        decoderReuse = ClientConfigSettings.getInstance().playerDecoderReuseEnabled
        Log.i("ZTE_TEST", "decoderReuse: $decoderReuse")

        //Inflate the Exo Player Fragment
        videoFragmentView.findViewById<LinearLayout>(R.id.exoPlayerContainer)
                .addView(if (isMobile)inflater.inflate(R.layout.exo_player_fragment_mobile, videoFragmentView as ViewGroup, false)
                         else inflater.inflate(R.layout.exo_player_fragment, videoFragmentView as ViewGroup, false))

        adsLayout = videoFragmentView.findViewById<FrameLayout>(R.id.adLayout)
        skipAdCounter = videoFragmentView.findViewById<TextView>(R.id.skipAdCounter)
        // Focusable in touch mode as well, so the skip counter can take focus from key navigation
        // on any device.
        skipAdCounter.isFocusable = true
        skipAdCounter.isFocusableInTouchMode = true
        skipAdCounter.setOnClickListener(ClickListener())
        imgAdPreview = videoFragmentView.findViewById(R.id.imgAdPreview)
        adSkipContainer = videoFragmentView.findViewById(R.id.adSkipContainer)

        // The counter starts unstarted and unfinished, with no timer, and it shares the skip views
        // bound above.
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

        // Timeshift uses the client config default both when there are no preferences and when the
        // key is absent.
        var sp: SharedPreferences? = com.google.android.gms.ads.internal.util.zzu.getSharedPreferences(context)
        if (sp == null)
            timeshiftEnabled = ClientConfigSettings.getInstance().dvbTimeshiftEnabledByDefault
        else
            timeshiftEnabled = sp.getBoolean("com.bromteck.lotos.plus.android.streamingtimeshiftEnabledByDefault",
                                             ClientConfigSettings.getInstance().dvbTimeshiftEnabledByDefault)

        videoViewContainer = videoFragmentView.findViewById<ConstraintLayout>(R.id.videoViewContainer)

        //Initialize Video View
        videoView = videoFragmentView.findViewById(R.id.videoViewMediaPlayer)

        //Initialize Exo Player
        exoPlayerView = videoFragmentView.findViewById(R.id.exoPlayerView)

        //Initialize Surface View and make it higher than video view
        val surfaceViewMediaPlayer = videoFragmentView.findViewById<SurfaceView>(R.id.surfaceView)
        subtitleView = videoFragmentView.findViewById(R.id.subtitleView)
        subtitleView.visibility = View.VISIBLE

        closedCaptionView = videoFragmentView.findViewById(R.id.closedCaptionView)
        closedCaptionView.visibility = View.GONE

        //Initialize Progress Bar
        pbLoadVideo = videoFragmentView.findViewById(R.id.pbLoadVideo)
        showLoading(false)

        //Initialize TextViews
        tvNoVideo = videoFragmentView.findViewById(R.id.tvNoVideo)
        tvNoVideo.visibility = View.VISIBLE

        tvNoSignal = videoFragmentView.findViewById(R.id.tvNoSignal)
        tvNoSignal.visibility = View.GONE

        tvEncrypted = videoFragmentView.findViewById(R.id.tvEncrypted)
        tvEncrypted.visibility = View.INVISIBLE

        tvFirstEncrypted = videoFragmentView.findViewById(R.id.tvFirstEncrypted)
        tvFirstEncrypted.visibility = View.INVISIBLE

        tvPlayerStop = videoFragmentView.findViewById(R.id.tvPlayerStop)
        tvPlayerStop.visibility = View.INVISIBLE

        tvPlayerMessage = videoFragmentView.findViewById(R.id.tvPlayerMessage)
        tvPlayerMessage.visibility = View.VISIBLE

        videoFragmentView.findViewById<TextView>(R.id.tvDebugMessage).visibility = View.GONE

        //Initialize Gesture ignore views
        ignoreGestureViewTop = videoFragmentView.findViewById(R.id.ignoreGestureViewTop)
        ignoreGestureViewBottom = videoFragmentView.findViewById(R.id.ignoreGestureViewBottom)
        ignoreGestureViewStart = videoFragmentView.findViewById(R.id.ignoreGestureViewStart)
        ignoreGestureViewEnd = videoFragmentView.findViewById(R.id.ignoreGestureViewEnd)

        //Initialize background image for video on Radio
        exoPlayerRadioBackground = videoFragmentView.findViewById(R.id.radioBackground)
        exoPlayerRadioBackground?.visibility = View.GONE

        //Initialize blackWindow
        blackWindow = videoFragmentView.findViewById(R.id.blackWindow)
        blackWindow.visibility = View.GONE

        //Initialize event info layout
        eventInfoLayout = videoFragmentView.findViewById(R.id.eventInfoLayout)
        eventInfoLayout.visibility = View.GONE

        //Initialize Dvb info layout and fragment
        dvbInfoLayout = videoFragmentView.findViewById(R.id.dvbInfoLayout)
        dvbInfoLayout.visibility = View.INVISIBLE
        frameLayout  = videoFragmentView.findViewById(R.id.frameLayout)
        frameLayout.visibility = View.GONE
        // parentFragmentManager throws unless the fragment is added, so the lookup is guarded.
        // dvbInfoFragment stays null when the view is missing or is not a DvbInfoFragment.
        val dvbFragment: Fragment? = if (isAdded) parentFragmentManager.findFragmentById(R.id.dvbInfoFragment) else null
        dvbInfoFragment = if (dvbFragment is DvbInfoFragment) dvbFragment else null

        //Initialize Change Channel textViews
        tvChangeChannel = videoFragmentView.findViewById(R.id.tvChangeChannel)
        tvChangeChannelHidden = videoFragmentView.findViewById(R.id.tvChangeChannelHidden)
        tvChangeChannel.visibility = View.INVISIBLE

        //Initialize Icons
        videoFragmentView.findViewById<ImageView>(R.id.recordingLogo).visibility = View.INVISIBLE
        videoFragmentView.findViewById<ImageView>(R.id.timeShiftLogo).visibility = View.INVISIBLE
        videoFragmentView.findViewById<ImageView>(R.id.timeShiftPausedLogo).visibility = View.INVISIBLE

        //VOD pause and play buttons
        vodPauseButton = videoFragmentView.findViewById(R.id.vodPauseButton)
        vodPauseButton.visibility = View.GONE
        tvVodPause = videoFragmentView.findViewById(R.id.tvVodPause)
        tvVodPause.visibility = View.GONE
        vodPlayButton = videoFragmentView.findViewById(R.id.vodPlayButton)
        vodPlayButton.visibility = View.GONE
        tvVodPlay = videoFragmentView.findViewById(R.id.tvVodPlay)
        tvVodPlay.visibility = View.GONE

        val channelListGuideline = videoFragmentView.findViewById<Guideline>(R.id.guidelineChannelList)
        // On mobile the channel list guideline sits at the middle of the layout, 0.5 of its size.
        if (isMobile) {
            channelListGuideline.setGuidelinePercent(0.5f)
        }

        videoFragmentView.addOnLayoutChangeListener(LayoutChangeListener())

        // setZOrderMediaOverlay only takes effect if it is called before the surface's window is
        // attached. That is why it is done here, during view creation, and not later.
        surfaceViewMediaPlayer.setZOrderMediaOverlay(true)
        subtitleView.setZOrderMediaOverlay(true)

        //Initialize key listener
        videoViewContainer.setOnKeyListener(keyListener)
        val surfacePlayerView = exoPlayerView
        if (surfacePlayerView != null) {
            // videoSurfaceView is null when the player has no surface and may not be a
            // SurfaceView. The safe cast and type checks leave such views untouched.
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
        svDebugMessage = videoFragmentView.findViewById(R.id.svDebugMessage)
        debugMessage = videoFragmentView.findViewById(R.id.debugMessage)
        svDebugMessage.visibility = View.GONE
        debugMessage.visibility = View.GONE

        // VideoView is also a SurfaceView, so it gets the same overlay ordering before attachment.
        videoView.setZOrderMediaOverlay(true)

        adjustLayoutMinimized()

        //select player view to display
        val selectedPlayerView = exoPlayerView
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
        // The layout's own text is replaced only when the config supplies a non-empty message.
        // Null or empty keeps the default.
        if (!encryptedText.isNullOrEmpty()) {
            tvEncrypted.text = encryptedText
        }

        val encryptedFirstTimeText = ClientConfigSettings.getInstance().encryptedMessageFirstTime
        if (!encryptedFirstTimeText.isNullOrEmpty()) {
            tvFirstEncrypted.text = encryptedFirstTimeText
        }

        // chromecast
        mPlaybackLocation = 1

        // Casting is set up only on mobile and only when the client config enables it. On every
        // failure both mCastContext and mCastSession end up null, so later users must null-check
        // them.
        if (isMobile) {
            tvEncrypted.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F)
            tvFirstEncrypted.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F)

            //setup the cast stuff
            if (ClientConfigSettings.getInstance().chromecastSupported) {
                mSessionManagerListener = zzad(this, 28)
                // CastContext.getSharedInstance needs Google Play services. It is only attempted
                // after a SUCCESS result, and any exception is still caught.
                val gps = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE)
                if(gps == ConnectionResult.SUCCESS) {
                    try {
                       mCastContext = CastContext.getSharedInstance(context)
                       mCastSession = mCastContext!!.getSessionManager().getCurrentCastSession()
                       // The media callback is registered only if a cast session already exists
                       // when the view is created.
                       if (mCastSession != null) {
                           val remoteMediaClient = mCastSession!!.getRemoteMediaClient()
                           if (remoteMediaClient != null) {
                               remoteMediaClient.registerCallback(remoteMediaClientCallback)
                           }
                       }
                       Log.i("VideoFragment", "CastContext instantiated");
                    } catch (e: Exception) {
                        Log.e("VideoFragment", e.message);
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

        // The order is: play state first, then the player, then the button swap, then both
        // controllers. updateButtons then reads the new state. controllerExo and controllerUM are
        // assigned further down, before any click can arrive.
        vodPauseButton.setOnClickListener {
            Log.w("VideoFragment", "VOD pause clicked")

            playState.setPlaying(false)
            pauseVideo()
            showVodPlay()
            controllerExo.updateButtons()
            controllerUM.updateButtons()
        }

        // VOD PLAY
        vodPlayButton.setOnClickListener {
            Log.w("VideoFragment", "VOD play clicked")

            playState.setPlaying(true)
            playVideo()
            showVodPause()
            controllerExo.updateButtons()
            controllerUM.updateButtons()
        }

        recursivelySetListener(videoFragmentView)
        if (videoFragmentView.findViewById<AppCompatTextView>(R.id.header_tv) != null) {
            Log.d("VideoFragment", "found header_tv")
        } else {
            Log.d("VideoFragment", "header_tv is null")
        }

        // parentFragmentManager throws IllegalStateException when the fragment has no manager yet.
        // In that case null is passed on to both controllers.
        var pm: FragmentManager? = null
        try {
            pm = parentFragmentManager
        } catch (e: IllegalStateException) {
            pm = null
        }

        //Use a ViewStub to make lazy controller creation.
        val controllerViewStub = videoFragmentView.findViewById<ViewStub>(R.id.controllerViewStub)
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

        // A player is created only when none exists, so a recreated view keeps the existing
        // exoPlayer.
        if (exoPlayer == null)
           createNewExoPlayer(true)

        //Initialize Video View listener
        videoView.setOnInfoListener(VideoInfoListener(this))

        scaleDetector = ScaleGestureDetector(activity, ScaleListener())
        generaGestureDetector = GestureDetector(activity, GeneralGestureListener())

        // The other ignore views are only wired when the top one exists
        val topIgnoreView = ignoreGestureViewTop
        // The bottom, start and end views are lateinit and already bound above. Only the top
        // view's presence gates wiring all four.
        if (topIgnoreView != null) {
            topIgnoreView.setOnTouchListener(IgnoreTouchListener())
            ignoreGestureViewBottom.setOnTouchListener(IgnoreTouchListener())
            ignoreGestureViewStart.setOnTouchListener(IgnoreTouchListener())
            ignoreGestureViewEnd.setOnTouchListener(IgnoreTouchListener())
        }

        videoView.setOnTouchListener(TouchListener())
        exoPlayerView?.setOnTouchListener(TouchListener())

        videoView.setOnErrorListener(ErrorListener())
        videoView.setOnPreparedListener(mPreparedListener)
        videoView.setOnCompletionListener(CompletionListener())

        videoView.setOnFocusChangeListener(FocusChangeListener())
        exoPlayerView?.setOnFocusChangeListener(FocusChangeListener())

        NotificationCenter.addListenerWithData(NotificationType.MediaKeyPressed, WorkContinuation::class.java, this, { onMediaKeyPressed(it) }, false)
        NotificationCenter.addListenerWithData(NotificationType.PlayVideo, PlayVideoData::class.java, this, { onPlayVideo(it) }, false)
        NotificationCenter.addListener(NotificationType.ProductsRefreshed, this, { onProductsRefreshed() }, false)
        NotificationCenter.addListener(NotificationType.ServicesRefreshed, this, { onServicesRefreshed() }, false)
        NotificationCenter.addListener(NotificationType.StreamsRefreshed, this, { onStreamsRefreshed() }, false)
        NotificationCenter.addListener(NotificationType.MinimizeVideo, this, { onMinimizeVideo() }, false)
        NotificationCenter.addListener(NotificationType.MaximizeVideo, this, { onMaximizeVideo() }, false)
        NotificationCenter.addListener(NotificationType.PausePlayback, this, { onPausePlayback() }, false)
        NotificationCenter.addListener(NotificationType.ResumePlayback, this, { onResumePlayback() }, false)
        NotificationCenter.addListener(NotificationType.TogglePlayback, this, { onTogglePlayback() }, false)
        NotificationCenter.addListener(NotificationType.HomeButtonPressed, this, { onHomeButtonPressed() }, false)
        NotificationCenter.addListener(NotificationType.DvbVideoIsPinProtected, this, { onDvbVideoIsPinProtected() }, false)
        NotificationCenter.addListenerWithData(NotificationType.FunctionKeyPressed, FunctionKeyPressedData::class.java, this, { onFunctionKeyPressed(it) }, false)
        NotificationCenter.addListener(NotificationType.DvbSearchClosed, this, { onDvbSearchClosed() }, false)
        NotificationCenter.addListenerWithData(NotificationType.UpdateChangeChannelText, UpdateChangeChannelTextData::class.java, this, { onUpdateChangeChannelText(it) }, false)
        NotificationCenter.addListenerWithData(NotificationType.ParentalRatingAgeRefreshed, ParentalRatingAgeRefreshedData::class.java, this, { onParentalRatingAgeRefreshed(it) }, false)
        NotificationCenter.addListener(NotificationType.RecordingCatchupTaskCreated, this, { onRecordingCatchupTaskCreated() }, false)
        NotificationCenter.addListener(NotificationType.RecordingCatchupTaskError, this, { onRecordingCatchupTaskError() }, false)
        NotificationCenter.addListener(NotificationType.DeleteRecordingCatchupTaskError, this, { onDeleteRecordingCatchupTaskError() }, false)
        NotificationCenter.addListener(NotificationType.DeleteRecordingCatchupTaskSuccess, this, { onDeleteRecordingCatchupTaskSuccess() }, false)
        NotificationCenter.addListener(NotificationType.RecordingCatchupEventTaskCreated, this, { onRecordingCatchupEventTaskCreated() }, false)
        NotificationCenter.addListener(NotificationType.RecordingCatchupEventTaskError, this, { onRecordingCatchupEventTaskError() }, false)
        NotificationCenter.addListener(NotificationType.DeleteRecordingCatchupEventTaskError, this, { onDeleteRecordingCatchupEventTaskError() }, false)
        NotificationCenter.addListener(NotificationType.DeleteRecordingCatchupEventTaskSuccess, this, { onDeleteRecordingCatchupEventTaskSuccess() }, false)
        NotificationCenter.addListener(NotificationType.LoggedIn, this, { onLoggedIn() }, false)
        NotificationCenter.addListener(NotificationType.LoggedOut, this, { onLoggedOut() }, false)
        NotificationCenter.addListener(NotificationType.CastingStared, this, { onCastingStarted() }, false)
        NotificationCenter.addListener(NotificationType.CastingEnded, this, { onCastingEnded() }, false)
        NotificationCenter.addListener(NotificationType.ServiceEncrypted, this, { onServiceEncrypted() }, false)
        NotificationCenter.addListener(NotificationType.ServiceDecrypted, this, { onServiceDecrypted() }, false)
        NotificationCenter.addListener(NotificationType.UserInactivityTimeout, this, { onUserInactivityTimeout() }, false)
        NotificationCenter.addListener(NotificationType.RestartPlayback, this, { onRestartPlayback() }, false)
        NotificationCenter.addListener(NotificationType.StopPlayback, this, { onStopPlayback() }, false)
        NotificationCenter.addListener(NotificationType.StopPlaybackByInactivity, this, { onStopPlaybackByInactivity() }, false)
        NotificationCenter.addListenerWithData(NotificationType.StartScheduledTask, StartScheduledTaskData::class.java, this, { onStartScheduledTask(it) }, false)
        NotificationCenter.addListenerWithData(NotificationType.EndScheduledTask, EndScheduledTaskData::class.java, this, { onEndScheduledTask(it) }, false)

        NotificationCenter.addListener(NotificationType.KeyMenuPressed, this, { onKeyMenuPressed() }, false)

        NotificationCenter.addListenerWithData(NotificationType.TimeshiftEnabledModified, TimeshiftEnabledModifiedData::class.java, this, { onTimeshiftEnabledModified(it) }, false)

        // Shown and hidden adverts are handled by the same callback
        NotificationCenter.addListener(NotificationType.AdvertBackShown, this, { onAdvertBackChanged() }, false)
        NotificationCenter.addListener(NotificationType.AdvertBackHide, this, { onAdvertBackChanged() }, false)

        // The screen size is read once here and handed to the watch runnable. A later rotation or
        // display change does not update it.
        val wm = videoFragmentView.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val size = Point()
        display.getSize(size)
        val screenWidth = size.x
        val screenHeight = size.y

        appBehaviorWatchThread = Thread(BehaviorWatchRunnable(screenWidth, screenHeight))
        // parentalRatingAge is -1 when no preferences are available and 0 when the key was never
        // stored. The two cases stay distinct.
        sp = com.google.android.gms.ads.internal.util.zzu.getSharedPreferences(videoFragmentView.getContext())
        parentalRatingAge = if (sp == null)
                                -1
                            else
                                sp.getInt("com.bromteck.lotos.plus.android.streamingparentalRatingAge", 0)
        // The thread is started last, after all views, controllers and listeners exist. A new
        // Thread is built on every view creation, so start is never called twice on one instance.
        appBehaviorWatchThread.start()
        return videoFragmentView
    }

}
