/*
 * Holds the views of one catchup recording cell and reports its selection as a ShowInfo
 * notification carrying the recording. The constructor reads the icon, name and time-interval
 * views from whichever layout the adapter inflated. It then applies focus animations and card
 * rounding from ClientConfigSettings. Unlike the catchup cell, it checks none of the looked-up
 * views and loads animations from serviceAnimation alone, whatever the catchup layout.
 */
package com.soldatec.android.streaming.activity.actions.catchup;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.MainApplication;
import com.soldatec.android.streaming.activity.actions.AbstractActionRowHandler;
import com.soldatec.android.streaming.activity.actions.AbstractViewHolder;
import com.soldatec.android.streaming.activity.actions.ActionListFragment;
import com.soldatec.android.streaming.data.Catchup;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.datatypes.ShowInfoData;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

/**
 * VH for a catchup recording.
 */
public final class CatchupRecordingCellViewHolder extends AbstractViewHolder {

	public final TextView tvCatchupName;
	public final TextView timeInterval;
	public final ImageView ivLogo;
	/**
	 * Set by the adapter on each bind and read by selected(), so a recycled holder reports the
	 * recording it currently shows.
	 */
	public Catchup catchup;

	public CatchupRecordingCellViewHolder(@NonNull CatchupRecordingsActionsAdapter adapter, @NonNull ActionListFragment fragment, @NonNull AbstractActionRowHandler rowHandler, @NonNull View itemView) {
		// setup view
		super(adapter, fragment, rowHandler, itemView);
		Context context = itemView.getContext();
		CardView cardView = itemView.findViewById(R.id.cardView);
		// These views must exist in every layout CatchupRecordingsActionsAdapter can inflate,
		// because the adapter writes to them on bind without null checks.
		this.ivLogo = itemView.findViewById(R.id.cellIcon);
		this.tvCatchupName = itemView.findViewById(R.id.cellName);
		this.timeInterval = itemView.findViewById(R.id.timeInterval);

		// serviceAnimation 1 or 4 enables the scale pair; the focused animation keeps its enlarged
		// end state, and the unfocused one returns the view to normal when done.
		if (ClientConfigSettings.getInstance().serviceAnimation == 1 ||
				ClientConfigSettings.getInstance().serviceAnimation == 4) {
			animationFocused =
					AnimationUtils.loadAnimation(fragment.getContext(), R.anim.scale_up_120);
			animationFocused.setFillAfter(true);
			animationNotFocused =
					AnimationUtils.loadAnimation(fragment.getContext(), R.anim.scale_down_120);
			animationNotFocused.setFillAfter(false);
		}
		// The corner radius follows the rounded-service setting only when the layout has a
		// cardView, with a separate dimension for mobile devices.
		if ( ClientConfigSettings.getInstance().roundedServices && cardView != null ){
			if ( MainApplication.isMobile(context) ){
				cardView.setRadius(context.getResources().getDimension(R.dimen.stream_or_service_card_radius_mobile));
			} else {
				cardView.setRadius(context.getResources().getDimension(R.dimen.stream_or_service_card_radius));
			}
		}
	}

	@Override
	public final void selected() {
		// Sends kind 3, the value CatchupCellViewHolder also sends, with this holder as the
		// sender.
		ShowInfoData data = new ShowInfoData(3);
		data.catchup = catchup;
		NotificationCenter.fire(NotificationType.ShowInfo, this, data);
	}
}
