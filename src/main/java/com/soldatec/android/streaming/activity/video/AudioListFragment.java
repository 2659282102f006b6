package com.soldatec.android.streaming.activity.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertController$ButtonHandler;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManagerImpl;

import com.squareup.picasso.BitmapHunter$3;

/**
 * Placeholder list fragment: it removes itself as soon as its view is requested, so it never shows
 * anything.
 */
public class AudioListFragment extends Fragment {

    public static final BitmapHunter$3 autoCloseRunnable = new BitmapHunter$3(4);
    public final AlertController$ButtonHandler autoCloseHandler = new AlertController$ButtonHandler(this);

    public AudioListFragment() {
        // the list adapter is created but never attached
        new SharedListAdapter(0, this);
    }

    /**
     * Cancels the pending auto-close callback first, so it cannot fire after removal. Without an
     * activity, nothing is removed.
     */
    public final void closeFragment() {
        autoCloseHandler.removeCallbacks(autoCloseRunnable);

        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity != null) {
            FragmentManagerImpl fragmentManager = fragmentActivity.getSupportFragmentManager();
            BackStackRecord b = new BackStackRecord(fragmentManager);
            b.remove(this);
            // Same as commit(): state loss is not allowed.
            b.commitInternal(false);
        }
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removal happens here and null is returned, so the fragment has no view.
        closeFragment();
        return null;
    }
}
