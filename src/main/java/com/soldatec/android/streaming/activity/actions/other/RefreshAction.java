/*
 * Menu action that starts a refresh: execute fires a RefreshClicked notification, spins the cell's
 * icon in an endless rotation and starts a named background thread with RefreshAnimationRunnable,
 * given this action and the icon view. The refreshing flag blocks repeat runs meanwhile. Selecting
 * the cell shows the description as info text, and no PIN protects it.
 */
package com.soldatec.android.streaming.activity.actions.other;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.datatypes.ShowInfoData;

public final class RefreshAction extends AbstractAction {
    /**
     * volatile so that a write from another thread is seen by the next execute call.
     */
    public volatile boolean refreshing;

    @Override
    public final void execute(View view) {
        if (this.refreshing) {
            return;
        }
        this.refreshing = true;
        NotificationCenter.fire(NotificationType.RefreshClicked, this, null);
        Animation loadAnimation = AnimationUtils.loadAnimation(view.getContext(), R.anim.clockwise_refresh);
        if (loadAnimation != null) {
            // A repeat count of -1 equals Animation.INFINITE, so the rotation keeps going until it
            // is cleared.
            loadAnimation.setRepeatCount(-1);
        }
        View findViewById = view.findViewById(R.id.cellIcon);
        if (findViewById == null) {
            return;
        }
        findViewById.startAnimation(loadAnimation);
        Thread thread = new Thread(new RefreshAnimationRunnable(this, findViewById));
        thread.setName("Refresh animation");
        thread.start();
    }

    @Override
    public final int getNameResource() {
        return R.string.actions_RefreshAction_name;
    }

    @Override
    public final int getSymbolResource() {
        return R.drawable.ic_refresh_white_24dp;
    }

    @Override
    public final boolean isParentalRatingProtected() {
        return false;
    }

    @Override
    public final boolean isProtectedWithMasterMenuPassword() {
        return false;
    }

    @Override
    public final void selected(View view) {
        NotificationCenter.fire(NotificationType.ShowInfo, this, ShowInfoData.createTextData(view.getResources().getString(R.string.actions_RefreshAction_description)));
    }
}
