/*
 * Steers D-pad focus on the search screen, with classId choosing the behaviour. The delete, clear
 * and space buttons record themselves in the fragment's lastFocusedView whenever they gain focus.
 * The outer containers pass focus straight on to the first keyboard key. The results grid moves
 * focus into its first cell, or back to the remembered key when it has no cells.
 */
package com.soldatec.android.streaming.activity.actions.vod_search;

import android.view.View;

public final class VodSearchFocusListener implements View.OnFocusChangeListener{
    public final VodSearchFragment fragment;
    public final int classId;

    public VodSearchFocusListener(VodSearchFragment fragment, int classId) {
        this.classId = classId;
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch(this.classId) {
            case 0:
                if (hasFocus) {
                    // Remembered so that the results grid can return focus here when it is empty.
                    fragment.lastFocusedView = fragment.bDelete;
                }
                return;
            case 1:
                if (hasFocus) {
                    fragment.lastFocusedView = fragment.bDeleteAll;
                }
                return;
            case 2:
                if (hasFocus) {
                    // Container focus is sent on to b1 so focus lands on a key rather than staying
                    // on the layout.
                    fragment.b1.requestFocus();
                }
                return;
            case 3:
                if (hasFocus) {
                    fragment.b1.requestFocus();
                }
                return;
            case 4:
                // With no cells and no remembered key, neither branch acts and focus stays on the
                // grid.
                if (hasFocus && fragment.rvElements.getChildCount() == 0 && fragment.lastFocusedView != null) {
                    fragment.lastFocusedView.requestFocus();
                    return;
                }

                if (hasFocus && fragment.rvElements.getChildCount() != 0) {
                    // getChildAt(0) is the first attached child view, which need not be adapter
                    // position 0 after scrolling.
                    View v = fragment.rvElements.getChildAt(0);
                    if (v!=null)
                        v.requestFocus();
                }
                return;
            default:
                // Reached by the space button, which the fragment registers with id 5.
                if (hasFocus) {
                    fragment.lastFocusedView = fragment.bSpace;
                }
                return;
        }
    }
}
