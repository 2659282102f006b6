package com.soldatec.android.streaming.activity.actions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bromteck.lotos.plus.android.streaming.R;
import com.google.android.exoplayer2.ExoPlayerImpl;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.ui.StyledPlayerControlView;
import com.google.android.exoplayer2.ui.StyledPlayerControlView$TrackSelectionAdapter$$ExternalSyntheticLambda0;
import com.soldatec.android.streaming.activity.actions.vod.VodsActionRow;

import java.util.ArrayList;
import java.util.List;

/**
 * Track list adapter: position 0 is a leading entry bound by the subclass, and each later position
 * shows one track.
 */
public abstract class AbstractActionAdapter extends RecyclerView.Adapter<StyledPlayerControlView.SubSettingViewHolder> {

    /**
     * Holds a fragment, null or a list of TrackInformation depending on the constructor;
     * getItemCount and onBindViewHolder cast it to a List.
     */
    public Object actionListFragment;
    public final Object rowHandler;
    public AbstractActionAdapter(ActionListFragment actionListFragment, AbstractActionRowHandler rowHandler){
        this.actionListFragment = actionListFragment;
        this.rowHandler = rowHandler;
    }

    public AbstractActionAdapter(VodsActionRow rowHandler) {
        actionListFragment = null;
        this.rowHandler = rowHandler;
    }

    public AbstractActionAdapter(StyledPlayerControlView view) {
        rowHandler = view;
        actionListFragment = new ArrayList<>();
    }

    @Override
    public int getItemCount() {

        // The leading entry exists only when there are tracks: 0 tracks give 0 rows, 3 tracks give
        // 4.
        return ((List)actionListFragment).isEmpty() ? 0 : ((List)actionListFragment).size() + 1;

    }


    @Override
    public void onBindViewHolder(StyledPlayerControlView.SubSettingViewHolder holder, int position) {
        Player player = ((StyledPlayerControlView) rowHandler).player;
        // Nothing is bound until a player is set.
        if (player == null) {
            return;
        }
        if (position == 0) {
            onBindViewHolderAtZeroPosition(holder);
        } else {
            // Offset by one because position 0 is the leading entry.
            StyledPlayerControlView.TrackInformation trackInformation = ((List<StyledPlayerControlView.TrackInformation>)actionListFragment).get(position - 1);
            TrackGroup trackGroup = trackInformation.trackGroup.mediaTrackGroup;
            int trackIndex = trackInformation.trackIndex;
            // The check mark needs both an override for this track group and this track selected
            // within the group.
            boolean isTrackSelected = ((ExoPlayerImpl) player).getTrackSelectionParameters().overrides.get(trackGroup) != null
                    && trackInformation.trackGroup.trackSelected[trackIndex];
            holder.textView.setText(trackInformation.trackName);
            holder.checkView.setVisibility(isTrackSelected ? View.VISIBLE : View.INVISIBLE);
            holder.itemView.setOnClickListener(
                    new StyledPlayerControlView$TrackSelectionAdapter$$ExternalSyntheticLambda0(this, player, trackGroup, trackInformation));
        }
    }

    public abstract void onBindViewHolderAtZeroPosition(StyledPlayerControlView.SubSettingViewHolder holder) ;

    @Override
    public StyledPlayerControlView.SubSettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The rowHandler must be a StyledPlayerControlView here.
        View view = LayoutInflater.from(((StyledPlayerControlView) rowHandler).getContext()).inflate(R.layout.exo_styled_sub_settings_list_item, parent, false);
        return new StyledPlayerControlView.SubSettingViewHolder(view);
    }


    public abstract void onTrackSelection(String trackName);

}
