/*
 * Builds one row of live streams and services in the action list and keeps it current and
 * focusable. The constructor sets the column count and then initServicesActionRow, which picks the
 * adapter, layout manager and cell style from the layout type, fills the list and subscribes to
 * refresh notifications. Each subscribed notification posts an adapter update onto the
 * RecyclerView. Focus is restored either to the last watched program when the header gains focus,
 * or to a service id sent by a notification. Up and down keys move within a three-row horizontal
 * grid before handing off to the base row.
 */
package com.soldatec.android.streaming.activity.actions.service;

import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.soldatec.android.streaming.data.PreferencesHelper;
import com.soldatec.android.streaming.MainApplication;
import com.soldatec.android.streaming.activity.MainActivity;
import com.soldatec.android.streaming.activity.actions.AbstractRecyclerViewActionRowHandler;
import com.soldatec.android.streaming.activity.actions.ActionListFragment;
import com.soldatec.android.streaming.activity.actions.FocusInterceptingLayoutManager;
import com.soldatec.android.streaming.activity.actions.TryFocusPositionInRecyclerViewRunnable;
import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.data.ILiveVideo;
import com.soldatec.android.streaming.dialog.LoginDialog$$ExternalSyntheticLambda0;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.datatypes.FocusServiceChannelData;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

import java.util.ArrayList;
import java.util.Objects;

public final class ServicesActionRow extends AbstractRecyclerViewActionRowHandler {
    /**
     * Bouquet filter passed to the adapter; the values -2 and -3 also make focus requests fall
     * back to the first item when no match is found.
     */
    public int bouquetId;
    /**
     * Three columns on mobile and nine otherwise, read only by the vertical grid (layout type 7)
     * for both its adapter and its layout manager.
     */
    public final int COLUMNS_COUNT;
    /**
     * True only for layout type 6, the three-row horizontal grid that the key handlers treat
     * specially.
     */
    public boolean usingHorizontalGridLayout;

    /**
     * COLUMNS_COUNT must be assigned before initServicesActionRow runs, because that method reads
     * it.
     */
    public ServicesActionRow(ActionListFragment actionListFragment, View contentView, int headerResId, String header, int serviceType, int layoutType, int bouquetId) {
        super(actionListFragment, contentView, headerResId, header);
        this.COLUMNS_COUNT = MainApplication.isMobile(contentView.getContext()) ? 3 : 9;
        initServicesActionRow(actionListFragment, contentView, serviceType, layoutType, bouquetId);
    }

    /**
     * Same setup as the other constructor, but with an existing header button view instead of a
     * header resource id.
     */
    public ServicesActionRow(ActionListFragment actionListFragment, View contentView, View headerButton, String header, int serviceType, int layoutType, int bouquetId) {
        super(actionListFragment, contentView, headerButton, header);
        this.COLUMNS_COUNT = MainApplication.isMobile(contentView.getContext()) ? 3 : 9;
        initServicesActionRow(actionListFragment, contentView, serviceType, layoutType, bouquetId);
    }

    /**
     * Left empty because initServicesActionRow installs the layout manager itself.
     */
    @Override
    public final void setLayoutManager(FragmentActivity activity) {
    }

    /**
     * Unregisters this row from every notification type, so the listeners added during init stay
     * registered until the row is garbage collected.
     */
    @Override
    public final void finalize() throws Throwable {
        NotificationType.removeListenerFromAllTypes(this);
        super.finalize();
    }

    /**
     * With a source view, finds the last watched program id from preferences and asks the adapter
     * for its position; with a null source it focuses position 0.
     */
    @Override
    public final void handleHeaderFocus(View receivedFocusFrom) {
        int lastStreamOrServicePosition = 0;
        if (receivedFocusFrom != null) {
            long serviceUniqueId = PreferencesHelper.getLastProgramId(receivedFocusFrom.getContext());
            ILiveVideo programByUniqueId = DataStore.getInst().getStreamOrService(serviceUniqueId);
            lastStreamOrServicePosition = ((ServicesActionsAdapter) this.adapter).getPositionOfStreamOrService(programByUniqueId);
            // A program no longer in the adapter yields -1, which would be an invalid position to
            // scroll to, so the first item is used.
            if (lastStreamOrServicePosition == -1) {
                Log.e("ServicesActionRow", "No last streamOrService found, trying first");
                lastStreamOrServicePosition = 0;
            }
        }
        TryFocusPositionInRecyclerViewRunnable.scrollToElementAndFocus(this.rvElements, lastStreamOrServicePosition);
    }

