/*
 * Drives one action-list row in one of two modes fixed by the constructor used and kept in
 * classId: an adverts row hosting an AdvertsFragment in its own container, or a catchup-groups row
 * backed by a CatchupGroupsActionsAdapter in rvElements. Both objects live in the shared
 * advertsFragment field, and each override switches on classId and casts that field to the type of
 * its mode. The adverts row starts hidden and is shown once the fragment's callback reports
 * adverts. The catchup row registers notification listeners in its constructor, removes them in
 * finalize, and moves the adapter between modes on header clicks, key presses, back and content
 * selection.
 */
package com.soldatec.android.streaming.activity.actions.adverts;

import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.core.SolverVariable$Type$EnumUnboxingSharedUtility;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.data.PreferencesHelper;
import com.soldatec.android.streaming.MainApplication;
import com.soldatec.android.streaming.activity.MainActivity;
import com.soldatec.android.streaming.activity.actions.AbstractRecyclerViewActionRowHandler;
import com.soldatec.android.streaming.activity.actions.ActionListFragment;
import com.soldatec.android.streaming.activity.actions.TryFocusPositionInRecyclerViewRunnable;
import com.soldatec.android.streaming.activity.actions.catchup.CatchupGroupsActionRow$$ExternalSyntheticLambda1;
import com.soldatec.android.streaming.activity.actions.catchup.CatchupGroupsActionsAdapter;
import com.soldatec.android.streaming.data.Advert;
import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.dialog.NotificationHandler;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.datatypes.CatchupGroupDaySelectedData;
import com.soldatec.android.streaming.notifications.datatypes.CatchupGroupSelectedData;
import com.soldatec.android.streaming.notifications.datatypes.CatchupsRefreshedData;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

import java.util.ArrayList;

public final class AdvertActionRow extends AbstractRecyclerViewActionRowHandler {

    // Holds an AdvertsFragment when classId is 0 and a CatchupGroupsActionsAdapter when classId is 1
    public Object advertsFragment;
    // Selects the behaviour: 0 = adverts row, 1 = catchup groups row
    public final int classId;

