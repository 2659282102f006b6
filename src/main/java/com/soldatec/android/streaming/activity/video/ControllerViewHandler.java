/*
 * Builds and drives the on-screen player controller for live services, streams, catchup recordings
 * and on-demand videos, keeping one inflated view tree and switching parts of it on and off. The
 * constructor looks up every view, wires click, focus, touch and key listeners, and subscribes to
 * EPG-refresh and catchup-limit notifications. setCurrentVideo picks the layout for the type of
 * video it is given and then calls updateContent, which fills in titles, times and logos and
 * schedules its own refresh when the current event ends. showController starts a background thread
 * that posts updateInfo every second and calls hide once the deadline kept under controllerMutex
 * has passed. showNextEventInfo and showPreviousEventInfo browse the schedule through laterEvent,
 * which hide resets.
 */
package com.soldatec.android.streaming.activity.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.mediarouter.app.MediaRouteButton;

import com.bromteck.lotos.plus.android.streaming.R;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.soldatec.android.streaming.MainApplication;
import com.soldatec.android.streaming.Utils;
import com.soldatec.android.streaming.activity.actions.adverts.AdvertsFragment;
import com.soldatec.android.streaming.data.Catchup;
import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.data.EpgEvent;
import com.soldatec.android.streaming.data.EpgEventDetails;
import com.soldatec.android.streaming.data.EpgStream;
import com.soldatec.android.streaming.data.ILiveVideo;
import com.soldatec.android.streaming.data.IVideo;
import com.soldatec.android.streaming.data.Service;
import com.soldatec.android.streaming.data.Stream;
import com.soldatec.android.streaming.data.Video;
import com.soldatec.android.streaming.dialog.PinDialogKeyListener;
import com.soldatec.android.streaming.helpers.LogHelper;
import com.soldatec.android.streaming.notifications.INotificationListener;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.Retainer;
import com.soldatec.android.streaming.notifications.datatypes.EpgRefreshedData;
import com.soldatec.android.streaming.settings.ClientConfigSettings;
import com.soldatec.android.streaming.tuner.obroro.TunerUM;
import com.obroro.dvbstack.Tuner;
import com.obroro.dvbstack.data.DvbTunerStatus;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

/**
 * Implements INotificationListener so that NotificationCenter can deliver the EpgRefreshed and
 * CatchupRecordingMinutesLimitRefreshed notifications to the lambdas registered at the end of the
 * constructor. finalize removes this instance from every notification type. Most fields are public
 * and are read or written by VideoFragment-side code as well as by this class.
 */
public final class ControllerViewHandler implements INotificationListener {
    /**
     * Both handlers are static, so every instance shares them. Each instance removes and posts
     * only its own Runnable fields, so one instance cancelling its callbacks leaves another
     * instance's callbacks in place.
     */
    public static final Handler updateCurrentEventImageHandler = new Handler();
    public static final Handler updateEventHandler = new Handler();
    /**
     * TAG is static, so each constructor call overwrites it for every instance; the log tag shown
     * is the one from the most recently built controller.
     */
    public static String TAG = "Controller";
    /**
     * The visibility applied to the VOD buttons when they are hidden, and to the channel and EPG
     * buttons when the video is minimized. The other constant is used when
     * showVodControllerButtons shows the custom VOD buttons.
     */
    private static final int VOD_BUTTON_VISIBILTY = View.GONE;
    private static final int VOD_CONTROLLER_VISIBILITY = View.VISIBLE;

    /**
     * Guards the controller's visibility changes and the pair controllerTimeoutTimestamp and
     * controllerCurrentTimeout, which the UI thread writes and the timeout thread reads to compute
     * the remaining time.
     */
    public final Object controllerMutex = new Object();
    public final VideoFragment.ControllerListener controllerListener;
    /**
     * The object handed to the notification system through getRetainer.
     */
    public final Retainer retainer = new Retainer(2);
    public final boolean isAndroidTv;
    public final boolean isMobile;
    /**
     * Taken from isMobile. When it is false, the maximize and minimize buttons are removed and
     * onVideoMinimized returns before changing any view.
     */
    public final boolean showControllersOnPreview;
    public final View controllerView;
    /**
     * This field keeps the ViewStub itself, even after inflation. ViewStub forwards setVisibility
     * to the view it inflated, so later visibility calls on this field show or hide the inflated
     * bottom bar.
     */
    public final ViewStub bottomControllerView;
    public final ViewStub actionCellService;
    public final ImageView currentEventImage;
    public final TextView tvCurrentEventRemainingTime;
    public final TextView tvCurrentEventLabel;
    public final TextView tvNextEventTitle;
    public final TextView tvNextEventTimespan;
    public final TextView tvNextEventLabel;
    public final TextClock tcNow;
    /**
     * Its maximum is set to 100000 in the constructor, and updateInfo scales the event's
     * fractional progress by getMax, so a quarter-elapsed event sets progress to 25000.
     */
    public final ProgressBar progressBar;
    public final TextView tvCurrentFrequencyLabel;
    public final TextView tvCurrentFrequency;
    public final TextView tvCurrentFrequencyMhzLabel;
    public final TextView tvSignalStrengthLabel;
    public final TextView tvSignalStrengthProgress;
    public final ProgressBar pbSignalStrengthBar;
    public final TextView tvSignalLevelLabel;
    public final TextView tvSignalLevelProgress;
    public final ProgressBar pbSignalLevelBar;
    public final ImageView ivLogo;
    public final CardView cardView;
    public final TextView tvServiceName;
    public final TextView tvCurrentEventTitle;
    public final TextView hiddenCurrentEventTitle;
    public final TextView hiddenNextEventTitle;
    public final TextView tvCurrentEventTimespan;
    public final TextView currentEventRating;
    public final TextView nextEventRating;
    public final LinearLayout mobileController;
    /**
     * Not final: the constructor sets this and nextChannel to null when the configuration turns
     * off previous/next channel buttons, and later code checks for null before touching them.
     */
    public ImageButton prevChannel;
    public final TextView prevChannelHint;
    public ImageButton nextChannel;
    public final TextView nextChannelHint;
    public final ImageButton startOver;
    public final TextView startOverHint;
    public final ImageButton startOverHidden;
    public final TextView rewindHint;
    public final TextView playPauseHint;
    public final ImageButton rewindHidden;
    public final TextView fastForwardHint;
    public final ImageButton playPauseHidden;
    public final ImageButton playPause;
    public final ImageButton backToLive;
    public final TextView backToLiveHint;
    public final ImageButton fastForwardHidden;
    public final ImageButton backToLiveHidden;
    public final ImageButton favoriteButton;
    public final ImageButton infoButton;
    public final TextView infoHint;
    public final TextView favoriteHint;
    public final ImageButton block;
    public final TextView blockHint;
    /**
     * record, recordHint and recordHidden are set to null while the catchup recording limit is
     * zero or less, and the CatchupRecordingMinutesLimitRefreshed listener looks them up again
     * once the limit becomes positive.
     */
    public ImageButton record;
    public TextView recordHint;
    public final ImageButton nextEpisode;
    public final ImageButton nextEpisodeHidden;
    public final TextView nextEpisodeHint;
    /**
     * Set to null when casting is not supported or the device is not mobile, so onVideoMaximized
     * and onVideoMinimized skip it.
     */
    public MediaRouteButton mediaRouteButton;
    public final ImageView bMaximize;
    public final ImageView bMinimize;
    public final ImageButton back;
    public final TextView currentEventTime;
    public final TextView eventRemainingTime;
    public final SeekBar seekBar;
    public final ImageButton audioSubtitleHidden;
    public final ImageButton playPauseBottom;
    public final ImageButton startOverBottom;
    public final TextView startOverBottomHint;
    public final ImageButton rewindBottom;
    public final TextView rewindBottomHint;
    public final ImageButton fastForwardBottom;
    public final TextView fastForwardBottomHint;
    public final ImageButton backToLiveBottom;
    public final TextView backToLiveBottomHint;
    public final ImageButton audioSubtitle;
    public final TextView audioSubtitleHint;
    public final ImageButton epg;
    public final TextView epgHint;
    public final ImageButton channelList;
    public final TextView channelListHint;
    public final View startButtonView;
    public final View endButtonView;
    public final ImageButton backHidden;
    public final FrameLayout adsLayout;
    public final View topBarBackground;
    public final View fullBackground;
    public final View bottomBarBackground;
    //Exo Player views
    public final ImageView exoPlayPause;
    public final ImageView exoRew;
    public final ImageView exoFfwd;
    public final ImageButton rewind;
    public final ImageButton fastForward;
    public final AppCompatTextView header_tv;
    public final ConstraintLayout exoControllerBarView;
    public final ConstraintLayout eventControllerBarView;
    public final TextView exo_position;
    public final TextView exo_duration;
    public final DefaultTimeBar exo_progress;
    public final View exoProgressBackground;
    /**
     * Created only when ottTimeshift equals 2. updateContent and setPositionFromEpoch do their
     * time-bar work only when this is not null.
     */
    public TimeBarControllerViewHandler timeBarControllerViewHandler = null;
    public ImageButton recordHidden;
    public boolean isExoController = true;
    public boolean isMaximized = false;
    /**
     * Layout parameters for the exo play/pause, rewind and fast-forward views. onVideoMaximized
     * and onVideoMinimized fill each field on their first run and reuse it on later runs.
     */
    public ViewGroup.LayoutParams exoPlayPauseParamsMinimized = null;
    public ViewGroup.LayoutParams exoPlayPauseParamsMaximized = null;
    public ViewGroup.LayoutParams exoRewParamsMaximized = null;
    public ViewGroup.LayoutParams exoFfwdParamsMaximized = null;
    public ViewGroup.LayoutParams exoRewParamsMinimized = null;
    public ViewGroup.LayoutParams exoFfwdParamsMinimized = null;
    /**
     * onVideoMaximized reapplies this value to the audio/subtitle button only when it is VISIBLE.
     * It starts as GONE.
     */
    public int trackButtonVisibility = View.GONE;
    /**
     * Tick number passed to updateInfo. It is reset to 1 only when a new timeout thread starts, so
     * with a thread already running it keeps counting upward.
     */
    public int controllerUpdateCounter = 0;
    /**
     * Together with controllerCurrentTimeout, defines the hide deadline as the timestamp plus the
     * timeout in seconds. Both are volatile because the timeout thread reads them. showController
     * and the event-browsing methods rewrite them to push the deadline back.
     */
    public volatile Date controllerTimeoutTimestamp;
    public volatile int controllerCurrentTimeout = 0;
    /**
     * The single timeout thread. showController starts a new one only when this is null or the
     * previous thread has ended.
     */
    public Thread controllerTimeoutThread;
    /**
     * Volatile because the EpgRefreshed notification and the timeout path read it off the UI
     * thread. setCurrentVideo assigns it just before calling updateContent.
     */
    public volatile IVideo currentVideo = null;
    public final PinDialogKeyListener exoKeyListener = new PinDialogKeyListener(this, 7);
    /**
     * Both fields are refreshed by updateContent from the current video. currentEvent feeds
     * updateInfo's progress, and nextEvent is the starting point for event browsing and the state
     * that hide restores.
     */
    public volatile EpgEvent currentEvent = null;
    public volatile EpgEvent nextEvent = null;
    //event currently shown while browsing through the next/previous events
    public volatile EpgEvent laterEvent = null;
    /**
     * Written by updateContent and read by the delayed image runnable, so the image that loads
     * belongs to the last event stored here.
     */
    public String currentEpgEventImageUrl = null;
    //loads the image of the event whose URL updateContent stored last
    public final Runnable updateCurrentEventImageRunnable = this::updateCurrentEventImage;
    //refreshes the shown events when the current event ends
    public final Runnable updateEventRunnable = () -> updateContent();

    /**
     * ClickableViewAccessibility is suppressed because the constructor attaches touch listeners
     * that return false without calling performClick. The constructor has to run on the UI thread,
     * since it inflates stubs, changes views and may commit a fragment transaction.
     */
    @SuppressLint("ClickableViewAccessibility")
    public ControllerViewHandler(boolean isExoController, View controllerView, FragmentManager fragmentManager, VideoFragment.ControllerListener controllerListener) {
        // Fixes the controller kind for the whole life of the instance. The log tag changes with
        // it, and the kind later decides the initial visibility, the extra key listener and
        // whether hideController removes the view.
        this.isExoController = isExoController;
        if(isExoController) {
            TAG = "ControllerExo";
        } else {
            TAG = "ControllerUM";
        }
        this.controllerListener = controllerListener;
        final Context c = controllerView.getContext();

        // isAndroidTv is true when the device reports the leanback feature.
        // showControllersOnPreview copies isMobile, so on TV and box devices the preview state
        // shows no maximize or minimize buttons.
        this.isMobile = MainApplication.isMobile(c);
        this.isAndroidTv = c.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);

        this.showControllersOnPreview = isMobile;

        this.controllerView = controllerView;
        // Mobile and leanback devices get the mobile bottom-bar layout, and other devices get the
        // box layout. The resource has to be set before inflate, because a ViewStub inflates only
        // the layout it holds at that moment.
        bottomControllerView = controllerView.findViewById(R.id.bottomControllerView);

