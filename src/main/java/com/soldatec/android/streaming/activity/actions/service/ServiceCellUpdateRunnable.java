/*
 * A delayed task that refreshes the image of a ServiceCellViewHolder, with kind choosing how. With
 * kind 0 it marks the image stale and reloads it only when the cell is visible, so an off-screen
 * cell keeps invalidImage set. Any other kind reloads in every case and then removes itself from
 * all notification types.
 */
package com.soldatec.android.streaming.activity.actions.service;

import android.util.Log;

import com.soldatec.android.streaming.notifications.NotificationType;

public final class ServiceCellUpdateRunnable implements  Runnable {

	private static final String TAG = "ServiceCellViewHolder";

	public final int kind;
	
	public final ServiceCellViewHolder viewHolder;
	
	public ServiceCellUpdateRunnable(ServiceCellViewHolder viewHolder, int kind) {
		this.kind = kind;
		this.viewHolder = viewHolder;
	}
	
	@Override
	public void run() {
		switch (kind) {
			case 0:
				this.viewHolder.invalidImage = true;
				if (this.viewHolder.visible) {
					Log.d(TAG, this.viewHolder.streamOrService.getName() + " ("+ this.viewHolder.bouquetId +") is visible -> Update image");
					this.viewHolder.updateImageEvent();
				} else {
					Log.d(TAG, this.viewHolder.streamOrService.getName() + " ("+ this.viewHolder.bouquetId +") is not visible -> Don't update image");
				}
				return;
			default:
				this.viewHolder.updateImageEvent();
				// The reload comes before deregistration, so the cell is refreshed once more even
				// though this task stops listening afterwards.
				NotificationType.removeListenerFromAllTypes(this);
				return;
		}
	}
}
