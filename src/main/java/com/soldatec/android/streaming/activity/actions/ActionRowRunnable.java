/*
 * Lets the action-list code post small UI jobs for rows, view holders and fragments as a single
 * Runnable type. The job is fixed by classId and is carried out when run() executes. Each case
 * casts owner to the type it expects, so owner and classId must be paired to match. An unlisted id
 * falls to the default case and is treated as a VodSearchFragment. The first constructor is
 * generic, and the second sets classId to 13 for the about-hotel fragment.
 */
package com.soldatec.android.streaming.activity.actions;

import android.view.View;

import com.soldatec.android.streaming.Utils;
import com.soldatec.android.streaming.activity.MainActivity;
import com.soldatec.android.streaming.activity.actions.adult_vod.AdultVodActionsAdapter;
import com.soldatec.android.streaming.activity.actions.catchup.CatchupRecordingsActionRow;
import com.soldatec.android.streaming.activity.actions.catchup.CatchupRecordingsActionsAdapter;
import com.soldatec.android.streaming.activity.actions.epg.EpgActionRow;
import com.soldatec.android.streaming.activity.actions.epg.EpgGridServiceViewHolder;
import com.soldatec.android.streaming.activity.actions.other.OtherActionRow;
import com.soldatec.android.streaming.activity.actions.vod.VodsActionRow;
import com.soldatec.android.streaming.activity.actions.vod.VodsActionsAdapter;
import com.soldatec.android.streaming.activity.actions.vod_search.VodSearchFragment;
import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.data.ILiveVideo;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.datatypes.UpdateChangeChannelTextData;

/**
 * Runnable posted by the action rows; classId picks the owner type and the work: 16 channel number
 * typed on a row cell, 18 adult VOD row refresh, 20 catch-up recordings refresh, 21 focus the EPG
 * header, 22 unselect an EPG service row, 24 VOD row refresh, 25 clear the VOD search query.
 * The (fragment, id) constructor focuses the about-hotel rows.
 */
public final class ActionRowRunnable implements Runnable {
    public final int classId;
    public final Object owner;
    /**
     * Only the about-hotel constructor sets a real value here; the generic constructor stores -1.
     */
    public final long contentId;

    /**
     * The caller must pass an owner of the type that the case for classId casts to.
     */
    public ActionRowRunnable(Object owner, int classId) {
        this.classId = classId;
        this.owner = owner;
        this.contentId = -1;
    }

    /**
     * classId is fixed at 13 here, so the about-hotel case always gets an
     * AboutHotelActionListFragment as its owner.
     */
    public ActionRowRunnable(AboutHotelActionListFragment fragment, long contentId) {
        this.classId = 13;
        this.owner = fragment;
        this.contentId = contentId;
    }

    @Override
    public final void run() {
        switch (classId) {
            case 13:
                ((AboutHotelActionListFragment) owner).focusFirstRow();
                return;
            case 16: {
                // Focuses the channel whose number is closest to the digits typed on the row.
                AbstractViewHolder holder = (AbstractViewHolder) owner;
                DataStore dataStore = DataStore.getInst();
                // If the LCN table is not loaded yet, getStreamsAndServices(-1) is called to fill
                // it. If the table is still null or empty afterwards, no channel is selected.
                if (dataStore.streamsAndServicesLcn == null) {
                    dataStore.getStreamsAndServices(-1);
                }
                ILiveVideo streamOrService = null;
                if (dataStore.streamsAndServicesLcn != null && dataStore.streamsAndServicesLcn.length > 0) {
                    // The chosen LCN is looked up again to find its stream or service. If that
                    // lookup returns null, the current selection stays as it is.
                    streamOrService = dataStore.getStreamOrServiceByLcn(Utils.getClosestValue(holder.channelInput, dataStore.streamsAndServicesLcn));
                }
                if (streamOrService != null) {
                    holder.rowHandler.selectCurrentContent(streamOrService.getUniqueId());
                }
                // The typed digits and their position are reset and the on-screen channel text is
                // cleared, whether or not a channel was found, so the next key press starts a new
                // number.
                holder.numberPressedPosition = 0;
                holder.channelInput = 0;
                NotificationCenter.fire(NotificationType.UpdateChangeChannelText, holder, new UpdateChangeChannelTextData(""));
                return;
            }
            // Redraws every item of the adult VOD row. The row's adapter must be an
            // AdultVodActionsAdapter.
            case 18:
                ((AdultVodActionsAdapter) ((OtherActionRow) owner).adapter).notifyDataSetChanged();
                return;
            case 20: {
                // Hands the row's current rvElements to its adapter, so the list matches the row's
                // data at the moment this runs.
                CatchupRecordingsActionRow row = (CatchupRecordingsActionRow) owner;
                ((CatchupRecordingsActionsAdapter) row.adapter).update(row.rvElements);
                return;
            }
            case 21:
                MainActivity.tryToFocusView(((EpgActionRow) owner).headerButton);
                return;
            // Clears the selected look of the EPG service row.
            case 22:
                ((EpgGridServiceViewHolder) owner).setRowSelected(false);
                return;
            case 24: {
                // Works like case 20, but for the VOD row and its VodsActionsAdapter.
                VodsActionRow row = (VodsActionRow) owner;
                ((VodsActionsAdapter) row.adapter).update(row.rvElements);
                return;
            }
            default: {
                VodSearchFragment fragment = (VodSearchFragment) owner;
                // The query text is emptied and hidden, and the hint is shown in its place, which
                // puts the search back to its starting look.
                fragment.tvQueryString.setText("");
                fragment.tvQueryString.setVisibility(View.GONE);
                fragment.tvQueryStringHint.setVisibility(View.VISIBLE);
                return;
            }
        }
    }
}
