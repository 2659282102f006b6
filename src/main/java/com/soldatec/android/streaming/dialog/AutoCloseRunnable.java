package com.soldatec.android.streaming.dialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

/**
 * Auto-close of a track list, posted on its auto-close handler for the configured delay: kind 4
 * the audio list, 5 the closed-caption list, 6 the subtitle list, 8 the track selection dialog.
 * One runnable is shared by all instances of a list, so the instance that posts it registers
 * itself with setOwner first; a list that is gone by then is left alone.
 */
public final class AutoCloseRunnable implements Runnable {
    public final int kind;
    private WeakReference<Fragment> owner = new WeakReference<>(null);

    public AutoCloseRunnable(int kind) {
        this.kind = kind;
    }

    public void setOwner(Fragment fragment) {
        owner = new WeakReference<>(fragment);
    }

    @Override
    public void run() {
        Fragment fragment = owner.get();
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
        } else {
            fragment.getParentFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }
}