    /**
     * Clicking the header has no effect for this row.
     */
    @Override
    public final void onHeaderButtonClicked(View v) {
    }

    /**
     * Steps run in a fixed order: adapter, layout manager, optional snap helper, attaching the
     * adapter, a first update, then the notification listeners. Only layout types 1 to 8 are
     * accepted.
     */
    public final void initServicesActionRow(ActionListFragment actionListFragment, View parent, int type, int layoutType, int filterBouquetId) {
        this.bouquetId = filterBouquetId;
        // Checked before the remapping below, which does not affect type 6.
        this.usingHorizontalGridLayout = layoutType == 6;
        boolean isMobile = MainApplication.isMobile(parent.getContext());
        // On non-mobile devices type 8 is treated as type 4, so it gets cell style 4 and the
        // horizontal list rather than cell style 8.
        if (!isMobile && layoutType == 8) {
            layoutType = 4;
        }
        // Cell style used by the adapter for the given layout type
        int cellStyle;
        // Any ordinal (layout type - 1) without a case here gets cell style 1.
        switch (layoutType - 1) {
            case 1:
                cellStyle = 2;
                break;
            case 2:
                cellStyle = 3;
                break;
            case 3:
                cellStyle = 4;
                break;
            // For example, layout type 5 gives ordinal 4 and cell style 7, while types 1, 6 and 7
            // all fall to the default style 1.
            case 4:
                cellStyle = 7;
                break;
            case 7:
                cellStyle = 8;
                break;
            default:
                cellStyle = 1;
                break;
        }
        // Three rows, matching the modulo-3 checks in onKeyDownPressed and onKeyUpPressed.
        int horizontalGridRows = 3;
        switch (layoutType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                int columnsCount = this.COLUMNS_COUNT;
                // The vertical grid adapter is given the same column count as its
                // GridLayoutManager so both agree on the item layout.
                if (layoutType == 7) {
                    this.adapter = new VerticalGridServicesActionsAdapter(actionListFragment, this, type, filterBouquetId, cellStyle, this);
                    ((VerticalGridServicesActionsAdapter) this.adapter).COLUMNS_COUNT = columnsCount;
                } else {
                    this.adapter = new ServicesActionsAdapter(actionListFragment, this, type, filterBouquetId, cellStyle, this);
                }
                if (layoutType == 6) {
                    this.rvElements.setLayoutManager(new GridLayoutManager(null, horizontalGridRows, RecyclerView.HORIZONTAL, false));
                } else {
                    if (layoutType == 7) {
                        this.rvElements.setLayoutManager(new GridLayoutManager(null, columnsCount, RecyclerView.VERTICAL, false));
                    } else {
                        // Every type other than 6 and 7, including a remapped type 8, scrolls as a
                        // single horizontal line.
                        this.rvElements.setLayoutManager(new FocusInterceptingLayoutManager(0));
                    }
                }
                // Page snapping is applied only off mobile, so touch scrolling on phones stays
                // free.
                if (!isMobile) {
                    new PagerSnapHelper().attachToRecyclerView(this.rvElements);
                }
                this.rvElements.setAdapter(this.adapter);
                ((ServicesActionsAdapter) this.adapter).update(this.rvElements);
                // Each refresh listener posts the update onto the RecyclerView's queue, so it runs
                // on the UI thread after the current frame's work, and skips it if the view is
                // gone.
                NotificationCenter.addListener(NotificationType.ProductsRefreshed, this, data -> {
                    System.currentTimeMillis();
                    if (this.rvElements != null) {
                        Objects.toString(this.headerButton.getText());
                        this.rvElements.post(() -> ((ServicesActionsAdapter) this.adapter).update(this.rvElements));
                    }
                }, false);
                NotificationCenter.addListener(NotificationType.ServicesRefreshed, this, data -> {
                    System.currentTimeMillis();
                    if (this.rvElements != null) {
                        Objects.toString(this.headerButton.getText());
                        this.rvElements.post(() -> ((ServicesActionsAdapter) this.adapter).update(this.rvElements));
                    }
                }, false);
                NotificationCenter.addListener(NotificationType.StreamsRefreshed, this, data -> {
                    if (this.rvElements != null) {
                        Objects.toString(this.headerButton.getText());
                        this.rvElements.post(() -> ((ServicesActionsAdapter) this.adapter).update(this.rvElements));
                    }
                }, false);
                // Only rows of type 3 follow favorites changes and only rows of type 4 follow
                // most-viewed changes.
                if (type == 3) {
                    NotificationCenter.addListener(NotificationType.FavoritesStreamsAndServicesRefreshed, this, data -> {
                        if (this.rvElements != null) {
                            Objects.toString(this.headerButton.getText());
                            this.rvElements.post(() -> ((ServicesActionsAdapter) this.adapter).update(this.rvElements));
                        }
                    }, false);
                }
                if (type == 4) {
                    NotificationCenter.addListener(NotificationType.MostViewedServicesRefreshed, this, data -> {
                        if (this.rvElements != null) {
                            Objects.toString(this.headerButton.getText());
                            this.rvElements.post(() -> ((ServicesActionsAdapter) this.adapter).update(this.rvElements));
                        }
                    }, false);
                }
                // Exactly one group of rows reacts to FocusServiceChannel: rows without a bouquet
                // filter when allServicesRow is not 5, or bouquet rows when it is 5.
                if ((filterBouquetId < 0 && ClientConfigSettings.getInstance().allServicesRow != 5) || (filterBouquetId >= 0 && ClientConfigSettings.getInstance().allServicesRow == 5)) {
                    NotificationCenter.addListenerWithData(NotificationType.FocusServiceChannel, FocusServiceChannelData.class, this, data -> this.rvElements.post(() -> selectCurrentContent(((FocusServiceChannelData) data).streamOrServiceUniqueId)), false);
                }
                return;
            default:
                // Any layout type outside 1 to 8 throws here, after the adapter fields above were
                // left unset.
                throw new NullPointerException();
        }
    }

