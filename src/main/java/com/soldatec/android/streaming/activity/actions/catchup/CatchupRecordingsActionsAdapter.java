/*
 * Feeds the recordings row: it keeps the current recording list and inflates and binds recording
 * cells. On update() it replaces the list with DataStore's, dispatches the difference to the
 * RecyclerView, tells the row whether it has content, and refreshes a usage bar and text. The
 * catchups list, usage and usageBar are assigned outside the constructor, so getItemCount and
 * update need them set first. The cell layout depends on device type and catchupLayout, and every
 * layout must provide the views CatchupRecordingCellViewHolder reads.
 */
package com.soldatec.android.streaming.activity.actions.catchup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.MainApplication;
import com.soldatec.android.streaming.StandardDiffUtilsCallback;
import com.soldatec.android.streaming.Utils;
import com.soldatec.android.streaming.activity.actions.AbstractActionAdapter;
import com.soldatec.android.streaming.activity.actions.AbstractActionRowHandler;
import com.soldatec.android.streaming.activity.actions.ActionListFragment;
import com.soldatec.android.streaming.activity.actions.ToolbarClickListener;
import com.soldatec.android.streaming.data.Catchup;
import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

import java.util.ArrayList;

/**
 * Adapter for catchup recordings row
 */
public final class CatchupRecordingsActionsAdapter extends AbstractActionAdapter {

	/**
	 * Replaced as a whole in update() rather than modified; volatile makes the newest reference
	 * visible to readers on other threads.
	 */
	public volatile ArrayList<Catchup> catchups;
	public TextView usage;
	public ProgressBar usageBar;

	public CatchupRecordingsActionsAdapter(@NonNull ActionListFragment actionListFragment, @NonNull AbstractActionRowHandler rowHandler) {
		super(actionListFragment, rowHandler);
	}

	@Override
	public final int getItemCount() {
		return catchups.size();
	}

	@Override
	public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		// Positions come from the RecyclerView and lie below catchups.size(), since getItemCount
		// reports that size.
		Catchup catchup = catchups.get(position);
		// Holders of any other type are left unbound.
		if (holder instanceof CatchupRecordingCellViewHolder) {
			CatchupRecordingCellViewHolder viewHolder = (CatchupRecordingCellViewHolder) holder;
			viewHolder.catchup = catchup;
			String catchupName = catchup.name;
			viewHolder.tvCatchupName.setText(catchupName);

			View holderView = viewHolder.itemView;
			String catchupTimeInterval = catchup.getDateFrame(holderView.getContext());
			viewHolder.timeInterval.setText(catchupTimeInterval);

			Context context = holderView.getContext();
			String catchupImageUrl = catchup.imageUrl;
			// Each recording must have a catchupGroup, since its image URL is read without a null
			// check; both URLs and a default drawable are passed to the loader.
			String serviceImageUrl = catchup.catchupGroup.imgUrl;
			Utils.loadImageIntoImageView(context, viewHolder.ivLogo, catchupImageUrl, serviceImageUrl, R.drawable.default_logo_services, 1);
			// The click listener is set on every bind: a first click plays the recording, a second maximizes it.
			holderView.setOnClickListener(new ToolbarClickListener(viewHolder, 14));
		}
	}

	@NonNull
	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View v;
		Context context = parent.getContext();
		LayoutInflater inflater = LayoutInflater.from(context);
		// viewType is ignored. Mobile devices always get the mobile recording cell; other devices
		// get the normal catchup cell for catchupLayout 2, 3 or 4, and the recording cell for any
		// other value, such as 1.
		if (MainApplication.isMobile(context)) {
			v = inflater.inflate(R.layout.action_cell_catchup_recording_mobile, parent, false);
		} else {
			if (ClientConfigSettings.getInstance().catchupLayout == 2 ||
					ClientConfigSettings.getInstance().catchupLayout == 3 ||
					ClientConfigSettings.getInstance().catchupLayout == 4)
				v = inflater.inflate(R.layout.action_cell_catchup_normal, parent, false);
			else
				v = inflater.inflate(R.layout.action_cell_catchup_recording, parent, false);
		}
		return new CatchupRecordingCellViewHolder(this, (ActionListFragment) actionListFragment, (AbstractActionRowHandler) rowHandler, v);
	}

	/**
	 * Update the contents based on {@link DataStore} changes.
	 * @param rv recycler view whose context is used for the usage text
	 */
	public final synchronized void update(RecyclerView rv) {
		// update data to new situation
		ArrayList<Catchup> newData = DataStore.getInst().getCatchupRecordings();
		// The diff is computed between the old and new lists before the field is replaced and
		// dispatched afterwards, so the change notifications arrive when getItemCount already
		// returns the new size.
		DiffUtil.DiffResult updateActions = DiffUtil.calculateDiff(new StandardDiffUtilsCallback(catchups, newData));
		catchups = newData;

		updateActions.dispatchUpdatesTo(this);
		((AbstractActionRowHandler) rowHandler).setRowContent(!newData.isEmpty());

		// Update recordings usage progress bar
		DataStore.getInst();
		this.usage.getContext();
		// Usage is clamped to the limit, so the bar never exceeds its maximum and the available
		// time is never negative; for example, 700 minutes used against a 600 limit shows 0
		// available.
		int usage = DataStore.getCatchupRecordingsMinutesUsed();
		int limit = DataStore.getInst().catchupRecordingMinutesLimit;
		this.usageBar.setMax(limit);
		if (usage > limit) {
			usage = limit;
		}
		int available = limit - usage;

		// Splits the time into whole hours and leftover minutes. For example, a limit of 600 with
		// 135 used gives 465 available, or 7 hours and 45 minutes, formatted as "7hs 45 min"; the
		// limit becomes "10hs " because it has no leftover minutes.
		int usageTotalHoursNumber = available / 60;
		int usageTotalMinutesNumber = available % 60;
		int limitHoursNumber = limit / 60;
		int limitMinutesNumber = limit % 60;
		String usageTotalHours = "";
		String limitHours = "";
		if (usageTotalHoursNumber > 0) {
			usageTotalHours = usageTotalHoursNumber + "hs ";
			if (usageTotalMinutesNumber > 0) {
				usageTotalHours = usageTotalHours + usageTotalMinutesNumber + " min";
			}
		} else {
			// Under an hour only minutes are shown, so 45 available gives "45 min" and 0 gives "0
			// min".
			usageTotalHours = usageTotalMinutesNumber + " min";
		}

		if (limitHoursNumber > 0) {
			limitHours = limitHoursNumber + "hs ";
			if (limitMinutesNumber > 0) {
				limitHours = limitHours + limitMinutesNumber + " min";
			}
		} else {
			limitHours = limitMinutesNumber + " min";
		}
		// The format string receives the available time first and the limit second.
		String available_string = String.format(rv.getContext().getString(R.string.catchupRecording_timeAvailable), usageTotalHours, limitHours);

		// Progress is the clamped usage, so the filled part of the bar shows minutes used, not
		// minutes available.
		this.usageBar.setProgress(usage);
		this.usage.setText(available_string);
	}
}
