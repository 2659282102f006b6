/*
 * Row handler for the recordings list. It answers a MENU key by focusing itself when it has
 * content, and it reports content selection as a ShowInfo notification with no item attached.
 * Refreshes go through the static updateHandler and the instance's updateRunnable, which
 * notification callbacks reschedule.
 */
package com.soldatec.android.streaming.activity.actions.catchup;

import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;

import com.soldatec.android.streaming.activity.actions.ActionRowRunnable;
import com.soldatec.android.streaming.activity.actions.AbstractRecyclerViewActionRowHandler;
import com.soldatec.android.streaming.activity.actions.ActionListFragment;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.datatypes.ShowInfoData;

/**
 * Row for catchup recordings.
 */
public final class CatchupRecordingsActionRow extends AbstractRecyclerViewActionRowHandler {

	/**
	 * Static, so all rows share one queue; created with the no-argument constructor, it is bound
	 * to the looper of the thread that initializes this class.
	 */
	public static final Handler updateHandler = new Handler();
	public ActionRowRunnable updateRunnable;

	public CatchupRecordingsActionRow(@NonNull ActionListFragment actionListFragment, @NonNull View rvElements, @NonNull View headerLayout, @NonNull String elementKey) {
		super(actionListFragment, rvElements, headerLayout, elementKey);
	}

	/**
	 * Detaches this row from every notification type when the object is finalized, before the
	 * superclass finalizer runs.
	 */
	@Override
	public final void finalize() throws Throwable {
		NotificationType.removeListenerFromAllTypes(this);
		super.finalize();
	}

	@Override
	public final void onHeaderButtonClicked(@NonNull View v) {
		// nothing to do
	}

	@Override
	public final void onRowVisibilityChanged(int visibility) {
		// nothing to do
	}

	/**
	 * MENU on the catch-up and home screens jumps to the recordings.
	 */
	public final void onKeyMenu() {
		// Rows without content are not focused.
		if (hasContent) {
			focusRow();
		}
	}

	@Override
	public final boolean selectCurrentContent(long data) {
		// The data argument is ignored; selection always fires kind 6 and reports the selection as
		// handled.
		NotificationCenter.fire(NotificationType.ShowInfo, this, new ShowInfoData(6));
		return true;
	}
}
