package com.soldatec.android.streaming.dialog;

import android.content.DialogInterface;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import androidx.recyclerview.widget.AdapterHelper;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector$Parameters;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector$Parameters$Builder;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector$SelectionOverride;
import com.google.android.exoplayer2.util.Util;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SelectionOverrideClickListener implements DialogInterface.OnClickListener {
	
	public final DefaultTrackSelector$Parameters parameters;
	public final AdapterHelper helper;
	public final TrackSelectionDialog dialog;
	public final DefaultTrackSelector selector;
	 
	public SelectionOverrideClickListener(DefaultTrackSelector$Parameters parameters, AdapterHelper helper, TrackSelectionDialog dialog, DefaultTrackSelector selector) {
		super();
        this.parameters = parameters;
        this.helper = helper;
        this.dialog = dialog;
        this.selector = selector;
	}
	
    @Override
    public void onClick(DialogInterface dialog, int which) {
      // Each renderer index below mExistingUpdateTypes is rebuilt from the tab fragments, in three
      // steps: drop its overrides, sync its disabled flag, then add the fragment's first override.
      DefaultTrackSelector$Parameters currentParameters = parameters;
      DefaultTrackSelector$Parameters$Builder builder = new DefaultTrackSelector$Parameters$Builder(currentParameters);
      for (int i = 0; i < helper.mExistingUpdateTypes; i++) {
        // Clear out existing overrides for the track type.
        SparseArray<Map<TrackGroupArray, DefaultTrackSelector$SelectionOverride>> selectionOverrides1 = builder.selectionOverrides;
        
        Map<TrackGroupArray, DefaultTrackSelector$SelectionOverride> overrides = selectionOverrides1.get(i);
        
        if (overrides != null && !overrides.isEmpty()) {
      	  selectionOverrides1.remove(i);
        }
        // Update the parameters with overrides from the dialog.
        boolean trackDisabled = this.dialog.tabFragments.get(i) != null 
        		&& this.dialog.tabFragments.get(i).isDisabled;
        SparseBooleanArray rendererDisabledFlags = builder.rendererDisabledFlags;
        // A missing key reads as false, so enabling deletes the entry rather than storing false. A
        // renderer with no tab fragment always ends up enabled.
        if (rendererDisabledFlags.get(i) != trackDisabled) {
      	  if (trackDisabled)
      		  rendererDisabledFlags.put(i, true);
      	  else
      		  rendererDisabledFlags.delete(i);
        }
        List<DefaultTrackSelector$SelectionOverride> overrideList;
        TrackSelectionDialog.TrackSelectionViewFragment selectionFragment = this.dialog.tabFragments.get(i);
        if(selectionFragment == null) overrideList = Collections.emptyList();
        else overrideList = selectionFragment.overrides;
        // Only the first override of a fragment is applied, keyed by that renderer's whole track
        // group array.
        if (!overrideList.isEmpty()) {
      	  
      	  TrackGroupArray trackGroupArray = ((TrackGroupArray[]) helper.mPendingUpdates)[i];
      	  DefaultTrackSelector$SelectionOverride override = overrideList.get(0);
      	  
      	  SparseArray<Map<TrackGroupArray, DefaultTrackSelector$SelectionOverride>> selectionOverrides2 = builder.selectionOverrides;
          Map<TrackGroupArray, DefaultTrackSelector$SelectionOverride> overrides1 = selectionOverrides2.get(i);
          if (overrides1 == null) {
        	  overrides1 = new HashMap<>();
        	  selectionOverrides2.put(i, overrides1);
          }
          // The put is skipped when an equal override is already stored for the same group array.
          if (!overrides1.containsKey(trackGroupArray)
        		  || !Util.areEqual(overrides1.get(trackGroupArray), override)) {
        	  overrides1.put(trackGroupArray, override);
          }
        }
      }
      
      DefaultTrackSelector trackSelector = selector;
      // The new parameters take effect only through setParametersInternal; nothing is applied
      // until the loop has covered every renderer.
      DefaultTrackSelector$Parameters newParameters = new DefaultTrackSelector$Parameters(builder);
      trackSelector.setParametersInternal(newParameters);
      
    }
}
