/*
 * Builds and runs a streaming app's home screen. It inflates one of several layouts, chosen by
 * device type and the small-preview setting, and looks up its views. It then places a video
 * fragment, a bottom adverts fragment and, when enabled, an ads fragment into their containers.
 * ClientConfigSettings decides which logo, clock, room-number, weather and banner views stay;
 * dropped views are hidden and their fields set to null so the later show and hide methods skip
 * them. The rest of the app drives the screen through NotificationCenter listeners, which
 * onCreateView registers with this fragment as owner and onDestroy removes. The static stackSize
 * counts overlays opened by openFragment; while it is above zero the main layout blocks descendant
 * focus, and onResume pops the overlays and restores focus.
 */
package com.soldatec.android.streaming.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.MainApplication;
import com.soldatec.android.streaming.Utils;
import com.soldatec.android.streaming.activity.actions.AbstractDialogFragment;
import com.soldatec.android.streaming.activity.actions.AbstractFragment;
import com.soldatec.android.streaming.activity.actions.ActionListFragment;
import com.soldatec.android.streaming.activity.actions.TryFocusPositionInRecyclerViewRunnable;
import com.soldatec.android.streaming.activity.actions.adverts.AdvertsFragment;
import com.soldatec.android.streaming.activity.actions.vod.SeriesEpisodesAdapter;
import com.soldatec.android.streaming.activity.actions.vod.SeriesInfoFullscreenFragment;
import com.soldatec.android.streaming.activity.actions.vod.VodInfoFullscreenFragment;
import com.soldatec.android.streaming.activity.ads.AdsFragment;
import com.soldatec.android.streaming.activity.video.VideoFragment;
import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.data.EpgEvent;
import com.soldatec.android.streaming.data.ILiveVideo;
import com.soldatec.android.streaming.data.IVideo;
import com.soldatec.android.streaming.data.License;
import com.soldatec.android.streaming.data.Video;
import com.soldatec.android.streaming.dialog.LoginDialog$$ExternalSyntheticLambda0;
import com.soldatec.android.streaming.helpers.LogHelper;
import com.soldatec.android.streaming.jobs.ThreadCenter;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.datatypes.EpgRefreshedData;
import com.soldatec.android.streaming.notifications.datatypes.NavigateToWindowData;
import com.soldatec.android.streaming.notifications.datatypes.OpenFullScreenFragmentData;
import com.soldatec.android.streaming.notifications.datatypes.OpenSeriesInfoFullscreenFragmentData;
import com.soldatec.android.streaming.notifications.datatypes.OpenVodInfoFullscreenFragmentData;
import com.soldatec.android.streaming.notifications.datatypes.ShowInfoData;
import com.soldatec.android.streaming.notifications.datatypes.StartActivityData;
import com.soldatec.android.streaming.notifications.datatypes.StartAppData;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * onCreateView stores this instance as actionListFragment.listener, so the action list calls back
 * into this fragment.
 */
public class MainFragment extends AbstractFragment {
    /**
     * Static, so every MainFragment instance shares it. The no-argument constructor binds it to
     * the looper of the thread that initialises the class. It only carries updateEventRunnable,
     * which onDestroy removes.
     */
    public static final Handler updateEventHandler = new Handler();
    /**
     * Static like updateEventHandler, so it outlives any single fragment instance.
     */
    public static final Handler hideNavigationControllersHandler = new Handler();
    /**
     * Number of fragments that openFragment has added over the home screen and that are not yet
     * popped. It is static, so a new MainFragment instance sees the same count. Zero means
     * mainFragmentLayout is not blocking focus, and onResume pops back stack entries until it
     * returns to zero.
     */
    public static int stackSize = 0;
    /**
     * Focus kept in the VOD rows; reset when the VOD content changes.
     */
    public static int focusedPosition = 0;
    /**
     * Static row index kept with focusedPosition, so it is shared by all instances.
     */
    public static int focusedRow = 0;
    // UI Elementos
    public TextClock textClock = null;
    public TextClock textClockTop = null;
    public TextClock textClockBanner = null;
    public TextView roomNumberBanner = null;
    public ImageView clientLogo = null;
    public ImageView clientLogoTop = null;
    public ImageView clientLogoBanner = null;
    public ImageView clientLogoWatermark = null;
    public ImageView secondClientLogoTop = null;
    public ConstraintLayout videoViewContainer;
    public FrameLayout videoContainer;
    public ConstraintLayout mainFragmentLayout;
    public FrameLayout mainFragmentFrameLayout;
    public FrameLayout infoLayout;
    public ConstraintLayout contentLayout;
    public ConstraintLayout extraInfoBanner;
    public FrameLayout weatherLayout;
    public FrameLayout adLayout;
    public FrameLayout mainBottomAdvertsLayout;
    public Group topInfoGroup = null;
    /**
     * Read once, when the fragment object is constructed. Changing the setting later does not
     * affect this instance, because the layout choice, the EpgRefreshed registration and the
     * visibility rules all use this copy.
     */
    public final boolean usingLayoutSmallPreview = ClientConfigSettings.getInstance().useLayoutSmallPreview;

    // Handlers and runnables
    public final MainFragment$$ExternalSyntheticLambda1 keyListener;
    /**
     * updateEventInformation posts this on updateEventHandler, timed to the end of the current EPG
     * event. onDestroy removes it so no pending post runs against a destroyed fragment.
     */
    public final MainFragment$$ExternalSyntheticLambda2 updateEventRunnable;
    public final MainFragmentRunnable hideNavigationControllersRunnable;
    /**
     * openFragment records the view that had focus before an overlay is added. onResume posts a
     * focus request back to it once stackSize drops to zero.
     */
    public View lastFocusedView = null;
    /**
     * Holds mainFragmentLayout's descendant focusability from before it was switched to
     * FOCUS_BLOCK_DESCENDANTS. It is restored when overlays close or a fullscreen fragment is
     * hidden.
     */
    public int origFocusSetting;
    /**
     * Set to true in onPause and back to false in onResume.
     */
    public boolean mIsStateAlreadySaved = false;
    public AdvertsFragment advertsFragment = null;
    public boolean isMobile = false;
    public boolean isAndroidTv = false;
    public boolean isAndroidOS = false;
    /**
     * onCreateView sets this to false before choosing a layout, so the tablet branches in that
     * method read false for this instance.
     */
    public boolean tabletSize = true;
    public Toast toastMessage;
    public View decorView;
    public ActionListFragment actionListFragment;
    public VideoFragment videoFragment = null;
    public View mainFragmentView;
    /**
     * setViewVisibility writes this screen code. Case 11 of the same switch reads it to keep
     * infoLayout hidden after codes 3 or 4.
     */
    public int lastScreen = 1;
    /**
     * updateEventInformation reads this. It schedules EPG refreshes only when the object is an
     * ILiveVideo.
     */
    public IVideo currentVideo = null;
    /**
     * adjustMainFragmentMinimizedMargins builds this once and reuses it after that. Its margins
     * depend on the device flags at the time of that first build.
     */
    public android.widget.FrameLayout.LayoutParams mainFragmentViewParamsMinimized = null;
    /**
     * hideView builds this lazily: MATCH_PARENT in both directions with zero margins, so the home
     * view fills its parent while the video is maximized.
     */
    public android.widget.FrameLayout.LayoutParams mainFragmentViewParamsMaximized = null;
    public ViewGroup.LayoutParams previewBannerParamsMinimized = null;
    public ViewGroup.LayoutParams previewBannerParamsMaximized = null;
    /**
     * Cloned from previewBanner on the first call to adjustPreviewBannerMinimizedMargins and
     * reapplied on every call after that, so the banner keeps the constraints it had at first
     * capture.
     */
    public ConstraintSet constraintSetPreviewBannerMinimized = null;
    public ConstraintLayout previewBanner, mainBanner, previewExtraContent;
    public TextView previewTitle;
    public TextView previewDescription;
    public ImageButton bPlayPausePreview;
    public ImageButton bClosePreview;
    public LinearLayout extraContentLayout;
    /**
     * Updated by onPictureInPictureModeChanged on every mode change, in both directions.
     */
    public boolean inPictureInPictureMode = false;

