/*
 * Connects one full-screen action row to either an EPG search fragment or a VOD search fragment,
 * chosen by classId when the row is built. Every focus, header, back and selection callback
 * switches on classId. With 0, the callbacks cast epgSearchFragment to EpgSearchFragment and move
 * focus to its b1. Otherwise they cast it to VodSearchFragment and pass selection to it. The
 * public fields b1 and epgSearchFragment are set from outside this class, and the fragment's type
 * must match classId or the casts throw ClassCastException.
 */
package com.soldatec.android.streaming.activity.actions.epg_search;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.soldatec.android.streaming.activity.actions.ActionRowRunnable;
import com.soldatec.android.streaming.activity.MainActivity;
import com.soldatec.android.streaming.activity.actions.AbstractActionFullScreenRowHandler;
import com.soldatec.android.streaming.activity.actions.AbstractFragment;
import com.soldatec.android.streaming.activity.actions.vod_search.VodSearchFragment;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.datatypes.NavigateToWindowData;
import com.soldatec.android.streaming.notifications.datatypes.ShowInfoData;

public final class EpgSearchActionRow extends AbstractActionFullScreenRowHandler {

    // 0 selects the EPG search behaviour, any other value the VOD search behaviour
    public final int classId;
    /**
     * The row's own focus target; while it is null, focusRow and onHeaderButtonClicked do nothing.
     */
    public Button b1;
    /**
     * Must hold an EpgSearchFragment when classId is 0 and a VodSearchFragment otherwise; while it
     * is null, handleHeaderFocus, onBackPressedInternal and selectCurrentContent throw
     * NullPointerException.
     */
    public AbstractFragment epgSearchFragment;
    public FrameLayout epgSearchContainer;

    public EpgSearchActionRow(View view, int rowId, String headerText, int classId) {
        super(view, rowId, headerText);
        this.classId = classId;
    }

    /**
     * Both branches are identical: focus b1 if it is set, else return without effect.
     */
    public final void focusRow() {
        switch (this.classId) {
            case 0: {
                View view = this.b1;
                if (view != null) {
                    view.requestFocus();
                    return;
                }
                return;
            }
            default: {
                View view2 = this.b1;
                if (view2 != null) {
                    view2.requestFocus();
                    return;
                }
                return;
            }
        }
    }

    @Override
    public final void handleHeaderFocus(View view) {
        // The EPG case moves focus into the fragment's own b1, while the VOD case asks the
        // fragment to select with a video id of -1L.
        switch (this.classId) {
            case 0: {
                EpgSearchFragment epgSearchFragment = (EpgSearchFragment) this.epgSearchFragment;
                // Dereferences the fragment, so a missing fragment fails here with
                // NullPointerException before b1 is read.
                epgSearchFragment.getClass();
                View view2 = epgSearchFragment.b1;
                if (view2 != null) {
                    view2.requestFocus();
                    return;
                }
                return;
            }
            default:
                ((VodSearchFragment) this.epgSearchFragment).selectCurrentContent(-1L);
                return;
        }
    }

    @Override
    public final boolean onBackPressedInternal() {
        // Back is consumed (true) only while the inherited rowActive flag is set; otherwise false
        // is returned and back handling is left to the caller.
        switch (this.classId) {
            case 0:
                if (rowActive) {
                    EpgSearchFragment epgSearchFragment = (EpgSearchFragment) this.epgSearchFragment;
                    // View.post queues the runnable on the UI thread's message queue, so it runs
                    // after this method has returned and the notification below has been fired.
                    epgSearchFragment.tvQueryString.post(new EpgSearchFragment.PeriodicUpdateRunnable(epgSearchFragment, 1));
                    // The EPG branch passes 4 and the VOD branch passes 2 as the window argument;
                    // both pass -1L as the second value.
                    NotificationCenter.fire(NotificationType.NavigateToWindow, this, new NavigateToWindowData(4, -1L));
                    return true;
                }
                return false;
            default:
                if (rowActive) {
                    VodSearchFragment vodSearchFragment = (VodSearchFragment) this.epgSearchFragment;
                    vodSearchFragment.tvQueryString.post(new ActionRowRunnable(vodSearchFragment, 25));
                    NotificationCenter.fire(NotificationType.NavigateToWindow, this, new NavigateToWindowData(2, -1L));
                    return true;
                }
                return false;
        }
    }

    @Override
    public final void onHeaderButtonClicked(View view) {
        switch (this.classId) {
            case 0: {
                View view2 = this.b1;
                if (view2 != null) {
                    view2.requestFocus();
                    return;
                }
                return;
            }
            default: {
                View view3 = this.b1;
                if (view3 != null) {
                    view3.requestFocus();
                    return;
                }
                return;
            }
        }
    }

    @Override
    public final boolean onKeyDownPressed() {
        switch (this.classId) {
            case 0:
                return true;
            default:
                return true;
        }
    }

    @Override
    public final boolean onKeyUpPressed() {
        switch (this.classId) {
            case 0:
                return true;
            default:
                return true;
        }
    }

    /**
     * Fires ShowInfo with 10 for EPG or 18 for VOD, then handles selection. The EPG branch ignores
     * videoId and only focuses the fragment's b1, while the VOD branch forwards videoId. Both
     * branches always return true.
     */
    public final boolean selectCurrentContent(long videoId) {
        NotificationType notificationType = NotificationType.ShowInfo;
        switch (this.classId) {
            case 0: {
                NotificationCenter.fire(notificationType, this, new ShowInfoData(10));
                EpgSearchFragment epgSearchFragment = (EpgSearchFragment) this.epgSearchFragment;
                epgSearchFragment.getClass();
                View view = epgSearchFragment.b1;
                if (view == null) {
                    return true;
                }
                view.requestFocus();
                return true;
            }
            default: {
                NotificationCenter.fire(notificationType, this, new ShowInfoData(18));
                ((VodSearchFragment) this.epgSearchFragment).selectCurrentContent(videoId);
                return true;
            }
        }
    }
}
