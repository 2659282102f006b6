/*
 * Drives one row of a vertical action list inside a scroll container. It finds the row's header
 * button and selection indicator, and wires the D-pad so up and down move between rows through the
 * owning ActionListFragment while right enters the row's content. The indicator is shown while
 * focus sits inside the row. Visibility comes from two flags: the row is VISIBLE only when
 * rowActive and hasContent are both true and GONE otherwise, and subclasses hear each actual
 * change through onRowVisibilityChanged. Subclasses supply back handling, content selection,
 * header clicks, centering and item counts.
 */
package com.soldatec.android.streaming.activity.actions;

import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.activity.MainActivity;
import com.soldatec.android.streaming.helpers.LogHelper;
import com.soldatec.android.streaming.notifications.INotificationListener;
import com.soldatec.android.streaming.notifications.Retainer;

public abstract class AbstractActionRowHandler implements INotificationListener {
    public final Retainer retainer = new Retainer(2);
    @Override
    public final Retainer getRetainer() {
        return retainer;
    }
    /**
     * The scroll container. scrollToRow only scrolls when it is a NestedScrollView or ScrollView;
     * for any other type it only recolors the indicator.
     */
    public final View actionListScrollView;
    public final LinearLayout actionListLinearLayout;
    /**
     * Not final because it is assigned in initAbstractActionRowHandler or in the fragment-less
     * constructor, after the field initializers run.
     */
    public View rowView;
    public View rowSelectIndicatorView;
    public TextView headerButton;

    public final ActionListFragment actionListFragment;

    /**
     * Together with hasContent, this decides visibility: both must be true for the row to be
     * VISIBLE.
     */
    public boolean rowActive = false;
    public boolean hasContent = false;

    /**
     * Takes the row view directly. It throws AssertionError when the container has no
     * actionListLinearLayout.
     */
    public AbstractActionRowHandler(ActionListFragment actionListFragment, View actionListScrollView, View rowView, String name) {
        this.actionListFragment = actionListFragment;
        this.actionListScrollView = actionListScrollView;
        this.actionListLinearLayout = actionListScrollView.findViewById(R.id.actionListLinearLayout);
        if (this.actionListLinearLayout == null)
            throw new AssertionError("actionListLinearLayout is null");

        initAbstractActionRowHandler(actionListFragment, actionListScrollView, rowView, name);
    }

    /**
     * The row is looked up by id inside actionListLinearLayout, not the whole container. A missing
     * id gives null, which initAbstractActionRowHandler rejects with AssertionError.
     */
    public AbstractActionRowHandler(ActionListFragment actionListFragment, View actionListScrollView, int rowId, String name) {
        this.actionListFragment = actionListFragment;
        this.actionListScrollView = actionListScrollView;
        this.actionListLinearLayout = actionListScrollView.findViewById(R.id.actionListLinearLayout);
        if (this.actionListLinearLayout == null)
            throw new AssertionError("actionListLinearLayout is null");

        initAbstractActionRowHandler(actionListFragment, actionListScrollView, this.actionListLinearLayout.findViewById(rowId), name);
    }

