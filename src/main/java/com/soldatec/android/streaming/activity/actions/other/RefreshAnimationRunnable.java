package com.soldatec.android.streaming.activity.actions.other;

import android.view.View;

/**
 * Body of the "Refresh animation" thread: lets the refresh icon spin for a few seconds, then stops
 * it on the UI thread and lets the refresh action be clicked again.
 */
public final class RefreshAnimationRunnable implements Runnable {
    private final RefreshAction action;
    private final View icon;

    public RefreshAnimationRunnable(RefreshAction action, View icon) {
        this.action = action;
        this.icon = icon;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        icon.post(() -> {
            icon.clearAnimation();
            action.refreshing = false;
        });
    }
}
