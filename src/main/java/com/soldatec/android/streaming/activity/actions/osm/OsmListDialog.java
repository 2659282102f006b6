/*
 * Acts as a dialog fragment that never shows content. When asked for its view it removes itself
 * from the activity's fragment manager and returns null. show() adds it with its own fixed tag.
 * When its view is destroyed it removes its notification listeners.
 */
package com.soldatec.android.streaming.activity.actions.osm;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.soldatec.android.streaming.activity.actions.AbstractDialogFragment;
import com.soldatec.android.streaming.activity.video.SharedListAdapter;
import com.soldatec.android.streaming.notifications.NotificationType;

public class OsmListDialog extends AbstractDialogFragment {

    public OsmListDialog() {
        new SharedListAdapter(1, this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A window without a title is the only style set.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // the dialog removes itself as soon as its view is requested
            activity.getSupportFragmentManager().beginTransaction().remove(this).commit();
        }
        // The removal is committed before null returns, so the dialog has no visible view.
        return null;
    }

    @Override
    public final void onDestroyView() {
        // Unregisters this dialog from every notification type before the base teardown runs.
        NotificationType.removeListenerFromAllTypes(this);
        super.onDestroyView();
    }

    @Override
    public final void show(FragmentManager manager, String tag) {
        try {
            // The tag passed in is ignored; "osm_dialog" is always used. A commit after the
            // activity's state is saved throws IllegalStateException, which is logged here, so the
            // dialog is then not added.
            manager.beginTransaction().add(this, "osm_dialog").commit();
        } catch (IllegalStateException e) {
            Log.e("OsmListDialog", "show Exception", e);
        }
    }
}
