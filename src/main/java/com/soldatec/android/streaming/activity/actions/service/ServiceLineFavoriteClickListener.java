/*
 * Handles a click on a line cell's favourite button: it toggles the favourite flag of the holder's
 * channel, which may be a Service or a Stream, then sets the star image from the flag read back
 * afterwards.
 */
package com.soldatec.android.streaming.activity.actions.service;

import android.view.View;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.data.ILiveVideo;
import com.soldatec.android.streaming.data.Service;
import com.soldatec.android.streaming.data.Stream;

/**
 * Favourite button of a line cell: toggles the favourite flag of the cell's channel and shows the
 * new state on the star.
 */
public final class ServiceLineFavoriteClickListener implements View.OnClickListener {
    private final ServiceLineCellViewHolder holder;

    public ServiceLineFavoriteClickListener(ServiceLineCellViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        ILiveVideo streamOrService = holder.streamOrService;
        // Any other type is not toggled, though its star is still redrawn below.
        if (streamOrService instanceof Service) {
            ((Service) streamOrService).toggleFavorite(view.getContext());
        } else if (streamOrService instanceof Stream) {
            ((Stream) streamOrService).toggleFavorite(view.getContext());
        }
        // A holder without a star image keeps the toggle but skips the redraw.
        if (holder.favoriteImage != null) {
            holder.favoriteImage.setImageResource(streamOrService.isFavorite() ? R.drawable.baseline_star_white_24 : R.drawable.baseline_star_border_white_24);
        }
    }
}