    /**
     * The listener and runnables are built here with a reference to this instance, so they exist
     * before onCreateView installs them on views and handlers.
     */
    public MainFragment() {
        this.keyListener = new MainFragment$$ExternalSyntheticLambda1(this,0);
        this.updateEventRunnable = new MainFragment$$ExternalSyntheticLambda2(this,0);
        this.hideNavigationControllersRunnable = new MainFragmentRunnable(this,0);
        this.origFocusSetting = ViewGroup.FOCUS_AFTER_DESCENDANTS;
    }


    /**
     * Order matters here. First the layout is chosen and its views are looked up. Then the child
     * fragments are committed and the action list is located; onViewCreated calls
     * actionListFragment right after this method returns, so a missing list would fail there.
     * Last, the notification listeners are registered. Example: a TV with useLayoutSmallPreview
     * false skips both mobile branches and inflates main_fragment.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogHelper.trace("user in mobile?",isMobile);
        final long debugStartTime = System.currentTimeMillis();
        tabletSize = false;
        long debugCurrentStartTime1 = System.currentTimeMillis();

        Context context = inflater.getContext();
        // The device flags are computed before the layout choice because every branch below
        // depends on them. isAndroidTv is true only when the device reports the leanback feature.
        isMobile = MainApplication.isMobile(context);
        isAndroidTv = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);
        isAndroidOS = MainApplication.isAndroidOS(context);

        //Inflater Layout

        boolean isMobile = MainFragment.this.isMobile;
        boolean tabletSize = this.tabletSize;
        boolean showPreviewBanner = usingLayoutSmallPreview;

        // Small-preview mode picks its mobile or non-mobile variant. Otherwise a mobile device
        // picks land or portrait by tabletSize, and every other device uses main_fragment.
        if (showPreviewBanner) {
            if (isMobile) {
                mainFragmentView = inflater.inflate(R.layout.main_fragment_small_preview_mobile, container, false);
            } else {
                mainFragmentView = inflater.inflate(R.layout.main_fragment_small_preview, container, false);
            }
        } else {
            if (isMobile) {
                if(tabletSize) {
                    mainFragmentView = inflater.inflate(R.layout.main_fragment_mobile_land, container, false);
                } else {
                    mainFragmentView = inflater.inflate(R.layout.main_fragment_mobile, container, false);
                }
            } else {
                    mainFragmentView = inflater.inflate(R.layout.main_fragment, container, false);
            }
        }

        // In this method videoFragment is assigned only further down, so here it is non-null only
        // when the view is being recreated for an instance that already has one. If that video is
        // minimized, the minimized margins and banner size are reapplied to the new view.
        if (videoFragment != null && !videoFragment.isInForeground) {
            adjustMainFragmentMinimizedMargins();
            // previewBanner is looked up before the adjust call because that call resizes
            // previewBanner; without this line it would use the old view or null.
            previewBanner = mainFragmentView.findViewById(R.id.previewBanner);
            adjustPreviewBannerMinimizedMargins();
        }

        long debugCurrentEndTime1 = System.currentTimeMillis();

        final long debugLayoutInflateDuration = (debugCurrentEndTime1 - debugCurrentStartTime1);
        long debugCurrentStartTme2 = System.currentTimeMillis();
        textClock = mainFragmentView.findViewById(R.id.textClock);
        mainFragmentLayout = mainFragmentView.findViewById(R.id.mainFragmentLayout);
        infoLayout = mainFragmentView.findViewById(R.id.infoLayout);
        extraInfoBanner = mainFragmentView.findViewById(R.id.extraInfoBanner);
        previewBanner = mainFragmentView.findViewById(R.id.previewBanner);
        weatherLayout = mainFragmentView.findViewById(R.id.weatherLayout);
        adLayout = mainFragmentView.findViewById(R.id.adLayoutMain);
        videoContainer = mainFragmentView.findViewById(R.id.videoContainer);
        extraContentLayout = mainFragmentView.findViewById(R.id.extraContentLayout);
        previewTitle = mainFragmentView.findViewById(R.id.previewTitle);
        previewDescription = mainFragmentView.findViewById(R.id.previewDescription);
        bPlayPausePreview = mainFragmentView.findViewById(R.id.bPlayPausePreview);
        bClosePreview = mainFragmentView.findViewById(R.id.bClosePreview);
        previewExtraContent = mainFragmentView.findViewById(R.id.previewExtraContent);
        mainBanner = mainFragmentView.findViewById(R.id.mainBanner);
        contentLayout = mainFragmentView.findViewById(R.id.contentLayout);
        topInfoGroup = mainFragmentView.findViewById(R.id.topInfoGroup);
        mainFragmentFrameLayout = mainFragmentView.findViewById(R.id.mainFragmentFrameLayout);
        mainBottomAdvertsLayout = mainFragmentView.findViewById(R.id.mainBottomAdvertsContainer);

        // The strip starts hidden. The adverts callback reveals it only when there are adverts and
        // the video is minimized.
        mainBottomAdvertsLayout.setVisibility(View.GONE);

        // The single category id and the value 3 are passed as they stand to
        // AdvertsFragment.newInstance. The visibility callback goes through
        // ThreadCenter.runOnUiThread, so the view change happens on the UI thread whatever thread
        // reports the result.
        ArrayList<Integer> categories = new ArrayList<>();
        categories.add(1000);

        advertsFragment = AdvertsFragment.newInstance(hasAdverts -> ThreadCenter.runOnUiThread(() -> {
            // The bottom strip shows only with adverts and while the video is minimized.
            if (videoFragment != null && !videoFragment.isInForeground) {
                mainBottomAdvertsLayout.setVisibility(hasAdverts ? View.VISIBLE : View.GONE);
            }
        }, "updating bottom adverts visibility"), categories, 3);
        // The adverts fragment goes on the manager that owns this fragment, not on the child
        // manager. replace swaps out whatever fragment already sits in that container, so
        // recreating the view does not stack a second adverts fragment.
        FragmentManager advertsFragmentManager = getFragmentManager();
        if (advertsFragmentManager == null) {
            throw new AssertionError("Fragment manager is null");
        }
        FragmentTransaction backstackRecord = advertsFragmentManager.beginTransaction();
        backstackRecord.replace(R.id.mainBottomAdvertsContainer, advertsFragment, "main_bottom_adverts_fragment");
        backstackRecord.commit();


        // The preview banner starts hidden until setBackgroundThumbnailEnabled shows it. The
        // banner and its two buttons each get a PreviewBannerClickListener with their own code (0,
        // 1 and 2), and code 3 is used for videoContainer clicks further down.
        if (previewBanner != null) {

            previewBanner.setVisibility(View.GONE);
            previewBanner.setOnClickListener(new PreviewBannerClickListener(0));
        }
        if (bPlayPausePreview != null) {
            bPlayPausePreview.setOnClickListener(new PreviewBannerClickListener(1));
        }
        if (bClosePreview != null) {
            bClosePreview.setOnClickListener(new PreviewBannerClickListener(2));
        }
        if (videoContainer == null) {
            Log.e("MainFragment", "videoContainer is null");
        } else {
            // A second key-listener instance, built with argument 1, so video-container keys can
            // be handled apart from the main view's listener set at the end of this method.
            videoContainer.setOnKeyListener(new MainFragment$$ExternalSyntheticLambda1(this,1));
        }

        // This step has three branches. Mobile hides whichever clock fields are set. Small-preview
        // uses the single clientLogo and textClock and hides each when its position setting is 1.
        // The full layout maps the position settings onto the top, banner or watermark views.
        if (isMobile) {
            if (textClockTop != null) {
                textClockTop.setVisibility(View.GONE);
            }
            if (textClockBanner != null) {
                textClockBanner.setVisibility(View.GONE);
            }
            if (textClock != null) {
                textClock.setVisibility(View.GONE);
            }
        } else if(usingLayoutSmallPreview) {
            clientLogo = mainFragmentView.findViewById(R.id.clientLogo);
            if (clientLogo != null) {
                // The logo position value 1 hides the single preview logo; any other value shows
                // it.
                if(ClientConfigSettings.getInstance().clientLogoPosition == 1) {
                    clientLogo.setVisibility(View.GONE);
                } else {
                    clientLogo.setVisibility(View.VISIBLE);
                }
            }
            if (textClock != null) {
                if(ClientConfigSettings.getInstance().clockPosition == 1) {
                    textClock.setVisibility(View.GONE);
                    // Setting the field to null makes showViews, hideView and the text-size step
                    // below skip the clock from now on.
                    textClock = null;
                }
                else {
                    textClock.setVisibility(View.VISIBLE);
                }
            }
        } else {

            clientLogoTop = mainFragmentView.findViewById(R.id.clientLogoTop);
            secondClientLogoTop = mainFragmentView.findViewById(R.id.secondClientLogoTop);
            clientLogoBanner = mainFragmentView.findViewById(R.id.clientLogoBanner);
            clientLogoWatermark = mainFragmentView.findViewById(R.id.clientLogoWatermark);
            textClockTop = mainFragmentView.findViewById(R.id.textClockTop);
            textClockBanner = mainFragmentView.findViewById(R.id.textClockBanner);
            roomNumberBanner = mainFragmentView.findViewById(R.id.roomNumberBanner);
            // Hide when initialized
            clientLogoTop.setVisibility(View.GONE);
            clientLogoBanner.setVisibility(View.GONE);
            clientLogoWatermark.setVisibility(View.GONE);
            roomNumberBanner.setVisibility(View.GONE);
            secondClientLogoTop.setVisibility(View.GONE);

            // When the field is null, onLicensesChanged skips updating this view.
            if(! ClientConfigSettings.getInstance().designShowSecondaryClientLogo)
                secondClientLogoTop = null;
            if(! ClientConfigSettings.getInstance().designShowHotelRoomNumber)
                roomNumberBanner = null;
            // Position 5 uses the banner logo, 2 or 3 the top logo and 4 the watermark. Any other
            // value leaves clientLogo unchanged, which on a first creation means null and no logo
            // shown.
            if(ClientConfigSettings.getInstance().clientLogoPosition == 5)
                clientLogo = clientLogoBanner;
            else if(ClientConfigSettings.getInstance().clientLogoPosition == 2
                    || ClientConfigSettings.getInstance().clientLogoPosition == 3)
                clientLogo = clientLogoTop;
            else if(ClientConfigSettings.getInstance().clientLogoPosition == 4)
                clientLogo = clientLogoWatermark;

            if (clientLogo != null) {
                clientLogo.setVisibility(View.VISIBLE);
            }
            // Clock position 3 uses the banner clock and position 2 the top clock; the one not
            // used is hidden and set to null. Any other value hides both and leaves textClock as
            // the view found under R.id.textClock, which is null when the layout has no such view.
            if(ClientConfigSettings.getInstance().clockPosition == 3) {
                textClock = textClockBanner;
                if (textClockTop != null) {
                    textClockTop.setVisibility(View.GONE);
                }
                textClockTop = null;
                if (textClock != null) {
                    textClock.setVisibility(View.VISIBLE);
                }
            }
            else if(ClientConfigSettings.getInstance().clockPosition == 2){
                textClock = textClockTop;
                if (textClockBanner != null) {
                    textClockBanner.setVisibility(View.GONE);
                }
                textClockBanner = null;
                if (textClock != null) {
                    textClock.setVisibility(View.VISIBLE);
                }
            }
            else{
                if (textClockTop != null) {
                    textClockTop.setVisibility(View.GONE);
                }
                if (textClockBanner != null) {
                    textClockBanner.setVisibility(View.GONE);
                }
            }

            // The extra banner is dropped only when neither the clock, the logo nor the room number
            // uses it and weather is off.
            if(extraInfoBanner != null && (textClockBanner == null || textClock != textClockBanner) && clientLogo != clientLogoBanner && roomNumberBanner == null) {
                ClientConfigSettings settings = ClientConfigSettings.getInstance();
                Log.d("ClientConfigSettings", "isShowWeatherEnabled: " + settings.showWeather);
                if (!settings.showWeather){
                    extraInfoBanner.setVisibility(View.GONE);
                    extraInfoBanner = null;
                }
            }
        }

        // On mobile the system bars are shown and fullscreen is cleared. The border drawable is
        // set permanently on tablets, or on other devices when maximizeWithUpKey is on. Otherwise
        // it appears only while videoContainer has focus, and clicks go to
        // PreviewBannerClickListener(3).
        if(isMobile){
            showSystemUI();
            getNonNullActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (tabletSize){
                videoContainer.setForeground(getResources().getDrawable(R.drawable.video_border, null));
            }else{
                videoContainer.setForeground(null);
            }
        } else {
            if (ClientConfigSettings.getInstance().maximizeWithUpKey){
                videoContainer.setForeground(getResources().getDrawable(R.drawable.video_border, null));
            } else {
                // No forerground here
                videoContainer.setForeground(null);
                videoContainer.setOnFocusChangeListener((view, hasFocus) -> videoContainer.setForeground(hasFocus ? getResources().getDrawable(R.drawable.video_border, null) : null));
                videoContainer.setOnClickListener(new PreviewBannerClickListener(3));
            }
        }
        // The clock gets a larger 24sp size only on leanback devices in the full layout.
        if(textClock != null) {
            if(context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK) && !usingLayoutSmallPreview) {
                textClock.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            }
        }
        if(weatherLayout != null) {
            ClientConfigSettings settings =  ClientConfigSettings.getInstance();
            Log.d("ClientConfigSettings", "isShowWeatherEnabled: " + settings.showWeather);
            if (settings.showWeather){
                weatherLayout.setVisibility(View.VISIBLE);
            }else{
                weatherLayout.setVisibility(View.GONE);
            }
        }
        // With home ads enabled, an AdsFragment with sizeArg 1 is added on the activity's manager
        // and pushed on the back stack. With ads disabled, adLayout is hidden and set to null, so
        // showViews and hideView skip it.
        if(adLayout != null) {
            if(ClientConfigSettings.getInstance().showGoogleAdsHome) {
                Log.i("MainFragment","showAdsHome enabled");
                Fragment mAdFragment = new AdsFragment();

                // set fragment size
                Bundle bundle = new Bundle();
                bundle.putInt("sizeArg", 1);
                mAdFragment.setArguments(bundle);

                // add the ad fragment to the ads layout
                AppCompatActivity activity = (AppCompatActivity)getActivity();
                if (activity != null) {
                    FragmentManager mFragmentManager = activity.getSupportFragmentManager();
                    FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                    mFragmentTransaction.add(R.id.adLayoutMain, mAdFragment, "ad_fragment_main");
                    mFragmentTransaction.addToBackStack(null);
                    mFragmentTransaction.commit();
                    adLayout.setVisibility(View.VISIBLE);
                }
            }else{
                adLayout.setVisibility(View.GONE);
                adLayout = null;
            }
        } else {
            Log.e("MainFragment","adLayout is null");
        }

        //Set Invoice tint
        if(ClientConfigSettings.getInstance().hotelApk) {
            mainFragmentLayout.setBackgroundTintList(    getResources().getColorStateList(R.color.app_background_tint, null));
            mainFragmentLayout.setBackgroundTintMode(PorterDuff.Mode.MULTIPLY);
        }
        long debugCurrentEndTime2 = System.currentTimeMillis();
        final long debugFindViewsDuration = (debugCurrentEndTime2 - debugCurrentStartTme2);

        // This runs after the branches above have reassigned the clock fields, so on mobile it
        // hides whichever clock views they left set.
        if (isMobile) {

            // Hide the clock views.
            if (textClockTop != null) {
                textClockTop.setVisibility(View.GONE);
            }
            if (textClockBanner != null) {
                textClockBanner.setVisibility(View.GONE);
            }
            if (textClock != null) {
                textClock.setVisibility(View.GONE);
            }

            if (!tabletSize){
                videoContainer.setForeground(null);
            }
        }

        ClientConfigSettings clientSettings = ClientConfigSettings.getInstance();
        clientSettings.getClass();

        long currentTimeMillis = System.currentTimeMillis();
        long nanoTime = System.currentTimeMillis();
        // Créez une instance de votre fragment personnalisé
        videoFragment = new VideoFragment(MainFragment.this);

        // Ajoutez le fragment au conteneur (FrameLayout) dans votre mise en page XML
        FragmentManager mFragmentManager = getFragmentManager();
        if (mFragmentManager == null) {
            throw new AssertionError("Fragment manager is null");
        }
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        mFragmentTransaction.replace(R.id.videoContainer, videoFragment, "video_fragment");

        // Commit the transaction
        mFragmentTransaction.commit();


        videoViewContainer = mainFragmentView.findViewById(R.id.videoViewContainer);
        currentTimeMillis = System.currentTimeMillis();
        long nanoTime2 = System.currentTimeMillis();

        // The action list is looked up first among the child fragments and then in the parent
        // manager. If it is in neither, an AssertionError is thrown, so every layout inflated
        // above must contain R.id.actionListFragment.
        FragmentManager childFragmentManager = getChildFragmentManager();
        final FragmentManager fragmentManager = mFragmentManager;
        if (childFragmentManager == null) {
            throw new AssertionError("Fragment manager is null");
        }
        actionListFragment = (ActionListFragment) childFragmentManager.findFragmentById(R.id.actionListFragment);
        if (actionListFragment == null) {
            if (fragmentManager != null) {
                actionListFragment = (ActionListFragment) fragmentManager.findFragmentById(R.id.actionListFragment);
            }
            if (actionListFragment == null) {
                throw new AssertionError(("AbstractAction list fragment not found"));
            }
        }
        actionListFragment.listener = this;
        // List layout
        if(usingLayoutSmallPreview) {
            infoLayout.setVisibility(View.GONE);
        } else {
            infoLayout.setVisibility(View.VISIBLE);
        }
        currentTimeMillis = System.currentTimeMillis();
        currentTimeMillis = System.currentTimeMillis();
        // Every listener below is registered with this fragment as owner. That is the same object
        // onDestroy passes to NotificationType.removeListenerFromAllTypes, which removes them all
        // together.
        NotificationCenter.addListener(NotificationType.VideoMaximized,
                MainFragment.this,
                new MainFragment$$ExternalSyntheticLambda7(this, 11),
                false
        );
        NotificationCenter.addListener(NotificationType.VideoEnteredPIPMode,
                MainFragment.this,
                new MainFragment$$ExternalSyntheticLambda7(this, 12),
                false
        );
        NotificationCenter.addListenerWithData(NotificationType.VideoMinimizedFinished,
                NavigateToWindowData.class,
                MainFragment.this,
                new MainFragment$$ExternalSyntheticLambda8(this, 5),
                false
        );
        // KeyEpgPressed
        NotificationCenter.addListener(NotificationType.KeyEpgPressed,
                MainFragment.this,
                new MainFragment$$ExternalSyntheticLambda7(this, 13),
                false
        );
        NotificationCenter.addListener(NotificationType.ValidateLoginState,
                MainFragment.this,
                new MainFragment$$ExternalSyntheticLambda7(this, 14),
                false
        );
        // OpenFullScreenFragment
        NotificationCenter.addListenerWithData(NotificationType.OpenFullScreenFragment,
                OpenFullScreenFragmentData.class,
                MainFragment.this,
                new MainFragment$$ExternalSyntheticLambda8(this, 6),
                false
        );
        // OpenVodInfoFullscreenFragment
        NotificationCenter.addListenerWithData(NotificationType.OpenVodInfoFullscreenFragment,
                OpenVodInfoFullscreenFragmentData.class,
                MainFragment.this,
                new MainFragment$$ExternalSyntheticLambda8(this, 7),
                false
        );
        // ShowOsmDialog
        NotificationCenter.addListener(NotificationType.ShowOsmDialog,
                MainFragment.this,
                new MainFragment$$ExternalSyntheticLambda7(this, 15),
                false
        );
        // ShowOsmFragment
        NotificationCenter.addListener(NotificationType.ShowOsmFragment,
                MainFragment.this,
                new MainFragment$$ExternalSyntheticLambda7(this, 0),
                false
        );
        // OpenSeriesInfoFullscreenFragment
        NotificationCenter.addListenerWithData(NotificationType.OpenSeriesInfoFullscreenFragment,
                OpenSeriesInfoFullscreenFragmentData.class,
                MainFragment.this,
                new MainFragment$$ExternalSyntheticLambda8(this, 0),
                false
        );
        // CloseFullscreenFragments
        NotificationCenter.addListener(NotificationType.CloseFullscreenFragments,
                MainFragment.this,
                new MainFragment$$ExternalSyntheticLambda7(this, 16),
                false
        );
        // ToggleVodInfoFullscreenFragment
        NotificationCenter.addListener(NotificationType.ToggleVodInfoFullscreenFragment,
                MainFragment.this,
                new MainFragment$$ExternalSyntheticLambda7(this, 1),
                false
        );
        // ToggleSeriesInfoFullscreenFragment
        NotificationCenter.addListener(NotificationType.ToggleSeriesInfoFullscreenFragment,
                MainFragment.this,
                new MainFragment$$ExternalSyntheticLambda7(this, 2),
                false
        );
        // StartApp
        NotificationCenter.addListenerWithData(NotificationType.StartApp,
                StartAppData.class,
                MainFragment.this,
                new MainFragment$$ExternalSyntheticLambda8(this, 1),
                false
        );
        // StartActivity
        NotificationCenter.addListenerWithData(NotificationType.StartActivity,
                StartActivityData.class,
                MainFragment.this,
                new MainFragment$$ExternalSyntheticLambda8(this, 2),
                false
        );
        // TvAppsRefreshed
        NotificationCenter.addListener(NotificationType.TvAppsRefreshed,
                MainFragment.this,
                new MainFragment$$ExternalSyntheticLambda7(this, 3),
                false
        );
        // ShowAdvancedConfigurationDialog
        NotificationCenter.addListener(NotificationType.ShowAdvancedConfigurationDialog,
                MainFragment.this,
                new MainFragment$$ExternalSyntheticLambda7(this, 4),
                false
        );
        // NavigateToWindow
        NotificationCenter.addListenerWithData(NotificationType.NavigateToWindow,
                NavigateToWindowData.class,
                MainFragment.this,
                new MainFragment$$ExternalSyntheticLambda8(this, 3),
                false
        );
        // NavigateToAboutHotel
        NotificationCenter.addListener(NotificationType.NavigateToAboutHotel,
                MainFragment.this,
                new MainFragment$$ExternalSyntheticLambda7(this, 5),
                false
        );
        // LoggedOut
        NotificationCenter.addListener(NotificationType.LoggedOut,
                MainFragment.this,
                new MainFragment$$ExternalSyntheticLambda7(this, 6),
                false
        );
        // OutPIPMode
        NotificationCenter.addListener(NotificationType.OutPIPMode,
                MainFragment.this,
                new MainFragment$$ExternalSyntheticLambda7(this, 7),
                false
        );
        // LicensesChanged
        NotificationCenter.addListener(NotificationType.LicensesChanged,
                MainFragment.this,
                new MainFragment$$ExternalSyntheticLambda7(this, 8),
                false
        );
        // LicensesRefreshed
        NotificationCenter.addListener(NotificationType.LicensesRefreshed,
                MainFragment.this,
                new MainFragment$$ExternalSyntheticLambda7(this, 9),
                false
        );
        // LicenseEnabled
        NotificationCenter.addListener(NotificationType.LicenseEnabled,
                MainFragment.this,
                new MainFragment$$ExternalSyntheticLambda7(this, 10),
                false
        );
        // EpgRefreshed is subscribed only in small-preview mode. In other modes the preview
        // details change only through updateEventInformation.
        if(usingLayoutSmallPreview) {
            //EpgRefreshed
            NotificationCenter.addListenerWithData(NotificationType.EpgRefreshed,
                    EpgRefreshedData.class,
                    MainFragment.this,
                    new MainFragment$$ExternalSyntheticLambda8(this, 4),
                    false
            );
        }
        // The key listener is installed after all the fields it may touch have been assigned.
        mainFragmentView.setOnKeyListener(keyListener);

        // Keeps the screen awake while the home screen exists; restoreScreenSaver clears this
        // flag.
        getNonNullActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        final long debugEndTime = System.currentTimeMillis();
        LogHelper.d("main fragment initialization complete");

        return mainFragmentView;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only request code 10 is handled. The outcome is only logged, and no state changes.
        if (requestCode == 10) {
            if (resultCode == Activity.RESULT_OK) {
                Log.i("MainFragment", "App instalation success");
            } else {
                Log.w("MainFragment", "App instalation failed");
            }
        }
    }

    @Override
    public final void onDestroy() {
        // updateEventHandler is static, so the pending runnable is removed here. Otherwise it
        // would keep this fragment reachable and could run after it is destroyed.
        NotificationType.removeListenerFromAllTypes(MainFragment.this);
        updateEventHandler.removeCallbacks(updateEventRunnable);

        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // onResume sets this back to false.
        mIsStateAlreadySaved = true;

    }

    /**
     * The state is recorded on every change. Only entering PIP posts further work, and that work
     * runs on the activity's UI thread.
     */
    @Override
    public final void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        LogHelper.trace("isInPictureInPictureMode = " + isInPictureInPictureMode);
        inPictureInPictureMode = isInPictureInPictureMode;
        if (isInPictureInPictureMode) {
            getNonNullActivity().runOnUiThread(new MainFragment$$ExternalSyntheticLambda2(this,1));
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 counts as granted only when exactly one result is returned and that
        // result is PERMISSION_GRANTED. An empty array counts as denied.
        switch (requestCode) {
            case 1: {
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.i("MainFragment", "Permission for writing to ext. storage granted");
                } else {
                    Log.e("MainFragment", "Permission for writing to ext. storage denied");
                }
            }
        }
    }

    /**
     * Each resume reapplies the minimized layout if the video is minimized and re-reads the decor
     * view for the system UI listener. It re-hides the system bars on mobile while the video is in
     * front, then closes any overlays opened through openFragment.
     */
    @Override
    public final void onResume() {
        super.onResume();
        mIsStateAlreadySaved = false;

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity == null) {
            return;
        }
        if (videoFragment != null) {
            LogHelper.trace("videoFragment in foreground = ", videoFragment.isInForeground);
            if (!videoFragment.isInForeground) {
                adjustMainFragmentMinimizedMargins();
                adjustPreviewBannerMinimizedMargins();
            }
        }

        if (videoViewContainer == null) {
            videoViewContainer = mainFragmentView.findViewById(R.id.videoViewContainer);
        }

        decorView = activity.getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new MainFragment$$ExternalSyntheticLambda4(this));

        if (isMobile && videoFragment != null && videoFragment.isInForeground) {
            hideSystemUI();
        }

        // Pop the fragments opened on top of the main fragment
        while (stackSize > 0){
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            fragmentManager.popBackStack();
            stackSize -= 1;
            if(stackSize == 0) {
                mainFragmentLayout.setDescendantFocusability(origFocusSetting);
                //Restore back view focus
                if (lastFocusedView != null) {
                    mainFragmentView.post(lastFocusedView::requestFocus);
                }
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Writes the static overlay count under "stack_size".
        outState.putInt("stack_size", stackSize);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    /**
     * Example: on mobile, state 1 gives case 0 in setViewVisibility, which sets lastScreen to 1,
     * and a ShowInfo with value 14 is fired. On other devices, state 8 gives case 7, which falls
     * into the same first group.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        if (isMobile) {
            setViewVisibility(1);
            actionListFragment.handleVisibilityAndFocus(1, -1L, 1);
            NotificationCenter.fire(NotificationType.ShowInfo, this, new ShowInfoData(14));
        } else {
            setViewVisibility(8);
            actionListFragment.handleVisibilityAndFocus(8, -1L, 1);
        }
    }

    /**
     * Throws AssertionError instead of returning null when the fragment is not attached, so
     * callers can use the activity directly.
     */
    public final FragmentActivity getNonNullActivity() {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            throw new AssertionError("Activity is null");
        }
        return activity;
    }

    /**
     * With maximizeWithUpKey on, moving up fires MaximizeVideo with no data. Otherwise focus moves
     * to videoContainer, which shows its border through the focus listener set in onCreateView.
     */
    public final void focusTopContent() {
        LogHelper.trace("");
        if (ClientConfigSettings.getInstance().maximizeWithUpKey){
            NotificationCenter.fire(NotificationType.MaximizeVideo,this,null);
        } else {
            videoContainer.requestFocus();
            LogHelper.trace("videoContainer focus = ", videoContainer.toString());
        }
    }

    /**
     * Open the requested fragment, adding to the backstack
     *
     * @param fragment - requested fragment
     */
    public final void openFragment(final AbstractDialogFragment fragment, final String tag) {
        // Returns with no effect when the fragment is detached or the manager has already saved
        // its state, because committing after state is saved throws IllegalStateException.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity == null) {
            return;
        }

        if (getFragmentManager() != null) {
            // Do not allow the fragment show if current state is saved.
            if (getFragmentManager().isStateSaved()) {
                return; // invalid state to launch a fragment
            }
        }
        // Focus is captured before the overlay is added, so onResume can give it back to the same
        // view later.
        lastFocusedView = mainFragmentView.findFocus();
        final FragmentManager fragmentManager = activity.getSupportFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // The overlay is added to the activity's content root, so it covers the whole window and
        // not just this fragment.
        fragmentTransaction.add(android.R.id.content, fragment, tag);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        fragmentTransaction.addToBackStack(null);

        fragmentTransaction.commit();

        LogHelper.d("Opening fragment " + fragment.getClass().getSimpleName());

        // Only the first overlay saves the current focusability. Nested overlays would otherwise
        // record FOCUS_BLOCK_DESCENDANTS as the value to restore.
        if(stackSize == 0) {
            origFocusSetting = mainFragmentLayout.getDescendantFocusability();
            mainFragmentLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }

        // Posted to mainFragmentView, so it runs after the current message, once the transaction
        // has had a chance to run.
        mainFragmentView.post(new LoginDialog$$ExternalSyntheticLambda0(fragment, 2));
        // Incremented after the commit; onResume decrements it once for each pop.
        stackSize = stackSize + 1;
    }

    /**
     * Hides the system UI elements: Status bar and navigation bar
     */
    public final void hideSystemUI() {
        // Hides the bars with immersive sticky flags, so they reappear only briefly on a swipe. It
        // also sets FLAG_FULLSCREEN and keep-screen-on on the window, and on API 28 and up
        // requests short-edge cutout layout.
        LogHelper.trace("hiding systemUI");
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity == null) {
            return;
        }

        if (isMobile) {
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        }

        // The action bar is hidden only on mobile, but these decor flags are applied on every
        // device type.
        getNonNullActivity().getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        |  View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        |  View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        |  View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        |  View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        |  View.SYSTEM_UI_FLAG_FULLSCREEN
        );

        Window window = activity.getWindow();

        // Keep screen on
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Hide the status bar
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { // 28
            android.view.WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
    }

    /**
     * Shows the system bars by removing all the flags
     * except for the ones that make the content appear under the system bars.
     */
    public final void showSystemUI() {
        // On mobile the layout flags are kept so content stays laid out under the now-visible
        // bars, and fullscreen is cleared while keep-screen-on is set again. On other devices
        // SYSTEM_UI_FLAG_VISIBLE clears every decor flag.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity == null) {
            return;
        }
        if (isMobile) {
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.show();
            }
        }
        View decorView = activity.getWindow().getDecorView();
        if (isMobile) {
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
            getNonNullActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getNonNullActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            Window window = activity.getWindow();
            // Keep screen on
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { // 28
                LogHelper.trace();
                android.view.WindowManager.LayoutParams lp = window.getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
        } else {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

        }
    }

    /**
     * Example: state 2 gives case 1, so lastScreen becomes 3, and infoLayout is hidden in preview
     * mode or on a phone. A later state 12 (case 11) on a non-preview TV layout finds lastScreen 3
     * and hides infoLayout; after state 1 it would find lastScreen 1 and show it. States 0, 10 and
     * 11, and any state above 12, reach default and change nothing.
     */
    public final void setViewVisibility(int state) {
        LogHelper.trace("setSearchbarVisibility", state);

        // state is an unboxed enum value, turned back into its ordinal here
        switch (state - 1) {
            case 0:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                lastScreen = 1;
                if(usingLayoutSmallPreview) {
                    infoLayout.setVisibility(View.GONE);
                }
                else {
                    infoLayout.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                lastScreen = 3;
                if(usingLayoutSmallPreview || (isMobile && !tabletSize)) {
                    infoLayout.setVisibility(View.GONE);
                }
                break;
            case 2:
                lastScreen = 4;
                if(usingLayoutSmallPreview || (isMobile && !tabletSize)) {
                    infoLayout.setVisibility(View.GONE);
                }
                break;
            case 3:
                lastScreen = 5;
                infoLayout.setVisibility(View.VISIBLE);
                break;
            case 11:
                if(!usingLayoutSmallPreview) {
                    if(isMobile && tabletSize) {
                        infoLayout.setVisibility(View.VISIBLE);
                        return;
                    }
                    if(lastScreen != 3 && lastScreen != 4) {
                        infoLayout.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                infoLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        } // end switch
    }

    /**
     * A tag with no matching fragment on the activity's manager does nothing. A visible fragment
     * is hidden and focus is released. A hidden one is shown, pointed at the current video,
     * focused, and the home layout's focus is blocked. The transaction is committed in both cases.
     */
    public final void toggleFragmentVisivility(final String fragmentTag) {
        LogHelper.trace("fragmentTag = " + fragmentTag);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity == null) {
            Log.i("MainFragment", "Error, activity is null");
            return;
        }
        final FragmentManager fragmentManager = activity.getSupportFragmentManager();


        final Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag);
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if (fragment.isVisible()) {
                fragmentTransaction.hide(fragment);
                mainFragmentLayout.setDescendantFocusability(origFocusSetting);
                NotificationCenter.fire(NotificationType.FullscreenFragmentHidded, this, null);
            } else {
                fragmentTransaction.show(fragment);
                // The VOD info fragment takes the current video id from videoFragment, so
                // videoFragment must already exist when this runs.
                if (fragment instanceof VodInfoFullscreenFragment) {
                    VodInfoFullscreenFragment fullscreenFragment = (VodInfoFullscreenFragment) fragment;
                    fullscreenFragment.currentVideoId = videoFragment.getCurrentVideoUniqueId();
                    fullscreenFragment.ibView.requestFocus();
                } else if (fragment instanceof SeriesInfoFullscreenFragment) {
                    SeriesInfoFullscreenFragment fullscreenFragment = (SeriesInfoFullscreenFragment) fragment;
                    long currentVideoId = fullscreenFragment.currentVideoId = videoFragment.getCurrentVideoUniqueId();

                    SeriesEpisodesAdapter seriesEpisodesAdapter = fullscreenFragment.seriesEpisodesAdapter;
                    // The series fragment looks up the current video by its id cast to int, then
                    // focuses that episode's row. Example: if the episode sits at index 4 of
                    // allEpisodes, row 4 is focused; if it is missing or not found, row 0 is
                    // focused.
                    Video video = DataStore.getInst().getVideo((int) currentVideoId);
                    int index = -1;
                    if (video != null && seriesEpisodesAdapter.allEpisodes.contains(video)) {
                        index = seriesEpisodesAdapter.allEpisodes.indexOf(video);
                    }
                    if (index != -1) {
                        TryFocusPositionInRecyclerViewRunnable.scrollToElementAndFocus(fullscreenFragment.rvElements, index);
                    } else {
                        TryFocusPositionInRecyclerViewRunnable.scrollToElementAndFocus(fullscreenFragment.rvElements, 0);
                    }
                }


                // The current focusability is saved only when it is not already blocked, so
                // repeated shows keep the original setting instead of storing
                // FOCUS_BLOCK_DESCENDANTS.
                if (mainFragmentLayout.getDescendantFocusability() != ViewGroup.FOCUS_BLOCK_DESCENDANTS) {
                    origFocusSetting = mainFragmentLayout.getDescendantFocusability();
                }
                mainFragmentLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                NotificationCenter.fire(NotificationType.FullscreenFragmentOpened, this, null);
            }
            fragmentTransaction.commit();
        }
    }

    /**
     * Only the first license with a non-empty pin that is also enabled is used; the loop stops
     * after it. Its tvModel goes to the secondary top logo and its licenseName to the room-number
     * banner, and each is skipped when onCreateView set its field to null.
     */
    public final void onLicensesChanged() { //Notification listener
        LogHelper.trace("update License info");

        ArrayList<License> licenses = DataStore.getInst().getLicenses();

        LogHelper.trace("update License info", licenses);
        for (License license : licenses) {
            LogHelper.trace("update License info", license);
            if (license.pin != null && !"".equals(license.pin) && license.enabled) {
                String upperTVName = license.tvModel;
                String roomNumber = license.licenseName;
                LogHelper.trace(secondClientLogoTop, roomNumberBanner);
                if (secondClientLogoTop != null && upperTVName != null && !upperTVName.isEmpty()) {
                    // You can update UI elements from any thread using post
                    secondClientLogoTop.post(new MainFragment$$ExternalSyntheticLambda34(this,upperTVName,2));
                }
                if (roomNumberBanner != null) {
                    roomNumberBanner.setText(roomNumber);
                    // You can update UI elements from any thread using post
                    roomNumberBanner.post(new MainFragment$$ExternalSyntheticLambda2(this,12));
                }
                break;
            }
        }
    }

    /**
     * When the layout has topInfoGroup, only that group is shown. Otherwise each remaining
     * optional view is shown, and the bottom adverts strip appears only if the adverts adapter
     * currently holds at least one item.
     */
    public final void showViews() {
        if (topInfoGroup != null) {
            LogHelper.trace("Only topgroup");
            topInfoGroup.setVisibility(View.VISIBLE);
        } else {
            if (textClock != null) {
                textClock.setVisibility(View.VISIBLE);
            }
            if (clientLogo != null) {
                clientLogo.setVisibility(View.VISIBLE);
            }
            if (previewExtraContent != null) {
                previewExtraContent.setVisibility(View.VISIBLE);
            }
            if (mainBanner != null) {
                mainBanner.setVisibility(View.VISIBLE);
            }
            if (extraInfoBanner != null) {
                extraInfoBanner.setVisibility(View.VISIBLE);
            }
            if (contentLayout != null) {
                contentLayout.setVisibility(View.VISIBLE);
            }
            if (adLayout != null) {
                adLayout.setVisibility(View.VISIBLE);
            }
            if (mainBottomAdvertsLayout != null) {
                int count = advertsFragment.advertsAdapter.getItemCount();
                if (count > 0) {
                    mainBottomAdvertsLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        extraContentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the same optional views as showViews uses, and also infoLayout when there is no top
     * group. It then switches the home view to full-size zero-margin params, built once and
     * reused, which undoes adjustMainFragmentMinimizedMargins.
     */
    public final void hideView() {
        if (topInfoGroup != null) {
            LogHelper.trace("Only topgroup");
            topInfoGroup.setVisibility(View.GONE);
        } else {
            if (textClock != null) {
                textClock.setVisibility(View.GONE);
            }
            if (clientLogo != null) {
                clientLogo.setVisibility(View.GONE);
            }
            infoLayout.setVisibility(View.GONE);
            if (extraInfoBanner != null) {
                extraInfoBanner.setVisibility(View.GONE);
            }
        }

        if (previewExtraContent != null) {
            previewExtraContent.setVisibility(View.GONE);
        }
        if (mainBanner != null) {
            mainBanner.setVisibility(View.GONE);
        }
        if (contentLayout != null) {
            contentLayout.setVisibility(View.GONE);
        }
        if (adLayout != null) {
            adLayout.setVisibility(View.GONE);
        }
        if (mainBottomAdvertsLayout != null) {
            mainBottomAdvertsLayout.setVisibility(View.GONE);
        }
        extraContentLayout.setVisibility(View.GONE);
        if (mainFragmentViewParamsMaximized == null) {
            mainFragmentViewParamsMaximized = new android.widget.FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            );
            mainFragmentViewParamsMaximized.setMargins(0, 0, 0, 0);
        }
        mainFragmentView.setLayoutParams(mainFragmentViewParamsMaximized);
    }


    /**
     * Hides the preview banner once the player stopped.
     */
    public final void setBackgroundThumbnailEnabled(boolean enabled) {
        // true does nothing here. false runs the runnable right away on the calling thread instead
        // of posting it.
        if (!enabled) {
            new MainFragment$$ExternalSyntheticLambda2(this, 14).run();
        }
    }

    /**
     * Shows the preview banner with the playing video's title; play/pause only for VOD.
     */
    public final void setBackgroundThumbnailEnabled(boolean isVod, String title) {
        // The runnable gets the title and the VOD flag and runs right away on the calling thread.
        new MainFragment$$ExternalSyntheticLambda3(this, title, isVod).run();
    }

    /**
     * Lets the screen saver come back once playback has ended.
     */
    public final void restoreScreenSaver() {
        // Clears the keep-screen-on flag that onCreateView, hideSystemUI and showSystemUI set. Any
        // later call to one of those sets it again.
        getNonNullActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Click on the "all films and series" cell of the home VOD row: opens the VOD screen.
     */
    public static final class onAllVodsSelectedClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            NotificationCenter.fire(NotificationType.NavigateToWindow, this, new NavigateToWindowData(2, -1L));
        }
    }

    /**
     * For a live video, takes the current EPG event's title and reschedules updateEventRunnable
     * for the moment the event ends. Example: an end 90000 ms from now gives postDelayed(…,
     * 90000), replacing any earlier post. An end already past leaves any pending post in place. A
     * non-live video or a missing event cancels it, and the title (or null) is applied on the UI
     * thread.
     */
    public final void updateEventInformation() {
        String showName = null;
        if (currentVideo instanceof ILiveVideo) {
            EpgEvent event = currentVideo.getEvent(mainFragmentView.getContext(), false);
            if (event != null) {
                LogHelper.trace(event.toString());
                showName = event.getDetails().title;
                Calendar calendar = Calendar.getInstance();
                long timeToGo = event.getEndCalendar().getTimeInMillis() - calendar.getTimeInMillis();
                if (timeToGo > 0) {
                    updateEventHandler.removeCallbacks(updateEventRunnable);
                    updateEventHandler.postDelayed(updateEventRunnable, timeToGo);
                }
            } else {
                updateEventHandler.removeCallbacks(updateEventRunnable);
            }
        } else {
            updateEventHandler.removeCallbacks(updateEventRunnable);
        }
        String finalShowName = showName;
        ThreadCenter.runOnUiThread(new MainFragment$$ExternalSyntheticLambda34(this, finalShowName, 0), "setting preview details");
    }

    /**
     * The margins are computed only on the first call and cached, so later changes to the device
     * flags are ignored. dp values are converted and truncated to int. Example: at density 2.0,
     * 10dp becomes 20px and 30dp becomes 60px. TVs take their side margins from the safe_margin
     * dimensions.
     */
    public final void adjustMainFragmentMinimizedMargins() {
        if (mainFragmentViewParamsMinimized == null) {
            mainFragmentViewParamsMinimized = new android.widget.FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            );
            if (isMobile) {
                int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
                int top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
                int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
                int bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
                mainFragmentViewParamsMinimized.setMargins(left, top, right, bottom);
            } else if (isAndroidTv) {
                int left = (int) getResources().getDimension(R.dimen.safe_margin_start);
                int right = (int) getResources().getDimension(R.dimen.safe_margin_end);
                int top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
                int bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
                mainFragmentViewParamsMinimized.setMargins(left, top, right, bottom);
            } else {
                int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
                int top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
                int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
                int bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
                mainFragmentViewParamsMinimized.setMargins(left, top, right, bottom);
            }
        }
        LogHelper.trace();
        mainFragmentView.setLayoutParams(mainFragmentViewParamsMinimized);
    }
    /**
     * Applies only on non-mobile devices or when tabletSize is true. The constraint set is
     * captured on the first call and reapplied afterwards, then the banner is resized to 380 by 60
     * dp through Utils.dpToPx. If the banner has no layout params, new MATCH_PARENT ones are
     * created before the size is set.
     */
    public final void adjustPreviewBannerMinimizedMargins() {
        if (previewBanner != null && (!isMobile || tabletSize)) {
            if (constraintSetPreviewBannerMinimized == null) {
                constraintSetPreviewBannerMinimized = new ConstraintSet();
                constraintSetPreviewBannerMinimized.clone(previewBanner);
            }
            constraintSetPreviewBannerMinimized.applyTo(previewBanner);

            previewBannerParamsMinimized = previewBanner.getLayoutParams();

            if (previewBannerParamsMinimized == null) {
                // previewBanner had no layout params, so we need to make new ones
                previewBannerParamsMinimized = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                );
            }

            previewBannerParamsMinimized.width = Utils.dpToPx(MainFragment.this.getContext(), 380);
            previewBannerParamsMinimized.height = Utils.dpToPx(MainFragment.this.getContext(), 60);

            previewBanner.setLayoutParams(previewBannerParamsMinimized);
        }
    }

}
