/*
 * Linear layout manager that steers D-pad focus at the edges of a list. onInterceptFocusSearch
 * runs before the normal search and, for horizontal lists, keeps focus on the first or last item
 * when moving past it. onFocusSearchFailed runs when the normal search finds nothing. It picks a
 * target by a fixed position offset for each direction and stays put when that offset leaves the
 * list. scrollHorizontallyBy refuses to scroll unless the orientation is horizontal.
 */
package com.soldatec.android.streaming.activity.actions;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FocusInterceptingLayoutManager extends LinearLayoutManager {
    public FocusInterceptingLayoutManager(int orientation) {
        super(null, orientation, false);
    }

    @Override
    public View onFocusSearchFailed(View focused, int focusDirection, RecyclerView.Recycler recycler, RecyclerView.State state) {
        Log.i("FocusInterceptLM", "onFocusSearchFailed( view, dir: " + focusDirection + ", recycler, state: " + state + " )");

        View nextFocus = super.onFocusSearchFailed(focused, focusDirection, recycler, state);
        // With no candidate from the base class the focused view is returned, so focus stays where
        // it is instead of leaving the list.
        if (nextFocus == null) {
            Log.e("FocusInterceptLM", "nextFocus null");
            return focused;
        }

        int position = getPosition(focused);
        int nextPos = position;

        Log.i("FocusInterceptLM", "getNextViewPos( from: " + position + ", dir: " + focusDirection + " )");
        Log.i("FocusInterceptLM", "calcOffsetToNextView( dir: " + focusDirection + " )");
        int offsetToNextViewF = -1;
        // Moves along the list axis step two positions, moves across it one: in a vertical list
        // down is +2 and right is +1, in a horizontal list right is +2 and down is +1.
        if (getOrientation() == VERTICAL) {
            switch (focusDirection) {
                case View.FOCUS_RIGHT:
                    offsetToNextViewF = 1;
                    break;
                case View.FOCUS_LEFT:
                    offsetToNextViewF = -1;
                    break;
                case View.FOCUS_DOWN:
                    offsetToNextViewF = 2;
                    break;
                case View.FOCUS_UP:
                    offsetToNextViewF = -2;
                    break;
                default:
                    offsetToNextViewF = 0;
                    break;
            }
        } else if (getOrientation() == HORIZONTAL) {
            switch (focusDirection) {
                case View.FOCUS_RIGHT:
                    offsetToNextViewF = 2;
                    break;
                case View.FOCUS_LEFT:
                    offsetToNextViewF = -2;
                    break;
                case View.FOCUS_DOWN:
                    offsetToNextViewF = 1;
                    break;
                case View.FOCUS_UP:
                    offsetToNextViewF = -1;
                    break;
                default:
                    offsetToNextViewF = 0;
                    break;
            }
        } else {
            offsetToNextViewF = 0;
        }
        Log.i("FocusInterceptLM", "Offset to next view: " + offsetToNextViewF);


        int count = getItemCount();
        // A target outside 0 to count minus 1 counts as a hit and leaves nextPos on the current
        // item. Example: horizontal, 10 items, position 9, FOCUS_RIGHT gives 9 + 2 = 11, a hit, so
        // item 9 is returned; from position 3 it gives item 5.
        boolean hit = Math.abs(offsetToNextViewF) == 1
                ? (position % count + offsetToNextViewF < 0 || position % count + offsetToNextViewF >= count)
                : (position + offsetToNextViewF < 0 || position + offsetToNextViewF >= count);

        if (Math.abs(offsetToNextViewF) == 1) {
            Log.i("FocusInterceptLM", "hit1: " + hit);
        } else {
            Log.i("FocusInterceptLM", "hit: " + hit);
        }

        if (!hit) {
            nextPos += offsetToNextViewF;
            Log.i("FocusInterceptLM", "next view pos: " + nextPos);
        }
        Log.i("FocusInterceptLM", "findViewByPosition( nextPos: " + nextPos + " )");
        // Returns null when the target item is not laid out at the moment.
        return this.findViewByPosition(nextPos);
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        int position = getPosition(focused);
        int itemCount = this.getItemCount();
        int orientParam = this.getOrientation();
        StringBuilder sb = new StringBuilder();
        sb.append("onInterceptFocusSearch pos: ");
        sb.append(position);
        sb.append(", count: ");
        sb.append(itemCount);
        sb.append(", direction: ");
        sb.append(direction);

        Log.i("FocusInterceptLM", sb.toString());
        // Non-horizontal lists and empty lists return null, which leaves the search to the
        // framework.
        if (orientParam != HORIZONTAL) {
            Log.i("FocusInterceptLM", "Only horizontal layouts supported");
            return null;
        }
        if (itemCount <= 0) {
            Log.i("FocusInterceptLM", "Not items to focus, let Android do auto-focus");
            return null;
        }

        switch (direction) {
            case View.FOCUS_RIGHT:
                // Null lets the normal search go on; returning the focused view ends it there.
                // With 5 items, FOCUS_RIGHT at position 4 or FOCUS_LEFT at position 0 keeps focus
                // on that item.
                if (position < itemCount - 1) {
                    return null;
                } else {
                    return focused;
                }
            case View.FOCUS_LEFT:
                if (position > 0) {
                    return null;
                } else {
                    return focused;
                }
            case View.FOCUS_UP:
                return null;
            case View.FOCUS_DOWN:
                return null;
            default:
                return null;
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Reports zero pixels scrolled in any other orientation.
        if (getOrientation() != HORIZONTAL) {
            Log.e("FocusInterceptLM", "Only horizontal supported");
            return 0;
        }
        return super.scrollHorizontallyBy(dx, recycler, state);

    }

}
