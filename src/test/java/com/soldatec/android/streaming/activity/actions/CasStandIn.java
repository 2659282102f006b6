package com.soldatec.android.streaming.activity.actions;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.drm.CasError;
import com.soldatec.android.drm.ICasFunctionCaller;
import com.soldatec.android.drm.SoldatecDrm;
import com.soldatec.android.streaming.Utils;
import com.soldatec.android.streaming.activity.MainFragment;
import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.notifications.INotificationListener;
import com.soldatec.android.streaming.notifications.Retainer;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.cas.CasServer;

/**
 * Test support, as a JUnit rule: a new CAS stand-in on a free loopback port for each test, stopped
 * after it, and the set-up that tests run against it without MainActivity. The rule is also a
 * notification listener that lives as long as the test.
 */
public class CasStandIn extends ExternalResource implements INotificationListener {
    private final Retainer retainer = new Retainer(2);
    public CasServer server;

    @Override
    protected void before() throws Exception {
        server = new CasServer(0);
    }

    @Override
    protected void after() {
        server.stop();
    }

    @Override
    public Retainer getRetainer() {
        return retainer;
    }

    /** Stops the stand-in, which forgets its sessions, and starts it again on its port. */
    public void restart() throws Exception {
        int port = server.getPort();
        server.stop();
        server = new CasServer(port);
    }

    /** Points the DRM library at the stand-in. */
    public void connect() {
        SoldatecDrm.getInst().init(RuntimeEnvironment.getApplication(), server.getUrl() + "/", null, null, null);
    }

    /** Logs in as the login dialog does (the server gets the salted md5); true once it is accepted. */
    public static boolean logIn(String user, String password) throws InterruptedException {
        SoldatecDrm.getInst().setLoginCredentials(user, Utils.md5(password + "_soldatec"), null, null);
        CountDownLatch answered = new CountDownLatch(1);
        SoldatecDrm.getInst().verifyLoginCredentials(new ICasFunctionCaller() {
            public void onSuccess(JSONObject response) { answered.countDown(); }
            public void onFailure(CasError error) { answered.countDown(); }
            public void onTimeout() { answered.countDown(); }
        }, null, 0, 30000);
        assertTrue(answered.await(20, TimeUnit.SECONDS));
        return SoldatecDrm.getInst().isLoginCredentialsSet();
    }

    /** Logged in to the stand-in as its user demo, with a new DataStore and new settings. */
    public DataStore logIn() throws InterruptedException {
        connect();
        assertTrue(logIn("demo", "demo"));
        DataStore.inst = null;
        ClientConfigSettings.instance = null;
        return DataStore.getInst();
    }

    /** As logIn(), with the stand-in's channels and apps loaded into the new DataStore. */
    public DataStore logInAndLoad(FragmentActivity activity) throws InterruptedException {
        DataStore store = logIn();
        // The client config's parameters come first, as at start-up: they switch the apps row on
        store.refreshClientData(activity);
        runUntil(() -> store.clientConfig != null);
        ClientConfigSettings.getInstance().configureParameters(store.clientConfig.deviceSettings.parameters);
        store.refreshData(activity, false, false);
        runUntil(() -> store.getStreams().size() == 4 && store.getServices().size() == 2 && !store.apps.isEmpty());
        return store;
    }

    /** A set-top box: no touch screen (a phone layout would need it); leanback when androidTv. */
    public static void setTopBox(boolean androidTv) {
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(packageManager).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN, false);
        shadowOf(packageManager).setSystemFeature(PackageManager.FEATURE_LEANBACK, androidTv);
    }

    /** An activity on a set-top box, neither a touch screen nor leanback, in the app's theme. */
    public static FragmentActivity stbActivity() {
        setTopBox(false);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        // The app loads MainFragment on the main thread before any notification reaches the rows
        MainFragment.focusedRow = 0;
        return activity;
    }

    /** Runs the main looper until the condition holds (30 s at most). */
    public static void runUntil(BooleanSupplier condition) throws InterruptedException {
        runUntil(30000, condition);
    }

    public static void runUntil(long timeoutMs, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Lets the UI thread run the focus work the rows left behind (focus retries wait for it on a
     * job thread, up to 50 times 100 ms), as the app's looper would after a test ends.
     */
    public static void finishUiWork() throws InterruptedException {
        long end = System.currentTimeMillis() + 6000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
