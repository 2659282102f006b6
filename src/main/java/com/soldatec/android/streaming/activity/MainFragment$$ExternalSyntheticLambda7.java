/*
 * Routes payload-free notifications to the MainFragment held in f$0, with the classId fixed at
 * construction choosing the reaction. Most branches do no UI work themselves. Instead they hand a
 * numbered MainFragment$$ExternalSyntheticLambda2 or MainFragmentRunnable to the UI thread,
 * through the fragment's view, its activity or ThreadCenter, and that runnable does the real work.
 * Other branches fire further notifications through NotificationCenter, call onLicensesChanged, or
 * start a background thread. Each instance reacts in one fixed way, so giving it a different
 * classId gives a different handler.
 */
package com.soldatec.android.streaming.activity;

import android.app.Activity;

import com.soldatec.android.streaming.activity.video.VideoFragment;
import com.soldatec.android.streaming.jobs.ThreadCenter;
import com.soldatec.android.streaming.notifications.INotificationNoDataCallback;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.datatypes.NavigateToWindowData;

public final class MainFragment$$ExternalSyntheticLambda7 implements INotificationNoDataCallback {
    /**
     * Selects the switch branch in onNotification; values above 15, and negative ones, fall to the
     * default branch.
     */
    public final int classId;
    /**
     * The fragment every branch acts on; it is set once in the constructor.
     */
    public final MainFragment f$0;

    public MainFragment$$ExternalSyntheticLambda7(MainFragment mainFragment, int i) {
        this.classId = i;
        this.f$0 = mainFragment;
    }

    @Override // com.soldatec.android.streaming.notifications.INotificationNoDataCallback
    public final void onNotification(Object obj) {
        int i = this.classId;
        MainFragment mainFragment = this.f$0;
        switch (i) {
            case 0:
                // Posting through the fragment's root view runs runnable 6 on the UI thread once
                // that view processes its message queue.
                mainFragment.mainFragmentView.post(new MainFragment$$ExternalSyntheticLambda2(mainFragment, 6));
                return;
            case 1:
                // The lock on the fragment makes this hand-off wait while another thread holds the
                // same fragment monitor, as cases 2 and the default branch also do.
                synchronized (mainFragment) {
                    mainFragment.getNonNullActivity().runOnUiThread(new MainFragment$$ExternalSyntheticLambda2(mainFragment, 10));
                }
                return;
            case 2:
                synchronized (mainFragment) {
                    ThreadCenter.runOnUiThread(new MainFragment$$ExternalSyntheticLambda2(mainFragment, 5), "toggle SeriesInfoFullscreenFragment visivility");
                }
                return;
            case 3:
                // Only touches the reference; this branch does nothing else.
                mainFragment.getClass();
                return;
            case 4:
                // Unlike the getNonNullActivity branches, cases 4, 7 and 15 check getActivity and
                // silently drop the notification when the fragment has no activity.
                Activity activity = mainFragment.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new MainFragment$$ExternalSyntheticLambda2(mainFragment, 7));
                    return;
                }
                return;
            case 5:
                mainFragment.getNonNullActivity().runOnUiThread(new MainFragmentRunnable(mainFragment, 2));
                return;
            case 6:
                mainFragment.getClass();
                // Fires VideoMinimizedFinished with window 8 and video id -1 before queuing
                // runnable 9, so listeners are notified before that runnable runs on the UI
                // thread.
                NotificationCenter.fire(NotificationType.VideoMinimizedFinished, mainFragment, new NavigateToWindowData(8, -1L));
                mainFragment.getNonNullActivity().runOnUiThread(new MainFragment$$ExternalSyntheticLambda2(mainFragment, 9));
                return;
            case 7:
                Activity activity2 = mainFragment.getActivity();
                if (activity2 != null) {
                    activity2.runOnUiThread(new MainFragment$$ExternalSyntheticLambda2(mainFragment, 3));
                    return;
                }
                return;
            // Cases 8, 9 and 10 share one reaction, so three subscriptions can all trigger
            // onLicensesChanged.
            case 8:
                mainFragment.onLicensesChanged();
                return;
            case 9:
                mainFragment.onLicensesChanged();
                return;
            case 10:
                mainFragment.onLicensesChanged();
                return;
            case 11:
                mainFragment.getNonNullActivity().runOnUiThread(new MainFragmentRunnable(mainFragment, 3));
                return;
            case 12:
                mainFragment.getNonNullActivity().runOnUiThread(new MainFragmentRunnable(mainFragment, 1));
                return;
            case 13:
                // Navigation to window 4 is skipped while the action list is on screen 5. It
                // passes the playing video's unique id, or -1 when no video fragment exists.
                if (mainFragment.actionListFragment.currentScreen != 5) {
                    VideoFragment videoFragment = mainFragment.videoFragment;
                    if (videoFragment != null) {
                        NotificationCenter.fire(NotificationType.NavigateToWindow, mainFragment, new NavigateToWindowData(4, videoFragment.getCurrentVideoUniqueId()));
                        return;
                    } else {
                        NotificationCenter.fire(NotificationType.NavigateToWindow, mainFragment, new NavigateToWindowData(4, -1L));
                        return;
                    }
                }
                return;
            case 14:
                mainFragment.getClass();
                // Runnable 11 runs on a new plain thread rather than the UI thread, so it must not
                // touch views directly.
                new Thread(new MainFragment$$ExternalSyntheticLambda2(mainFragment, 11)).start();
                return;
            case 15:
                Activity activity3 = mainFragment.getActivity();
                if (activity3 != null) {
                    activity3.runOnUiThread(new MainFragment$$ExternalSyntheticLambda2(mainFragment, 8));
                    return;
                }
                return;
            default:
                // Covers every classId not listed above.
                synchronized (mainFragment) {
                    mainFragment.getNonNullActivity().runOnUiThread(new MainFragment$$ExternalSyntheticLambda2(mainFragment, 2));
                }
                return;
        }
    }
}
