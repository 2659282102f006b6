package com.soldatec.android.streaming.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.bromteck.lotos.plus.android.streaming.R;

/**
 * Non-cancelable, title-less dialog without its own text handling.
 */
public class InitializingLoginDialog extends DialogFragment {

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        final View inflate = layoutInflater.inflate(R.layout.initializing_login_dialog, viewGroup, false);
        Window window = null;
        final Dialog dialog = mDialog;
        if (dialog != null) {
            // 1 is Window.FEATURE_NO_TITLE.
            dialog.requestWindowFeature(1);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            window = dialog.getWindow();
        }
        if (null != window) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.requestFeature(1);
        }

        return inflate;
    }

    @Override
    public final void onResume() {
        this.mCalled = true;
    }

    @Override
    public final void show(FragmentManager fragmentManager, String str) {
        // The dialog adds itself through a back-stack record, always under the tag
        // "initializing_login_dialog". The str argument is ignored.
        try {
            // A null manager throws NullPointerException here, which the catch below logs.
            fragmentManager.getClass();
            BackStackRecord backStackRecord = new BackStackRecord(fragmentManager);
            // Container id 0 adds the dialog without a view container. Op 1 is an add.
            backStackRecord.doAddOp(0, this, "initializing_login_dialog", 1);
            // Passing false disallows state loss, so committing after state was saved throws
            // IllegalStateException. The catch logs it instead of crashing.
            backStackRecord.commitInternal(false);
        } catch (NullPointerException | IllegalStateException e) {
            Log.d("InitializingLoginDialog","show Exception" ,e);
        }
    }
}
