/*
 * Holds the views of one catchup group cell and reports its selection as a ShowInfo notification
 * carrying the group. The constructor registers the holder as the item view's tag and looks up the
 * logo, mask and text views. It then applies display options from ClientConfigSettings: logo
 * padding for a white border, focus scale animations for some animation and layout values, and a
 * card radius that depends on whether the device is mobile. The catchupGroup field must be
 * assigned before selection, since selected() sends whatever it holds.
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
import com.soldatec.android.streaming.Utils;
import com.soldatec.android.streaming.activity.actions.AbstractActionRowHandler;
import com.soldatec.android.streaming.activity.actions.AbstractViewHolder;
import com.soldatec.android.streaming.activity.actions.ActionListFragment;
import com.soldatec.android.streaming.data.CatchupGroup;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.datatypes.ShowInfoData;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

/**
 * 
 * VH for catchup services.
 *
 */
public final class CatchupGroupCellViewHolder extends AbstractViewHolder {

	public final ImageView ivLogo;
	public final TextView tvServiceName, tvServiceSubName;
	/**
	 * Assigned outside the constructor; selected() sends its current value, which is still null if
	 * the cell was never bound.
	 */
	public CatchupGroup catchupGroup;

	public CatchupGroupCellViewHolder(@NonNull CatchupGroupsActionsAdapter adapter, @NonNull ActionListFragment fragment, @NonNull AbstractActionRowHandler rowHandler, @NonNull View itemView) {
		// setup view
		super(adapter, fragment, rowHandler, itemView);
		// The group click listener finds this holder through the view's tag.
		itemView.setTag(this);
		Context context = itemView.getContext();
		CardView cardView = itemView.findViewById(R.id.cardView);
		// serviceLogo must exist in every layout used with this holder, because its scale type is
		// set below without a null check.
		this.ivLogo = itemView.findViewById(R.id.serviceLogo);
		// The gray mask is optional: layouts that have it get it hidden, and others are left
		// untouched.
		ImageView grayMask = itemView.findViewById(R.id.grayMask);
		this.tvServiceName = itemView.findViewById(R.id.cellName);
		this.tvServiceSubName = itemView.findViewById(R.id.cellSubName);
		// FIT_CENTER scales the whole logo to fit inside the view while keeping its aspect ratio,
		// so no part of it is cropped.
		ivLogo.setScaleType(ImageView.ScaleType.FIT_CENTER);
		if ( grayMask != null ){
			grayMask.setVisibility(View.GONE);
		}
		// The same 5 dp padding is applied on all four sides, leaving a uniform band around the
		// logo.
		if (ClientConfigSettings.getInstance().showServicesWhiteBorder) {
			int padding = Utils.dpToPx(context, 5);
			this.ivLogo.setPadding(padding, padding, padding, padding);
		}
		// As in the catchup cell, animations load only for serviceAnimation 1 or 4 combined with
		// catchupLayout 3 or 4; the focused one keeps its scaled end state and the unfocused one
		// does not.
		if (ClientConfigSettings.getInstance().serviceAnimation == 1 ||
				ClientConfigSettings.getInstance().serviceAnimation == 4) {
			if (ClientConfigSettings.getInstance().catchupLayout == 3||
					ClientConfigSettings.getInstance().catchupLayout == 4) {
				animationFocused =
						AnimationUtils.loadAnimation(fragment.getContext(), R.anim.scale_up_120);
				animationFocused.setFillAfter(true);
				animationNotFocused =
						AnimationUtils.loadAnimation(fragment.getContext(), R.anim.scale_down_120);
				animationNotFocused.setFillAfter(false);
			}
		}
		// The radius is applied only when rounded services are enabled and a cardView is present
		// in the layout; mobile devices take the mobile dimension.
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
		// The notification carries only the group, with this holder as the sender.
		ShowInfoData data = new ShowInfoData(4);
		data.catchupGroup = catchupGroup;
		NotificationCenter.fire(NotificationType.ShowInfo, this, data);
	}

}
