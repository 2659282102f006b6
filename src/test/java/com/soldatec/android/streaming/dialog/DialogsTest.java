/*
 * Drives the login, licence, PIN, buy/rent, auto-stop and connection-test dialogs under
 * Robolectric, with the CasStandIn rule's server answering their calls. setUp clears the DRM,
 * DataStore and ClientConfigSettings singletons, builds a FragmentActivity and connects the rule,
 * so each test starts with nobody logged in. The helpers open a dialog, idle the main looper so
 * that its views exist, fill in fields and click buttons. Results are read back from
 * ShadowAlertDialog, ShadowToast and the fragment manager's tags. Tests that need a session call
 * CasStandIn.logIn first, and waits on server replies go through runUntil.
 */
package com.soldatec.android.streaming.dialog;

import static com.soldatec.android.streaming.activity.actions.CasStandIn.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.drm.SoldatecDrm;
import com.soldatec.android.streaming.Utils;
import com.soldatec.android.streaming.activity.actions.CasStandIn;
import com.soldatec.android.streaming.activity.actions.vod.VodInfoFullscreenFragment;
import com.soldatec.android.streaming.activity.video.VideoFragment;
import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.data.License;
import com.soldatec.android.streaming.data.PreferencesHelper;
import com.soldatec.android.streaming.data.Video;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The login, licence, PIN and buy/rent dialogs against the CAS stand-in on a loopback port.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    @Rule
    public final CasStandIn cas = new CasStandIn();
    private FragmentActivity activity;
    private FragmentManager fm;

    @Before
    public void setUp() {
        // These objects are static and outlive a single test, so the deinit and the nulled
        // singletons drop any login, store or settings left behind by an earlier test.
        SoldatecDrm.getInst().deinit();
        DataStore.inst = null;
        ClientConfigSettings.instance = null;
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // connect sets up the link to the rule's server without logging in; tests that need a
        // session log in on their own.
        cas.connect();
        fm = activity.getSupportFragmentManager();
    }

    /**
     * Returns the message of the newest alert dialog as a String, or null when none has been shown
     * since the last ShadowAlertDialog reset.
     */
    private static String alertMessage() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        return alert == null ? null : String.valueOf(shadowOf(alert).getMessage());
    }

    /**
     * Shows LoginDialog under the tag the tests look up, and idles the looper so that tUserName,
     * tPassword and bLogin exist before they are filled and clicked; the outcome arrives later.
     */
    private LoginDialog login(String user, String password) {
        LoginDialog login = new LoginDialog();
        login.show(fm, "login_dialog_new");
        shadowOf(Looper.getMainLooper()).idle();
        login.tUserName.setText(user);
        login.tPassword.setText(password);
        login.bLogin.performClick();
        return login;
    }

    @Test
    public void theStandInsUserLogsInAndIsKept() throws Exception {
        login("demo", "demo");
        // The login fragment being removed is the sign that the login succeeded.
        runUntil(() -> fm.findFragmentByTag("login_dialog_new") == null);

        SharedPreferences preferences = PreferencesHelper.getSharedPreferences(activity);
        assertEquals("demo", preferences.getString(PreferencesHelper.PREFIX + "username", null));
        // the server gets the salted md5, the typed password is kept only encrypted
        assertEquals(Utils.md5("demo_soldatec"), preferences.getString(PreferencesHelper.PREFIX + "password", null));
        // The encrypted form splits on ']' into exactly three parts; only this count is checked,
        // not the content.
        assertEquals(3, preferences.getString(PreferencesHelper.PREFIX + "passwordEnc", "").split("]").length);
        assertTrue(SoldatecDrm.getInst().isLoginCredentialsSet());
    }

    @Test
    public void aWrongPasswordIsRefusedWithItsMessage() throws Exception {
        login("demo", "nope");
        runUntil(() -> alertMessage() != null);

        assertEquals(activity.getString(R.string.cableViewAction_textView_wrongUserNameOrPass), alertMessage());
        assertNotNull(fm.findFragmentByTag("login_dialog_new"));
        assertFalse(SoldatecDrm.getInst().isLoginCredentialsSet());
    }

    /**
     * Adds the licence to the store, opens LicensesDialog and clicks the switch in that licence's
     * row, which opens its PinDialog. The row index assumes the licence is the first entry after
     * the header.
     */
    private PinDialog licencePinDialog(License license) {
        DataStore.getInst().licenses.add(license);
        new LicensesDialog().show(fm, "licenses_dialog");
        shadowOf(Looper.getMainLooper()).idle();
        LicensesDialog licenses = (LicensesDialog) fm.findFragmentByTag("licenses_dialog");
        // list position 1: the header takes 0
        View row = licenses.lLicenses.getAdapter().getView(1, null, licenses.lLicenses);
        row.findViewById(R.id.swLicense).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (PinDialog) fm.findFragmentByTag("pin_dialog");
    }

    private static License livingRoom() {
        License license = new License();
        license.key = "LIC-0001";
        license.licenseName = "Living room";
        return license;
    }

    @Test
    public void aLicencePinOfWrongLengthIsRefusedBeforeAnyCall() throws Exception {
        PinDialog pin = licencePinDialog(livingRoom());
        // A three-digit PIN fails the local length check, and the field is cleared afterwards.
        pin.tPin.setText("123");
        pin.bOk.performClick();

        // refused at once, without a round trip to the server (nobody is logged in)
        assertEquals(activity.getString(R.string.pinDialog_textView_invalid), alertMessage());
        assertEquals("", pin.tPin.getText().toString());
    }

    @Test
    public void theLicenceServersRefusalIsShown() throws Exception {
        CasStandIn.logIn("demo", "demo");
        License license = livingRoom();
        PinDialog pin = licencePinDialog(license);
        pin.tPin.setText("1234");
        pin.bOk.performClick();
        // No alert right after the click shows that the four-digit PIN passed the local check and
        // went to the server.
        assertNull(alertMessage());
        runUntil(() -> alertMessage() != null);

        assertEquals(activity.getString(R.string.pinDialog_textView_invalid), alertMessage());
        // The refusal leaves the licence disabled and without a stored PIN, and the licences list
        // stays open.
        assertFalse(license.enabled);
        assertNull(license.pin);
        assertNotNull(fm.findFragmentByTag("licenses_dialog"));
    }

    @Test
    public void aLicenceInUseElsewhereIsOfferedForUseHereWhichTheLicenceServerRefuses() throws Exception {
        CasStandIn.logIn("demo", "demo");
        License bedroom = new License();
        bedroom.key = "LIC-0002";
        bedroom.licenseName = "Bedroom";
        PinDialog pin = licencePinDialog(bedroom);
        pin.tPin.setText("5678");
        pin.bOk.performClick();
        runUntil(() -> alertMessage() != null);
        // The server answers LIC-0002 as being in use elsewhere, so the PIN dialog closes and an
        // alert offers to take the licence over.
        assertEquals(activity.getString(R.string.pinDialog_textView_smartcardInUseError), alertMessage());
        assertNull(fm.findFragmentByTag("pin_dialog"));

        // "Use here" asks again without failIfInUse, to take the licence over
        AlertDialog inUse = ShadowAlertDialog.getLatestAlertDialog();
        // Resetting the shadow before the click makes alertMessage see only the reply to the
        // retry, not this in-use alert.
        ShadowAlertDialog.reset();
        inUse.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runUntil(() -> alertMessage() != null);
        // The retry is refused with the general invalid-PIN message, and the licence stays
        // disabled.
        assertEquals(activity.getString(R.string.pinDialog_textView_invalid), alertMessage());
        assertFalse(bedroom.enabled);
    }

    /** Opens the buy dialog of a stand-in video from its VOD info page, then its PIN dialog. */
    private InputPinDialog buyPinDialog(int videoId) throws Exception {
        DataStore store = DataStore.getInst();
        store.refreshCategoryGroups(activity);
        store.refreshVideosAndSeries(activity);
        runUntil(() -> store.getVideo(videoId) != null);
        VodInfoFullscreenFragment info = new VodInfoFullscreenFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("videoId", videoId);
        info.setArguments(arguments);
        fm.beginTransaction().add(android.R.id.content, info, "vod_info").commitNow();
        info.bBuy.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BuyRentDialog buy = (BuyRentDialog) fm.findFragmentByTag("buy_rent_dialog");
        buy.getView().findViewById(R.id.bPinOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (InputPinDialog) fm.findFragmentByTag("input_pin_buy_rent_dialog");
    }

    private static void type(InputPinDialog pin, String digits) {
        for (char digit : digits.toCharArray()) {
            // Turns a digit character into its key code, e.g. '7' gives KEYCODE_0 + 7, which is
            // KEYCODE_7, because the digit key codes are consecutive; the input must therefore be
            // digits only.
            int keyCode = KeyEvent.KEYCODE_0 + digit - '0';
            pin.verifyPinTextView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
            pin.verifyPinTextView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        }
        // ENTER gets only a key-down event; the idle then lets the dialog's queued reaction run
        // before the caller asserts.
        pin.verifyPinTextView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aWrongPinIsToldAndTheRightOneBuysButTheStandInAnswersNotEnoughMoney() throws Exception {
        CasStandIn.logIn("demo", "demo");
        // The stored parental PIN is 4321, so 1111 below is the wrong PIN and 4321 the right one.
        PreferencesHelper.setParentalRatingPin(activity, "4321");
        // a remote without an editable field: the digits go to the masked field
        ClientConfigSettings.getInstance().remoteControl = 1;
        InputPinDialog pin = buyPinDialog(1002);
        type(pin, "1111");
        assertEquals(activity.getString(R.string.player_VideoFragment_wrongPin), ShadowToast.getTextOfLatestToast());
        assertEquals("", pin.verifyPinTextView.getText().toString());
        assertNotNull(fm.findFragmentByTag("buy_rent_dialog"));

        type(pin, "4321");
        // The buy dialog closing means the PIN was accepted and the purchase request went out; the
        // server's answer arrives later as a toast.
        runUntil(() -> fm.findFragmentByTag("buy_rent_dialog") == null);
        Video video = DataStore.getInst().getVideo(1002);
        // The expected text is built from the same format resource and the video's name, so it
        // matches whatever the resource language is.
        String notEnoughMoney = String.format(activity.getString(R.string.vodInfoFullscreenFragment_notEnoughMoneyBuyError), video.getName());
        runUntil(() -> notEnoughMoney.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(video.isPurchased());
    }

    @Test
    public void continueOnTheAutoStopDialogKeepsPlaying() throws Exception {
        VideoFragment player = new VideoFragment();
        fm.beginTransaction().add(android.R.id.content, player, "VideoFragment").commitNow();
        // A one-element array, so that the lambda can increment the count.
        int[] stops = {0};
        NotificationCenter.addListener(NotificationType.StopPlaybackByInactivity, cas, sender -> stops[0]++, false);

        AutoStopDialog dialog = new AutoStopDialog();
        dialog.setTargetFragment(player, 35);
        dialog.show(fm, "AutoStopDialog");
        shadowOf(Looper.getMainLooper()).idle();
        dialog.getView().findViewById(R.id.bContinue).performClick();
        assertFalse(AutoStopDialog.isInstanceOpened);

        // the countdown running out stops playback; Continue before it did not
        AutoStopDialog timedOut = new AutoStopDialog();
        timedOut.setTargetFragment(player, 35);
        // Calling closeDialog directly takes the countdown-expired path without waiting for a real
        // countdown.
        AutoStopDialog.closeDialog(timedOut, 0);
        runUntil(() -> stops[0] > 0);
        // The pause and the idle give time for a second stop notification to arrive, so the count
        // of exactly 1 shows that the timeout stopped playback and Continue did not.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, stops[0]);
    }

    @Test
    public void theConnectionTestReachesTheServerOnLoopback() throws Exception {
        // The dialog is shown with no tag but is found under "test_connection_dialog" below, so
        // the lookup depends on the tag the dialog itself uses.
        new TestConnectionDialog().show(fm, null);
        shadowOf(Looper.getMainLooper()).idle();
        TestConnectionDialog test = (TestConnectionDialog) fm.findFragmentByTag("test_connection_dialog");
        // Text in the CAS connection result shows that its check has finished, so the other rows
        // can be checked.
        runUntil(() -> test.cableviewConnectionResult.getText().length() > 0);

        assertEquals(activity.getString(R.string.testing_result_ok), test.systemTimeResult.getText().toString());
        // A successful result starts with "OK (" followed by its details; only the prefix is
        // checked.
        assertTrue(test.cableviewConnectionResult.getText().toString().startsWith("OK ("));
        assertEquals(View.GONE, test.cableviewConnectionProgressBar.getVisibility());
        // without a TMS configured its rows stay hidden
        assertEquals(View.GONE, test.tmsConnectionResult.getVisibility());
    }
}
