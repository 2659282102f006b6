/*
 * Checks the EPG search screen on the server run by the CasStandIn rule. The test logs in and
 * downloads the EPG into the local store through an EpgEventsRepository. It then attaches an
 * EpgSearchFragment paired with an EpgSearchPresenter built on that same repository. Keys are
 * pressed by clicking the fragment's Button whose label matches a letter. The test checks the
 * query text, that every result is titled "Weather" and the no-events label is hidden, and that
 * adding Z empties the list and shows the label. Finally it detaches and reattaches the fragment
 * and expects 28 keys.
 */
package com.soldatec.android.streaming.activity.actions.epg_search;

import static com.soldatec.android.streaming.activity.actions.CasStandIn.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import com.soldatec.android.streaming.activity.actions.CasStandIn;
import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.data.EpgEvents;
import com.soldatec.android.streaming.data.source.EpgEventsRepository;
import com.soldatec.android.streaming.data.source.local.EpgDatabase;
import com.soldatec.android.streaming.data.source.local.EpgEventsLocalDataSource;
import com.soldatec.android.streaming.data.source.remote.EpgEventsRemoteDataSource;
import com.soldatec.android.streaming.util.AppExecutors;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The EPG search: typing on its keyboard searches the EPG store by title.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class EpgSearchFragmentTest {
    @Rule
    public final CasStandIn cas = new CasStandIn();

    @After
    public void tearDown() throws Exception {
        CasStandIn.finishUiWork();
    }

    /**
     * Clicks the first button whose text equals the letter exactly, so labels are matched
     * case-sensitively; no matching key fails the test with an AssertionError.
     */
    private static void type(EpgSearchFragment fragment, String letter) {
        for (Button button : fragment.buttons) {
            if (button.getText().toString().equals(letter)) {
                button.performClick();
                return;
            }
        }
        throw new AssertionError("no key " + letter);
    }

    @Test
    public void searchFindsAnEventByTitle() throws Exception {
        FragmentActivity activity = CasStandIn.stbActivity();
        DataStore store = cas.logInAndLoad(activity);
        EpgEventsLocalDataSource local = EpgEventsLocalDataSource.getInstance(new AppExecutors(), EpgDatabase.getInstance(activity).epgEventsDao());
        EpgEventsRepository repository = new EpgEventsRepository(EpgEventsRemoteDataSource.getInstance(activity), local);
        // No callback is passed; the download is observed through store.allEpgEventsDownloaded.
        repository.getEpgEvents(null);
        // the EPG download takes 3 s a channel
        runUntil(90000, () -> store.allEpgEventsDownloaded);

        EpgSearchFragment fragment = new EpgSearchFragment();
        // Only the fragment is kept; the presenter gets the repository the EPG was just downloaded
        // through, so searches read those events.
        new EpgSearchPresenter(repository, fragment);
        // commitNow builds the fragment's view, including its key buttons, before the first key
        // press.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        type(fragment, "W");
        type(fragment, "E");
        type(fragment, "A");
        // Each key press appends its letter to the query text: W, E, A gives "WEA".
        assertEquals("WEA", fragment.tvQueryString.getText().toString());
        // Results come in asynchronously, so the test waits for at least one before checking
        // titles.
        runUntil(() -> fragment.adapter.getItemCount() > 0);
        for (Object found : fragment.adapter.epgEvents) {
            assertEquals("Weather", ((EpgEvents) found).mTitle);
        }
        // With results present, the no-events label is hidden.
        assertEquals(View.GONE, fragment.tvNoEvents.getVisibility());

        // a title nobody has leaves the list empty and says so
        type(fragment, "Z");
        // The test waits for both the empty list and the visible label, since they may update at
        // different moments.
        runUntil(() -> fragment.adapter.getItemCount() == 0 && fragment.tvNoEvents.getVisibility() == View.VISIBLE);
        assertFalse(fragment.adapter.epgEvents.size() > 0);
        assertTrue(fragment.tvQueryString.getText().toString().endsWith("Z"));

        // made again, the search view keeps one key per keyboard label
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        // After the view is created again, the keyboard holds 28 buttons.
        assertEquals(28, fragment.buttons.size());
    }
}
