/*
 * Forwards each tab's selection change to the SelectionOverrideClickListener, which rebuilds and
 * applies the overrides from every tab at once. The -1 passed as the button is ignored by onClick.
 */
package com.soldatec.android.streaming.dialog;

public final class TrackSelectionCallback implements TrackSelectionDialog.OnTrackSelectionViewFragmentListener {

	public final TrackSelectionDialog dialog;
	public final SelectionOverrideClickListener onClickListener;
	
	 public TrackSelectionCallback(TrackSelectionDialog dialog, SelectionOverrideClickListener onClickListener) {
		 super();
		 this.dialog = dialog;
		 this.onClickListener = onClickListener;
	 }

	@Override
	public void onTrackSelectionChanged() {
		onClickListener.onClick(dialog.getDialog(), -1);
	}
}
