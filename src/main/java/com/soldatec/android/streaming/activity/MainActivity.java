/*
 * Hosts the whole app UI. onCreate picks a layout for the device kind and builds the toolbar and
 * drawer on mobile. It registers every NotificationCenter listener against this activity, adds the
 * MainFragment and schedules the periodic and catch-up refreshes. Initialization starts in
 * onPostCreate on non-mobile devices; on mobile, onResume runs the update check, whose failure
 * listener starts it. mIsStateAlreadySaved is true between onPause and onResume, and while it is
 * set, the login, CAS-message and scan actions are parked in pending flags that onResume replays.
 * Back presses peel off drawer, fullscreen and video layers before the double-press exit or
 * picture-in-picture.
 */
package com.soldatec.android.streaming.activity;

import android.app.Dialog;
import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import com.soldatec.android.streaming.activity.actions.SearchViewLayoutListener;
import androidx.appcompat.widget.Toolbar;
import androidx.core.splashscreen.SplashScreen;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bromteck.lotos.plus.android.streaming.R;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.soldatec.android.streaming.data.source.EpgEventsRepository;
import com.soldatec.android.streaming.data.source.local.EpgEventsLocalDataSource;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.soldatec.android.drm.SoldatecDrm;
import com.soldatec.android.streaming.CustomDrawerLayout;
import com.soldatec.android.streaming.ImageCache;
import com.soldatec.android.streaming.MainApplication;
import com.soldatec.android.streaming.PriorityCasFunctionCaller;
import com.soldatec.android.streaming.Utils;
import com.soldatec.android.streaming.activity.actions.AbstractFullscreenFragment;
import com.soldatec.android.streaming.activity.actions.adverts.AdvertsFragment;
import com.soldatec.android.streaming.activity.actions.epg_search.EpgSearchFragment;
import com.soldatec.android.streaming.activity.actions.epg_search.EpgSearchPresenter;
import com.soldatec.android.streaming.activity.actions.other.TelemetryRecords;
import com.soldatec.android.streaming.activity.video.VideoFragment;
import com.soldatec.android.streaming.activity.video.VideoFragmentDispatcher;
import com.soldatec.android.streaming.data.CasFunction;
import com.soldatec.android.streaming.data.ClientConfig;
import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.data.Device;
import com.soldatec.android.streaming.data.ILiveVideo;
import com.soldatec.android.streaming.data.License;
import com.soldatec.android.streaming.data.LocalServiceConfiguration;
import com.soldatec.android.streaming.data.PreferencesHelper;
import com.soldatec.android.streaming.data.SystemProperties;
import com.soldatec.android.streaming.data.source.local.EpgDatabase;
import com.soldatec.android.streaming.data.source.remote.EpgEventsRemoteDataSource;
import com.soldatec.android.streaming.dialog.DvbSearchTunerUmDialog;
import com.soldatec.android.streaming.dialog.HotelWelcomeMessageDialog;
import com.soldatec.android.streaming.dialog.LoginDialog;
import com.soldatec.android.streaming.dialog.RetryButtonListener;
import com.soldatec.android.streaming.helpers.LogHelper;
import com.soldatec.android.streaming.jobs.ThreadCenter;
import com.soldatec.android.streaming.notifications.INotificationListener;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.Retainer;
import com.soldatec.android.streaming.notifications.datatypes.DvbEpgEventUpdateData;
import com.soldatec.android.streaming.notifications.datatypes.DvbSearchStartData;
import com.soldatec.android.streaming.notifications.datatypes.NavigateToWindowData;
import com.soldatec.android.streaming.notifications.datatypes.NewMessageFromCasData;
import com.soldatec.android.streaming.notifications.datatypes.OpenUrlActionData;
import com.soldatec.android.streaming.notifications.datatypes.PlayVideoData;
import com.soldatec.android.streaming.notifications.datatypes.ScheduledTaskCompletedData;
import com.soldatec.android.streaming.notifications.datatypes.ShowExtendedInfoDialogData;
import com.soldatec.android.streaming.notifications.datatypes.ShowInfoData;
import com.soldatec.android.streaming.notifications.datatypes.ShowQrData;
import com.soldatec.android.streaming.settings.ClientConfigSettings;
import com.soldatec.android.streaming.util.AppExecutors;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;
import java.util.Properties;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.internal.http2.ErrorCode$EnumUnboxingLocalUtility;
import com.soldatec.android.streaming.dialog.InitializingDialogFacade;


public class MainActivity extends AppCompatActivity implements INotificationListener, NavigationView.OnNavigationItemSelectedListener, DrawerLayout.DrawerListener {

    /**
     * Handed out through getRetainer, which INotificationListener requires of this activity.
     */
    public final Retainer retainer = new Retainer(2);
    /**
     * Updated first thing in onPictureInPictureModeChanged; while true, the orientation listener
     * is kept disabled.
     */
    public boolean inPictureInPictureMode;
    /**
     * Static, so all instances share the one handler; the runnable below is meant to be posted on
     * it.
     */
    public static final Handler delayedChangeRotationHandler = new Handler();
    /**
     * Reads lastRotation when it runs, not when it is built, so the latest stored rotation is the
     * one applied.
     */
    public final Runnable delayedChangeRotationRunnable;

    @Override
    public final Retainer getRetainer() {
        return retainer;
    }

    /**
     * Incremented in onCreate and decremented in onDestroy, and only logged; a value above one
     * means an older activity has not been destroyed yet.
     */
    public static final AtomicInteger instanceCount = new AtomicInteger(0);
    /** The activity created last, for code that has no reference to it. */
    public static MainActivity instance;

    /**
     * Returns null before the first onCreate and after the current instance's onDestroy has
     * cleared it.
     */
    public static MainActivity getInstance() {
        return instance;
    }

    /**
     * Text held for the CAS message dialog until onResume can show it.
     */
    public String mPendingMessageFromCas;
    /**
     * Registered in onCreate on the system auto-rotate setting, for non-tablet mobiles only, and
     * unregistered in onDestroy.
     */
    public final MainActivity$6 contentObserver;
    public final Handler saveCatchupsHandler = new Handler();
    public final MainActivityRunnable saveCatchupsRunnable;

    /**
     * Non-null once startInitialization has passed its checks; a second call then only logs an
     * error.
     */
    public InitHandler the_initHandler;
    /**
     * Created only on a first, non-restart start; dismissed and set to null if the base context is
     * missing.
     */
    public InitializingDialogFacade the_initDialog;
    /**
     * First posted 15 minutes after onCreate; its callbacks are removed before that post and again
     * in onDestroy.
     */
    public final Handler refreshCatchupHandler = new Handler();
    public final MainActivityRunnable refreshCatchupRunnable;

    /**
     * First run comes ClientConfigSettings.periodicRefreshDelayMsec after onCreate; cancelled in
     * onDestroy.
     */
    public final Handler periodicRefreshHandler = new Handler();
    public final MainActivityRunnable periodicRefreshRunnable;

    /**
     * Set either by onAttachFragment when the fragment is restored or by onCreate when it is new;
     * onResume dereferences it without a check.
     */
    public MainFragment mainFragment;
    public View mainView;
    public NavigationView navigationView;
    public ImageView navigationViewBackground;
    public ImageView ivClientLogoMobile;
    public LinearLayout homeContent;
    public Toolbar mainToolBar;
    /**
     * Set only on the mobile layout, as is navigationView, so the navigation callbacks that close
     * the drawer run only when it exists.
     */
    public CustomDrawerLayout drawerLayout;
    /**
     * The three device flags are computed in onCreate before super.onCreate, so fragments restored
     * during that call can already read them.
     */
    public boolean isMobile;
    public boolean isAndroidTv;
    public boolean isAndroidOS;

    /**
     * Armed by the first back press that nothing else handles; while it is true, the next back
     * press enters picture-in-picture or moves the task to the back.
     */
    public boolean doubleBackToExitPressedOnce;
    /**
     * These content flags decide which drawer items updateNavigationOptionsMenu shows; home and
     * services are recomputed in onStreamsAndServicesRefreshed.
     */
    public boolean hasHomeContent;
    public boolean hasServicesContent;
    public boolean hasCatchupContent;
    public boolean hasVodContent;

    /**
     * When an update flow with request code 2001 ends without RESULT_OK and this is true,
     * onActivityResult runs the update check again.
     */
    public boolean performImmediateUpdate;

    public VideoFragment videoFragment;
    public DvbSearchTunerUmDialog dvbSearchTunerUmDialog;
    /**
     * True from onPause until onResume; dialogs and fragment commits check it and are deferred
     * instead of failing on a saved state.
     */
    public boolean mIsStateAlreadySaved;
    /**
     * Checked in onResume, which clears it and queues two UI runnables.
     */
    public boolean mPendingStartScan;
    /**
     * Paired with mPendingMessageFromCas and consumed in onResume.
     */
    public boolean mPendingShowNewMessageFromCasDialog;
    public int last_errorState;

    /**
     * Only assigned false in the shown code.
     */
    public boolean m_drm_initialized;
    /**
     * Set true by setStreamingLicense once smartcards are found; onResume and onRestart refresh
     * data only after that.
     */
    public boolean m_apk_initialized;
    public final LicenseStolenDialogListener licenseUsedOnOtherDeviceClickListener;
    /**
     * A new callback is built in every onStart and registered as the default network callback;
     * onStop unregisters it.
     */
    public NetworkChangeCallback networkChangeReceiver;
    public boolean networkConnected;
    /**
     * Starts as portrait and follows onConfigurationChanged.
     */
    public int currentOrientation;

    public AdvertsFragment advertsFragment;

    /**
     * Login credentials from the USERNAME and PASSWORD extras or from an app-link path;
     * showSnoozeLogin and onNewIntent use them once and then clear them.
     */
    public String intentUserName;
    public String intentPassword;

    /**
     * Time of the last key repeat that dispatchKeyEvent let through; repeats within 100 ms of it
     * are dropped.
     */
    public static long lastKeyPress;
    /**
     * Static, so one timer serves every instance; each reset cancels the previous one.
     */
    public static Timer lastInteractionTimer = null;
    /**
     * Stays -1 until onCreate copies the configured value; zero or less keeps the inactivity timer
     * off.
     */
    public int inactivityTimeoutSec;

