/*
 * Shows an untitled, non-cancelable dialog with a transparent window background and the
 * initializing_login_dialog layout. show is replaced so that the dialog is added by a direct
 * fragment transaction under a fixed tag. If the manager is null or the state has already been
 * saved, the failure is logged instead of thrown.
 */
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

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bromteck.lotos.plus.android.streaming.R;

public class InitializingLoginDialog extends DialogFragment {

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        final View inflate = layoutInflater.inflate(R.layout.initializing_login_dialog, viewGroup, false);
        Window window = null;
        final Dialog dialog = getDialog();
        if (dialog != null) {
            // 1 is the value of Window.FEATURE_NO_TITLE, the same request InitializingDialog makes
            // by name.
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
        // Only forwards to the superclass; unlike InitializingDialog, this dialog never resizes
        // its window.
        super.onResume();
    }

    @Override
    public final void show(FragmentManager fragmentManager, String str) {
        try {
            // getClass throws NullPointerException when fragmentManager is null, which the catch
            // below turns into a log entry.
            fragmentManager.getClass();
            FragmentTransaction backStackRecord = fragmentManager.beginTransaction();
            // The dialog is added without a view container.
            backStackRecord.add(this, "initializing_login_dialog");
            // commit disallows state loss, so committing after state was saved throws
            // IllegalStateException. The catch logs it instead of crashing.
            backStackRecord.commit();
        } catch (NullPointerException | IllegalStateException e) {
            Log.d("InitializingLoginDialog","show Exception" ,e);
        }
    }
}
