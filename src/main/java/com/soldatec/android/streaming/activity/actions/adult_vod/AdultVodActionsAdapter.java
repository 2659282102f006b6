/*
 * Recycler view adapter for an action row that shows a fixed list of actions: here one ExitAction,
 * added at construction. Each cell is inflated from action_cell_other and wrapped in an
 * OtherCellViewHolder, which gets this adapter and the list fragment and row handler held by the
 * base class. Binding passes the action at the cell's position to that holder.
 */
package com.soldatec.android.streaming.activity.actions.adult_vod;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.Utils;
import com.soldatec.android.streaming.activity.actions.AbstractActionAdapter;
import com.soldatec.android.streaming.activity.actions.AbstractActionRowHandler;
import com.soldatec.android.streaming.activity.actions.ActionListFragment;
import com.soldatec.android.streaming.activity.actions.other.AbstractAction;
import com.soldatec.android.streaming.activity.actions.other.ExitAction;
import com.soldatec.android.streaming.activity.actions.other.OtherActionRow;
import com.soldatec.android.streaming.activity.actions.other.OtherCellViewHolder;

import java.util.ArrayList;
import java.util.Map;

public final class AdultVodActionsAdapter extends AbstractActionAdapter {
    /**
     * List order is display order: getItemCount reports its size and position i binds element i.
     */
    public final ArrayList<AbstractAction> actions = new ArrayList<>();

    public AdultVodActionsAdapter(ActionListFragment actionListFragment, OtherActionRow otherActionRow) {
        super(actionListFragment, otherActionRow);
        this.actions.add(new ExitAction(1));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.actions.size();
    }

    /**
     * The cast requires each holder to be an OtherCellViewHolder, which onCreateViewHolder is the
     * one to produce.
     */
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((OtherCellViewHolder) viewHolder).bind(this.actions.get(i));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        if (from != null) {
            // attachToRoot is false because the recycler view attaches the cell itself; the parent
            // is passed only so the layout parameters resolve.
            View inflate = from.inflate(R.layout.action_cell_other, viewGroup, false);
            if (inflate != null) {
                OtherCellViewHolder otherCellViewHolder = new OtherCellViewHolder(this, (ActionListFragment) this.actionListFragment, (AbstractActionRowHandler) this.rowHandler, inflate);
                Map bouquetsMap = Utils.bouquetsMap;
                return otherCellViewHolder;
            }
            throw new AssertionError("View is null");
        }
        throw new AssertionError("Inflater is null");
    }
}
