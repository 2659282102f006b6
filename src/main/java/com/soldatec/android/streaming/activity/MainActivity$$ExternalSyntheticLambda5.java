package com.soldatec.android.streaming.activity;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;

/**
 * Install-state listener of the flexible in-app update: once the update is downloaded, the
 * activity offers to restart into it.
 */
public final /* synthetic */ class MainActivity$$ExternalSyntheticLambda5 implements InstallStateUpdatedListener {
    public final /* synthetic */ MainActivity f$0;

    public /* synthetic */ MainActivity$$ExternalSyntheticLambda5(MainActivity mainActivity) {
        this.f$0 = mainActivity;
    }

    @Override
    public final void onStateUpdate(InstallState state) {
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            f$0.popupSnackbarForCompleteUpdate();
        }
    }
}
