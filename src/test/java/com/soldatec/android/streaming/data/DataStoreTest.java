/*
 * Exercises DataStore's refresh jobs, VOD and series parsing, client-config persistence and
 * scheduled-task persistence under Robolectric. Before each test, the CasStandIn rule's logIn
 * supplies the store, and a fresh FragmentActivity serves as context for the refresh calls and for
 * the "preferences" SharedPreferences. The refresh calls return before their data is in place, so
 * each test passes runUntil a condition on the store's lists or fields before asserting. Two tests
 * set DataStore.inst to null before calling getInst again, so that what they check has to come
 * back from what was saved to preferences.
 */
package com.soldatec.android.streaming.data;

import static com.soldatec.android.streaming.activity.actions.CasStandIn.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.soldatec.android.streaming.PriorityCasFunctionCaller;
import com.soldatec.android.streaming.activity.actions.CasStandIn;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The DataStore jobs against the CAS stand-in on a loopback port, logged in as demo/demo.
 */
@RunWith(RobolectricTestRunner.class)
public class DataStoreTest {
    /**
     * JUnit rule that supplies the logged-in store through logIn; runUntil is its static helper,
     * given the condition that marks the asynchronous work as done.
     */
    @Rule
    public final CasStandIn cas = new CasStandIn();
    private FragmentActivity activity;
    private DataStore store;

