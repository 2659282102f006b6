/*
 * Exercises the EPG grid fragment against the server run by the CasStandIn rule. setUp logs in and
 * loads DataStore, then starts the EPG cache and downloads every channel's EPG through an
 * EpgEventsRepository. It waits until each channel with a positive EPG stream id has a current
 * event in the cache. Only then does it attach EpgGridFragment and fire a layout-bounds
 * notification, which gives the grid a height so cells are laid out. Each test scrolls the grid to
 * a time with visibleEventCells and picks a cell from what was laid out. The tests check that the
 * current event is shown with its title, that REC with a confirmation records a finished catch-up
 * event as a server task, and that the schedule key with a confirmation sets a reminder. That
 * reminder's StartScheduledTask notification arrives only once the main looper clock passes a
 * minute before the event starts.
 */
package com.soldatec.android.streaming.activity.actions.epg;

import static com.soldatec.android.streaming.activity.actions.CasStandIn.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soldatec.android.streaming.activity.actions.CasStandIn;
import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.data.EpgEvent;
import com.soldatec.android.streaming.data.EpgStream;
import com.soldatec.android.streaming.data.ILiveVideo;
import com.soldatec.android.streaming.data.source.EpgEventsRepository;
import com.soldatec.android.streaming.data.source.local.EpgDatabase;
import com.soldatec.android.streaming.data.source.local.EpgEventsLocalDataSource;
import com.soldatec.android.streaming.data.source.remote.EpgEventsRemoteDataSource;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.datatypes.ActionScrollListLayoutChangedData;
import com.soldatec.android.streaming.notifications.datatypes.StartScheduledTaskData;
import com.soldatec.android.streaming.util.AppExecutors;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The EPG grid and recording an event or setting a reminder from it, against the CAS
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class EpgGridFragmentTest {
    @Rule
    public final CasStandIn cas = new CasStandIn();
    private FragmentActivity activity;
    private DataStore store;
    /**
     * Set in setUp once the fragment is attached; every test reaches the grid's RecyclerView and
     * time helpers through it.
     */
    private EpgGridAdapter adapter;

    @Before
    public void setUp() throws Exception {
        activity = CasStandIn.stbActivity();
        // logInAndLoad returns the DataStore it filled, which the tests then query directly.
        store = cas.logInAndLoad(activity);
        // The EPG cache starts its 5-minute cycle (emptied on its first use), then the EPG is
        // downloaded into it, as at start-up
        store.getEpgStream(activity, 1);
        // The local source is built on the events DAO of EpgDatabase, the same on-disk store the
        // cache later reads from.
        EpgEventsLocalDataSource local = EpgEventsLocalDataSource.getInstance(new AppExecutors(), EpgDatabase.getInstance(activity).epgEventsDao());
        // No callback is passed; completion is observed through store.allEpgEventsDownloaded just
        // below.
        new EpgEventsRepository(EpgEventsRemoteDataSource.getInstance(activity), local).getEpgEvents(null);
        // the EPG download takes 3 s a channel
        runUntil(90000, () -> store.allEpgEventsDownloaded);
        // The grid reads each channel's events from the EPG cache, which loads them from disk
        runUntil(() -> {
            boolean loaded = true;
            for (Object channel : store.getStreamsAndServices(-2)) {
                int epgStreamId = ((ILiveVideo) channel).getEpgStreamId();
                // Channels without a positive EPG stream id count as loaded; any other channel
                // needs a current event from the cache.
                loaded &= epgStreamId <= 0 || store.getEpgStream(activity, epgStreamId).getEventRelativeToCurrent(0) != null;
            }
            return loaded;
        });

        EpgGridFragment fragment = new EpgGridFragment();
        // commitNow creates the fragment's view at once, so the adapter and its RecyclerView exist
        // on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        adapter = fragment.getEpgGridAdapter();
        // The action list announces its bounds, which gives the grid its height
        NotificationCenter.fire(NotificationType.ActionScrollListLayoutChanged, this, new ActionScrollListLayoutChangedData(0, 540));
        adapter.fillLayoutManager();
        // The grid has to have both a measured height and at least one child before a test scrolls
        // it.
        runUntil(() -> adapter.rvEpgGrid.getHeight() > 0 && adapter.rvEpgGrid.getChildCount() > 0);
    }

    @After
    public void tearDown() throws Exception {
        // finishUiWork runs after every test, whatever the test left pending.
        CasStandIn.finishUiWork();
    }

    /** The event cells laid out after scrolling the grid to the given time. */
    private ArrayList<EpgGridEventViewHolder> visibleEventCells(long time) {
        RecyclerView grid = adapter.rvEpgGrid;
        // calculateDxToCenterDate gives the horizontal distance that brings the given time to the
        // centre, and idling the main looper lets the scroll and layout complete.
        grid.scrollBy(adapter.calculateDxToCenterDate(new java.util.Date(time)), 0);
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<EpgGridEventViewHolder> cells = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = grid.getChildViewHolder(grid.getChildAt(i));
            // Only event cells with an event attached are collected; other view holder types in
            // the grid are skipped.
            if (holder instanceof EpgGridEventViewHolder && ((EpgGridEventViewHolder) holder).event != null) {
                cells.add((EpgGridEventViewHolder) holder);
            }
        }
        return cells;
    }

    @Test
    public void gridShowsTheServersEventsOfTheVisibleTimeWindow() throws Exception {
        ILiveVideo channel = null;
        for (Object candidate : store.getStreamsAndServices(-2)) {
            // The null check keeps the first channel with a positive EPG stream id rather than the
            // last.
            if (channel == null && ((ILiveVideo) candidate).getEpgStreamId() > 0) {
                channel = (ILiveVideo) candidate;
            }
        }
        EpgEvent current = store.getEpgStream(activity, channel.getEpgStreamId()).getEventRelativeToCurrent(0);

        boolean currentShown = false;
        long now = System.currentTimeMillis();
        for (EpgGridEventViewHolder cell : visibleEventCells(now)) {
            // Cells with a negative eventId are not checked.
            if (cell.event.eventId < 0) {
                continue;
            }
            // every cell laid out lies in the window scrolled to: ends after the grid start
            assertTrue(cell.event.eventEndTime > adapter.firstIntervalStart.getTimeInMillis());
            // The current event is matched by both the channel's unique id and the event id, since
            // event ids alone could repeat across channels.
            if (cell.event.streamOrService.getUniqueId() == channel.getUniqueId() && cell.event.eventId == current.eventId) {
                currentShown = true;
                assertEquals(current.getDetails().title, cell.tvLabel.getText().toString());
                // The shown cell must cover now: it starts at or before now and ends after it.
                assertTrue(cell.event.startCalendar.getTimeInMillis() <= now && now < cell.event.eventEndTime);
            }
        }
        assertTrue(currentShown);
    }

    @Test
    public void recordingAnEventAddsATaskOnTheServer() throws Exception {
        EpgGridEventViewHolder cell = null;
        // three hours back, where programmes of the catch-up channels have ended
        for (EpgGridEventViewHolder candidate : visibleEventCells(System.currentTimeMillis() - 3 * 3600000L)) {
            // Keeps the last cell in layout order whose event has a catch-up, is not yet recorded,
            // and has already ended.
            if (candidate.event.catchupId > 0 && !candidate.event.isRecorded && candidate.event.eventEndTime < System.currentTimeMillis()) {
                cell = candidate;
            }
        }
        assertNotNull(cell);
        int catchupId = cell.event.catchupId;
        // No recording exists yet, so a recording found later comes from this test's action.
        assertEquals(null, store.getRecordingByCatchupId(catchupId));

        // the recording quota comes with the feature packages
        runUntil(() -> store.catchupRecordingMinutesLimit > 0);
        // REC on the event cell asks for a confirmation; OK sends the task
        // (a remote control works without touch mode: the cell takes the focus)
        cell.epgEventFocusLayout.setFocusableInTouchMode(true);
        // requestFocus must succeed, or the key event below would not reach the cell.
        assertTrue(cell.epgEventFocusLayout.requestFocus());
        cell.epgEventFocusLayout.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_RECORD));
        AlertDialog confirmation = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(confirmation);
        // Only the positive button of the confirmation sends the recording task.
        confirmation.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        EpgStream stream = store.getEpgStream(activity, cell.event.streamOrService.getEpgStreamId());
        // The recorded flag is read on the EpgStream's own EpgEvent, looked up by the cell's
        // channel and event id.
        EpgEvent event = stream.getEvent(cell.event.eventId);
        runUntil(() -> event.isRecorded);
        // DataStore re-reads the tasks from the server, so the recording for this catch-up can
        // appear.
        store.refreshRecordingTasks(activity);
        runUntil(() -> store.getRecordingByCatchupId(catchupId) != null);
        // The recording must be a live task, not one marked deleted.
        assertFalse(store.getRecordingByCatchupId(catchupId).deleted);
    }

    @Test
    public void aReminderOnAFutureEventFiresAMinuteBeforeItStarts() throws Exception {
        long now = System.currentTimeMillis();
        EpgGridEventViewHolder cell = null;
        // three hours ahead, among programmes that start at least an hour from now
        for (EpgGridEventViewHolder candidate : visibleEventCells(now + 3 * 3600000L)) {
            // Requiring a start more than 3600000 ms after now keeps the later idle length
            // positive: at least 3600000 − 120000 = 3480000 ms, about 58 minutes.
            if (candidate.event.eventId >= 0 && candidate.event.startCalendar.getTimeInMillis() > now + 3600000L) {
                cell = candidate;
            }
        }
        assertNotNull(cell);
        EpgGridEvent event = cell.event;
        AtomicReference<StartScheduledTaskData> started = new AtomicReference<>();
        // Registered before the key press, so a notification fired as soon as the reminder is due
        // is not missed.
        NotificationCenter.addListenerWithData(NotificationType.StartScheduledTask, StartScheduledTaskData.class, cas,
                data -> started.set((StartScheduledTaskData) data), false);

        // The schedule key asks for a confirmation; OK sets the reminder
        cell.epgEventFocusLayout.setFocusableInTouchMode(true);
        assertTrue(cell.epgEventFocusLayout.requestFocus());
        cell.epgEventFocusLayout.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F4));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        EpgEvent scheduled = store.getEpgStream(activity, event.streamOrService.getEpgStreamId()).getEvent(event.eventId);
        // The scheduled flag is read on the EpgStream's event, as in the recording test.
        runUntil(() -> scheduled.isScheduled);

        // Nothing before its time; a minute before the start the task starts
        long start = event.startCalendar.getTimeInMillis();
        // Advances the main looper clock to two minutes before the start, which is one minute
        // short of the reminder time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start - System.currentTimeMillis() - 120000));
        // A short real wait lets any work that was started deliver its notification before the
        // check that nothing fired.
        Thread.sleep(500);
        assertNull(started.get());
        // Two more minutes carries the clock to one minute past the reminder time, that is one
        // minute before the start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        runUntil(() -> started.get() != null);
        assertEquals(event.eventId, started.get().scheduledTask.eventId);
        // The task must name both the chosen event and its channel's unique id.
        assertEquals(event.streamOrService.getUniqueId(), started.get().scheduledTask.uniqueId);
    }
}
