/*
 * Binds each ILiveVideo in streamsAndServices to a ChannelListCellViewHolder row. Each row shows
 * the LCN and name, a background color behind the logo, an optional gray mask, and the current
 * event filled in by the holder. ChannelListDialog sets mRecyclerView, callback and both lists
 * before it attaches the adapter. It later replaces the list reference while holding the adapter's
 * lock. getItemCount reads streamsAndServices directly, so the list must be non-null before the
 * adapter is attached.
 */
package com.soldatec.android.streaming.activity.video;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.data.ILiveVideo;
import com.soldatec.android.streaming.data.Service;
import com.soldatec.android.streaming.data.Stream;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

import java.util.ArrayList;

public final class ChannelListAdapter
extends RecyclerView.Adapter<ChannelListCellViewHolder>
{
    public RecyclerView mRecyclerView;
    public ChannelListDialog callback;
    public int currentServiceList;
    public int bouquetId;
    public volatile ArrayList streamsAndServices;
    /**
     * Parallel to streamsAndServices: entry i is the LCN of item i. The dialog fills it, and
     * nothing in this adapter reads it.
     */
    public int[] streamsAndServicesLcn;

    @Override
    public final int getItemCount() {
        return this.streamsAndServices.size();
    }

    @Override
    public final void onBindViewHolder(ChannelListCellViewHolder holder, int position) {
        ILiveVideo video = (ILiveVideo) this.streamsAndServices.get(position);
        holder.streamOrService = video;
        holder.currentServiceList = this.currentServiceList;
        holder.serviceName.setText(video.getLcn() + " " + video.getName());
        holder.ivLogo.setBackgroundColor(Color.parseColor(video.getBackgroundColorString()));
        // Holders are recycled, so the mask is reset on every bind; otherwise a row once grayed
        // would stay gray for an authorized channel.
        holder.grayMask.setVisibility(View.GONE);
        // Masking happens only when the setting is on. A Service is grayed when it is scrambled
        // and not authorized, a Stream when it is not authorized, and any other ILiveVideo type is
        // never grayed.
        if (ClientConfigSettings.getInstance().shadowEncryptedServices) {
            if (video instanceof Service) {
                Service service = (Service) video;
                if (service.scrambled && !service.authorized) {
                    holder.grayMask.setVisibility(View.VISIBLE);
                }
            } else if (video instanceof Stream && !((Stream) video).authorized) {
                holder.grayMask.setVisibility(View.VISIBLE);
            }
        }
        holder.updateEvent();
    }

    @Override
    public final ChannelListCellViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        return new ChannelListCellViewHolder(LayoutInflater.from(group.getContext()).inflate(R.layout.channel_list_entry, group, false), this.mRecyclerView, this.callback);
    }

    @Override
    public final int getItemViewType(int position) {
        return 0;
    }

}
