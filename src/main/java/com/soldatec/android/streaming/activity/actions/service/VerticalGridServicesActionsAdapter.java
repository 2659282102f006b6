/*
 * Lays the same service cells out as a grid that is moved through with a D-pad or keyboard.
 * onAttachedToRecyclerView keeps the RecyclerView so that left and right moves can look up
 * neighbor views through its layout manager. Each bind installs a GridKeyListener before the base
 * class fills the cell. The listener moves focus inside the grid and passes up and down presses at
 * the top and bottom edges to the row handler.
 */
package com.soldatec.android.streaming.activity.actions.service;

import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.soldatec.android.streaming.activity.MainActivity;
import com.soldatec.android.streaming.activity.actions.AbstractActionRowHandler;
import com.soldatec.android.streaming.activity.actions.ActionListFragment;

public final class VerticalGridServicesActionsAdapter extends ServicesActionsAdapter {
    /**
     * Not set in this class. The key listener divides by it and takes remainders with it, so it
     * must hold the grid's column count before any key arrives.
     */
    public int COLUMNS_COUNT;
    /**
     * Set when the adapter is attached; used to find neighbor views by adapter position.
     */
    public RecyclerView mRecyclerView;

    public VerticalGridServicesActionsAdapter(ActionListFragment actionListFragment, ServicesActionRow actionRowHandler, int serviceType, int bouquetId, int serviceCellType, ServicesActionRow servicesActionRow) {
        super(actionListFragment, actionRowHandler, serviceType, bouquetId, serviceCellType, servicesActionRow);
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.mRecyclerView = recyclerView;
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        // A new key listener is set on every bind, replacing the one from the item's earlier
        // binding.
        holder.itemView.setOnKeyListener(new GridKeyListener(holder));
        super.onBindViewHolder(holder, position);
    }

    // Moves focus within the grid and hands off to the row handler at the top and bottom edges
    public final class GridKeyListener implements View.OnKeyListener {
        final ViewHolder holder;

        public GridKeyListener(ViewHolder viewHolder) {
            this.holder = viewHolder;
        }

        @Override
        public final boolean onKey(View view, int keyCode, KeyEvent event) {
            VerticalGridServicesActionsAdapter adapter = VerticalGridServicesActionsAdapter.this;
            // Keys pressed with modifiers are not handled here.
            if (!event.hasNoModifiers()) {
                return false;
            }
            // Only ACTION_DOWN events are acted on and other actions are consumed. BACK (4) is the
            // exception: it falls through to the switch and ends in the default case.
            if (event.getAction() != 0 && event.getKeyCode() != 4) {
                return true;
            }
            int absoluteAdapterPosition = this.holder.getAbsoluteAdapterPosition();
            // The checks below use nextPosition to find where rows end.
            int nextPosition = absoluteAdapterPosition + 1;
            boolean focused = false;
            switch (event.getKeyCode()) {
                // DPAD_UP (19): nextPosition > COLUMNS_COUNT means the item is below the first
                // row. With 4 columns, position 4 moves focus up, while position 3 hands the press
                // to the row handler.
                case 19:
                    if (nextPosition > adapter.COLUMNS_COUNT) {
                        View itemView = this.holder.itemView;
                        if (itemView != null) {
                            focused = MainActivity.tryToFocusView(itemView.focusSearch(View.FOCUS_UP));
                        }
                        return focused;
                    }
                    return ((AbstractActionRowHandler) adapter.rowHandler).onKeyUpPressed();
                case 20:
                    // For DPAD_DOWN, the bound is the first position of the last row. With
                    // 10 items and 4 columns it is 8, so positions 0 to 7 move down and positions
                    // 8 to 9 hand off to the row handler.
                    if (absoluteAdapterPosition < ((adapter.streamsAndServices.size() - 1) / adapter.COLUMNS_COUNT) * adapter.COLUMNS_COUNT) {
                        View itemView2 = this.holder.itemView;
                        if (itemView2 != null) {
                            focused = MainActivity.tryToFocusView(itemView2.focusSearch(View.FOCUS_DOWN));
                        }
                        return focused;
                    }
                    return ((AbstractActionRowHandler) adapter.rowHandler).onKeyDownPressed();
                case 21:
                    // DPAD_LEFT (21): inside a row, returning false lets the default focus search
                    // move left.
                    if (absoluteAdapterPosition % adapter.COLUMNS_COUNT != 0) {
                        return false;
                    }
                    // From the leftmost column, focus goes to the view at adapter position
                    // position - 1, looked up through the layout manager.
                    View childAt = adapter.mRecyclerView.getLayoutManager().findViewByPosition(absoluteAdapterPosition - 1);
                    if (childAt != null) {
                        childAt.requestFocus();
                        return true;
                    }
                    return false;
                case 22:
                    // From the rightmost column, focus goes to the view at adapter position
                    // nextPosition, looked up through the layout manager.
                    if (nextPosition % adapter.COLUMNS_COUNT == 0) {
                        View childAt2 = adapter.mRecyclerView.getLayoutManager().findViewByPosition(nextPosition);
                        if (childAt2 != null) {
                            childAt2.requestFocus();
                            return true;
                        }
                        return false;
                    } else if (nextPosition >= adapter.getItemCount()) {
                        return true;
                    } else {
                        return false;
                    }
                // DPAD_CENTER (23) and ENTER (66) click the item and consume the key.
                case 23:
                case 66:
                    this.holder.itemView.performClick();
                    return true;
                default:
                    return false;
            }
        }
    }
}
