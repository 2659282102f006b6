/*
 * Holds one hotel image cell for HotelImagesActionsAdapter. Its selection and maximize/minimize
 * hooks do nothing, so any behaviour comes from the listener and animations that the adapter sets.
 */
package com.soldatec.android.streaming.activity.actions.hotel;

import android.view.View;

import com.soldatec.android.streaming.activity.actions.AbstractActionAdapter;
import com.soldatec.android.streaming.activity.actions.AbstractActionRowHandler;
import com.soldatec.android.streaming.activity.actions.AbstractViewHolder;
import com.soldatec.android.streaming.activity.actions.ActionListFragment;

public final class HotelImageCellViewHolder extends AbstractViewHolder {

    /**
     * Set by the adapter straight after construction in onCreateViewHolder.
     */
    public HotelImagesActionsAdapter mCallback;

    public HotelImageCellViewHolder(AbstractActionAdapter adapter, ActionListFragment actionListFragment, AbstractActionRowHandler actionRowHandler, View itemView) {
        super(adapter, actionListFragment, actionRowHandler, itemView);
    }

    /**
     * Selecting an image cell publishes no info text.
     */
    @Override
    public final void selected() {

    }

    @Override
    public final void keyMaximizeMinimizePressed() {

    }
}
