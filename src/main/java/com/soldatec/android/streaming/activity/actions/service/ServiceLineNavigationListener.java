/*
 * Click listener for a cell's previous and next buttons: it finds the cell's adapter position in
 * the row's RecyclerView and smooth-scrolls one item back or forward. Mode 0 moves back and does
 * nothing at position 0; any other mode moves forward. Nothing happens when the holder has no
 * navigation controller.
 */
package com.soldatec.android.streaming.activity.actions.service;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.soldatec.android.streaming.activity.actions.AbstractRecyclerViewActionRowHandler;

public final class ServiceLineNavigationListener implements View.OnClickListener
{
    private final ServiceLineCellViewHolder holder;
    // 0 scrolls to the previous element, any other value to the next one
    private final int classId;

    public ServiceLineNavigationListener(ServiceLineCellViewHolder holder, int classId)
    {
        this.classId = classId;
        this.holder = holder;
    }

    @Override
    public void onClick(View view)
    {
        int itemPosition;
        switch(classId)
        {
            case 0:
                AbstractRecyclerViewActionRowHandler navigationController = holder.navigationController;
                if (navigationController != null)
                {
                    RecyclerView recyclerView = navigationController.rvElements;
                    // getChildAdapterPosition returns NO_POSITION (-1) for a view with no adapter
                    // position, so both branches skip scrolling then; the forward branch only
                    // requires a position of 0 or more.
                    itemPosition = recyclerView.getChildAdapterPosition(holder.itemView);
                    if (itemPosition > 0)
                        recyclerView.smoothScrollToPosition(itemPosition - 1);
                }
                break;

            default:
                navigationController = holder.navigationController;
                if (navigationController != null)
                {
                    RecyclerView recyclerView = navigationController.rvElements;
                    itemPosition = recyclerView.getChildAdapterPosition(holder.itemView);
                    if (itemPosition >= 0)
                        recyclerView.smoothScrollToPosition(itemPosition + 1);
                }
                break;
        }

    }
}