    /**
     * Only views currently attached to the RecyclerView are visited, so off-screen items keep
     * their old visible flag until they are bound again.
     */
    @Override
    public final void onRowVisibilityChanged(int visibility) {
        RecyclerView rvElements = this.rvElements;
        int childCount = rvElements.getChildCount();
        // Holders of other types fail the instanceof checks, so they are skipped.
        for (int position = 0; position < childCount; position++) {
            RecyclerView.ViewHolder holder = rvElements.getChildViewHolder(rvElements.getChildAt(position));
            boolean visible = visibility == View.VISIBLE;
            if (holder instanceof ServiceCellViewHolder) {
                ServiceCellViewHolder cellHolder = (ServiceCellViewHolder) holder;
                cellHolder.visible = visible;
                // A cell whose image failed to load schedules a reload on its view once the row
                // becomes visible.
                if (cellHolder.invalidImage && visible) {
                    cellHolder.itemView.post(new LoginDialog$$ExternalSyntheticLambda0(cellHolder, 8));
                }
            } else if (holder instanceof ServiceEventCellViewHolder) {
                ServiceEventCellViewHolder eventHolder = (ServiceEventCellViewHolder) holder;
                eventHolder.visible = visible;
                // Event cells refresh their EPG data only if an update was skipped while hidden.
                if (eventHolder.needsRefresh && visible) {
                    eventHolder.updateEpgInfo();
                }
            } else if (holder instanceof ServiceLineCellViewHolder) {
                ServiceLineCellViewHolder lineHolder = (ServiceLineCellViewHolder) holder;
                lineHolder.visible = visible;
                // A hidden line cell ended its update chain, so showing it starts the chain again.
                if (visible) {
                    lineHolder.updateEpgInfo();
                    lineHolder.updateProgress();
                }
            }
        }
    }

