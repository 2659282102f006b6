/*
 * Represents one day entry of a catchup group; selecting it fires a ShowInfo notification of kind
 * 5 carrying the group and the dayPointer, both taken from public fields that are set outside the
 * constructor.
 */
package com.soldatec.android.streaming.activity.actions.catchup;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.soldatec.android.streaming.activity.actions.AbstractActionAdapter;
import com.soldatec.android.streaming.activity.actions.AbstractActionRowHandler;
import com.soldatec.android.streaming.activity.actions.AbstractViewHolder;
import com.soldatec.android.streaming.activity.actions.ActionListFragment;
import com.soldatec.android.streaming.data.CatchupGroup;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.datatypes.ShowInfoData;

/**
 * 
 * VH for the days of a catchup group.
 *
 */
public final class CatchupGroupDayCellViewHolder extends AbstractViewHolder {

	public TextView tvDayName;
	public CatchupGroup catchupGroup;
	/**
	 * Sent unchanged alongside the group, so it must be set together with catchupGroup before
	 * selection; it defaults to 0.
	 */
	public int dayPointer;

	/**
	 * Only forwards its arguments to the superclass; no views are looked up and no fields are set
	 * here.
	 */
	public CatchupGroupDayCellViewHolder(@NonNull AbstractActionAdapter adapter, @NonNull ActionListFragment fragment, @NonNull AbstractActionRowHandler rowHandler, @NonNull View itemView) {
		// setup view
		super(adapter, fragment, rowHandler, itemView);
		
	}

	@Override
	public final void selected() {
		ShowInfoData data = new ShowInfoData(5);
		data.catchupGroup = catchupGroup;
		data.dayPointer = dayPointer;
		NotificationCenter.fire(NotificationType.ShowInfo, this, data);
	}
}
