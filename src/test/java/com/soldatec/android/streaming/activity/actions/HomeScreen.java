package com.soldatec.android.streaming.activity.actions;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.soldatec.android.drm.SoldatecDrm;
import com.soldatec.android.streaming.activity.InitHandler;
import com.soldatec.android.streaming.activity.MainActivity;
import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import stubs.cas.CasServer;

/**
 * Test support: starts MainActivity from the launcher against the CAS stand-in as the stand-in's
 * user demo and goes on behind the licence check, as only test code may.
 */
public final class HomeScreen {
    public final CasServer server;
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;

    private HomeScreen(CasServer server, ActivityController<MainActivity> controller) {
        this.server = server;
        this.controller = controller;
        this.activity = controller.get();
    }

    public static HomeScreen start() throws Exception {
        return start(new CasServer(0));
    }

    public static HomeScreen start(CasServer server) throws Exception {
        return start(server, false);
    }

    /** On an Android TV box (leanback) when androidTv is set. */
    public static HomeScreen start(CasServer server, boolean androidTv) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit()
                .putString("com.bromteck.lotos.plus.android.streamingcasServerUrl", server.getUrl() + "/").commit();
        app.getSharedPreferences("soldatecDrm", Context.MODE_PRIVATE).edit()
                .putString("username", "demo").putString("password", "75f6d41dbfb44384dd6875068659a028").commit();
        // The DRM library, the init handler, the store and the last notifications live for the
        // process; each start is a new one.
        SoldatecDrm.getInst().deinit();
        InitHandler.the_instance = null;
        DataStore.inst = null;
        NotificationCenter.lastNotificationMap.clear();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN, false);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LEANBACK, androidTv);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, MainActivity.class.getName());
        HomeScreen home = new HomeScreen(server, Robolectric.buildActivity(MainActivity.class, launcher).setup());
        home.shown("licenses_dialog");
        // Test code only: go on as an accepted licence would
        NotificationCenter.fire(NotificationType.LicenseEnabled, home, null);
        runUntil(() -> home.activity.m_apk_initialized && home.activity.mainFragment != null
                && home.activity.mainFragment.actionListFragment != null);
        // The last channel starts full screen: back to the home screen, as the user would
        runUntil(() -> home.activity.mainFragment.videoFragment.isInForeground);
        NotificationCenter.fire(NotificationType.MinimizeVideo, home, null);
        runUntil(() -> !home.activity.mainFragment.videoFragment.isInForeground);
        return home;
    }

    public ActionListFragment actionList() {
        return activity.mainFragment.actionListFragment;
    }

    public void stop() {
        controller.pause().stop().destroy();
        server.stop();
    }

    public static void runUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends Fragment> T shown(String tag) throws InterruptedException {
        runUntil(() -> {
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
            return fragment != null && fragment.getView() != null;
        });
        return (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** A cell of a row's list as the list makes it, bound to the item at position. */
    public static RecyclerView.ViewHolder cell(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }
}
