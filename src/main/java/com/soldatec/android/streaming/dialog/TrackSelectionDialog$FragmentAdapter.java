package com.soldatec.android.streaming.dialog;

import android.content.res.Resources;
import android.view.View;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction$Op;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bromteck.lotos.plus.android.streaming.R;
import com.google.android.exoplayer2.C;

public final class TrackSelectionDialog$FragmentAdapter extends PagerAdapter {

	public final TrackSelectionDialog dialog;
	public final FragmentManager mFragmentManager;
	public final int mBehavior;
	
	public boolean mExecutingFinishUpdate;
	public BackStackRecord mCurTransaction = null;
	public Fragment mCurrentPrimaryItem = null;
	
	public TrackSelectionDialog$FragmentAdapter(TrackSelectionDialog dialog, FragmentManager fm) {
		super();
		this.dialog = dialog;
		
	  this.mFragmentManager = fm;
	  this.mBehavior = 1; // FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
	}
	
	@Override
	public int getCount() {
	  // There is one page per tab fragment, and tabTrackTypes must have at least as many entries.
	  return this.dialog.tabFragments.size();
	}
	
	@Override
	public String getPageTitle(int position) {
	  Resources resources = this.dialog.getResources();
	  switch (this.dialog.tabTrackTypes.get(position)) {
	    case C.TRACK_TYPE_VIDEO:
	      return resources.getString(R.string.track_selection_title_video);
	    case C.TRACK_TYPE_AUDIO:
	      return resources.getString(R.string.audioListFragment_audio);
	    case C.TRACK_TYPE_TEXT:
	    	return resources.getString(R.string.subtitleListFragment_subtitle);
	    default:
	      // Only video, audio and text tabs have titles; any other track type throws.
	      throw new IllegalArgumentException();
	  }
	}
	
	@Override
	public void finishUpdate() {
		if (this.mCurTransaction != null) {
	      if (!this.mExecutingFinishUpdate) {
	      	try {
	        	// Guards against a nested finishUpdate running the same transaction twice. The
	        	// finally block resets the guard even when execution throws.
	        	this.mExecutingFinishUpdate = true;
	        	if (this.mCurTransaction.mAddToBackStack) {
	        		throw new IllegalStateException("This transaction is already being added to the back stack");
	        	}
	        	// After this point the transaction can no longer be put on the back stack; it runs
	        	// at once instead.
	        	this.mCurTransaction.mAllowAddToBackStack = false;
	        	this.mCurTransaction.mManager.execSingleAction(this.mCurTransaction, true);
	      } finally {
	      	this.mExecutingFinishUpdate = false;
	      }
	  }
	  // The transaction is dropped after each finishUpdate, and the next destroyItem starts a
	  // fresh one.
	  this.mCurTransaction = null;
	}
	}
	
	@Override
	public void startUpdate(ViewPager container) {
      // Page fragments are placed into the container by its view id, so a ViewPager without an id
      // is rejected.
      if (container.getId() == View.NO_ID) {
          throw new IllegalStateException("ViewPager with adapter " + this
                  + " requires a view id");
      }
  }
	
	@Override
	public void destroyItem(Fragment fragment) {
		if (this.mCurTransaction == null) {
	      // One transaction collects every detach until finishUpdate runs it.
	      this.mCurTransaction = new BackStackRecord(this.mFragmentManager);
	  }
		
	  FragmentManager mFragmentManager = fragment.mFragmentManager;
	  
	  // Only a fragment attached to no manager, or to this adapter's manager, can be detached
	  // here.
	  if (mFragmentManager != null && mFragmentManager != this.mCurTransaction.mManager) {
	      throw new IllegalStateException("Cannot detach Fragment attached to a different FragmentManager."
	              + " Fragment " + fragment.toString()
	              + " is already attached to a FragmentManager.");
	  }
	  
	  // detach operation
	  this.mCurTransaction.addOp(new FragmentTransaction$Op(6, fragment));
		
		// The current primary item is cleared so that a detached fragment is never kept as the
		// primary item.
		if (fragment.equals(this.mCurrentPrimaryItem)) {
	      this.mCurrentPrimaryItem = null;
	  }
	}
}
