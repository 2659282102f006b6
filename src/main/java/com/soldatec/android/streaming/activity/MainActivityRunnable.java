/*
 * One Runnable class that performs any of MainActivity's numbered actions, chosen by the classId
 * given at construction: data refresh jobs, dialogs, drawer swipe locking, initialization,
 * telemetry setup and stopping DVB playback. The two refresh cases re-post the activity's own
 * stored runnable on its handler after each run, which forms a repeating timer. The dialog cases
 * catch IllegalStateException from show and only log it. The DVB search cases keep at most one
 * dialog in the activity's dvbSearchTunerUmDialog field.
 */
package com.soldatec.android.streaming.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bromteck.lotos.plus.android.streaming.R;
import com.google.android.material.navigation.NavigationView;
import com.soldatec.android.streaming.activity.actions.other.TelemetryRecords;
import com.soldatec.android.streaming.activity.video.VideoFragment;
import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.data.DataStore$8;
import com.soldatec.android.streaming.data.PreferenceClearJob;
import com.soldatec.android.streaming.dialog.AboutMobileDialog;
import com.soldatec.android.streaming.dialog.DvbSearchTunerUmDialog;
import com.soldatec.android.streaming.dialog.LicensesDialog;
import com.soldatec.android.streaming.dialog.TestConnectionDialog;
import com.soldatec.android.streaming.jobs.ThreadCenter;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

public final class MainActivityRunnable implements Runnable {
    // Selects which of the activity's actions this runnable performs
    public final int classId;
    public final MainActivity mainActivity;

    public MainActivityRunnable(MainActivity mainActivity, int i) {
        this.classId = i;
        this.mainActivity = mainActivity;
    }

