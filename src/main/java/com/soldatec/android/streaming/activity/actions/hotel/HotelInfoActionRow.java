/*
 * Acts as a fixed row handler for the hotel info row. It always reports exactly one item, and it
 * handles neither Back nor selection, so those events are left to the caller. Scrolling, header
 * clicks and visibility changes are ignored.
 */
package com.soldatec.android.streaming.activity.actions.hotel;

import android.view.View;

import com.soldatec.android.streaming.activity.actions.AbstractActionRowHandler;
import com.soldatec.android.streaming.activity.actions.ActionListFragment;

public final class HotelInfoActionRow extends AbstractActionRowHandler {

    public HotelInfoActionRow(ActionListFragment actionListFragment, View view, int layoutId, String contentId) {
        super(actionListFragment, view, layoutId, contentId);
    }

    @Override
    public final boolean onBackPressedInternal() {
        // Returning false reports that Back was not handled here.
        return false;
    }

    @Override
    public final void scrollToCenter(View view) {

    }

    @Override
    public final int getItemCount() {
        // The row always holds one item, whatever its content.
        return 1;
    }

    @Override
    public final void onHeaderButtonClicked(View view) {

    }

    @Override
    public final boolean selectCurrentContent(long keyEventRepeatTime) {
        // No content is selected, whatever the key repeat time.
        return false;
    }

    @Override
    public final void onRowVisibilityChanged(int position) {

    }
}