    /**
     * Mirrors the system auto-rotate setting, where a stored value of 1 counts as enabled; each
     * method that enables the orientation listener checks it.
     */
    public boolean isOrientationEnabled;
    public MainActivityOrientationListener myOrientationEventListener;
    /**
     * Starts at 2 and is passed as is to setRequestedOrientation by delayedChangeRotationRunnable.
     */
    public int lastRotation;

    /**
     * Interrupted in onDestroy when set.
     */
    public MainActivity$ParseExternalConfigThread parseExternalConfigThread;

    /**
     * Set by showSnoozeLogin while the state is saved, so onResume shows the login dialog again.
     */
    public boolean mPendingShowLogin;
    /**
     * Null until checkForUpdateAvailability creates it; once it exists, onResume only queries it
     * for update info.
     */
    public AppUpdateManager appUpdateManager;
    public final MainActivity$$ExternalSyntheticLambda5 installStateUpdatedListener;

    /**
     * The container that setupAdFragment fills with the adverts fragment.
     */
    public FrameLayout menuAdvertsLayout;

    /**
     * Acquired on mobile in onResume and released in onPause, so the screen stays on only while
     * the activity is in the foreground.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * Kept as a field so that onStop can remove the same instance that onStart added.
     */
    private View.OnLayoutChangeListener navigationBackgroundLayoutListener;

    /**
     * Plays a channel named in an external properties file. Only a forceChannel value that
     * Boolean.parseBoolean accepts as "true" (in any case) leads anywhere; channelNumber is then
     * parsed as an int and looked up by its logical channel number. For example, channelNumber=7
     * looks up number 7; "seven" is logged as not a number; an unknown number is logged and
     * nothing plays.
     */
    public static void _$$Nest$mhandleExternalProperties(MainActivity activity, Properties properties) {
        Log.i("MainActivity", "Handling external config file");
        if (Boolean.parseBoolean(properties.getProperty("forceChannel", "false"))) {
            Log.i("MainActivity", "Forcing channel switch");
            String channelNumberText = properties.getProperty("channelNumber", null);
            if (channelNumberText != null) {
                try {
                    int channelNumber = Integer.parseInt(channelNumberText);
                    ILiveVideo video = DataStore.getInst().getStreamOrServiceByLcn(channelNumber);
                    if (video == null) {
                        Log.e("MainActivity", "The channel with number " + channelNumber + " could not be found");
                    } else {
                        // PlayVideo is fired before MaximizeVideo, so the stream is chosen before
                        // the player is enlarged.
                        NotificationCenter.fire(NotificationType.PlayVideo, activity,
                                new PlayVideoData(video, false, false));
                        NotificationCenter.fire(NotificationType.MaximizeVideo, activity, null);
                    }
                } catch (NumberFormatException e) {
                    Log.e("MainActivity", "Channel number not a valid numner: ".concat(channelNumberText));
                }
            } else {
                Log.e("MainActivity", "No channel number specified to switch to");
            }
        }
    }

    /**
     * Runs before any context exists, so it only sets defaults and builds the runnables and
     * listeners that are bound to this instance.
     */
    public MainActivity() {
        lastRotation = 2;
        mPendingShowLogin = false;

        inactivityTimeoutSec = -1;
        parseExternalConfigThread = null;

        delayedChangeRotationRunnable = () -> setRequestedOrientation(lastRotation);

        periodicRefreshRunnable = new MainActivityRunnable(this, 19);

        refreshCatchupRunnable = new MainActivityRunnable(this, 0);

        saveCatchupsRunnable = new MainActivityRunnable(this, 21);

        navigationViewBackground = null;
        isMobile = false;
        isAndroidTv = false;
        isAndroidOS = false;
        videoFragment = null;
        doubleBackToExitPressedOnce = false;
        dvbSearchTunerUmDialog = null;
        mIsStateAlreadySaved = false;
        mPendingShowNewMessageFromCasDialog = false;
        drawerLayout = null;

        performImmediateUpdate = false;

        m_drm_initialized = false;
        m_apk_initialized = false;
        licenseUsedOnOtherDeviceClickListener = new LicenseStolenDialogListener(this);
        networkChangeReceiver = null;
        networkConnected = false;
        hasHomeContent = false;

        contentObserver = new MainActivity$6(this, new Handler());
        hasServicesContent = false;
        hasCatchupContent = false;
        hasVodContent = false;

        intentUserName = null;
        intentPassword = null;
        installStateUpdatedListener = new MainActivity$$ExternalSyntheticLambda5(this);
        the_initHandler = null;
        the_initDialog = null;
        new MainActivityRunnable(this, 22);

        currentOrientation = Configuration.ORIENTATION_PORTRAIT;
        mPendingStartScan = false;
        last_errorState = 0;
        advertsFragment = null;
        inPictureInPictureMode = false;
    }

    /**
     * Returns false for a null view; otherwise returns whatever View.requestFocus reports, which
     * is false when the view cannot take focus.
     */
    public static boolean tryToFocusView(View view) {
        if (view == null) {
            return false;
        }
        return view.requestFocus();
    }

