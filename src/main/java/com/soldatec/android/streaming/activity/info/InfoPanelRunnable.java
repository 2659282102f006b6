/*
 * Runs one info-panel update, picked by classId, and reads its operands from zza, zzb and zzc.
 * Cases 12 to 14 refresh a fragment that is already on screen with the current object from
 * DataStore. They do nothing if the view is hidden or DataStore has no match. Cases 15 and up
 * first make the info layout visible, then hand the object to the fragment. The three constructors
 * fill the slots in different orders, so a caller must use the one whose order matches the casts
 * of its case. A wrong type throws ClassCastException only when run.
 */
package com.soldatec.android.streaming.activity.info;

import android.view.View;
import android.widget.FrameLayout;

import com.soldatec.android.streaming.data.App;
import com.soldatec.android.streaming.data.Catchup;
import com.soldatec.android.streaming.data.CatchupGroup;
import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.data.ILiveVideo;
import com.soldatec.android.streaming.data.Video;

/**
 * Info panel updates posted to the UI thread, chosen by classId: 12 to 14 refresh the app, catch-up
 * group or catch-up shown in an info fragment, 15 to 20 show an info layout and fill its fragment
 * with a service, app, text, video, catch-up or catch-up group. The fields zza, zzb and zzc hold
 * that update's inputs, so each must be set to exactly the type its case casts to.
 */
public final class InfoPanelRunnable implements Runnable {
    public final int classId;
    public Object zza;
    public Object zzb;
    public Object zzc;

    /**
     * Stores the objects in argument order as zza, zzb and zzc; the boolean is not stored.
     */
    public InfoPanelRunnable(Object object, Object object2, Object object3, int n, boolean bl) {
        this.classId = n;
        this.zza = object;
        this.zzb = object2;
        this.zzc = object3;
    }

    /**
     * Stores the objects rotated: the first goes to zzc, the second to zza and the third to zzb.
     */
    public InfoPanelRunnable(Object object, Object object2, Object object3, int n) {
        this.classId = n;
        this.zzc = object;
        this.zza = object2;
        this.zzb = object3;
    }

    /**
     * Fixes case 17 and places the arguments where that case casts them: the layout in zza, the
     * text in zzb and the fragment in zzc.
     */
    public InfoPanelRunnable(FrameLayout infoLayout, TextInfoFragment textInfo, String text) {
        this.classId = 17;
        this.zza = infoLayout;
        this.zzc = textInfo;
        this.zzb = text;
    }

    @Override
    public final void run() {
        switch (this.classId) {
            case 12: {
                // isShown is false if this view or any ancestor is not visible, and then the
                // refresh is skipped.
                if (!((View) this.zza).isShown()) {
                    return;
                }
                App origApp = (App) this.zzb;
                AppInfoFragment appInfo = (AppInfoFragment) this.zzc;

                DataStore dataStore = DataStore.getInst();
                long appId = origApp.appId;
                // appMap is looked up with an int key, so the id is narrowed to int; an id beyond
                // int range wraps to a different key.
                int n = (int) appId;

                // Shows the App that DataStore holds now for this id rather than the one passed
                // in; if there is none, the fragment keeps what it had.
                App app = (App) dataStore.appMap.get(n);
                if (app != null) {
                    appInfo.setApp(app);
                    return;
                }
                return;
            }
            case 13: {
                CatchupGroup catchupGroup2;
                CatchupGroupInfoFragment catchupInfo = (CatchupGroupInfoFragment) this.zzc;
                View view = catchupInfo.getView();
                if (!view.isShown()) {
                    return;
                }
                catchupGroup2 = (CatchupGroup) this.zza;
                DataStore dataStore = DataStore.getInst();
                // The group is looked up again by the epgStreamId of the one passed in, and the
                // fresh group is shown together with the Integer from zzb.
                CatchupGroup parentCu = dataStore.getCatchupGroup(catchupGroup2.epgStreamId);
                if (parentCu != null) {
                    catchupInfo.setCatchupGroup(parentCu, (Integer) this.zzb);
                    return;
                }
                return;
            }
            case 14: {
                CatchupInfoFragment catchupInfoFragment = (CatchupInfoFragment) this.zzc;
                View view = catchupInfoFragment.getView();
                if (!view.isShown()) {
                    return;
                }
                CatchupGroup catchupGroup = (CatchupGroup) this.zza;
                DataStore dataStore = DataStore.getInst();
                // The catch-up from zzb is shown unchanged, but only while DataStore still has a
                // group for the epgStreamId of the group in zza.
                CatchupGroup parentGroup = dataStore.getCatchupGroup(catchupGroup.epgStreamId);
                if (parentGroup != null) {
                    catchupInfoFragment.setCatchup((Catchup) this.zzb);
                    return;
                }
                return;
            }
            case 15: {
                // Cases 15 to 19 and the default make the layout visible first, then fill the
                // fragment.
                FrameLayout infoLayout = (FrameLayout) this.zza;
                infoLayout.setVisibility(View.VISIBLE);
                ServiceInfoFragment serviceInfo = (ServiceInfoFragment) this.zzb;
                serviceInfo.setStreamOrService((ILiveVideo) this.zzc);
                return;
            }
            case 16: {
                FrameLayout infoLayout = (FrameLayout) this.zza;
                infoLayout.setVisibility(View.VISIBLE);
                AppInfoFragment appInfo = (AppInfoFragment) this.zzb;
                appInfo.setApp((App) this.zzc);
                return;
            }
            case 17: {
                FrameLayout infoLayout = (FrameLayout) this.zza;
                infoLayout.setVisibility(View.VISIBLE);
                TextInfoFragment textInfo = (TextInfoFragment) this.zzc;
                textInfo.tvText.setText((String) this.zzb);
                return;
            }
            case 18: {
                FrameLayout infoLayout = (FrameLayout) this.zza;
                infoLayout.setVisibility(View.VISIBLE);
                VodInfoFragment vodInfo = (VodInfoFragment) this.zzb;
                vodInfo.setVideo((Video) this.zzc);
                return;
            }
            case 19: {
                FrameLayout infoLayout = (FrameLayout) this.zza;
                infoLayout.setVisibility(View.VISIBLE);
                CatchupInfoFragment catchupInfo = (CatchupInfoFragment) this.zzb;
                catchupInfo.setCatchup((Catchup) this.zzc);
                return;
            }
            // Reached for classId 20 and for any id not listed above. It shows the group with null
            // as the second argument, where case 13 passes an Integer.
            default: {
                FrameLayout infoLayout = (FrameLayout) this.zza;
                infoLayout.setVisibility(View.VISIBLE);
                CatchupGroupInfoFragment catchupInfo = (CatchupGroupInfoFragment) this.zzb;
                catchupInfo.setCatchupGroup((CatchupGroup) this.zzc, null);
                return;
            }
        }
    }
}
