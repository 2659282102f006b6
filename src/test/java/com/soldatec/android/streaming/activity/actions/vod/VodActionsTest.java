/*
 * Robolectric tests that drive the home screen's VOD areas through the HomeScreen rule and check
 * what the app shows. Each test waits in setUp for the dynamic VOD rows to load, then finds a row
 * by its header text, clicks its cells or sends keys, and checks the info, series, buy/rent, PIN
 * and search fragments that open. runUntil pumps the app until asynchronous loads and fragment
 * changes land, so most checks come after a wait rather than right after a click. The expected
 * titles, libraries, seasons and PIN all come from the catalogue the rule's server returns.
 */
package com.soldatec.android.streaming.activity.actions.vod;

import static com.soldatec.android.streaming.activity.actions.HomeScreen.cell;
import static com.soldatec.android.streaming.activity.actions.HomeScreen.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.bromteck.lotos.plus.android.streaming.R;

import com.soldatec.android.streaming.activity.actions.AbstractActionRowHandler;
import com.soldatec.android.streaming.activity.actions.ActionListFragment;
import com.soldatec.android.streaming.activity.actions.HomeScreen;
import com.soldatec.android.streaming.activity.actions.vod_search.VodSearchFragment;
import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.data.PreferencesHelper;
import com.soldatec.android.streaming.data.Video;
import com.soldatec.android.streaming.dialog.BuyRentDialog;
import com.soldatec.android.streaming.dialog.InputPinDialog;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.datatypes.NavigateToWindowData;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * VOD rows by category, the VOD page's purchase, the series page and VOD search
 * and the adult VOD window behind the PIN, on the CAS stand-in's catalogue.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class VodActionsTest {
    /**
     * A fresh home screen is built for each test; its activity, actionList() and shown() are
     * shared by every step of that test.
     */
    @Rule
    public final HomeScreen home = new HomeScreen(true);

    @Before
    public void setUp() throws Exception {
        // Every test reads m_dynamicVods through row() or directly, so this wait has to finish
        // first; without it row() returns null and the casts and assertions that follow fail.
        runUntil(() -> !home.actionList().m_dynamicVods.isEmpty());
    }

    /**
     * Keeps the input order, so the result can be compared with an ordered list of titles; an
     * empty list gives an empty list.
     */
    private static List<String> names(List<Video> videos) {
        List<String> names = new ArrayList<>();
        for (Video video : videos) {
            names.add(video.name);
        }
        return names;
    }

    /**
     * Linear search over the dynamic VOD rows that returns the first row whose header text equals
     * the title exactly, or null when none does.
     */
    private VodsActionRow row(String title) {
        ActionListFragment list = home.actionList();
        for (int i = 0; i < list.m_dynamicVods.size(); i++) {
            // The cast assumes every handler in m_dynamicVods is a VodsActionRow; any other
            // handler type would throw ClassCastException here.
            VodsActionRow row = (VodsActionRow) list.m_dynamicVods.get(i).m_handler;
            if (row.headerButton.getText().toString().equals(title)) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void vodRowsShowTheStandInsCategoriesAndTitles() throws Exception {
        ActionListFragment list = home.actionList();
        // The home row: the "all films and series" cell, then the VOD overview titles
        runUntil(() -> list.m_vodRow.adapter.getItemCount() == 3);
        // getItemCount counts the leading "all" cell, but videos holds only the titles, so 3 items
        // go with 2 names here.
        assertEquals(Arrays.asList("The Long Road", "Laugh Lines"), names(((VodsActionsAdapter) list.m_vodRow.adapter).videos));
        // One row per VOD library, with its titles
        VodsActionRow films = row("Films");
        assertNotNull(films);
        // containsAll ignores order and any further titles the Films row may hold.
        assertTrue(names(((VodsActionsAdapter) films.adapter).videos).containsAll(
                Arrays.asList("The Long Road", "Laugh Lines", "Deep Oceans", "City Stories")));
        // The adult library gets its own row, and the adult entry shows
        VodsActionRow adult = (VodsActionRow) list.m_dynamicAdultVods.get(0).m_handler;
        // Adult libraries sit in m_dynamicAdultVods, apart from m_dynamicVods, so row() would
        // never find this row.
        assertEquals("After midnight", adult.headerButton.getText().toString());
        assertEquals(Arrays.asList("Night Tales"), names(((VodsActionsAdapter) adult.adapter).videos));
        assertTrue(list.m_adultVodRow.hasContent);
    }

    @Test
    public void buyingATitleShowsTheUnpaidResult() throws Exception {
        VodsActionRow films = row("Films");
        VodsActionsAdapter adapter = (VodsActionsAdapter) films.adapter;
        // The index in videos is used as the adapter position, so this row must have no leading
        // extra cell, unlike the home row.
        int position = names(adapter.videos).indexOf("Laugh Lines");
        cell(films.rvElements, position).itemView.performClick();
        // shown waits for the fragment with this tag and returns it already cast to the expected
        // type.
        VodInfoFullscreenFragment page = home.shown("vod_info_fullscreen_fragment");
        assertEquals("Laugh Lines", page.tvTitle.getText().toString());
        assertEquals(View.VISIBLE, page.bBuy.getVisibility());

        page.bBuy.performClick();
        BuyRentDialog dialog = home.shown("buy_rent_dialog");
        // The purchase asks for the parental PIN first
        dialog.getView().findViewById(R.id.bPinOk).performClick();
        home.shown("input_pin_buy_rent_dialog");
        // Calls the buy dialog's PIN callback directly with context 5 and the stored parental PIN,
        // skipping typing into the PIN dialog that was just shown.
        dialog.onEnterInputPinDialog(5, PreferencesHelper.getParentalRatingPin(home.activity));

        // The billing stand-in answers unpaid
        runUntil(() -> "Not enough money to buy Laugh Lines".equals(ShadowToast.getTextOfLatestToast()));
        // Video 1002 is checked as the bought title; the unpaid answer must leave its purchased
        // flag unset.
        assertFalse(DataStore.getInst().getVideo(1002).isPurchased());
    }

    @Test
    public void aSeriesPageListsItsEpisodesBySeason() throws Exception {
        VodsActionRow films = row("Films");
        int position = names(((VodsActionsAdapter) films.adapter).videos).indexOf("City Stories");
        cell(films.rvElements, position).itemView.performClick();
        // The series title opens a series page instead of the VOD info page that a single film
        // opens.
        SeriesInfoFullscreenFragment page = home.shown("series_info_fullscreen_fragment");

        // Once the series info is in, the first season's episodes show
        runUntil(() -> page.seasonsArrayList.size() == 2 && page.seriesEpisodesAdapter.getItemCount() == 2);
        // filteredEpisodes holds only the selected season's episodes; the wait above asked for 2
        // seasons with 2 episodes in the first.
        assertEquals(Arrays.asList("Arrival", "Crossing"), names(page.seriesEpisodesAdapter.filteredEpisodes));
        assertEquals("Season 1", page.seasonSpinner.getSelectedItem().toString());

        // Choosing the second season shows its episodes only
        page.seasonSpinner.setSelection(1);
        // The spinner's selection is applied through its listener after the call returns, so the
        // test waits for the filtered count to drop to 1.
        runUntil(() -> page.seriesEpisodesAdapter.getItemCount() == 1);
        assertEquals(Arrays.asList("Return"), names(page.seriesEpisodesAdapter.filteredEpisodes));
    }

    @Test
    public void theMenuKeyOnATitleOpensVodSearchWhichFindsTitlesByName() throws Exception {
        ActionListFragment list = home.actionList();
        VodsActionRow films = row("Films");
        // On the VOD screen, MENU on a title
        NotificationCenter.fire(NotificationType.NavigateToWindow, this, new NavigateToWindowData(2, -1L));
        // After the NavigateToWindow notification the list switches currentScreen to 3;
        // findViewHolderForAdapterPosition stays null until the row's first cell is laid out, so
        // both are awaited.
        runUntil(() -> list.currentScreen == 3 && films.rvElements.findViewHolderForAdapterPosition(0) != null);
        View title = films.rvElements.findViewHolderForAdapterPosition(0).itemView;
        // Key events go to the focused view, so the title must hold focus for MENU to reach its
        // handler.
        title.requestFocus();
        title.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        // MENU on a title moves the list to screen 7, where the VOD search row shows its fragment.
        runUntil(() -> list.currentScreen == 7);

        // The search row keeps its fragment in a field named epgSearchFragment, which is cast to
        // the VOD search type here.
        VodSearchFragment search = (VodSearchFragment) list.m_vodSearchActionRow.epgSearchFragment;
        // The on-screen keyboard: "L", then "A"
        search.getView().findViewById(R.id.b12).performClick();
        search.getView().findViewById(R.id.b1).performClick();
        // Each keyboard button appends its label to the query text, so two clicks give the
        // two-letter query.
        assertEquals("LA", search.tvQueryString.getText().toString());
        // Of the catalogue's titles only this one is expected for the query "LA".
        assertEquals(Arrays.asList("Laugh Lines"), names(search.adapter.videos));

        // made again, the search view keeps one key per keyboard label
        search.getParentFragmentManager().beginTransaction().detach(search).commitNow();
        search.getParentFragmentManager().beginTransaction().attach(search).commitNow();
        // Detaching and attaching rebuilds the fragment's view; a count above 28 would mean the
        // rebuilt view added its keys to the ones already in the list.
        assertEquals(28, search.buttons.size());
    }

    /** The PIN typed digit by digit into the dialog's PIN field, then its OK button. */
    private static void typePin(InputPinDialog dialog, String pin) {
        // The dialog has two PIN views and shows one of them, so the digits go to whichever is
        // visible.
        TextView field = dialog.verifyPinEditText.getVisibility() == View.VISIBLE ? dialog.verifyPinEditText : dialog.verifyPinTextView;
        for (char digit : pin.toCharArray()) {
            // Digit key codes are consecutive from KEYCODE_0, so for example '7' gives KEYCODE_0 +
            // 7, which is KEYCODE_7; a non-digit character would map to some other key.
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + digit - '0'));
            // A full down and up pair per digit, as a remote sends it.
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_0 + digit - '0'));
        }
        // Checks that every digit reached the field before OK is pressed.
        assertEquals(pin, field.getText().toString());
        dialog.enterButton.performClick();
    }

    @Test
    public void theAdultWindowOpensOnlyWithTheParentalPin() throws Exception {
        ActionListFragment list = home.actionList();
        AbstractActionRowHandler adult = list.m_dynamicAdultVods.get(0).m_handler;
        NotificationCenter.fire(NotificationType.NavigateToWindow, this, new NavigateToWindowData(2, -1L));
        // The adult entry row must be visible on screen 3 before its cell can be clicked.
        runUntil(() -> list.currentScreen == 3 && list.m_adultVodRow.isRowVisible());
        // The adult library row stays hidden until the PIN is accepted.
        assertFalse(adult.isRowVisible());

        // The adult entry asks for the parental PIN; a wrong one keeps the window closed
        cell(list.m_adultVodRow.rvElements, 0).itemView.performClick();
        // The PIN dialog is added to the list's parent fragment manager asynchronously after the
        // click.
        runUntil(() -> list.getParentFragmentManager().findFragmentByTag("InputPinDialog") != null);
        InputPinDialog dialog = (InputPinDialog) list.getParentFragmentManager().findFragmentByTag("InputPinDialog");
        // The dialog's views exist only after its view is created, and typePin needs them.
        runUntil(() -> dialog.getView() != null);
        // 9999 is assumed not to be the parental PIN.
        typePin(dialog, "9999");
        // A rejected PIN clears both PIN views; waiting for that shows the dialog has handled the
        // entry before the screen is checked.
        runUntil(() -> dialog.verifyPinEditText.getText().length() == 0 && dialog.verifyPinTextView.getText().length() == 0);
        // The wrong PIN leaves the list on screen 3.
        assertEquals(3, list.currentScreen);

        typePin(dialog, PreferencesHelper.getParentalRatingPin(home.activity));
        // The right PIN moves the list to screen 4, where the adult library row shows.
        runUntil(() -> list.currentScreen == 4 && adult.isRowVisible());
        // The adult entry row hides once the adult library row shows.
        assertFalse(list.m_adultVodRow.isRowVisible());
    }
}
