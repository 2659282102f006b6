/*
 * Handles a RecyclerView action row whose behaviour is picked by an integer classId fixed at
 * construction: the duration constructor always sets 3, and the header-view constructor takes it
 * from the caller. Each override switches on classId and falls back to the base handler for values
 * it does not list. Value 3 closes an image viewer fragment on back and focuses the first element.
 * Value 1 ties visibility to both the active flag and the content flag. Values 1 and 3 unregister
 * from notification types when finalized.
 */
package com.soldatec.android.streaming.activity.actions.other;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.soldatec.android.streaming.activity.actions.AbstractRecyclerViewActionRowHandler;
import com.soldatec.android.streaming.activity.actions.ActionListFragment;
import com.soldatec.android.streaming.activity.actions.TryFocusPositionInRecyclerViewRunnable;
import com.soldatec.android.streaming.activity.actions.hotel.HotelImagesActionsAdapter;
import com.soldatec.android.streaming.notifications.NotificationType;

/**
 * Row handler shared by several action rows; {@link #classId} selects the row's behaviour.
 */
public final class OtherActionRow extends AbstractRecyclerViewActionRowHandler {

    /**
     * Never changes after construction. For values other than 0 to 3, the base behaviour applies,
     * except that selectCurrentContent returns false and the header and visibility hooks do
     * nothing.
     */
    public final int classId;

    public OtherActionRow(@NonNull final ActionListFragment actionListFragment,
                   @NonNull final View rowView,
                   final int duration,
                   final String category) {
        super(actionListFragment, rowView, duration, category);
        // Rows built here take the classId 3 paths, so their adapter must be a
        // HotelImagesActionsAdapter, or the cast in onBackPressed throws ClassCastException.
        classId = 3;
    }

    public OtherActionRow(@NonNull final ActionListFragment actionListFragment,
                          @NonNull final View rowView,
                          final View headerView,
                          final String category,
                          final int classId) {
        super(actionListFragment, rowView, headerView, category);
        this.classId = classId;
    }

    @Override
    public void finalize() throws Throwable {
        // Values 1 and 3 detach this object from every notification type before base finalization;
        // all others go straight to super.
        switch (classId) {
            case 1:
                NotificationType.removeListenerFromAllTypes(this);
                super.finalize();
                return;
            case 3:
                NotificationType.removeListenerFromAllTypes(this);
                super.finalize();
                return;
            default:
                super.finalize();
                return;
        }
    }

    @Override
    public boolean onBackPressed() {
        switch (classId) {
            case 3: {
                final HotelImagesActionsAdapter hotelAdapter = (HotelImagesActionsAdapter) this.adapter;
                final ActionListFragment listFragment = (ActionListFragment) hotelAdapter.actionListFragment;
                final FragmentManager fragmentManager = listFragment.getFragmentManager();
                boolean handled = false;
                // getFragmentManager can return null when the fragment is not attached; then
                // nothing is closed and false is returned.
                if (fragmentManager != null) {
                    // Close the image viewer if it is currently shown
                    final Fragment imageViewer = fragmentManager.findFragmentByTag("image_viewer_fragment");
                    if (imageViewer != null) {
                        // The removal commit is scheduled rather than run at once, and the list
                        // frame is hidden in the same step. True is returned only on this path,
                        // and case 3 never consults super.onBackPressed.
                        fragmentManager.beginTransaction().remove(imageViewer).commit();
                        listFragment.actionListFrameLayout.setVisibility(View.GONE);
                        handled = true;
                    }
                }
                return handled;
            }
            default:
                return super.onBackPressed();
        }
    }

    @Override
    public boolean onBackPressedInternal() {
        switch (classId) {
            // Value 1 returns false outright without consulting the base handler.
            case 1:
                return false;
            default:
                return super.onBackPressedInternal();
        }
    }

    @Override
    public void focusRow() {
        switch (classId) {
            case 3:
                // The row is scrolled into view before focus is requested on element 0 of
                // rvElements.
                scrollToRow();
                TryFocusPositionInRecyclerViewRunnable.scrollToElementAndFocus(this.rvElements, 0);
                return;
            default:
                super.focusRow();
                return;
        }
    }

    @Override
    public final void onHeaderButtonClicked(View view) {
    }

    @Override
    public final void onRowVisibilityChanged(int visibility) {
    }

    @Override
    public final boolean selectCurrentContent(long contentId) {
        // contentId is not consulted: values 0 and 2 always focus the first element and return
        // true, and every other value returns false.
        switch (classId) {
            case 0:
                TryFocusPositionInRecyclerViewRunnable.scrollToElementAndFocus(this.rvElements, 0);
                return true;
            case 1:
                return false;
            case 2:
                TryFocusPositionInRecyclerViewRunnable.scrollToElementAndFocus(this.rvElements, 0);
                return true;
            default:
                return false;
        }
    }

    @Override
    public void setRowActive(boolean rowActive) {
        switch (classId) {
            case 1:
                // The state is stored before visibility is updated. For example, active true with
                // hasContent false hides the row; both must be true for VISIBLE.
                this.rowActive = rowActive;
                if (rowActive && hasContent) {
                    rowView.setVisibility(View.VISIBLE);
                } else {
                    rowView.setVisibility(View.GONE);
                }
                return;
            default:
                super.setRowActive(rowActive);
                return;
        }
    }
}
