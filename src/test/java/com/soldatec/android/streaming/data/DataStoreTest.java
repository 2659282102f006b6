package com.soldatec.android.streaming.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.soldatec.android.drm.CasError;
import com.soldatec.android.drm.ICasFunctionCaller;
import com.soldatec.android.drm.SoldatecDrm;
import com.soldatec.android.streaming.PriorityCasFunctionCaller;
import com.soldatec.android.streaming.Utils;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.cas.CasServer;

/**
 * The DataStore jobs against the CAS stand-in on a loopback port, logged in as demo/demo.
 */
@RunWith(RobolectricTestRunner.class)
public class DataStoreTest {
    private static CasServer server;
    private FragmentActivity activity;
    private DataStore store;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new CasServer(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void logIn() throws Exception {
        SoldatecDrm.getInst().init(RuntimeEnvironment.getApplication(), server.getUrl() + "/", null, null, null);
        SoldatecDrm.getInst().setLoginCredentials("demo", Utils.md5("demo_soldatec"), null, null);
        CountDownLatch answered = new CountDownLatch(1);
        SoldatecDrm.getInst().verifyLoginCredentials(new ICasFunctionCaller() {
            public void onSuccess(JSONObject response) {
                answered.countDown();
            }

            public void onFailure(CasError error) {
                answered.countDown();
            }

            public void onTimeout() {
                answered.countDown();
            }
        }, null, 0, 30000);
        assertTrue(answered.await(20, TimeUnit.SECONDS));
        assertTrue(SoldatecDrm.getInst().isLoginCredentialsSet());
        DataStore.inst = null;
        ClientConfigSettings.instance = null;
        store = DataStore.getInst();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** Runs the main looper until the condition holds (20 s at most). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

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
        await(() -> store.getStreams().size() == 4 && store.getServices().size() == 2 && store.bouquets.size() == 2);

        assertTrue(names(store.getStreams()).containsAll(Arrays.asList("Demo One", "Demo News", "Demo Sport", "Demo Radio")));
        assertEquals(Arrays.asList("Demo Cable", "Demo Multicast"), names(store.getServices()));
        // the radio list and the bouquet filter are built from what arrived
        assertEquals(Arrays.asList("Demo Radio"), names(store.getRadioStreamsAndServices()));
        assertTrue(names(store.getStreamsAndServices(2)).containsAll(Arrays.asList("Demo Sport", "Demo Multicast")));
        // a second refresh within 10 s is skipped
        long last = store.lastRefresh;
        store.refreshData(activity, false, false);
        assertEquals(last, store.lastRefresh);
    }

    @Test
    public void vodCategoriesAndSeriesParse() throws Exception {
        store.refreshCategoryGroups(activity);
        store.refreshVideosAndSeries(activity);
        await(() -> store.getCategoryGroups().size() == 4 && !store.vodRefreshInProgress && store.getVideos(null).size() == 5);

        assertEquals(Arrays.asList("The Long Road", "Laugh Lines", "Deep Oceans", "City Stories"), names(DataStore.getVideosFilteredByCategories(DataStore.getVodLibraries())));
        assertEquals(Arrays.asList("Night Tales"), names(DataStore.getVideosFilteredByCategories(DataStore.getAdultVodLibraries())));

        Video series = store.getVideo(2001);
        assertTrue(series.isSeries);
        HashMap<String, String> params = new HashMap<>();
        params.put("seriesId", "2001");
        PriorityCasFunctionCaller.callPriorityCasFunction(new DataStore$3(store, activity), activity, CasFunction.getVodSeriesInfo, params, null, -1, 30000);
        await(() -> series.seriesInfoLoaded);
        Video season = (Video) series.seasons.get(0);
        assertEquals(1, season.seasonNumber);
        assertEquals(2, season.episodes.size());
        assertEquals(2001, ((Video) season.episodes.get(0)).seriesId);
        assertEquals(2112, store.getEpisode(2112).videoId);
    }

    @Test
    public void clientConfigParametersChangeTheSettings() throws Exception {
        ClientConfigSettings settings = ClientConfigSettings.getInstance();
        assertEquals(1, settings.epgDaysBack);
        assertEquals(3, settings.epgDaysAhead);
        store.refreshClientData(activity);
        await(() -> store.clientConfig != null);

        settings.configureParameters(store.clientConfig.deviceSettings.parameters);
        assertEquals(2, settings.epgDaysBack);
        assertEquals(2, settings.epgDaysAhead);
        assertEquals("1234", settings.defaultParentalRatingPin);
        assertTrue(store.clientConfig.canLoadEpgFromCdn());
        assertEquals("Demo", store.clientConfig.subscriber.firstName);

        // the saved copy, read back at the next start, keeps the parameters
        await(() -> !activity.getSharedPreferences("preferences", 0).getString("clientConfig", "").isEmpty());
        DataStore.inst = null;
        DataStore.getInst().loadClientConfigFromDisk(activity);
        assertEquals("2", DataStore.getInst().clientConfig.deviceSettings.parameters.get("X_EPG_DAYS_BACK"));
    }

    @Test
    public void scheduledTaskSurvivesSaveAndLoad() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        long start = System.currentTimeMillis() + 3600000L;
        JSONObject eventJson = new JSONObject().put("eventId", 77).put("title", "Late Film")
                .put("start", format.format(start)).put("end", format.format(start + 5400000L));
        EpgStream stream = new EpgStream(1, new JSONArray().put(eventJson));
        Stream channel = new Stream();
        channel.load(new JSONObject().put("id", 1).put("name", "Demo One").put("epgStreamId", 1));

        assertTrue(store.addScheduledEvent(activity, stream.getEvent(77), channel, 2));
        await(() -> activity.getSharedPreferences("preferences", 0).getString("scheduledTasks", "").contains("Late Film"));

        // loaded again on a background job, as at start-up
        DataStore.inst = null;
        DataStore loaded = DataStore.getInst();
        JSONArray saved = new JSONArray(activity.getSharedPreferences("preferences", 0).getString("scheduledTasks", ""));
        Thread job = new Thread(() -> loaded.loadScheduledEvents(saved));
        job.start();
        job.join();
        assertEquals(1, loaded.scheduledTasks.size());
        ScheduledTask task = (ScheduledTask) loaded.scheduledTasks.get(0);
        assertEquals(77, task.eventId);
        assertEquals("Late Film", task.eventName);
        assertEquals(start / 60000 * 60000, task.start.getTimeInMillis());
        assertFalse(task.isOld);
    }
}
