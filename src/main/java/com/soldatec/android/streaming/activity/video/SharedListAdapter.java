/*
 * A BaseAdapter shared by several list fragments, which branches on classId and casts owner to the
 * matching fragment type. Only id 2 produces rows: the count is the caption list size, each item
 * is a Tracks.Group, and each view is a dvb_function_list_entry row showing the track's name. Ids
 * 0 and 1 report zero rows, so a ListView never asks them for items or views.
 */
package com.soldatec.android.streaming.activity.video;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bromteck.lotos.plus.android.streaming.R;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.ui.DefaultTrackNameProvider;

public final class SharedListAdapter extends BaseAdapter {

    /**
     * The id must match owner's type: id 2 casts owner to ClosedCaptionListFragment, and a
     * different owner type would raise ClassCastException.
     */
    public final int classId;
    public final Fragment owner;

    /**
     * @param c 0: AudioListFragment
     *          1: OsmListDialog
     *          2: ClosedCaptionListFragment
     *          3: SubtitleListFragment
     */
    public SharedListAdapter(int c, Fragment owner) {
        super();
        classId = c;
        this.owner = owner;
    }

    @Override
    public final int getCount() {
        switch (classId) {
            case 0:
                return 0;
            case 1:
                return 0;
            case 2:
                // Read on every call, so a caption list assigned before the view is created is
                // what gets counted.
                return ((ClosedCaptionListFragment) owner).captions.size();
            default:
                throw null;
        }
    }

    @Override
    public final Object getItem(int position) {
        if (classId == 2) {
            return ((ClosedCaptionListFragment) owner).captions.get(position);
        }
        throw null;
    }

    @Override
    public final long getItemId(int position) {
        // A row's id is its position.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        switch (classId) {
            case 1:
                if (convertView == null) {
                    LayoutInflater.from(owner.getContext())
                            .inflate(R.layout.osm_function_list_entry, parent, false);
                }
                throw null;
            default:
                // A recycled convertView is reused; a new row is inflated against parent without
                // being attached, so it gets the parent's layout params.
                if (convertView == null) {
                    convertView = LayoutInflater.from(owner.getContext())
                            .inflate(R.layout.dvb_function_list_entry, parent, false);
                }
                // The track name comes from the group's first track format. A new
                // DefaultTrackNameProvider is built from the owner's resources on each call, so
                // its names use the fragment's localized strings.
                if (classId == 2) {
                    // a caption entry shows the track's name (label or language)
                    Format format = ((Tracks.Group) getItem(position)).getTrackFormat(0);
                    ((TextView) convertView.findViewById(R.id.tvFunctionName))
                            .setText(new DefaultTrackNameProvider(owner.getResources()).getTrackName(format));
                    return convertView;
                }
                throw null;
        }
    }
}
