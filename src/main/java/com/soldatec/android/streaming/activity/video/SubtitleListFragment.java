/*
 * Fragment that never shows a view: creating its view at once removes it from the activity's
 * fragment manager and cancels its pending auto-close callback.
 */
package com.soldatec.android.streaming.activity.video;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.soldatec.android.streaming.dialog.AutoCloseRunnable;

public class SubtitleListFragment extends Fragment {

    /**
     * Bound to the main looper, so the auto-close callback runs on the UI thread whatever thread
     * creates the fragment.
     */
    public final Handler autoCloseHandler = new Handler(Looper.getMainLooper());
    /**
     * Static, so every instance shares one runnable, and each instance's handler removes that same
     * object.
     */
    public static final AutoCloseRunnable autoCloseRunnable = new AutoCloseRunnable(6);

    public SubtitleListFragment() {
        new SharedListAdapter(3, this);
    }

    // Shows no view of its own; the fragment removes itself right away.
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        closeFragment();
        return null;
    }

    public void closeFragment() {
        // The pending auto-close is cancelled first so it cannot fire after this removal; without
        // an activity, nothing is removed.
        autoCloseHandler.removeCallbacks(autoCloseRunnable);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            FragmentTransaction backStackRecord = activity.getSupportFragmentManager().beginTransaction();
            backStackRecord.remove(this);
            // commit() does not allow state loss, so this must run before the
            // activity saves its state.
            backStackRecord.commit();
        }
    }
}
