package com.soldatec.android.streaming.activity.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.drm.CasError;
import com.soldatec.android.drm.ICasFunctionCaller;
import com.soldatec.android.drm.SoldatecDrm;
import com.soldatec.android.streaming.Utils;
import com.soldatec.android.streaming.activity.MainFragment;
import com.soldatec.android.streaming.activity.actions.app.AppCellViewHolder;
import com.soldatec.android.streaming.activity.actions.app.Html5AppFragment;
import com.soldatec.android.streaming.activity.actions.service.ServiceCellViewHolder;
import com.soldatec.android.streaming.activity.actions.service.ServicesActionRow;
import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.data.DataStoreTest;
import com.soldatec.android.streaming.data.ILiveVideo;
import com.soldatec.android.streaming.notifications.INotificationData;
import com.soldatec.android.streaming.notifications.INotificationListener;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.Retainer;
import com.soldatec.android.streaming.notifications.datatypes.OpenFullScreenFragmentData;
import com.soldatec.android.streaming.notifications.datatypes.PlayVideoData;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import stubs.cas.CasServer;

/**
 * The action rows of the home screen against the CAS stand-in, logged in as demo/demo: channel
 * rows (J11) and the apps row (J31).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class ActionListFragmentTest {
    private CasServer server;
    private FragmentActivity activity;
    private DataStore store;

    static final class Listener implements INotificationListener {
        final Retainer retainer = new Retainer(2);

        @Override
        public Retainer getRetainer() {
            return retainer;
        }
    }

    /** Logs in as demo on a new stand-in and loads its channels and apps into a new DataStore. */
    public static DataStore logIn(CasServer server, FragmentActivity activity) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SoldatecDrm.getInst().init(app, server.getUrl() + "/", null, null, null);
        SoldatecDrm.getInst().setLoginCredentials("demo", Utils.md5("demo_soldatec"), null, null);
        CountDownLatch answered = new CountDownLatch(1);
        SoldatecDrm.getInst().verifyLoginCredentials(new ICasFunctionCaller() {
            public void onSuccess(JSONObject response) {
                answered.countDown();
            }

            public void onFailure(CasError error) {
            }

            public void onTimeout() {
            }
        }, null, 0, 30000);
        assertTrue(answered.await(20, TimeUnit.SECONDS));
        DataStore.inst = null;
        ClientConfigSettings.instance = null;
        DataStore store = DataStore.getInst();
        // The client config's parameters come first, as at start-up: they switch the apps row on
        store.refreshClientData(activity);
        DataStoreTest.await(() -> store.clientConfig != null);
        ClientConfigSettings.getInstance().configureParameters(store.clientConfig.deviceSettings.parameters);
        store.refreshData(activity, false, false);
        DataStoreTest.await(() -> store.getStreams().size() == 4 && store.getServices().size() == 2 && !store.apps.isEmpty());
        return store;
    }

    /** Runs the main looper until the condition holds; the EPG download takes 3 s a channel. */
    public static void awaitLong(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 90000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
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

    /** A set-top box: neither a touch screen nor leanback. */
    public static FragmentActivity stbActivity() {
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(packageManager).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN, false);
        shadowOf(packageManager).setSystemFeature(PackageManager.FEATURE_LEANBACK, false);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        // The app loads MainFragment on the main thread before any notification reaches the rows
        MainFragment.focusedRow = 0;
        return activity;
    }

    @Before
    public void setUp() throws Exception {
        server = new CasServer(0);
        activity = stbActivity();
        store = logIn(server, activity);
    }

    @After
    public void tearDown() throws Exception {
        finishUiWork();
        server.stop();
    }

    private ActionListFragment showActionList(int window) throws Exception {
        // Without the EPG search row, which would start the (throttled) EPG download
        ClientConfigSettings.getInstance().epgSearch = false;
        ActionListFragment list = new ActionListFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        list.handleVisibilityAndFocus(window, -1L, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static RecyclerView.ViewHolder cell(RecyclerView rv, int position) throws Exception {
        DataStoreTest.await(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void channelRowsListTheServersChannelsAndAClickPlaysThatChannel() throws Exception {
        ActionListFragment list = showActionList(1);
        ServicesActionRow row = list.m_allServicesRow != null ? list.m_allServicesRow : list.m_allServicesHomeRow;
        int channels = store.getStreamsAndServices(-2).size();
        assertEquals(6, channels);
        DataStoreTest.await(() -> row.adapter.getItemCount() == channels);

        ServiceCellViewHolder holder = (ServiceCellViewHolder) cell(row.rvElements, 0);
        ILiveVideo channel = holder.streamOrService;
        assertTrue(store.getStreamsAndServices(-2).contains(channel));

        AtomicReference<PlayVideoData> played = new AtomicReference<>();
        Listener listener = new Listener();
        NotificationCenter.addListenerWithData(NotificationType.PlayVideo, PlayVideoData.class, listener,
                (INotificationData data) -> played.set((PlayVideoData) data), false);
        holder.itemView.performClick();
        DataStoreTest.await(() -> played.get() != null);
        assertEquals(channel, played.get().video);
    }

    @Test
    public void appsRowListsTheServersAppsAndAnHtml5AppOpensItsUrl() throws Exception {
        ActionListFragment list = showActionList(6);
        DataStoreTest.await(() -> list.m_appRow.adapter.getItemCount() == 1);
        AppCellViewHolder holder = (AppCellViewHolder) cell(list.m_appRow.rvElements, 0);
        assertEquals("Web Guide", holder.tvServiceName.getText().toString());

        AtomicReference<OpenFullScreenFragmentData> opened = new AtomicReference<>();
        Listener listener = new Listener();
        NotificationCenter.addListenerWithData(NotificationType.OpenFullScreenFragment, OpenFullScreenFragmentData.class, listener,
                (INotificationData data) -> opened.set((OpenFullScreenFragmentData) data), false);
        holder.itemView.performClick();
        DataStoreTest.await(() -> opened.get() != null);

        Html5AppFragment fragment = opened.get().fragment;
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        WebView webView = fragment.wvApp;
        assertNotNull(webView);
        assertEquals(server.getUrl() + "/", shadowOf(webView).getLastLoadedUrl());
    }
}