    /**
     * Builds the adverts mode: a location list is derived from advertsLocation, the fragment is
     * placed in the row's container, and the row stays hidden until the fragment's callback says
     * there is something to show.
     */
    public AdvertActionRow(ActionListFragment actionListFragment, View rowViewParent, View headerView, String actionCMD, int advertsLocation) {
        super(actionListFragment, rowViewParent, headerView, actionCMD);

        this.classId = 0;
        this.advertsFragment = null;

        ArrayList<Integer> advertLocations = new ArrayList<>();
        // A mapped value of 1 adds location 4 first, 0 adds location 1, and any other value adds
        // nothing, leaving only 12. Example: mapped 0 gives the list [1, 12].
        switch (SolverVariable$Type$EnumUnboxingSharedUtility.ordinal(advertsLocation)) {
            case 1:
                advertLocations.add(Integer.valueOf(4));
                break;
            case 0:
                advertLocations.add(Integer.valueOf(1));
                break;
        }
        advertLocations.add(Integer.valueOf(12));

        FrameLayout container = this.rowView.findViewById(R.id.advertsContainer);
        // A freshly generated id makes this container unique, so replace puts the fragment into
        // this row's container even when other rows inflate the same layout.
        int viewId = View.generateViewId();
        container.setId(viewId);

        Advert.decodeAdvertsLocations(advertLocations);
        // The callback posts through rowView, so setRowContent runs later as a queued step on the
        // UI thread.
        AdvertsFragment fragment = AdvertsFragment.newInstance(hasAdverts -> rowView.post(() -> setRowContent(hasAdverts)), advertLocations, 2);
        this.advertsFragment = fragment;
        FragmentManager fragmentManager = this.actionListFragment.getFragmentManager();
        // Without a fragment manager the advert fragment cannot be attached, so construction fails
        // with an AssertionError.
        if (fragmentManager == null) {
            throw new AssertionError("Fragment manager is null");
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(viewId, fragment, "adverts_fragment");
        fragmentTransaction.commit();

        // The row starts hidden; it becomes visible only after the callback reports adverts while
        // the row is active.
        setRowContent(false);
    }

    private final void onHeaderButtonClickedAdvert(View view) {
    }

    private final void onRowVisibilityChangedAdvert(int visibility) {
    }

    private final void onRowVisibilityChangedCatchupGroup(int visibility) {
    }

    /**
     * Builds the catchup mode: the adapter mode comes from the layout setting and device type, the
     * adapter's first list is built, and notification listeners are registered.
     */
    public AdvertActionRow(ActionListFragment actionListFragment, View rowViewParent, View headerView, String actionCMD) {
        super(actionListFragment, rowViewParent, headerView, actionCMD);

        this.classId = 1;
        CatchupGroupsActionsAdapter actionsAdapter;

        int adapterMode;
        // Example: catchupLayout 3 or 4 gives mode 7 on any device; otherwise a mobile device
        // gives 1, a leanback device 2, and any other device 3.
        if (ClientConfigSettings.getInstance().catchupLayout == 3 ||
                ClientConfigSettings.getInstance().catchupLayout == 4) {
            adapterMode = 7;
        } else if (MainApplication.isMobile(rowViewParent.getContext())) {
            adapterMode = 1;
        } else if (MainApplication.doesDeviceHaveLeanbackSoftware(rowViewParent.getContext())) {
            adapterMode = 2;
        } else {
            adapterMode = 3;
        }

        this.advertsFragment = (Object) (actionsAdapter = new CatchupGroupsActionsAdapter(actionListFragment, this, adapterMode));
        this.rvElements.setAdapter(actionsAdapter);
        this.rvElements.setPreserveFocusAfterLayout(true);
        RecyclerView rvElement = this.rvElements;
        // The adapter's mode, mapped by the same helper, chooses the update method that builds the
        // first list; for other mapped values no update call is made.
        switch (SolverVariable$Type$EnumUnboxingSharedUtility.ordinal(((CatchupGroupsActionsAdapter)this.advertsFragment).mode)) {
            case 0:
                ((CatchupGroupsActionsAdapter)this.advertsFragment).updateModeCatchupGroups(rvElement, true);
                break;
            case 1:
                ((CatchupGroupsActionsAdapter)this.advertsFragment).updateModeCatchupsDays(rvElement, -1, true);
                break;
            case 2:
                ((CatchupGroupsActionsAdapter)this.advertsFragment).updateModeCatchups(rvElement, -1, true, -1L);
                break;
        }
        // In this class only finalize removes these listeners.
        NotificationCenter.addListenerWithData(NotificationType.CatchupsRefreshed, CatchupsRefreshedData.class, this, new CatchupGroupsActionRow$$ExternalSyntheticLambda1(this, 0), false);
        NotificationCenter.addListener(NotificationType.CatchupsGroupsRefreshed, this, new NotificationHandler(this, 7), false);
        NotificationCenter.addListenerWithData(NotificationType.CatchupGroupSelected, CatchupGroupSelectedData.class, this, new CatchupGroupsActionRow$$ExternalSyntheticLambda1(this, 1), false);
        NotificationCenter.addListenerWithData(NotificationType.CatchupGroupDaySelected, CatchupGroupDaySelectedData.class, this, new CatchupGroupsActionRow$$ExternalSyntheticLambda1(this, 2), false);
    }

    @Override // java.lang.Object
    public void finalize() throws Throwable {
        // Only the catchup mode registered listeners, so only it unregisters; super.finalize runs
        // in both modes.
        switch (this.classId) {
            case 1:
                NotificationType.removeListenerFromAllTypes(this);
                super.finalize();
                return;
            default:
                super.finalize();
                return;
        }
    }

    @Override
    public void focusRow() {
        // The adverts row scrolls to itself and focuses the fragment's view when a fragment
        // exists; the catchup row uses the base behaviour.
        switch (this.classId) {
            case 0:
                scrollToRow();
                AdvertsFragment advertsFragment = (AdvertsFragment) this.advertsFragment;
                if (advertsFragment != null) {
                    MainActivity.tryToFocusView(advertsFragment.advertFragmentView);
                    return;
                }
                return;
            default:
                super.focusRow();
                return;
        }
    }

    @Override
    public int getItemCount() {
        switch (this.classId) {
            case 0:
                // Adverts mode counts the fragment adapter's items, or 0 with no fragment;
                // selectCurrentContent uses this count to decide whether the row can be selected.
                AdvertsFragment advertsFragment = (AdvertsFragment) this.advertsFragment;
                if (advertsFragment != null) {
                    return advertsFragment.advertsAdapter.getItemCount();
                }
                return 0;
            default:
                return super.getItemCount();
        }
    }

    @Override
    public final void handleHeaderFocus(View headerLayout) {
        // Catchup mode selects content from the last stored program id; adverts mode makes no
        // selection.
        switch (this.classId) {
            case 0:
                Handler delayedChangeRotationHandler = MainActivity.delayedChangeRotationHandler;
                return;
            default:
                selectCurrentContent(PreferencesHelper.getLastProgramId(headerLayout.getContext()));
                return;
        }
    }

    @Override
    public boolean onBackPressedInternal() {
        switch (this.classId) {
            case 1:
                boolean handled = false;
                // Back is handled only while the list has focus and the adapter's mapped mode is 1
                // or 2: setMode rebuilds the list with the group, and for 2 also the day index,
                // chosen so far, and true is returned. Every other case in catchup mode returns
                // false without calling the base handling.
                if (this.rvElements.hasFocus()) {
                    switch (SolverVariable$Type$EnumUnboxingSharedUtility.ordinal(((CatchupGroupsActionsAdapter)this.advertsFragment).mode)) {
                        case 1:
                            CatchupGroupsActionsAdapter actionsAdapter = (CatchupGroupsActionsAdapter)this.advertsFragment;
                            RecyclerView rvElements = this.rvElements;
                            actionsAdapter.setMode(rvElements, 1, actionsAdapter.selectedCatchupGroup, null, true, -1L);
                            handled = true;
                            break;
                        case 2:
                            CatchupGroupsActionsAdapter actionsAdapter1 = (CatchupGroupsActionsAdapter)this.advertsFragment;
                            actionsAdapter1.setMode(this.rvElements, 2, actionsAdapter1.selectedCatchupGroup, actionsAdapter1.selectedDayPointerIndex, true, -1L);
                            handled = true;
                            break;
                    }
                }
                return handled;
            default:
                return super.onBackPressedInternal();
        }
    }

    @Override
    public final void onHeaderButtonClicked(View buttonParentLayout) {
        switch (this.classId) {
            case 0:
                return;
            default:
                CatchupGroupsActionsAdapter actionsAdapter = (CatchupGroupsActionsAdapter)this.advertsFragment;
                RecyclerView rvElements = this.rvElements;
                // A catchup header click rebuilds the adapter in mode 1 with no group or day;
                // adverts header clicks are ignored.
                actionsAdapter.setMode(rvElements, 1, null, null, true, -1L);
                return;
        }
    }

    @Override
    public boolean onKeyDownPressed() {
        switch (this.classId) {
            case 1:
                CatchupGroupsActionsAdapter actionsAdapter = (CatchupGroupsActionsAdapter)this.advertsFragment;
                RecyclerView rvElements = this.rvElements;
                // Leaving by down resets the adapter to mode 1 with nothing selected, unless it is
                // already in mode 1, and scrolls to the top before the base handler decides the
                // result.
                if (actionsAdapter.mode != 1) {
                    actionsAdapter.setMode(rvElements, 1, null, null, false, -1L);
                }
                rvElements.scrollToPosition(0);
                return super.onKeyDownPressed();
            default:
                return super.onKeyDownPressed();
        }
    }

    @Override
    public boolean onKeyUpPressed() {
        switch (this.classId) {
            case 1:
                CatchupGroupsActionsAdapter actionsAdapter = (CatchupGroupsActionsAdapter)this.advertsFragment;
                RecyclerView rvElements = this.rvElements;
                // Same reset and scroll as for the down key, so leaving the row either way returns
                // it to its first list.
                if (actionsAdapter.mode != 1) {
                    actionsAdapter.setMode(rvElements, 1, null, null, false, -1L);
                }
                rvElements.scrollToPosition(0);
                return super.onKeyUpPressed();
            default:
                return super.onKeyUpPressed();
        }
    }

    @Override
    public final void onRowVisibilityChanged(int visibility) {
        switch (this.classId) {
            case 0:
                onRowVisibilityChangedAdvert(visibility);
                return;
            default:
                onRowVisibilityChangedCatchupGroup(visibility);
                return;
        }
    }

    @Override
    public final boolean selectCurrentContent(long groupId) {
        switch (this.classId) {
            case 0:
                // Adverts mode reports success only when the fragment has items.
                if (getItemCount() > 0) {
                    scrollToRow();
                    return true;
                }
                return false;
            default:
                scrollToRow();
                // Catchup mode always returns true: -1 focuses the first element, and any other id
                // is narrowed to int and looked up, so 7 uses getCatchupGroup(7), then setMode
                // applies it in mode 1 as a step posted to rvElements.
                if (groupId == -1L) {
                    TryFocusPositionInRecyclerViewRunnable.scrollToElementAndFocus(this.rvElements, 0);
                } else {
                    this.rvElements.post(() -> ((CatchupGroupsActionsAdapter) this.advertsFragment).setMode(this.rvElements, 1, DataStore.getInst().getCatchupGroup((int) groupId), null, true, -1L));
                }
                return true;
        }
    }

    @Override
    public void setRowContent(boolean contentVisibility) {
        switch (this.classId) {
            case 0:
                // hasContent becomes true whatever the argument. false hides the row unless it is
                // already gone; true shows it only when the row is active and not yet visible, so
                // with rowActive false and true passed, the row keeps its current visibility.
                boolean rowActive = this.rowActive;
                this.hasContent = true;
                if (!contentVisibility) {
                    if (this.rowView.getVisibility() != View.GONE) {
                        this.rowView.setVisibility(View.GONE);
                        return;
                    }
                    return;
                } else if (!rowActive || this.rowView.getVisibility() == View.VISIBLE) {
                    return;
                } else {
                    this.rowView.setVisibility(View.VISIBLE);
                    return;
                }
            default:
                // Catchup mode leaves content visibility to the base class.
                super.setRowContent(contentVisibility);
                return;
        }
    }
}
