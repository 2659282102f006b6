/*
 * Checks the about-hotel screen against the hotel API served by the HomeScreen rule's server.
 * Before starting the home screen, the test switches about-hotel on and points the hotel API base
 * URL at the server. It then fires NavigateToAboutHotel and waits for the action list to report
 * screen 14. Once the API data has arrived, it reads the about fragment's title, description and
 * three-picture list. Clicking the second picture must open an AlertDialog whose ImageView ends up
 * with a drawable 64 pixels wide.
 */
package com.soldatec.android.streaming.activity.actions.hotel;

import static com.soldatec.android.streaming.activity.actions.HomeScreen.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.activity.actions.AboutHotelActionListFragment;
import com.soldatec.android.streaming.activity.actions.ActionListFragment;
import com.soldatec.android.streaming.activity.actions.HomeScreen;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The about-hotel window: its information and pictures come from the hotel API that the
 * client config names, and a picture opens large.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class AboutHotelTest {
    @Rule
    public final HomeScreen home = new HomeScreen();

    @Test
    public void theAboutHotelWindowShowsTheHotelApisInformationAndAPictureOpensLarge() throws Exception {
        // As an earlier run saved the stand-in's client config: about-hotel on, the hotel API
        ClientConfigSettings.getInstance().showAboutHotel = true;
        // The base URL ends in "/hotel/", so the hotel requests resolve under that path on the
        // server.
        ClientConfigSettings.getInstance().hotelApkBaseUrl = home.server.getUrl() + "/hotel/";
        // Both settings are written before start, so they are in place when the home screen comes
        // up.
        home.start(false);

        NotificationCenter.fire(NotificationType.NavigateToAboutHotel, this, null);
        ActionListFragment list = home.actionList();
        runUntil(() -> list.currentScreen == 14);
        // The about fragment is looked up by tag in the action list's parent fragment manager.
        AboutHotelActionListFragment about = (AboutHotelActionListFragment) list.getParentFragmentManager()
                .findFragmentByTag("about_hotel_action_list_fragment");
        TextView title = about.getView().findViewById(R.id.aboutHotelTitle);
        RecyclerView pictures = about.getView().findViewById(R.id.rvElements);
        // Waits for both the title and all three picture cells, since they come from the API
        // asynchronously.
        runUntil(() -> "Demo Hotel".equals(title.getText().toString()) && pictures.getChildCount() == 3);
        assertTrue(((TextView) about.getView().findViewById(R.id.aboutHotelDescription)).getText().toString().startsWith("A quiet hotel"));

        // Child 1 is the second picture in the list.
        pictures.getChildAt(1).performClick();
        AlertDialog large = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(large.isShowing());
        // The dialog's content view is the ImageView that shows the picture large.
        ImageView picture = (ImageView) shadowOf(large).getView();
        // The picture loads after the dialog opens, so the test waits for the drawable.
        runUntil(() -> picture.getDrawable() != null);
        assertEquals(64, picture.getDrawable().getIntrinsicWidth());
    }
}
