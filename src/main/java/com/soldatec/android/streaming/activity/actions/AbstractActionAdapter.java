package com.soldatec.android.streaming.activity.actions;

import androidx.recyclerview.widget.RecyclerView;

import com.soldatec.android.streaming.activity.actions.vod.VodsActionRow;

/**
 * Base adapter of the action rows: it keeps the fragment and the row handler the cells report to.
 */
public abstract class AbstractActionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The fragment that holds the row; null for rows built without one (similar VODs).
     */
    public ActionListFragment actionListFragment;
    public final AbstractActionRowHandler rowHandler;
    public AbstractActionAdapter(ActionListFragment actionListFragment, AbstractActionRowHandler rowHandler){
        this.actionListFragment = actionListFragment;
        this.rowHandler = rowHandler;
    }

    public AbstractActionAdapter(VodsActionRow rowHandler) {
        actionListFragment = null;
        this.rowHandler = rowHandler;
    }
}
