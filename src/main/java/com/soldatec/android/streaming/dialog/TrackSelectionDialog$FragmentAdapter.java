/*
 * Feeds the dialog's ViewPager its pages and titles, read live from the dialog's tabFragments and
 * tabTrackTypes.
 */
package com.soldatec.android.streaming.dialog;

import android.content.res.Resources;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bromteck.lotos.plus.android.streaming.R;
import com.google.android.exoplayer2.C;

/**
 * One page per tab fragment, in renderer order; FragmentPagerAdapter adds, attaches and detaches
 * the pages in the pager.
 */
public final class TrackSelectionDialog$FragmentAdapter extends FragmentPagerAdapter {

	public final TrackSelectionDialog dialog;
	
	public TrackSelectionDialog$FragmentAdapter(TrackSelectionDialog dialog, FragmentManager fm) {
		// With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible tab is resumed; the other
		// pages stay started.
		super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
		this.dialog = dialog;
	}
	
	@Override
	public Fragment getItem(int position) {
	  // valueAt treats position as an index into the SparseArray, since the renderer-index keys
	  // may have gaps. For example, keys 1 and 2 map to positions 0 and 1.
	  return this.dialog.tabFragments.valueAt(position);
	}
	
	@Override
	public int getCount() {
	  return this.dialog.tabFragments.size();
	}
	
	@Override
	public String getPageTitle(int position) {
	  Resources resources = this.dialog.getResources();
	  // tabTrackTypes must use the same positions as tabFragments. Any type other than video,
	  // audio or text throws IllegalArgumentException.
	  switch (this.dialog.tabTrackTypes.get(position)) {
	    case C.TRACK_TYPE_VIDEO:
	      return resources.getString(R.string.track_selection_title_video);
	    case C.TRACK_TYPE_AUDIO:
	      return resources.getString(R.string.audioListFragment_audio);
	    case C.TRACK_TYPE_TEXT:
	    	return resources.getString(R.string.subtitleListFragment_subtitle);
	    default:
	      throw new IllegalArgumentException();
	  }
	}
}
