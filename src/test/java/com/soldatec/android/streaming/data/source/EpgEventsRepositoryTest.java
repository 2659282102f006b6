package com.soldatec.android.streaming.data.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.soldatec.android.drm.CasError;
import com.soldatec.android.drm.ICasFunctionCaller;
import com.soldatec.android.drm.SoldatecDrm;
import com.soldatec.android.streaming.Utils;
import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.data.DataStoreTest;
import com.soldatec.android.streaming.data.EpgEvents;
import com.soldatec.android.streaming.data.source.local.EpgDatabase;
import com.soldatec.android.streaming.data.source.local.EpgEventsLocalDataSource;
import com.soldatec.android.streaming.data.source.local.EpgTitleSearchRunnable;
import com.soldatec.android.streaming.data.source.remote.EpgEventsRemoteDataSource;
import com.soldatec.android.streaming.util.AppExecutors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.cas.CasServer;

/**
 * EPG download from the stand-in's EPG CDN into the Room database, and the title search over it.
 */
@RunWith(RobolectricTestRunner.class)
public class EpgEventsRepositoryTest {
    private CasServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void downloadedEventsLandInTheDatabaseAndTheTitleSearchFindsThem() throws Exception {
        server = new CasServer(0);
        SoldatecDrm.getInst().init(RuntimeEnvironment.getApplication(), server.getUrl() + "/", null, null, null);
        SoldatecDrm.getInst().setLoginCredentials("demo", Utils.md5("demo_soldatec"), null, null);
        CountDownLatch loggedIn = new CountDownLatch(1);
        SoldatecDrm.getInst().verifyLoginCredentials(new ICasFunctionCaller() {
            public void onSuccess(JSONObject response) {
                loggedIn.countDown();
            }

            public void onFailure(CasError error) {
            }

            public void onTimeout() {
            }
        }, null, 0, 30000);
        assertTrue(loggedIn.await(20, TimeUnit.SECONDS));
        DataStore.inst = null;
        DataStore store = DataStore.getInst();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        store.refreshClientData(activity);
        store.refreshStreams(activity);
        store.refreshServices(activity, false);
        DataStoreTest.await(() -> store.clientConfig != null && store.getStreams().size() == 4 && store.getServices().size() == 2);

        EpgEventsLocalDataSource local = EpgEventsLocalDataSource.getInstance(new AppExecutors(), EpgDatabase.getInstance(activity).epgEventsDao());
        EpgEventsRepository repository = new EpgEventsRepository(EpgEventsRemoteDataSource.getInstance(activity), local);
        AtomicInteger channels = new AtomicInteger();
        repository.getEpgEvents(new EpgEventsDataSource.GetEpgEventsCallback() {
            public void onEpgEventsLoaded(ArrayList events) {
                channels.incrementAndGet();
            }

            public void onDataNotAvailable() {
            }
        });
        // one download per EPG stream (1, 2, 3) of the channels; the radio has none
        DataStoreTest.await(() -> channels.get() == 3);
        assertTrue(store.allEpgEventsDownloaded);
        assertNotNull(store.epgStreamOrServiceCache.get(2));

        ArrayList<EpgEvents> found = new ArrayList<>();
        local.appExecutors.diskIO.execute(new EpgTitleSearchRunnable(local, "Weath", new EpgEventsDataSource.GetEpgEventsCallback() {
            public void onEpgEventsLoaded(ArrayList events) {
                found.addAll(events);
            }

            public void onDataNotAvailable() {
            }
        }));
        DataStoreTest.await(() -> !found.isEmpty());
        for (EpgEvents event : found) {
            assertEquals("Weather", event.mTitle);
            assertEquals(2, event.mEpgStreamId);
        }
    }
}
