/*
 * Holds a header cell in the VOD action list, with a text view and an icon view. When the cell is
 * selected, it fires a ShowInfo notification built from infoBoxText, which stays empty unless a
 * caller assigns it.
 */
package com.soldatec.android.streaming.activity.actions.vod;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.activity.actions.AbstractActionRowHandler;
import com.soldatec.android.streaming.activity.actions.AbstractViewHolder;
import com.soldatec.android.streaming.activity.actions.ActionListFragment;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.datatypes.ShowInfoData;

public final class VodFullHeaderCellViewHolder extends AbstractViewHolder {

    public final TextView tvText;
    public final ImageView ivIcon;
    /**
     * Empty by default, so selecting the header before this is set publishes empty info text.
     */
    public String infoBoxText = "";

    public VodFullHeaderCellViewHolder(VodsActionsAdapter adapter, ActionListFragment fragment, AbstractActionRowHandler rowHandler, View view) {
        super(adapter, fragment, rowHandler, view);


        tvText = (TextView) view.findViewById(R.id.tvText);
        ivIcon = (ImageView) view.findViewById(R.id.ivIcon);
    }

    @Override
    public final void selected() {
        NotificationCenter.fire(NotificationType.ShowInfo, this, ShowInfoData.createTextData(infoBoxText));
    }
}
