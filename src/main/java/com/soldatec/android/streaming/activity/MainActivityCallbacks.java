package com.soldatec.android.streaming.activity;

import android.content.IntentSender;
import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.zzg;
import com.google.zxing.client.android.AmbientLightManager$$ExternalSyntheticLambda0;
import com.soldatec.android.streaming.activity.actions.adverts.AdvertsFragment$IAdvertsFragmentListener;
import com.soldatec.android.streaming.jobs.ThreadCenter;

/**
 * One object handles both the in-app update query result and advert visibility changes for the
 * activity.
 */
public final class MainActivityCallbacks implements OnSuccessListener, AdvertsFragment$IAdvertsFragmentListener {
    public final MainActivity mainActivity;

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        AppUpdateInfo result = (AppUpdateInfo) obj;
        MainActivity activity = this.mainActivity;
        // When zzc is 3, logged as an update already running, the flow restarts with request code
        // 1; a SendIntentException is only printed.
        if (result.zzc == 3) {
            Log.d("MainActivity", "an in-app update is already running, resuming the update");
            try {
                activity.appUpdateManager.getClass();
                zzg.startUpdateFlowForResult(result, 1, activity);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else if (result.zzd == 11) {
            Log.d("MainActivity", "update is downloaded but not installed");
            activity.popupSnackbarForCompleteUpdate();
        }
    }

    public MainActivityCallbacks(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override // com.soldatec.android.streaming.activity.actions.adverts.AdvertsFragment$IAdvertsFragmentListener
    public final void onAdvertsUpdated(boolean visible) {
        MainActivity activity = this.mainActivity;
        // The visibility change is handed to ThreadCenter.runOnUiThread; the string is the task
        // label.
        ThreadCenter.runOnUiThread(new AmbientLightManager$$ExternalSyntheticLambda0(4, activity, visible), "updating advert row visibility");
    }
}