    /**
     * Returns true and moves focus when a position is found. An id of -1 selects position 0 only
     * for bouquets -2 and -3; otherwise nothing is selected and false is returned.
     */
    @Override
    public final boolean selectCurrentContent(long streamOrServiceUniqueId) {
        Objects.toString(this.headerButton.getText());
        int streamOrServicePosition = -1;
        if (streamOrServiceUniqueId == -1) {
            int i = this.bouquetId;
            if (i == -2 || i == -3) {
                streamOrServicePosition = 0;
            }
        } else {
            ServicesActionsAdapter adapter = (ServicesActionsAdapter) this.adapter;
            // The loop does not stop at the first match, so a later entry with the same id
            // overrides an earlier one.
            for (ILiveVideo stream : (ArrayList<ILiveVideo>) adapter.streamsAndServices) {
                if (stream.getUniqueId() == streamOrServiceUniqueId) {
                    streamOrServicePosition = adapter.streamsAndServices.indexOf(stream);
                }
            }
            int bouquetId = this.bouquetId;
            // An id missing from the list falls back to the first item only in bouquets -2 and -3;
            // other rows report no change.
            if (streamOrServicePosition == -1 && (bouquetId == -2 || bouquetId == -3)) {
                Log.e("ServicesActionRow", "No last streamOrService found, trying first");
                streamOrServicePosition = 0;
            }
        }
        boolean changed = streamOrServicePosition != -1;
        if (changed) {
            // The whole row is scrolled into view first so the focus request targets a visible
            // RecyclerView.
            scrollToRow();
            TryFocusPositionInRecyclerViewRunnable.scrollToElementAndFocus(this.rvElements, streamOrServicePosition);
        }
        return changed;
    }

    @Override
    public final boolean onKeyDownPressed() {
        if (this.usingHorizontalGridLayout) {
            RecyclerView.LayoutManager layoutManager = this.rvElements.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                View focusedChild = layoutManager.getFocusedChild();
                // With three rows filled column by column, positions 0, 1 and 2 form the first
                // column. Position 4 gives (4+1) % 3 = 2, so focus moves down within the grid;
                // position 5 gives 6 % 3 = 0, the bottom row, so the base row handles the key.
                if (focusedChild != null) {
                    // Only move down inside the grid while not on the last of the three rows
                    if ((this.rvElements.getChildAdapterPosition(focusedChild) + 1) % 3 != 0 && MainActivity.tryToFocusView(focusedChild.focusSearch(View.FOCUS_DOWN))) {
                        return true;
                    }
                }
            }
        }
        return super.onKeyDownPressed();
    }

    @Override
    public final boolean onKeyUpPressed() {
        Log.d("ServicesActionRow", "onKeyUpPressed");
        if (this.usingHorizontalGridLayout) {
            Log.d("ServicesActionRow", "usingHorizontalGridLayout");
            RecyclerView.LayoutManager layoutManager = this.rvElements.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                Log.d("ServicesActionRow", "layoutManager instanceof GridLayoutManager");
                View focusedChild = layoutManager.getFocusedChild();
                if (focusedChild != null) {
                    // Position 3 gives 3 % 3 = 0, the top row, so the base row handles the key;
                    // position 4 gives 1 and focus moves up within the grid.
                    int childAdapterPosition = this.rvElements.getChildAdapterPosition(focusedChild);
                    Log.d("ServicesActionRow", "child != null, position = " + childAdapterPosition);
                    // Only move up inside the grid while not on the first row
                    if ((childAdapterPosition % 3 > 0) && MainActivity.tryToFocusView(focusedChild.focusSearch(View.FOCUS_UP))) {
                        return true;
                    }
                }
            }
        }
        return super.onKeyUpPressed();
    }

}
