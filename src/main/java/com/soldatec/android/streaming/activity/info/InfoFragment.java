/*
 * Hosts a fixed set of info and header panels, each a FrameLayout paired with a fragment, and
 * shows them on request. onCreateView looks up all 15 panel layouts and their fragments, records
 * them in matching order in the layouts and fragments lists, and hides every panel. onViewCreated
 * subscribes to ShowInfo notifications carrying ShowInfoData, and onDestroyView removes this
 * fragment from every notification type. showEpgEventInfo refreshes the EPG event panel only when
 * the event or video changed, then posts a task that makes that panel visible. View changes are
 * posted or sent to the UI thread rather than made in place.
 */
package com.soldatec.android.streaming.activity.info;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.activity.actions.AbstractFragment;
import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.data.EpgEvent;
import com.soldatec.android.streaming.data.EpgStream;
import com.soldatec.android.streaming.data.ILiveVideo;
import com.soldatec.android.streaming.dialog.LoginDialog$$ExternalSyntheticLambda0;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.datatypes.ShowInfoData;
import com.soldatec.android.streaming.tuner.obroro.TunerUMCallback;

import java.util.ArrayList;

public class InfoFragment extends AbstractFragment {
    public View infoFragmentView;
    public AppInfoFragment appInfoFragment;
    public CatchupGroupInfoFragment catchupGroupInfoFragment;
    public CatchupInfoFragment catchupInfoFragment;
    public VodInfoFragment vodInfoFragment;
    public EpgEventInfoFragment epgEventInfoFragment;
    public ServiceInfoFragment serviceInfoFragment;
    public TextInfoFragment textInfoFragment;
    public FrameLayout catchupGroupHeaderLayout;
    public FrameLayout epgEventInfoLayout;
    public FrameLayout epgHeaderLayout;
    public FrameLayout epgSearchEventInfoLayout;
    public FrameLayout epgSearchHeaderLayout;
    public FrameLayout homeHeaderLayout;
    public FrameLayout serviceHeaderLayout;
    public FrameLayout vodHeaderLayout;
    public FrameLayout vodSearchHeaderLayout;
    public FrameLayout vodInfoLayout;
    public FrameLayout appInfoLayout;
    public FrameLayout catchupGroupInfoLayout;
    public FrameLayout catchupInfoLayout;
    public FrameLayout serviceInfoLayout;
    public FrameLayout textInfoLayout;
    /**
     * Filled in onCreateView in the same order as layouts, so index n of both lists refers to one
     * panel (0 is vod info and 14 is EPG search event info). The header fragments and the EPG
     * search event fragment are reachable only through this list.
     */
    public final ArrayList fragments = new ArrayList();
    /**
     * Holds every panel's FrameLayout in lookup order. hideAllInfoViews hands this same list
     * object to the task it posts.
     */
    public final ArrayList layouts = new ArrayList();
    /**
     * Declared volatile so that a write on one thread is seen by reads on any other.
     */
    public volatile int lastInfoType = 0;

