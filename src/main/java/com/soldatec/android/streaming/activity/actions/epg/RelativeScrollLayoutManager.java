/*
 * Lays out RecyclerView children at fixed pixel coordinates taken from per-position LayoutParams.
 * It scrolls by keeping a virtual offset (scrolledX, scrolledY), which is subtracted only for
 * items that scroll on that axis, so the other items stay pinned. addLayoutParams files params
 * into the Update maps (a position index and nested z, y, x TreeMaps) and widens the scroll
 * bounds. Layout and scrolling instead read layoutParamsMap and layoutParamsZYXSortedTreeMap,
 * walking the latter under lpsMutex. Only items intersecting a buffered frame around the viewport
 * get views: onLayoutChildren rebuilds them all, scrollBy shifts, keeps, creates or recycles them,
 * and FocusSmoothScroller drives animated scrolls.
 */
package com.soldatec.android.streaming.activity.actions.epg;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.LayoutManager;
import androidx.recyclerview.widget.RecyclerView.Recycler;
import androidx.recyclerview.widget.RecyclerView.State;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.MainApplication;

import java.util.Collection;
import java.util.Iterator;
import java.util.TreeMap;

public class RelativeScrollLayoutManager extends RecyclerView.LayoutManager {
    /**
     * Held while walking the sorted tree map in onLayoutChildren and scrollBy.
     */
    public final Object lpsMutex;
    /**
     * Maps position to params; consulted by scrollBy, scrollToPosition and FocusSmoothScroller. It
     * is volatile so a newly assigned map reference is seen by other threads.
     */
    public volatile SparseArray layoutParamsMap;
    /**
     * Content bounds in pixels. They start at 0 and are only ever widened by addLayoutParams, so
     * they always include the origin.
     */
    public int maxScrollX;
    public int maxScrollY;
    public int minScrollX;
    public int minScrollY;
    /**
     * Recycler from the latest onLayoutChildren, reused by scrollToPosition; while it is null,
     * scrollBy returns 0.
     */
    public Recycler recycler;
    /**
     * An empty frame at the origin makes the LayoutParams getters return unshifted content
     * coordinates.
     */
    public final Rect nullFrame;
    /**
     * Top-left corner of the viewport in content coordinates.
     */
    public int scrolledX;
    public int scrolledY;

    /**
     * Extra pixels added to the vertical bound in scrollBy, allowing scrolling that far past the
     * lowest item.
     */
    public int overscrollY = 0;

    /**
     * Distance from the padded start edges at which scrollToPosition and FocusSmoothScroller
     * consider the focus area to begin.
     */
    public int focusOffsetXPixels;
    public int focusOffsetYPixels;
    /**
     * Nested z to y to x maps of params, built by addLayoutParams.
     */
    public volatile TreeMap layoutParamsZYXSortedTreeMapUpdate;
    /**
     * Same shape, read during layout. Iteration runs by ascending z, then y, then x, and views are
     * added in that order, so higher z values come later in child order.
     */
    public volatile TreeMap layoutParamsZYXSortedTreeMap;
    public volatile SparseArray layoutParamsMapUpdate;
    /**
     * Pixel width of one minute, used to snap horizontal scrolls to 30-minute steps.
     */
    public int minuteWidthPx;

    /**
     * Both Update maps must be assigned before this is called. An item with the same z, y and x as
     * an earlier one replaces it in the tree map, while layoutParamsMapUpdate keeps both
     * positions.
     */
    public final void addLayoutParams(int position, LayoutParams itemLayoutParams) {
        TreeMap zMap = (TreeMap) layoutParamsZYXSortedTreeMapUpdate.get(itemLayoutParams.z);
        if (zMap == null) {
            zMap = new TreeMap<>();
            layoutParamsZYXSortedTreeMapUpdate.put(itemLayoutParams.z, zMap);
        }
        TreeMap yMap = (TreeMap) zMap.get(itemLayoutParams.yPixels);
        if (yMap == null) {
            yMap = new TreeMap<>();
            zMap.put(itemLayoutParams.yPixels, yMap);
        }
        itemLayoutParams.position = position;
        yMap.put(itemLayoutParams.xPixels, itemLayoutParams);
        layoutParamsMapUpdate.put(position, itemLayoutParams);
        // Edges are taken in content coordinates through nullFrame, so a width or height of -1
        // yields 0 as the far edge. Example: a horizontally scrolling item at x 100 with width 50
        // raises maxScrollX to at least 150.
        int left = itemLayoutParams.getLeft(nullFrame);
        int top = itemLayoutParams.getTop(nullFrame);
        int right = itemLayoutParams.getRight(nullFrame);
        int bottom = itemLayoutParams.getBottom(nullFrame);
        if (itemLayoutParams.scrollHorizontal) {
            int currentMinX = minScrollX;
            if (left < currentMinX) {
                minScrollX = left;
            }
            int currentMaxX = maxScrollX;
            if (right > currentMaxX) {
                maxScrollX = right;
            }
        }
        if (itemLayoutParams.scrollVertical) {
            int currentMinY = minScrollY;
            if (top < currentMinY) {
                minScrollY = top;
            }
            int currentMaxY = maxScrollY;
            if (bottom > currentMaxY) {
                maxScrollY = bottom;
            }
        }
    }

