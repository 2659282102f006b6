package com.soldatec.android.streaming.dialog;

import android.content.DialogInterface;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

import java.util.Collections;
import java.util.List;

public final class SelectionOverrideClickListener implements DialogInterface.OnClickListener {
	
	public final DefaultTrackSelector.Parameters parameters;
	public final MappingTrackSelector.MappedTrackInfo helper;
	public final TrackSelectionDialog dialog;
	public final DefaultTrackSelector selector;
	 
	public SelectionOverrideClickListener(DefaultTrackSelector.Parameters parameters, MappingTrackSelector.MappedTrackInfo helper, TrackSelectionDialog dialog, DefaultTrackSelector selector) {
		super();
        this.parameters = parameters;
        this.helper = helper;
        this.dialog = dialog;
        this.selector = selector;
	}
	
    @Override
    public void onClick(DialogInterface dialog, int which) {
      // Each renderer is rebuilt from the tab fragments, in three steps: drop its overrides, sync
      // its disabled flag, then add the fragment's first override.
      DefaultTrackSelector.Parameters.Builder builder = parameters.buildUpon();
      for (int i = 0; i < helper.getRendererCount(); i++) {
        // Clear out existing overrides for the track type.
        builder.clearSelectionOverrides(i);
        // Update the parameters with overrides from the dialog. A renderer with no tab fragment
        // always ends up enabled.
        boolean trackDisabled = this.dialog.tabFragments.get(i) != null 
        		&& this.dialog.tabFragments.get(i).isDisabled;
        builder.setRendererDisabled(i, trackDisabled);
        List<DefaultTrackSelector.SelectionOverride> overrideList;
        TrackSelectionDialog.TrackSelectionViewFragment selectionFragment = this.dialog.tabFragments.get(i);
        if(selectionFragment == null) overrideList = Collections.emptyList();
        else overrideList = selectionFragment.overrides;
        // Only the first override of a fragment is applied, keyed by that renderer's whole track
        // group array.
        if (!overrideList.isEmpty()) {
      	  builder.setSelectionOverride(i, helper.getTrackGroups(i), overrideList.get(0));
        }
      }
      
      // The new parameters take effect only once the loop has covered every renderer.
      selector.setParameters(builder);
    }
}
