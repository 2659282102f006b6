/*
 * The caller fills captions, usually from captionsOf, and sets trackSelector before the view is
 * created. onCreateView returns a ListView backed by SharedListAdapter id 2, which reads captions
 * directly. A click applies the chosen group through the track selector, then closeFragment
 * cancels the timer and removes the fragment. The auto-close runnable is posted on a main-looper
 * handler each time the view is created.
 */
package com.soldatec.android.streaming.activity.video;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride;
import com.google.android.exoplayer2.util.MimeTypes;
import com.soldatec.android.streaming.dialog.AutoCloseRunnable;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * The closed-caption list of the player (CC key): one entry per caption track of the stream; an
 * entry turns its captions on and closes the list. The list closes itself after the track
 * dialog's auto-hide time.
 */
public class ClosedCaptionListFragment extends Fragment {
    /**
     * Static and shared across instances; setOwner points it at the most recently created
     * fragment.
     */
    public static final AutoCloseRunnable autoCloseRunnable = new AutoCloseRunnable(5);

    public final Handler autoCloseHandler = new Handler(Looper.getMainLooper());

    /** The caption track groups offered, set before the view is created. */
    public List<Tracks.Group> captions = new ArrayList<>();
    /**
     * Must be set before any entry is clicked.
     */
    public DefaultTrackSelector trackSelector;

    public final SharedListAdapter adapter;

    public ClosedCaptionListFragment() {
        adapter = new SharedListAdapter(2, this);
    }

    /** The CEA-608/708 caption tracks of the player's current tracks. */
    public static List<Tracks.Group> captionsOf(Player player) {
        List<Tracks.Group> captions = new ArrayList<>();
        for (Tracks.Group group : player.getCurrentTracks().getGroups()) {
            // Only the first track's sample MIME type is checked per group. A text group whose
            // first track is CEA-608 or CEA-708 is kept, while a text group with any other MIME
            // type is skipped.
            String mimeType = group.getTrackFormat(0).sampleMimeType;
            if (group.getType() == C.TRACK_TYPE_TEXT
                    && (MimeTypes.APPLICATION_CEA608.equals(mimeType) || MimeTypes.APPLICATION_CEA708.equals(mimeType))) {
                captions.add(group);
            }
        }
        return captions;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Text tracks are re-enabled and overridden to track 0 of the clicked group; position
            // indexes captions in the same order the adapter shows them.
            trackSelector.setParameters(trackSelector.buildUponParameters()
                    .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false)
                    .setOverrideForType(new TrackSelectionOverride(captions.get(position).getMediaTrackGroup(), 0)));
            closeFragment();
        });
        // Removing before posting restarts the timer rather than stacking a second one.
        // Multiplying by 1000L keeps the product a long, so a setting of 5 gives 5000 ms.
        autoCloseHandler.removeCallbacks(autoCloseRunnable);
        autoCloseRunnable.setOwner(this);
        autoCloseHandler.postDelayed(autoCloseRunnable, ClientConfigSettings.getInstance().autohideTrackDialogSec * 1000L);
        return list;
    }

    public final void closeFragment() {
        // Cancelling keeps a pending auto-close from running after this fragment is removed.
        autoCloseHandler.removeCallbacks(autoCloseRunnable);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.remove(this);
            transaction.commit();
        }
    }
}
