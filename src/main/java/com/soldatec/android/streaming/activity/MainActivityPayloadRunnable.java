/*
 * Holds one deferred task with its target and argument, so it can be posted and later carried out
 * by run(), which casts owner and data to the types the chosen case needs. The classId switch is
 * the only dispatch. An owner or payload of the wrong type throws ClassCastException when the task
 * runs. Any id that is not listed falls to the default case, which treats the pair as a
 * MainFragment and a NavigateToWindowData. Two private helpers serve the cases: one shows a CAS
 * message dialog, the other turns a navigation point into a drawer menu item id.
 */
package com.soldatec.android.streaming.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.activity.actions.app.Html5AppFragment;
import com.soldatec.android.streaming.activity.actions.vod.SeriesInfoFullscreenFragment;
import com.soldatec.android.streaming.data.App;
import com.soldatec.android.streaming.dialog.QrDialog;
import com.soldatec.android.streaming.notifications.datatypes.NavigateToWindowData;
import com.soldatec.android.streaming.notifications.datatypes.NewMessageFromCasData;
import com.soldatec.android.streaming.notifications.datatypes.OpenFullScreenFragmentData;
import com.soldatec.android.streaming.notifications.datatypes.OpenSeriesInfoFullscreenFragmentData;
import com.soldatec.android.streaming.notifications.datatypes.ShowQrData;

/**
 * Runnable over an owner and one payload, the task picked by classId: 21 runs the init thread
 * (owner InitHandler), 22-27 act on a MainActivity, 28-30 on a MainFragment.
 */
public final class MainActivityPayloadRunnable implements Runnable {
    /**
     * Selects the switch case in run(). It is final, so an instance does the same task on every
     * run.
     */
    public final int classId;
    public final Object owner;
    public final Object data;

    /**
     * The three values are stored without checks. A wrong owner or data type only shows up at the
     * casts in run().
     */
    public MainActivityPayloadRunnable(Object owner, int classId, Object data) {
        this.classId = classId;
        this.owner = owner;
        this.data = data;
    }

    @Override
    public final void run() {
        switch (classId) {
            // The data is the Context that initialize uses for the dialog text, the DRM setup and
            // the CAS server URL lookup.
            case 21:
                ((InitHandler) owner).initialize((Context) data);
                return;
            case 22:
                ((MainActivity) owner).onNavigationItemSelected((MenuItem) data);
                return;
            case 23:
                // Shows the message at once, without the saved-state check that case 25 makes.
                showCasMessage((MainActivity) owner, (String) data);
                return;
            case 24: {
                // Each request gets a new QrDialog, which is given the payload's URL before it is
                // shown under the tag qr_dialog.
                QrDialog qrDialog = new QrDialog();
                qrDialog.url = ((ShowQrData) data).url;
                qrDialog.show(((MainActivity) owner).getSupportFragmentManager(), "qr_dialog");
                return;
            }
            case 25: {
                MainActivity mainActivity = (MainActivity) owner;
                String message = ((NewMessageFromCasData) data).message;
                // A dialog after the state is saved would throw; onResume shows it instead.
                if (mainActivity.mIsStateAlreadySaved) {
                    // The flag and the text are kept together so that the deferred dialog shows
                    // this message. A second message that arrives before resume overwrites the
                    // first.
                    mainActivity.mPendingShowNewMessageFromCasDialog = true;
                    mainActivity.mPendingMessageFromCas = message;
                } else {
                    showCasMessage(mainActivity, message);
                }
                return;
            }
            case 26:
                Log.i("MainActivity", "subscriber updated: " + data);
                return;
            case 27: {
                // The drawer marks the window navigated to.
                MainActivity mainActivity = (MainActivity) owner;
                if (mainActivity.navigationView != null) {
                    // navigationItemId returns 0 for points it does not map. The null check below
                    // covers findItem finding no item, and in that case the drawer is left as it
                    // was.
                    MenuItem item = mainActivity.navigationView.getMenu().findItem(navigationItemId(((NavigateToWindowData) data).navigationPoint));
                    if (item != null) {
                        item.setChecked(true);
                    }
                }
                return;
            }
            case 28: {
                OpenFullScreenFragmentData openData = (OpenFullScreenFragmentData) data;
                Html5AppFragment fragment = openData.fragment;
                // The app is read from the first slot of fragmentInitData, so the payload must
                // carry at least one element and that element must be an App.
                fragment.app = (App) openData.fragmentInitData[0];
                ((MainFragment) owner).openFragment(fragment, "html5_app_fragment");
                return;
            }
            case 29: {
                Bundle bundle = new Bundle();
                // The id travels in the argument bundle under the key videoId. The framework keeps
                // the argument bundle when it recreates the fragment.
                bundle.putInt("videoId", ((OpenSeriesInfoFullscreenFragmentData) data).videoId);
                SeriesInfoFullscreenFragment fragment = new SeriesInfoFullscreenFragment();
                fragment.setArguments(bundle);
                ((MainFragment) owner).openFragment(fragment, "series_info_fullscreen_fragment");
                return;
            }
            default: {
                // 30: shows the main screen, minimized video, at the window navigated to
                // (NavigateToWindow, VideoMinimizedFinished).
                MainFragment mainFragment = (MainFragment) owner;
                NavigateToWindowData navigateData = (NavigateToWindowData) data;
                // The views are shown and the minimized margins set before the target window is
                // made visible and the action list moves focus to the given content.
                mainFragment.showViews();
                mainFragment.adjustMainFragmentMinimizedMargins();
                mainFragment.adjustPreviewBannerMinimizedMargins();
                mainFragment.setViewVisibility(navigateData.navigationPoint);
                mainFragment.actionListFragment.handleVisibilityAndFocus(navigateData.navigationPoint, navigateData.uniqueId, navigateData.contentType);
                return;
            }
        }
    }

    private static void showCasMessage(MainActivity mainActivity, String message) {
        // The dialog uses the WrapContentDialog style and has a single OK button. Its listener is
        // null, so the button only closes the dialog.
        new AlertDialog.Builder(mainActivity, R.style.WrapContentDialog).setMessage(message).setPositiveButton(R.string.ok, null).show();
    }

    /**
     * Navigation points: 8 home, 1 services, 4 EPG, 5 catch-up, 2 VOD, 6 apps.
     */
    private static int navigationItemId(int navigationPoint) {
        // For example, navigation point 4 gives navEpg. Points 3, 7 and any other unmapped value
        // give 0.
        switch (navigationPoint) {
            case 8:
                return R.id.navHome;
            case 1:
                return R.id.navServices;
            case 4:
                return R.id.navEpg;
            case 5:
                return R.id.navCatchups;
            case 2:
                return R.id.navVods;
            case 6:
                return R.id.navApps;
            default:
                return 0;
        }
    }
}
