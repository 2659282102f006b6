/*
 * Reacts to layout changes of the view it is registered on by comparing the text's height with the
 * scroll view's height: a taller text gets an endless, linear upward slide, and a text that fits
 * has any slide stopped. Both views are fixed at construction.
 */
package com.soldatec.android.streaming.activity.info;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Scrolls a description automatically when it is taller than its scroll view (catch-up and EPG
 * search info panels, non-mobile devices).
 */
public final class AutoScrollLayoutListener implements View.OnLayoutChangeListener {
    public final TextView textView;
    public final ScrollView scrollView;

    public AutoScrollLayoutListener(TextView textView, ScrollView scrollView) {
        this.textView = textView;
        this.scrollView = scrollView;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right,
                               int bottom, int oldLeft, int oldTop, int oldRight,
                               int oldBottom) {
        // Only a real change of bounds is acted on, so a layout pass with the same bounds does not
        // restart a slide that is already running.
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            int height = textView.getHeight();
            int svh = scrollView.getHeight();
            if (svh < height) {
                // Slides the text up by its whole height in pixels, from its own position until it
                // is fully above where it started.
                Animation move = new TranslateAnimation(
                        0, 0,
                        0, -height);
                // The duration grows with the text: 70 ms per pixel, so a 400 px text takes 28000
                // ms per pass.
                long speed = height * 70;
                move.setDuration(speed);
                // RESTART with INFINITE makes the text jump back to its start after each pass and
                // slide again until clearAnimation is called.
                move.setRepeatMode(Animation.RESTART);
                move.setRepeatCount(Animation.INFINITE);
                // The text holds still for 5000 ms before the slide begins.
                move.setStartOffset(5000);
                move.setInterpolator(new LinearInterpolator());
                textView.startAnimation(move);
            } else {
                // The text now fits, so a slide left over from an earlier, taller layout is
                // stopped.
                textView.clearAnimation();
            }
        }
    }
}
