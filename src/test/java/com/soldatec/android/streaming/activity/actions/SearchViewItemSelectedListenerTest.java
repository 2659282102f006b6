/*
 * Checks the parental-control menu's age limit spinner without an activity: the adapter builds row
 * 0 in a bare FrameLayout, and the test calls the spinner's item-selected listener directly. That
 * listener must both store the age in shared preferences and fire ParentalRatingAgeRefreshed,
 * which a lambda listener records in an AtomicInteger and a latch.
 */
package com.soldatec.android.streaming.activity.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.FrameLayout;
import android.widget.Spinner;

import com.soldatec.android.streaming.activity.actions.advancedConfiguration.ParentalControlMenuAdapter;
import com.soldatec.android.streaming.data.PreferencesHelper;
import com.soldatec.android.streaming.notifications.INotificationListener;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.Retainer;
import com.soldatec.android.streaming.notifications.datatypes.ParentalRatingAgeRefreshedData;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchViewItemSelectedListenerTest {

    @Test
    public void ageSpinnerStoresTheAgeAndFiresParentalRatingAgeRefreshed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ParentalControlMenuAdapter adapter = new ParentalControlMenuAdapter(0);
        // The adapter's context is set through its field before getView builds row 0.
        adapter.context = app;
        // Row 0 of the parental control menu is the age limit spinner, with the listener on it
        adapter.getView(0, null, new FrameLayout(app));
        Spinner spinner = (Spinner) adapter.ageLimitSpinner;
        Retainer retainer = new Retainer(2);
        // INotificationListener has a single method, getRetainer, so a lambda returning the local
        // Retainer serves as the listener owner.
        INotificationListener listener = () -> retainer;
        // -1 marks that no notification has arrived yet; the age of 12 appears only if the
        // listener ran.
        AtomicInteger firedAge = new AtomicInteger(-1);
        CountDownLatch fired = new CountDownLatch(1);
        NotificationCenter.addListenerWithData(NotificationType.ParentalRatingAgeRefreshed,
                ParentalRatingAgeRefreshedData.class, listener, data -> {
                    firedAge.set(((ParentalRatingAgeRefreshedData) data).parentalRatingAge);
                    fired.countDown();
                }, false);

        // Position 9 of the spinner is 12 years
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 9, 9);

        // Waits up to 5 s, so the check holds whether the notification is delivered on this thread
        // or another.
        assertTrue(fired.await(5, TimeUnit.SECONDS));
        assertEquals(12, firedAge.get());
        // The preference key is prefixed with the package name; the default 0 makes a missing key
        // fail the check.
        assertEquals(12, PreferencesHelper.getSharedPreferences(app)
                .getInt("com.bromteck.lotos.plus.android.streamingparentalRatingAge", 0));
    }
}
