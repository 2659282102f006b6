/*
 * Checks the EPG path from download into the Room database, and one filter of EPGDownloader. The
 * first test logs in and loads the client config, streams and services. It then builds an
 * EpgEventsRepository over the remote source and a Room-backed local source, counts one callback
 * per downloaded channel, and finally runs a title search on the local source's disk executor. The
 * second test feeds getEPGDataForPeriod a hand-made JSON array and checks that an event without an
 * end is dropped while its neighbour is kept.
 */
package com.soldatec.android.streaming.data.source;

import static com.soldatec.android.streaming.activity.actions.CasStandIn.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.soldatec.android.streaming.EPGDownloader;
import com.soldatec.android.streaming.activity.actions.CasStandIn;
import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.data.EpgEvents;
import com.soldatec.android.streaming.data.source.local.EpgDatabase;
import com.soldatec.android.streaming.data.source.local.EpgEventsLocalDataSource;
import com.soldatec.android.streaming.data.source.local.EpgTitleSearchRunnable;
import com.soldatec.android.streaming.data.source.remote.EpgEventsRemoteDataSource;
import com.soldatec.android.streaming.util.AppExecutors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * EPG download from the stand-in's EPG CDN into the Room database, and the title search over it.
 */
@RunWith(RobolectricTestRunner.class)
public class EpgEventsRepositoryTest {
    @Rule
    public final CasStandIn cas = new CasStandIn();

    @Test
    public void downloadedEventsLandInTheDatabaseAndTheTitleSearchFindsThem() throws Exception {
        DataStore store = cas.logIn();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        store.refreshClientData(activity);
        store.refreshStreams(activity);
        store.refreshServices(activity, false);
        // All three conditions are waited for before the repository is built, so the EPG download
        // runs against the full channel lists.
        runUntil(() -> store.clientConfig != null && store.getStreams().size() == 4 && store.getServices().size() == 2);

        EpgEventsLocalDataSource local = EpgEventsLocalDataSource.getInstance(new AppExecutors(), EpgDatabase.getInstance(activity).epgEventsDao());
        EpgEventsRepository repository = new EpgEventsRepository(EpgEventsRemoteDataSource.getInstance(activity), local);
        // AtomicInteger keeps the count correct if the callbacks come from other threads; each
        // onEpgEventsLoaded counts one channel.
        AtomicInteger channels = new AtomicInteger();
        repository.getEpgEvents(new EpgEventsDataSource.GetEpgEventsCallback() {
            public void onEpgEventsLoaded(ArrayList events) {
                channels.incrementAndGet();
            }

            public void onDataNotAvailable() {
            }
        });
        // one download per EPG stream (1, 2, 3) of the channels; the radio has none
        runUntil(() -> channels.get() == 3);
        // Once the three downloads are done, the store has to report completion and hold a cache
        // entry for EPG stream 2.
        assertTrue(store.allEpgEventsDownloaded);
        assertNotNull(store.epgStreamOrServiceCache.get(2));

        ArrayList<EpgEvents> found = new ArrayList<>();
        // The search runs on the local source's diskIO executor with the title prefix "Weath"; its
        // callback adds every match to found.
        local.appExecutors.diskIO.execute(new EpgTitleSearchRunnable(local, "Weath", new EpgEventsDataSource.GetEpgEventsCallback() {
            public void onEpgEventsLoaded(ArrayList events) {
                found.addAll(events);
            }

            public void onDataNotAvailable() {
            }
        }));
        runUntil(() -> !found.isEmpty());
        // Every match has to be the Weather event of EPG stream 2, so a prefix search that
        // returned any other title or stream would fail here.
        for (EpgEvents event : found) {
            assertEquals("Weather", event.mTitle);
            assertEquals(2, event.mEpgStreamId);
        }
    }

    @Test
    public void anEventWithoutAnEndIsLeftOutAndTheOthersOfTheChannelStay() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        // The first event has no end at all; the second ends one hour from now.
        JSONArray events = new JSONArray().put(new JSONObject().put("title", "No End"))
                .put(new JSONObject().put("title", "Tonight").put("end", format.format(System.currentTimeMillis() + 3600000L)));
        // Only 1 of the 2 events is kept, so a missing end drops that one event and not the
        // channel's whole array.
        JSONArray kept = new EPGDownloader.EpgDownloaderFunction().getEPGDataForPeriod(events, -6, 168);
        assertEquals(1, kept.length());
        assertEquals("Tonight", kept.getJSONObject(0).getString("title"));
    }
}
