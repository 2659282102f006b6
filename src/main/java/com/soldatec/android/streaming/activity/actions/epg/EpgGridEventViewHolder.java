/*
 * Holds the views of one EPG grid cell and the event currently bound to it, and shows its messages
 * as toasts so that a new message replaces the one before.
 */
package com.soldatec.android.streaming.activity.actions.epg;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.activity.actions.FocusChangeListener;
import com.soldatec.android.streaming.dialog.LoginDialog$$ExternalSyntheticLambda0;

public final class EpgGridEventViewHolder extends RecyclerView.ViewHolder {

	public final EpgGridAdapter adapter;
	/**
	 * Volatile, so a click handler reads whichever event is bound at the moment it runs, even from
	 * another thread.
	 */
	public volatile EpgGridEvent event;
	public volatile EpgGridAdapter.ElementData data;
	public final TextView tvLabel;
	public final View itemView;
	public final ImageView ivCatchupIndicator;
	public final LinearLayout epgEventFocusLayout;
	public final RecyclerView recyclerView;
	public String channelText;
	public Toast toastMessage;
	public int numberPressedPosition=0;
	public int channelInput=0;

	public EpgGridEventViewHolder(final EpgGridAdapter adapter, final RecyclerView rvEpgGrid, final View root, final boolean enlargeViewHolder) {
		super(root);
		this.adapter =  adapter;
		itemView = root;
		tvLabel = itemView.findViewById(R.id.tvEpgGridCellLabel);
		ivCatchupIndicator = itemView.findViewById(R.id.ivCatchupIndicator);

		if (enlargeViewHolder) {
			tvLabel.setTextSize(root.getContext().getResources().getDimension(R.dimen.epg_grid_event_name_font_size_v2));
		}

		epgEventFocusLayout = itemView.findViewById(R.id.epgEventFocusLayout);
		// Focus changes are tracked on the inner focus layout rather than on the root view.
		epgEventFocusLayout.setOnFocusChangeListener(new FocusChangeListener(this, root, 1));

		recyclerView = rvEpgGrid;
	}

	/**
	 * show toast message, cancelling the previous one
	 * 
	 */
	public final void showToast(final int duration, final Context context, final String message) {
		// Cancelling first keeps at most one toast from this holder on screen; duration goes
		// straight to Toast, so 0 is short and 1 is long.
		if (toastMessage != null) {
			toastMessage.cancel();
		}

		toastMessage = Toast.makeText(context, message, duration);
		toastMessage.show();
	}

	/**
	 * changeEpgChannel handler and runnable for delayed channel change
	 */
	public static final Handler changeEpgChannelHandler = new Handler();
	/**
	 * The handler is static, so all holders share one queue, bound to the looper of the thread
	 * that first loads this class; the runnable belongs to each holder.
	 */
	public final LoginDialog$$ExternalSyntheticLambda0 changeEpgChannelRunnable = new LoginDialog$$ExternalSyntheticLambda0(this, 6);

}
