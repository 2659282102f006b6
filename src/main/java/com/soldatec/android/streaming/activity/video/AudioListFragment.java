/*
 * A fragment that removes itself as soon as its view is requested, so it never shows any UI.
 * onCreateView commits its own removal and returns null. closeFragment first cancels the
 * auto-close runnable on the main-looper handler, then removes the fragment through the host
 * activity, and does nothing when the fragment has no activity.
 */
package com.soldatec.android.streaming.activity.video;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.soldatec.android.streaming.dialog.AutoCloseRunnable;

public class AudioListFragment extends Fragment {

    /**
     * Static, so every instance of this class shares this one runnable.
     */
    public static final AutoCloseRunnable autoCloseRunnable = new AutoCloseRunnable(4);
    public final Handler autoCloseHandler = new Handler(Looper.getMainLooper());

    public AudioListFragment() {
        // the list adapter is created but never attached
        new SharedListAdapter(0, this);
    }

    public final void closeFragment() {
        // Cancelling first keeps a queued auto-close from running again for a fragment that is
        // already being removed.
        autoCloseHandler.removeCallbacks(autoCloseRunnable);

        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity != null) {
            FragmentTransaction b = fragmentActivity.getSupportFragmentManager().beginTransaction();
            b.remove(this);
            b.commit();
        }
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fragment treats a null return as having no view, so nothing is drawn before the removal
        // takes effect.
        closeFragment();
        return null;
    }
}
