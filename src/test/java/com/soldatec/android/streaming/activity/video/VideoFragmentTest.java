/*
 * Robolectric tests of VideoFragment hosted alone in a plain AppCompatActivity, logged in through
 * the CasStandIn rule, whose server supplies channels, services, VOD, catchup, adverts, licences
 * and telemetry intake. Each test fires NotificationCenter notifications (PlayVideo, casting,
 * inactivity) or remote keys at the fragment, then waits with await until ExoPlayer's current
 * media item URI and the fragment's fields reach the expected state. await both advances the main
 * looper's clock and sleeps in real time, because the player works on its own thread. setUp has a
 * fixed order: log in, build the activity, load the four channels, and only then add the fragment;
 * tearDown ends the activity.
 */
package com.soldatec.android.streaming.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bromteck.lotos.plus.android.streaming.R;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;
import com.google.android.gms.cast.MediaInfo;
import com.soldatec.android.drm.SoldatecDrm;
import com.soldatec.android.streaming.activity.actions.CasStandIn;
import com.soldatec.android.streaming.activity.actions.HomeScreen;
import com.soldatec.android.streaming.activity.actions.other.TelemetryRecords;
import com.soldatec.android.streaming.data.Catchup;
import com.soldatec.android.streaming.data.CatchupGroup;
import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.data.IVideo;
import com.soldatec.android.streaming.data.LocalServiceConfiguration;
import com.soldatec.android.streaming.data.Service;
import com.soldatec.android.streaming.data.Stream;
import com.soldatec.android.streaming.data.Video;
import com.soldatec.android.streaming.data.source.EpgEventsRepository;
import com.soldatec.android.streaming.data.source.local.EpgDatabase;
import com.soldatec.android.streaming.data.source.local.EpgEventsLocalDataSource;
import com.soldatec.android.streaming.data.source.remote.EpgEventsRemoteDataSource;
import com.soldatec.android.streaming.dialog.AutoStopDialog;
import com.soldatec.android.streaming.dialog.InputPinDialog;
import com.soldatec.android.streaming.dialog.TrackSelectionDialog;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.datatypes.PlayVideoData;
import com.soldatec.android.streaming.settings.ClientConfigSettings;
import com.soldatec.android.streaming.util.AppExecutors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * The player fragment in an activity, with the channels of the CAS stand-in (demo/demo).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTest {
    /**
     * The rule's server gives the base URL that the expected stream, catchup and advert URLs are
     * built from.
     */
    @Rule
    public final CasStandIn cas = new CasStandIn();
    /**
     * Kept so that tearDown can run the activity down through pause, stop and destroy.
     */
    private ActivityController<AppCompatActivity> controller;
    private VideoFragment fragment;
    /**
     * The DataStore returned by logging in; channels, services, videos and catchups are loaded
     * into it by each test as needed.
     */
    private DataStore store;

    @Before
    public void setUp() throws Exception {
        store = cas.logIn();
        // setup() takes the activity through create, start and resume, so the fragment can be
        // committed into a live activity.
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        store.refreshStreams(controller.get());
        // stream() and channel zapping rely on all four channels being loaded before the fragment
        // starts.
        await(() -> store.getStreams().size() == 4);
        fragment = new VideoFragment();
        // commitNow adds the fragment at once, so its views and player state exist before the
        // first notification is fired.
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, "VideoFragment").commitNow();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /**
     * Runs the main looper, with the clock going on in 20 ms steps (the player's own thread waits
     * for it), until the condition holds (20 s at most).
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // The 20 s limit is in real time, since the player's own thread does not follow the
        // looper's fake clock.
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            // Fails the test with "timed out" once the deadline passes without the condition
            // holding.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Moves the looper's clock on by 20 ms and runs every task due by then.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Gives the player's own thread real time to act on what the looper just ran.
            Thread.sleep(20);
        }
    }

    private Stream stream(String name) {
        // getStreams yields plain objects, so each entry is cast to Stream before its name is
        // compared.
        for (Object stream : store.getStreams()) {
            if (name.equals(((Stream) stream).getName())) {
                return (Stream) stream;
            }
        }
        // A missing channel fails the test with that channel's name as the message.
        throw new AssertionError(name);
    }

    private String playingUri() {
        // Null when no player exists yet, when it has no current item, or when that item has no
        // local configuration; otherwise the item's URI as a string, ready to compare with a
        // stream's URL.
        MediaItem item = fragment.exoPlayer == null ? null : fragment.exoPlayer.getCurrentMediaItem();
        return item == null || item.localConfiguration == null ? null : item.localConfiguration.uri.toString();
    }

    @Test
    public void playingAChannelGivesExoPlayerTheStandInUrlAndZapMovesToTheNextChannel() throws Exception {
        Stream first = stream("Demo One");
        String url = first.getUrl();
        // Live channel URLs are expected under the server's /hls/live/ path.
        assertTrue(url, url.startsWith(cas.server.getUrl() + "/hls/live/"));

        NotificationCenter.fire(NotificationType.PlayVideo, this, new PlayVideoData(first, false, false));
        // A state other than STATE_IDLE means the player was prepared for the item, not just
        // handed it.
        await(() -> url.equals(playingUri()) && fragment.exoPlayer.getPlaybackState() != Player.STATE_IDLE);
        assertEquals(first, fragment.currentVideo);

        Thread.sleep(250);
        fragment.channelUp();
        // Waits for a different video and a different URI, so the check does not pass on the old
        // channel.
        await(() -> fragment.currentVideo != null && fragment.currentVideo != first && playingUri() != null && !url.equals(playingUri()));
        // The expected channel is the entry right after the first one in the list
        // getStreamsAndServices(-2) returns; if the first were last, get would throw
        // IndexOutOfBoundsException.
        Object next = store.getStreamsAndServices(-2).get(store.getStreamsAndServices(-2).indexOf(first) + 1);
        assertEquals(next, fragment.currentVideo);
        // The player must carry the new channel's own URL, not merely some other item.
        assertEquals(((Stream) next).getUrl(), playingUri());
        assertNotEquals(Player.STATE_IDLE, fragment.exoPlayer.getPlaybackState());
    }

    @Test
    public void blockedChannelAsksForThePinAndAWrongPinDoesNotPlay() throws Exception {
        // Licences are loaded first; the PIN that finally unlocks the channel is the licence PIN.
        store.refreshLicenses(controller.get());
        await(() -> !store.getLicenses().isEmpty());
        Stream blocked = stream("Demo Sport");
        // A local configuration with blocked set makes PlayVideo ask for a PIN instead of starting
        // the channel.
        blocked.localServiceConfiguration = new LocalServiceConfiguration(blocked.getUniqueId());
        blocked.localServiceConfiguration.blocked = true;

        NotificationCenter.fire(NotificationType.PlayVideo, this, new PlayVideoData(blocked, false, false));
        await(() -> fragment.getParentFragmentManager().findFragmentByTag("InputPinDialog") != null);
        // The fragment records which PIN check is pending; 11 is the context the callbacks below
        // pass back.
        assertEquals(11, fragment.getPinCheckContextType());

        // Calls the PIN callback directly with a wrong PIN instead of typing it into the dialog.
        fragment.onEnterInputPinDialog(11, "0000");
        // 500 ms of looper and real time gives a wrongly accepted PIN the chance to start playback
        // before the check.
        idle(500);
        assertNull(playingUri());
        // The dialog stays open after a wrong PIN so another can be entered.
        assertNotNull(fragment.getParentFragmentManager().findFragmentByTag("InputPinDialog"));

        // the licence PIN of the stand-in
        fragment.onEnterInputPinDialog(11, "1234");
        // The right PIN starts the blocked channel's own URL.
        await(() -> blocked.getUrl().equals(playingUri()));
    }

    @Test
    public void upOnTheBlockedChannelsPinDialogZapsToTheNextChannel() throws Exception {
        Stream blocked = stream("Demo Sport");
        blocked.localServiceConfiguration = new LocalServiceConfiguration(blocked.getUniqueId());
        blocked.localServiceConfiguration.blocked = true;
        // The player is maximized before the PIN dialog shows, so the key sent to the dialog
        // reaches the player's key map.
        fragment.maximize(true);
        NotificationCenter.fire(NotificationType.PlayVideo, this, new PlayVideoData(blocked, false, false));
        await(() -> fragment.getParentFragmentManager().findFragmentByTag("InputPinDialog") != null);
        InputPinDialog pin = (InputPinDialog) fragment.getParentFragmentManager().findFragmentByTag("InputPinDialog");

        // the remote's keys other than digits reach the player's key map
        pin.verifyPinTextView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        // Zapping away closes the PIN dialog and plays another channel, all three awaited
        // together.
        await(() -> fragment.getParentFragmentManager().findFragmentByTag("InputPinDialog") == null
                && fragment.currentVideo != blocked && playingUri() != null);
    }

    @Test
    public void vodResumesAtItsSavedPosition() throws Exception {
        store.refreshVideosAndSeries(controller.get());
        // VOD titles load asynchronously; id 1001 is the title the test plays.
        await(() -> store.getVideo(1001) != null);
        Video video = store.getVideo(1001);
        // The saved position is in milliseconds, so playback should start 6 s in.
        video.setSavedPosition(controller.get(), 6000);

        NotificationCenter.fire(NotificationType.PlayVideo, this, new PlayVideoData(video, false, true));
        await(() -> video.getUrl().equals(playingUri()));
        // Read right after the URI matches, so little time has passed since the start position was
        // applied.
        long position = fragment.exoPlayer.getCurrentPosition();
        // it may have played on a little since
        assertTrue("position " + position, position >= 6000 && position < 8000);
    }

    @Test
    public void catchupProgrammePlaysItsUrl() throws Exception {
        store.refreshCatchups(controller.get());
        // Waits for the first catchup group and for at least one programme inside it.
        await(() -> !store.catchupGroups.isEmpty() && !((CatchupGroup) store.catchupGroups.get(0)).catchups.isEmpty());
        Catchup programme = ((CatchupGroup) store.catchupGroups.get(0)).catchups.get(0);

        NotificationCenter.fire(NotificationType.PlayVideo, this, new PlayVideoData(programme, false, false));
        await(() -> programme.getUrl().equals(playingUri()));
        // A catchup URL is the server base, /hls/catchup/, the programme's catchupId and the .m3u8
        // suffix; for example id 7 gives base + "/hls/catchup/7.m3u8".
        assertEquals(cas.server.getUrl() + "/hls/catchup/" + programme.catchupId + ".m3u8", playingUri());
    }

    @Test
    public void telemetryRecordsOfAChannelReachTheStandIn() throws Exception {
        // what the app's start-up does once telemetry is enabled (MainActivityRunnable 8)
        TelemetryRecords records = TelemetryRecords.getInst();
        records.activity = controller.get();
        // Start-up normally sets these two static fields; the test sets them by hand so records
        // are kept.
        TelemetryRecords.telemetryRecordsInitialized = true;
        Stream first = stream("Demo One");
        NotificationCenter.fire(NotificationType.PlayVideo, this, new PlayVideoData(first, false, false));
        await(() -> first.getUrl().equals(playingUri()));
        // the start of a channel is kept once it has played for five minutes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(301));

        Thread.sleep(250);
        fragment.channelUp();
        // Zapping away ends the first channel's viewing, which gives the records to send.
        await(() -> fragment.currentVideo != first && playingUri() != null && !first.getUrl().equals(playingUri()));
        // Posts the send runnable at once rather than waiting for its scheduled send.
        TelemetryRecords.sendTelemetryRecordsHandler.post(records.sendTelemetryRecordsRunnable);
        // At least two records must reach the server; the first is checked as the first channel's.
        await(() -> cas.server.getTelemetryRecords().size() >= 2);
        JSONObject start = cas.server.getTelemetryRecords().get(0);
        assertEquals("demo", start.getString("user"));
        assertTrue(start.toString(), start.toString().contains("Demo One"));
    }

    @Test
    public void preRollAdvertPlaysBeforeTheVideoAndCanBeSkippedAfterItsCounter() throws Exception {
        store.refreshAds(controller.get());
        // Adverts load asynchronously; the test waits until slot 8 has one and uses its file URL.
        await(() -> fragment.videoAdvertsController.getAdvert(8) != null);
        String advertUrl = fragment.videoAdvertsController.getAdvert(8).advertFile;
        store.refreshVideosAndSeries(controller.get());
        await(() -> store.getVideo(1001) != null);
        Video video = store.getVideo(1001);
        // The test maximizes the player before playing, since the skip key below goes through the
        // player's key listener.
        fragment.maximize(true);

        NotificationCenter.fire(NotificationType.PlayVideo, this, new PlayVideoData(video, false, false));
        // The advert is the first item played and must already be playing.
        await(() -> advertUrl.equals(playingUri()) && fragment.exoPlayer.isPlaying());
        assertTrue(fragment.thereIsVodAd);
        // The video waits as the second media item, index 1, right behind the advert.
        assertEquals(video.getUrl(), fragment.exoPlayer.getMediaItemAt(1).localConfiguration.uri.toString());
        // before the counter ends a key does not skip the advert
        assertFalse(skipKey());
        // The refused skip leaves the advert playing.
        assertEquals(advertUrl, playingUri());

        // the counter starts with the advert (2 s)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three seconds of looper time outlast the advert's 2 s counter.
        assertTrue(fragment.adSkipCounter.finished);
        assertTrue(skipKey());
        // After the skip the player moves on to the video's own URL.
        await(() -> video.getUrl().equals(playingUri()));
    }

    private boolean skipKey() {
        // DPAD_CENTER is the key that skips an advert once its counter has ended.
        return key(KeyEvent.KEYCODE_DPAD_CENTER);
    }

    /** A remote key, as the player's views hand it to the fragment. */
    private boolean key(int keyCode) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both the current uptime, with no repeats.
        KeyEvent down = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0);
        // The key goes through the fragment's own listener with videoViewContainer as its source;
        // the result is whether the fragment handled it.
        return fragment.getKeyListener().onKey(fragment.videoViewContainer, keyCode, down);
    }

    private void play(IVideo video) throws InterruptedException {
        NotificationCenter.fire(NotificationType.PlayVideo, this, new PlayVideoData(video, false, false));
        // Waits for both the right URI and real playback, so later key and controller checks act
        // on a running player.
        await(() -> video.getUrl().equals(playingUri()) && fragment.exoPlayer.isPlaying());
    }

    private Fragment shown(String tag) throws InterruptedException {
        FragmentManager fm = controller.get().getSupportFragmentManager();
        // Waits for the view too, since a fragment can be found by tag before its view exists.
        await(() -> fm.findFragmentByTag(tag) != null && fm.findFragmentByTag(tag).getView() != null);
        return fm.findFragmentByTag(tag);
    }

    @Test
    public void theChannelListPlaysTheChosenChannelAndTheEventInfoMakesItAFavourite() throws Exception {
        // the EPG of the channels, as the start-up downloads it
        EpgEventsLocalDataSource local = EpgEventsLocalDataSource.getInstance(new AppExecutors(), EpgDatabase.getInstance(controller.get()).epgEventsDao());
        // getEpgEvents(null) downloads the EPG into the local database, as start-up does, so
        // channels get current events.
        new EpgEventsRepository(EpgEventsRemoteDataSource.getInstance(controller.get()), local).getEpgEvents(null);
        Stream news = stream("Demo News");
        await(() -> news.getCurrentEvent(controller.get()) != null);
        fragment.maximize(true);
        // Playback starts on another channel so that choosing Demo News from the list is a real
        // change.
        play(stream("Demo One"));
        // keys reach the remote's map once the controller has hidden itself
        await(() -> !fragment.exoPlayerView.isControllerFullyVisible());

        // Menu opens the channel list; choosing a channel plays it and closes the list
        assertTrue(key(KeyEvent.KEYCODE_MENU));
        // The channel list opened by MENU is found by its tag, ChannelListFragment.
        ChannelListDialog list = (ChannelListDialog) shown("ChannelListFragment");
        RecyclerView channels = list.getView().findViewById(R.id.rvElements);
        // a digit on the list is shown as the channel number typed
        ChannelListCellViewHolder first = (ChannelListCellViewHolder) HomeScreen.cell(channels, 0);
        // The cell's key listener consumes the digit and passes it on as a typed channel number.
        assertTrue(first.onKeyListener.onKey(first.itemView, KeyEvent.KEYCODE_2, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_2)));
        await(() -> "2".equals(fragment.tvChangeChannel.getText().toString()));
        // The cell position is the channel's index in the list adapter's streamsAndServices.
        HomeScreen.cell(channels, list.adapter.streamsAndServices.indexOf(news)).itemView.performClick();
        await(() -> news.getUrl().equals(playingUri()));
        // Choosing a channel also closes the list.
        await(() -> controller.get().getSupportFragmentManager().findFragmentByTag("ChannelListFragment") == null);

        // the controller shows with the new channel; its Info button shows the channel's event
        await(() -> fragment.exoPlayerView.isControllerFullyVisible());
        // D-pad keys on the controller's and the event info's buttons go on to focus moves
        assertFalse(fragment.controllerExo.infoButton.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)));
        // The Info button opens the event info for the channel now playing.
        fragment.controllerExo.infoButton.performClick();
        EventInfoFragment info = (EventInfoFragment) shown("EventInfoFragment");
        // false means the favourite button leaves D-pad right to the normal focus search.
        assertFalse(info.favorite.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)));
        // The info title must be the current event's title on the chosen channel.
        assertEquals(news.getCurrentEvent(controller.get()).getDetails().title, info.tvTitle.getText().toString());
        assertFalse(news.isFavorite());
        info.favorite.performClick();
        // A click on the favourite button adds the channel to the store's favourites.
        assertTrue(store.getFavoritesStreamsAndServices().contains(news));
        // the event's texts the info asked the CAS for arrive
        await(() -> info.tvShortDescription.length() > 0 && info.tvExtendedDescription.length() > 0);
    }

    @Test
    public void theAudioKeyOffersTheStreamsLanguagesAndTheCaptionListTurnsCaptionsOn() throws Exception {
        fragment.maximize(true);
        // This channel is expected to offer two audio renditions and captions, which the dialogs
        // below list.
        play(stream("Demo Sport"));
        // keys reach the remote's map once the controller has hidden itself
        await(() -> !fragment.exoPlayerView.isControllerFullyVisible());
        // a remote with audio (1006) and closed-caption (1005) keys
        ClientConfigSettings.getInstance().remoteControl = 4;

        // The audio key opens the track selection dialog, and true means the fragment handled it.
        assertTrue(key(1006));
        TrackSelectionDialog tracks = (TrackSelectionDialog) shown("track_selection_dialog");
        // two audio renditions give an audio tab, the captions a text tab
        assertEquals(Arrays.asList(C.TRACK_TYPE_AUDIO, C.TRACK_TYPE_TEXT), tracks.tabTrackTypes);
        // The dialog is closed before the caption key so the next shown() finds only the caption
        // list.
        tracks.dismiss();
        // the controller stays up with the dialog; Back hides it
        fragment.exoPlayerView.hideController();

        // The caption key needs the controller hidden, as with the audio key.
        assertTrue(key(1005));
        ClosedCaptionListFragment captions = (ClosedCaptionListFragment) shown("ClosedCaptionFragment");
        // The caption list fragment's root view is the ListView itself.
        ListView entries = (ListView) captions.getView();
        // The stream offers one caption track.
        assertEquals(1, entries.getCount());
        // Builds the first row's view from the adapter so its label can be read and clicked.
        View entry = entries.getAdapter().getView(0, null, entries);
        assertEquals("English", ((TextView) entry.findViewById(R.id.tvFunctionName)).getText().toString());
        // A click on the entry selects that caption track in the player.
        entries.performItemClick(entry, 0, 0);
        // Passes once any text track group in the player's current tracks is selected.
        await(() -> {
            for (Tracks.Group group : fragment.exoPlayer.getCurrentTracks().getGroups()) {
                if (group.getType() == C.TRACK_TYPE_TEXT && group.isSelected()) {
                    return true;
                }
            }
            return false;
        });
        // Choosing a caption also closes the list.
        await(() -> controller.get().getSupportFragmentManager().findFragmentByTag("ClosedCaptionFragment") == null);
    }

    @Test
    public void theControllerPausesSeeksAndResumesAVodAndMinimizesThePlayer() throws Exception {
        store.refreshVideosAndSeries(controller.get());
        await(() -> store.getVideo(1001) != null);
        fragment.maximize(true);
        play(store.getVideo(1001));

        // the controller shows with the video and hides after its timeout
        await(() -> fragment.exoPlayerView.isControllerFullyVisible());
        // The controller shows with the video and then hides after its timeout; both states are
        // awaited in turn.
        await(() -> !fragment.exoPlayerView.isControllerFullyVisible());

        ControllerViewHandler controls = fragment.controllerExo;
        controls.playPause.performClick();
        // Pause sets the fragment's own paused flag and clears the player's playWhenReady.
        assertTrue(fragment.isPaused());
        assertFalse(fragment.exoPlayer.getPlayWhenReady());
        long paused = fragment.exoPlayer.getCurrentPosition();
        // a step is 10 s; a seek may snap to a segment (2 s)
        controls.fastForward.performClick();
        // A 10 s step less up to 2 s of segment snapping leaves at least 8 s; 7 s gives a margin.
        await(() -> fragment.exoPlayer.getCurrentPosition() > paused + 7000);
        long forward = fragment.exoPlayer.getCurrentPosition();
        controls.rewind.performClick();
        // Rewind is checked the same way, more than 7 s back from the forward position.
        await(() -> fragment.exoPlayer.getCurrentPosition() < forward - 7000);
        controls.startOver.performClick();
        // Start over seeks near zero; 2.5 s allows for a 2 s segment plus a little play.
        await(() -> fragment.exoPlayer.getCurrentPosition() < 2500);
        controls.playPause.performClick();
        // Play again resumes the player and clears the paused flag.
        await(() -> fragment.exoPlayer.isPlaying());
        assertFalse(fragment.isPaused());

        controls.bMinimize.performClick();
        // Minimize takes the player out of the foreground.
        assertFalse(fragment.isInForeground);
    }

    @Test
    public void anEncryptedServicePlaysWithTheKeyTheCasGivesAndAnAesStreamIsDecrypted() throws Exception {
        store.refreshServices(controller.get(), false);
        // Two services are expected; the loop below picks the one named Demo Multicast.
        await(() -> store.getServices().size() == 2);
        Service multicast = null;
        for (Object service : store.getServices()) {
            if ("Demo Multicast".equals(((Service) service).getName())) {
                multicast = (Service) service;
            }
        }
        // If no service had that name, multicast would still be null and this line would throw
        // NullPointerException.
        String keyed = multicast.getUrl() + "/1/2/102/5e4d3c2b1a";
        NotificationCenter.fire(NotificationType.PlayVideo, this, new PlayVideoData(multicast, false, false));
        // The player gets the service URL with a suffix ending in the key the server handed out.
        await(() -> keyed.equals(playingUri()));
        // The same key is kept in servicesKeyCache under 102, the number that also appears in the
        // URL's path.
        assertEquals("5e4d3c2b1a", store.servicesKeyCache.get(102));

        // an HLS stream with an AES-128 key plays once its segments are decrypted
        play(stream("Demo News"));
        // play() already waited for playback; no player error means the encrypted segments were
        // read.
        assertNull(fragment.exoPlayer.getPlayerError());
    }

    @Test
    public void theFingerprintShowsTheBoxSerialOverADvbServiceOnceTheServerAsksForIt() throws Exception {
        // A DVB service is built here in the test, with an empty multicast address and a dvb URL.
        Service dvb = new Service();
        dvb.serviceName = "DVB 5";
        dvb.deliveryType = "DVB-C";
        dvb.sptsMultiCastAddr = "";
        dvb.dvbUrl = "dvb://1";
        NotificationCenter.fire(NotificationType.PlayVideo, this, new PlayVideoData(dvb, false, 0));
        // A DVB service plays through the Android VideoView, so its URI is read from the view's
        // shadow instead of ExoPlayer.
        await(() -> "dvb://1".equals(shadowOf(fragment.videoView).getVideoURIString()));
        assertFalse(fragment.usingExoPlayer);
        // There is no fingerprint view before the server asks for one.
        assertNull(fragment.getTvFingerprintView());

        // the stand-in's user test has the fingerprint flag (0x200) in its login answer
        CasStandIn.logIn("test", "test");
        // Logging in as the test user gives the fingerprint flag; the view appears asynchronously.
        await(() -> fragment.getTvFingerprintView() != null);
        // The fingerprint shows the DRM box serial as plain text.
        assertEquals(SoldatecDrm.getInst().getBoxSerial(), fragment.getTvFingerprintView().getText().toString());
        // It is placed in the video view container so it sits over the picture.
        assertSame(fragment.videoViewContainer, fragment.getTvFingerprintView().getParent());
    }

    @Test
    public void afterInactivityTheAutoStopDialogStopsPlaybackAndContinueStartsItAgain() throws Exception {
        // what X_INACTIVITY_TIMEOUT_SEC sets
        ClientConfigSettings.getInstance().inactivityTimeoutSec = 60;
        Stream first = stream("Demo One");
        play(first);

        // MainActivity's inactivity timer
        NotificationCenter.fire(NotificationType.UserInactivityTimeout, this, null);
        // The inactivity notification opens the auto-stop dialog.
        AutoStopDialog autoStop = (AutoStopDialog) shown("AutoStopDialog");
        // the countdown runs out
        AutoStopDialog.closeDialog(autoStop, 0);
        // Once the countdown has run out, an alert dialog must be showing.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The alert's title must be the text saying playback stopped for inactivity.
        assertEquals(controller.get().getString(R.string.video_stopped_due_inactivity),
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        // Stopping clears the player's playlist, so no media item is left.
        assertEquals(0, fragment.exoPlayer.getMediaItemCount());

        // The positive button continues; the same channel must then play again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> first.getUrl().equals(playingUri()) && fragment.exoPlayer.isPlaying());
    }

    @Test
    public void castingPausesLocalPlaybackAndItsEndResumesIt() throws Exception {
        Stream first = stream("Demo One");
        play(first);
        // what goes to the route: the channel's HLS URL as a live stream
        MediaInfo media = fragment.buildMediaInfo(first, "1.0", "Receiver");
        // The content id starts with the channel's URL and may carry more after it.
        assertTrue(media.getContentId(), media.getContentId().startsWith(first.getUrl()));
        assertEquals(MediaInfo.STREAM_TYPE_LIVE, media.getStreamType());

        // the cast session listener's notifications
        NotificationCenter.fire(NotificationType.CastingStared, this, null);
        // When casting starts, local playback pauses and the player view is disabled.
        await(() -> !fragment.exoPlayer.getPlayWhenReady() && !fragment.exoPlayerView.isEnabled());
        NotificationCenter.fire(NotificationType.CastingEnded, this, null);
        // When casting ends, the view is enabled again and playback resumes without the paused
        // flag.
        await(() -> fragment.exoPlayer.isPlaying() && fragment.exoPlayerView.isEnabled() && !fragment.isPaused());
    }

    /**
     * Runs the looper in 20 ms steps with real sleeps for the given real time; unlike await, it
     * has no condition and never fails.
     */
    private static void idle(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
