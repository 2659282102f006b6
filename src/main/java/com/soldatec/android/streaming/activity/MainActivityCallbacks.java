/*
 * Listener for MainActivity that handles two callbacks: the result of the Play in-app update check
 * and advert-row visibility changes from AdvertsFragment. onSuccess resumes an update flow that is
 * already in progress, or asks the activity to prompt for completing a downloaded update; any
 * other update state does nothing. MainActivityRunnable also hands a new instance to
 * LicensesDialog as that dialog's callback.
 */
package com.soldatec.android.streaming.activity;

import android.content.IntentSender;
import android.util.Log;
import android.view.View;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.soldatec.android.streaming.activity.actions.adverts.AdvertsFragment;
import com.soldatec.android.streaming.jobs.ThreadCenter;

public final class MainActivityCallbacks implements OnSuccessListener, AdvertsFragment.IAdvertsFragmentListener {
    public final MainActivity mainActivity;

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        AppUpdateInfo result = (AppUpdateInfo) obj;
        MainActivity activity = this.mainActivity;
        // An update already running is resumed as an immediate flow; a SendIntentException is only
        // printed.
        if (result.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            Log.d("MainActivity", "an in-app update is already running, resuming the update");
            try {
                // Request code 2001 identifies this flow when its result comes back to the
                // activity.
                activity.appUpdateManager.startUpdateFlowForResult(result, AppUpdateType.IMMEDIATE, activity, 2001);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else if (result.installStatus() == InstallStatus.DOWNLOADED) {
            Log.d("MainActivity", "update is downloaded but not installed");
            activity.popupSnackbarForCompleteUpdate();
        }
    }

    public MainActivityCallbacks(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override // com.soldatec.android.streaming.activity.actions.adverts.AdvertsFragment.IAdvertsFragmentListener
    public final void onAdvertsUpdated(boolean visible) {
        MainActivity activity = this.mainActivity;
        // The change goes through ThreadCenter.runOnUiThread so the view is touched on the UI
        // thread whichever thread reports it; true shows the row, and false removes it from the
        // layout with GONE.
        ThreadCenter.runOnUiThread(() -> activity.menuAdvertsLayout.setVisibility(visible ? View.VISIBLE : View.GONE), "updating advert row visibility");
    }
}