    @Before
    public void logIn() throws Exception {
        store = cas.logIn();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Turns a raw list of IVideo items into their names, keeping list order, so results can be
     * compared with assertEquals; an element that is not an IVideo throws ClassCastException.
     */
    private static ArrayList<String> names(ArrayList videos) {
        ArrayList<String> names = new ArrayList<>();
        for (Object video : videos) {
            names.add(((IVideo) video).getName());
        }
        return names;
    }

    @Test
    public void refreshFillsStreamsServicesAndBouquets() throws Exception {
        store.refreshData(activity, false, false);
        // The condition names the exact expected counts, 4 streams, 2 services and 2 bouquets, so
        // the asserts below see fully filled lists rather than a partial refresh.
        runUntil(() -> store.getStreams().size() == 4 && store.getServices().size() == 2 && store.bouquets.size() == 2);

        assertTrue(names(store.getStreams()).containsAll(Arrays.asList("Demo One", "Demo News", "Demo Sport", "Demo Radio")));
        assertEquals(Arrays.asList("Demo Cable", "Demo Multicast"), names(store.getServices()));
        // the radio list and the bouquet filter are built from what arrived
        assertEquals(Arrays.asList("Demo Radio"), names(store.getRadioStreamsAndServices()));
        // Bouquet 2 must yield a mixed list holding both a stream and a service; containsAll
        // allows other entries and any order.
        assertTrue(names(store.getStreamsAndServices(2)).containsAll(Arrays.asList("Demo Sport", "Demo Multicast")));
        // a second refresh within 10 s is skipped
        long last = store.lastRefresh;
        store.refreshData(activity, false, false);
        // An unchanged lastRefresh shows that the second call returned early; this holds only
        // while the test runs well inside the 10 second window.
        assertEquals(last, store.lastRefresh);
    }

    @Test
    public void vodCategoriesAndSeriesParse() throws Exception {
        store.refreshCategoryGroups(activity);
        store.refreshVideosAndSeries(activity);
        // Waits for 4 category groups, for vodRefreshInProgress to be cleared and for 5 videos
        // from getVideos(null), so the library filters below work on the complete catalogue.
        runUntil(() -> store.getCategoryGroups().size() == 4 && !store.vodRefreshInProgress && store.getVideos(null).size() == 5);

        // The non-adult libraries give four titles in this order and the adult libraries give only
        // the fifth, so the two filters together cover all five videos.
        assertEquals(Arrays.asList("The Long Road", "Laugh Lines", "Deep Oceans", "City Stories"), names(DataStore.getVideosFilteredByCategories(DataStore.getVodLibraries())));
        assertEquals(Arrays.asList("Night Tales"), names(DataStore.getVideosFilteredByCategories(DataStore.getAdultVodLibraries())));

        Video series = store.getVideo(2001);
        assertTrue(series.isSeries);
        HashMap<String, String> params = new HashMap<>();
        params.put("seriesId", "2001");
        // Series info is requested directly through PriorityCasFunctionCaller with seriesId 2001
        // and the DataStore$3 callback; seriesInfoLoaded on the series object signals that the
        // callback has filled its seasons.
        PriorityCasFunctionCaller.callPriorityCasFunction(new DataStore$3(store, activity), activity, CasFunction.getVodSeriesInfo, params, null, -1, 30000);
        runUntil(() -> series.seriesInfoLoaded);
        Video season = (Video) series.seasons.get(0);
        assertEquals(1, season.seasonNumber);
        assertEquals(2, season.episodes.size());
        // Each episode carries its parent series id, and getEpisode(2112) then finds the episode
        // that was loaded through the series.
        assertEquals(2001, ((Video) season.episodes.get(0)).seriesId);
        assertEquals(2112, store.getEpisode(2112).videoId);
    }

    @Test
    public void theNextEpisodeIsTheOneThatFollowsInTheSeason() throws Exception {
        // the server lists episode 1 under a higher id than episode 2
        Video season = new Video();
        // load builds a season from JSON whose episodes are listed as 2130 (episode number 1) and
        // then 2110 (episode number 2).
        season.load(new JSONObject().put("id", 2101).put("seasonNumber", 1).put("episodes", new JSONArray()
                .put(new JSONObject().put("id", 2130).put("episodeNumber", 1))
                .put(new JSONObject().put("id", 2110).put("episodeNumber", 2))));
        // Worked case: from id 2130, episode 1 of season 1, the next is 2110, chosen by episode
        // number even though 2110 is the lower id; from 2110, the last episode, -1 means there is
        // no next.
        assertEquals(2110, season.getNextEpisodeId(2130, 1, 1));
        assertEquals(-1, season.getNextEpisodeId(2110, 2, 1));
    }

    @Test
    public void clientConfigParametersChangeTheSettings() throws Exception {
        ClientConfigSettings settings = ClientConfigSettings.getInstance();
        // Values before any client config has been applied: 1 day back and 3 days ahead.
        assertEquals(1, settings.epgDaysBack);
        assertEquals(3, settings.epgDaysAhead);
        store.refreshClientData(activity);
        runUntil(() -> store.clientConfig != null);

        // Applies the device parameters from the downloaded config; the rule's server sends 2 days
        // back, 2 days ahead and a default PIN of 1234.
        settings.configureParameters(store.clientConfig.deviceSettings.parameters);
        assertEquals(2, settings.epgDaysBack);
        assertEquals(2, settings.epgDaysAhead);
        assertEquals("1234", settings.defaultParentalRatingPin);
        assertTrue(store.clientConfig.canLoadEpgFromCdn());
        assertEquals("Demo", store.clientConfig.subscriber.firstName);

        // the saved copy, read back at the next start, keeps the parameters
        runUntil(() -> !activity.getSharedPreferences("preferences", 0).getString("clientConfig", "").isEmpty());
        // With inst cleared, the parameter checked below has to come from loadClientConfigFromDisk
        // reading the saved JSON, not from the config held in memory.
        DataStore.inst = null;
        DataStore.getInst().loadClientConfigFromDisk(activity);
        // Parameters are kept as strings, so the stored X_EPG_DAYS_BACK is "2" and not the integer
        // 2.
        assertEquals("2", DataStore.getInst().clientConfig.deviceSettings.parameters.get("X_EPG_DAYS_BACK"));
    }

    @Test
    public void scheduledTaskSurvivesSaveAndLoad() throws Exception {
        // Event times are written with minute precision in GMT, so the seconds and milliseconds of
        // start are lost in the JSON.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        // One hour ahead, so the task lies in the future and isOld stays false; the event lasts
        // 5400000 ms, which is 90 minutes.
        long start = System.currentTimeMillis() + 3600000L;
        JSONObject eventJson = new JSONObject().put("eventId", 77).put("title", "Late Film")
                .put("start", format.format(start)).put("end", format.format(start + 5400000L));
        EpgStream stream = new EpgStream(1, new JSONArray().put(eventJson));
        Stream channel = new Stream();
        channel.load(new JSONObject().put("id", 1).put("name", "Demo One").put("epgStreamId", 1));

        assertTrue(store.addScheduledEvent(activity, stream.getEvent(77), channel, 2));
        runUntil(() -> activity.getSharedPreferences("preferences", 0).getString("scheduledTasks", "").contains("Late Film"));

        // loaded again on a background job, as at start-up
        DataStore.inst = null;
        DataStore loaded = DataStore.getInst();
        JSONArray saved = new JSONArray(activity.getSharedPreferences("preferences", 0).getString("scheduledTasks", ""));
        // loadScheduledEvents runs on its own thread, as at start-up, and join makes its results
        // visible to the asserts that follow.
        Thread job = new Thread(() -> loaded.loadScheduledEvents(saved));
        job.start();
        job.join();
        assertEquals(1, loaded.scheduledTasks.size());
        ScheduledTask task = (ScheduledTask) loaded.scheduledTasks.get(0);
        assertEquals(77, task.eventId);
        assertEquals("Late Film", task.eventName);
        // start is rounded down to the whole minute, matching the minute-precision text, e.g.
        // 1000000123456 ms gives 1000000080000.
        assertEquals(start / 60000 * 60000, task.start.getTimeInMillis());
        assertFalse(task.isOld);
    }
}