    public final void run() {
        switch (this.classId) {
            // Queues a DataStore$8 job with argument 15 while holding the DataStore lock, then
            // re-posts the activity's refreshCatchupRunnable 900000 ms (15 minutes) later.
            case 0:
                MainActivity mainActivity = this.mainActivity;
                DataStore inst = DataStore.getInst();
                synchronized (inst) {
                    ThreadCenter.queueJob(new DataStore$8(inst, mainActivity, 15));
                }
                Handler handler = mainActivity.refreshCatchupHandler;
                MainActivityRunnable mainActivityRunnable = mainActivity.refreshCatchupRunnable;
                // Removing pending callbacks first means a repeat call replaces the scheduled post
                // instead of starting a second timer chain.
                handler.removeCallbacks(mainActivityRunnable);
                handler.postDelayed(mainActivityRunnable, 900000L);
                return;
            case 1:
                MainActivity mainActivity2 = this.mainActivity;
                Log.i("MainActivity", "NetworkConnectedThread created");
                Log.i("MainActivity", "Connection available, starting Initialization");
                // A NullPointerException from startInitialization is logged and swallowed, so the
                // runnable still ends normally.
                try {
                    mainActivity2.startInitialization(false);
                    return;
                } catch (NullPointerException e) {
                    Log.e("MainActivity", "startInitialization Exception ", e);
                    return;
                }
            case 2:
                MainActivity mainActivity3 = this.mainActivity;
                // The negative button has a null listener, so it only dismisses the dialog.
                AlertDialog.Builder negativeButton = new AlertDialog.Builder(mainActivity3, R.style.WrapContentDialog).setTitle(R.string.logoutConfirmation_title).setNegativeButton(R.string.logoutConfirmation_negativeButton, null);
                // Logging out wipes the stored preferences (login included) and asks for a new login.
                negativeButton.setPositiveButton(R.string.logoutConfirmation_positiveButton, (dialogInterface, which) -> {
                    ThreadCenter.queueJob(new PreferenceClearJob(DataStore.getInst(), mainActivity3, 0));
                    NotificationCenter.fire(NotificationType.LoggedOut, mainActivity3, null);
                    mainActivity3.showSnoozeLogin();
                });
                negativeButton.setMessage(R.string.logoutConfirmation_message);
                Dialog create = negativeButton.create();
                // show can throw IllegalStateException; the exception is only logged and no dialog
                // appears.
                try {
                    create.show();
                    return;
                } catch (IllegalStateException e2) {
                    Log.i("MainActivity", "logout exception: " + e2);
                    return;
                }
            case 3:
                // Cases 3 and 20 both only clear doubleBackToExitPressedOnce.
                this.mainActivity.doubleBackToExitPressedOnce = false;
                return;
            case 4:
                MainActivity mainActivity4 = this.mainActivity;
                // The dialog is shown only when none is recorded. The field is set before show, so
                // a second call does nothing, and it is reset to null on failure so a later call
                // can try again. Case 9 does the same with argument 5.
                if (mainActivity4.dvbSearchTunerUmDialog == null) {
                    try {
                        DvbSearchTunerUmDialog newInstance = DvbSearchTunerUmDialog.newInstance(4);
                        mainActivity4.dvbSearchTunerUmDialog = newInstance;
                        newInstance.show(mainActivity4.getSupportFragmentManager(), "dvb_search_tuner_um_dialog");
                        return;
                    } catch (IllegalStateException e3) {
                        mainActivity4.dvbSearchTunerUmDialog = null;
                        Log.i("MainActivity", "startSnoozeNitScan exception: " + e3);
                        return;
                    }
                } else {
                    return;
                }
            case 5:
                this.mainActivity.updateNavigationOptionsMenu();
                return;
            case 6:
                this.mainActivity.startInitialization(false);
                return;
            case 7:
                // Cases 7 and 18 turn swiping the drawer open on and off.
                this.mainActivity.drawerLayout.setSwipeOpenEnabled(true);
                return;
            case 8:
                MainActivity mainActivity5 = this.mainActivity;
                TelemetryRecords inst2 = TelemetryRecords.getInst();
                synchronized (inst2) {
                    inst2.activity = mainActivity5;
                    // The static telemetryRecordsInitialized flag limits the disk load and the
                    // first send, posted 25000 ms (25 s) later, to calls made while it is unset.
                    // The activity reference is still updated on every call.
                    if (ClientConfigSettings.getInstance().telemetryRecordsEnabled && !TelemetryRecords.telemetryRecordsInitialized) {
                        inst2.storeLastActionsFromDisk();
                        TelemetryRecords.sendTelemetryRecordsHandler.postDelayed(inst2.sendTelemetryRecordsRunnable, 25000L);
                        TelemetryRecords.telemetryRecordsInitialized = true;
                    }
                }
                return;
            case 9:
                MainActivity mainActivity6 = this.mainActivity;
                if (mainActivity6.dvbSearchTunerUmDialog == null) {
                    try {
                        DvbSearchTunerUmDialog newInstance2 = DvbSearchTunerUmDialog.newInstance(5);
                        mainActivity6.dvbSearchTunerUmDialog = newInstance2;
                        newInstance2.show(mainActivity6.getSupportFragmentManager(), "dvb_search_tuner_um_dialog");
                        return;
                    } catch (IllegalStateException e4) {
                        mainActivity6.dvbSearchTunerUmDialog = null;
                        Log.i("MainActivity", "startSnoozeAutoNitScan exception: " + e4);
                        return;
                    }
                } else {
                    return;
                }
            case 10:
                MainActivity mainActivity7 = this.mainActivity;
                mainActivity7.startActivity(new Intent(mainActivity7, HotelLanguageActivity.class));
                return;
            case 11:
                MainActivity mainActivity8 = this.mainActivity;
                // All three buttons share licenseUsedOnOtherDeviceClickListener, so that listener
                // receives each choice; setCancelable(false) stops the dialog from being dismissed
                // without one.
                new AlertDialog.Builder(mainActivity8, R.style.WrapContentDialog).setTitle(R.string.licenseStolenDialogTitle).setMessage(R.string.licenseStolenDialogMessage).setNeutralButton(R.string.licenseStolenDialog_button_exit, mainActivity8.licenseUsedOnOtherDeviceClickListener).setNegativeButton(R.string.licenseStolenDialog_button_useHere, mainActivity8.licenseUsedOnOtherDeviceClickListener).setPositiveButton(R.string.licenseStolenDialog_button_changeLicense, mainActivity8.licenseUsedOnOtherDeviceClickListener).setCancelable(false).show();
                return;
            case 12:
                MainActivity mainActivity9 = this.mainActivity;
                // Throws AssertionError when there is no fragment manager or when
                // R.id.mainFragment does not hold a MainFragment. Otherwise playback stops only on
                // the VideoView path (not ExoPlayer) and only when the current video is a DVB-C
                // service.
                FragmentManager supportFragmentManager = mainActivity9.getSupportFragmentManager();
                if (supportFragmentManager != null) {
                    Fragment findFragmentById = supportFragmentManager.findFragmentById(R.id.mainFragment);
                    if (findFragmentById instanceof MainFragment) {
                        VideoFragment videoFragment = ((MainFragment) findFragmentById).videoFragment;
                        if (videoFragment != null && !videoFragment.usingExoPlayer) {
                            Log.i("VideoFragment", "called onStartingDvbSearch()");
                            Log.i("VideoFragment", "calling videoView.stopPlayback()");
                            if (videoFragment.currentVideo != null && videoFragment.currentVideo.isDvbcService()) {
                                videoFragment.videoView.stopPlayback();
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    throw new AssertionError("MainFragment not found");
                }
                throw new AssertionError("Fragment manager is null");
            case 13:
                this.mainActivity.showSnoozeLogin();
                return;
            case 14:
                MainActivity mainActivity10 = this.mainActivity;
                TestConnectionDialog testConnectionDialog = new TestConnectionDialog();
                try {
                    testConnectionDialog.show(mainActivity10.getSupportFragmentManager(), "test_connection_dialog");
                    return;
                } catch (IllegalStateException e5) {
                    Log.i("MainActivity", "onShowTestConnectionDialog exception: " + e5);
                    return;
                }
            case 15:
                MainActivity mainActivity11 = this.mainActivity;
                NavigationView navigationView = mainActivity11.navigationView;
                MenuItem item;
                // Opens the first navigation menu entry as if the user had picked it, then marks
                // it checked; without a navigation view nothing happens.
                if (!(navigationView == null || (item = navigationView.getMenu().getItem(0)) == null)) {
                    mainActivity11.onNavigationItemSelected(item);
                    item.setChecked(true);
                    return;
                }
                return;
            case 16:
                MainActivity mainActivity12 = this.mainActivity;
                // Skipped once the activity state is saved, because showing a dialog fragment
                // after that point throws IllegalStateException. The licenses dialog gets a fresh
                // MainActivityCallbacks as its callback and cannot be cancelled.
                if (!mainActivity12.mIsStateAlreadySaved) {
                    MainActivityCallbacks mainActivityCallbacks = new MainActivityCallbacks(mainActivity12);
                    LicensesDialog licensesDialog = new LicensesDialog();
                    licensesDialog.pinDialog = null;
                    licensesDialog.callback = mainActivityCallbacks;
                    licensesDialog.setCancelable(false);
                    try {
                        licensesDialog.show(mainActivity12.getSupportFragmentManager(), "licenses_dialog");
                        return;
                    } catch (IllegalStateException e6) {
                        Log.i("MainActivity", "showLicenses exception: " + e6);
                        return;
                    }
                } else {
                    return;
                }
            case 17:
                MainActivity mainActivity13 = this.mainActivity;
                AboutMobileDialog aboutMobileDialog = new AboutMobileDialog();
                try {
                    aboutMobileDialog.show(mainActivity13.getSupportFragmentManager(), "about_mobile_dialog");
                    return;
                } catch (IllegalStateException e7) {
                    Log.i("MainActivity", "showAboutMobile exception: " + e7);
                    return;
                }
            case 18:
                this.mainActivity.drawerLayout.setSwipeOpenEnabled(false);
                return;
            case 19:
                MainActivity mainActivity14 = this.mainActivity;
                DataStore inst3 = DataStore.getInst();
                // Same pattern as case 0, but the job gets argument 1 and the delay is
                // periodicRefreshDelayMsec from ClientConfigSettings. The delay is read on every
                // run, so a changed setting applies from the next cycle.
                synchronized (inst3) {
                    Log.i("DataStore", "called periodicRefresh");
                    ThreadCenter.queueJob(new DataStore$8(inst3, mainActivity14, 1));
                }
                Handler handler2 = mainActivity14.periodicRefreshHandler;
                MainActivityRunnable mainActivityRunnable2 = mainActivity14.periodicRefreshRunnable;
                handler2.removeCallbacks(mainActivityRunnable2);
                handler2.postDelayed(mainActivityRunnable2, ClientConfigSettings.getInstance().periodicRefreshDelayMsec);
                return;
            case 20:
                this.mainActivity.doubleBackToExitPressedOnce = false;
                return;
            case 21:
                MainActivity mainActivity15 = this.mainActivity;
                DataStore inst4 = DataStore.getInst();
                // A one-off job with argument 3; unlike cases 0 and 19, it takes no DataStore lock
                // and schedules nothing.
                ThreadCenter.queueJob(new DataStore$8(inst4, mainActivity15, 3));
                return;
            default:
                // Any classId without its own case only logs.
                Log.d("MainActivity", "called notifyUsbDeviceMounted");
                return;
        }
    }
}
