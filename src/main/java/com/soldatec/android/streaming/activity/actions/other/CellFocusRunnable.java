/*
 * Applies the focused or unfocused look to a menu cell when run, and is meant to be posted to the
 * cell's view so the change happens later on that view's message queue. The constructor chosen
 * decides the behaviour: the (View, boolean) form scales the cell up or down and toggles a
 * highlight colour, while the (boolean, View) form only toggles the colour.
 */
package com.soldatec.android.streaming.activity.actions.other;

import android.content.res.Resources;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.Utils;

import java.util.Map;

public final class CellFocusRunnable implements Runnable {
    /**
     * 0 selects the animated branch of run and 1 the colour-only one; run treats any value other
     * than 0 like 1.
     */
    public final int kind;
    public final boolean hasFocus;
    public final View view;

    // Animated focus change
    public CellFocusRunnable(View view, boolean hasFocus) {
        this.kind = 0;
        this.view = view;
        this.hasFocus = hasFocus;
    }

    // Background-only focus change
    public CellFocusRunnable(boolean hasFocus, View view) {
        this.kind = 1;
        this.hasFocus = hasFocus;
        this.view = view;
    }

    @Override
    public final void run() {
        View target;
        boolean focused;
        Animation animation;
        Map bouquetsMap;
        switch (this.kind) {
            case 0:
                target = this.view;
                focused = this.hasFocus;
                // A cell that is not on screen gets no animation; clearing it drops any scale held
                // by an earlier fill-after, so a hidden cell does not stay enlarged.
                if (target.isShown()) {
                    if (focused) {
                        animation = AnimationUtils.loadAnimation(target.getContext(), R.anim.scale_up_120);
                        target.startAnimation(animation);
                        Resources resources = target.getResources();
                        bouquetsMap = Utils.bouquetsMap;
                        target.setBackgroundColor(resources.getColor(R.color.focused_other_mainmenu_item, null));
                        // Fill-after keeps the cell at its scaled-up size once the animation ends,
                        // while the scale-down branch sets it false so the cell settles back to
                        // its layout size.
                        animation.setFillAfter(true);
                    } else {
                        animation = AnimationUtils.loadAnimation(target.getContext(), R.anim.scale_down_120);
                        target.startAnimation(animation);
                        target.setBackgroundColor(0);
                        animation.setFillAfter(false);
                    }
                } else {
                    target.clearAnimation();
                    target.setBackgroundColor(0);
                }

                return;
            default:
                target = this.view;
                focused = this.hasFocus;
                if (focused) {
                    Resources resources = target.getResources();
                    bouquetsMap = Utils.bouquetsMap;
                    target.setBackgroundColor(resources.getColor(R.color.focused_other_mainmenu_item, null));
                } else {
                    target.setBackgroundColor(0);
                }
        }
    }
}
