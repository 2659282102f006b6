package com.soldatec.android.streaming.activity.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertController$ButtonHandler;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManagerImpl;

import com.squareup.picasso.BitmapHunter$3;

public class SubtitleListFragment extends Fragment {

    public final AlertController$ButtonHandler autoCloseHandler = new AlertController$ButtonHandler(this);
    public static final BitmapHunter$3 autoCloseRunnable = new BitmapHunter$3(6);

    public SubtitleListFragment() {
        new AudioListFragmentTask(3, this);
    }

    // Shows no view of its own; the fragment removes itself right away.
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The fragment closes itself as soon as a view is requested. Returning null means it never
        // shows any UI.
        closeFragment();
        return null;
    }

    public void closeFragment() {
        // Any pending auto-close is cancelled first, so it cannot run again after this removal.
        autoCloseHandler.removeCallbacks(autoCloseRunnable);
        FragmentActivity activity = getActivity();
        // A detached fragment has no activity. In that case nothing is removed, and the call is a
        // no-op.
        if (activity != null) {
            FragmentManagerImpl supportFragmentManager = activity.getSupportFragmentManager();
            supportFragmentManager.getClass();
            BackStackRecord backStackRecord = new BackStackRecord(supportFragmentManager);
            backStackRecord.remove(this);
            // false does not allow state loss, the same as commit(), so this must run before the
            // activity saves its state.
            backStackRecord.commitInternal(false);
        }
    }
}
