/*
 * A list header cell whose selection fires a ShowInfo notification with a localized info-box text,
 * rather than starting playback; it adds no fields to what AbstractViewHolder keeps.
 */
package com.soldatec.android.streaming.activity.actions.service;

import android.content.Context;
import android.view.View;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.activity.actions.AbstractActionAdapter;
import com.soldatec.android.streaming.activity.actions.AbstractActionRowHandler;
import com.soldatec.android.streaming.activity.actions.AbstractViewHolder;
import com.soldatec.android.streaming.activity.actions.ActionListFragment;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.datatypes.ShowInfoData;

public final class AllServiciesHeaderCellViewHolder extends AbstractViewHolder {

    public AllServiciesHeaderCellViewHolder(AbstractActionAdapter abstractActionAdapter, ActionListFragment callbackResponder, AbstractActionRowHandler actionRowHandler, View itemView) {
        super(abstractActionAdapter, callbackResponder, actionRowHandler, itemView);
    }

    @Override
    public void selected() {
        // The string is resolved through the item view's context, so it follows that context's
        // current resource configuration, such as the locale, each time the cell is selected.
        Context context = itemView.getContext();
        NotificationCenter.fire(NotificationType.ShowInfo, this,
                ShowInfoData.createTextData(context.getResources().getString(R.string.vodFilterHeaderCellViewHolder_FULL_VOD_infoBoxText)));
    }

}
