/*
 * Sets or clears one focus look on a view, chosen by kind: a border foreground, a solid
 * background, a scale animation, or a second background color. It is posted so the change happens
 * on the view's thread.
 */
package com.soldatec.android.streaming.activity.actions;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.bromteck.lotos.plus.android.streaming.R;

final class ViewStateRunnable implements Runnable {
    private final int kind;
    private final boolean enabled;
    private final View view;

    public ViewStateRunnable(int kind, View view, boolean enabled) {
        this.kind = kind;
        this.enabled = enabled;
        this.view = view;
    }

    // for kind = 2
    public ViewStateRunnable(View view, boolean enabled) {
        // The two-argument constructor always selects the scale look.
        this.kind = 2;
        this.view = view;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: // Borders
                if (this.enabled) {
                    this.view.setForeground(this.view.getResources().getDrawable(R.drawable.service_border, null));
                } else {
                    this.view.setForeground(null);
                }
                break;
            case 1: // Solid
                if (this.enabled) {
                    this.view.setBackgroundColor(this.view.getResources().getColor(R.color.focused_other_mainmenu_item, null));
                } else {
                    // A zero color is fully transparent, so losing focus removes the fill rather
                    // than painting black.
                    this.view.setBackgroundColor(0);
                }
                break;
            case 2: // Scale
                // Unlike the cached animations of AbstractViewHolder, these are loaded anew on
                // each run; a view that is not shown only has its animation cleared.
                if (view.isShown()) {
                    if (this.enabled) {
                        Animation animation = AnimationUtils.loadAnimation(this.view.getContext(), R.anim.scale_up_110);
                        view.startAnimation(animation);
                        animation.setFillAfter(true);
                    } else {
                        Animation animation = AnimationUtils.loadAnimation(this.view.getContext(), R.anim.scale_down_110);
                        view.startAnimation(animation);
                        animation.setFillAfter(false);
                    }
                } else {
                    view.clearAnimation();
                }
                break;
            case 3: // change View Holder background
                if (this.enabled) {
                    view.setBackgroundColor(view.getResources().getColor(R.color.focused_mainmenu_item, null));
                } else {
                    view.setBackgroundColor(0);
                }
                break;
            // Any kind not listed behaves like kind 0, reading the border through the context's
            // resources.
            default:
                if (this.enabled) {
                    this.view.setForeground(this.view.getContext().getResources().getDrawable(R.drawable.service_border, null));
                } else {
                    this.view.setForeground(null);
                }
                break;
        }
    }
}
