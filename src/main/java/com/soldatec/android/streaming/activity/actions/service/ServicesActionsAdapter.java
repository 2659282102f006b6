/*
 * Feeds a RecyclerView row of streams and services. update pulls a list from DataStore chosen by
 * the service type, diffs it against the current list, swaps it in and tells the row handler
 * whether the row has content. onCreateViewHolder picks a holder class and layout from the view
 * type, which comes from the cell type fixed at construction. onBindViewHolder fills the holder
 * from the list item and sets its gray mask, click listeners and EPG refresh listener. For cell
 * type 8 the row reports a huge item count, and positions wrap around the list.
 */
package com.soldatec.android.streaming.activity.actions.service;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.DiffUtil.DiffResult;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.MainApplication;
import com.soldatec.android.streaming.StandardDiffUtilsCallback;
import com.soldatec.android.streaming.Utils;
import com.soldatec.android.streaming.activity.PreviewBannerClickListener;
import com.soldatec.android.streaming.activity.actions.AbstractActionAdapter;
import com.soldatec.android.streaming.activity.actions.AbstractActionRowHandler;
import com.soldatec.android.streaming.activity.actions.ActionListFragment;
import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.data.ILiveVideo;
import com.soldatec.android.streaming.data.Service;
import com.soldatec.android.streaming.data.Stream;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.datatypes.EpgRefreshedData;
import com.soldatec.android.streaming.settings.ClientConfigSettings;
import com.soldatec.android.streaming.tuner.obroro.TunerUMCallback;

import java.util.ArrayList;

public class ServicesActionsAdapter extends AbstractActionAdapter {
    private static final String TAG = "ServicesActionsAdapter";
    /**
     * Bouquet whose list is loaded when the service type is not 2, 3 or 4; it is also handed to
     * each cell holder.
     */
    public final int bouquetId;
    /**
     * Passed only to line-cell holders, view type 8.
     */
    public final ServicesActionRow navigationController;
    /**
     * Cell layout used for every item. The constructor turns 0, the header type, into 1, and cell
     * type 8 makes the row repeat endlessly.
     */
    public int m_serviceCellType;
    /**
     * Items are cast to ILiveVideo on bind. update replaces the whole list rather than editing it,
     * and the field is volatile so readers see the latest list reference.
     */
    public volatile ArrayList streamsAndServices;
    /**
     * Selects the DataStore source in update: 2 radio, 3 favorites, 4 most viewed, anything else
     * the bouquet. Rows of type 3 are also marked as favorites rows for the click listeners.
     */
    public final int m_serviceType;
    public final int mode = 1;

    public ServicesActionsAdapter(ActionListFragment actionListFragment, ServicesActionRow rowHandler, int serviceType, int bouquetId, int serviceCellType, ServicesActionRow servicesActionRow) {
        super(actionListFragment, rowHandler);
        this.streamsAndServices = new ArrayList();
        this.bouquetId = bouquetId;
        this.navigationController = servicesActionRow;
        this.m_serviceCellType = serviceCellType;
        this.m_serviceType = serviceType;
        // Type 0 is kept for the header cell, so a row asking for it falls back to type 1 and logs
        // an error.
        if (this.m_serviceCellType == 0) {
            Log.e(TAG, "can't create a service row of type ALL_SERVICES_HEADER");
            this.m_serviceCellType = 1;
        }
    }

    @Override
    public final int getItemViewType(int position) {
        // Because mode is final and set to 1, the header branch is never taken and every position
        // gets m_serviceCellType.
        return (position != 0 || this.mode != 2) ? this.m_serviceCellType : 0;
    }

    @Override
    public final int getItemCount() {
        // For cell type 8 with at least one item the count is Integer.MAX_VALUE, and bind maps
        // each position back into the list with a modulo. Otherwise the count is the list size,
        // which is 0 for an empty list.
        return this.m_serviceCellType == 8 && !this.streamsAndServices.isEmpty() ? Integer.MAX_VALUE : this.streamsAndServices.size();
    }

