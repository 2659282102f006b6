package com.soldatec.android.streaming.activity.actions.service;

import android.util.Log;
import android.view.View;

import com.soldatec.android.streaming.activity.actions.AbstractViewHolder;
import com.soldatec.android.streaming.data.ILiveVideo;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.datatypes.PlayVideoData;

/**
 * The view's selected state acts as a toggle. The first click fires PlayVideo with the second
 * argument false, and the next click fires it with true.
 */
public final class ServiceCellClickListener implements View.OnClickListener {

    private static final String TAG = "ServiceCellClickListener";

    // 0: ServiceCellViewHolder, 1: ServiceEventCellViewHolder, sonst: ServiceLineCellViewHolder
    public final int kind;

    /**
     * The service passed to every PlayVideo notification this listener fires.
     */
    public final ILiveVideo streamOrService;
    // Wenn die Zelle im Favoriten Menu geklickt wird oder nicht.
    public final boolean fromFavoriteMenu;

	public final AbstractViewHolder holder;
	
    public ServiceCellClickListener(AbstractViewHolder holder, ILiveVideo streamOrService, boolean fromFavoriteMenu, int kind) {
        this.kind = kind;
		this.holder = holder;
        this.streamOrService = streamOrService;
        this.fromFavoriteMenu = fromFavoriteMenu;
    }

    @Override
    public void onClick(View view) {
        if (!view.isSelected()) {
            // Cells of kind 0 do not log their clicks.
            if (kind != 0) {
                Log.d(TAG, "onClick: First Click on cell " + this.streamOrService.getName() + ": " + this.streamOrService.getUniqueId());
            }
            // Die Zelle wird auf selected gesetzt und die Notification wird gefeuert,
            // um den Videplayer zu starten
            view.setSelected(true);
            // fromFavoriteMenu is passed through unchanged in both branches.
            NotificationCenter.fire(NotificationType.PlayVideo, this, new PlayVideoData(this.streamOrService, false, this.fromFavoriteMenu, 0));
        } else {
            // Die Zelle wird auf not selected gesetzt und die Notification wird gefeuert.
            view.setSelected(false);
            if (kind != 0) {
                Log.d(TAG, "onClick: Second Click on cell " + this.streamOrService.getName() + ": " + this.streamOrService.getUniqueId());
            }
            NotificationCenter.fire(NotificationType.PlayVideo, this, new PlayVideoData(this.streamOrService, true, this.fromFavoriteMenu, 0));
        }
    }
}