    // Row without a fragment (similar VODs): header only reacts to the right key and is not focusable
    public AbstractActionRowHandler(View actionListScrollView, String name) {
        // With no fragment, onKeyDownPressed and onKeyUpPressed return false, so those keys fall
        // through to default handling.
        this.actionListFragment = null;
        this.actionListScrollView = actionListScrollView;
        this.actionListLinearLayout = actionListScrollView.findViewById(R.id.actionListLinearLayout);
        if (this.actionListLinearLayout == null)
            throw new AssertionError("actionListLinearLayout is null");

        this.rowView = actionListScrollView.findViewById(R.id.actionRowSimilarVods);
        if (this.rowView == null)
            throw new AssertionError("rowView is null");
        // Clears any key listener on the row view, so up and down get no row-level handling here.
        this.rowView.setOnKeyListener(null);

        this.rowSelectIndicatorView = this.rowView.findViewById(R.id.rowSelectIndicator);
        if (this.rowSelectIndicatorView == null)
            throw new AssertionError("rowSelectIndicatorView is null");

        this.headerButton = this.rowView.findViewById(R.id.actionRowHeaderButton);
        if (this.headerButton == null)
            throw new AssertionError("headerButton is null");

        this.headerButton.setText(name);
        this.headerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHeaderButtonClicked(v);
            }
        });

        ViewTreeObserver vto = rowView.getViewTreeObserver();
        if (vto == null)
            throw new AssertionError("View tree observer is null");

        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // On each layout pass, an indicator that is not on screen (hidden itself or
                // through an ancestor) is reset to INVISIBLE, so it does not reappear when the row
                // is shown again.
                if (!rowSelectIndicatorView.isShown())
                    rowSelectIndicatorView.setVisibility(View.INVISIBLE);
            }
        });

        this.headerButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                LogHelper.d(event.toString());
                // Only a right-key ACTION_DOWN is consumed. Every other key returns false and
                // keeps default handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    onHeaderButtonRightClicked();
                    return true;
                }

                return false;
            }
        });

        // Keeps the header out of focus navigation for this row.
        this.headerButton.setFocusable(false);
        this.headerButton.setFocusableInTouchMode(false);
    }

    /**
     * Called only from the first two constructors. The given rowView must be non-null, and the row
     * must contain rowSelectIndicator and actionRowHeaderButton, else it throws AssertionError.
     */
    public final void initAbstractActionRowHandler(ActionListFragment actionListFragment, View actionListScrollView, View rowView, String name) {
        this.rowView = rowView;
        if (this.rowView == null)
            throw new AssertionError("rowView is null");
        LogHelper.d(this.rowView.getClass().toString());
        this.rowView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Keys pressed with a modifier such as Shift are left unhandled.
                if (!event.hasNoModifiers())
                    return false;

                // Only ACTION_DOWN is routed; the matching ACTION_UP returns false.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            return onKeyUpPressed();
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            return onKeyDownPressed();
                    }
                }

                return false;
            }
        });

        this.rowSelectIndicatorView = this.rowView.findViewById(R.id.rowSelectIndicator);
        if (this.rowSelectIndicatorView == null)
            throw new AssertionError("rowSelectIndicatorView is null");

        this.headerButton = this.rowView.findViewById(R.id.actionRowHeaderButton);
        if (this.headerButton == null)
            throw new AssertionError("headerButton is null");

        this.headerButton.setText(name);
        this.headerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHeaderButtonClicked(v);
            }
        });

        ViewTreeObserver vto = rowView.getViewTreeObserver();
        if (vto == null)
            throw new AssertionError("View tree observer is null");

        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!rowSelectIndicatorView.isShown())
                    rowSelectIndicatorView.setVisibility(View.INVISIBLE);
            }
        });

        // Runs on every global focus change. It walks up from the new focus's parent and stops at
        // null, at the scroll container, or at a parent equal to the previous one. Finding rowView
        // shows the indicator. For example, focus on an item whose parent chain is rvElements then
        // rowView shows it. Focus on rowView itself is not matched, because the walk starts at its
        // parent, so the indicator is hidden.
        vto.addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                if (newFocus != null)
                    for (ViewParent curParent = newFocus.getParent(), prevParent = null; curParent != null && !curParent.equals(actionListScrollView) && !curParent.equals(prevParent); prevParent = curParent, curParent = curParent.getParent())
                        if (curParent.equals(rowView)) {
                            rowSelectIndicatorView.setVisibility(View.VISIBLE);
                            LogHelper.d("contained");
                            return;
                        }

                rowSelectIndicatorView.setVisibility(View.INVISIBLE);
            }
        });

        // Right always enters the row's content and is consumed. Up and down move between rows
        // exactly as on the row view.
        this.headerButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            onHeaderButtonRightClicked();
                            return true;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            return onKeyDownPressed();
                        case KeyEvent.KEYCODE_DPAD_UP:
                            return onKeyUpPressed();
                    }
                }

                return false;
            }
        });

        // Focusing the header scrolls the list so this row comes into view, then hands the focus
        // on as the row's handleHeaderFocus says.
        this.headerButton.setOnFocusChangeListener(new SearchViewFocusListener(this, 2));
    }

    /**
     * Focusing the header fires its focus listener, which scrolls the list and then calls
     * handleHeaderFocus.
     */
    public void focusRow() {
        LogHelper.d("");
        MainActivity.tryToFocusView(headerButton);
    }

    /**
     * The default target is the row view itself; subclasses may redirect it.
     */
    public void onHeaderButtonRightClicked() {
        LogHelper.d("");
        MainActivity.tryToFocusView(rowView);
    }

    /**
     * Returns true when the fragment moved focus to the next row, and false with no fragment so
     * the event continues.
     */
    public boolean onKeyDownPressed() {
        if (actionListFragment != null) {
            actionListFragment.focusNextRowHandler(this);
            return true;
        }

        return false;
    }

    public boolean onKeyUpPressed() {
        if (actionListFragment != null) {
            actionListFragment.focusPreviousRowHandler(this);
            return true;
        }

        return false;
    }

    public abstract boolean onBackPressedInternal();

    /**
     * Public entry point that delegates to the subclass. It returns whether the back press was
     * consumed.
     */
    public boolean onBackPressed() {
        return onBackPressedInternal();
    }

    public abstract boolean selectCurrentContent(long contentId);

    public abstract void onHeaderButtonClicked(View headerButton);

    /**
     * Default: focus whatever view the framework finds below the header.
     */
    public void handleHeaderFocus(View headerButton) {
        LogHelper.d("");
        MainActivity.tryToFocusView(headerButton.focusSearch(View.FOCUS_DOWN));
    }

    public abstract void onRowVisibilityChanged(int visibility);

    /**
     * Replaces the listeners installed during init, so the built-in up, down and right handling on
     * these views is dropped.
     */
    public void setOnKeyListener(View.OnKeyListener onKeyListener) {
        headerButton.setOnKeyListener(onKeyListener);
        rowView.setOnKeyListener(onKeyListener);
    }

    public abstract void scrollToCenter(View focusedChild);

    public abstract int getItemCount();

    /**
     * Example: active true with hasContent false takes the else branch and hides the row. The
     * listener fires only when the visibility actually changes.
     */
    public void setRowActive(boolean active) {
        this.rowActive = active;
        if (active && hasContent) {
            if (rowView.getVisibility() != View.VISIBLE) {
                rowView.setVisibility(View.VISIBLE);
                onRowVisibilityChanged(View.VISIBLE);
            }
        }
        else {
            if (rowView.getVisibility() != View.GONE) {
                rowView.setVisibility(View.GONE);
                onRowVisibilityChanged(View.GONE);
            }
        }
    }

    /**
     * Losing content always hides the row. Gaining content shows it only if the row is already
     * active; otherwise visibility is left untouched.
     */
    public void setRowContent(boolean hasContent) {
        this.hasContent = hasContent;
        if (!hasContent) {
            if (rowView.getVisibility() != View.GONE) {
                rowView.setVisibility(View.GONE);
                onRowVisibilityChanged(View.GONE);
            }
        }
        else {
            if (rowActive) {
                if (rowView.getVisibility() != View.VISIBLE) {
                    rowView.setVisibility(View.VISIBLE);
                    onRowVisibilityChanged(View.VISIBLE);
                }
            }
        }
    }

    /**
     * True while the focused view is inside this row.
     */
    public final boolean hasContentFocus() {
        return rowView.hasFocus();
    }

    /**
     * True only when the row's own visibility is VISIBLE and every ancestor is shown.
     */
    public final boolean isRowVisible() {
        return !(rowView.getVisibility() == View.GONE || rowView.getVisibility() == View.INVISIBLE) && rowView.isShown();
    }

    /**
     * Scrolls the container so the row's top sits at the top of the content area, inside the
     * padding.
     */
    public final void scrollToRow() {
        final Rect rect = new Rect();
        // The hit rect is in the coordinates of the row's parent, the linear layout the rect is
        // later requested against.
        rowView.getHitRect(rect);

        View scrollingView = actionListScrollView;
        final int scrollingViewHeight = scrollingView.getHeight();
        final int scrollingViewPaddingTop = scrollingView.getPaddingTop();

        // Example: row top 800, padding 40, container height 1000 gives a rect of 760 to 1720.
        // That makes the rect exactly as tall as the visible content, so showing it puts the row
        // at the top.
        rect.top -= scrollingViewPaddingTop;
        rect.bottom = rect.top + scrollingViewHeight - scrollingViewPaddingTop;
        LogHelper.d(rect.toString());

        // The NestedScrollView request jumps immediately; the ScrollView request scrolls smoothly.
        if (scrollingView instanceof NestedScrollView)
            ((NestedScrollView) scrollingView).requestChildRectangleOnScreen(actionListLinearLayout, rect, true);
        else if (scrollingView instanceof ScrollView)
            ((ScrollView) scrollingView).requestChildRectangleOnScreen(actionListLinearLayout, rect, false);

        // Marks the indicator of the row scrolled to with a fixed background color.
        rowSelectIndicatorView.setBackgroundColor(0xFF999999);
    }
}
