package com.soldatec.android.streaming.activity.actions;

import static com.soldatec.android.streaming.activity.actions.HomeScreen.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.soldatec.android.streaming.activity.actions.service.ServiceCellViewHolder;
import com.soldatec.android.streaming.activity.actions.service.ServiceEventCellViewHolder;
import com.soldatec.android.streaming.activity.actions.service.ServicesActionRow;
import com.soldatec.android.streaming.activity.actions.service.ServicesActionsAdapter;
import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.data.ILiveVideo;
import com.soldatec.android.streaming.data.Stream;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.datatypes.EpgRefreshedData;
import com.soldatec.android.streaming.notifications.datatypes.NavigateToWindowData;
import com.soldatec.android.streaming.notifications.datatypes.ShowInfoData;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The home screen's windows and focus, its channel rows and apps row, driven as a
 * remote control would, on the CAS stand-in's channels and apps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class HomeScreenTest {
    @Rule
    public final HomeScreen home = new HomeScreen();

    /** The home screen of a box driven by a remote control: not in touch mode. */
    private ActionListFragment start(boolean androidTv) throws Exception {
        home.start(androidTv);
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        return home.actionList();
    }

    private static List<String> names(ServicesActionRow row) {
        List<String> names = new ArrayList<>();
        for (Object channel : ((ServicesActionsAdapter) row.adapter).streamsAndServices) {
            names.add(((ILiveVideo) channel).getName());
        }
        return names;
    }

    @Test
    public void aWindowShowsItsRowsBackReturnsHomeAndDownMovesToTheNextRow() throws Exception {
        ActionListFragment list = start(false);
        runUntil(() -> list.currentScreen == 11 && !list.m_dynamicVods.isEmpty() && list.m_allServicesRow.isRowVisible());
        AbstractActionRowHandler films = list.m_dynamicVods.get(0).m_handler;
        assertFalse(films.isRowVisible());

        // The VOD window shows the library rows instead of the channel rows
        NotificationCenter.fire(NotificationType.NavigateToWindow, this, new NavigateToWindowData(2, -1L));
        runUntil(() -> list.currentScreen == 3 && films.isRowVisible());
        assertFalse(list.m_allServicesRow.isRowVisible());

        // BACK goes home again
        home.activity.onBackPressed();
        runUntil(() -> list.currentScreen == 11 && list.m_allServicesRow.isRowVisible());
        assertFalse(films.isRowVisible());

        // DOWN on a channel moves the focus to the next row with items, the radio row, whose
        // header hands it on to its channel
        runUntil(() -> list.m_allServicesRow.rvElements.getChildCount() > 0);
        View channel = list.m_allServicesRow.rvElements.getChildAt(0);
        assertTrue(channel.requestFocus());
        channel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        runUntil(() -> list.m_radioRow.rvElements.hasFocus());
    }

    @Test
    public void channelRowsListRadioAndFavouritesAndDigitsFocusAChannelWhoseInfoShows() throws Exception {
        ActionListFragment list = start(false);
        runUntil(() -> list.m_allServicesRow.getItemCount() == 6 && list.m_radioRow.getItemCount() == 1);
        assertEquals(Arrays.asList("Demo Radio"), names(list.m_radioRow));
        // No favourites yet: the row hides
        assertFalse(list.m_favoritesRow.isRowVisible());

        // Channels marked favourite (as the player's star does) come into the favourites row
        for (Object channel : DataStore.getInst().getStreams()) {
            String name = ((Stream) channel).name;
            if (name.equals("Demo One") || name.equals("Demo News")) {
                ((Stream) channel).toggleFavorite(home.activity);
            }
        }
        runUntil(() -> list.m_favoritesRow.isRowVisible() && list.m_favoritesRow.rvElements.getChildCount() == 2);
        assertEquals(Arrays.asList("Demo One", "Demo News"), names(list.m_favoritesRow));

        // A focused channel shows its info; a channel number typed on it focuses that channel
        AtomicReference<ILiveVideo> shown = new AtomicReference<>();
        NotificationCenter.addListenerWithData(NotificationType.ShowInfo, ShowInfoData.class, home,
                data -> shown.set(((ShowInfoData) data).streamOrService), false);
        RecyclerView favourites = list.m_favoritesRow.rvElements;
        View first = favourites.getLayoutManager().findViewByPosition(0);
        assertTrue(first.requestFocus());
        runUntil(() -> shown.get() != null);
        assertEquals("Demo One", shown.get().getName());
        shown.set(null);
        first.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_2));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        runUntil(() -> shown.get() != null);
        assertEquals("Demo News", shown.get().getName());
        ServiceCellViewHolder focused = (ServiceCellViewHolder) favourites.findContainingViewHolder(favourites.getFocusedChild());
        assertEquals(shown.get(), focused.streamOrService);
    }

    @Test
    public void appsStartWhenInstalledAndOpenTheirMarketPageWhenNot() throws Exception {
        // Guide Player is installed on this Android TV box, Shop only in the market. The client
        // config's X_SHOW_APPS_ROW is on, as the box applied it at an earlier start.
        ComponentName player = new ComponentName("com.example.guide", "com.example.guide.PlayerActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(player);
        ClientConfigSettings.getInstance().showAppsRow = true;
        ActionListFragment list;
        try {
            list = start(true);
        } finally {
            ClientConfigSettings.getInstance().showAppsRow = false;
        }
        RecyclerView apps = list.m_appRow.rvElements;
        runUntil(() -> list.m_appRow.getItemCount() == 3);

        HomeScreen.cell(apps, 1).itemView.performClick();
        runUntil(() -> shadowOf(home.activity).peekNextStartedActivity() != null);
        assertEquals(player, shadowOf(home.activity).getNextStartedActivity().getComponent());

        HomeScreen.cell(apps, 2).itemView.performClick();
        runUntil(() -> shadowOf(home.activity).peekNextStartedActivity() != null);
        Intent market = shadowOf(home.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.example.shop", market.getDataString());
    }

    @Test
    public void anEventCellKeepsItsTimeWhenTheGuideRefreshesTheSameEvent() throws Exception {
        // The all-channels row drawn as event cells, as the client config's
        // X_DESIGN_LAYOUT_SERVICE_ALL = EVENT_AND_LOGO sets it
        int layout = ClientConfigSettings.getInstance().serviceLayoutAll;
        ClientConfigSettings.getInstance().serviceLayoutAll = 5;
        ActionListFragment list;
        try {
            list = start(false);
        } finally {
            ClientConfigSettings.getInstance().serviceLayoutAll = layout;
        }
        RecyclerView channels = list.m_allServicesRow.rvElements;
        runUntil(() -> channels.getChildCount() > 0);
        ServiceEventCellViewHolder cell = (ServiceEventCellViewHolder) channels.findContainingViewHolder(channels.getChildAt(0));
        runUntil(() -> cell.time.getVisibility() == View.VISIBLE);
        String time = cell.time.getText().toString();

        // A guide refresh that brings the same current event only moves its progress on
        NotificationCenter.fire(NotificationType.EpgRefreshed, this, new EpgRefreshedData(cell.streamOrService.getEpgStreamId()));
        HomeScreen.finishUiWork();
        assertEquals(View.VISIBLE, cell.time.getVisibility());
        assertEquals(time, cell.time.getText().toString());
    }
}