    /**
     * Resolves the fragment registered under id i, first in the child fragment manager and then,
     * if it is null there, in the manager from getFragmentManager. Every failure is raised as an
     * AssertionError naming cls rather than returned as null: a null manager, no fragment with
     * that id, or a fragment of another class. Callers can therefore cast the result directly.
     */
    public final Fragment getFragment(Class cls, int i) {
        FragmentManager childFragmentManager = getChildFragmentManager();
        if (childFragmentManager == null) {
            childFragmentManager = getFragmentManager();
        }
        if (childFragmentManager == null) {
            throw new AssertionError("Fragment manager is null");
        }
        Fragment findFragmentById = childFragmentManager.findFragmentById(i);
        if (findFragmentById == null) {
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager == null) {
                throw new AssertionError("Fragment manager is null");
            }
            findFragmentById = fragmentManager.findFragmentById(i);
        }
        if (findFragmentById == null) {
            throw new AssertionError("Fragment " + cls.getName() + " is missing");
        }
        // isAssignableFrom is called on the found fragment's class, so the check passes when cls
        // is that class or a subtype of it. With the exact classes passed in onCreateView, this
        // means an exact match.
        if (findFragmentById.getClass().isAssignableFrom(cls)) {
            return findFragmentById;
        }
        throw new AssertionError("Wrong fragment found. Expected: " + cls.getName() + " Got: " + findFragmentById.getClass().getName());
    }

    /**
     * Posts a LoginDialog$$ExternalSyntheticLambda0, built from the layouts list and the int 11,
     * onto the root view's queue so it runs later on the UI thread. It needs onCreateView to have
     * set infoFragmentView; otherwise this call throws a NullPointerException.
     */
    public final void hideAllInfoViews() {
        ArrayList arrayList = this.layouts;
        this.infoFragmentView.post(new LoginDialog$$ExternalSyntheticLambda0(arrayList, 11));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each block below repeats one pattern: find the panel layout, append it to layouts,
        // resolve its fragment through getFragment, append that to fragments, then set the layout
        // INVISIBLE.
        View inflate = inflater.inflate(R.layout.info_fragment, container, false);
        this.infoFragmentView = inflate;
        FrameLayout frameLayout = (FrameLayout) inflate.findViewById(R.id.vodInfoLayout);
        this.vodInfoLayout = frameLayout;
        this.layouts.add(frameLayout);
        // getFragment throws an AssertionError if the fragment is missing or of another type, so a
        // mismatched layout fails here, during view creation.
        VodInfoFragment vodInfoFragment = (VodInfoFragment) getFragment(VodInfoFragment.class, R.id.vodInfoFragment);
        this.vodInfoFragment = vodInfoFragment;
        this.fragments.add(vodInfoFragment);
        // The panel is hidden but keeps its layout space until a show call makes it VISIBLE.
        this.vodInfoLayout.setVisibility(View.INVISIBLE);
        FrameLayout frameLayout2 = (FrameLayout) this.infoFragmentView.findViewById(R.id.serviceInfoLayout);
        this.serviceInfoLayout = frameLayout2;
        this.layouts.add(frameLayout2);
        ServiceInfoFragment serviceInfoFragment = (ServiceInfoFragment) getFragment(ServiceInfoFragment.class, R.id.serviceInfoFragment);
        this.serviceInfoFragment = serviceInfoFragment;
        this.fragments.add(serviceInfoFragment);
        this.serviceInfoLayout.setVisibility(View.INVISIBLE);
        FrameLayout frameLayout3 = (FrameLayout) this.infoFragmentView.findViewById(R.id.appInfoLayout);
        this.appInfoLayout = frameLayout3;
        this.layouts.add(frameLayout3);
        AppInfoFragment appInfoFragment = (AppInfoFragment) getFragment(AppInfoFragment.class, R.id.appInfoFragment);
        this.appInfoFragment = appInfoFragment;
        this.fragments.add(appInfoFragment);
        this.appInfoLayout.setVisibility(View.INVISIBLE);
        FrameLayout frameLayout4 = (FrameLayout) this.infoFragmentView.findViewById(R.id.textInfoLayout);
        this.textInfoLayout = frameLayout4;
        this.layouts.add(frameLayout4);
        TextInfoFragment textInfoFragment = (TextInfoFragment) getFragment(TextInfoFragment.class, R.id.textInfoFragment);
        this.textInfoFragment = textInfoFragment;
        this.fragments.add(textInfoFragment);
        this.textInfoLayout.setVisibility(View.INVISIBLE);
        FrameLayout frameLayout5 = (FrameLayout) this.infoFragmentView.findViewById(R.id.catchupGroupInfoLayout);
        this.catchupGroupInfoLayout = frameLayout5;
        this.layouts.add(frameLayout5);
        CatchupGroupInfoFragment catchupGroupInfoFragment = (CatchupGroupInfoFragment) getFragment(CatchupGroupInfoFragment.class, R.id.catchupGroupInfoFragment);
        this.catchupGroupInfoFragment = catchupGroupInfoFragment;
        this.fragments.add(catchupGroupInfoFragment);
        this.catchupGroupInfoLayout.setVisibility(View.INVISIBLE);
        FrameLayout frameLayout6 = (FrameLayout) this.infoFragmentView.findViewById(R.id.catchupInfoLayout);
        this.catchupInfoLayout = frameLayout6;
        this.layouts.add(frameLayout6);
        CatchupInfoFragment catchupInfoFragment = (CatchupInfoFragment) getFragment(CatchupInfoFragment.class, R.id.catchupInfoFragment);
        this.catchupInfoFragment = catchupInfoFragment;
        this.fragments.add(catchupInfoFragment);
        this.catchupInfoLayout.setVisibility(View.INVISIBLE);
        FrameLayout frameLayout7 = (FrameLayout) this.infoFragmentView.findViewById(R.id.epgEventInfoLayout);
        this.epgEventInfoLayout = frameLayout7;
        this.layouts.add(frameLayout7);
        EpgEventInfoFragment epgEventInfoFragment = (EpgEventInfoFragment) getFragment(EpgEventInfoFragment.class, R.id.epgEventInfoFragment);
        this.epgEventInfoFragment = epgEventInfoFragment;
        this.fragments.add(epgEventInfoFragment);
        this.epgEventInfoLayout.setVisibility(View.INVISIBLE);
        FrameLayout frameLayout8 = (FrameLayout) this.infoFragmentView.findViewById(R.id.epgHeaderLayout);
        this.epgHeaderLayout = frameLayout8;
        this.layouts.add(frameLayout8);
        // From here on, the header fragments are kept only in the fragments list, with no field of
        // their own.
        this.fragments.add((EpgHeaderFragment) getFragment(EpgHeaderFragment.class, R.id.epgHeaderFragment));
        this.epgHeaderLayout.setVisibility(View.INVISIBLE);
        FrameLayout frameLayout9 = (FrameLayout) this.infoFragmentView.findViewById(R.id.epgSearchHeaderLayout);
        this.epgSearchHeaderLayout = frameLayout9;
        this.layouts.add(frameLayout9);
        this.fragments.add((EpgSearchHeaderFragment) getFragment(EpgSearchHeaderFragment.class, R.id.epgSearchHeaderFragment));
        this.epgSearchHeaderLayout.setVisibility(View.INVISIBLE);
        FrameLayout frameLayout10 = (FrameLayout) this.infoFragmentView.findViewById(R.id.vodSearchHeaderLayout);
        this.vodSearchHeaderLayout = frameLayout10;
        this.layouts.add(frameLayout10);
        this.fragments.add((VodSearchHeaderFragment) getFragment(VodSearchHeaderFragment.class, R.id.vodSearchHeaderFragment));
        this.vodSearchHeaderLayout.setVisibility(View.INVISIBLE);
        FrameLayout frameLayout11 = (FrameLayout) this.infoFragmentView.findViewById(R.id.vodHeaderLayout);
        this.vodHeaderLayout = frameLayout11;
        this.layouts.add(frameLayout11);
        this.fragments.add((VodHeaderFragment) getFragment(VodHeaderFragment.class, R.id.vodHeaderFragment));
        this.vodHeaderLayout.setVisibility(View.INVISIBLE);
        FrameLayout frameLayout12 = (FrameLayout) this.infoFragmentView.findViewById(R.id.serviceHeaderLayout);
        this.serviceHeaderLayout = frameLayout12;
        this.layouts.add(frameLayout12);
        this.fragments.add((ServiceHeaderFragment) getFragment(ServiceHeaderFragment.class, R.id.serviceHeaderFragment));
        this.serviceHeaderLayout.setVisibility(View.INVISIBLE);
        FrameLayout frameLayout13 = (FrameLayout) this.infoFragmentView.findViewById(R.id.homeHeaderLayout);
        this.homeHeaderLayout = frameLayout13;
        this.layouts.add(frameLayout13);
        this.fragments.add((HomeHeaderFragment) getFragment(HomeHeaderFragment.class, R.id.homeHeaderFragment));
        this.homeHeaderLayout.setVisibility(View.INVISIBLE);
        FrameLayout frameLayout14 = (FrameLayout) this.infoFragmentView.findViewById(R.id.catchupGroupHeaderLayout);
        this.catchupGroupHeaderLayout = frameLayout14;
        this.layouts.add(frameLayout14);
        this.fragments.add((CatchupGroupHeaderFragment) getFragment(CatchupGroupHeaderFragment.class, R.id.catchupGroupHeaderFragment));
        this.catchupGroupHeaderLayout.setVisibility(View.INVISIBLE);
        FrameLayout frameLayout15 = (FrameLayout) this.infoFragmentView.findViewById(R.id.epgSearchEventInfoLayout);
        this.epgSearchEventInfoLayout = frameLayout15;
        this.layouts.add(frameLayout15);
        // This is the last pair, so the EPG search event panel sits at index 14 of both lists.
        this.fragments.add((EpgSearchEventInfoFragment) getFragment(EpgSearchEventInfoFragment.class, R.id.epgSearchEventInfoFragment));
        this.epgSearchEventInfoLayout.setVisibility(View.INVISIBLE);
        return this.infoFragmentView;
    }

    @Override
    public final void onDestroyView() {
        // Removes this fragment as a listener from every NotificationType before the view goes
        // away. This undoes the ShowInfo registration made in onViewCreated.
        NotificationType.removeListenerFromAllTypes(this);
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Subscribes to ShowInfo notifications typed as ShowInfoData. The listener owner is this
        // fragment, the handler is a TunerUMCallback built with this and 9, and the last argument
        // is false. Registration follows view creation and is undone in onDestroyView.
        NotificationCenter.addListenerWithData(NotificationType.ShowInfo, ShowInfoData.class, this, new TunerUMCallback(this, 9), false);
    }

    public final void showEpgEventInfo(int i, final ILiveVideo iLiveVideo) {
        final FrameLayout frameLayout = this.epgEventInfoLayout;
        EpgEventInfoFragment epgEventInfoFragment = this.epgEventInfoFragment;
        // Both are null until onCreateView has run. In that case the call only logs an error and
        // shows nothing.
        if (frameLayout == null || epgEventInfoFragment == null) {
            Log.e("InfoFragment", "Epg event layout or fragment is null");
            return;
        }
        // The fragment is refreshed only when the id differs or iLiveVideo is a different object,
        // compared by reference rather than equals. For example, with eventId 5 on video A, a call
        // with (5, A) skips the lookup and only re-posts visibility, while (6, A) or (5, B)
        // reloads.
        if (epgEventInfoFragment.eventId != i || epgEventInfoFragment.streamOrService != iLiveVideo) {
            Activity activity = epgEventInfoFragment.getActivity();
            // With no activity attached, the refresh is skipped, but the panel is still made
            // visible below.
            if (activity != null) {
                EpgEvent epgEvent = null;
                // The event stays null when iLiveVideo is null or when DataStore finds no
                // EpgStream for its EPG stream id. Otherwise it is whatever getEvent(i) returns,
                // and setEpgEvent is called even with a null event.
                if (iLiveVideo != null) {
                    EpgStream epgStream = DataStore.getInst().getEpgStream(epgEventInfoFragment.getContext(), iLiveVideo.getEpgStreamId());
                    if (epgStream != null) {
                        epgEvent = epgStream.getEvent(i);
                    }
                }
                final EpgEvent event = epgEvent;
                // The stream lookup runs on the calling thread; only setEpgEvent is handed to the
                // UI thread.
                activity.runOnUiThread(() -> epgEventInfoFragment.setEpgEvent(event, iLiveVideo));
            }
        }
        // Posting puts the visibility change behind anything already queued on the root view.
        // runOnUiThread runs at once when it is called on the UI thread, so the fragment can be
        // updated before the panel becomes visible.
        this.infoFragmentView.post(new Runnable() {
            @Override
            public final void run() {
                frameLayout.setVisibility(View.VISIBLE);
            }
        });
    }
}
