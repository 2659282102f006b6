package com.soldatec.android.streaming.activity;

import android.content.DialogInterface;

import com.soldatec.android.streaming.data.DataStore;

/**
 * Buttons of the licence-used-on-another-device dialog: exit leaves the app, use here walks the
 * licences again to take the licence back, change licence opens the licences dialog.
 */
public final class LicenseStolenDialogListener implements DialogInterface.OnClickListener {
    public final MainActivity mainActivity;

    public LicenseStolenDialogListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEUTRAL:
                mainActivity.moveTaskToBack(true);
                return;
            case DialogInterface.BUTTON_NEGATIVE:
                new Thread(() -> mainActivity.setStreamingLicense(DataStore.getInst().getLicenses().iterator(), 0, 0, 0), "enable-license-thread").start();
                return;
            default:
                mainActivity.runOnUiThread(new MainActivityRunnable(mainActivity, 16));
                return;
        }
    }
}
