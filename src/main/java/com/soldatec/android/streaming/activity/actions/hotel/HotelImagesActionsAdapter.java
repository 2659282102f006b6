/*
 * Shows the hotel's images as a RecyclerView list and can open one image large in an AlertDialog.
 * Each cell is a HotelImageCellViewHolder inflated from action_cell_hotel_image. It gets scale
 * animations when serviceAnimation is 1 or 4. On each bind it loads the image for its position and
 * gets a ToolbarClickListener. The images list supplies both the item count and the image source
 * for each position.
 */
package com.soldatec.android.streaming.activity.actions.hotel;

import android.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.soldatec.android.streaming.activity.actions.ToolbarClickListener;
import androidx.recyclerview.widget.RecyclerView;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.Utils;
import com.soldatec.android.streaming.activity.actions.AboutHotelActionListFragment;
import com.soldatec.android.streaming.activity.actions.AbstractActionAdapter;
import com.soldatec.android.streaming.activity.actions.other.OtherActionRow;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

import java.util.ArrayList;

public final class HotelImagesActionsAdapter extends AbstractActionAdapter {
    public final OtherActionRow rowHandler;
    /**
     * Each entry is cast to String when bound or shown, so an entry of any other type fails with
     * ClassCastException. An empty list gives no cells.
     */
    public final ArrayList images = new ArrayList();
    public AboutHotelActionListFragment actionListFragment = null;

    public HotelImagesActionsAdapter(AboutHotelActionListFragment actionListFragment, OtherActionRow rowHandler) {
        super(actionListFragment, rowHandler);
        actionListFragment.getActivity();
        this.actionListFragment = actionListFragment;
        this.rowHandler = rowHandler;
    }

    /**
     * Shows the picture at position large, in a dialog that back closes.
     */
    public final void showImage(int position) {
        // The position must be inside images, or get() throws IndexOutOfBoundsException. Clicks
        // outside the dialog or Back close it, which is AlertDialog's default behaviour.
        ImageView image = new ImageView(actionListFragment.getContext());
        Utils.loadImageIntoImageView(-1, 2, -1, actionListFragment.getContext(), image, (String) this.images.get(position), null);
        new AlertDialog.Builder(actionListFragment.getContext()).setView(image).show();
    }

    @Override
    public final int getItemCount() {
        return this.images.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        HotelImageCellViewHolder holder = new HotelImageCellViewHolder(this, actionListFragment, this.rowHandler, LayoutInflater.from(parent.getContext()).inflate(R.layout.action_cell_hotel_image, parent, false));
        // Gives the holder a reference back to this adapter.
        holder.mCallback = this;
        ImageView imageLayout = holder.itemView.findViewById(R.id.cellIcon);
        // Uses the same mode check as the featured cells, but with the 120 instantly scale
        // variants.
        if ((ClientConfigSettings.getInstance().serviceAnimation == 1) || (ClientConfigSettings.getInstance().serviceAnimation == 4)) {
            Animation anim = AnimationUtils.loadAnimation(actionListFragment.getContext(), R.anim.scale_up_120_instantly);
            anim.setFillAfter(true);
            holder.animationFocused = anim;
            Animation anim2 = AnimationUtils.loadAnimation(actionListFragment.getContext(), R.anim.scale_down_120_instantly);
            anim2.setFillAfter(false);
            holder.animationNotFocused = anim2;
        }
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HotelImageCellViewHolder viewHolder = (HotelImageCellViewHolder) holder;
        // The image is loaded again on every bind, because recycled holders show a different
        // position.
        Utils.loadImageIntoImageView(actionListFragment.getContext(), viewHolder.itemView.findViewById(R.id.cellIcon), (String) this.images.get(position), null, -1, 2);
        try {
            // If the listener cannot be built, the error is logged and the cell keeps whatever
            // click listener it had before; a newly created cell has none.
            viewHolder.itemView.setOnClickListener(new ToolbarClickListener(viewHolder, 17));
        } catch (IllegalArgumentException e) {
            Log.e("HotelImageCellViewHolder", "catch IllegalArgumentException on setOnClickListener on bind");
        }
    }
}
