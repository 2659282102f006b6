/*
 * Animates scrolling for a RelativeScrollLayoutManager, reading the owner's focus offsets, current
 * scroll position and per-position item params on every call. While the target view is not laid
 * out, computeScrollVectorForPosition gives the full pixel distance to the target, and
 * updateActionForInterimTarget plays that distance at linear speed. Once RecyclerView finds the
 * view, onTargetFound replaces that move with a decelerating one. That move snaps the view's left
 * edge to the focus start and centers it vertically below the focus offset.
 */
package com.soldatec.android.streaming.activity.actions.epg;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;


import java.util.Objects;

public final class FocusSmoothScroller extends LinearSmoothScroller {
    /**
     * The owner is read live, so changes to its scroll position or offsets between frames affect
     * the next computation.
     */
    public final RelativeScrollLayoutManager owner;

    public FocusSmoothScroller(RelativeScrollLayoutManager relativeScrollLayoutManager, Context context) {
        super(context);
        this.owner = relativeScrollLayoutManager;
    }

    @Override // androidx.recyclerview.widget.LinearSmoothScroller
    public final int calculateDxToMakeVisible(View view, int snapPreference) {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null || !layoutManager.canScrollHorizontally()) {
            return 0;
        }
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        int decoratedLeft = layoutManager.getDecoratedLeft(view) - layoutParams.leftMargin;
        int decoratedRight = layoutManager.getDecoratedRight(view) + layoutParams.rightMargin;
        int focusOffsetXPixels = this.owner.focusOffsetXPixels + layoutManager.getPaddingLeft();
        int paddingRight = layoutManager.getWidth() - layoutManager.getPaddingRight();
        return (decoratedLeft <= focusOffsetXPixels || decoratedRight >= paddingRight) ? calculateDtToFit(decoratedLeft, decoratedRight, focusOffsetXPixels, paddingRight, snapPreference) : 0;
    }

    @Override // androidx.recyclerview.widget.LinearSmoothScroller
    public final int calculateDyToMakeVisible(View view, int snapPreference) {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null || !layoutManager.canScrollVertically()) {
            return 0;
        }
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        int decoratedTop = layoutManager.getDecoratedTop(view) - layoutParams.topMargin;
        int decoratedBottom = layoutManager.getDecoratedBottom(view) + layoutParams.bottomMargin;
        int focusOffsetYPixels = this.owner.focusOffsetYPixels + layoutManager.getPaddingTop();
        // Centers the view vertically in the area below the focus offset.
        int freeSpace = ((layoutManager.getHeight() - layoutManager.getPaddingBottom()) - focusOffsetYPixels) - (decoratedBottom - decoratedTop);
        int dy = ((freeSpace / 2) + focusOffsetYPixels) - decoratedTop;
        return dy;
    }

    @Override // androidx.recyclerview.widget.LinearSmoothScroller
    public final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Half the base class's 25 ms per inch, so each pixel is covered twice as fast; at 320 dpi
        // this is about 0.039 ms per pixel.
        float speed = (25.0f / displayMetrics.densityDpi) / 2.0f;
        return speed;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.SmoothScroller
    public final PointF computeScrollVectorForPosition(int targetPosition) {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            return null;
        }
        // The acceptable band runs from the padded focus start to the padded far edge, measured
        // from the current scroll origin.
        int paddingLeft = layoutManager.getPaddingLeft() + this.owner.focusOffsetXPixels;
        int paddingRight = layoutManager.getWidth() - layoutManager.getPaddingRight();
        int paddingTop = layoutManager.getPaddingTop() + this.owner.focusOffsetYPixels;
        int paddingBottom = layoutManager.getHeight() - layoutManager.getPaddingBottom();
        RelativeScrollLayoutManager relativeScrollLayoutManager = this.owner;
        int targetX = relativeScrollLayoutManager.scrolledX;
        int targetY = relativeScrollLayoutManager.scrolledY;
        // The owner must hold params for targetPosition; the vector returned is in raw pixels and
        // is not normalized.
        RelativeScrollLayoutManager.LayoutParams itemLayoutParams = (RelativeScrollLayoutManager.LayoutParams) relativeScrollLayoutManager.layoutParamsMap.get(targetPosition);
        int xPixels = itemLayoutParams.xPixels;
        int yPixels = itemLayoutParams.yPixels;
        // An axis moves only if the item scrolls on it and lies outside the band; the target then
        // becomes the item's own coordinate, which puts the item at the scroll origin. Example:
        // scrolledX 0, item x 1500, width 1000 gives a vector x of 1500.
        if (itemLayoutParams.scrollHorizontal) {
            int offsetX = xPixels - targetX;
            if (offsetX < paddingLeft || offsetX > paddingRight) {
                targetX = xPixels;
            }
        }
        if (itemLayoutParams.scrollVertical) {
            int offsetY = yPixels - targetY;
            if (offsetY < paddingTop || offsetY > paddingBottom) {
                targetY = yPixels;
            }
        }
        return new PointF(targetX - this.owner.scrolledX, targetY - this.owner.scrolledY);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.SmoothScroller
    public final void onTargetFound(View view, RecyclerView.State state, RecyclerView.SmoothScroller.Action action) {
        // Snap -1 aligns the left edge with the focus start. The vertical direction derived next
        // is passed on, but calculateDyToMakeVisible does not use it.
        int calculateDxToMakeVisible = calculateDxToMakeVisible(view, -1);
        int direction = -1;
        PointF pointF = this.mTargetVector;
        if (pointF == null || pointF.y == 0.0f) {
            direction = 0;
        } else if (pointF.y > 0.0f) {
            direction = 1;
        }
        int calculateDyToMakeVisible = calculateDyToMakeVisible(view, direction);
        // Duration comes from the straight-line distance: dx 30 and dy 40 give 50 px. A zero time
        // leaves the action unchanged.
        int calculateTimeForDeceleration = calculateTimeForDeceleration((int) Math.sqrt((calculateDyToMakeVisible * calculateDyToMakeVisible) + (calculateDxToMakeVisible * calculateDxToMakeVisible)));
        if (calculateTimeForDeceleration > 0) {
            action.update(-calculateDxToMakeVisible, -calculateDyToMakeVisible, calculateTimeForDeceleration, this.mDecelerateInterpolator);
        }
    }

    @Override // androidx.recyclerview.widget.LinearSmoothScroller, androidx.recyclerview.widget.RecyclerView.SmoothScroller
    public final void updateActionForInterimTarget(RecyclerView.SmoothScroller.Action action) {
        // The whole vector is used as the interim distance at linear speed, rather than a fixed
        // seek distance.
        PointF computeScrollVectorForPosition = computeScrollVectorForPosition(getTargetPosition());
        if (computeScrollVectorForPosition != null) {
            float x = computeScrollVectorForPosition.x;
            // A null or zero vector means no movement is known, so the scroller jumps straight to
            // the target position and stops.
            if (x != 0.0f || computeScrollVectorForPosition.y != 0.0f) {
                float y = computeScrollVectorForPosition.y;
                this.mTargetVector = computeScrollVectorForPosition;
                this.mInterimTargetDx = (int) x;
                this.mInterimTargetDy = (int) y;
                int calculateTimeForScrolling = calculateTimeForScrolling((int) (float) Math.sqrt((y * y) + (x * x)));
                int interimTargetDx = this.mInterimTargetDx;
                int interimTargetDy = this.mInterimTargetDy;
                LinearInterpolator linearInterpolator = this.mLinearInterpolator;
                action.update(interimTargetDx, interimTargetDy, calculateTimeForScrolling, linearInterpolator);
                Objects.toString(linearInterpolator);
                return;
            }
        }
        action.jumpTo(getTargetPosition());
        stop();
    }
}
