/*
 * Applies or removes the focus scale of a row on the UI thread, using the animations cached in its
 * AbstractViewHolder. Kind 0 serves the instant mode: it also puts a rounded border on the card
 * and drives MotionLayout rows through their progress. Any other kind only plays the scale
 * animations.
 */
package com.soldatec.android.streaming.activity.actions;

import android.view.View;

import androidx.constraintlayout.motion.widget.MotionLayout;

import com.bromteck.lotos.plus.android.streaming.R;

final class FocusAnimationRunnable implements Runnable {
    private final int kind;
    private final AbstractViewHolder holder;
    private final View view;
    private final boolean hasFocus;

    FocusAnimationRunnable(AbstractViewHolder holder, View view, boolean hasFocus, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.view = view;
        this.hasFocus = hasFocus;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // A view that is not shown is reset rather than animated, so a row scrolled away
                // does not keep a scaled or bordered look.
                if (view.isShown()) {
                    if (hasFocus) {
                        // The mobile layout gets its own rounded border drawable; the card is
                        // optional, so rows without one are only scaled.
                        if (this.holder.cardView != null)
                            this.holder.cardView.setForeground(view.getResources().getDrawable(this.holder.isMobile ? R.drawable.service_border_rounded_mobile : R.drawable.service_border_rounded, null));
                        // MotionLayout rows jump to their end state (progress 1) instead of
                        // playing a view animation; progress 0 returns them to the start.
                        if (view instanceof MotionLayout)
                            ((MotionLayout) view).setProgress(1);
                        else
                            view.startAnimation(this.holder.animationFocused);
                    } else {
                        if (view instanceof MotionLayout)
                            ((MotionLayout) view).setProgress(0);
                        else
                            view.startAnimation(this.holder.animationNotFocused);
                        if (this.holder.cardView != null)
                            this.holder.cardView.setForeground(null);
                    }
                } else {
                    if (view instanceof MotionLayout)
                        ((MotionLayout) view).setProgress(0);
                    else
                        view.clearAnimation();
                    if (this.holder.cardView != null)
                        this.holder.cardView.setForeground(null);
                }
                break;
            }
            default:
                if (view.isShown()) {
                    if (hasFocus) {
                        view.startAnimation(this.holder.animationFocused);
                    } else {
                        view.startAnimation(this.holder.animationNotFocused);
                    }
                } else {
                    view.clearAnimation();
                }
                break;
        }
    }
}