    /**
     * Setup order matters: splash screen, static instance and device flags, super.onCreate,
     * credentials, device and hotel overrides, then inflation, views, listeners, the main fragment
     * and timers.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The androidx splash-screen library requires this call before super.onCreate.
        SplashScreen.installSplashScreen(this);

        Log.i("MainActivity", "MainActivity is being created. Instances: " + instanceCount.incrementAndGet() + " " + LogHelper.getCompactStackTrace());

        // Published before super.onCreate so that fragments restored inside that call can already
        // reach the activity.
        instance = this;
        isMobile = MainApplication.isMobile(this);
        isAndroidTv = getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);
        isAndroidOS = MainApplication.isAndroidOS(this);
        Log.i("MainActivity", "isMobile: "+isMobile+" isAndroidTv: "+isAndroidTv+" isAndroidOS: "+isAndroidOS);
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Plain extras are read first; a matching app link below overrides them.
        intentUserName = intent.getStringExtra("USERNAME");
        intentPassword = intent.getStringExtra("PASSWORD");
        Uri appLinkUri = intent.getData();
        // App links must match both the scheme and the host from resources. The path after the
        // slash is split at its first hyphen: "/user1-pass1" gives user "user1" and password
        // "pass1", "/a-b-c" gives "a" and "b-c", and a path with no hyphen keeps the extras.
        if (appLinkUri != null && appLinkUri.getScheme().equals(getResources().getString(R.string.externalLoginAppName)) &&  appLinkUri.getHost().equals(getResources().getString(R.string.externalLoginHost))) {
            String path = appLinkUri.getPath();
            String login = path == null || path.isEmpty() ? "" : path.substring(1);
            if (login.contains("-")) {
                try {
                    intentUserName = login.substring(0, login.indexOf("-"));
                    intentPassword = login.substring(login.indexOf("-") + 1);
                } catch (StringIndexOutOfBoundsException ex) {
                    intentUserName = null;
                    intentPassword = null;
                }
            }
        }

        // Device specific settings for known set-top boxes
        ClientConfigSettings clientConfigSettings = ClientConfigSettings.getInstance();
        if (!MainApplication.isMobile(this)) {
            // All four build properties must match for a model to get its overrides; one mismatch
            // falls through to the next check.
            if ("IzyPlay".equals(SystemProperties.get("ro.product.name"))
                    && "DV8038".equals(SystemProperties.get("ro.product.device"))
                    && "Intelbras".equals(SystemProperties.get("ro.product.brand"))
                    && "IZY01".equals(SystemProperties.get("ro.product.model"))) {
                // The catch-up layout and every service layout, on TV and mobile, are forced to
                // the same layout key, and the small preview is turned off.
                clientConfigSettings.catchupLayout = ErrorCode$EnumUnboxingLocalUtility._getValueByKey$1("service_layout_logo_normal");
                clientConfigSettings.serviceLayoutAll = ErrorCode$EnumUnboxingLocalUtility._getValueByKey$1("service_layout_logo_normal");
                clientConfigSettings.serviceLayoutFeatured = ErrorCode$EnumUnboxingLocalUtility._getValueByKey$1("service_layout_logo_normal");
                clientConfigSettings.serviceLayout = ErrorCode$EnumUnboxingLocalUtility._getValueByKey$1("service_layout_logo_normal");
                clientConfigSettings.serviceLayoutMobileAll = ErrorCode$EnumUnboxingLocalUtility._getValueByKey$1("service_layout_logo_normal");
                clientConfigSettings.serviceLayoutMobileFeatured = ErrorCode$EnumUnboxingLocalUtility._getValueByKey$1("service_layout_logo_normal");
                clientConfigSettings.serviceLayoutMobile = ErrorCode$EnumUnboxingLocalUtility._getValueByKey$1("service_layout_logo_normal");
                clientConfigSettings.useLayoutSmallPreview = false;
                clientConfigSettings.serviceAnimation = ErrorCode$EnumUnboxingLocalUtility._getValueByKey("border_line");
            } else if ("B866V2K".equals(SystemProperties.get("ro.product.name"))
                    && "YXE".equals(SystemProperties.get("ro.product.device"))
                    && "ZTE".equals(SystemProperties.get("ro.product.brand"))
                    && "zBox 1".equals(SystemProperties.get("ro.product.model"))) {
                // For the second model, only player decoder reuse is switched off.
                clientConfigSettings.playerDecoderReuseEnabled = false;
            }
        }
        // Copied once here, so later config changes do not alter this activity's timeout.
        inactivityTimeoutSec = ClientConfigSettings.getInstance().inactivityTimeoutSec;

        // For hotel builds, the locale saved in preferences (falling back to the configured
        // defaults) is applied before the layout is inflated, so the inflated views load strings
        // in that language.
        if (ClientConfigSettings.getInstance().hotelApk) {
            SharedPreferences preferences = PreferencesHelper.getSharedPreferences(this);
            Locale locale = null;
            if (preferences != null) {
                locale = new Locale(preferences.getString("com.bromteck.lotos.plus.android.streaminglanguageLocale",
                        ClientConfigSettings.getInstance().defaultLanguageLocale),
                        preferences.getString("com.bromteck.lotos.plus.android.streamingcountryLocale",
                        ClientConfigSettings.getInstance().defaultCountryLocale));
            }
            if (locale != null) {
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.setLocale(locale);
                getBaseContext().getResources().updateConfiguration(config,
                        getBaseContext().getResources().getDisplayMetrics());
            }
            SharedPreferences hotelPreferences = PreferencesHelper.getSharedPreferences(this);
            // Until the first-init flag is cleared, the language activity opens first (the flag
            // defaults to true); after that, the welcome dialog is shown instead.
            if (hotelPreferences != null
                    && hotelPreferences.getBoolean("com.bromteck.lotos.plus.android.streamingfirstHotelInit", true)) {
                startActivity(new Intent(this, HotelLanguageActivity.class));
            } else if (!mIsStateAlreadySaved) {
                HotelWelcomeMessageDialog welcomeDialog = new HotelWelcomeMessageDialog();
                // show throws IllegalStateException when the fragment manager has already saved
                // state; the exception is only logged.
                try {
                    welcomeDialog.show(getSupportFragmentManager(), "hotel_welcome_message_dialog");
                } catch (IllegalStateException e) {
                    Log.i("MainActivity", "showHotelWelcomeMessage exception: " + e);
                }
            }
        }


        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        if (inflater == null) {
            throw new AssertionError("Inflater not found");
        }

        // Mobile devices get main_mobile, leanback devices get main_android_tv, and everything
        // else gets main.
        int layout = R.layout.main;
        if(isMobile) {
            layout = R.layout.main_mobile;
        } else if(getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK)) {
            layout = R.layout.main_android_tv;
        }

        Throwable ex = null;
        int depth = 0;
        try {
            mainView = inflater.inflate(layout, null);
            if (mainView == null) {
                throw new AssertionError("Main View not found");
            }

            // Mobile tablets rotate between the two landscape orientations, phones stay in user
            // portrait, and all other devices are fixed to landscape.
            boolean isTablet = getResources().getBoolean(R.bool.isTablet);
            if(isMobile) {
                if(isTablet) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
                }
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }


            Animation rotationRefreshAnimation = AnimationUtils.loadAnimation(this, R.anim.clockwise_refresh);
            if (rotationRefreshAnimation != null) {
                rotationRefreshAnimation.setRepeatCount(Animation.INFINITE);
            }

            // The content view must be set before any findViewById call below can find the toolbar
            // or the drawer.
            setContentView(mainView);
            mainToolBar = (Toolbar) findViewById(R.id.main_toolbar);
            setSupportActionBar(mainToolBar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowTitleEnabled(false);
                // On non-mobile devices the action bar stays hidden and only the fragments are
                // visible.
                if (!isMobile) {
                    actionBar.hide();
                }
            }


            // Everything in this block expects the mobile layout to contain the drawer, home
            // content, adverts container and navigation view ids.
            if (isMobile) {
                drawerLayout = (CustomDrawerLayout) findViewById(R.id.main);

                ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, mainToolBar, 0, 0);

                toggle.setDrawerIndicatorEnabled(false);
                toggle.setHomeAsUpIndicator(R.drawable.ic_menu);
                toggle.setToolbarNavigationClickListener(new DrawerToggleListener(this, 0));

                drawerLayout.addDrawerListener(toggle);

                homeContent = (LinearLayout) findViewById(R.id.home_content);

                // setToolbarNavigationClickListener holds a single listener, so this call replaces
                // the one set just above.
                toggle.setDrawerIndicatorEnabled(false);
                toggle.setHomeAsUpIndicator(R.drawable.ic_menu);
                toggle.setToolbarNavigationClickListener(new DrawerToggleListener(this, 1));

                // Sync the toggle with the current drawer state
                toggle.syncState();

                menuAdvertsLayout = (FrameLayout) findViewById(R.id.menuAdvertsContainer);

                navigationView = (NavigationView) findViewById(R.id.navigation_view);
                navigationViewBackground = (ImageView) findViewById(R.id.navigationViewBackground);

                navigationView.setNavigationItemSelectedListener(this);

                // When clientLogoPosition is 3, the mobile logo is centred horizontally in the
                // toolbar.
                if (ClientConfigSettings.getInstance().clientLogoPosition == 3) {
                    ivClientLogoMobile = (ImageView) findViewById(R.id.iv_client_logo_mobile);
                    Toolbar.LayoutParams toolbarParams = (Toolbar.LayoutParams) ivClientLogoMobile.getLayoutParams();
                    toolbarParams.gravity = Gravity.CENTER_HORIZONTAL;
                    ivClientLogoMobile.setLayoutParams(toolbarParams);
                }

                // At this point every content flag is still false, so the content items start
                // hidden until refresh notifications recompute them.
                updateNavigationOptionsMenu();
                setupAdFragment();

                // A transparent scrim leaves the content behind the open drawer undimmed; the
                // activity also registers itself, although its drawer callbacks are empty.
                drawerLayout.setScrimColor(getResources().getColor(android.R.color.transparent, null));
                drawerLayout.addDrawerListener(this);
            }

            // Only phones follow the device sensor. A missing setting counts as auto-rotate off,
            // and the listener is enabled only when the sensor can detect orientation and the
            // setting is on.
            if (isMobile && !isTablet) {
                getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), true, contentObserver);
                try {
                    isOrientationEnabled = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 1;
                } catch (Settings.SettingNotFoundException ex2) {
                    isOrientationEnabled = false;
                }
                myOrientationEventListener = new MainActivityOrientationListener(1, this, this);
                if (myOrientationEventListener.canDetectOrientation()) {
                    if(isOrientationEnabled) {
                        myOrientationEventListener.enable();
                    }
                }
            }

            // Every listener is registered with this activity as owner, so onDestroy removes them
            // all together through removeListenerFromAllTypes.
            NotificationCenter.addListener(NotificationType.RefreshClicked, this,
                    new MainActivity$$ExternalSyntheticLambda15(this, 0), false);
            NotificationCenter.addListener(NotificationType.LoggedIn, this,
                    new MainActivity$$ExternalSyntheticLambda15(this, 7), false);
            NotificationCenter.addListener(NotificationType.LoggedOut, this,
                    new MainActivity$$ExternalSyntheticLambda15(this, 16), false);
            NotificationCenter.addListener(NotificationType.CatchupsRefreshed, this,
                    new MainActivity$$ExternalSyntheticLambda15(this, 23), false);
            NotificationCenter.addListener(NotificationType.ServicesRefreshed, this,
                    new MainActivity$$ExternalSyntheticLambda15(this, 24), false);
            NotificationCenter.addListener(NotificationType.StreamsRefreshed, this,
                    new MainActivity$$ExternalSyntheticLambda15(this, 25), false);
            NotificationCenter.addListener(NotificationType.ShowAboutDialog, this,
                    new MainActivity$$ExternalSyntheticLambda15(this, 26), false);
            NotificationCenter.addListenerWithData(NotificationType.ShowQrDialog, ShowQrData.class, this,
                    new MainActivity$$ExternalSyntheticLambda17(this, 7), false);
            NotificationCenter.addListener(NotificationType.LicensesRefreshed, this,
                    new MainActivity$$ExternalSyntheticLambda15(this, 27), false);
            NotificationCenter.addListener(NotificationType.LicenseEnabled, this,
                    new MainActivity$$ExternalSyntheticLambda15(this, 28), false);
            NotificationCenter.addListener(NotificationType.ClientConfigRefreshed, this,
                    new MainActivity$$ExternalSyntheticLambda15(this, 1), false);
            NotificationCenter.addListenerWithData(NotificationType.DvbSearchStart, DvbSearchStartData.class, this,
                    new MainActivity$$ExternalSyntheticLambda17(this, 0), false);
            NotificationCenter.addListener(NotificationType.DvbSearchFinish, this,
                    new MainActivity$$ExternalSyntheticLambda15(this, 2), false);
            NotificationCenter.addListener(NotificationType.DvbServicesRefreshed, this,
                    new MainActivity$$ExternalSyntheticLambda15(this, 3), false);
            NotificationCenter.addListenerWithData(NotificationType.DvbEpgEventUpdate, DvbEpgEventUpdateData.class,
                    this, new MainActivity$$ExternalSyntheticLambda17(this, 1), false);
            NotificationCenter.addListener(NotificationType.NitVersionModify, this,
                    new MainActivity$$ExternalSyntheticLambda15(this, 4), false);
            NotificationCenter.addListenerWithData(NotificationType.NewMessageFromCas, NewMessageFromCasData.class,
                    this, new MainActivity$$ExternalSyntheticLambda17(this, 2), false);
            NotificationCenter.addListener(NotificationType.VideoMinimizedFinished, this,
                    new MainActivity$$ExternalSyntheticLambda15(this, 5), false);
            NotificationCenter.addListener(NotificationType.VideoMaximized, this,
                    new MainActivity$$ExternalSyntheticLambda15(this, 6), false);
            NotificationCenter.addListenerWithData(NotificationType.OpenUrlAction, OpenUrlActionData.class, this,
                    new MainActivity$$ExternalSyntheticLambda17(this, 3), false);
            NotificationCenter.addListener(NotificationType.ShowTestConnectionDialog, this,
                    new MainActivity$$ExternalSyntheticLambda15(this, 8), false);
            NotificationCenter.addListenerWithData(NotificationType.ShowExtendedInfoDialog,
                    ShowExtendedInfoDialogData.class, this, new MainActivity$$ExternalSyntheticLambda17(this, 4), false);
            // Picture-in-picture needs API 26, the level where PictureInPictureParams appears, so
            // the listener is registered only there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationCenter.addListener(NotificationType.EnterPIPMode, this,
                        new MainActivity$$ExternalSyntheticLambda15(this, 9), false);
            }
            NotificationCenter.addListener(NotificationType.ShowLogout, this,
                    new MainActivity$$ExternalSyntheticLambda15(this, 10), false);
            NotificationCenter.addListener(NotificationType.ExitApplication, this,
                    new MainActivity$$ExternalSyntheticLambda15(this, 11), false);
            NotificationCenter.addListener(NotificationType.CheckoutHotel, this,
                    new MainActivity$$ExternalSyntheticLambda15(this, 12), false);
            NotificationCenter.addListenerWithData(NotificationType.ScheduledTaskCompleted,
                    ScheduledTaskCompletedData.class, this, new MainActivity$$ExternalSyntheticLambda17(this, 5), false);
            NotificationCenter.addListener(NotificationType.VodContentRefreshed, this,
                    new MainActivity$$ExternalSyntheticLambda15(this, 13), false);
            NotificationCenter.addListener(NotificationType.InitializationGetClientConfigFinished, this,
                    new MainActivity$$ExternalSyntheticLambda15(this, 14), false);
            NotificationCenter.addListener(NotificationType.OpenSeriesInfoFullscreenFragment, this,
                    new MainActivity$$ExternalSyntheticLambda15(this, 15), false);
            NotificationCenter.addListener(NotificationType.OpenVodInfoFullscreenFragment, this,
                    new MainActivity$$ExternalSyntheticLambda15(this, 17), false);
            NotificationCenter.addListener(NotificationType.CloseFullscreenFragments, this,
                    new MainActivity$$ExternalSyntheticLambda15(this, 18), false);
            NotificationCenter.addListener(NotificationType.FullscreenFragmentHidded, this,
                    new MainActivity$$ExternalSyntheticLambda15(this, 19), false);
            NotificationCenter.addListener(NotificationType.FullscreenFragmentOpened, this,
                    new MainActivity$$ExternalSyntheticLambda15(this, 20), false);
            NotificationCenter.addListener(NotificationType.LicenseUsedOnOtherDevice, this,
                    new MainActivity$$ExternalSyntheticLambda15(this, 21), false);
            NotificationCenter.addListenerWithData(NotificationType.NavigateToWindow, NavigateToWindowData.class, this,
                    new MainActivity$$ExternalSyntheticLambda17(this, 6), false);
            NotificationCenter.addListener(NotificationType.AdvertsNeedsRefresh, this,
                    new MainActivity$$ExternalSyntheticLambda15(this, 22), false);
        } catch (RuntimeException e) {
            // Walk the cause chain, stopping on loops
            Throwable cause = e;
            // depth caps the walk at 100 causes, and cause != ex stops it when getCause returns
            // the same throwable. Each trace is printed into a buffer that is then dropped, and
            // the original exception is rethrown, so creation still fails.
            while (cause != null && cause != ex && depth < 100) {
                StringWriter buffer = new StringWriter();
                PrintWriter writer = new PrintWriter(buffer);
                cause.printStackTrace(writer);
                depth++;
                ex = cause;
                cause = cause.getCause();
            }
            throw e;
        }

        // When super.onCreate restored the fragment, onAttachFragment has already set this field,
        // so a second MainFragment is not added.
        if (mainFragment == null) {
            mainFragment = new MainFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.mainFragment, mainFragment, "main_fragment");
            transaction.addToBackStack("main_fragment");
            transaction.commitAllowingStateLoss();
        }

        // Removing pending callbacks before posting keeps at most one queued run on each handler.
        periodicRefreshHandler.removeCallbacks(periodicRefreshRunnable);
        periodicRefreshHandler.postDelayed(periodicRefreshRunnable, ClientConfigSettings.getInstance().periodicRefreshDelayMsec);
        // The catch-up refresh then repeats itself every 15 minutes.
        refreshCatchupHandler.removeCallbacks(refreshCatchupRunnable);
        // 900000 ms is 15 minutes.
        refreshCatchupHandler.postDelayed(refreshCatchupRunnable, 900000L);

        // A timeout of zero or less leaves the inactivity timer off.
        if (inactivityTimeoutSec > 0) {
            resetLastInteractionTimer();
        }

        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen decorations.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * The update manager is built from the application context when one exists. starter, the
     * activity whose start-up follows the check, may be null, as when called from
     * onActivityResult.
     */
    public final void checkForUpdateAvailability(MainActivity starter) {
        Log.d("MainActivity", "checking for update availability");
        Context applicationContext = getApplicationContext();
        // Uses the activity itself when no application context is available.
        appUpdateManager = AppUpdateManagerFactory.create(applicationContext == null ? this : applicationContext);
        Task<AppUpdateInfo> appUpdateInfo = appUpdateManager.getAppUpdateInfo();
        // Without an update service (no Play Store) start-up goes on as if no update existed.
        appUpdateInfo.addOnFailureListener(e -> {
            if (starter != null) {
                starter.startInitialization(false);
            }
        });
        // On success, the update info goes to a VideoFragmentDispatcher that also carries starter.
        appUpdateInfo.addOnSuccessListener(new VideoFragmentDispatcher(this, 15, starter));
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Key-up and other actions pass straight through; only key-down events are filtered and
        // reset the timer.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.dispatchKeyEvent(event);
        }
        // Only held-key repeats are throttled. With repeats every 50 ms and the last accepted one
        // at t=1000, the ones at 1050 and 1100 are within 100 ms and consumed, and the one at 1150
        // passes and becomes the new reference.
        if (event.getRepeatCount() > 0) {
            long now = System.currentTimeMillis();
            if (now - lastKeyPress <= 100) {
                return true;
            }
            lastKeyPress = now;
        }
        // Dropped repeats return before this point, so they do not count as interaction.
        if (inactivityTimeoutSec > 0) {
            resetLastInteractionTimer();
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Does nothing when there is no listener or auto-rotate is off, so a caller cannot turn on
     * rotation the user has disabled.
     */
    public final void enableOrientationRotation(boolean enable) {
        if (myOrientationEventListener != null && isOrientationEnabled) {
            if (enable) {
                myOrientationEventListener.enable();
            } else {
                myOrientationEventListener.disable();
            }
        }
    }

    /**
     * Returns the navigation bar size in pixels.
     */
    public final int getNavigationBarHeight() {
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // From API 30 on, only the bottom navigation inset is read, so a side bar gives 0.
        if (Build.VERSION.SDK_INT >= 30) {
            return windowManager.getCurrentWindowMetrics().getWindowInsets()
                    .getInsets(WindowInsets.Type.navigationBars()).bottom;
        }
        // Older APIs compare the app area with the full display. The width is checked first, which
        // catches a side bar: with a real size of 1080x2340 and an app size of 1080x2208, the
        // result is 132.
        Display display = windowManager.getDefaultDisplay();
        Point appSize = new Point();
        Point realSize = new Point();
        display.getSize(appSize);
        display.getRealSize(realSize);
        if (appSize.x < realSize.x) {
            return realSize.x - appSize.x;
        }
        if (appSize.y < realSize.y) {
            return realSize.y - appSize.y;
        }
        return 0;
    }

    /**
     * Runs as each fragment attaches, including fragments restored by super.onCreate.
     */
    @Override
    public final void onAttachFragment(Fragment fragment) {
        if (fragment instanceof MainFragment) {
            mainFragment = (MainFragment) fragment;
        } else if (fragment instanceof EpgSearchFragment) {
            // The data sources come from their own getInstance calls on every attach.
            EpgDatabase database = EpgDatabase.getInstance(getApplicationContext());
            EpgEventsRemoteDataSource remoteSource = EpgEventsRemoteDataSource.getInstance(getApplicationContext());
            EpgEventsLocalDataSource epgEventsSource = EpgEventsLocalDataSource.getInstance(new AppExecutors(), database.epgEventsDao());
            // The shared repository instance is created only once. Later EPG search fragments reuse it.
            if (EpgEventsRepository.INSTANCE == null) {
                EpgEventsRepository.INSTANCE = new EpgEventsRepository(remoteSource, epgEventsSource);
            }
            new EpgSearchPresenter(EpgEventsRepository.INSTANCE, null);
        }
    }

    /**
     * Marking the state as saved here means dialogs that are requested later get deferred, and
     * releasing the lock lets the screen turn off.
     */
    @Override
    public final void onPause() {
        super.onPause();
        mIsStateAlreadySaved = true;
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * Non-mobile devices start initialization here; mobile devices wait for the update check
     * started in onResume.
     */
    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        Log.i("MainActivity", "MainActivity onPostCreate");
        super.onPostCreate(savedInstanceState);

        if(!isMobile) {
            startInitialization(false);
        }
        // Home is preferred over services; the selection is posted, so it runs after the pending
        // layout pass, while the checked mark is set at once.
        if(navigationView != null) {
            MenuItem itemToAutoOpen = navigationView.getMenu().findItem(R.id.navHome);
            if (itemToAutoOpen == null) {
                itemToAutoOpen = navigationView.getMenu().findItem(R.id.navServices);
            }
            if(itemToAutoOpen != null) {
                navigationView.post(new MainActivityPayloadRunnable(this, 22, itemToAutoOpen));
                itemToAutoOpen.setChecked(true);
            }
        }
    }

    /**
     * Replays work deferred while the state was saved, rechecks updates, and refreshes data that
     * has gone stale.
     */
    @Override
    public final void onResume() {
        super.onResume();

        // Once the manager exists, this only queries for updates; the first resume on mobile runs
        // the full check with this activity as starter, whose failure path starts initialization.
        if(appUpdateManager != null) {
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new MainActivityCallbacks(this));
        } else if(isMobile) {
            checkForUpdateAvailability(this);
        }
        if(myOrientationEventListener != null) {
            if(isOrientationEnabled) {
                myOrientationEventListener.enable();
            } else {
                myOrientationEventListener.disable();
            }
        }
        // Taken lazily from the main fragment; mainFragment must already be set by onCreate or by
        // a restore.
        if (videoFragment == null) {
            videoFragment = mainFragment.videoFragment;
        }

        // FULL_WAKE_LOCK keeps the screen fully on while a mobile device is in the foreground; a
        // lock that is already held is not acquired again.
        if(isMobile && (wakeLock == null || !wakeLock.isHeld())) {
            PowerManager powerManager = (PowerManager)getSystemService(POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
            wakeLock.acquire();
        }

        // The flag is cleared before the pending actions below, so the dialogs they open are not
        // deferred again.
        mIsStateAlreadySaved = false;
        if (mPendingStartScan) {
            mPendingStartScan = false;
            runOnUiThread(new MainActivityRunnable(this, 12));
            runOnUiThread(new MainActivityRunnable(this, 4));
        }
        // The stored CAS text is handed to a UI-thread runnable.
        if (mPendingShowNewMessageFromCasDialog) {
            mPendingShowNewMessageFromCasDialog = false;
            String msg = mPendingMessageFromCas;
            if (mIsStateAlreadySaved) {
                mPendingShowNewMessageFromCasDialog = true;
                mPendingMessageFromCas = msg;
            } else {
                runOnUiThread(new MainActivityPayloadRunnable(this, 23, msg));
            }
        }
        // A login that was requested while the state was saved is shown now.
        if (mPendingShowLogin) {
            mPendingShowLogin = false;
            showSnoozeLogin();
        }
        // Refreshes only when the last refresh is more than 3600000 ms (one hour) old and login
        // and license setup are done. For example, with lastRefresh at T, the refresh happens at
        // T+3600001 and not at T+3600000.
        if (DataStore.getInst().lastRefresh + 3600000L < System.currentTimeMillis()) {
            if (SoldatecDrm.getInst().isLoginCredentialsSet() && m_apk_initialized) {
                DataStore.getInst().refreshData(this, false, false);
            }
        }
        // When the video is not in the foreground, the home or services screen is opened again,
        // checking visibility this time, unlike onPostCreate.
        if (navigationView != null && videoFragment != null && !videoFragment.isInForeground) {
            MenuItem itemToAutoOpen = navigationView.getMenu().findItem(R.id.navHome);
            if (itemToAutoOpen == null || !itemToAutoOpen.isVisible()) {
                itemToAutoOpen = navigationView.getMenu().findItem(R.id.navServices);
            }
            if (itemToAutoOpen != null && itemToAutoOpen.isVisible()) {
                onNavigationItemSelected(itemToAutoOpen);
                itemToAutoOpen.setChecked(true);
            }
        }
    }

    /**
     * Returning from the stopped state also refreshes stale data and settles pending telemetry
     * records.
     */
    @Override
    public final void onRestart() {
        super.onRestart();
        // Same one-hour rule as onResume, with the checks in the other order.
        if (SoldatecDrm.getInst().isLoginCredentialsSet() && m_apk_initialized) {
            if (DataStore.getInst().lastRefresh + 3600000L < System.currentTimeMillis()) {
                DataStore.getInst().refreshData(this, false, false);
            }
        }
        TelemetryRecords telemetryRecords = TelemetryRecords.getInst();
        Handler updatingActionHandler = TelemetryRecords.updatingActionHandler;
        // Acts only while an update message is queued and the start record's actionId is 9.
        if (updatingActionHandler.hasMessages(0) && telemetryRecords.storeStartActionRecord.actionId == 9) {
            TelemetryRecords records = TelemetryRecords.getInst();
            synchronized (records) {
                Handler storeActionHandler = TelemetryRecords.storeActionHandler;
                // Under the records lock, a queued store is simply cancelled; otherwise the queued
                // update is cancelled and the last actions are stored now.
                if (storeActionHandler.hasMessages(0)) {
                    storeActionHandler.removeCallbacksAndMessages(null);
                } else if (updatingActionHandler.hasMessages(0)) {
                    updatingActionHandler.removeCallbacksAndMessages(null);
                    // When the start record's actionId is 9, the end record gets a fresh date and
                    // timestamp before the store.
                    if (records.storeStartActionRecord.actionId != 9) {
                        records.storeLastActionsFromMemory();
                    } else {
                        records.storeEndActionRecord.date = TelemetryRecords.getTelemetryRecordDate();
                        records.storeEndActionRecord.timestamp = TelemetryRecords.getTelemetryRecordTimestamp();
                        records.storeLastActionsFromMemory();
                    }
                }
            }
        }
    }

    /**
     * onStart and onStop pair up: the layout listener and network callback added here are removed
     * there.
     */
    @Override
    public final void onStart() {
        super.onStart();

        // The background layout listener is added only when the menu background should match the
        // app.
        if (navigationViewBackground != null && ClientConfigSettings.getInstance().designMenuBackgroundShowSameAsApp) {
            navigationBackgroundLayoutListener = new SearchViewLayoutListener(this, 3);
            navigationViewBackground.addOnLayoutChangeListener(navigationBackgroundLayoutListener);
        }

        networkChangeReceiver = new NetworkChangeCallback(this);
        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        if(cm != null) {
            cm.registerDefaultNetworkCallback(networkChangeReceiver);
        }

        ClientConfigSettings clientConfigSettings = ClientConfigSettings.getInstance();
        // The string "null" from the config is turned into a real null.
        if ("null".equals(clientConfigSettings.parentalControlPinNumberDisabled)) {
            clientConfigSettings.parentalControlPinNumberDisabled = null;
        }
        // Loads the config from disk and applies the device parameters, logging each missing level
        // before giving up.
        DataStore.getInst().loadClientConfigFromDisk(this);
        ClientConfig clientConfig = DataStore.getInst().clientConfig;
        if (clientConfig == null) {
            Log.e("ClientConfigSettings", "clientConfig is null");
        } else {
            Device deviceSettings = clientConfig.deviceSettings;
            if (deviceSettings == null) {
                Log.e("ClientConfigSettings", "DeviceSettings not available");
            } else {
                HashMap parameters = deviceSettings.parameters;
                if (parameters == null) {
                    Log.e("ClientConfigSettings", "Device params not available");
                } else {
                    String message = "called load with deviceParameters " + parameters;
                    // Log in chunks of 1000 characters
                    int chunk = 0;
                    // Logcat truncates long lines, so the message goes out in 1000-character
                    // slices. A 2500-character message gives [0,1000), [1000,2000) and
                    // [2000,2500); a length of exactly 2000 adds a final empty slice.
                    while (chunk <= message.length() / 1000) {
                        int start = chunk * 1000;
                        chunk++;
                        Log.v("ClientConfigSettings", message.substring(start, Math.min(chunk * 1000, message.length())));
                    }
                    clientConfigSettings.configureParameters(parameters);
                }
            }
        }
        // The job goes to ThreadCenter's queue instead of running here.
        ThreadCenter.queueJob(new MainActivity$9(this, 0));
    }

    @Override
    public final void onStop() {
        super.onStop();
        // unregisterNetworkCallback throws IllegalArgumentException for a callback that is not
        // registered; the exception is caught and printed.
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null && networkChangeReceiver != null) {
                cm.unregisterNetworkCallback(networkChangeReceiver);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Sensor tracking stops while the activity is not visible; onResume turns it back on.
        if(myOrientationEventListener != null) {
            myOrientationEventListener.disable();
        }
        // Setting the field to null lets the next onStart add a fresh listener.
        if (navigationViewBackground != null && navigationBackgroundLayoutListener != null) {
            navigationViewBackground.removeOnLayoutChangeListener(navigationBackgroundLayoutListener);
            navigationBackgroundLayoutListener = null;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2001 is the update flow; only a result other than RESULT_OK is handled.
        if (requestCode == 2001 && resultCode != RESULT_OK) {
            Log.e("MainActivity", "Update flow failed! Result code: " + resultCode);
            // A null starter means the repeated check does not restart initialization on failure.
            if (performImmediateUpdate) {
                checkForUpdateAvailability(null);
            }
        }
    }

    /**
     * For request 1001 the grant result is only logged.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1001) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i("MainActivity", "Permission for request 1001 granted");
            } else {
                Log.e("MainActivity", "Permission for request 1001 denied");
            }
        }
    }

    /**
     * Drops the image cache and the EPG stream/service cache.
     */
    @Override
    public final void onLowMemory() {
        Log.w("MainActivity", "LowMemory");
        ImageCache.getInst().evictAll();
        DataStore.getInst().epgStreamOrServiceCache.clear();
    }

    @Override
    public final void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Log.w("MainActivity", "onTrimMemory level: " + level);
        // At every level the same caches are cleared and Glide is trimmed; the switch only logs
        // the ComponentCallbacks2 constant name for the level.
        ImageCache.getInst().evictAll();
        DataStore.getInst().epgStreamOrServiceCache.clear();
        Glide.get(this).onTrimMemory(level);
        switch (level) {
            case 5:
                Log.i("MainActivity", "onTrimMemory: TRIM_MEMORY_RUNNING_MODERATE");
                break;
            case 10:
                Log.i("MainActivity", "onTrimMemory: TRIM_MEMORY_RUNNING_LOW");
                break;
            case 15:
                Log.i("MainActivity", "onTrimMemory: TRIM_MEMORY_RUNNING_CRITICAL");
                break;
            case 20:
                Log.i("MainActivity", "onTrimMemory: TRIM_MEMORY_UI_HIDDEN");
                break;
            case 40:
                Log.i("MainActivity", "onTrimMemory: TRIM_MEMORY_BACKGROUND");
                break;
            case 60:
                Log.i("MainActivity", "onTrimMemory: TRIM_MEMORY_MODERATE");
                break;
            case 80:
                Log.i("MainActivity", "onTrimMemory: TRIM_MEMORY_COMPLETE");
                break;
            default:
                Log.i("MainActivity", "onTrimMemory: default");
                break;
        }
    }

    /**
     * Tries each layer in order and stops at the first that handles the press: open drawer,
     * fullscreen fragment, video overlays, action list, epg info fragment, and finally the
     * double-press exit.
     */
    @Override
    public final void onBackPressed() {
        DrawerLayout drawerLayout = this.drawerLayout;

        if (drawerLayout != null) {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                this.drawerLayout.closeDrawer(GravityCompat.START);
                return;
            }
        }

        NotificationType notificationType = NotificationType.MaximizeVideo;
        FragmentManager fm = getSupportFragmentManager();
        if (fm == null) {
            throw new AssertionError("Fragment manager is null");
        }
        // A fullscreen fragment shown in the content root takes the press entirely.
        Fragment currentFragment = fm.findFragmentById(android.R.id.content);
        if (currentFragment instanceof AbstractFullscreenFragment) {
            ((AbstractFullscreenFragment) currentFragment).onBackPressed();
            return;
        }
        Fragment mainFragment = fm.findFragmentById(R.id.mainFragment);
        // The layers inside the main fragment are tried only while the video is in the foreground.
        if (mainFragment instanceof MainFragment) {
            MainFragment mainFragmentCast = (MainFragment)mainFragment;
            Log.i("MainFragment", "called onBackPressed");
            boolean handled = false;
            VideoFragment video = mainFragmentCast.videoFragment;
            if (video != null && video.isInForeground) {
                // A channel change in progress is cancelled, but that alone does not count as
                // handling the press.
                if (video.isChangingChannel()) {
                    video.cancelChannelChange();
                }
                // Only the first overlay that is found is removed, so each press closes one
                // overlay.
                if (video.removeFragment("ChannelListFragment")) {
                    video.frameLayout.setVisibility(View.GONE);
                    handled = true;
                } else if (video.removeFragment("AudioFragment")) {
                    video.frameLayout.setVisibility(View.GONE);
                    handled = true;
                } else if (video.removeFragment("SubtitleFragment")) {
                    video.frameLayout.setVisibility(View.GONE);
                    handled = true;
                } else if (video.removeFragment("ClosedCaptionFragment")) {
                    video.frameLayout.setVisibility(View.GONE);
                    handled = true;
                } else if (video.removeFragment("EventInfoFragment")) {
                    video.eventInfoLayout.setVisibility(View.GONE);
                    handled = true;
                } else if (video.removeFragment("InputPinDialog")) {
                    handled = true;
                } else if (video.dvbInfoLayout.getVisibility() == View.VISIBLE) {
                    video.dvbInfoLayout.setVisibility(View.GONE);
                    handled = true;
                } else {
                    // An open ExoPlayer controller is hidden next.
                    StyledPlayerView exoPlayerView = video.exoPlayerView;
                    if (exoPlayerView != null && exoPlayerView.isControllerFullyVisible()) {
                        video.exoPlayerView.hideController();
                        handled = true;
                    } else {
                        // Hiding the custom controllers consumes the press only on non-mobile
                        // devices; on mobile the same press also minimizes the video.
                        if (video.controllerUM.controllerView.isShown()
                                || video.controllerExo.controllerView.isShown()) {
                            video.controllerUM.hide();
                            video.controllerExo.hide();
                            if (!video.isMobile) {
                                handled = true;
                            }
                        }
                        if (!handled && video.isInForeground) {
                            video.minimize();
                            handled = true;
                        }
                    }
                }
            }
            // The action list fragment gets the press only if the video layers did not use it.
            if (!handled) {
                handled = mainFragmentCast.actionListFragment.onBackPressed();
            }
            // On plain set-top boxes (not mobile, not Android OS, no leanback) back never falls
            // through: it fires MaximizeVideo.
            if (!mainFragmentCast.isMobile && !mainFragmentCast.isAndroidOS
                    && !MainApplication.doesDeviceHaveLeanbackSoftware(mainFragmentCast.mainFragmentView.getContext()) && !handled) {
                NotificationCenter.fire(notificationType, mainFragmentCast, null);
                handled = true;
            }
            if (handled) {
                return;
            }
        }

        // commit would fail after the state is saved, so in that case the fragment stays and the
        // press goes on.
        Fragment epgEventInfoFragment = fm.findFragmentByTag("epg_event_info_fragment");
        if (epgEventInfoFragment != null && !mIsStateAlreadySaved) {
            fm.beginTransaction().remove(epgEventInfoFragment).commit();
            return;
        }

        // Inside the hotel home fragment, back does nothing more.
        if (mainFragment instanceof HotelHomeFragment) {
            return;
        }

        // The first press shows a hint and arms the exit; a runnable is posted 2000 ms later.
        if(!doubleBackToExitPressedOnce) {
            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE) && isMobile) {
                Toast.makeText(this, R.string.double_back_PIPIPP_message, Toast.LENGTH_SHORT).show();
            } else {
                // On Android TV with maximizeWithBackKeyOnAndroidTv, the first press maximizes the
                // video and does not arm the exit.
                if (isAndroidTv && ClientConfigSettings.getInstance().maximizeWithBackKeyOnAndroidTv) {
                    NotificationCenter.fire(notificationType, this, null);
                    return;
                }
                Toast.makeText(this, R.string.double_back_message, Toast.LENGTH_SHORT).show();
            }
            doubleBackToExitPressedOnce = true;
            new Handler().postDelayed(new MainActivityRunnable(this, 3), 2000);
        } else {
            // The second press enters picture-in-picture when the mobile device supports it and a
            // video is loaded; otherwise the task moves to the back and the activity is not
            // finished.
            boolean pipSupported = getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
            if (pipSupported && isMobile && this.videoFragment.currentVideo != null) {
                onUserLeaveHint();
            } else {
                moveTaskToBack(true);
            }
        }
    }

    /**
     * Called when the user leaves with Home, and also from the second back press.
     */
    @Override
    public final void onUserLeaveHint() {
        super.onUserLeaveHint();
        boolean pipSupported = getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
        // Picture-in-picture is entered only on a mobile device that supports it while a current
        // video is playing.
        if (!pipSupported || !isMobile || videoFragment.currentVideo == null || !videoFragment.isExoplayerPlaying()) {
            return;
        }
        // The drawer is closed after entering, so the small window shows the video instead of the
        // menu.
        enterPictureInPictureMode(new PictureInPictureParams.Builder().build());
        if (drawerLayout != null) {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            }
        }
    }

    @Override
    public final void onPictureInPictureModeChanged(boolean isInPreview) {
        // Stored before anything else, so the orientation check at the end sees the new mode.
        inPictureInPictureMode = isInPreview;
        super.onPictureInPictureModeChanged(isInPreview);
        ActionBar actionBar = getSupportActionBar();
        // Entering the mode hides the action bar and lays the content out full screen.
        if (isInPreview) {
            if (actionBar != null) {
                actionBar.hide();
            }
            getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else if ((actionBar != null && !videoFragment.isInForeground) || !videoFragment.isExoplayerPlaying()) {
            // On leaving, OutPIPMode fires and the bar returns when the video is not in the
            // foreground or the player has stopped.
            NotificationCenter.fire(NotificationType.OutPIPMode, this, null);
            if (actionBar != null) {
                actionBar.show();
            }
        }
        // The sensor listener runs only outside picture-in-picture and with auto-rotate on.
        if (myOrientationEventListener != null) {
            if (isOrientationEnabled && !inPictureInPictureMode) {
                myOrientationEventListener.enable();
            } else {
                myOrientationEventListener.disable();
            }
        }
    }

    /**
     * Only logs the message.
     */
    public final void onInitMessage(String text) {
        Log.i("MainActivity", "onInitMessage: " + text + " BuildConfig.DEBUG_LOGS_ON_SCREEN = false videoFragment " + videoFragment);
    }

    /**
     * Every key-down resets the inactivity timer; only keys without modifiers get the custom
     * routing.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        Objects.toString(event);
        if (inactivityTimeoutSec > 0) {
            resetLastInteractionTimer();
        }
        if (event.hasNoModifiers()) {
            switch (keyCode) {
                // Home fires HomeButtonPressed and closes fullscreen fragments, and the event is
                // consumed.
                case KeyEvent.KEYCODE_HOME:
                    NotificationCenter.fire(NotificationType.HomeButtonPressed, this, null);
                    NotificationCenter.fire(NotificationType.CloseFullscreenFragments, this, null);
                    return true;
                // Back falls through to super.onKeyDown, which leads to onBackPressed.
                case KeyEvent.KEYCODE_BACK:
                    break;
                case KeyEvent.KEYCODE_PAGE_UP:
                case KeyEvent.KEYCODE_PAGE_DOWN:
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Paging and D-pad keys go to the video fragment with true as the second
                    // argument; every other key gets false.
                    if (videoFragment != null) {
                        return videoFragment.onKeyEvent(event, true, true);
                    }
                    break;
                // Without a video fragment, these keys fall back to the default handling.
                default:
                    if (videoFragment != null) {
                        return videoFragment.onKeyEvent(event, false, true);
                    }
                    return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * All four drawer callbacks are empty; the activity is registered as a drawer listener only to
     * satisfy DrawerListener.
     */
    @Override
    public final void onDrawerSlide(View drawerView, float slideOffset) {}

    @Override
    public void onDrawerStateChanged(int newState) {}

    @Override
    public void onDrawerOpened(View drawerView) {}

    @Override
    public void onDrawerClosed(View drawerView) {}

    /**
     * Each drawer item fires NavigateToWindow with its own window code and -1 as the id, and most
     * also fire ShowInfo for the same section.
     */
    public final boolean onNavigationItemSelected(MenuItem item) {
        Log.d("MainActivity", "called onNavigationItemSelected: " + item);
        int itemId = item.getItemId();
        NotificationType showInfo = NotificationType.ShowInfo;
        NotificationType navigateToWindow = NotificationType.NavigateToWindow;
        if (itemId == R.id.navHome) {
            NotificationCenter.fire(navigateToWindow, this, new NavigateToWindowData(8, -1L));
            NotificationCenter.fire(showInfo, this, new ShowInfoData(12));
        } else if (itemId == R.id.navServices) {
            NotificationCenter.fire(navigateToWindow, this, new NavigateToWindowData(1, -1L));
            NotificationCenter.fire(showInfo, this, new ShowInfoData(14));
        } else if (itemId == R.id.navEpg) {
            // The EPG item passes the current video's unique id instead of -1 when a video
            // fragment exists.
            if (videoFragment != null) {
                NotificationCenter.fire(navigateToWindow, this,
                        new NavigateToWindowData(4, videoFragment.getCurrentVideoUniqueId()));
            } else {
                NotificationCenter.fire(navigateToWindow, this, new NavigateToWindowData(4, -1L));
            }
        } else if (itemId == R.id.navCatchups) {
            NotificationCenter.fire(navigateToWindow, this, new NavigateToWindowData(5, -1L));
            NotificationCenter.fire(showInfo, this, new ShowInfoData(6));
        } else if (itemId == R.id.navVods) {
            NotificationCenter.fire(navigateToWindow, this, new NavigateToWindowData(2, -1L));
            NotificationCenter.fire(showInfo, this, new ShowInfoData(17));
        } else if (itemId == R.id.navApps) {
            NotificationCenter.fire(navigateToWindow, this, new NavigateToWindowData(6, -1L));
            NotificationCenter.fire(showInfo, this,
                    ShowInfoData.createTextData(getResources().getString(R.string.appActionRow_description)));
        } else if (itemId == R.id.navTestConnection) {
            NotificationCenter.fire(NotificationType.ShowTestConnectionDialog, this, null);
        } else if (itemId == R.id.navAdvancedConfiguration) {
            NotificationCenter.fire(NotificationType.ShowAdvancedConfigurationDialog, this, null);
        } else if (itemId == R.id.navAbout) {
            NotificationCenter.fire(NotificationType.ShowAboutDialog, this, null);
        } else {
            // Any item id without a branch other than logout throws, so a new menu entry needs a
            // branch here; logout runs through a UI-thread runnable.
            if (itemId != R.id.navLogout) {
                throw new IllegalArgumentException("menu option not implemented!!");
            }
            runOnUiThread(new MainActivityRunnable(this, 2));
        }
        // The drawer always closes and the item is always reported as handled.
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Re-delivered launches and app links land here instead of in onCreate.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A MAIN intent arriving at the running activity is treated like the Home key.
        if (Intent.ACTION_MAIN.equals(intent.getAction())) {
            Log.i("MainActivity", "onNewIntent: HOME Key");
            NotificationCenter.fire(NotificationType.HomeButtonPressed, this, null);
            NotificationCenter.fire(NotificationType.CloseFullscreenFragments, this, null);
        }
        // Credentials are parsed with the same rules as in onCreate.
        intentUserName = intent.getStringExtra("USERNAME");
        intentPassword = intent.getStringExtra("PASSWORD");
        Uri appLinkUri = intent.getData();
        if (appLinkUri != null && appLinkUri.getScheme().equals(getResources().getString(R.string.externalLoginAppName))
                && appLinkUri.getHost().equals(getResources().getString(R.string.externalLoginHost))) {
            String path = appLinkUri.getPath();
            String login = path == null || path.isEmpty() ? "" : path.substring(1);
            if (login.contains("-")) {
                try {
                    intentUserName = login.substring(0, login.indexOf("-"));
                    intentPassword = login.substring(login.indexOf("-") + 1);
                } catch (StringIndexOutOfBoundsException ex) {
                    intentUserName = null;
                    intentPassword = null;
                }
            }
        }
        // Credentials fill and submit the login dialog only when it is showing (showSnoozeLogin's
        // tag). In every case they are consumed once and then cleared.
        if (intentUserName != null && intentPassword != null) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("login_dialog_new");
            if (fragment instanceof LoginDialog) {
                LoginDialog loginDialog = (LoginDialog) fragment;
                if (intentUserName != null) {
                    loginDialog.tUserName.setText(intentUserName);
                }
                if (intentPassword != null) {
                    loginDialog.tPassword.setText(intentPassword);
                }
                loginDialog.login();
            }
            intentUserName = null;
            intentPassword = null;
        }
    }

    /**
     * Recomputes the services and home availability flags and updates the menu only when one of
     * them actually changed.
     */
    public final void onStreamsAndServicesRefreshed() {
        boolean servicesContent;
        // Common streams are enough; otherwise a non-empty radio list counts when the radio row is
        // shown.
        if (DataStore.getInst().hasStreamsOrServicesCommon()) {
            servicesContent = true;
        } else {
            servicesContent = false;
            if (ClientConfigSettings.getInstance().showRadioServicesRow) {
                DataStore store = DataStore.getInst();
                boolean empty;
                synchronized (store) {
                    empty = store.getRadioStreamsAndServices().isEmpty();
                }
                if (!empty) {
                    servicesContent = true;
                }
            }
            // When allServicesRow is anything but 5, a non-empty full stream list also counts;
            // both reads lock the store.
            if (!servicesContent && ClientConfigSettings.getInstance().allServicesRow != 5) {
                DataStore store = DataStore.getInst();
                synchronized (store) {
                    ArrayList streamsAndServices = store.streamsAndServices;
                    servicesContent = streamsAndServices != null && streamsAndServices.size() != 0;
                }
            }
        }
        // Each flag is flipped only when it differs, so changed is true only for real transitions.
        boolean changed = false;
        if (hasServicesContent != servicesContent) {
            hasServicesContent = !hasServicesContent;
            changed = true;
        }
        // Home has content when the store has home streams or VOD or catch-up content is flagged.
        boolean homeContentAvailable = DataStore.getInst().hasStreamsOrServicesHome() || hasVodContent || hasCatchupContent;
        if (hasHomeContent != homeContentAvailable) {
            hasHomeContent = !hasHomeContent;
            changed = true;
        }
        // invalidateOptionsMenu rebuilds the toolbar menu, and the runnable runs on the UI thread.
        if (changed) {
            invalidateOptionsMenu();
            runOnUiThread(new MainActivityRunnable(this, 5));
        }
    }

    /**
     * The snackbar stays until it is acted on.
     */
    public final void popupSnackbarForCompleteUpdate() {
        Snackbar snackbar = Snackbar.make(findViewById(R.id.main), "An update has just been downloaded.", Snackbar.LENGTH_INDEFINITE);
        // completeUpdate installs the downloaded update and restarts the app.
        snackbar.setAction("RESTART", view -> appUpdateManager.completeUpdate());
        snackbar.show();
    }

    /**
     * Restarts the inactivity countdown from zero.
     */
    public final void resetLastInteractionTimer() {
        // The old timer is cancelled so that only one countdown is pending.
        if (lastInteractionTimer != null) {
            lastInteractionTimer.cancel();
        }
        lastInteractionTimer = new Timer();
        // The long multiply avoids int overflow: 300 s becomes 300000 ms, and 3000000 s still
        // gives 3000000000 ms. The task runs on the Timer's own thread, not the UI thread.
        lastInteractionTimer.schedule(new InactivityTimerTask(this), inactivityTimeoutSec * 1000L);
    }

    /**
     * Walks the licenses recursively, one call per license, counting the active ones. The first
     * eligible inactive license starts an asynchronous CAS call and returns; the summary at the
     * bottom runs only when the iterator is exhausted.
     */
    public final void setStreamingLicense(Iterator iterator, int activeLicenses, int smartcardCount, int selectedCount) {
        License license;
        if (iterator.hasNext()) {
            license = (License) iterator.next();
            // Licenses without a PIN are skipped without being counted.
            if (license.pin != null && !"".equals(license.pin)) {
                // When smartcards exist, only selected licenses are considered; with none, every
                // license with a PIN is.
                if (license.selected || smartcardCount == 0) {
                    // Active licenses only raise the active count and move on.
                    if (license.active) {
                        setStreamingLicense(iterator, activeLicenses + 1, smartcardCount, selectedCount);
                    } else {
                        boolean tryToSelectCard;
                        boolean failIfInUse = ClientConfigSettings.getInstance().loginFailIfSmarcardIsInUse;
                        // Either config flag sends failIfInUse="true" with the request.
                        if (failIfInUse || ClientConfigSettings.getInstance().loginAutoUseFirstSmarcardAvailable) {
                            tryToSelectCard = true;
                        } else {
                            tryToSelectCard = false;
                        }

                        HashMap<String, String> params = new HashMap<>();
                        params.put("licenseKey", license.key);
                        params.put("pin", license.pin);
                        // An empty or missing license name shows the key in the progress text
                        // instead.
                        String licenseName = license.licenseName;
                        if (licenseName == null || licenseName.equals(""))
                            licenseName = license.key;

                        if (tryToSelectCard) {
                            params.put("failIfInUse", Boolean.TRUE.toString());
                        }

                        // The callback receives the license, the iterator and the three counters;
                        // this method returns without reaching the summary.
                        PriorityCasFunctionCaller.callPriorityCasFunction(
                                new SetLicenseCallback(this, this, license, iterator, activeLicenses, smartcardCount, selectedCount),
                                this,
                                CasFunction.setStreamingLicense,
                                params,
                                String.format(getString(R.string.cableViewAction_textView_enablingLicense), licenseName),
                                1000 / 2,
                                15000);
                        return;
                    }
                } else {
                    setStreamingLicense(iterator, activeLicenses, smartcardCount, selectedCount);
                }
            } else {
                setStreamingLicense(iterator, activeLicenses, smartcardCount, selectedCount);
            }

            return;
        }

        // With the iterator exhausted, the summary picks what to fire from the counters.
        NotificationType notificationType = NotificationType.LicensesChanged;

        // Any smartcard fires LicensesChanged, refreshes content and marks setup done.
        if (smartcardCount > 0) {
            NotificationCenter.fire(notificationType, this, null);

            DataStore.getInst().refreshContent(this);
            m_apk_initialized = true;
        } else if (selectedCount > 0 || activeLicenses == 0) {
            // Without smartcards, selected licenses fire LicensesChanged, but content is refreshed
            // only when setup was already done.
            if (selectedCount > 0) {
                NotificationCenter.fire(notificationType, this, null);

                if (m_apk_initialized) {
                    DataStore.getInst().refreshContent(this);
                }

            }
            // No active license at all queues a UI runnable. With no smartcards, two active
            // licenses and none selected, nothing fires.
            if (activeLicenses == 0) {
                runOnUiThread(new MainActivityRunnable(this, 16));
            }
        } else if (smartcardCount > 0) {
            NotificationCenter.fire(notificationType, this, null);
            DataStore.getInst().refreshContent(this);
            m_apk_initialized = true;
        }
    }

    /**
     * Called from onCreate, before any state is saved, so a plain commit is used.
     */
    public final void setupAdFragment() {
        ArrayList<Integer> advertTypes = new ArrayList<>();
        // Only one advert type, 1002, is requested.
        advertTypes.add(Integer.valueOf(1002));
        advertsFragment = AdvertsFragment.newInstance(new MainActivityCallbacks(this), advertTypes, 0);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace keeps a single adverts fragment in the menu container, under the tag
        // main_adverts_fragment.
        transaction.replace(R.id.menuAdvertsContainer, advertsFragment, "main_adverts_fragment");
        transaction.commit();
    }

    /**
     * Marks each configured default favourite in the local service configuration, adding an entry
     * when none exists for that id.
     */
    public final void setupConfiguration() {
        for (int defaultFavoriteId : ClientConfigSettings.getInstance().defaultFavoritesSteramsAndServicesUniqueid) {
            DataStore store = DataStore.getInst();
            long uniqueId = defaultFavoriteId;
            Iterator configurations = store.localStreamsAndServicesConfiguration.iterator();
            // The scan stops at the first entry with the same id; when none matches, a new
            // favourite entry is appended.
            while (true) {
                if (!configurations.hasNext()) {
                    LocalServiceConfiguration configuration = new LocalServiceConfiguration(uniqueId);
                    configuration.favorite = true;
                    store.localStreamsAndServicesConfiguration.add(configuration);
                    break;
                }
                LocalServiceConfiguration configuration = (LocalServiceConfiguration) configurations.next();
                if (configuration.uniqueId == uniqueId) {
                    configuration.favorite = true;
                    break;
                }
            }
            // Saving, clearing the cached favourites list and firing the refresh happen once per
            // id, so ids [3, 5] mean two saves and two notifications.
            store.saveLocalServicesConfigurationToDisk(this);
            store.favoritesStreamsAndServices = null;
            NotificationCenter.fire(NotificationType.FavoritesStreamsAndServicesRefreshed, store, null);
        }
    }

    /**
     * Shows the non-cancelable login dialog, or defers it to onResume while the state is saved.
     */
    public final void showSnoozeLogin() {
        if (mIsStateAlreadySaved) {
            mPendingShowLogin = true;
        } else if (mIsStateAlreadySaved) {
            mPendingShowLogin = true;
        } else {
            // Intent credentials go into the dialog arguments only when both are present, and are
            // cleared afterwards so they are used once.
            String userName = intentUserName;
            String password = intentPassword;
            MainActivityCallbacks loginCallback = new MainActivityCallbacks(this);
            LoginDialog loginDialog = new LoginDialog(0);
            loginDialog.fragmentManager = null;
            loginDialog.retryButtonListener = new RetryButtonListener(loginDialog, 7);
            loginDialog.loginDialogCallback = loginCallback;
            Bundle arguments = new Bundle();
            // auto_login is always true.
            arguments.putBoolean("auto_login", true);
            if (userName != null && password != null) {
                arguments.putString("USERNAME", userName);
                arguments.putString("PASSWORD", password);
            }
            loginDialog.setArguments(arguments);
            loginDialog.setCancelable(false);
            intentUserName = null;
            intentPassword = null;
            try {
                // The tag login_dialog_new is what onNewIntent looks for to fill and submit the
                // dialog.
                loginDialog.show(getSupportFragmentManager(), "login_dialog_new");
            } catch (IllegalStateException e) {
                Log.e("MainActivity", "Login attempt exception: " + e);
            }
        }
    }

    /**
     * Applies the content flags and config switches to the drawer items.
     */
    public final void updateNavigationOptionsMenu() {
        if (navigationView == null) {
            return;
        }
        Menu menu = navigationView.getMenu();
        MenuItem homeItem = menu.findItem(R.id.navHome);
        if (homeItem != null) {
            homeItem.setVisible(hasHomeContent);
        }
        MenuItem servicesItem = menu.findItem(R.id.navServices);
        if (servicesItem != null) {
            servicesItem.setVisible(hasServicesContent);
        }
        MenuItem catchupsItem = menu.findItem(R.id.navCatchups);
        if (catchupsItem != null) {
            // Catch-ups need both the config switch and actual content.
            catchupsItem.setVisible(ClientConfigSettings.getInstance().showCatchupsRow && hasCatchupContent);
        }
        MenuItem vodsItem = menu.findItem(R.id.navVods);
        if (vodsItem != null) {
            vodsItem.setVisible(hasVodContent);
        }
        MenuItem epgItem = menu.findItem(R.id.navEpg);
        if (epgItem != null) {
            // EPG and test connection are always visible, and advanced configuration is always
            // hidden.
            epgItem.setVisible(true);
        }
        MenuItem appsItem = menu.findItem(R.id.navApps);
        if (appsItem != null) {
            appsItem.setVisible(ClientConfigSettings.getInstance().showAppsRow);
        }
        MenuItem testConnectionItem = menu.findItem(R.id.navTestConnection);
        if (testConnectionItem != null) {
            testConnectionItem.setVisible(true);
        }
        MenuItem advancedConfigurationItem = menu.findItem(R.id.navAdvancedConfiguration);
        if (advancedConfigurationItem != null) {
            advancedConfigurationItem.setVisible(false);
        }
        // A screen is auto-opened only while nothing is checked yet, preferring a visible home
        // item over services.
        if (navigationView != null && videoFragment != null && !videoFragment.isInForeground
                && navigationView.getCheckedItem() == null) {
            MenuItem itemToAutoOpen = navigationView.getMenu().findItem(R.id.navHome);
            if (itemToAutoOpen == null || !itemToAutoOpen.isVisible()) {
                itemToAutoOpen = navigationView.getMenu().findItem(R.id.navServices);
            }
            if (itemToAutoOpen != null && itemToAutoOpen.isVisible()) {
                onNavigationItemSelected(itemToAutoOpen);
                itemToAutoOpen.setChecked(true);
            }
        }
    }


    /**
     * Releases what onCreate set up; super.onDestroy runs last.
     */
    @Override
    public final void onDestroy() {
        Log.i("MainActivity", "MainActivity is being destroyed: " + instanceCount.decrementAndGet() + " instances left");
        // Interrupting only signals the thread; it is not joined.
        if (parseExternalConfigThread != null) {
            parseExternalConfigThread.interrupt();
        }
        // Removes every notification listener that onCreate registered with this activity as
        // owner.
        NotificationType.removeListenerFromAllTypes(this);
        periodicRefreshHandler.removeCallbacks(periodicRefreshRunnable);
        refreshCatchupHandler.removeCallbacks(refreshCatchupRunnable);
        getContentResolver().unregisterContentObserver(contentObserver);
        // The static instance is cleared only if it is still this activity, so a newer one created
        // before this destroy stays reachable.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * The toolbar menu comes from expanded_controller; the Cast button is wired only when
     * chromecastSupported is set.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        Log.d("MainActivity", "onCreateOptionsMenu");
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.expanded_controller, menu);
        if (ClientConfigSettings.getInstance().chromecastSupported) {
            CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), menu, R.id.media_route_menu_item);
        }
        return true;
    }

    /**
     * Mobile only: the layout extends into display cutouts, and the cutout's top inset goes to the
     * home content.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isMobile) {
            int displayCutoutLengthPx, displayCutoutTopPx = 0;
            Utils.dpToPx(this, 10);
            Log.v("MainActivity", "toolbarHeight: " + mainToolBar.getLayoutParams().height);
            // On API 28 and above, the safe insets of the cutout are read and logged; without a
            // cutout, the top inset stays 0.
            if (Build.VERSION.SDK_INT >= 28) {
                Window window = getWindow();
                DisplayCutout displayCutout = null;
                WindowInsets rootWindowInsets = window != null ? window.getDecorView().getRootWindowInsets() : null;
                if (rootWindowInsets != null) {
                    displayCutout = rootWindowInsets.getDisplayCutout();
                }
                if (displayCutout != null) {
                    displayCutoutLengthPx = displayCutout.getSafeInsetLeft();
                    displayCutoutTopPx = displayCutout.getSafeInsetTop();
                    int displayCutoutBottomPx = displayCutout.getSafeInsetBottom();
                    Log.v("MainActivity", "displayCutoutLengthPx: " + displayCutoutLengthPx);
                    Log.v("MainActivity", "displayCutoutTopPx: " + displayCutoutTopPx);
                    Log.v("MainActivity", "displayCutoutBottomPx: " + displayCutoutBottomPx);
                }
            }
            if (Build.VERSION.SDK_INT >= 28) {
                // SHORT_EDGES lets the window draw into the cutout area along the short edges.
                getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            drawerLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            mainView.setOnApplyWindowInsetsListener(new MainActivity$$ExternalSyntheticLambda53());
            if (homeContent != null) {
                // WindowInsetsApplier receives the top cutout inset read above.
                homeContent.setOnApplyWindowInsetsListener(new WindowInsetsApplier(this, displayCutoutTopPx));
            }
        }
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Records the new orientation so other code can compare against it.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (currentOrientation != newConfig.orientation) {
            currentOrientation = newConfig.orientation;
        }
    }

    /**
     * Starts the asynchronous start-up on a named thread, at most once per activity and only while
     * the DRM singleton is not initialized.
     */
    public final void startInitialization(boolean restart) {
        // A second call, from onPostCreate or the update check, is refused here.
        if (this.the_initHandler != null) {
            Log.e("MainActivity", "Error, initialization already started");
        } else if (!SoldatecDrm.getInst().isInitialized()) {
            // An existing dialog is reset to the initializing text and loading state.
            Log.i("MainActivity", "starting initialization");
            Objects.toString(this.the_initDialog);
            if (this.the_initDialog != null) {
                this.the_initDialog.setText(getString(R.string.init_initializing));
                this.the_initDialog.showLoading$1();
            }
            // InitHandler.the_instance is shared process-wide; it is created once, with 3 retries
            // and running set to true.
            if (InitHandler.the_instance == null) {
                InitHandler initHandler = new InitHandler();
                initHandler.context = null;
                initHandler.thread = null;
                initHandler.running = true;
                initHandler.activity = null;
                initHandler.retries = 3;
                initHandler.useWithoutInternet = false;
                InitHandler.the_instance = initHandler;
            }
            this.the_initHandler = InitHandler.the_instance;
            // A restart reuses any existing dialog instead of creating one.
            if (this.the_initDialog == null && !restart) {
                this.the_initDialog = new InitializingDialogFacade(this, this.the_initHandler);
            }
            Context baseContext = getBaseContext();
            // Without a base context, the dialog is dismissed and no thread starts.
            if (baseContext == null) {
                Log.e("InitHandler", "Error: given context is null");
                if (this.the_initDialog != null) {
                    this.the_initDialog.dismiss();
                    this.the_initDialog = null;
                }
                Log.e("MainActivity", "Error starting async init");
            } else {
                // The handler is pointed at this activity and its base context before the thread
                // starts, so the thread sees them.
                this.the_initHandler.activity = this;
                this.the_initHandler.context = baseContext;
                this.the_initHandler.running = true;
                // The thread runs a MainActivityPayloadRunnable carrying the handler and the base
                // context, and is named initializationThread.
                Thread initThread = new Thread(new MainActivityPayloadRunnable(this.the_initHandler, 21, baseContext));
                this.the_initHandler.thread = initThread;
                initThread.setName("initializationThread");
                this.the_initHandler.thread.start();
                Log.i("MainActivity", "started async init");
            }
        }
    }

}
