package com.soldatec.android.streaming.activity;

import static com.soldatec.android.streaming.activity.actions.HomeScreen.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.activity.actions.ActionListFragment;
import com.soldatec.android.streaming.activity.actions.HomeScreen;
import com.soldatec.android.streaming.activity.info.InfoFragment;
import com.soldatec.android.streaming.activity.info.ServiceInfoFragment;
import com.soldatec.android.streaming.activity.weather.WeatherFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The home screen's panels: the weather of the client config and the info panel of the
 * focused channel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class HomePanelsTest {
    @Rule
    public final HomeScreen home = new HomeScreen(true);

    @Test
    public void theWeatherPanelShowsTheClientConfigsWeather() throws Exception {
        // The weather fragment is a child of mainFragment, found by its layout id.
        WeatherFragment weather = (WeatherFragment) home.activity.mainFragment.getChildFragmentManager().findFragmentById(R.id.weatherFragment);
        // Waits for the place text, which shows that the config's weather has reached the view,
        // before reading the other fields.
        runUntil(() -> "Demo Town, AR".equals(weather.place.getText().toString()));
        assertEquals("21.5\u00B0", weather.temp.getText().toString());
        // wind from 90 degrees
        assertEquals("E", weather.windDirection.getText().toString());
        assertEquals("10Km", weather.visibility.getText().toString());
        assertEquals(View.VISIBLE, weather.weatherFragmentView.getVisibility());
    }

    @Test
    public void aFocusedChannelShowsItsNameAndCurrentProgrammeInTheInfoPanel() throws Exception {
        ActionListFragment list = home.actionList();
        runUntil(() -> list.m_allServicesRow.rvElements.getChildCount() > 0);
        // Focusing the first channel cell is what drives the info panel; nothing is clicked.
        list.m_allServicesRow.rvElements.getChildAt(0).requestFocus();

        InfoFragment info = (InfoFragment) home.activity.mainFragment.getChildFragmentManager().findFragmentById(R.id.infoFragment);
        ServiceInfoFragment service = info.serviceInfoFragment;
        // This is the placeholder of the current-event field. The wait requires it to be replaced,
        // not just the channel name to be set.
        String noInfo = home.activity.getString(R.string.serviceInfoFragment_noInfo);
        runUntil(() -> "Demo One".equals(service.tvServiceName.getText().toString())
                && !noInfo.equals(service.tvCurrentEvent.getText().toString()));
        assertEquals(View.VISIBLE, info.serviceInfoLayout.getVisibility());
        // "<start>: <title>" of the stand-in's programme now on channel 1
        assertTrue(service.tvCurrentEvent.getText().toString().matches(".+: (Morning Show|Feature Film|Cooking Today)"));
    }
}
