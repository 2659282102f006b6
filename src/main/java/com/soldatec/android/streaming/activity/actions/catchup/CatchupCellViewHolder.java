/*
 * Holds the views of one catchup cell and, through selected(), turns a choice of that cell into a
 * ShowInfo notification. The constructor finds the name, time-interval and logo views in the
 * inflated item. It then styles the cell from ClientConfigSettings: focus animations for some
 * animation and layout settings, and a card corner radius chosen by device type. The catchup field
 * is the only state selected() reads, so it must be assigned before the cell can be chosen, or the
 * notification carries null.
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
 * VH for a catchup.
 */
public final class CatchupCellViewHolder extends AbstractViewHolder {

	public final TextView tvCatchupName;
	public final TextView tvTimeInterval;
	public final ImageView ivLogo;
	/**
	 * Assigned outside the constructor; selected() sends whatever value it holds at that moment.
	 */
	public Catchup catchup;

	public CatchupCellViewHolder(@NonNull CatchupGroupsActionsAdapter adapter, @NonNull ActionListFragment fragment, @NonNull AbstractActionRowHandler rowHandler, @NonNull View itemView) {
		// setup view
		super(adapter, fragment, rowHandler, itemView);
		Context context = itemView.getContext();
		CardView cardView = itemView.findViewById(R.id.cardView);
		this.tvCatchupName = itemView.findViewById(R.id.cellName);
		this.tvTimeInterval = itemView.findViewById(R.id.timeInterval);
		ivLogo = itemView.findViewById(R.id.cellIcon);
		// A missing text view fails here at creation with a clear message, rather than later as a
		// null dereference; the logo view is not checked and may be null.
		if (this.tvCatchupName == null)
			throw new AssertionError("Text view cellName missing from catchup view");
		if (this.tvTimeInterval == null)
			throw new AssertionError("Text view timeInterval missing from catchup view");
		// Scale animations are loaded only when serviceAnimation is 1 or 4 and catchupLayout is 3
		// or 4; with serviceAnimation 4 and catchupLayout 2, for example, neither animation field
		// is assigned here.
		if (ClientConfigSettings.getInstance().serviceAnimation == 1 ||
				ClientConfigSettings.getInstance().serviceAnimation == 4) {
			if (ClientConfigSettings.getInstance().catchupLayout == 3||
					ClientConfigSettings.getInstance().catchupLayout == 4) {
				animationFocused =
						AnimationUtils.loadAnimation(fragment.getContext(), R.anim.scale_up_120);
				// Fill-after keeps the view scaled up once the focus animation ends, while the
				// unfocus animation does not keep its end state, so the view falls back to its
				// normal transform.
				animationFocused.setFillAfter(true);
				animationNotFocused =
						AnimationUtils.loadAnimation(fragment.getContext(), R.anim.scale_down_120);
				animationNotFocused.setFillAfter(false);
			}
		}
		// The radius is changed only when rounded services are enabled and the layout actually
		// contains a cardView; otherwise the card keeps its layout-defined corners.
		if (ClientConfigSettings.getInstance().roundedServices && cardView != null) {
			if (MainApplication.isMobile(context)) {
				cardView.setRadius(context.getResources().getDimension(R.dimen.stream_or_service_card_radius_mobile));
			} else {
				cardView.setRadius(context.getResources().getDimension(R.dimen.stream_or_service_card_radius));
			}
		}
	}

	@Override
	public final void selected() {
		// Kind 3 is also the value CatchupRecordingCellViewHolder sends; the holder itself is
		// passed as the sender.
		ShowInfoData data = new ShowInfoData(3);
		data.catchup = catchup;
		NotificationCenter.fire(NotificationType.ShowInfo, this, data);
	}
}
