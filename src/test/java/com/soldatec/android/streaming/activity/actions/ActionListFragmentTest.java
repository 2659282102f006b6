/*
 * Tests the home screen's action rows in a bare FragmentActivity, against the CasStandIn rule's
 * server. setUp logs each test in as demo and loads channels and apps into a new DataStore.
 * showActionList then adds an ActionListFragment for one window. Results are awaited with
 * runUntil, which idles the main looper until a condition holds, and clicks are caught as
 * notifications whose listener is the rule.
 */
package com.soldatec.android.streaming.activity.actions;

import static com.soldatec.android.streaming.activity.actions.CasStandIn.runUntil;
import static com.soldatec.android.streaming.activity.actions.HomeScreen.cell;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.soldatec.android.streaming.activity.actions.app.AppCellViewHolder;
import com.soldatec.android.streaming.activity.actions.app.Html5AppFragment;
import com.soldatec.android.streaming.activity.actions.service.ServiceCellViewHolder;
import com.soldatec.android.streaming.activity.actions.service.ServicesActionRow;
import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.data.ILiveVideo;
import com.soldatec.android.streaming.notifications.INotificationData;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.datatypes.OpenFullScreenFragmentData;
import com.soldatec.android.streaming.notifications.datatypes.PlayVideoData;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The action rows of the home screen against the CAS stand-in, logged in as demo/demo: channel
 * rows and the apps row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class ActionListFragmentTest {
    /**
     * Starts a new server on a free loopback port before each test and stops it after; it is also
     * the listener owner given to NotificationCenter.
     */
    @Rule
    public final CasStandIn cas = new CasStandIn();
    private FragmentActivity activity;
    private DataStore store;

    @Before
    public void setUp() throws Exception {
        // The activity is built first because logInAndLoad passes it to refreshClientData and
        // refreshData.
        activity = CasStandIn.stbActivity();
        // Returns only once the store holds 4 streams, 2 services and at least one app.
        store = cas.logInAndLoad(activity);
    }

    @After
    public void tearDown() throws Exception {
        // Idles the main looper for 6 s, longer than the 50 times 100 ms a focus retry may wait on
        // a job thread.
        CasStandIn.finishUiWork();
    }

    /**
     * The tests use window 1 for the channel rows and 6 for the apps row.
     */
    private ActionListFragment showActionList(int window) throws Exception {
        // Without the EPG search row, which would start the (throttled) EPG download
        ClientConfigSettings.getInstance().epgSearch = false;
        ActionListFragment list = new ActionListFragment();
        // commitNow runs the transaction at once, so the fragment is added before
        // handleVisibilityAndFocus is called.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        list.handleVisibilityAndFocus(window, -1L, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void channelRowsListTheServersChannelsAndAClickPlaysThatChannel() throws Exception {
        ActionListFragment list = showActionList(1);
        // Takes whichever of the two all-channels rows the fragment built.
        ServicesActionRow row = list.m_allServicesRow != null ? list.m_allServicesRow : list.m_allServicesHomeRow;
        int channels = store.getStreamsAndServices(-2).size();
        // 6 is the 4 streams plus the 2 services that logInAndLoad waits for.
        assertEquals(6, channels);
        runUntil(() -> row.adapter.getItemCount() == channels);

        // cell creates and binds a holder through the adapter, so it does not depend on the list
        // having laid out children.
        ServiceCellViewHolder holder = (ServiceCellViewHolder) cell(row.rvElements, 0);
        ILiveVideo channel = holder.streamOrService;
        assertTrue(store.getStreamsAndServices(-2).contains(channel));

        AtomicReference<PlayVideoData> played = new AtomicReference<>();
        NotificationCenter.addListenerWithData(NotificationType.PlayVideo, PlayVideoData.class, cas,
                (INotificationData data) -> played.set((PlayVideoData) data), false);
        // The click fires PlayVideo; runUntil idles the looper until the listener has stored its
        // data.
        holder.itemView.performClick();
        runUntil(() -> played.get() != null);
        assertEquals(channel, played.get().video);
    }

    @Test
    public void withNoRowToFocusTheCircularListStopsLookingForOne() throws Exception {
        ActionListFragment list = showActionList(1);
        list.useCircularNavigation = true;
        for (AbstractActionRowHandler row : list.rowHandlers) {
            row.rowView.setVisibility(View.GONE);
        }
        // each wraps around at the end of the list; without an end, the stack overflows
        list.focusFirstRow();
        // Passes only by returning: no assertion follows, so a StackOverflowError from endless
        // wrapping is the failure.
        list.focusPreviousRowHandler(list.rowHandlers.get(0));
    }

    @Test
    public void appsRowListsTheServersAppsAndAnHtml5AppOpensItsUrl() throws Exception {
        ActionListFragment list = showActionList(6);
        runUntil(() -> list.m_appRow.adapter.getItemCount() == 1);
        AppCellViewHolder holder = (AppCellViewHolder) cell(list.m_appRow.rvElements, 0);
        assertEquals("Web Guide", holder.tvServiceName.getText().toString());

        AtomicReference<OpenFullScreenFragmentData> opened = new AtomicReference<>();
        NotificationCenter.addListenerWithData(NotificationType.OpenFullScreenFragment, OpenFullScreenFragmentData.class, cas,
                (INotificationData data) -> opened.set((OpenFullScreenFragmentData) data), false);
        holder.itemView.performClick();
        runUntil(() -> opened.get() != null);

        Html5AppFragment fragment = opened.get().fragment;
        // Nothing else attaches the fragment carried by the notification; adding it with commitNow
        // creates its views, so wvApp is set.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        WebView webView = fragment.wvApp;
        assertNotNull(webView);
        // The expected URL is the server's URL with a trailing slash; the shadow WebView only
        // records the last URL given to it.
        assertEquals(cas.server.getUrl() + "/", shadowOf(webView).getLastLoadedUrl());
    }
}
