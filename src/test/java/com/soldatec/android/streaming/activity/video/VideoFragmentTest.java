package com.soldatec.android.streaming.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.soldatec.android.drm.CasError;
import com.soldatec.android.drm.ICasFunctionCaller;
import com.soldatec.android.drm.SoldatecDrm;
import com.soldatec.android.streaming.Utils;
import com.soldatec.android.streaming.activity.actions.other.TelemetryRecords;
import com.soldatec.android.streaming.data.Catchup;
import com.soldatec.android.streaming.data.CatchupGroup;
import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.data.LocalServiceConfiguration;
import com.soldatec.android.streaming.data.Stream;
import com.soldatec.android.streaming.data.Video;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.datatypes.PlayVideoData;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.cas.CasServer;

/**
 * The player fragment in an activity, with the channels of the CAS stand-in (demo/demo).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTest {
    private CasServer server;
    private ActivityController<AppCompatActivity> controller;
    private VideoFragment fragment;
    private DataStore store;

    @Before
    public void setUp() throws Exception {
        server = new CasServer(0);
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
        DataStore.inst = null;
        ClientConfigSettings.instance = null;
        store = DataStore.getInst();
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        store.refreshStreams(controller.get());
        await(() -> store.getStreams().size() == 4);
        fragment = new VideoFragment();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, "VideoFragment").commitNow();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    /**
     * Runs the main looper, with the clock going on in 20 ms steps (the player's own thread waits
     * for it), until the condition holds (20 s at most).
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private Stream stream(String name) {
        for (Object stream : store.getStreams()) {
            if (name.equals(((Stream) stream).getName())) {
                return (Stream) stream;
            }
        }
        throw new AssertionError(name);
    }

    private String playingUri() {
        MediaItem item = fragment.exoPlayer == null ? null : fragment.exoPlayer.getCurrentMediaItem();
        return item == null || item.localConfiguration == null ? null : item.localConfiguration.uri.toString();
    }

    @Test
    public void playingAChannelGivesExoPlayerTheStandInUrlAndZapMovesToTheNextChannel() throws Exception {
        Stream first = stream("Demo One");
        String url = first.getUrl();
        assertTrue(url, url.startsWith(server.getUrl() + "/hls/live/"));

        NotificationCenter.fire(NotificationType.PlayVideo, this, new PlayVideoData(first, false, false));
        await(() -> url.equals(playingUri()) && fragment.exoPlayer.getPlaybackState() != Player.STATE_IDLE);
        assertEquals(first, fragment.currentVideo);

        Thread.sleep(250);
        fragment.channelUp();
        await(() -> fragment.currentVideo != null && fragment.currentVideo != first && playingUri() != null && !url.equals(playingUri()));
        Object next = store.getStreamsAndServices(-2).get(store.getStreamsAndServices(-2).indexOf(first) + 1);
        assertEquals(next, fragment.currentVideo);
        assertEquals(((Stream) next).getUrl(), playingUri());
        assertNotEquals(Player.STATE_IDLE, fragment.exoPlayer.getPlaybackState());
    }

    @Test
    public void blockedChannelAsksForThePinAndAWrongPinDoesNotPlay() throws Exception {
        store.refreshLicenses(controller.get());
        await(() -> store.getLicenses().size() == 1);
        Stream blocked = stream("Demo Sport");
        blocked.localServiceConfiguration = new LocalServiceConfiguration(blocked.getUniqueId());
        blocked.localServiceConfiguration.blocked = true;

        NotificationCenter.fire(NotificationType.PlayVideo, this, new PlayVideoData(blocked, false, false));
        await(() -> fragment.getParentFragmentManager().findFragmentByTag("InputPinDialog") != null);
        assertEquals(11, fragment.getPinCheckContextType());

        fragment.onEnterInputPinDialog(11, "0000");
        idle(500);
        assertNull(playingUri());
        assertNotNull(fragment.getParentFragmentManager().findFragmentByTag("InputPinDialog"));

        // the licence PIN of the stand-in
        fragment.onEnterInputPinDialog(11, "1234");
        await(() -> blocked.getUrl().equals(playingUri()));
    }

    @Test
    public void vodResumesAtItsSavedPosition() throws Exception {
        store.refreshVideosAndSeries(controller.get());
        await(() -> store.getVideo(1001) != null);
        Video video = store.getVideo(1001);
        video.setSavedPosition(controller.get(), 6000);

        NotificationCenter.fire(NotificationType.PlayVideo, this, new PlayVideoData(video, false, true));
        await(() -> video.getUrl().equals(playingUri()));
        long position = fragment.exoPlayer.getCurrentPosition();
        // it may have played on a little since
        assertTrue("position " + position, position >= 6000 && position < 8000);
    }

    @Test
    public void catchupProgrammePlaysItsUrl() throws Exception {
        store.refreshCatchups(controller.get());
        await(() -> !store.catchupGroups.isEmpty() && !((CatchupGroup) store.catchupGroups.get(0)).catchups.isEmpty());
        Catchup programme = ((CatchupGroup) store.catchupGroups.get(0)).catchups.get(0);

        NotificationCenter.fire(NotificationType.PlayVideo, this, new PlayVideoData(programme, false, false));
        await(() -> programme.getUrl().equals(playingUri()));
        assertEquals(server.getUrl() + "/hls/catchup/" + programme.catchupId + ".m3u8", playingUri());
    }

    @Test
    public void telemetryRecordsOfAChannelReachTheStandIn() throws Exception {
        // what the app's start-up does once telemetry is enabled (MainActivityRunnable 8)
        TelemetryRecords records = TelemetryRecords.getInst();
        records.activity = controller.get();
        TelemetryRecords.telemetryRecordsInitialized = true;
        Stream first = stream("Demo One");
        NotificationCenter.fire(NotificationType.PlayVideo, this, new PlayVideoData(first, false, false));
        await(() -> first.getUrl().equals(playingUri()));
        // the start of a channel is kept once it has played for five minutes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(301));

        Thread.sleep(250);
        fragment.channelUp();
        await(() -> fragment.currentVideo != first && playingUri() != null && !first.getUrl().equals(playingUri()));
        TelemetryRecords.sendTelemetryRecordsHandler.post(records.sendTelemetryRecordsRunnable);
        await(() -> server.getTelemetryRecords().size() >= 2);
        JSONObject start = server.getTelemetryRecords().get(0);
        assertEquals("demo", start.getString("user"));
        assertTrue(start.toString(), start.toString().contains("Demo One"));
    }

    @Test
    public void preRollAdvertPlaysBeforeTheVideoAndCanBeSkippedAfterItsCounter() throws Exception {
        store.refreshAds(controller.get());
        await(() -> fragment.videoAdvertsController.getAdvert(8) != null);
        String advertUrl = fragment.videoAdvertsController.getAdvert(8).advertFile;
        store.refreshVideosAndSeries(controller.get());
        await(() -> store.getVideo(1001) != null);
        Video video = store.getVideo(1001);
        fragment.maximize(true);

        NotificationCenter.fire(NotificationType.PlayVideo, this, new PlayVideoData(video, false, false));
        await(() -> advertUrl.equals(playingUri()) && fragment.exoPlayer.isPlaying());
        assertTrue(fragment.thereIsVodAd);
        assertEquals(video.getUrl(), fragment.exoPlayer.getMediaItemAt(1).localConfiguration.uri.toString());
        // before the counter ends a key does not skip the advert
        assertFalse(skipKey());
        assertEquals(advertUrl, playingUri());

        // the counter starts with the advert (2 s)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(fragment.adSkipCounter.finished);
        assertTrue(skipKey());
        await(() -> video.getUrl().equals(playingUri()));
    }

    private boolean skipKey() {
        long now = SystemClock.uptimeMillis();
        KeyEvent ok = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, 0);
        return fragment.getKeyListener().onKey(fragment.videoViewContainer, KeyEvent.KEYCODE_DPAD_CENTER, ok);
    }

    private static void idle(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
