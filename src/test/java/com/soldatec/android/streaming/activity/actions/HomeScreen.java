package com.soldatec.android.streaming.activity.actions;

import android.content.Context;
import android.content.Intent;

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

/**
 * Test support, as a JUnit rule: each test is a new start of MainActivity against a new CAS
 * stand-in, which the app's CAS server setting points at; the activity goes after the test. start()
 * goes on from the launcher as the stand-in's user demo behind the licence check, as only test code
 * may, to the home screen.
 */
public final class HomeScreen extends CasStandIn {
    private final boolean home;
    public ActivityController<MainActivity> controller;
    public MainActivity activity;

    /** MainActivity launched by the test. */
    public HomeScreen() {
        this(false);
    }

    /** On a set-top box's home screen before each test when home is set. */
    public HomeScreen(boolean home) {
        this.home = home;
    }

    @Override
    protected void before() throws Exception {
        super.before();
        RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE).edit()
                .putString("com.bromteck.lotos.plus.android.streamingcasServerUrl", server.getUrl() + "/").commit();
        // The DRM library, the init handler, the store and the last notifications live for the
        // process; each start is a new one.
        SoldatecDrm.getInst().deinit();
        InitHandler.the_instance = null;
        DataStore.inst = null;
        NotificationCenter.lastNotificationMap.clear();
        if (home) {
            start(false);
        }
    }

    @Override
    protected void after() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        super.after();
    }

    public static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
    }

    public MainActivity launch() {
        return launch(launcher());
    }

    public MainActivity launch(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return activity = controller.get();
    }

    /** The stand-in's user demo, as the DRM library keeps a login the server accepted. */
    public static void storeLogin() {
        RuntimeEnvironment.getApplication().getSharedPreferences("soldatecDrm", Context.MODE_PRIVATE).edit()
                .putString("username", "demo").putString("password", "75f6d41dbfb44384dd6875068659a028").commit();
    }

    /** To the home screen of a set-top box, or of an Android TV box (leanback) when androidTv is set. */
    public void start(boolean androidTv) throws Exception {
        storeLogin();
        setTopBox(androidTv);
        launch();
        shown("licenses_dialog");
        // Test code only: go on as an accepted licence would
        NotificationCenter.fire(NotificationType.LicenseEnabled, this, null);
        runUntil(() -> activity.m_apk_initialized && activity.mainFragment != null
                && activity.mainFragment.actionListFragment != null);
        // The last channel starts full screen: back to the home screen, as the user would
        runUntil(() -> activity.mainFragment.videoFragment.isInForeground);
        NotificationCenter.fire(NotificationType.MinimizeVideo, this, null);
        runUntil(() -> !activity.mainFragment.videoFragment.isInForeground);
    }

    public ActionListFragment actionList() {
        return activity.mainFragment.actionListFragment;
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
