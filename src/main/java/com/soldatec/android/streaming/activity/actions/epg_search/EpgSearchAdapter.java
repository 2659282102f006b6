/*
 * A RecyclerView adapter that shows EPG search results, one cell per EpgEvents entry in epgEvents.
 * To bind a cell, it searches streamsAndServices for the ILiveVideo with the same EPG stream id
 * and fills the cell from the event plus that service. ClientConfigSettings.epgSearchLayout picks
 * both the inflated layout in onCreateViewHolder and the binding branch in onBindViewHolder. The
 * value 1 means the linear cell with number, logo and duration; any other value means the grid
 * cell with an event or service image. Both reads must agree for a holder's views to match its
 * branch.
 */
package com.soldatec.android.streaming.activity.actions.epg_search;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.StandardDiffUtilsCallback;
import com.soldatec.android.streaming.Utils;
import com.soldatec.android.streaming.data.EpgEvents;
import com.soldatec.android.streaming.data.ILiveVideo;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.datatypes.ShowExtendedInfoDialogData;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class EpgSearchAdapter extends RecyclerView.Adapter {
    /**
     * The displayed events; only update changes it, and because update notifies the adapter it
     * belongs on the UI thread.
     */
    public final ArrayList epgEvents = new ArrayList();
    /**
     * Services searched under this list's own monitor while binding; code that fills it should
     * lock the same list, and cells reflect its contents only as of their last bind.
     */
    public final ArrayList streamsAndServices = new ArrayList();

    @Override
    public final int getItemCount() {
        this.epgEvents.size();
        return this.epgEvents.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final EpgSearchCellViewHolder epgSearchCellViewHolder = (EpgSearchCellViewHolder) viewHolder;
        final EpgEvents epgEvents = (EpgEvents) this.epgEvents.get(i);
        int epgStreamId = epgEvents.mEpgStreamId;
        // Find the service that broadcasts this event
        ILiveVideo foundVideo = null;
        // Linear scan where the first matching stream id wins; for example, with two services both
        // on stream 7, an event on stream 7 gets the earlier one. No match leaves foundVideo null,
        // which both branches handle.
        synchronized (this.streamsAndServices) {
            Iterator it = this.streamsAndServices.iterator();
            while (it.hasNext()) {
                ILiveVideo next = (ILiveVideo) it.next();
                if (next.getEpgStreamId() == epgStreamId) {
                    foundVideo = next;
                    break;
                }
            }
        }
        final ILiveVideo iLiveVideo = foundVideo;
        if (ClientConfigSettings.getInstance().epgSearchLayout == 1) {
            epgSearchCellViewHolder.itemView.getContext();
            View view = epgSearchCellViewHolder.itemView;
            if (iLiveVideo != null) {
                // The LCN is shown as plain text, e.g. 101 becomes "101".
                String str = "" + iLiveVideo.getLcn();
                epgSearchCellViewHolder.tvEpgServiceNumber.setText(str);
                Utils.loadImageIntoImageView(view.getContext(), epgSearchCellViewHolder.ivEpgServiceLogo, iLiveVideo.getImgUrl(), null, 0, 2);
            } else {
                // Holders are recycled, so without this reset a cell would keep the number and
                // logo of the previously bound event's service.
                epgSearchCellViewHolder.tvEpgServiceNumber.setText("");
                epgSearchCellViewHolder.ivEpgServiceLogo.setImageDrawable(null);
            }
            String str2 = epgEvents.mTitle;
            epgSearchCellViewHolder.tvEpgEventName.setText(str2);
            // Date text is the formatted day, one space, then the event's time span.
            String str3 = Utils.getDayFormatted(view.getContext(), epgEvents.mStart) + " " + epgEvents.getTimeSpan();
            epgSearchCellViewHolder.tvEpgEventDate.setText(str3);
            // e.g. an mDurationMin of 45 shows "45 min".
            String durationText = epgEvents.mDurationMin + " min";
            epgSearchCellViewHolder.tvEpgEventDuration.setText(durationText);
            // Re-set on every bind, so a recycled cell opens the event it now shows; the captured
            // service may be null when no match was found.
            epgSearchCellViewHolder.view.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    NotificationCenter.fire(NotificationType.ShowExtendedInfoDialog, this, new ShowExtendedInfoDialogData(iLiveVideo, epgEvents));
                }
            });
            return;
        }
        Objects.toString(iLiveVideo);
        String mImgUrl = epgEvents.mImgUrl;
        // With no matching service the fallback logo URL is null.
        String imgUrl = iLiveVideo != null ? iLiveVideo.getImgUrl() : null;
        ImageView imageView = epgSearchCellViewHolder.ivEpgEventLogo;
        ImageView imageView2 = epgSearchCellViewHolder.ivEpgServiceLogo;
        View view2 = epgSearchCellViewHolder.itemView;
        // A null URL, an empty URL or the literal text "null" all count as no event image, and the
        // service logo is shown instead. The hidden image is INVISIBLE, so it keeps its layout space.
        if (mImgUrl == null || mImgUrl.equals("") || mImgUrl.equals("null")) {
            Utils.loadImageIntoImageView(view2.getContext(), epgSearchCellViewHolder.ivEpgServiceLogo, imgUrl, null, 0, 2);
            imageView.setVisibility(View.INVISIBLE);
            imageView2.setVisibility(View.VISIBLE);
            if (iLiveVideo != null) {
                // The fully transparent string "#00000000" falls back to the row-header resource
                // colour; any other string goes through Color.parseColor, which throws
                // IllegalArgumentException if it cannot be parsed.
                imageView2.setBackgroundColor(iLiveVideo.getBackgroundColorString().equals("#00000000") ? view2.getResources().getColor(R.color.epg_grid_service_row_header_background_normal, null) : Color.parseColor(iLiveVideo.getBackgroundColorString()));
            } else {
                // No service: the logo and colour of a previously bound event's service go.
                imageView2.setImageDrawable(null);
                imageView2.setBackgroundColor(Color.TRANSPARENT);
            }
        } else {
            // An event image takes priority; the service logo view is hidden but keeps whatever
            // image it last held.
            Utils.loadImageIntoImageView(view2.getContext(), epgSearchCellViewHolder.ivEpgEventLogo, mImgUrl, null, 0, 2);
            imageView.setVisibility(View.VISIBLE);
            imageView2.setVisibility(View.INVISIBLE);
        }
        epgSearchCellViewHolder.tvEpgEventName.setText(epgEvents.mTitle);
        String str5 = Utils.getDayFormatted(view2.getContext(), epgEvents.mStart) + " " + epgEvents.getTimeSpan();
        epgSearchCellViewHolder.tvEpgEventDate.setText(str5);
        // The grid branch sets neither service number nor duration text.
        epgSearchCellViewHolder.view.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                NotificationCenter.fire(NotificationType.ShowExtendedInfoDialog, this, new ShowExtendedInfoDialogData(iLiveVideo, epgEvents));
            }
        });
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        // Same setting as onBindViewHolder reads, which decides which cell layout is inflated.
        boolean z = ClientConfigSettings.getInstance().epgSearchLayout == 1;
        View inflate = from.inflate(z ? R.layout.epg_search_linear_cell_event : R.layout.epg_search_grid_cell_event, viewGroup, false);
        EpgSearchCellViewHolder epgSearchCellViewHolder = new EpgSearchCellViewHolder(inflate);
        // The click listener is set on this root view, so the whole cell is clickable.
        epgSearchCellViewHolder.view = inflate;
        epgSearchCellViewHolder.tvEpgServiceNumber = (TextView) inflate.findViewById(R.id.tvEpgServiceNumber);
        epgSearchCellViewHolder.ivEpgServiceLogo = (ImageView) inflate.findViewById(R.id.ivEpgServiceLogo);
        epgSearchCellViewHolder.ivEpgEventLogo = (ImageView) inflate.findViewById(R.id.ivEpgEventLogo);
        epgSearchCellViewHolder.tvEpgEventName = (TextView) inflate.findViewById(R.id.tvEpgEventName);
        epgSearchCellViewHolder.tvEpgEventDate = (TextView) inflate.findViewById(R.id.tvEpgEventDate);
        epgSearchCellViewHolder.tvEpgEventDuration = (TextView) inflate.findViewById(R.id.tvEpgEventDuration);
        return epgSearchCellViewHolder;
    }

    public final void update(List list) {
        Objects.toString(list);
        ArrayList arrayList = this.epgEvents;
        // The diff is taken against the old contents before they are cleared; clearing first would
        // diff an empty list against the new one. The same ArrayList object is refilled, so the
        // final field keeps pointing at the shown data.
        DiffUtil.DiffResult calculateDiff = DiffUtil.calculateDiff(new StandardDiffUtilsCallback(arrayList, list));
        arrayList.clear();
        // Copies the elements, so later structural changes to the caller's list do not reach the
        // adapter.
        arrayList.addAll(list);
        calculateDiff.dispatchUpdatesTo(this);
    }
}
