package com.soldatec.android.streaming.activity.actions.advancedConfiguration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.soldatec.android.streaming.activity.actions.CasStandIn;
import com.soldatec.android.streaming.data.PreferencesHelper;
import com.soldatec.android.streaming.dialog.InputPinDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Changing the parental PIN from the parental control menu: old PIN, new PIN, the new PIN
 * again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class ParentalControlMenuDialogTest {

    /** Enters a PIN in the open PIN dialog, at the step the dialog is at. */
    private static void enter(InputPinDialog pinDialog, String pin) {
        pinDialog.inputPinDialogListener.onEnterInputPinDialog(pinDialog.pinCheckType, pin);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void changingThePinNeedsTheOldOneAndStoresTheNew() {
        FragmentActivity activity = CasStandIn.stbActivity();
        PreferencesHelper.setParentalRatingPin(activity, "1234");
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        new ParentalControlMenuDialog().show(fragmentManager, "parental_control_menu_dialog");
        shadowOf(Looper.getMainLooper()).idle();
        ParentalControlMenuDialog menu = (ParentalControlMenuDialog) fragmentManager.findFragmentByTag("parental_control_menu_dialog");
        ListView list = menu.parentalControlMenuList;

        // row 1 is "change PIN": it asks for the current PIN first
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        InputPinDialog pinDialog = (InputPinDialog) fragmentManager.findFragmentByTag("input_pin_parental_control_menu_dialog");
        assertNotNull(pinDialog);
        assertEquals(2, pinDialog.pinCheckType);

        enter(pinDialog, "9999");
        assertEquals(2, pinDialog.pinCheckType);
        enter(pinDialog, "1234");
        assertEquals(3, pinDialog.pinCheckType);
        // a new PIN must have 4 to 6 digits
        enter(pinDialog, "123");
        assertEquals(3, pinDialog.pinCheckType);
        enter(pinDialog, "5678");
        assertEquals(4, pinDialog.pinCheckType);
        enter(pinDialog, "5678");

        assertEquals("5678", PreferencesHelper.getParentalRatingPin(activity));
    }
}