        //Set proper resource based on mobile/android tv/box
        if (isMobile || c.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK)) {
            bottomControllerView.setLayoutResource(R.layout.box_controller_bottom_mobile);
        } else {
            bottomControllerView.setLayoutResource(R.layout.box_controller_bottom);
        }

        //inflate
        View bottomView = bottomControllerView.inflate();
        // Neither the stub nor the inflated bottom root takes focus itself, in touch mode or with
        // the D-pad.
        bottomControllerView.setFocusable(false);
        bottomControllerView.setFocusableInTouchMode(false);
        bottomView.setFocusable(false);
        bottomView.setFocusableInTouchMode(false);

        // Same stub handling as the bottom bar: mobile and leanback devices use the mobile
        // service-cell layout. The inflated cell is kept in a local so the white-border padding
        // below can reach its icon.
        actionCellService = controllerView.findViewById(R.id.actionCellService);

        //Set proper resource based on mobile/android tv/box
        if (isMobile || c.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK)) {
            if (LogHelper.VERBOSE) LogHelper.v(TAG, "setting actionCell for mobile");
            actionCellService.setLayoutResource(R.layout.action_cell_service_normal_mobile);
        } else {
            actionCellService.setLayoutResource(R.layout.action_cell_service_normal);
        }

        //inflate
        View actionCellView = actionCellService.inflate();

        // These lookups run after both stubs are inflated, so views that come from the inflated
        // layouts are found as well. An id missing from the current layout gives null, and the
        // later code checks many of these fields for null before using them.
        ConstraintLayout topBar = controllerView.findViewById(R.id.topBar);
        currentEventImage = controllerView.findViewById(R.id.currentEventImage);
        tvCurrentEventRemainingTime = controllerView.findViewById(R.id.currentEventRemainingTime);
        tvCurrentEventLabel = controllerView.findViewById(R.id.currentEventLabel);
        tvNextEventTitle = controllerView.findViewById(R.id.nextEventTitle);
        tvNextEventTimespan = controllerView.findViewById(R.id.nextEventTimespan);
        tvNextEventLabel = controllerView.findViewById(R.id.nextEventLabel);
        tcNow = controllerView.findViewById(R.id.now);
        progressBar = controllerView.findViewById(R.id.progressBar);
        // Uses the 100000 scale that updateInfo relies on when it converts a fraction into
        // progress.
        if (progressBar != null) {
            progressBar.setMax(100000);
        }
        tvCurrentFrequencyLabel = controllerView.findViewById(R.id.currentFrequencyLabel);
        tvCurrentFrequency = controllerView.findViewById(R.id.currentFrequency);
        tvCurrentFrequencyMhzLabel = controllerView.findViewById(R.id.currentFrequencyMhzLabel);
        tvSignalStrengthLabel = controllerView.findViewById(R.id.signalStrengthLabel);
        tvSignalStrengthProgress = controllerView.findViewById(R.id.signalStrengthProgress);
        pbSignalStrengthBar = controllerView.findViewById(R.id.signalStrengthBar);
        tvSignalLevelLabel = controllerView.findViewById(R.id.signalLevelLabel);
        tvSignalLevelProgress = controllerView.findViewById(R.id.signalLevelProgress);
        pbSignalLevelBar = controllerView.findViewById(R.id.signalLevelBar);
        ivLogo = controllerView.findViewById(R.id.serviceLogo);
        cardView = controllerView.findViewById(R.id.cardView);
        tvServiceName = controllerView.findViewById(R.id.serviceName);
        tvCurrentEventTitle = controllerView.findViewById(R.id.currentEventTitle);
        hiddenCurrentEventTitle = controllerView.findViewById(R.id.hiddenCurrentEventTitle);
        hiddenNextEventTitle = controllerView.findViewById(R.id.hiddenNextEventTitle);
        tvCurrentEventTimespan = controllerView.findViewById(R.id.currentEventTimespan);
        currentEventRating = controllerView.findViewById(R.id.currentEventRating);
        nextEventRating = controllerView.findViewById(R.id.nextEventRating);
        mobileController = controllerView.findViewById(R.id.mobileController);
        prevChannel = controllerView.findViewById(R.id.prevChannel);
        prevChannelHint = controllerView.findViewById(R.id.prevChannelHint);
        nextChannel = controllerView.findViewById(R.id.nextChannel);
        nextChannelHint = controllerView.findViewById(R.id.nextChannelHint);
        startOver = controllerView.findViewById(R.id.startOver);
        startOverHint = controllerView.findViewById(R.id.startOverHint);
        startOverHidden = controllerView.findViewById(R.id.startOverHidden);
        rewindHint = controllerView.findViewById(R.id.rewindHint);
        playPauseHint = controllerView.findViewById(R.id.playPauseHint);
        rewindHidden = controllerView.findViewById(R.id.rewindHidden);
        fastForwardHint = controllerView.findViewById(R.id.fastForwardHint);
        playPauseHidden = controllerView.findViewById(R.id.playPauseHidden);
        playPause = controllerView.findViewById(R.id.playPause);
        backToLive = controllerView.findViewById(R.id.backToLive);
        backToLiveHint = controllerView.findViewById(R.id.backToLiveHint);
        fastForwardHidden = controllerView.findViewById(R.id.fastForwardHidden);
        backToLiveHidden = controllerView.findViewById(R.id.backToLiveHidden);
        favoriteButton = controllerView.findViewById(R.id.favoriteButton);
        infoButton = controllerView.findViewById(R.id.infoButton);
        infoHint = controllerView.findViewById(R.id.infoHint);
        favoriteHint = controllerView.findViewById(R.id.favoriteHint);
        block = controllerView.findViewById(R.id.block);
        blockHint = controllerView.findViewById(R.id.blockHint);
        record = controllerView.findViewById(R.id.record);
        recordHint = controllerView.findViewById(R.id.recordHint);
        nextEpisode = controllerView.findViewById(R.id.nextEpisode);
        nextEpisodeHidden = controllerView.findViewById(R.id.nextEpisodeHidden);
        nextEpisodeHint = controllerView.findViewById(R.id.nextEpisodeHint);
        mediaRouteButton = controllerView.findViewById(R.id.mediaRouteButton);
        bMaximize = controllerView.findViewById(R.id.maximize);
        bMinimize = controllerView.findViewById(R.id.minimize);
        back = controllerView.findViewById(R.id.back);
        currentEventTime = controllerView.findViewById(R.id.currentEventTime);
        eventRemainingTime = controllerView.findViewById(R.id.eventRemainingTime);
        seekBar = controllerView.findViewById(R.id.seekBar);
        audioSubtitleHidden = controllerView.findViewById(R.id.audioSubtitleHidden);
        playPauseBottom = controllerView.findViewById(R.id.playPauseBottom);
        startOverBottom = controllerView.findViewById(R.id.startOverBottom);
        startOverBottomHint = controllerView.findViewById(R.id.startOverBottomHint);
        rewindBottom = controllerView.findViewById(R.id.rewindBottom);
        rewindBottomHint = controllerView.findViewById(R.id.rewindBottomHint);
        fastForwardBottom = controllerView.findViewById(R.id.fastForwardBottom);
        fastForwardBottomHint = controllerView.findViewById(R.id.fastForwardBottomHint);
        backToLiveBottom = controllerView.findViewById(R.id.backToLiveBottom);
        backToLiveBottomHint = controllerView.findViewById(R.id.backToLiveBottomHint);
        // Two audio/subtitle buttons exist in the layout. The configuration picks the one placed
        // at the end or the normal one and hides the other, so only the chosen button and hint are
        // kept in the fields.
        if (ClientConfigSettings.getInstance().showAudioSubtitleButtonAtEnd) {
            audioSubtitle = controllerView.findViewById(R.id.audioSubtitleEnd);
            audioSubtitleHint = controllerView.findViewById(R.id.audioSubtitleEndHint);
            View audioSub = controllerView.findViewById(R.id.audioSubtitle);
            if (audioSub != null) {
                audioSub.setVisibility(View.GONE);
            }
        } else {
            audioSubtitle = controllerView.findViewById(R.id.audioSubtitle);
            audioSubtitleHint = controllerView.findViewById(R.id.audioSubtitleHint);
            View audioSubEnd = controllerView.findViewById(R.id.audioSubtitleEnd);
            if (audioSubEnd != null) {
                audioSubEnd.setVisibility(View.GONE);
            }
        }
        epg = controllerView.findViewById(R.id.epg);
        epgHint = controllerView.findViewById(R.id.epgHint);
        channelList = controllerView.findViewById(R.id.channelList);
        channelListHint = controllerView.findViewById(R.id.channelListHint);
        startButtonView = controllerView.findViewById(R.id.startButtonView);
        endButtonView = controllerView.findViewById(R.id.endButtonView);
        backHidden = controllerView.findViewById(R.id.backHidden);
        recordHidden = controllerView.findViewById(R.id.recordHidden);
        adsLayout = controllerView.findViewById(R.id.controllerAdLayoutInfo);
        topBarBackground = controllerView.findViewById(R.id.topBarBackground);
        fullBackground = controllerView.findViewById(R.id.fullBackground);
        bottomBarBackground = controllerView.findViewById(R.id.bottomBarBackground);

        // The logo card is made transparent and flat. Rounded corners and the white-border padding
        // below are added only when the configuration asks for them.
        cardView.setCardBackgroundColor(controllerView.getResources().getColor(R.color.transparent, null));
        cardView.setCardElevation(0.0F);

        // The ad container stays GONE until the AdvertsFragment callback runs, and that callback
        // makes it VISIBLE. Without a FragmentManager the container stays hidden, because no
        // fragment is ever added.
        ArrayList<Integer> adTypes = new ArrayList<>();
        adTypes.add(1004);
        if (adsLayout != null) {
            adsLayout.setVisibility(View.GONE);
            AdvertsFragment adsFragment = AdvertsFragment.newInstance(hasAdverts -> adsLayout.setVisibility(View.VISIBLE), adTypes, 4);
            if (fragmentManager != null) {
                fragmentManager.beginTransaction()
                        .replace(R.id.controllerAdLayoutInfo, adsFragment, "ad_fragment")
                        .addToBackStack(null)
                        .commit();
            }
        }

        ivLogo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The corner radius and the cell icon padding are both 5 dp converted to pixels for the
        // current display density.
        if (ClientConfigSettings.getInstance().roundedServices) {
            cardView.setRadius(Utils.dpToPx(c, 5));
        }
        if (ClientConfigSettings.getInstance().showServicesWhiteBorder) {
            View cellIcon = actionCellView.findViewById(R.id.cellIcon);
            int padding = Utils.dpToPx(c, 5);
            cellIcon.setPadding(padding, padding, padding, padding);
        }
        actionCellView.setFocusable(false);
        actionCellView.setFocusableInTouchMode(false);

        // exo controller
        exoPlayPause = controllerView.findViewById(R.id.exo_play_pause);
        exoRew = controllerView.findViewById(R.id.exo_rew);
        exoFfwd = controllerView.findViewById(R.id.exo_ffwd);
        rewind = controllerView.findViewById(R.id.rewind);
        fastForward = controllerView.findViewById(R.id.fastForward);
        ImageButton exoPip = controllerView.findViewById(R.id.exoPip);
        header_tv = controllerView.findViewById(R.id.header_tv);

        exoControllerBarView = controllerView.findViewById(R.id.exoControllerBarView);
        eventControllerBarView = controllerView.findViewById(R.id.eventControllerBarView);
        exo_position = controllerView.findViewById(R.id.exo_position);
        exo_duration = controllerView.findViewById(R.id.exo_duration);
        exo_progress = controllerView.findViewById(R.id.exo_progress);
        exoProgressBackground = controllerView.findViewById(R.id.exoProgressBackground);
        ClientConfigSettings clientConfigSettings = ClientConfigSettings.getInstance();

        // Sets how far one key press moves the ExoPlayer time bar, in milliseconds, taken from the
        // configuration. For example, a setting of 10000 moves playback 10 s per D-pad step.
        exo_progress.setKeyTimeIncrement(clientConfigSettings.playerSeekIncrementMs);

        ivLogo.setScaleType(ImageView.ScaleType.FIT_CENTER);

        //some initialization
        hideExoControllerButtons();
        // At this point every exo and VOD button is hidden and the event bar is GONE.
        // setCurrentVideo later shows the set that fits the type of video.
        hideVodControllerButtons();
        if (eventControllerBarView != null) {
            eventControllerBarView.setVisibility(View.GONE);
        }

        // Android TV shows the back button only when the configuration enables it. Every other
        // device starts with the back button hidden, and onVideoMaximized shows it later.
        if (isAndroidTv && ClientConfigSettings.getInstance().showBackOnAndroidTv) {
            setBackButtonVisibility(View.VISIBLE);
        } else {
            setBackButtonVisibility(View.GONE);
        }

        // Picture-in-picture is offered only on mobile devices. The click goes straight to the
        // controller listener.
        if (exoPip != null) {
            exoPip.setVisibility(isMobile ? View.VISIBLE : View.GONE);
            exoPip.setOnClickListener(v -> controllerListener.enterPipMode());
        }

        // A non-exo controller starts with the DVB frequency and signal views hidden.
        if (!this.isExoController) {
            hideDvbFrequency();
        }

        // Only this timeshift mode gets the extra time-bar handler. setPositionFromEpoch and the
        // Stream path in updateContent depend on it.
        if (ClientConfigSettings.getInstance().ottTimeshift == 2) {
            timeBarControllerViewHandler = new TimeBarControllerViewHandler(controllerView);
        }

        // Every hint starts INVISIBLE rather than GONE, so it keeps its layout space and focus
        // changes do not move the buttons. The focus listeners below toggle each hint between
        // VISIBLE and INVISIBLE.
        if (audioSubtitleHint != null) audioSubtitleHint.setVisibility(View.INVISIBLE);
        if (backToLiveBottomHint != null) backToLiveBottomHint.setVisibility(View.INVISIBLE);
        if (backToLiveHint != null) backToLiveHint.setVisibility(View.INVISIBLE);
        if (blockHint != null) blockHint.setVisibility(View.INVISIBLE);
        if (channelListHint != null) channelListHint.setVisibility(View.INVISIBLE);
        if (epgHint != null) epgHint.setVisibility(View.INVISIBLE);
        if (fastForwardBottomHint != null) fastForwardBottomHint.setVisibility(View.INVISIBLE);
        if (fastForwardHint != null) fastForwardHint.setVisibility(View.INVISIBLE);
        if (favoriteHint != null) favoriteHint.setVisibility(View.INVISIBLE);
        if (infoHint != null) infoHint.setVisibility(View.INVISIBLE);
        if (nextChannelHint != null) nextChannelHint.setVisibility(View.INVISIBLE);
        if (nextEpisodeHint != null) nextEpisodeHint.setVisibility(View.INVISIBLE);
        if (playPauseHint != null) playPauseHint.setVisibility(View.INVISIBLE);
        if (prevChannelHint != null) prevChannelHint.setVisibility(View.INVISIBLE);
        if (recordHint != null) recordHint.setVisibility(View.INVISIBLE);
        if (rewindBottomHint != null) rewindBottomHint.setVisibility(View.INVISIBLE);
        if (rewindHint != null) rewindHint.setVisibility(View.INVISIBLE);
        if (startOverBottomHint != null) startOverBottomHint.setVisibility(View.INVISIBLE);
        if (startOverHint != null) startOverHint.setVisibility(View.INVISIBLE);

        // The controller starts in the minimized state, which also clears isMaximized. The mobile
        // control row stays GONE until a Video or Catchup is set on a mobile device.
        onVideoMinimized();
        if (mobileController != null) mobileController.setVisibility(View.GONE);

        // On a mobile device with casting enabled, the button is bound to the cast framework.
        // isMaximized was cleared just above, so the button becomes visible later through
        // onVideoMaximized.
        if (mediaRouteButton != null) {
            if (ClientConfigSettings.getInstance().chromecastSupported
                    && isMobile) {
                CastButtonFactory.setUpMediaRouteButton(c, mediaRouteButton);

                if (isMaximized)
                    mediaRouteButton.setVisibility(View.VISIBLE);
            } else {
                mediaRouteButton.setVisibility(View.GONE);
                mediaRouteButton = null;
            }
        }

        // Each view gets its own ControllerViewClickListener or ControllerListenerClickListener,
        // told apart by the integer passed with it. The audio/subtitle, EPG, record, favorite,
        // block and info buttons below follow the same pattern: a click listener plus a focus
        // listener that shows the matching hint only while the button has focus.
        if (bMaximize != null)
            bMaximize.setOnClickListener(new ControllerViewClickListener(this, 1));

        if (bMinimize != null)
            bMinimize.setOnClickListener(new ControllerViewClickListener(this, 4));

        if (back != null)
            back.setOnClickListener(new ControllerViewClickListener(this, 5));

        if (audioSubtitle != null) {
            if (LogHelper.VERBOSE)
                LogHelper.v(TAG, "setting audioSubtitle");
            audioSubtitle.setOnClickListener(new ControllerViewClickListener(this, 6));
            audioSubtitle.setOnFocusChangeListener((view, hasFocus) -> {
                if (hasFocus && audioSubtitleHint != null) {
                    audioSubtitleHint.setVisibility(View.VISIBLE);
                } else if (audioSubtitleHint != null) {
                    audioSubtitleHint.setVisibility(View.INVISIBLE);
                }
            });
        }

        if (epg != null) {
            epg.setOnClickListener(new ControllerViewClickListener(this, 7));
            epg.setOnFocusChangeListener((view, hasFocus) -> {
                if (hasFocus && epgHint != null) {
                    epgHint.setVisibility(View.VISIBLE);
                } else if (epgHint != null) {
                    epgHint.setVisibility(View.INVISIBLE);
                }
            });
        }

        if (channelList != null) {
            channelList.setOnClickListener(new ControllerViewClickListener(this, 8));
            channelList.setOnFocusChangeListener((view, hasFocus) -> {
                // Unlike most buttons, focusing the channel list, the start and end views, or the
                // previous and next channel buttons also restarts the hide deadline with the
                // current timeout. Moving through these keeps the controller on screen.
                if (hasFocus) {
                    if (channelListHint != null) {
                        channelListHint.setVisibility(View.VISIBLE);
                    }
                    showController(controllerCurrentTimeout);
                } else if (channelListHint != null) {
                    channelListHint.setVisibility(View.INVISIBLE);
                }
            });
        }

        if (startButtonView != null && endButtonView != null) {
            startButtonView.setOnFocusChangeListener((view, hasFocus) -> {
                if (hasFocus) {
                    showController(controllerCurrentTimeout);
                }
            });
            endButtonView.setOnFocusChangeListener((view, hasFocus) -> {
                if (hasFocus) {
                    showController(controllerCurrentTimeout);
                }
            });
        }

        if (record != null) {
            record.setOnClickListener(new ControllerViewClickListener(this, 0));
            record.setOnFocusChangeListener((view, hasFocus) -> {
                if (hasFocus && recordHint != null) {
                    recordHint.setVisibility(View.VISIBLE);
                } else if (recordHint != null) {
                    recordHint.setVisibility(View.INVISIBLE);
                }
            });
        }

        if (prevChannel != null) {
            // When the configuration turns these buttons off, they are removed and the field is
            // set to null, so the visibility code in setCurrentVideo skips them.
            if (ClientConfigSettings.getInstance().showPrevAndNextChannelOnLiveServices) {
                prevChannel.setOnClickListener(new ControllerListenerClickListener(controllerListener, 0));
                prevChannel.setOnFocusChangeListener((view, hasFocus) -> {
                    if (hasFocus && prevChannelHint != null) {
                        prevChannelHint.setVisibility(View.VISIBLE);
                        showController(controllerCurrentTimeout);
                    } else if (prevChannelHint != null) {
                        prevChannelHint.setVisibility(View.INVISIBLE);
                    }
                });
            } else {
                prevChannel.setVisibility(View.GONE);
                prevChannel = null;
            }

        }

        if (nextChannel != null) {
            if (ClientConfigSettings.getInstance().showPrevAndNextChannelOnLiveServices) {
                nextChannel.setOnClickListener(new ControllerListenerClickListener(controllerListener, 1));
                nextChannel.setOnFocusChangeListener((view, hasFocus) -> {
                    if (hasFocus && nextChannelHint != null) {
                        nextChannelHint.setVisibility(View.VISIBLE);
                        showController(controllerCurrentTimeout);
                    } else if (nextChannelHint != null) {
                        nextChannelHint.setVisibility(View.INVISIBLE);
                    }
                });
            } else {
                nextChannel.setVisibility(View.GONE);
                nextChannel = null;
            }
        }

        if (startOver != null) {
            startOver.setOnClickListener(new ControllerListenerClickListener(controllerListener, 2));
            startOver.setOnFocusChangeListener((view, hasFocus) -> {
                if (hasFocus && startOverHint != null) {
                    startOverHint.setVisibility(View.VISIBLE);
                } else if (startOverHint != null) {
                    startOverHint.setVisibility(View.INVISIBLE);
                }
            });
        }

        if (rewind != null) {
            rewind.setOnClickListener(new ControllerListenerClickListener(controllerListener, 3));
            rewind.setOnFocusChangeListener((view, hasFocus) -> {
                if (hasFocus && rewindHint != null) {
                    rewindHint.setVisibility(View.VISIBLE);
                } else if (rewindHint != null) {
                    rewindHint.setVisibility(View.INVISIBLE);
                }
            });
        }

        if (playPause != null) {
            playPause.setOnClickListener(new ControllerListenerClickListener(controllerListener, 4));
            playPause.setOnFocusChangeListener((view, hasFocus) -> {
                if (hasFocus && playPauseHint != null) {
                    playPauseHint.setVisibility(View.VISIBLE);
                } else if (playPauseHint != null) {
                    playPauseHint.setVisibility(View.INVISIBLE);
                }
            });
        }

        if (playPauseBottom != null) {
            playPauseBottom.setOnClickListener(new ControllerListenerClickListener(controllerListener, 5));
        }

        if (fastForward != null) {
            fastForward.setOnClickListener(new ControllerListenerClickListener(controllerListener, 6));
            fastForward.setOnFocusChangeListener((view, hasFocus) -> {
                if (hasFocus && fastForwardHint != null) {
                    fastForwardHint.setVisibility(View.VISIBLE);
                } else if (fastForwardHint != null) {
                    fastForwardHint.setVisibility(View.INVISIBLE);
                }
            });
        }

        if (backToLive != null) {
            backToLive.setOnClickListener(new ControllerListenerClickListener(controllerListener, 7));
            backToLive.setOnFocusChangeListener((view, hasFocus) -> {
                if (hasFocus && backToLiveHint != null) {
                    backToLiveHint.setVisibility(View.VISIBLE);
                } else if (backToLiveHint != null) {
                    backToLiveHint.setVisibility(View.INVISIBLE);
                }
            });
        }

        if (infoButton != null) {
            // The info button calls the controller listener directly instead of going through one
            // of the click-listener classes.
            infoButton.setOnClickListener(view -> controllerListener.onInfoClicked());
            infoButton.setOnFocusChangeListener((view, hasFocus) -> {
                if (hasFocus && infoHint != null) {
                    infoHint.setVisibility(View.VISIBLE);
                } else if (infoHint != null) {
                    infoHint.setVisibility(View.INVISIBLE);
                }
            });
        }

        if (favoriteButton != null) {
            favoriteButton.setOnClickListener(new ControllerViewClickListener(this, 2));
            favoriteButton.setOnFocusChangeListener((view, hasFocus) -> {
                if (hasFocus && favoriteHint != null) {
                    favoriteHint.setVisibility(View.VISIBLE);
                } else if (favoriteHint != null) {
                    favoriteHint.setVisibility(View.INVISIBLE);
                }
            });
        }

        if (block != null) {
            // The current blocked state is read at click time, so one button toggles both ways.
            block.setOnClickListener(new ControllerViewClickListener(this, 3));
            block.setOnFocusChangeListener((view, hasFocus) -> {
                if (hasFocus && blockHint != null) {
                    blockHint.setVisibility(View.VISIBLE);
                } else if (blockHint != null) {
                    blockHint.setVisibility(View.INVISIBLE);
                }
            });
        }

        if (nextEpisode != null) {
            nextEpisode.setOnClickListener(new ControllerListenerClickListener(controllerListener, 8));
            nextEpisode.setOnFocusChangeListener((view, hasFocus) -> {
                if (hasFocus && nextEpisodeHint != null) {
                    nextEpisodeHint.setVisibility(View.VISIBLE);
                } else if (nextEpisodeHint != null) {
                    nextEpisodeHint.setVisibility(View.INVISIBLE);
                }
            });
        }

        if (startOverBottom != null) {
            startOverBottom.setOnClickListener(new ControllerListenerClickListener(controllerListener, 9));
            startOverBottom.setOnFocusChangeListener((view, hasFocus) -> {
                if (hasFocus && startOverBottomHint != null) {
                    startOverBottomHint.setVisibility(View.VISIBLE);
                } else if (startOverBottomHint != null) {
                    startOverBottomHint.setVisibility(View.INVISIBLE);
                }
            });
        }

        if (rewindBottom != null) {
            rewindBottom.setOnClickListener(new ControllerListenerClickListener(controllerListener, 10));
            rewindBottom.setOnFocusChangeListener((view, hasFocus) -> {
                if (hasFocus && rewindBottomHint != null) {
                    rewindBottomHint.setVisibility(View.VISIBLE);
                } else if (rewindBottomHint != null) {
                    rewindBottomHint.setVisibility(View.INVISIBLE);
                }
            });
        }

        if (fastForwardBottom != null) {
            fastForwardBottom.setOnClickListener(new ControllerListenerClickListener(controllerListener, 11));
            fastForwardBottom.setOnFocusChangeListener((view, hasFocus) -> {
                if (hasFocus && fastForwardBottomHint != null) {
                    fastForwardBottomHint.setVisibility(View.VISIBLE);
                } else if (fastForwardBottomHint != null) {
                    fastForwardBottomHint.setVisibility(View.INVISIBLE);
                }
            });
        }

        if (backToLiveBottom != null) {
            backToLiveBottom.setOnClickListener(new ControllerListenerClickListener(controllerListener, 12));
            backToLiveBottom.setOnFocusChangeListener((view, hasFocus) -> {
                if (hasFocus && backToLiveBottomHint != null) {
                    backToLiveBottomHint.setVisibility(View.VISIBLE);
                } else if (backToLiveBottomHint != null) {
                    backToLiveBottomHint.setVisibility(View.INVISIBLE);
                }
            });
        }

        // Without preview controllers there are no maximize or minimize buttons in either state,
        // which matches onVideoMinimized returning early.
        if (!showControllersOnPreview) {
            if (bMaximize != null)
                bMaximize.setVisibility(View.GONE);
            if (bMinimize != null)
                bMinimize.setVisibility(View.GONE);
        }

        // The clock view is hidden on mobile. The rating views start INVISIBLE and are shown only
        // when updateContent or event browsing finds a rating above zero.
        if (isMobile && tcNow != null) {
            tcNow.setVisibility(View.GONE);
        }

        currentEventRating.setVisibility(View.INVISIBLE);
        nextEventRating.setVisibility(View.INVISIBLE);
        // Any touch on a clickable view restarts the hide deadline. Returning false lets the touch
        // go on to the normal click handling. getTouchables collects only views that are visible
        // right now, so buttons hidden by the calls above get no touch listener.
        ArrayList<View> buttons = controllerView.getTouchables();
        for (View v : buttons) {
            v.setOnTouchListener((touched, event) -> {
                showController(controllerCurrentTimeout);
                return false;
            });
        }

        // Key presses on every leaf view restart the hide deadline and are not consumed. Group
        // views get no key listener, because recursivelySetListener sets listeners on leaves only.
        recursivelySetListener(controllerView, (view, keyCode, event) -> {
            showController(controllerCurrentTimeout);
            return false;
        });

        if (this.isExoController) {
            // A view holds only one key listener, so for the exo controller this call replaces the
            // deadline-restarting listener set just above on every leaf view.
            recursivelySetListener(controllerView, this.exoKeyListener);

            controllerView.setVisibility(View.VISIBLE);
        } else {
            controllerView.setVisibility(View.GONE);
        }

        // A limit of zero or less removes the record button, and the fields are set to null, which
        // the CatchupRecordingMinutesLimitRefreshed listener below reads as the hidden state.
        if (DataStore.getInst().catchupRecordingMinutesLimit <= 0) {
            if (LogHelper.VERBOSE)
                LogHelper.v(TAG, "Catchup recording limit: ", DataStore.getInst().catchupRecordingMinutesLimit, ". Hiding record button");
            if (record != null && recordHidden != null)
                setButtonAndHintVisibility(record, recordHidden, View.GONE);
            record = null;
            recordHint = null;
            recordHidden = null;
        }

        // Only an EPG refresh for the stream of the live video now playing triggers a content
        // update. Refreshes for other streams, or while a Video or Catchup plays, are ignored.
        NotificationCenter.addListenerWithData(NotificationType.EpgRefreshed, EpgRefreshedData.class, this, data -> {
            EpgRefreshedData refreshedData = (EpgRefreshedData) data;
            if(currentVideo instanceof ILiveVideo) {
                ILiveVideo live = (ILiveVideo) currentVideo;
                int epgStreamId = live.getEpgStreamId();

                if(refreshedData.egpStreamId == epgStreamId) {
                    // the notification comes on a background thread; views change on the UI thread
                    controllerView.post(this::updateContent);
                }
            }
        }, false);

        // The notification comes on a background thread; views change on the UI thread.
        NotificationCenter.addListener(NotificationType.CatchupRecordingMinutesLimitRefreshed, this, sender -> controllerView.post(() ->
        {
            // This listener treats a non-null recordHidden as the showing state. It sets recordHidden
            // to null when hiding and looks it up again when showing.
            boolean isShowing = recordHidden != null;

            if (isShowing && DataStore.getInst().catchupRecordingMinutesLimit <= 0) {
                if (LogHelper.VERBOSE) LogHelper.v(TAG, "catchupMinutes <= 0. Hide record button");
                setButtonAndHintVisibility(record, recordHidden, View.GONE);

                recordHidden = null;
            } else if (!isShowing && DataStore.getInst().catchupRecordingMinutesLimit > 0) {
                if (LogHelper.VERBOSE)
                    LogHelper.v(TAG, "catchupMinutes > 0. Show record button");
                // record and recordHint may have been set to null by the constructor, so all three
                // views are looked up again before they are shown.
                recordHidden = controllerView.findViewById(R.id.recordHidden);
                record = controllerView.findViewById(R.id.record);
                recordHint = controllerView.findViewById(R.id.recordHint);
                setButtonAndHintVisibility(record, recordHidden, View.VISIBLE);
            }
        }), false);
    }

    /**
     * Walks the view tree depth first and sets the listener on leaf views only. A ViewGroup itself
     * is never given the listener. Views added to the tree after this call are not covered.
     */
    public static void recursivelySetListener(View v, View.OnKeyListener l) {
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                recursivelySetListener(((ViewGroup) v).getChildAt(i), l);
            }
        } else {
            v.setOnKeyListener(l);
        }
    }

    /**
     * The button takes the given visibility. The second view becomes INVISIBLE when the button is
     * VISIBLE and GONE otherwise, so a visible button keeps its companion's space while a hidden
     * or invisible one removes it. Callers pass either a hint or one of the "...Hidden" views as
     * that second view, and either argument may be null.
     */
    public static void setButtonAndHintVisibility(View button, View hint, int visibility) {
        int hintVisibility;

        if (button != null)
            button.setVisibility(visibility);

        hintVisibility = visibility == View.VISIBLE ? View.INVISIBLE : View.GONE;

        if (hint != null) {
            hint.setVisibility(hintVisibility);
        }
    }

    /**
     * Runs when the garbage collector finalizes this object, and removes it from every
     * notification type so NotificationCenter stops calling into a collected controller.
     */
    @Override
    public final void finalize() throws Throwable {
        NotificationType.removeListenerFromAllTypes(this);
        super.finalize();
    }

    /**
     * Returns the Retainer created with the field, the same object on every call.
     */
    @Override
    public final Retainer getRetainer() {
        return retainer;
    }

    /**
     * Loads the image from the URL that updateContent stored last, through the shared image
     * utility. Because it runs 600 ms after updateContent posts it, a quick run of updates loads
     * only the final image.
     */
    private void updateCurrentEventImage() {
        Utils.loadImageIntoImageView(controllerView.getContext(), currentEventImage, currentEpgEventImageUrl, null, 0, 1);
    }

    public final void hide() {
        // View changes must run on the main thread. From other threads, such as the timeout
        // thread, hide is posted to the view.
        if (Looper.getMainLooper().isCurrentThread()) {
            if (LogHelper.VERBOSE)
                LogHelper.v(TAG, "calling hideController");
            hideController();
        } else {
            Log.i(TAG, "called hide not from Main Thread");
            controllerView.post(this::hide);
            return;
        }

        // Closing the controller ends event browsing: laterEvent is cleared and the "next" slot
        // shows nextEvent again, or the no-information text with an empty timespan when there is
        // no next event.
        if (laterEvent != null) {
            EpgEventDetails details;
            if (LogHelper.VERBOSE)
                LogHelper.v(TAG, "calling showNextEventInfo");
            laterEvent = null;
            EpgEvent nextEvent = this.nextEvent;
            if (nextEvent != null) {
                details = nextEvent.getDetails();
                tvNextEventTimespan.setText(nextEvent.getTimeSpan());
                nextEvent.getDuration();
                controllerView.getResources().getString(R.string.player_ControllerViewHandler_min);

                //Check if parental ratings are enabled
                if (ClientConfigSettings.getInstance().parentalRatingEnabled) {
                    // With parental ratings turned off, the rating view keeps whatever state it
                    // had before.
                    int parentalRating = nextEvent.parentalRating;

                    if (parentalRating > 0) {
                        nextEventRating.setText(parentalRating + "+");
                        nextEventRating.setVisibility(View.VISIBLE);
                    } else
                        nextEventRating.setVisibility(View.INVISIBLE);
                }
            } else {
                details = EpgEvent.noInfoDetails;
                tvNextEventTimespan.setText("");
            }

            if (details.title != null)
                tvNextEventTitle.setText(details.title);
            else
                tvNextEventTitle.setText(R.string.epgEventDetails_noInformation);

        } else if (LogHelper.VERBOSE) {
            LogHelper.v(TAG, "not call showNextEventInfo - event null");
        }
    }

    /**
     * Only the non-exo controller has its whole view set to GONE here. For the exo controller the
     * view stays visible, while the status bar and the fragment's VOD play and pause views are
     * still handled below.
     */
    public final void hideController() {
        synchronized (controllerMutex) {
            if (!isExoController) {
                if (LogHelper.VERBOSE)
                    LogHelper.v(TAG, "hideController: hiding controller");
                controllerView.setVisibility(View.GONE);
            }
        }

        if (LogHelper.VERBOSE)
            LogHelper.v(TAG, "hideController: hiding status bar");
        // Assumes the listener's fragment is a VideoFragment; any other type throws
        // ClassCastException. The status bar is hidden only while the fragment is in the
        // foreground, but the four VOD play and pause views are hidden on every call.
        VideoFragment videoFragment = (VideoFragment) controllerListener.fragment;
        if (videoFragment.isInForeground) {
            videoFragment.hideStatusBar();
        }
        videoFragment.vodPauseButton.setVisibility(View.GONE);
        videoFragment.tvVodPause.setVisibility(View.GONE);
        videoFragment.vodPlayButton.setVisibility(View.GONE);
        videoFragment.tvVodPlay.setVisibility(View.GONE);
    }

    /**
     * Only the frequency label is checked for null, so the layout is expected to include all nine
     * DVB views together or none of them.
     */
    public final void hideDvbFrequency() {
        if (tvCurrentFrequencyLabel != null) {
            tvCurrentFrequencyLabel.setVisibility(View.INVISIBLE);
            tvCurrentFrequency.setVisibility(View.INVISIBLE);
            tvCurrentFrequencyMhzLabel.setVisibility(View.INVISIBLE);
            tvSignalStrengthLabel.setVisibility(View.INVISIBLE);
            tvSignalStrengthProgress.setVisibility(View.INVISIBLE);
            pbSignalStrengthBar.setVisibility(View.INVISIBLE);
            tvSignalLevelLabel.setVisibility(View.INVISIBLE);
            tvSignalLevelProgress.setVisibility(View.INVISIBLE);
            pbSignalLevelBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hides the exo progress row, the top buttons together with their "...Hidden" companions, and
     * the bottom buttons. exo_position, exo_duration, exo_progress and exoProgressBackground are
     * used without null checks, so those views have to exist.
     */
    public final void hideExoControllerButtons() {
        if (LogHelper.VERBOSE)
            LogHelper.v(TAG, "calling hideExoControllerButtons");

        if (exoControllerBarView != null)
            exoControllerBarView.setVisibility(View.GONE);
        exo_position.setVisibility(View.GONE);
        exo_duration.setVisibility(View.GONE);
        exo_progress.setVisibility(View.GONE);
        exoProgressBackground.setVisibility(View.GONE);

        setButtonAndHintVisibility(startOver, startOverHidden, View.GONE);
        setButtonAndHintVisibility(rewind, rewindHidden, View.GONE);
        setButtonAndHintVisibility(playPause, playPauseHidden, View.GONE);
        setButtonAndHintVisibility(fastForward, fastForwardHidden, View.GONE);
        setButtonAndHintVisibility(backToLive, backToLiveHidden, View.GONE);

        setButtonAndHintVisibility(playPauseBottom, null, View.GONE);
        setButtonAndHintVisibility(rewindBottom, null, View.GONE);
        setButtonAndHintVisibility(fastForwardBottom, null, View.GONE);
        setButtonAndHintVisibility(startOverBottom, null, View.GONE);
        setButtonAndHintVisibility(backToLiveBottom, null, View.GONE);
    }

    /**
     * Setting resource 0 clears the exo rewind and fast-forward icons. The default-controls branch
     * of showVodControllerButtons puts the icons back.
     */
    public final void hideVodControllerButtons() {
        if (LogHelper.VERBOSE)
            LogHelper.v(TAG, "calling hideVodControllerButtons");
        setButtonAndHintVisibility(startOver, startOverHidden, VOD_BUTTON_VISIBILTY);
        setButtonAndHintVisibility(rewind, rewindHidden, VOD_BUTTON_VISIBILTY);
        setButtonAndHintVisibility(playPause, playPauseHidden, VOD_BUTTON_VISIBILTY);
        setButtonAndHintVisibility(fastForward, fastForwardHidden, VOD_BUTTON_VISIBILTY);
        setButtonAndHintVisibility(backToLive, backToLiveHidden, VOD_BUTTON_VISIBILTY);

        if (exoRew != null)
            exoRew.setImageResource(0);
        if (exoFfwd != null)
            exoFfwd.setImageResource(0);
        exoPlayPause.setVisibility(View.GONE);
    }

    /**
     * Sets the maximized layout for the current type of video: live videos get the top and bottom
     * bar backgrounds, the bottom bar, the channel list and, when configured, the EPG button.
     * Video and Catchup get the full background with those hidden. The back button follows the
     * same Android TV rule in all three cases, and with no video set only the type-independent
     * steps below run.
     */
    public final void onVideoMaximized() {
        if (LogHelper.VERBOSE)
            LogHelper.v(TAG, "calling onVideoMaximized");
        isMaximized = true;

        if (currentVideo instanceof ILiveVideo) {
            topBarBackground.setVisibility(View.VISIBLE);
            fullBackground.setVisibility(View.GONE);
            bottomBarBackground.setVisibility(View.VISIBLE);
            if (bottomControllerView != null) {
                bottomControllerView.setVisibility(View.VISIBLE);
            }
            setButtonAndHintVisibility(channelList, null, View.VISIBLE);

            if (ClientConfigSettings.getInstance().showEpgOnLiveServices) {
                if (LogHelper.VERBOSE)
                    LogHelper.v(TAG, "epg visibility: VISIBLE");
                setButtonAndHintVisibility(epg, null, View.VISIBLE);
            } else {
                if (LogHelper.VERBOSE)
                    LogHelper.v(TAG, "epg visibility: GONE", " showEpgOnLiveServices: ", ClientConfigSettings.getInstance().showEpgOnLiveServices);
                setButtonAndHintVisibility(epg, null, View.GONE);
            }

            if (!isAndroidTv || ClientConfigSettings.getInstance().showBackOnAndroidTv)
                setBackButtonVisibility(View.VISIBLE);
        } else if (currentVideo instanceof Video) {
            showFullBackground();
            setButtonAndHintVisibility(channelList, null, View.GONE);
            setButtonAndHintVisibility(epg, null, View.GONE);
            if (bottomControllerView != null) {
                bottomControllerView.setVisibility(View.GONE);
            }
            if (!isAndroidTv || ClientConfigSettings.getInstance().showBackOnAndroidTv)
                setBackButtonVisibility(View.VISIBLE);
        } else if (currentVideo instanceof Catchup) {
            showFullBackground();
            if (bottomControllerView != null) {
                bottomControllerView.setVisibility(View.GONE);
            }
            setButtonAndHintVisibility(channelList, null, View.GONE);
            setButtonAndHintVisibility(epg, null, View.GONE);

            if (!isAndroidTv || ClientConfigSettings.getInstance().showBackOnAndroidTv)
                setBackButtonVisibility(View.VISIBLE);
        }

        // The audio/subtitle button is shown only when the track button state is VISIBLE.
        // Otherwise its current visibility is kept.
        if (trackButtonVisibility == View.VISIBLE) {
            setButtonAndHintVisibility(audioSubtitle, audioSubtitleHidden, trackButtonVisibility);
        }

        if (mediaRouteButton != null)
            mediaRouteButton.setVisibility(View.VISIBLE);

        if (bMaximize != null)
            bMaximize.setVisibility(View.INVISIBLE);
        if (bMinimize != null)
            bMinimize.setVisibility(View.VISIBLE);

        if (header_tv != null)
            header_tv.setVisibility(View.VISIBLE);

        // On the first maximize, the view's current LayoutParams object is taken, set to 64 dp
        // square and kept in the field. Later calls reapply that kept object without measuring
        // again. Rewind and fast-forward follow the same pattern.
        if (exoPlayPauseParamsMaximized == null) {
            exoPlayPauseParamsMaximized = exoPlayPause.getLayoutParams();
            exoPlayPauseParamsMaximized.height = Utils.dpToPx(exoPlayPause.getContext(), 64);
            exoPlayPauseParamsMaximized.width = Utils.dpToPx(exoPlayPause.getContext(), 64);
        }
        exoPlayPause.setLayoutParams(exoPlayPauseParamsMaximized);

        if (exoRew != null) {
            if (exoRewParamsMaximized == null) {
                exoRewParamsMaximized = exoRew.getLayoutParams();
                exoRewParamsMaximized.height = Utils.dpToPx(exoRew.getContext(), 64);
                exoRewParamsMaximized.width = Utils.dpToPx(exoRew.getContext(), 64);
            }
            exoRew.setLayoutParams(exoRewParamsMaximized);
        }

        if (exoFfwd != null) {
            if (exoFfwdParamsMaximized == null) {
                exoFfwdParamsMaximized = exoFfwd.getLayoutParams();
                exoFfwdParamsMaximized.height = Utils.dpToPx(exoFfwd.getContext(), 64);
                exoFfwdParamsMaximized.width = Utils.dpToPx(exoFfwd.getContext(), 64);
            }
            exoFfwd.setLayoutParams(exoFfwdParamsMaximized);
        }
    }

    public final void onVideoMinimized() {
        if (LogHelper.VERBOSE) LogHelper.v(TAG, "onVideoMinimized");
        isMaximized = false;

        // isMaximized is cleared even when the method returns early. Without preview controllers
        // nothing in the view changes.
        if (!showControllersOnPreview) return;

        showFullBackground();
        if (bMaximize != null)
            bMaximize.setVisibility(View.VISIBLE);
        if (bMinimize != null)
            bMinimize.setVisibility(View.INVISIBLE);
        // Channel list, EPG and audio/subtitle buttons take VOD_BUTTON_VISIBILTY, which is GONE,
        // and the back and cast buttons are hidden, so the minimized preview shows only the
        // maximize control and the smaller exo buttons.
        setButtonAndHintVisibility(channelList, null, VOD_BUTTON_VISIBILTY);
        setButtonAndHintVisibility(epg, null, VOD_BUTTON_VISIBILTY);
        setButtonAndHintVisibility(audioSubtitle, audioSubtitleHidden, VOD_BUTTON_VISIBILTY);
        setBackButtonVisibility(View.GONE);

        if (mediaRouteButton != null)
            mediaRouteButton.setVisibility(View.GONE);

        // Unlike onVideoMaximized, there is no null check here. The call reaches the inflated
        // bottom bar through the stub.
        bottomControllerView.setVisibility(View.GONE);

        if (header_tv != null)
            header_tv.setVisibility(View.GONE);

        if (exoPlayPause != null) {
            if (exoPlayPauseParamsMinimized == null) {
                exoPlayPauseParamsMinimized = exoPlayPause.getLayoutParams();
                // The minimized size is 45 dp square, compared with 64 dp in onVideoMaximized. The
                // params are captured once, on the first minimize, in the same way.
                exoPlayPauseParamsMinimized.height = Utils.dpToPx(exoPlayPause.getContext(), 45);
                exoPlayPauseParamsMinimized.width = Utils.dpToPx(exoPlayPause.getContext(), 45);
            }
            exoPlayPause.setLayoutParams(exoPlayPauseParamsMinimized);
        }

        if (exoRew != null) {
            if (exoRewParamsMinimized == null) {
                exoRewParamsMinimized = exoRew.getLayoutParams();
                exoRewParamsMinimized.height = Utils.dpToPx(exoRew.getContext(), 45);
                exoRewParamsMinimized.width = Utils.dpToPx(exoRew.getContext(), 45);
            }
            exoRew.setLayoutParams(exoRewParamsMinimized);
        }

        if (exoFfwd != null) {
            if (exoFfwdParamsMinimized == null) {
                exoFfwdParamsMinimized = exoFfwd.getLayoutParams();
                exoFfwdParamsMinimized.height = Utils.dpToPx(exoFfwd.getContext(), 45);
                exoFfwdParamsMinimized.width = Utils.dpToPx(exoFfwd.getContext(), 45);
            }
            exoFfwd.setLayoutParams(exoFfwdParamsMinimized);
        }
    }

    /**
     * The back button and its hidden companion are toggled together, following the rule in
     * setButtonAndHintVisibility.
     */
    public final void setBackButtonVisibility(int visibility) {
        setButtonAndHintVisibility(back, backHidden, visibility);
    }

    /**
     * Called whenever the player switches or refreshes its video. Visibility of the whole
     * controller view is decided first, on every call. The layout switch runs only when the video
     * object changes and its kind needs a different layout, and updateContent always follows a
     * change of object. When the object stays the same, only a changed URL triggers updateContent.
     */
    public final void setCurrentVideo(IVideo video, boolean exoControllerVisible) {
        IVideo oldVideo = currentVideo;

        if (LogHelper.VERBOSE)
            LogHelper.v(TAG, "setCurrentVideo: isMobile: ", isMobile, " exoControllerVisible: ", exoControllerVisible, isExoController, " new video: ", video, " current video: ", oldVideo);

        // The controller shows only when its kind matches the kind the caller wants visible.
        // Otherwise it is removed and the DVB views are hidden.
        if (isExoController != exoControllerVisible) {
            controllerView.setVisibility(View.GONE);
            hideDvbFrequency();
        } else {
            if (LogHelper.VERBOSE)
                LogHelper.v(TAG, "setCurrentVideo: set Controller as visible");
            controllerView.setVisibility(View.VISIBLE);
        }

        if (video != oldVideo) {
            if (LogHelper.VERBOSE)
                LogHelper.v(TAG, "setCurrentVideo: new video: ", video, " current video: ", oldVideo);

            //Reset the play/pause button state for the new video
            updatePlayerStatus(false);

            // The live layout is rebuilt unless the change is Service to Service or Stream to
            // Stream. For example, Stream to Service rebuilds it, while switching from one Service
            // to another skips this block and only refreshes the content.
            if ((video instanceof ILiveVideo
                    && (!(video instanceof Service) || !(oldVideo instanceof Service))
                    && (!(video instanceof Stream) || !(oldVideo instanceof Stream)))) {
                if (LogHelper.VERBOSE)
                    LogHelper.v(TAG, "setCurrentVideo: new live service");

                if (isMaximized) onVideoMaximized();

                // The exo button set depends on ottTimeshift. updateContent, which runs at the end
                // of this method, shows the VOD and timeshift buttons again for a Stream when the
                // time-bar handler exists and an event is known. A Stream with any other
                // ottTimeshift value leaves the buttons as they are.
                if (isExoController) {
                    if (video instanceof Stream && ClientConfigSettings.getInstance().ottTimeshift == 3) {
                        if (LogHelper.VERBOSE)
                            LogHelper.v(TAG, "setCurrentVideo: new stream & ottTimeshift = 3");
                        showExoControllerButtons();
                        showTimeshiftControllerButtons();
                    } else if (video instanceof Stream && ClientConfigSettings.getInstance().ottTimeshift == 2) {
                        if (LogHelper.VERBOSE)
                            LogHelper.v(TAG, "setCurrentVideo: new stream & ottTimeshift = 2");
                        showTimeshiftControllerButtons();
                        hideExoControllerButtons();
                    } else if (video instanceof Service || ClientConfigSettings.getInstance().ottTimeshift == 1) {
                        if (LogHelper.VERBOSE)
                            LogHelper.v(TAG, "setCurrentVideo: new service or ottTimeshift = 1");
                        hideExoControllerButtons();
                        hideVodControllerButtons();
                    }
                }

                if (exoControllerBarView != null) {
                    exoControllerBarView.setBackgroundColor(exoControllerBarView.getResources().getColor(R.color.box_controller_background, null));
                }
                if (mobileController != null)
                    mobileController.setVisibility(View.GONE);

                if (record != null && recordHidden != null)
                    setButtonAndHintVisibility(record, recordHidden, View.GONE);

                // The previous/next channel buttons are shown only on Android TV when ottTimeshift
                // is not 1, and take VOD_BUTTON_VISIBILTY everywhere else.
                if (isAndroidTv && ClientConfigSettings.getInstance().ottTimeshift != 1) {
                    if (prevChannel != null) setButtonAndHintVisibility(prevChannel, null, View.VISIBLE);
                    if (nextChannel != null) setButtonAndHintVisibility(nextChannel, null, View.VISIBLE);
                } else {
                    if (prevChannel != null) setButtonAndHintVisibility(prevChannel, null, VOD_BUTTON_VISIBILTY);
                    if (nextChannel != null) setButtonAndHintVisibility(nextChannel, null, VOD_BUTTON_VISIBILTY);
                }

                setButtonAndHintVisibility(infoButton, null, View.VISIBLE);
                setButtonAndHintVisibility(favoriteButton, null, View.VISIBLE);
                setButtonAndHintVisibility(block, null, View.VISIBLE);
                setButtonAndHintVisibility(nextEpisode, nextEpisodeHidden, View.GONE);

                if (progressBar != null)
                    progressBar.setVisibility(View.VISIBLE);
                if (tvCurrentEventRemainingTime != null)
                    tvCurrentEventRemainingTime.setVisibility(View.VISIBLE);

                actionCellService.setVisibility(View.VISIBLE);
                ivLogo.setVisibility(View.VISIBLE);

                if (ClientConfigSettings.getInstance().epgImages) {
                    if (currentEventImage != null) currentEventImage.setVisibility(View.VISIBLE);
                }
                hiddenCurrentEventTitle.setVisibility(View.INVISIBLE);
                hiddenNextEventTitle.setVisibility(View.INVISIBLE);
            } else if ((video instanceof Video && !(oldVideo instanceof Video))) {
                // Runs only when switching into a Video from another type. A Video following a
                // Video keeps the existing layout. The live-only views, EPG texts, ratings, logo
                // and DVB views are all removed.
                if (LogHelper.VERBOSE)
                    LogHelper.v(TAG, "setCurrentVideo: new Video");

                if (isMaximized) onVideoMaximized();

                showVodControllerButtons();
                showExoControllerButtons();

                if (eventControllerBarView != null)
                    eventControllerBarView.setVisibility(View.GONE);

                if (isExoController) {
                    showExoControllerButtons();
                }

                if (isMobile) {
                    if (mobileController != null) {
                        mobileController.setVisibility(View.VISIBLE);
                    }
                }

                if (exoControllerBarView != null) {
                    exoControllerBarView.setBackgroundColor(exoControllerBarView.getResources().getColor(R.color.transparent, null));
                }

                exo_position.setVisibility(View.VISIBLE);
                exo_duration.setVisibility(View.VISIBLE);

                //Use play/pause in exoController only if vod controllers are disabled or we are on mobile
                if (((ClientConfigSettings.getInstance().useVodBottomControllers || ClientConfigSettings.getInstance().useVodTopControllers)) && !isMobile) {
                    // When custom VOD controls are enabled on a non-mobile device, they replace
                    // the exo play/pause button. Otherwise the exo button stays.
                    exoPlayPause.setVisibility(View.GONE);
                } else {
                    exoPlayPause.setVisibility(View.VISIBLE);
                }

                exoProgressBackground.setVisibility(View.VISIBLE);

                if (record != null && recordHidden != null)
                    setButtonAndHintVisibility(record, recordHidden, View.GONE);

                if (prevChannel != null) setButtonAndHintVisibility(prevChannel, null, View.GONE);
                if (nextChannel != null) setButtonAndHintVisibility(nextChannel, null, View.GONE);

                setButtonAndHintVisibility(infoButton, null, View.GONE);
                setButtonAndHintVisibility(favoriteButton, null, View.GONE);
                setButtonAndHintVisibility(block, null, View.GONE);

                if (progressBar != null)
                    progressBar.setVisibility(View.INVISIBLE);
                hideDvbFrequency();

                // A pending refresh for the end of a live event is cancelled, since an on-demand
                // video has no EPG event to follow.
                updateEventHandler.removeCallbacks(updateEventRunnable);
                tvCurrentEventTimespan.setText("");
                tvCurrentEventLabel.setVisibility(View.GONE);
                tvNextEventLabel.setVisibility(View.GONE);
                tvCurrentEventTitle.setText("");
                tvNextEventTitle.setText("");

                ivLogo.setVisibility(View.GONE);
                currentEventRating.setVisibility(View.GONE);
                nextEventRating.setVisibility(View.GONE);


                if (currentEventImage != null) currentEventImage.setVisibility(View.GONE);
                actionCellService.setVisibility(View.GONE);
                if (tvCurrentEventRemainingTime != null)
                    tvCurrentEventRemainingTime.setVisibility(View.GONE);
                if (tvCurrentFrequencyLabel != null) {
                    tvCurrentFrequencyLabel.setVisibility(View.GONE);
                    tvCurrentFrequency.setVisibility(View.GONE);
                    tvCurrentFrequencyMhzLabel.setVisibility(View.GONE);
                    tvSignalStrengthLabel.setVisibility(View.GONE);
                    tvSignalStrengthProgress.setVisibility(View.GONE);
                    pbSignalStrengthBar.setVisibility(View.GONE);
                    tvSignalLevelLabel.setVisibility(View.GONE);
                    tvSignalLevelProgress.setVisibility(View.GONE);
                    pbSignalLevelBar.setVisibility(View.GONE);
                }

                hiddenCurrentEventTitle.setVisibility(View.GONE);
                hiddenNextEventTitle.setVisibility(View.GONE);
            } else if ((video instanceof Catchup && !(oldVideo instanceof Catchup))) {
                // Switching into a Catchup keeps the logo, service cell and remaining time
                // visible, unlike the Video branch. The record button is shown only if the catchup
                // limit has not removed it.
                if (LogHelper.VERBOSE)
                    LogHelper.v(TAG, "setCurrentVideo: new Catchup");

                if (isMaximized) onVideoMaximized();

                showVodControllerButtons();
                showExoControllerButtons();

                if (eventControllerBarView != null)
                    eventControllerBarView.setVisibility(View.GONE);

                if (isExoController) {
                    showExoControllerButtons();
                }

                if (isMobile) {
                    if (mobileController != null) {
                        mobileController.setVisibility(View.VISIBLE);
                    }
                }


                if (exoControllerBarView != null) {
                    exoControllerBarView.setBackgroundColor(exoControllerBarView.getResources().getColor(R.color.transparent, null));
                }

                exo_position.setVisibility(View.VISIBLE);
                exo_duration.setVisibility(View.VISIBLE);

                //Use play/pause in exoController only if vod controllers are disabled or we are on mobile
                if (((ClientConfigSettings.getInstance().useVodBottomControllers || ClientConfigSettings.getInstance().useVodTopControllers)) && !isMobile) {
                    exoPlayPause.setVisibility(View.GONE);
                } else {
                    exoPlayPause.setVisibility(View.VISIBLE);
                }

                exoProgressBackground.setVisibility(View.VISIBLE);

                if (record != null && recordHidden != null)
                    setButtonAndHintVisibility(record, recordHidden, View.VISIBLE);

                if (prevChannel != null) setButtonAndHintVisibility(prevChannel, null, View.GONE);
                if (nextChannel != null) setButtonAndHintVisibility(nextChannel, null, View.GONE);

                setButtonAndHintVisibility(nextEpisode, nextEpisodeHidden, View.GONE);

                setButtonAndHintVisibility(infoButton, null, View.GONE);
                setButtonAndHintVisibility(favoriteButton, null, View.GONE);
                setButtonAndHintVisibility(block, null, View.GONE);

                if (progressBar != null)
                    progressBar.setVisibility(View.INVISIBLE);
                hideDvbFrequency();

                updateEventHandler.removeCallbacks(updateEventRunnable);
                if (tvCurrentEventRemainingTime != null)
                    tvCurrentEventRemainingTime.setVisibility(View.VISIBLE);

                actionCellService.setVisibility(View.VISIBLE);
                ivLogo.setVisibility(View.VISIBLE);

                if (ClientConfigSettings.getInstance().epgImages) {
                    if (currentEventImage != null) currentEventImage.setVisibility(View.VISIBLE);
                }
                hiddenCurrentEventTitle.setVisibility(View.INVISIBLE);
                hiddenNextEventTitle.setVisibility(View.INVISIBLE);
            }

            // Checked for every new Video, even Video to Video. A positive next-episode id shows
            // the next-episode button, and any other value hides it.
            if (video instanceof Video) {
                Video periodVideo = (Video) video;
                if (periodVideo.getNextEpisodeId() > 0) {
                    setButtonAndHintVisibility(nextEpisode, nextEpisodeHidden, View.VISIBLE);
                } else {
                    setButtonAndHintVisibility(nextEpisode, nextEpisodeHidden, View.GONE);
                }
            }

            // currentVideo has to be assigned before updateContent, which reads the field rather
            // than taking a parameter.
            currentVideo = video;
            updateContent();
        } else if (oldVideo != null && video != null && !Objects.equals(oldVideo.getUrl(), video.getUrl())) {
            // The same video object now has a different URL. The layout is kept and only the
            // content is refreshed.
            if (LogHelper.VERBOSE) {
                LogHelper.v(TAG, "setCurrentVideo: same video. url changed from ", oldVideo.getUrl(), " to ", video.getUrl());
            }

            updateContent();
        }
    }

    /**
     * Updates the time bar's position label and seek bar from an absolute time in epoch
     * milliseconds. It does nothing unless the time-bar handler exists. A negative time resets the
     * position to zero, shows 00:00 and empties the bar.
     */
    public final void setPositionFromEpoch(long positionMs) {
        TextView mCurrentPlaybackPositionView;
        ProgressBar mPlaybackProgressBar;

        if (timeBarControllerViewHandler != null) {
            mPlaybackProgressBar = timeBarControllerViewHandler.seekBar;
            mCurrentPlaybackPositionView = timeBarControllerViewHandler.currentEventTime;

            if (positionMs < 0) {
                timeBarControllerViewHandler.positionInMillis = 0;
                mCurrentPlaybackPositionView.setText("00:00");
                mPlaybackProgressBar.setProgress(0);
                return;
            }

            timeBarControllerViewHandler.positionInMillis = positionMs;

            // Seconds since the event's start. For example, an event starting at epoch ms S and a
            // position of S + 330000 gives 330 s, which is formatted for the label and used as
            // progress against the seek bar maximum that updateContent sets to the event length in
            // seconds.
            int seconds = (int) ((positionMs - timeBarControllerViewHandler.eventStart) / 1000);
            String mCurrentPlaybackPositionText = Utils.formatSeconds(seconds);

            mCurrentPlaybackPositionView.setText(mCurrentPlaybackPositionText);
            mPlaybackProgressBar.setProgress(seconds);
        }
    }

    /**
     * Shows the controller and keeps it up for timeout seconds from now. It returns without doing
     * anything when no video is set. Repeat calls while the thread is alive only move the
     * deadline. For example, with timeout 5 the thread posts updateInfo about once a second and
     * calls hide about 5 s after the most recent call.
     */
    public final void showController(final int timeout) {
        if (currentVideo == null)
            return;

        synchronized (controllerMutex) {
            if (LogHelper.VERBOSE)
                LogHelper.v(TAG, "showing CONTROLLER for ", timeout, "s");
            controllerView.setVisibility(View.VISIBLE);
            // On non-mobile devices focus goes to the first visible candidate. The exo controller
            // tries exo play/pause, then the channel list, then play/pause, then bottom
            // play/pause. The other controller tries audio/subtitle and then back.
            if (!isMobile) {
                if (isExoController) {
                    if (exoPlayPause != null && exoPlayPause.getVisibility() == View.VISIBLE) {
                        exoPlayPause.requestFocus();
                    } else if (channelList != null && channelList.getVisibility() == View.VISIBLE) {
                        channelList.requestFocus();
                    } else if (playPause != null && playPause.getVisibility() == View.VISIBLE) {
                        playPause.requestFocus();
                    } else if (playPauseBottom != null && playPauseBottom.getVisibility() == View.VISIBLE) {
                        playPauseBottom.requestFocus();
                    }
                } else {
                    if (audioSubtitle != null && audioSubtitle.getVisibility() == View.VISIBLE) {
                        audioSubtitle.requestFocus();
                    } else if (back != null && back.getVisibility() == View.VISIBLE) {
                        back.requestFocus();
                    }
                }
            }
            // The deadline and the timeout are written inside the lock that the thread uses to
            // read them, so the thread never combines a new timestamp with an old timeout.
            controllerTimeoutTimestamp = new Date();
            controllerCurrentTimeout = timeout;
            if (controllerTimeoutThread == null || !controllerTimeoutThread.isAlive()) {
                controllerUpdateCounter = 1;
                // refreshes the controller info every second and hides the controller once the timeout has passed
                controllerTimeoutThread = new Thread(() -> {
                    while (true) {
                        long remainingMillis;
                        synchronized (controllerMutex) {
                            // controllerCurrentTimeout is in seconds, hence the factor 1000L. The
                            // long multiplier keeps the product from overflowing int.
                            remainingMillis = controllerTimeoutTimestamp.getTime() + controllerCurrentTimeout * 1000L
                                    - System.currentTimeMillis();
                        }
                        // Once the deadline has passed, the thread calls hide() from this
                        // background thread and ends. hide() posts itself to the view when it is
                        // not on the main looper.
                        if (remainingMillis <= 0) {
                            hide();
                            return;
                        }
                        // Each tick posts updateInfo to the UI thread with its own counter value,
                        // so updateInfo's every-third-tick signal refresh runs on ticks 3, 6, 9
                        // and so on. An interrupt ends the thread without hiding the controller.
                        final int counter = controllerUpdateCounter++;
                        controllerView.post(() -> updateInfo(counter));
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                });

                controllerTimeoutThread.setName("controllerTimeoutThread");
                controllerTimeoutThread.start();
            }
        }

    }

    /**
     * Shows the exo bar and its progress views. This is the reverse of the first part of
     * hideExoControllerButtons, and the top and bottom buttons are left as they are.
     */
    public final void showExoControllerButtons() {
        if (LogHelper.VERBOSE) LogHelper.v(TAG, "calling showExoControllerButtons");

        if (exoControllerBarView != null)
            exoControllerBarView.setVisibility(View.VISIBLE);
        exo_position.setVisibility(View.VISIBLE);
        exo_duration.setVisibility(View.VISIBLE);
        exo_progress.setVisibility(View.VISIBLE);
        exoProgressBackground.setVisibility(View.VISIBLE);
    }

    /**
     * Switches from the separate top and bottom bar backgrounds to the single full background.
     * onVideoMaximized reverses this only for live videos.
     */
    public final void showFullBackground() {
        topBarBackground.setVisibility(View.GONE);
        fullBackground.setVisibility(View.VISIBLE);
        bottomBarBackground.setVisibility(View.GONE);
    }

    /**
     * Shows the event following the currently displayed next event.
     *
     * @param timeout the timeout of the controller
     */
    public final void showNextEventInfo(final int timeout) {
        // Browsing starts from the event already shown in the "next" slot, so the first call moves
        // to the event after nextEvent.
        EpgEvent event = laterEvent;
        if (event == null) {
            event = nextEvent;
        }

        // The deadline is pushed back before any check, so even when no event can be shown the
        // controller stays up for another timeout period.
        controllerTimeoutTimestamp = new Date();
        controllerCurrentTimeout = timeout;

        if (event == null) {
            return;
        }

        String title;

        EpgEvent followingEvent = null;
        int epgStreamId = event.epgStream.epgStreamId;
        // The neighbour is the entry with the next higher event id, because SparseArray keeps its
        // keys in ascending order. For example, with ids 101, 102 and 105, event 102 at index 1
        // leads to 105. At the last index, or when the id is missing or the stream id is -1,
        // nothing is found.
        if (epgStreamId != -1) {
            EpgStream epgStream = DataStore.getInst().getEpgStream(controllerView.getContext(), epgStreamId);
            if (epgStream != null) {
                SparseArray<?> eventIdMap = epgStream.eventIdMap;
                int index = eventIdMap.indexOfKey(event.eventId);
                if (index >= 0 && index + 1 < eventIdMap.size()) {
                    followingEvent = (EpgEvent) eventIdMap.valueAt(index + 1);
                }
            }
        }
        // When no neighbour exists, laterEvent and the "next" views keep what they showed, so the
        // display stays on the last event reached.
        event = followingEvent;

        if (event != null) {
            laterEvent = event;
            if (ClientConfigSettings.getInstance().parentalRatingEnabled) {
                int parentalRating = event.parentalRating;

                if (parentalRating > 0) {
                    nextEventRating.setText(parentalRating + "+");
                    nextEventRating.setVisibility(View.VISIBLE);
                } else
                    nextEventRating.setVisibility(View.INVISIBLE);
            }

            title = event.getDetails().title;

            if (title != null)
                tvNextEventTitle.setText(title);
            else
                tvNextEventTitle.setText(R.string.epgEventDetails_noInformation);

            tvNextEventTimespan.setText(event.getTimeSpan());
        }
    }

    /**
     * Shows the event preceding the currently displayed later event.
     *
     * @param timeout the timeout of the controller
     */
    public final void showPreviousEventInfo(final int timeout) {
        // Works only while browsing, that is, when laterEvent is set. Nothing stops it at
        // nextEvent: repeated calls keep moving to lower event ids until index 0, and each one it
        // reaches is shown in the "next" slot.
        EpgEvent event = laterEvent;
        controllerTimeoutTimestamp = new Date();
        controllerCurrentTimeout = timeout;

        if (event == null) {
            return;
        }

        String title;

        EpgEvent previousEvent = null;
        int epgStreamId = event.epgStream.epgStreamId;
        if (epgStreamId != -1) {
            EpgStream epgStream = DataStore.getInst().getEpgStream(controllerView.getContext(), epgStreamId);
            if (epgStream != null) {
                SparseArray<?> eventIdMap = epgStream.eventIdMap;
                int index = eventIdMap.indexOfKey(event.eventId);
                // Index 0 has no predecessor, and a missing id gives a negative index. In both
                // cases the display stays unchanged.
                if (index >= 1) {
                    previousEvent = (EpgEvent) eventIdMap.valueAt(index - 1);
                }
            }
        }
        event = previousEvent;

        if (event != null) {
            laterEvent = event;
            if (ClientConfigSettings.getInstance().parentalRatingEnabled) {
                int parentalRating = event.parentalRating;

                if (parentalRating > 0) {
                    nextEventRating.setText(parentalRating + "+");
                    nextEventRating.setVisibility(View.VISIBLE);
                } else
                    nextEventRating.setVisibility(View.INVISIBLE);
            }
            title = event.getDetails().title;

            if (title != null)
                tvNextEventTitle.setText(title);
            else
                tvNextEventTitle.setText(R.string.epgEventDetails_noInformation);

            tvNextEventTimespan.setText(event.getTimeSpan());
        }
    }

    /**
     * Order matters: showVodControllerButtons hides both back-to-live buttons in its top and
     * bottom branches, and this method shows one of them again afterwards. With the default exo
     * controls no back-to-live button appears.
     */
    public final void showTimeshiftControllerButtons() {
        if (LogHelper.VERBOSE)
            LogHelper.v(TAG, "calling showTimeshiftControllerButtons");
        showVodControllerButtons();

        if (ClientConfigSettings.getInstance().useVodTopControllers) {
            setButtonAndHintVisibility(backToLive, backToLiveHidden, View.VISIBLE);
        } else if ((ClientConfigSettings.getInstance().useVodBottomControllers) && !isMobile) {
            setButtonAndHintVisibility(backToLiveBottom, null, View.VISIBLE);
        }
    }

    /**
     * Top controls take precedence when both options are set. Bottom controls are used only on
     * non-mobile devices and replace the exo play/pause button. With neither option, the exo
     * rewind and fast-forward icons cleared by hideVodControllerButtons are restored and exo
     * play/pause is shown.
     */
    public final void showVodControllerButtons() {
        if (LogHelper.VERBOSE)
            LogHelper.v(TAG, "calling showVodControllerButtons");
        //Use top or bottom controller buttons based on config
        if ((ClientConfigSettings.getInstance().useVodTopControllers)) {
            //Show custom controller buttons

            setButtonAndHintVisibility(rewind, rewindHidden, VOD_CONTROLLER_VISIBILITY);
            setButtonAndHintVisibility(fastForward, fastForwardHidden, VOD_CONTROLLER_VISIBILITY);
            setButtonAndHintVisibility(startOver, startOverHidden, VOD_CONTROLLER_VISIBILITY);
            setButtonAndHintVisibility(playPause, playPauseHidden, VOD_CONTROLLER_VISIBILITY);
            setButtonAndHintVisibility(backToLive, backToLiveHidden, View.GONE);
        } else if ((ClientConfigSettings.getInstance().useVodBottomControllers) && !isMobile) {
            //Show custom controller buttons

            setButtonAndHintVisibility(rewindBottom, null, VOD_CONTROLLER_VISIBILITY);
            setButtonAndHintVisibility(fastForwardBottom, null, VOD_CONTROLLER_VISIBILITY);
            setButtonAndHintVisibility(startOverBottom, null, VOD_CONTROLLER_VISIBILITY);
            setButtonAndHintVisibility(playPauseBottom, null, VOD_CONTROLLER_VISIBILITY);
            setButtonAndHintVisibility(backToLiveBottom, null, View.GONE);

            exoPlayPause.setVisibility(View.GONE);
        } else {
            //VOD controllers off
            //Show default exoplayer controller buttons
            if (exoRew != null)
                exoRew.setImageResource(R.drawable.ic_replay);
            if (exoFfwd != null)
                exoFfwd.setImageResource(R.drawable.ic_ffwd);
            exoPlayPause.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The icon shows the current state, and the hint names the action a press would take: a locked
     * icon with the unblock hint when blocked, an open lock with the block hint otherwise.
     * blockHint is used without a null check whenever the button exists.
     */
    public final void updateBlockButton(boolean isServiceBlocked) {
        if (block != null) {
            ImageView iv = block;
            TextView tv = blockHint;

            if (isServiceBlocked) {
                iv.setImageResource(R.drawable.baseline_lock_white_24);
                tv.setText(R.string.serviceInfoFragment_textView_unblockHint);
            } else {
                iv.setImageResource(R.drawable.baseline_lock_open_white_24);
                tv.setText(R.string.serviceInfoFragment_textView_blockHint);
            }
        }
    }

    /**
     * Fills the controller from currentVideo: it reloads the current and next events, sets names
     * and headers by type, loads the logo and event image, fills event titles, times and ratings,
     * and schedules a refresh when the current event ends. It is called from setCurrentVideo, the
     * EpgRefreshed notification and updateEventRunnable. With no video set, only the pending image
     * load is cancelled.
     */
    public final void updateContent() {
        EpgEventDetails details;
        Calendar localCalendar = Calendar.getInstance();

        // The calendars are read only for the verbose time logging below.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        Calendar serverTime = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

        if (LogHelper.VERBOSE)
            LogHelper.v(TAG, "PHONE CURRENT TIME: ", localCalendar);
        if (LogHelper.VERBOSE)
            LogHelper.v(TAG, "SERVER CURRENT TIME: ", serverTime.getTime());

        IVideo video = currentVideo;

        // Cancelling the pending image load first means that when updates arrive faster than 600
        // ms, only the last one loads an image.
        updateCurrentEventImageHandler.removeCallbacks(updateCurrentEventImageRunnable);
        if (video != null) {
            // The boolean selects the event: false gives the current event and true the next one.
            // Both are read into the volatile fields before any view is filled.
            currentEvent = video.getEvent(controllerView.getContext(), false);
            nextEvent = video.getEvent(controllerView.getContext(), true);
            if (LogHelper.VERBOSE)
                LogHelper.v(TAG, "nextEvent after getEvent: ", nextEvent);
        }

        EpgEvent event = currentEvent;

        String url = "";

        // For live videos the DVB URL is read only for verbose logging. The frequency views are
        // hidden on every update, and the favorite and block icons follow the video's current
        // flags.
        if (video instanceof ILiveVideo) {
            if (video.isDvbcService())
                url = video.getUrl();

            if (video.isDvbcService() && url != null && url.startsWith("dvb://")) {
                if (LogHelper.VERBOSE)
                    LogHelper.v(TAG, "updateContent: DVB service url: ", url);
            }
            hideDvbFrequency();

            updateFavoriteLogo(video.isFavorite());
            updateBlockButton(video.isBlocked());

            if (event != null) {
                if (LogHelper.VERBOSE)
                    LogHelper.v(TAG, "updateContentViews: ", event);
                // Milliseconds until the current event ends. For example, an event ending in 12
                // minutes posts the refresh 720000 ms from now and replaces any earlier post. An
                // event already over schedules nothing new.
                long timeDiff = event.getEndCalendar().getTimeInMillis() - Calendar.getInstance().getTimeInMillis();

                //refresh the events when the current event ends
                if (timeDiff > 0) {
                    updateEventHandler.removeCallbacks(updateEventRunnable);
                    updateEventHandler.postDelayed(updateEventRunnable, timeDiff);
                }
            } else {
                updateEventHandler.removeCallbacks(updateEventRunnable);
            }

            // The channel number and name are joined with a space, so number 7 and name X show as
            // "7 X".
            String name = ((ILiveVideo) video).getLcn() + " " + video.getName();
            tvServiceName.setText(name);

            tvCurrentEventLabel.setVisibility(View.VISIBLE);
            tvNextEventLabel.setVisibility(View.VISIBLE);
            if (header_tv != null) {
                header_tv.setText("");
            }

        } else if (video instanceof Catchup) {
            // Catchup shows its group name and its own name in the header when the header view
            // exists, or only the group name in the service name field otherwise. The current and
            // next labels are removed because no EPG pair applies.
            Catchup catchup = (Catchup) video;
            updateRecordButton(catchup.isRecorded);

            if (header_tv != null) {
                String text = catchup.catchupGroup.name + "\n" + catchup.name;
                header_tv.setText(text);
                tvServiceName.setText("");
            } else {
                tvServiceName.setText(catchup.catchupGroup.name);
            }

            tvCurrentEventLabel.setVisibility(View.GONE);
            tvNextEventLabel.setVisibility(View.GONE);
            tvCurrentEventTitle.setText("");
        } else if (video instanceof Video) {
            // A Video shows its name in the header if there is one, and otherwise in the service
            // name field. It gets no logo, because the logo block below excludes Video.
            tvCurrentEventLabel.setVisibility(View.GONE);
            tvNextEventLabel.setVisibility(View.GONE);
            tvCurrentEventTitle.setText("");
            tvNextEventTimespan.setText("");

            if (header_tv != null) {
                header_tv.setText(((Video) video).getName());
                tvServiceName.setText("");
            } else {
                tvServiceName.setText(((Video) video).getName());
            }

        } else if (video != null) {
            if (LogHelper.VERBOSE)
                LogHelper.v(TAG, "updateContentViews: other video type: ", video.getClass());
            tvCurrentEventLabel.setVisibility(View.GONE);
            tvNextEventLabel.setVisibility(View.GONE);
            if (header_tv != null) {
                header_tv.setText(video.getName());
                tvServiceName.setText("");
            } else {
                tvServiceName.setText(video.getName());
            }
        }

        // display logo
        if (video != null && !(video instanceof Video)) {
            // Every type except Video gets a logo, with the default service logo as the fallback
            // image.
            Utils.loadImageIntoImageView(controllerView.getContext(), ivLogo, video.getImgUrl(), null, R.drawable.default_logo_services, 1);

            if (video instanceof ILiveVideo) {
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // and nothing here catches it.
                ivLogo.setBackgroundColor(Color.parseColor(((ILiveVideo) video).getBackgroundColorString()));
            }

            // The event image is cleared at once and the new URL is loaded 600 ms later through
            // the shared handler. With no current event the view stays empty.
            if (ClientConfigSettings.getInstance().epgImages) {
                if (currentEventImage != null) currentEventImage.setImageBitmap(null);
                if (event != null) {
                    currentEpgEventImageUrl = event.imageUrl;
                    updateCurrentEventImageHandler.postDelayed(updateCurrentEventImageRunnable, 600);
                }
            }

            // update text fields
            tvCurrentEventTitle.setText("");
            tvCurrentEventTimespan.setText("");
            tvNextEventTitle.setText("");
            tvNextEventTimespan.setText("");

            // For a Catchup, the start and end are formatted as HH:mm in the default locale, and a
            // missing value is replaced by the time-error text on its own side of the dash.
            if (video instanceof Catchup) {
                tvCurrentEventTitle.setText(video.getName());
                Catchup catchup = (Catchup) video;
                Context context = controllerView.getContext();
                DateFormat startFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
                String startText = catchup.start != null ? startFormat.format(catchup.start)
                        : context.getResources().getString(R.string.catchup_timeError);
                DateFormat endFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
                String endText = catchup.end != null ? endFormat.format(catchup.end)
                        : context.getResources().getString(R.string.catchup_timeError);
                tvCurrentEventTimespan.setText(startText + " - " + endText);
            } else {
                details = EpgEvent.noInfoDetails;
                if (event != null) {
                    // Only a Stream with the time-bar handler shows the event bar and the
                    // timeshift controls here. The seek bar maximum and the remaining-time text
                    // are both taken from the event's length in seconds.
                    if ((video instanceof Stream)) {
                        if (timeBarControllerViewHandler != null) {
                            if (eventControllerBarView != null)
                                eventControllerBarView.setVisibility(View.VISIBLE);
                            showVodControllerButtons();
                            currentEventTime.setVisibility(View.VISIBLE);
                            eventRemainingTime.setVisibility(View.VISIBLE);
                            seekBar.setVisibility(View.VISIBLE);
                            showTimeshiftControllerButtons();

                            Calendar startCalendar = event.getStartCalendar();
                            Calendar endCalendar = event.getEndCalendar();
                            timeBarControllerViewHandler.eventStart = startCalendar.getTimeInMillis();
                            timeBarControllerViewHandler.eventDurationInMillis = endCalendar.getTimeInMillis()
                                    - timeBarControllerViewHandler.eventStart;
                            // For example, a 90-minute event gives 5400000 ms, a seek bar maximum
                            // of 5400, and a remaining-time text formatted from 5400 seconds.
                            int durationSeconds = (int) (timeBarControllerViewHandler.eventDurationInMillis / 1000L);
                            timeBarControllerViewHandler.seekBar.setMax(durationSeconds);
                            timeBarControllerViewHandler.eventRemainingTime.setText(Utils.formatSeconds(durationSeconds));
                        }
                    }

                    details = event.getDetails();
                    tvCurrentEventTimespan.setText(event.getTimeSpan());

                    //Check if parental ratings are enabled

                    if (ClientConfigSettings.getInstance().parentalRatingEnabled) {
                        int parentalRating = event.parentalRating;

                        if (parentalRating > 0) {
                            currentEventRating.setText(parentalRating + "+");
                            currentEventRating.setVisibility(View.VISIBLE);
                        } else
                            currentEventRating.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (LogHelper.VERBOSE)
                        LogHelper.v(TAG, "updateContent: event NULL");

                    // With no current event, the time bar's pending runnable is cancelled and its
                    // bar hidden, and the timespan and rating are cleared.
                    if (timeBarControllerViewHandler != null) {
                        timeBarControllerViewHandler.handler.removeCallbacks(timeBarControllerViewHandler.runnable);
                        if (eventControllerBarView != null)
                            eventControllerBarView.setVisibility(View.GONE);
                    }

                    tvCurrentEventTimespan.setText("");
                    currentEventRating.setVisibility(View.INVISIBLE);
                }

                // details is still noInfoDetails when there is no event, and an event whose
                // details have no title shows the same no-information text.
                if (details.title != null)
                    tvCurrentEventTitle.setText(details.title);
                else
                    tvCurrentEventTitle.setText(R.string.epgEventDetails_noInformation);

                // The next event is read into a local once, so a concurrent write to the volatile
                // field cannot change it between the null check and its use.
                EpgEvent nextEvent = this.nextEvent;
                details = EpgEvent.noInfoDetails;
                if (nextEvent != null) {
                    details = nextEvent.getDetails();
                    tvNextEventTimespan.setText(nextEvent.getTimeSpan());
                    //Check if parental ratings are enabled
                    if (ClientConfigSettings.getInstance().parentalRatingEnabled) {
                        int parentalRating = nextEvent.parentalRating;

                        if (parentalRating > 0) {
                            nextEventRating.setText(parentalRating + "+");
                            nextEventRating.setVisibility(View.VISIBLE);
                        } else
                            nextEventRating.setVisibility(View.INVISIBLE);
                    }
                } else {
                    tvNextEventTimespan.setText("");
                    nextEventRating.setVisibility(View.INVISIBLE);
                }
                if (details.title != null)
                    tvNextEventTitle.setText(details.title);
                else
                    tvNextEventTitle.setText(R.string.epgEventDetails_noInformation);
            }
        }
    }

    /**
     * A filled star with the "remove from favorites" hint means the video is a favorite, and an
     * outlined star with the "add" hint means it is not. favoriteHint is used without a null check
     * whenever the button exists.
     */
    public final void updateFavoriteLogo(boolean isFavorite) {
        if (favoriteButton != null) {
            ImageView iv = favoriteButton;
            TextView tv = favoriteHint;

            if (isFavorite) {
                iv.setImageResource(R.drawable.baseline_star_white_24);
                tv.setText(R.string.serviceInfoFragment_textView_removeFromFavoritesHint);
            } else {
                iv.setImageResource(R.drawable.baseline_star_border_white_24);
                tv.setText(R.string.serviceInfoFragment_textView_addToFavoritesHint);
            }
        }
    }

    /**
     * Called on the UI thread once a second by the timeout thread, with the tick number. It
     * refreshes the tuner signal views every third tick, then the live event's progress bar and
     * the remaining-minutes text.
     */
    public final void updateInfo(int controllerUpdateCounter) {
        // update playback progress info
        long videoDuration = 0;

        // The signal is read only on ticks divisible by 3 and only while the strength bar is on
        // screen. The tuner status comes from tuner index 0.
        if ((pbSignalStrengthBar != null
                && (controllerUpdateCounter % 3) == 0
                && pbSignalStrengthBar.isShown())) {
            DvbTunerStatus tunerStatus;

            Tuner tuner = TunerUM.getInst().tuner;
            int signalStrength = tuner != null && (tunerStatus = tuner.getStatus(0)) != null ? tunerStatus.signalStrength : -1;
            Tuner snrTuner = TunerUM.getInst().tuner;
            int signalSnr = snrTuner != null && (tunerStatus = snrTuner.getStatus(0)) != null ? tunerStatus.signalSnr : -1;

            Log.i(TAG, "updating signal strength (" + signalStrength + ") and signal level (" + signalSnr + ")");
            // Both values are capped at 90. A value of -1, meaning no tuner or no status, leaves
            // the bar and text unchanged.
            if (signalStrength > 90)
                signalStrength = 90;
            if (signalSnr > 90)
                signalSnr = 90;

            String text;
            if (signalStrength > -1) {
                if (pbSignalStrengthBar != null) pbSignalStrengthBar.setProgress(signalStrength);
                text = signalStrength + "%";
                if (tvSignalStrengthProgress != null) {
                    tvSignalStrengthProgress.setText(text);
                }
            }
            if (signalSnr > -1) {
                if (pbSignalLevelBar != null) pbSignalLevelBar.setProgress(signalSnr);
                text = signalSnr + "%";
                if (tvSignalLevelProgress != null) {
                    tvSignalLevelProgress.setText(text);
                }
            }
        }

        // The duration found here matters only for a live video, because the live branch below
        // overwrites it with the event's duration, and the remaining-time text is hidden whenever
        // elapsed time is zero.
        VideoFragment videoFragment = (VideoFragment) controllerListener.fragment;
        if (videoFragment.currentVideo != null) {
            if (videoFragment.currentVideo instanceof Catchup) {
                videoDuration = videoFragment.currentVideo.getDuration(videoFragment.videoFragmentView.getContext()) * 1000L;
            } else if (!videoFragment.usingExoPlayer) {
                if (videoFragment.videoView != null && videoFragment.isLive) {
                    try {
                        videoDuration = videoFragment.videoView.getDuration();
                    } catch (IllegalStateException e) {
                        Log.e("VideoFragment", "Exception while getting video duration \nStack trace: ");
                    }
                }
            } else if (videoFragment.exoPlayer != null) {
                videoDuration = videoFragment.exoPlayer.getDuration();
            }
        }

        if (!videoFragment.usingExoPlayer) {
            if (videoFragment.videoView != null && videoFragment.isLive) {
                try {
                    videoFragment.videoView.getCurrentPosition();
                } catch (IllegalStateException e) {
                    Log.e("VideoFragment", "Exception while getting current position of video \nStack trace: ");
                }
            }
        } else if (videoFragment.exoPlayer != null) {
            videoFragment.exoPlayer.getCurrentPosition();
        }

        // Elapsed time is the event duration times its fractional progress, taking getDuration as
        // milliseconds, as the division by 60000 below does. If the event throws, elapsed time
        // falls back to 0.
        int progressCurrentTime = 0;
        if (currentVideo instanceof ILiveVideo) {
            EpgEvent currentEvent = this.currentEvent;
            if(currentEvent != null) {
                try {
                    float progress = currentEvent.getProgress();
                    videoDuration = currentEvent.getDuration();

                    if (progressBar != null) {
                        // For example, progress 0.25 with a maximum of 100000 gives 25000.
                        progressBar.setProgress(Math.round(progress * progressBar.getMax()));
                    }
                    progressCurrentTime = (int)(videoDuration * progress);
                } catch (Exception e) {
                    progressCurrentTime = 0;
                }
            } else {
                progressCurrentTime = 0;
                if (progressBar != null) progressBar.setProgress(0);
            }
        }

        //update remaining time
        if (tvCurrentEventRemainingTime != null && tvCurrentEventRemainingTime.getVisibility() != View.GONE) {
            // Zero elapsed time hides the text. That covers non-live videos, a missing event, an
            // exception and the very first instant of an event. A GONE view is left GONE, so
            // setCurrentVideo's choice to remove it holds.
            if (progressCurrentTime == 0) {
                tvCurrentEventRemainingTime.setVisibility(View.INVISIBLE);
            } else {
                tvCurrentEventRemainingTime.setVisibility(View.VISIBLE);
                // Whole minutes left, by integer division. For example, a 60-minute event (3600000
                // ms) at progress 0.25 has 900000 ms elapsed and shows 2700000 / 60000 = 45,
                // followed by "+" and the minutes string.
                String text = String.valueOf((videoDuration - progressCurrentTime) / 60000) + "+" + " " + controllerView.getResources().getString(R.string.player_ControllerViewHandler_min);
                tvCurrentEventRemainingTime.setText(text);
            }
        }
    }

    /**
     * The icon shows the action a press would take: play while paused, pause while playing.
     * playPause and playPauseHint are used without null checks, so both must exist in the layout,
     * while the bottom button is optional.
     */
    public final void updatePlayerStatus(final boolean paused) {
        if (paused) {
            playPause.setImageResource(R.drawable.controller_play);
            if (playPauseBottom != null) playPauseBottom.setImageResource(R.drawable.controller_play);
            playPauseHint.setText(R.string.box_controller_button_play);

        } else {
            playPause.setImageResource(R.drawable.controller_pause);
            if (playPauseBottom != null) playPauseBottom.setImageResource(R.drawable.controller_pause);
            playPauseHint.setText(R.string.box_controller_button_pause);
        }
    }

    /**
     * Only a recorded state shows the done icon with the delete hint. Nothing changes while the
     * record button or its hint has been set to null because of the catchup limit.
     */
    public final void updateRecordButton(boolean isServiceRecorded) {
        if (record != null && recordHint != null) {
            ImageView setVisibleButton = record;
            TextView setVisibleTextView = recordHint;

            if (isServiceRecorded) {
                setVisibleButton.setImageResource(R.drawable.ic_download_done_white_24dp);
                setVisibleTextView.setText(R.string.box_controller_button_deleteRecord);
            } else {
                setVisibleButton.setImageResource(R.drawable.ic_download_white_24dp);
                setVisibleTextView.setText(R.string.box_controller_button_record);
            }
        }
    }
}
