/*
 * Covers the catch-up rows of the home action list. The first test walks the groups row by
 * clicking a group, then a day, then a programme. After each click it waits for the adapter's mode
 * (2, then 3) and its item counts, and finally expects a PlayVideo notification carrying the
 * chosen programme. The second test reads the recordings row's usage bar and label before anything
 * is recorded. The third finds an EPG event that DataStore can resolve to a catch-up, adds a
 * recording task for it, waits for the recordings row to list one item, and plays it by clicking.
 * The notification listeners are registered with the rule as owner before the clicks that fire
 * them.
 */
package com.soldatec.android.streaming.activity.actions.catchup;

import static com.soldatec.android.streaming.activity.actions.HomeScreen.cell;
import static com.soldatec.android.streaming.activity.actions.HomeScreen.runUntil;
import static org.junit.Assert.assertEquals;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.activity.actions.HomeScreen;
import com.soldatec.android.streaming.activity.actions.adverts.AdvertActionRow;
import com.soldatec.android.streaming.data.Catchup;
import com.soldatec.android.streaming.data.CatchupGroup;
import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.data.EpgEvent;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.datatypes.PlayVideoData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Catch-up groups, days and programmes and the recordings' quota on the CAS stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class CatchupActionsTest {
    @Rule
    public final HomeScreen home = new HomeScreen(true);

    @Test
    public void catchUpWalksFromGroupToDayToProgrammeAndPlaysIt() throws Exception {
        AdvertActionRow row = home.actionList().m_catchupGroupsRow;
        // The groups row keeps its CatchupGroupsActionsAdapter in the advertsFragment field, hence
        // the cast.
        CatchupGroupsActionsAdapter adapter = (CatchupGroupsActionsAdapter) row.advertsFragment;
        // The first group must already have days; otherwise there would be no day cell at position
        // 1 to click.
        runUntil(() -> adapter.getItemCount() > 0 && !adapter.catchupGroups.get(0).dayPointers.isEmpty());
        CatchupGroup group = adapter.catchupGroups.get(0);
        AtomicReference<PlayVideoData> played = new AtomicReference<>();
        // The listener is registered before any click, so the PlayVideo notification fired by the
        // programme click is captured.
        NotificationCenter.addListenerWithData(NotificationType.PlayVideo, PlayVideoData.class, home,
                data -> played.set((PlayVideoData) data), false);

        // group: its days follow it
        cell(row.rvElements, 0).itemView.performClick();
        // The day list shows the group first and its days after it, so the count is days plus one:
        // a group with 7 day pointers gives 8 items, and position 1 is day 0.
        runUntil(() -> adapter.mode == 2 && adapter.getItemCount() == group.dayPointers.size() + 1);
        // day: its programmes follow the group and the day
        cell(row.rvElements, 1).itemView.performClick();
        // Clicking position 1 opened day 0, so the programme count is compared with
        // getCatchupsCountForDay(0).
        runUntil(() -> adapter.mode == 3 && adapter.catchups.size() == group.getCatchupsCountForDay(0));
        // With the group at position 0 and the day at position 1, the first programme is at
        // position 2, which is the cell clicked below.
        Catchup programme = adapter.catchups.get(0);
        assertEquals(group, programme.catchupGroup);
        // programme: it plays
        cell(row.rvElements, 2).itemView.performClick();
        runUntil(() -> played.get() != null);
        assertEquals(programme, played.get().video);
    }

    @Test
    public void theRecordingsRowShowsTheMinutesLeftOfTheLimit() throws Exception {
        CatchupRecordingsActionRow row = home.actionList().m_catchupRecordingsRow;
        ProgressBar bar = row.rowView.findViewById(R.id.usageBar);
        TextView usage = row.rowView.findViewById(R.id.usage);
        // The stand-in's recording package gives 10 h, none of it used yet
        runUntil(() -> bar.getMax() == 600);
        assertEquals(0, bar.getProgress());
        // The label is compared exactly, including the double space and the trailing space.
        assertEquals("10hs  available of 10hs ", usage.getText().toString());
    }

    @Test
    public void aRecordedProgrammeIsListedWithTheRecordingsAndPlaysOnClick() throws Exception {
        DataStore store = DataStore.getInst();
        CatchupRecordingsActionRow row = home.actionList().m_catchupRecordingsRow;
        // catchupGroups holds plain objects, so entries are cast to CatchupGroup.
        runUntil(() -> !store.catchupGroups.isEmpty() && !((CatchupGroup) store.catchupGroups.get(0)).catchups.isEmpty());
        CatchupGroup group = (CatchupGroup) store.catchupGroups.get(0);
        // Events for the group's EPG stream come in asynchronously, so the test waits for them
        // before searching.
        runUntil(() -> !store.getEpgStream(home.activity, group.epgStreamId).getEvents().isEmpty());
        EpgEvent recorded = null;
        // Keeps the last event whose positive catchupId resolves to a catch-up in DataStore.
        for (EpgEvent event : store.getEpgStream(home.activity, group.epgStreamId).getEvents()) {
            if (event.catchupId > 0 && store.getCatchupByCatchupId(event.catchupId) != null) recorded = event;
        }
        // Copied into a local that never changes, so the lambdas below can use it.
        EpgEvent event = recorded;
        store.addRecordingCatchupEventTask(home.activity, event);
        // Waits both for the event's recorded flag and for the recordings row to list exactly one
        // item.
        runUntil(() -> event.isRecorded && row.rvElements.getAdapter().getItemCount() == 1);
        AtomicReference<PlayVideoData> played = new AtomicReference<>();
        NotificationCenter.addListenerWithData(NotificationType.PlayVideo, PlayVideoData.class, home,
                data -> played.set((PlayVideoData) data), false);

        cell(row.rvElements, 0).itemView.performClick();
        runUntil(() -> played.get() != null);
        // The played video must be the same Catchup that DataStore returns for the event's
        // catchupId.
        assertEquals(store.getCatchupByCatchupId(event.catchupId), played.get().video);
    }
}