    /**
     * Returns the list index of the first equal item, or -1 with an error log when the argument is
     * null or absent. The index is into the list, not a position in a repeating row.
     */
    public final int getPositionOfStreamOrService(ILiveVideo iLiveVideo) {
        if (iLiveVideo == null) {
            Log.e(TAG, "Given streamOrService is null");
            return -1;
        } else if (!this.streamsAndServices.contains(iLiveVideo)) {
            Log.e(TAG, "Stream or service " + iLiveVideo.getName() + ", epg id " + iLiveVideo.getEpgStreamId() + " not found");
            return -1;
        } else {
            return this.streamsAndServices.indexOf(iLiveVideo);
        }
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row handler from the base class is handed to every holder so that cells can report
        // back to the row.
        AbstractActionRowHandler actionRowHandler = (AbstractActionRowHandler) super.rowHandler;
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.action_cell_all_servicies_header, parent, false);
            AllServiciesHeaderCellViewHolder headerHolder = new AllServiciesHeaderCellViewHolder(this, (ActionListFragment) this.actionListFragment, actionRowHandler, view);
            // Header clicks go to a banner listener built with 4.
            view.setOnClickListener(new PreviewBannerClickListener(4));
            return headerHolder;
        } else if (viewType == 7) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            View view;
            // Event cells use the motion layout on phones and on TV devices (leanback feature),
            // and the plain layout elsewhere.
            if (MainApplication.isMobile(context) || context.getPackageManager().hasSystemFeature("android.software.leanback")) {
                view = inflater.inflate(R.layout.action_cell_service_event_mobile_motion, parent, false);
            } else {
                view = inflater.inflate(R.layout.action_cell_service_event, parent, false);
            }
            return new ServiceEventCellViewHolder(this, (ActionListFragment) this.actionListFragment, actionRowHandler, view, this.bouquetId);
        } else if (viewType == 4 || viewType == 3) {
            // Cell types 3 and 4 share the big layout; the holder receives the cell type to decide
            // how it is drawn.
            return new ServiceCellViewHolder(this, (ActionListFragment) this.actionListFragment, actionRowHandler, LayoutInflater.from(parent.getContext()).inflate(R.layout.action_cell_service_big, parent, false), this.bouquetId, this.m_serviceCellType);
        } else {
            if (viewType == 8) {
                LayoutInflater from = LayoutInflater.from(parent.getContext());
                return new ServiceLineCellViewHolder(this, (ActionListFragment) this.actionListFragment, actionRowHandler, from.inflate(R.layout.action_cell_service_line, parent, false), this.bouquetId, this.navigationController);
            }
            View view;
            Context context = parent.getContext();
            LayoutInflater from = LayoutInflater.from(context);
            // Remaining types get the normal layout, checked for phone first, then TV, then the
            // default.
            if (MainApplication.isMobile(context)) {
                view = from.inflate(R.layout.action_cell_service_normal_mobile, parent, false);
            } else {
                if (context.getPackageManager().hasSystemFeature("android.software.leanback")) {
                    view = from.inflate(R.layout.action_cell_service_normal_android_tv, parent, false);
                } else {
                    view = from.inflate(R.layout.action_cell_service_normal, parent, false);
                }
            }
            return new ServiceCellViewHolder(this, (ActionListFragment) this.actionListFragment, actionRowHandler, view, this.bouquetId, this.m_serviceCellType);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        this.streamsAndServices.size();
        NotificationType epgRefreshed = NotificationType.EpgRefreshed;
        if (holder instanceof ServiceCellViewHolder) {
            // Positions wrap into the list: with 5 items, position 1073741823 binds item
            // 1073741823 % 5 = 3.
            ILiveVideo streamOrService = (ILiveVideo) this.streamsAndServices.get(position % this.streamsAndServices.size());
            ServiceCellViewHolder viewHolder2 = (ServiceCellViewHolder) holder;
            boolean isFavoritesRow = this.m_serviceType == 3;
            viewHolder2.streamOrService = streamOrService;
            View itemView = viewHolder2.itemView;
            int serviceCellType = viewHolder2.serviceCellType;
            // Cell types 2 and 4 show an event image and subscribe the holder to EPG refresh
            // notifications so the image follows the guide. Other types show the item's logo with
            // a default fallback.
            if (serviceCellType != 2 && serviceCellType != 4) {
                Context context = itemView.getContext();
                Utils.loadImageIntoImageView(context, viewHolder2.ivLogo, streamOrService.getImgUrl(), null, R.drawable.default_logo_services, 2);
            } else {
                viewHolder2.updateImageEvent();
                NotificationCenter.addListenerWithData(epgRefreshed, EpgRefreshedData.class, viewHolder2, new TunerUMCallback(viewHolder2, 2), false);
            }
            // The logo background comes from the item's color string, parsed with
            // Color.parseColor.
            viewHolder2.ivLogo.setBackgroundColor(Color.parseColor(streamOrService.getBackgroundColorString()));
            TextView tvServiceSubName = viewHolder2.tvServiceSubName;
            // Both name views show the same item name; each is shown or hidden by its own client
            // setting.
            if (ClientConfigSettings.getInstance().showSubNameServices) {
                tvServiceSubName.setText(streamOrService.getName());
                tvServiceSubName.setVisibility(View.VISIBLE);
            } else {
                tvServiceSubName.setVisibility(View.GONE);
            }
            TextView tvServiceName = viewHolder2.tvServiceName;
            if (ClientConfigSettings.getInstance().showNameServices) {
                tvServiceName.setText(streamOrService.getName());
                tvServiceName.setVisibility(View.VISIBLE);
            } else {
                tvServiceName.setVisibility(View.GONE);
            }
            if (ClientConfigSettings.getInstance().shadowEncryptedServices) {
                // Gray out services and streams the client is not allowed to watch
                ImageView grayMask = viewHolder2.grayMask;
                // The mask is reset first because holders are recycled and may still carry the
                // mask of an earlier item.
                grayMask.setVisibility(View.GONE);
                if (streamOrService instanceof Service) {
                    Service service = (Service) streamOrService;
                    if (service.scrambled && !service.authorized) {
                        grayMask.setVisibility(View.VISIBLE);
                    }
                } else if (streamOrService instanceof Stream && !((Stream) streamOrService).authorized) {
                    grayMask.setVisibility(View.VISIBLE);
                }
            }
            try {
                // The last argument is 0 for plain cells, 1 for event cells and 2 for line cells.
                // An IllegalArgumentException here is only logged, so the bind still completes.
                itemView.setOnClickListener(new ServiceCellClickListener(viewHolder2, streamOrService, isFavoritesRow, 0));
            } catch (IllegalArgumentException e) {
                Log.e("ServiceCellViewHolder", "catch IllegalArgumentException on setOnClickListener on bind");
            }
        } else if (holder instanceof ServiceEventCellViewHolder) {
            ILiveVideo streamOrService = (ILiveVideo) this.streamsAndServices.get(position % this.streamsAndServices.size());
            ServiceEventCellViewHolder viewHolder3 = (ServiceEventCellViewHolder) holder;
            boolean isFavoritesRow = this.m_serviceType == 3;
            streamOrService.getName();
            streamOrService.getUniqueId();
            viewHolder3.streamOrService = streamOrService;
            View itemView = viewHolder3.itemView;
            Context context = itemView.getContext();
            Utils.loadImageIntoImageView(context, viewHolder3.serviceLogo, streamOrService.getImgUrl(), null, R.drawable.default_logo_services, 2);
            // The holder is marked as needing an EPG refresh. The info is fetched now only if the
            // holder's visible flag is set; otherwise only the flag records that a refresh is due.
            viewHolder3.needsRefresh = true;
            if (viewHolder3.visible) {
                viewHolder3.updateEpgInfo();
            }
            if (ClientConfigSettings.getInstance().shadowEncryptedServices) {
                ImageView grayMask = viewHolder3.grayMask;
                grayMask.setVisibility(View.GONE);
                if (streamOrService instanceof Service) {
                    Service service = (Service) streamOrService;
                    if (service.scrambled && !service.authorized) {
                        grayMask.setVisibility(View.VISIBLE);
                    }
                } else if (streamOrService instanceof Stream && !((Stream) streamOrService).authorized) {
                    grayMask.setVisibility(View.VISIBLE);
                }
            }
            try {
                itemView.setOnClickListener(new ServiceCellClickListener(viewHolder3, streamOrService, isFavoritesRow, 1));
            } catch (IllegalArgumentException e) {
                Log.e("ServiceEventCellViewHolder", "catch IllegalArgumentException on setOnClickListener on bind");
            }
            // The holder listens for EPG refreshes so its event info can change after binding.
            NotificationCenter.addListenerWithData(epgRefreshed, EpgRefreshedData.class, viewHolder3, new TunerUMCallback(viewHolder3, 3), false);
        } else if (holder instanceof ServiceLineCellViewHolder) {
            ILiveVideo streamOrService = (ILiveVideo) this.streamsAndServices.get(position % this.streamsAndServices.size());
            ServiceLineCellViewHolder viewHolder3 = (ServiceLineCellViewHolder) holder;
            boolean isFavoritesRow = this.m_serviceType == 3;
            streamOrService.getName();
            streamOrService.getUniqueId();
            viewHolder3.streamOrService = streamOrService;
            // Line cells refresh their EPG info on every bind, with no visibility check.
            viewHolder3.updateEpgInfo();
            if (ClientConfigSettings.getInstance().shadowEncryptedServices) {
                ImageView grayMask = viewHolder3.grayMask;
                grayMask.setVisibility(View.GONE);
                if (streamOrService instanceof Service) {
                    Service service = (Service) streamOrService;
                    if (service.scrambled && !service.authorized) {
                        grayMask.setVisibility(View.VISIBLE);
                    }
                } else if (streamOrService instanceof Stream && !((Stream) streamOrService).authorized) {
                    grayMask.setVisibility(View.VISIBLE);
                }
            }
            // The star is filled for favorites and outlined otherwise; layouts without a favorite
            // image skip this step.
            boolean favorite = streamOrService.isFavorite();
            ImageView favoriteImage = viewHolder3.favoriteImage;
            if (favoriteImage != null) {
                if (favorite) {
                    favoriteImage.setImageResource(R.drawable.baseline_star_white_24);
                } else {
                    favoriteImage.setImageResource(R.drawable.baseline_star_border_white_24);
                }
            }
            try {
                // Here the click listener goes on the play button, not on the whole item view.
                viewHolder3.playButton.setOnClickListener(new ServiceCellClickListener(viewHolder3, streamOrService, isFavoritesRow, 2));
            } catch (IllegalArgumentException e) {
                Log.e("ServiceLineCellViewHolder", "catch IllegalArgumentException on setOnClickListener on bind");
            }
            // The previous and next buttons get navigation listeners built with 0 and 1.
            viewHolder3.previousButton.setOnClickListener(new ServiceLineNavigationListener(viewHolder3, 0));
            viewHolder3.nextButton.setOnClickListener(new ServiceLineNavigationListener(viewHolder3, 1));
            viewHolder3.favoriteButton.setOnClickListener(new ServiceLineFavoriteClickListener(viewHolder3));
            NotificationCenter.addListenerWithData(epgRefreshed, EpgRefreshedData.class, viewHolder3, new TunerUMCallback(viewHolder3, 4), false);
        }
    }

    /**
     * Synchronized so that two refreshes cannot interleave the diff and the list swap.
     */
    public final synchronized void update(RecyclerView recyclerView) {
        ArrayList newServices;
        // Captured before the swap, so the scroll to the middle happens only when the row goes
        // from empty to filled.
        boolean isEmpty = this.streamsAndServices.isEmpty();
        if (this.m_serviceType == 2) {
            newServices = DataStore.getInst().getRadioStreamsAndServices();
        } else if (this.m_serviceType == 3) {
            newServices = DataStore.getInst().getFavoritesStreamsAndServices();
        } else if (this.m_serviceType == 4) {
            newServices = DataStore.getInst().getMostViewedStreamsAndServices();
        } else {
            newServices = DataStore.getInst().getStreamsAndServices(this.bouquetId);
        }
        // The diff is computed against the old list. The field is swapped before dispatching, so
        // the adapter reports the new size when the RecyclerView applies the insert, remove and
        // change events.
        DiffResult diffResult = DiffUtil.calculateDiff(new StandardDiffUtilsCallback(this.streamsAndServices, newServices));
        this.streamsAndServices = newServices;
        diffResult.dispatchUpdatesTo(this);
        // The row handler is told whether the row has any content.
        if (newServices.isEmpty()) {
            ((AbstractActionRowHandler) super.rowHandler).setRowContent(false);
        } else {
            ((AbstractActionRowHandler) super.rowHandler).setRowContent(true);
            if (isEmpty) {
                // Start in the middle so the endlessly repeating row can be scrolled both ways
                recyclerView.scrollToPosition(1073741823);
            }
        }
    }
}
