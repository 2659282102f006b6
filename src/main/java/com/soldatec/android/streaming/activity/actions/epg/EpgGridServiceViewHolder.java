/*
 * Holds the views of one channel row header in the EPG grid: logo, number and name, each looked up
 * once when the holder is created so binding needs no further lookups. On devices that
 * MainApplication does not report as mobile, the number's text size is replaced by a dimension
 * resource. setRowSelected toggles the name's selected state, which drives state-dependent styling
 * of that TextView.
 */
package com.soldatec.android.streaming.activity.actions.epg;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.MainApplication;

public final class EpgGridServiceViewHolder extends RecyclerView.ViewHolder {

    public final ImageView ivEpgServiceLogo;
    public final TextView tvEpgServiceNumber;
    public final TextView tvEpgServiceName;

    public EpgGridServiceViewHolder(View view) {
        super(view);

        RelativeLayout layout = view.findViewById(R.id.epgServiceLayout);
        ivEpgServiceLogo = view.findViewById(R.id.ivEpgServiceLogo);
        tvEpgServiceNumber = view.findViewById(R.id.tvEpgServiceNumber);
        tvEpgServiceName = view.findViewById(R.id.tvEpgServiceName);

        //Increase TV-ServiceNumber Fontsize on TV
        if(!MainApplication.isMobile(view.getContext())) {
            tvEpgServiceNumber.setTextSize(view.getContext().getResources().getDimension(R.dimen.epg_grid_service_number_font_size_v2));
        }
    }

    public final void setRowSelected(boolean selected) {
        // Posting runs the change on the item view's UI queue, so callers may invoke this from any
        // thread.
        this.itemView.post(() -> {
            tvEpgServiceName.setSelected(selected);
        });
    }
}