    // Visible frame extended by half a width left and right and a sixth of a height above and below.
    public final Rect getFrameWithBuffer() {
        // Example: a 1000 by 600 viewport at scroll (0, 0) gives the frame (-500, -100, 1500,
        // 700).
        int bufferX = getWidth() / 2;
        int bufferY = getHeight() / 6;
        int left = this.scrolledX;
        int top = this.scrolledY;
        return new Rect(left - bufferX, top - bufferY, left + bufferX + getWidth(), top + bufferY + getHeight());
    }

    @Override // androidx.recyclerview.widget.RecyclerView.LayoutManager
    public final void onLayoutChildren(Recycler recycler, State state) {
        // Kept for scrollToPosition, which receives no recycler of its own.
        this.recycler = recycler;
        // Children are positioned relative to the unbuffered viewport; the buffered frame only
        // decides which items get views.
        Rect rect = new Rect(this.scrolledX, this.scrolledY, getWidth() + this.scrolledX, getHeight() + this.scrolledY);
        Rect frameWithBuffer = getFrameWithBuffer();
        View focusedChild = getFocusedChild();
        // The focused position is captured before every view is recycled, so the rebuilt view at
        // that position can take focus again.
        int focusedPosition = focusedChild != null ? getPosition(focusedChild) : -1;
        removeAndRecycleAllViews(recycler);
        synchronized (this.lpsMutex) {
            // Until the sorted map is assigned, layout ends with no children.
            if (this.layoutParamsZYXSortedTreeMap == null) {
                return;
            }
            Iterator zIterator = this.layoutParamsZYXSortedTreeMap.values().iterator();
            while (zIterator.hasNext()) {
                TreeMap yMap = (TreeMap) zIterator.next();
                Iterator yIterator = yMap.values().iterator();
                while (yIterator.hasNext()) {
                    Iterator xIterator = ((TreeMap) yIterator.next()).values().iterator();
                    while (xIterator.hasNext()) {
                        LayoutParams itemLayoutParams = (LayoutParams) xIterator.next();
                        if (itemLayoutParams == null) {
                        } else {
                            int position = itemLayoutParams.position;
                            if (itemLayoutParams.intersects(frameWithBuffer)) {
                                // getViewForPosition throws IndexOutOfBoundsException when params
                                // name a position the adapter lacks; that item is logged and
                                // skipped.
                                try {
                                    View viewForPosition = recycler.getViewForPosition(position);
                                    if (viewForPosition != null) {
                                        // The item params set the child's size before it is
                                        // measured.
                                        ViewGroup.MarginLayoutParams marginLayoutParams = (RecyclerView.LayoutParams) viewForPosition.getLayoutParams();
                                        marginLayoutParams.width = itemLayoutParams.widthPixels;
                                        marginLayoutParams.height = itemLayoutParams.heightPixels;
                                        addView(viewForPosition);
                                        measureChildWithMargins(viewForPosition, 0, 0);
                                        int left = itemLayoutParams.getLeft(rect);
                                        int top = itemLayoutParams.getTop(rect);
                                        int right = itemLayoutParams.getRight(rect);
                                        int bottom = itemLayoutParams.getBottom(rect);
                                        layoutDecorated(viewForPosition, left, top, right, bottom);
                                        if (position == focusedPosition) {
                                            viewForPosition.toString();
                                            viewForPosition.requestFocus();
                                        }
                                    }
                                } catch (IndexOutOfBoundsException e) {
                                    Log.e("RelScroll", "MM-EPG Skipping element due to index out of bound", e);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.LayoutManager
    public final boolean onRequestChildFocus(RecyclerView recyclerView, View view, View view2) {
        // Returning true tells RecyclerView the focus change is handled, which suppresses its
        // default scroll to reveal the focused child; scrolling to focus is left to
        // scrollToPosition and smoothScrollToPosition.
        return true;
    }

    /**
     * Returns the delta actually applied, after clamping the offset to the range from
     * min(minScroll, 0) to max(maxScroll minus viewport size, 0). Example: maxScrollX 3000, width
     * 1000, scrolledX 1900, delta 300: the new offset 2200 is clamped to 2000, and 100 is
     * returned.
     */
    public final int scrollBy(boolean horizontal, int delta, Recycler recycler) {
        if (delta != 0 && recycler != null) {
            int scrolled;
            int minScroll;
            int maxScroll;
            if (horizontal) {
                scrolled = this.scrolledX;
                minScroll = this.minScrollX;
                maxScroll = this.maxScrollX;
            } else {
                scrolled = this.scrolledY;
                minScroll = this.minScrollY;
                maxScroll = this.maxScrollY + overscrollY;
            }
            int actualDelta = delta;
            int maxOffset = maxScroll - (horizontal ? getWidth() : getHeight());
            int upperLimit = maxOffset < 0 ? 0 : maxOffset;
            int lowerLimit = minScroll > 0 ? 0 : minScroll;
            // When already at a limit and pushing past it, nothing moves and no views are touched.
            if (scrolled == lowerLimit && delta < 0) {
                return 0;
            }
            if (scrolled == upperLimit && delta > 0) {
                return 0;
            }
            int newScrolled = scrolled + delta;
            if (newScrolled < lowerLimit) {
                actualDelta = delta - (newScrolled - lowerLimit);
                newScrolled = lowerLimit;
            }
            if (newScrolled > upperLimit) {
                actualDelta -= newScrolled - upperLimit;
                newScrolled = upperLimit;
            }
            if (horizontal) {
                this.scrolledX = newScrolled;
            } else {
                this.scrolledY = newScrolled;
            }
            // Existing children move by the applied delta only if they scroll on this axis; pinned
            // children keep their place.
            int childCount = getChildCount();
            for (int childIndex = 0; childIndex < childCount; childIndex++) {
                View childAt = getChildAt(childIndex);
                if (childAt != null) {
                    int position = getPosition(childAt);
                    LayoutParams itemLayoutParams = (LayoutParams) this.layoutParamsMap.get(position);
                    if (horizontal) {
                        if (itemLayoutParams.scrollHorizontal) {
                            childAt.offsetLeftAndRight(-actualDelta);
                        }
                    } else if (itemLayoutParams.scrollVertical) {
                        childAt.offsetTopAndBottom(-actualDelta);
                    }
                }
            }
            Rect rect = new Rect(this.scrolledX, this.scrolledY, this.scrolledX + getWidth(), this.scrolledY + getHeight());
            Rect frameWithBuffer = getFrameWithBuffer();
            int childCount2 = getChildCount();
            // Every child is detached rather than recycled, so children still needed can be
            // reattached without rebinding.
            SparseArray detachedViews = new SparseArray(childCount2);
            for (int childIndex = childCount2 - 1; childIndex >= 0; childIndex--) {
                View child = getChildAt(childIndex);
                int childPosition = getPosition(child);
                detachView(child);
                detachedViews.put(childPosition, child);
            }
            synchronized (this.lpsMutex) {
                Iterator zIterator = this.layoutParamsZYXSortedTreeMap.values().iterator();
                while (zIterator.hasNext()) {
                    TreeMap yMap = (TreeMap) zIterator.next();
                    Iterator yIterator = yMap.values().iterator();
                    while (yIterator.hasNext()) {
                        for (LayoutParams itemLayoutParams2 : (Collection<LayoutParams>) ((TreeMap) yIterator.next()).values()) {
                            if (itemLayoutParams2 != null) {
                                int itemPosition = itemLayoutParams2.position;
                                View view = (View) detachedViews.get(itemPosition);
                                // A focused view stays attached even outside the buffered frame,
                                // so focus is not lost.
                                if (itemLayoutParams2.intersects(frameWithBuffer) || (view != null && view.hasFocus())) {
                                    if (view != null) {
                                        // A reattached view keeps the offset applied above, and
                                        // appending it restores the z, y, x child order.
                                        attachView(view, -1);
                                        detachedViews.remove(itemPosition);
                                    } else {
                                        View viewForPosition;
                                        try {
                                            // Newly exposed items get a fresh view laid out
                                            // relative to the viewport.
                                            viewForPosition = recycler.getViewForPosition(itemPosition);
                                        } catch (IndexOutOfBoundsException unused) {
                                            // Position no longer available in the adapter; skip it.
                                            viewForPosition = null;
                                        }
                                        if (viewForPosition != null) {
                                            ViewGroup.MarginLayoutParams marginLayoutParams = (RecyclerView.LayoutParams) viewForPosition.getLayoutParams();
                                            marginLayoutParams.width = itemLayoutParams2.widthPixels;
                                            marginLayoutParams.height = itemLayoutParams2.heightPixels;
                                            addView(viewForPosition);
                                            measureChildWithMargins(viewForPosition, 0, 0);
                                            int left = itemLayoutParams2.getLeft(rect);
                                            int top = itemLayoutParams2.getTop(rect);
                                            int right = itemLayoutParams2.getRight(rect);
                                            int bottom = itemLayoutParams2.getBottom(rect);
                                            layoutDecorated(viewForPosition, left, top, right, bottom);
                                        }
                                    }
                                } else {
                                    // Views that have left the buffered frame are recycled.
                                    if (view != null) {
                                        recycler.recycleView(view);
                                        detachedViews.remove(itemPosition);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Views still left here matched no params entry and are recycled as well.
            for (int index = detachedViews.size() - 1; index >= 0; index--) {
                recycler.recycleView((View) detachedViews.valueAt(index));
            }
            return actualDelta;
        }
        return 0;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.LayoutManager
    public final int scrollHorizontallyBy(int dx, Recycler recycler, State state) {
        // Horizontal RecyclerView scrolls go through the shared clamped scroll.
        return scrollBy(true, dx, recycler);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.LayoutManager
    public final void scrollToPosition(int position) {
        Log.i("RelScroll", "MM-EPG called scrollToPosition " + position);
        // Positions at or beyond the adapter's count are ignored; any other position must have
        // params in layoutParamsMap.
        if (position >= getItemCount()) {
            return;
        }
        int paddingLeft = getPaddingLeft() + this.focusOffsetXPixels;
        int paddingRight = getWidth() - getPaddingRight();
        int paddingTop = getPaddingTop() + this.focusOffsetYPixels;
        int paddingBottom = getHeight() - getPaddingBottom();
        int halfVisibleHeight = (paddingBottom - paddingTop) / 2;
        int targetX = this.scrolledX;
        int targetY = this.scrolledY;
        LayoutParams itemLayoutParams = (LayoutParams) this.layoutParamsMap.get(position);
        int xPixels = itemLayoutParams.xPixels;
        int yPixels = itemLayoutParams.yPixels;
        // Uses the same band test as FocusSmoothScroller. Horizontally the item moves to the
        // scroll origin; vertically its top lands half the band's height below the scroll origin.
        if (itemLayoutParams.scrollHorizontal) {
            int offsetX = xPixels - targetX;
            if (offsetX < paddingLeft || offsetX > paddingRight) {
                targetX = xPixels;
            }
        }
        if (itemLayoutParams.scrollVertical) {
            int offsetY = yPixels - targetY;
            if (offsetY < paddingTop || offsetY > paddingBottom) {
                targetY = yPixels - halfVisibleHeight;
            }
        }
        int dx = targetX - this.scrolledX;
        int dy = targetY - this.scrolledY;
        int minuteWidth = this.minuteWidthPx;
        // Horizontal scrolling snaps to 30 minute slots.
        int slots = dx / (minuteWidth * 30);
        // Division truncates toward zero, so a negative distance takes one extra slot. With
        // minuteWidthPx 8 a slot is 240 px: dx 500 gives 480, dx -500 gives -720, and dx -480 also
        // gives -720.
        int alignedDx = (dx < 0 ? slots - 1 : slots) * minuteWidth * 30;
        // Horizontal movement goes first, then vertical. Both are clamped, and neither moves
        // before the first layout has stored a recycler.
        scrollBy(true, alignedDx, this.recycler);
        scrollBy(false, dy, this.recycler);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.LayoutManager
    public final int scrollVerticallyBy(int dy, Recycler recycler, State state) {
        return scrollBy(false, dy, recycler);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.LayoutManager
    public final void smoothScrollToPosition(RecyclerView recyclerView, State state, int targetPosition) {
        Log.i("RelScroll", "MM-EPG called smoothScrollToPosition " + targetPosition);
        // Out-of-range targets are ignored; startSmoothScroll stops any scroller already running
        // before starting this new one.
        if (targetPosition >= getItemCount()) {
            return;
        }
        FocusSmoothScroller focusSmoothScroller = new FocusSmoothScroller(this, recyclerView.getContext());
        focusSmoothScroller.setTargetPosition(targetPosition);
        startSmoothScroll(focusSmoothScroller);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.LayoutManager
    public final boolean canScrollHorizontally() {
        return true;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.LayoutManager
    public final boolean canScrollVertically() {
        return true;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.LayoutManager
    public final RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return null;
    }

    public RelativeScrollLayoutManager(Context context) {
        this.minuteWidthPx = 8;
        this.lpsMutex = new Object();
        // Only the position map is created here. The sorted tree map and both Update maps start
        // null and must be assigned before addLayoutParams or scrolling.
        this.layoutParamsMap = new SparseArray();
        this.scrolledX = 0;
        this.scrolledY = 0;
        this.focusOffsetXPixels = 0;
        this.focusOffsetYPixels = 0;
        this.maxScrollX = 0;
        this.minScrollX = 0;
        this.maxScrollY = 0;
        this.minScrollY = 0;
        this.nullFrame = new Rect(0, 0, 0, 0);
        // Replaces the initial 8 with the resource dimension, truncated to whole pixels.
        this.minuteWidthPx = (int) context.getResources().getDimension(R.dimen.epg_grid_minute_width);
        MainApplication.isMobile(context);
    }

    /**
     * Placement of one item: content coordinates, size, draw layer z and per-axis scroll flags.
     * The position field is filled in by addLayoutParams.
     */
    public static final class LayoutParams {
        public int position;
        public final int anchor;
        public final boolean scrollHorizontal;
        public final boolean scrollVertical;
        public final int xPixels;
        public final int yPixels;
        public final int z;
        public final int widthPixels;
        public final int heightPixels;

        public LayoutParams(int anchor, int xPixels, int yPixels, int z, int widthPixels, int heightPixels, boolean scrollHorizontal, boolean scrollVertical) {
            this.anchor = anchor;
            this.xPixels = xPixels;
            this.yPixels = yPixels;
            this.z = z;
            this.widthPixels = widthPixels;
            this.heightPixels = heightPixels;
            this.scrollHorizontal = scrollHorizontal;
            this.scrollVertical = scrollVertical;
        }

        /**
         * A height of -1 stretches the item to the frame's bottom, returned as rect.bottom itself.
         */
        public final int getBottom(Rect rect) {
            int height = this.heightPixels;
            if (height == -1) {
                return rect.bottom;
            }
            return getTop(rect) + height;
        }

        /**
         * Anchor 2 measures x from the frame's right edge by adding the frame width; scrolling
         * items are then shifted by rect.left into frame-relative terms. Example: x 1200,
         * scrolling, rect.left 1000 gives 200, while a pinned item returns 1200.
         */
        public final int getLeft(Rect rect) {
            int x = this.xPixels;
            if (this.anchor == 2) {
                x = (x + rect.right) - rect.left;
            }
            return this.scrollHorizontal ? x - rect.left : x;
        }

        public final int getRight(Rect rect) {
            int width = this.widthPixels;
            if (width == -1) {
                return rect.right;
            }
            return getLeft(rect) + width;
        }

        /**
         * Anchors 2 and 3 both measure y from the frame's bottom edge.
         */
        public final int getTop(Rect rect) {
            int y = this.yPixels;
            int anchorValue = this.anchor;
            if (anchorValue == 2 || anchorValue == 3) {
                y = (y + rect.bottom) - rect.top;
            }
            return this.scrollVertical ? y - rect.top : y;
        }

        /**
         * Tests overlap in frame-relative terms, inclusive at the edges, so an item that only
         * touches the frame counts. Example: with a frame width of 2000, a left edge at 2000 still
         * intersects.
         */
        public final boolean intersects(Rect rect) {
            int left = getLeft(rect);
            int top = getTop(rect);
            int right = getRight(rect);
            int bottom = getBottom(rect);
            return right >= 0 && left <= rect.right - rect.left && bottom >= 0 && top <= rect.bottom - rect.top;
        }
    }
}
