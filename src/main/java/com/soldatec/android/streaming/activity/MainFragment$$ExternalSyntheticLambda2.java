/*
 * Runs one of several UI tasks against the MainFragment in f$0, with the task chosen by classId,
 * and is posted to the view's message queue by its callers, including this class itself. The tasks
 * cover entering picture-in-picture, unwinding the fragment back stack, restoring views once video
 * leaves the foreground, error, configuration and OSM dialogs, the full-screen info fragments,
 * credential verification and banner visibility. The stack unwinding posts a new instance with
 * classId 13 to refocus the fragment view, so the case numbers form a protocol shared with every
 * creator.
 */
package com.soldatec.android.streaming.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.drm.CasFunctionCallback;
import com.soldatec.android.drm.SoldatecDrm;
import com.soldatec.android.streaming.activity.actions.advancedConfiguration.AdvancedConfigurationDialog;
import com.soldatec.android.streaming.activity.actions.osm.OsmListDialog;
import com.soldatec.android.streaming.activity.video.VideoFragment;

/**
 * Runnable whose task is picked by classId. Values above 13 hide the preview banner.
 */
public final /* synthetic */ class MainFragment$$ExternalSyntheticLambda2 implements Runnable {
    /**
     * Selects the case in run. Case 2 itself posts value 13, so renumbering cases changes what
     * every posted instance does.
     */
    public final /* synthetic */ int classId;
    public final /* synthetic */ MainFragment f$0;

    public /* synthetic */ MainFragment$$ExternalSyntheticLambda2(MainFragment mainFragment, int i) {
        this.classId = i;
        this.f$0 = mainFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.classId;
        MainFragment mainFragment2 = this.f$0;
        Fragment fragment = null;
        switch (i) {
            case 0:
                mainFragment2.updateEventInformation();
                return;
            case 1:
                Log.i("MainFragment", "enterPIPMode");
                mainFragment2.hideView();
                // Paints the fragment opaque black (0xFF000000) behind the hidden views. Case 3
                // sets it back to transparent once video leaves the foreground.
                mainFragment2.mainFragmentLayout.setBackgroundColor(-16777216);
                return;
            case 2:
                // Pops until the shared static stackSize reaches 0. With stackSize 2, the first
                // pass pops to 1 and posts a refocus. The second pass pops to 0, restores the
                // saved focusability and refocuses lastFocusedView, and the next check exits. A
                // null activity or an IllegalStateException ends the loop early and leaves
                // stackSize at the count that remains.
                while (true) {
                    int i2 = MainFragment.stackSize;
                    if (i2 <= 0) {
                        return;
                    }
                    Log.i("MainFragment", "called popFragment stackSize = " + MainFragment.stackSize);
                    FragmentActivity fragmentActivity = (AppCompatActivity) mainFragment2.getActivity();
                    if (fragmentActivity == null) {
                        Log.i("MainFragment", "Error, activity is null");
                        return;
                    }
                    try {
                        // Pop the top back stack entry and run the pending transactions right away
                        FragmentManager supportFragmentManager = fragmentActivity.getSupportFragmentManager();
                        // Popping immediately makes each pop take effect before stackSize is
                        // decremented and the next pass starts.
                        supportFragmentManager.popBackStackImmediate();
                        int i3 = MainFragment.stackSize - 1;
                        MainFragment.stackSize = i3;
                        if (i3 == 0) {
                            // origFocusSetting holds the mode saved before descendants were
                            // blocked, so the layout gets back the focus behaviour it had before
                            // the stack grew.
                            mainFragment2.mainFragmentLayout.setDescendantFocusability(mainFragment2.origFocusSetting);
                            View view = mainFragment2.lastFocusedView;
                            if (view != null) {
                                // Posted, so the focus request runs after this task returns and
                                // not while the pop is still being handled.
                                mainFragment2.mainFragmentView.post(view::requestFocus);
                            }
                        } else {
                            // While entries remain, the fragment view is refocused later through
                            // case 13.
                            mainFragment2.mainFragmentView.post(new MainFragment$$ExternalSyntheticLambda2(mainFragment2, 13));
                        }
                    } catch (IllegalStateException e) {
                        Log.i("MainFragment", "Error, IllegalStateException");
                        return;
                    }
                }
            case 3:
                VideoFragment videoFragment = mainFragment2.videoFragment;
                videoFragment.getClass();
                // Returns while video is still in the foreground, which keeps the black background
                // set by case 1.
                if (videoFragment.isInForeground) {
                    return;
                }
                mainFragment2.mainFragmentLayout.setBackgroundColor(0);
                // Only mobile layouts bring back the system UI and views. On other layouts only
                // the background changes.
                if (mainFragment2.isMobile) {
                    mainFragment2.showSystemUI();
                    mainFragment2.showViews();
                    return;
                }
                return;
            case 4:
                // show is wrapped because it can throw IllegalStateException, and that is only
                // logged, so the failure message may not appear.
                Dialog create = new AlertDialog.Builder(mainFragment2.getNonNullActivity(), R.style.WrapContentDialog).setTitle("Start activity").setMessage("Starting activity failed. Please contact your operator if this problem persists.").setPositiveButton("OK", new MainFragment$$ExternalSyntheticLambda56(0)).create();
                try {
                    create.show();
                    return;
                } catch (IllegalStateException e2) {
                    Log.i("MainFragment", "exception: " + e2);
                    return;
                }
            case 5:
                mainFragment2.toggleFragmentVisivility("series_info_fullscreen_fragment");
                return;
            case 6:
                FragmentActivity fragmentActivity2 = (AppCompatActivity) mainFragment2.getActivity();
                // The tag lookup prevents a second OSM list while one is open, and nothing opens
                // if the activity is gone.
                if (fragmentActivity2 == null || fragmentActivity2.getSupportFragmentManager().findFragmentByTag("osm_fragment") != null) {
                    return;
                }
                mainFragment2.openFragment(new OsmListDialog(), "osm_fragment");
                return;
            case 7:
                // Skipped once state is saved, because showing the dialog commits a fragment
                // transaction. The catch below covers the same failure if it still occurs.
                if (!mainFragment2.mIsStateAlreadySaved) {
                    Log.i("MainFragment", "called showAdvancedConfigurationDialog");
                    FragmentManager fragmentManager = mainFragment2.getFragmentManager();
                    // A null manager leaves fragment null, so the dialog is still shown. The
                    // lookup uses getFragmentManager, while the dialog goes to
                    // getParentFragmentManager.
                    if (fragmentManager != null) {
                        fragment = fragmentManager.findFragmentByTag("advanced_configuration_dialog");
                    }
                    if (fragment != null) {
                        return;
                    }
                    AdvancedConfigurationDialog advancedConfigurationDialog = new AdvancedConfigurationDialog();
                    try {
                        advancedConfigurationDialog.show(mainFragment2.getParentFragmentManager(), "advanced_configuration_dialog");
                        return;
                    } catch (IllegalStateException e3) {
                        Log.i("MainFragment", "showAdvancedConfigurationDialog exception: " + e3);
                        return;
                    }
                }
                return;
            case 8:
                // Like case 7, but for the OSM list as a dialog under the tag osm_dialog. That tag
                // differs from osm_fragment in case 6, so neither check sees the other's instance.
                if (!mainFragment2.mIsStateAlreadySaved) {
                    Log.i("MainFragment", "called showOsmDialog");
                    if (mainFragment2.getParentFragmentManager().findFragmentByTag("osm_dialog") != null) {
                        return;
                    }
                    OsmListDialog osmListDialog = new OsmListDialog();
                    try {
                        osmListDialog.show(mainFragment2.getParentFragmentManager(), "osm_dialog");
                        return;
                    } catch (IllegalStateException e4) {
                        Log.i("MainFragment", "showOsmDialog exception: " + e4);
                        return;
                    }
                }
                return;
            case 9:
                if (mainFragment2.usingLayoutSmallPreview) {
                    return;
                }
                // INVISIBLE keeps the layout's space. The small-preview
                // layout keeps its info layout visible.
                mainFragment2.infoLayout.setVisibility(View.INVISIBLE);
                return;
            case 10:
                mainFragment2.toggleFragmentVisivility("vod_info_fullscreen_fragment");
                return;
            case 11:
                mainFragment2.getNonNullActivity();
                CasFunctionCallback verifyCallback = new CasFunctionCallback();
                // Starts credential verification through the shared DRM instance, with a fresh
                // CasFunctionCallback on each run.
                SoldatecDrm.getInst().verifyLoginCredentials(verifyCallback, null, 0, 5);
                return;
            case 12:
                mainFragment2.roomNumberBanner.setVisibility(View.VISIBLE);
                return;
            case 13:
                // Target of the posts from case 2 while entries remain on the stack.
                MainActivity.tryToFocusView(mainFragment2.mainFragmentView);
                return;
            default:
                View view2 = mainFragment2.previewBanner;
                if (view2 != null) {
                    view2.setVisibility(View.INVISIBLE);
                    return;
                }
                return;
        }
    }
}
