/*
 * Turns key presses on MainFragment's views into app-wide notifications or focus moves, acting for
 * the fragment in f$0. With classId 0, an unmodified key-down of code 83 or 132 fires
 * MaximizeVideo, 139 or 172 fires NavigateToWindow with the current video's unique id, and 1007
 * also fires MaximizeVideo, while all other keys pass through. Any other classId only moves focus
 * into the action list on a down press of key code 20. onKey returns true only when it consumed
 * the event.
 */
package com.soldatec.android.streaming.activity;

import android.view.KeyEvent;
import android.view.View;

import com.soldatec.android.streaming.activity.video.VideoFragment;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.datatypes.NavigateToWindowData;

import java.util.Objects;

/**
 * Key listener whose behaviour is picked by classId. 0 handles the video shortcut keys, and
 * any other value moves focus into the action list.
 */
public final /* synthetic */ class MainFragment$$ExternalSyntheticLambda1 implements View.OnKeyListener {
    /**
     * Selects the branch in onKey. Only 0 gets the shortcut handling, so any other value, whatever
     * it is, falls to the focus move.
     */
    public final /* synthetic */ int classId;
    public final /* synthetic */ MainFragment f$0;

    public /* synthetic */ MainFragment$$ExternalSyntheticLambda1(MainFragment mainFragment, int i) {
        this.classId = i;
        this.f$0 = mainFragment;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        boolean z = false;
        MainFragment mainFragment = this.f$0;
        switch (this.classId) {
            case 0:
                mainFragment.getClass();
                Objects.toString(keyEvent);
                keyEvent.toString();
                // Only key-down events without modifiers count, so the matching key-up and
                // modified presses return false and reach other handlers.
                if (keyEvent.hasNoModifiers() && keyEvent.getAction() == 0) {
                    int keyCode = keyEvent.getKeyCode();
                    if (keyCode == 83 || keyCode == 132) {
                        NotificationCenter.fire(NotificationType.MaximizeVideo, mainFragment, null);
                    } else if (keyCode == 139 || keyCode == 172) {
                        VideoFragment videoFragment = mainFragment.videoFragment;
                        NotificationType notificationType = NotificationType.NavigateToWindow;
                        // Without a video fragment the window is still requested, with -1 in place
                        // of a video id.
                        if (videoFragment != null) {
                            NotificationCenter.fire(notificationType, mainFragment, new NavigateToWindowData(4, videoFragment.getCurrentVideoUniqueId()));
                        } else {
                            NotificationCenter.fire(notificationType, mainFragment, new NavigateToWindowData(4, -1L));
                        }
                    } else {
                        // Only code 1007 gets past this test. 186 and every other code return
                        // false, unconsumed.
                        if (keyCode == 186 || keyCode != 1007) {
                            return z;
                        }
                        NotificationCenter.fire(NotificationType.MaximizeVideo, mainFragment, null);
                    }
                    // Reached from all three matching branches, marking the event as consumed.
                    z = true;
                    return z;
                }
                return z;
            default:
                mainFragment.getClass();
                // Key-up events and other keys return false, so normal focus search still runs for
                // them.
                if (keyEvent.getKeyCode() == 20 && keyEvent.getAction() == 0) {
                    mainFragment.actionListFragment.focusFirstRow();
                    z = true;
                }
                return z;
        }
    }
}
