/*
 * Handles one VOD row of the action list, built on the shared RecyclerView row handler. The row is
 * visible only while it is both active and holds content; setRowActive and setRowContent each
 * update one flag and adjust visibility. Focus moves through
 * TryFocusPositionInRecyclerViewRunnable: a header focus goes to element 0, and
 * selectCurrentContent maps a video id to an adapter position. A library refresh posts
 * ActionRowRunnable code 24 onto the list, and pressing back refreshes the adapter for list modes
 * other than the first two.
 */
package com.soldatec.android.streaming.activity.actions.vod;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.core.SolverVariable$Type$EnumUnboxingSharedUtility;

import com.soldatec.android.streaming.activity.actions.ActionRowRunnable;
import com.soldatec.android.streaming.activity.actions.AbstractRecyclerViewActionRowHandler;
import com.soldatec.android.streaming.activity.actions.ActionListFragment;
import com.soldatec.android.streaming.activity.actions.TryFocusPositionInRecyclerViewRunnable;
import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.data.Video;
import com.soldatec.android.streaming.notifications.NotificationType;

public final class VodsActionRow extends AbstractRecyclerViewActionRowHandler {

    public FrameLayout frameLayoutAd;
    public boolean firstRow;

    //region constructors

    public VodsActionRow(@NonNull View rowView, @NonNull String rowTag) {
        super(rowView, rowTag);
    }

    public VodsActionRow(@NonNull ActionListFragment fragment, @NonNull View rowView, int adapterPosition, @NonNull String rowTag) {
        super(fragment, rowView, adapterPosition, rowTag);
    }

    public VodsActionRow(@NonNull ActionListFragment fragment, @NonNull View rowView, @NonNull View headerView, @NonNull String rowTag) {
        super(fragment, rowView, headerView, rowTag);
    }

    //endregion

    @Override
    public final void finalize() throws Throwable {
        // Detaches this row from every notification type when it is collected, so notifications
        // are not delivered to a dead row.
        NotificationType.removeListenerFromAllTypes(this);
        super.finalize();
    }

    // moves the focus to the first element of the row
    @Override
    public final void handleHeaderFocus(@NonNull View headerView) {
        TryFocusPositionInRecyclerViewRunnable.scrollToElementAndFocus(rvElements, 0);
    }

    @Override
    public final void onHeaderButtonClicked(@NonNull View headerView) {
    }

    @Override
    public final void onRowVisibilityChanged(int visibility) {
    }

    @Override
    public final boolean onBackPressedInternal() {
        final VodsActionsAdapter adapter = (VodsActionsAdapter) rvElements.getAdapter();
        if (adapter != null) {
            // The adapter's mode is converted to its ordinal before comparison.
            final int listMode = SolverVariable$Type$EnumUnboxingSharedUtility.ordinal(adapter.mode);
            // only the first two list modes keep their content
            if (listMode != 0 && listMode != 1) {
                // The adapter is refreshed against the RecyclerView of its own row handler; the
                // method still returns false, so back handling continues elsewhere.
                adapter.update(((AbstractRecyclerViewActionRowHandler) adapter.rowHandler).rvElements);
            }
        }
        return false;
    }

    public final void onVodLibraryRefreshed() {
        // rvElements may not exist yet; posting defers the row action until the list processes its
        // message queue.
        if (rvElements != null) {
            rvElements.post(new ActionRowRunnable(this, 24));
        }
    }

    @Override
    public final void setRowActive(boolean active) {
        this.rowActive = active;
        // Both flags must be true for the row to show; deactivating hides it even when it has
        // content.
        if (active && hasContent) {
            rowView.setVisibility(View.VISIBLE);
        } else {
            rowView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void setRowContent(boolean isNotEmpty) {
        final boolean active = this.rowActive;
        this.hasContent = isNotEmpty;
        // Empty content always hides the row, while content shows it only if the row is active;
        // content arriving on an inactive row leaves visibility unchanged.
        if (!isNotEmpty) {
            rowView.setVisibility(View.GONE);
        } else if (active) {
            rowView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final boolean selectCurrentContent(long currentContentId) {
        // Position 0 is the fallback focus target for every path below.
        int position = 0;
        if (currentContentId != -1) {
            VodsActionsAdapter adapter = (VodsActionsAdapter) this.adapter;
            // The id is narrowed to int for the DataStore lookup.
            final Video video = DataStore.getInst().getVideo((int) currentContentId);
            if (video == null) {
                Log.e("VodAA", "Given video is null");
                position = -1;
            } else {
                if (adapter.videos.contains(video)) {
                    // In mode 2 the list starts with an extra item, so a video at index 3 maps to
                    // position 4.
                    if (adapter.mode == 2) {
                        // this list mode has an additional first item,
                        // so we have to increase position by one
                        position = adapter.videos.indexOf(video) + 1;
                    } else {
                        position = adapter.videos.indexOf(video);
                    }
                } else {
                    position = -1;
                }
            }
            // A missing video or one not in this adapter focuses the first element instead.
            if (position < 0) {
                position = 0;
            }
        } else {
            // An id of -1 means no current content; only the first row scrolls itself into view,
            // and focus still goes to position 0.
            if (firstRow) {
                scrollToRow();
            }
        }

        TryFocusPositionInRecyclerViewRunnable.scrollToElementAndFocus(rvElements, position);

        // Always reports that a selection was made, including when the fallback position was used.
        return true;
    }
}
