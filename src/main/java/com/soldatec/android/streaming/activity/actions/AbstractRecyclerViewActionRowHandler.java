/*
 * Row handler whose content is a horizontal RecyclerView. The first two constructors find
 * rvElements in the row, install a focus-intercepting horizontal layout manager, and turn off
 * nested scrolling. Right key and header focus both send focus into the list, and custom key
 * listeners are attached to it as well. The fragment-less constructor skips this setup, so
 * rvElements stays null and getItemCount returns -1.
 */
package com.soldatec.android.streaming.activity.actions;

import android.util.Log;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.activity.MainActivity;
import com.soldatec.android.streaming.activity.MainFragment$$ExternalSyntheticLambda44;
import com.soldatec.android.streaming.helpers.LogHelper;

public abstract class AbstractRecyclerViewActionRowHandler extends AbstractActionRowHandler {
    public RecyclerView rvElements;
    public boolean recyclerViewPositionsSettedUp;
    /**
     * Stays -1 until the middle is measured from the first item seen while centering.
     */
    public int recyclerViewAdapterHorizontalMiddle;

    public AbstractActionAdapter adapter;

    public AbstractRecyclerViewActionRowHandler(ActionListFragment actionListFragment, View actionListScrollView, View rowView, String name) {
        super(actionListFragment, actionListScrollView, rowView, name);
        recyclerViewPositionsSettedUp = false;
        recyclerViewAdapterHorizontalMiddle = -1;
        initAbstractRecyclerViewActionRowHandler(actionListFragment);
    }

    public AbstractRecyclerViewActionRowHandler(ActionListFragment actionListFragment, View actionListScrollView, int rowId, String name) {
        super(actionListFragment, actionListScrollView, rowId, name);
        recyclerViewPositionsSettedUp = false;
        recyclerViewAdapterHorizontalMiddle = -1;
        initAbstractRecyclerViewActionRowHandler(actionListFragment);
    }

    public AbstractRecyclerViewActionRowHandler(View actionListScrollView, String name) {
        super(actionListScrollView, name);
    }

    /**
     * Requires rowView to contain rvElements and the fragment to be attached to an activity, else
     * it throws AssertionError.
     */
    public final void initAbstractRecyclerViewActionRowHandler(ActionListFragment actionListFragment) {
        RecyclerView elements = rowView.findViewById(R.id.rvElements);
        if (elements == null)
            throw new AssertionError("rvElements is null");
        rvElements = elements;

        FragmentActivity activity = actionListFragment.getActivity();
        if (activity == null)
            throw new AssertionError("Activity is null");

        setLayoutManager(activity);
        // Stops the list from passing its scrolling up to the enclosing vertical scroll container.
        ViewCompat.setNestedScrollingEnabled(rvElements, false);
    }

    /**
     * Overridable to supply a different layout manager; the activity is available for that.
     */
    public void setLayoutManager(FragmentActivity activity) {
        rvElements.setLayoutManager(new FocusInterceptingLayoutManager(RecyclerView.HORIZONTAL) {
        });
    }

    @Override
    public void handleHeaderFocus(View headerButton) {
        MainActivity.tryToFocusView(rvElements);
    }

    @Override
    public final void onHeaderButtonRightClicked() {
        MainActivity.tryToFocusView(rvElements);
    }

    @Override
    public final void scrollToCenter(View focusedChild) {
        // A null focusedChild means there is nothing to center, so nothing is posted.
        if (focusedChild != null) {
            // Posted so it runs after the pending layout pass. The item is scrolled to the
            // middle of the list, which is measured once from the first item seen.
            rvElements.post(new MainFragment$$ExternalSyntheticLambda44(this, 1, focusedChild));
        }
    }

    @Override
    public final void setOnKeyListener(View.OnKeyListener onKeyListener) {
        super.setOnKeyListener(onKeyListener);
        rvElements.setOnKeyListener(onKeyListener);
    }

    @Override
    public boolean onBackPressedInternal() {
        return false;
    }

    @Override
    public int getItemCount() {
        // Only the fragment-less constructor leaves rvElements null.
        if (rvElements == null) {
            Log.e("AbRecView", "No recyclerview");
            return -1;
        }

        // Counts the list's currently attached child views, not the adapter's total items.
        return rvElements.getChildCount();
    }
}
