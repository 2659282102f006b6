/*
 * Checks the home advert carousel and the player controller's advert area against the server
 * started by the HomeScreen rule. The first test waits for the carousel to hold a single advert,
 * clicks its image and expects an ACTION_VIEW intent for the server's /offers address. The second
 * test wraps the controller fragment's callback to record the thread of each call and forward it.
 * It then asks DataStore for an adverts refresh and checks that every recorded call ran on the
 * main looper thread and that the advert layout ended up visible. Loading is asynchronous, so each
 * step polls with runUntil.
 */
package com.soldatec.android.streaming.activity.actions.adverts;

import static com.soldatec.android.streaming.activity.actions.HomeScreen.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.soldatec.android.streaming.activity.actions.HomeScreen;
import com.soldatec.android.streaming.data.DataStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The home advert carousel with the CAS stand-in's adverts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class AdvertsFragmentTest {
    @Rule
    public final HomeScreen home = new HomeScreen(true);

    @Test
    public void theHomeCarouselShowsTheStandInsAdvertAndItsClickOpensTheTarget() throws Exception {
        AdvertActionRow row = home.actionList().m_advertHomeRow;
        // The carousel fragment is held by the home row's advertsFragment field.
        AdvertsFragment carousel = (AdvertsFragment) row.advertsFragment;
        // Only the advert placed on the home screen is in the carousel
        runUntil(() -> carousel.advertsAdapter != null && carousel.advertsAdapter.getItemCount() == 1);
        assertEquals("Offer of the week", carousel.advertsAdapter.get(0).name);

        // findViewHolderForAdapterPosition returns null until position 0 has been bound and laid
        // out, so the test waits before clicking.
        runUntil(() -> carousel.rvAdverts.findViewHolderForAdapterPosition(0) != null);
        AdvertCellViewHolder cell = (AdvertCellViewHolder) carousel.rvAdverts.findViewHolderForAdapterPosition(0);
        cell.advertImage.performClick();
        // peekNextStartedActivity leaves the intent queued, and getNextStartedActivity takes it on
        // the next line.
        runUntil(() -> shadowOf(home.activity).peekNextStartedActivity() != null);
        Intent opened = shadowOf(home.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The expected data is built from the running server's URL, so it matches whatever address
        // the server was given.
        assertEquals(home.server.getUrl() + "/offers", opened.getDataString());
    }

    @Test
    public void anAdvertsRefreshShowsThePlayersControllerAdvertAreaOnTheUiThread() throws Exception {
        // The controller's adverts fragment (the last one the player's controllers put in place)
        AdvertsFragment ads = (AdvertsFragment) home.activity.mainFragment.videoFragment
                .getParentFragmentManager().findFragmentByTag("ad_fragment");
        // The original listener is kept and called from the wrapper; without that forward, the
        // visibility check at the end would not see the controller's update.
        AdvertsFragment.IAdvertsFragmentListener controller = ads.callback;
        // A copy-on-write list lets a callback add entries while the polling loop reads the size.
        List<Thread> threads = new CopyOnWriteArrayList<>();
        ads.callback = hasAdverts -> {
            threads.add(Thread.currentThread());
            controller.onAdvertsUpdated(hasAdverts);
        };
        DataStore.getInst().refreshAds(home.activity);
        // One call for the adapter's new list, one for the refresh itself
        runUntil(() -> threads.size() >= 2);
        for (Thread thread : threads) {
            // Each recorded callback thread must be the very thread of the main looper, not merely
            // some UI-like thread.
            assertSame(Looper.getMainLooper().getThread(), thread);
        }
        assertEquals(View.VISIBLE, home.activity.mainFragment.videoFragment.getControllerUM().adsLayout.getVisibility());
    }
}
