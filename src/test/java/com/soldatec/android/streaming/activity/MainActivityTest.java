/*
 * Each test launches MainActivity through the HomeScreen rule with setTopBox(false) set
 * beforehand. It then waits with screen.shown or runUntil until start-up reaches a dialog or a
 * state, and checks the DRM library, DataStore, or fragment fields. Some tests change shared
 * singletons such as package features, ClientConfigSettings and DataStore before or after launch.
 * tearDown drains the pending background jobs so they finish before the activity is torn down.
 */
package com.soldatec.android.streaming.activity;

import static com.soldatec.android.streaming.activity.actions.HomeScreen.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bromteck.lotos.plus.android.streaming.R;
import com.google.android.gms.ads.AdView;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.soldatec.android.drm.SoldatecDrm;
import com.soldatec.android.streaming.activity.actions.ActionListFragment;
import com.soldatec.android.streaming.activity.actions.HomeScreen;
import com.soldatec.android.streaming.activity.actions.service.ServicesActionRow;
import com.soldatec.android.streaming.activity.video.VideoFragmentDispatcher;
import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.data.License;
import com.soldatec.android.streaming.dialog.LoginDialog;
import com.soldatec.android.streaming.dialog.QrDialog;
import com.soldatec.android.streaming.jobs.ThreadCenter;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Start-up from the launcher intent against the CAS stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class MainActivityTest {
    @Rule
    public final HomeScreen screen = new HomeScreen();
    /**
     * The Robolectric application supplies the string resources and the package manager that the
     * tests shadow.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs before every launch, so each test starts from the same setting.
        HomeScreen.setTopBox(false);
    }

    @After
    public void tearDown() throws InterruptedException {
        // Jobs still waiting for the UI thread finish before the activity goes
        long end = System.currentTimeMillis() + 10000;
        // Polls for at most 10 s. While the slow background executor reports active threads, it
        // drains the main looper so work those jobs post to the UI thread can run. A stuck job
        // cannot hang the suite past this limit.
        while (ThreadCenter.slowBackgroundExecutor.getActiveCount() > 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void withoutStoredLoginTheStartEndsAtTheLoginDialog() throws Exception {
        screen.launch();
        assertNotNull(screen.shown("login_dialog_new"));
        // The DRM library was initialised with the server setting
        assertEquals(screen.server.getUrl(), SoldatecDrm.getInst().getResponsibleServer());
        // No login was stored, so no credentials reached the DRM library.
        assertFalse(SoldatecDrm.getInst().isLoginCredentialsSet());

        // An answer to the activity's permission request 1001, granted or denied, is taken in
        String[] storage = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        // Both a grant and a denial are delivered in a row; the test only requires that neither
        // finishes the activity.
        screen.activity.onRequestPermissionsResult(1001, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        screen.activity.onRequestPermissionsResult(1001, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(screen.activity.isFinishing());
    }

    @Test
    public void anAppLinkLogsInWithTheUserAndPasswordItCarries() throws Exception {
        Uri link = new Uri.Builder().scheme(app.getString(R.string.externalLoginAppName))
                .authority(app.getString(R.string.externalLoginHost)).path("demo-demo").build();
        // setClassName addresses MainActivity directly, so the VIEW intent does not have to be
        // resolved by an intent filter.
        screen.launch(new Intent(Intent.ACTION_VIEW, link).setClassName(app, MainActivity.class.getName()));
        // The login dialog took the link's login, the server accepted it and the start went on
        assertNotNull(screen.shown("licenses_dialog"));
        assertTrue(SoldatecDrm.getInst().isLoginCredentialsSet());
    }

    @Test
    public void anAppLinkWithoutALoginEndsAtTheLoginDialog() throws Exception {
        // The same link with no path, so there is no login to take.
        Uri link = new Uri.Builder().scheme(app.getString(R.string.externalLoginAppName))
                .authority(app.getString(R.string.externalLoginHost)).build();
        screen.launch(new Intent(Intent.ACTION_VIEW, link).setClassName(app, MainActivity.class.getName()));
        assertNotNull(screen.shown("login_dialog_new"));
    }

    @Test
    public void onTheBoxTheRegisterButtonShowsItsUrlAsAQrCode() throws Exception {
        screen.launch();
        LoginDialog login = screen.shown("login_dialog_new");
        login.register.performClick();
        QrDialog qr = screen.shown("qr_dialog");
        // The QR dialog must carry exactly the register URL from the client config.
        assertEquals(ClientConfigSettings.getInstance().loginRegisterUrl, qr.url);
        assertEquals(400, ((BitmapDrawable) qr.image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void onAPhoneAStaleVersionIsUpdatedAndARestartOffered() throws Exception {
        // The touchscreen feature is set before launch without leanback, so the app starts as a
        // phone.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN, true);
        MainActivity activity = screen.launch();
        // The store's update service (not on this machine) answers through its test double
        FakeAppUpdateManager store = new FakeAppUpdateManager(activity);
        // Offers an update with version code 2 and marks the installed version as 3 days stale.
        store.setUpdateAvailable(2);
        store.setClientVersionStalenessDays(3);
        // Swaps in the fake so the activity's update flow talks to it.
        activity.appUpdateManager = store;
        // What checkForUpdateAvailability does with the store's answer
        new VideoFragmentDispatcher(activity, 15, null).onSuccess(store.getAppUpdateInfo().getResult());
        assertTrue(store.isConfirmationDialogVisible());
        // Walks the fake through acceptance, download start and completion. The completed download
        // is what should bring up the snackbar.
        store.userAcceptsUpdate();
        store.downloadStarts();
        store.downloadCompletes();
        // Waits for the material library's snackbar text view to be attached to the activity.
        runUntil(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals("An update has just been downloaded.",
                ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
    }

    @Test
    public void withStoredLoginTheStartEndsAtTheLicencesDialogWithTheRefusal() throws Exception {
        // A stored login lets start-up skip the login dialog and go straight to the licence check.
        HomeScreen.storeLogin();
        MainActivity activity = screen.launch();
        assertNotNull(screen.shown("licenses_dialog"));
        License license = (License) DataStore.getInst().getLicenses().get(0);
        // The licence server refused the licence: it is neither enabled nor selected
        assertFalse(license.enabled);
        assertFalse(license.selected);
        // m_apk_initialized stays false while no licence is enabled; the next test sets it by
        // firing LicenseEnabled.
        assertFalse(activity.m_apk_initialized);
    }

    @Test
    public void behindTheLicenceCheckTheHomeScreenFillsItsChannelRows() throws Exception {
        HomeScreen.storeLogin();
        MainActivity activity = screen.launch();
        screen.shown("licenses_dialog");
        // Test code only: go on as an accepted licence would
        NotificationCenter.fire(NotificationType.LicenseEnabled, this, null);
        // Waits for both the initialised flag and a non-empty streamsAndServices list. The null
        // check covers the time before that list exists.
        runUntil(() -> activity.m_apk_initialized && DataStore.getInst().streamsAndServices != null
                && !DataStore.getInst().streamsAndServices.isEmpty());
        ActionListFragment rows = activity.mainFragment.actionListFragment;
        // Uses whichever channel row this layout created, since one of the two fields may be null.
        ServicesActionRow channels = rows.m_allServicesRow != null ? rows.m_allServicesRow : rows.m_allServicesHomeRow;
        runUntil(() -> channels.getItemCount() > 0);
    }

    @Test
    public void theHomeScreenHoldsTheAdMobBannerWhenTheConfigAsksForIt() throws Exception {
        // Set on the shared singleton before launch and reset in finally, so a failing assertion
        // cannot leave ads on for later tests.
        ClientConfigSettings.getInstance().showGoogleAdsHome = true;
        try {
            screen.launch();
            Fragment ads = screen.shown("ad_fragment_main");
            // The banner is expected as the holder's first child.
            ViewGroup holder = ads.getView().findViewById(R.id.adHolder);
            // Without network the banner loads nothing, but it is there
            assertTrue(holder.getChildAt(0) instanceof AdView);
        } finally {
            ClientConfigSettings.getInstance().showGoogleAdsHome = false;
        }
    }

    @Test
    public void theDrawersEpgItemShowsTheEpgWindow() throws Exception {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN, true);
        MainActivity activity = screen.launch();
        assertNotNull(activity.navigationView);
        // The EPG counts as downloaded, so the window opens at once
        DataStore.getInst().allEpgEventsDownloaded = true;
        // Calls the drawer's handler directly with the menu item, without opening the drawer.
        activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(R.id.navEpg));
        // The test takes the action list's currentScreen reaching 5 as the sign that the EPG
        // window is up.
        runUntil(() -> activity.mainFragment.actionListFragment.currentScreen == 5);
    }
}
