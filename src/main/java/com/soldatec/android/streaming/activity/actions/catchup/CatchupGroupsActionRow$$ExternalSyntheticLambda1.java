/*
 * Routes three notification kinds, chosen by classId, to a CatchupGroupsActionsAdapter reached
 * through the row held in f$0. Case 0 handles a catchups refresh by updating the list for the
 * refreshed group according to the adapter's current mode. Case 1 toggles between modes 1 and 2
 * when a group is selected. Every other classId treats the data as a day selection and switches to
 * mode 3 for that group and day. Each case casts the notification data to the type it expects, so
 * an instance must be registered only for the matching notification.
 */
package com.soldatec.android.streaming.activity.actions.catchup;

import android.util.Log;

import androidx.constraintlayout.core.SolverVariable$Type$EnumUnboxingSharedUtility;
import androidx.recyclerview.widget.RecyclerView;

import com.soldatec.android.streaming.activity.actions.adverts.AdvertActionRow;
import com.soldatec.android.streaming.notifications.INotificationData;
import com.soldatec.android.streaming.notifications.INotificationDataCallback;
import com.soldatec.android.streaming.notifications.datatypes.CatchupGroupDaySelectedData;
import com.soldatec.android.streaming.notifications.datatypes.CatchupGroupSelectedData;
import com.soldatec.android.streaming.notifications.datatypes.CatchupsRefreshedData;

import okhttp3.internal.http2.ErrorCode$EnumUnboxingLocalUtility;

public final class CatchupGroupsActionRow$$ExternalSyntheticLambda1 implements INotificationDataCallback {
    /**
     * Fixed at construction; it alone decides which branch runs, and any value other than 0 or 1
     * falls to the day-selection branch.
     */
    public final int classId;
    public final AdvertActionRow f$0;

    /**
     * One class serves all three listeners; each instance pairs a row with the branch it should
     * run.
     */
    public CatchupGroupsActionRow$$ExternalSyntheticLambda1(AdvertActionRow advertActionRow, int classId) {
        this.classId = classId;
        this.f$0 = advertActionRow;
    }

    @Override
    public final void onNotificationWithData(INotificationData iNotificationData) {
        switch (this.classId) {
            case 0: {
                AdvertActionRow advertActionRow = this.f$0;
                // The cast throws ClassCastException if this instance receives any data type other
                // than CatchupsRefreshedData.
                CatchupsRefreshedData catchupsRefreshedData = (CatchupsRefreshedData) iNotificationData;
                int catchupGroupId = catchupsRefreshedData.catchupGroupId;
                CatchupGroupsActionsAdapter catchupGroupsActionsAdapter = (CatchupGroupsActionsAdapter) advertActionRow.advertsFragment;
                RecyclerView recyclerView = advertActionRow.rvElements;
                // Only ordinals 1 and 2 trigger an update; for any other ordinal the refresh is
                // ignored.
                int ordinal = SolverVariable$Type$EnumUnboxingSharedUtility.ordinal(catchupGroupsActionsAdapter.mode);
                // Ordinal 1 refreshes the group's day list; ordinal 2 refreshes its catchups,
                // passing -1 as the last argument. Both calls pass true.
                if (ordinal != 1) {
                    if (ordinal == 2) {
                        catchupGroupsActionsAdapter.updateModeCatchups(recyclerView, catchupGroupId, true, -1L);
                        return;
                    }
                    return;
                }
                catchupGroupsActionsAdapter.updateModeCatchupsDays(recyclerView, catchupGroupId, true);
                return;
            }
            case 1: {
                AdvertActionRow advertActionRow = this.f$0;
                CatchupGroupSelectedData catchupGroupSelectedData = (CatchupGroupSelectedData) iNotificationData;
                Log.i("CatchupGroupAR", "CatchupGroupSelected mode = " + ErrorCode$EnumUnboxingLocalUtility.stringValueOf$2(((CatchupGroupsActionsAdapter) advertActionRow.advertsFragment).mode));
                // Selecting a group while in mode 1 moves to mode 2, and from any other mode,
                // including 2, it goes to mode 1, so repeated selections alternate: 1, 2, 1.
                if (((CatchupGroupsActionsAdapter) advertActionRow.advertsFragment).mode == 1) {
                    ((CatchupGroupsActionsAdapter) advertActionRow.advertsFragment).setMode(advertActionRow.rvElements, 2, catchupGroupSelectedData.catchupGroup, null, true, (long) -1);
                    return;
                } else {
                    ((CatchupGroupsActionsAdapter) advertActionRow.advertsFragment).setMode(advertActionRow.rvElements, 1, catchupGroupSelectedData.catchupGroup, null, true, (long) -1);
                    return;
                }
            }
            default: {
                AdvertActionRow advertActionRow = this.f$0;
                CatchupGroupDaySelectedData catchupGroupDaySelectedData = (CatchupGroupDaySelectedData) iNotificationData;
                Log.i("CatchupGroupAR", "CatchupGroupDaySelected mode = " + ErrorCode$EnumUnboxingLocalUtility.stringValueOf$2(((CatchupGroupsActionsAdapter) advertActionRow.advertsFragment).mode));
                // The mode switch is posted to the RecyclerView's message queue instead of run
                // directly, so it runs later on the UI thread, after the current notification
                // dispatch returns.
                advertActionRow.rvElements.post(() -> ((CatchupGroupsActionsAdapter) advertActionRow.advertsFragment).setMode(advertActionRow.rvElements, 3, catchupGroupDaySelectedData.catchupGroup, catchupGroupDaySelectedData.dayPointer, true, -1L));
                return;
            }
        }
    }
}
