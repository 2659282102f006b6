/*
 * Base for a row inside a full-screen action list. The constructor finds the row view by id inside
 * the full-screen view, sets its key listener and wires its header button, and subclasses supply
 * the header click and back-press behaviour. The row is shown only while both rowActive and
 * hasContent are true.
 */
package com.soldatec.android.streaming.activity.actions;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.activity.MainActivity;
import com.soldatec.android.streaming.dialog.PinDialogKeyListener;

public abstract class AbstractActionFullScreenRowHandler {

    public final View actionListFullScreenView;
    public final View rowView;

    public final TextView headerButton;
    public boolean rowActive = false;
    public boolean hasContent = false;
    public AbstractActionFullScreenRowHandler(final View actionListFullScreenView, int actionRowId, String actionRowTitle) {
        this.actionListFullScreenView = actionListFullScreenView;
        rowView = actionListFullScreenView.findViewById(actionRowId);
        if (rowView == null)
            throw new AssertionError("rowView is null");
        rowView.setOnKeyListener(new PinDialogKeyListener(this, 2));
        headerButton = rowView.findViewById(R.id.actionRowHeaderButton);
        if (headerButton == null) {
            throw new AssertionError("headerButton is null");
        } else {
            headerButton.setText(actionRowTitle);
            // Clicks go to the subclass. When the header gains focus, the focus is passed straight
            // on downward (see handleHeaderFocus).
            headerButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onHeaderButtonClicked(view);
                }
            });
            headerButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(View view, boolean hasFocus) {
                    if(hasFocus){
                        handleHeaderFocus(view);
                    }
                }
            });
        }
    }

    public abstract void onHeaderButtonClicked(View v);

    public void handleHeaderFocus(View v) {
        // Looks for the next focusable view below the header and tries to focus it, so focus that
        // lands on the header is handed on to the view below.
        View nextFocus = v.focusSearch(View.FOCUS_DOWN);
        MainActivity.tryToFocusView(nextFocus);
    }

    /**
     * Returns false, leaving the key unconsumed. Subclasses may override it to handle the key.
     */
    public boolean onKeyUpPressed() {
        Log.d("AbActionFSRowHandler", "Up pressed");
        return false;
    }

    public boolean onKeyDownPressed() {
        Log.d("AbActionFSRowHandler", "Down pressed");
        return false;
    }

    /**
     * Delegates to the subclass. The fragment stops asking handlers at the first one that returns
     * true.
     */
    public boolean onBackPressed() {
        return onBackPressedInternal();
    }

    public abstract boolean onBackPressedInternal();

    public void setRowActive(boolean active) {
        this.rowActive = active;
        // Both flags must be true to show the row, and clearing either one here hides it.
        if(rowActive && hasContent){
            rowView.setVisibility(View.VISIBLE);
        }else{
            rowView.setVisibility(View.GONE);
        }
    }

    public final boolean isRowVisible() {
        // isShown also requires every ancestor to be visible, so a row set VISIBLE inside a hidden
        // parent counts as not visible.
        return rowView.getVisibility() == View.VISIBLE && rowView.isShown();
    }

    public final void setRowContent(boolean hasContent) {
        this.hasContent = hasContent;
        // This method only ever shows the row. Setting hasContent to false does not hide it until
        // setRowActive is called again.
        if(rowActive && hasContent){
            rowView.setVisibility(View.VISIBLE);
        }
    }
}
