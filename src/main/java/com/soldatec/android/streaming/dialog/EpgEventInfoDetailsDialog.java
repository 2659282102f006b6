/*
 * Hosts an EventInfoFragment inside a borderless dialog to show details of one EPG event or a set
 * of events for a stream or service. Callers fill the public fields before the view is created.
 * onCreateView hands them to a new child fragment, or dismisses the dialog if the stream or both
 * event fields are missing. onResume sizes and centres the window each time the dialog returns to
 * the foreground.
 */
package com.soldatec.android.streaming.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.MainApplication;
import com.soldatec.android.streaming.activity.video.EventInfoFragment;
import com.soldatec.android.streaming.data.EpgEvent;
import com.soldatec.android.streaming.data.EpgEvents;
import com.soldatec.android.streaming.data.ILiveVideo;
import com.soldatec.android.streaming.helpers.LogHelper;

public class EpgEventInfoDetailsDialog extends DialogFragment {
    /**
     * Must be set before onCreateView runs; later changes don't reach the child fragment already
     * created.
     */
    public ILiveVideo streamOrService;
    /**
     * When both epgEvent and epgEvents are set, epgEvent wins and epgEvents is ignored.
     */
    public EpgEvent epgEvent = null;
    public EpgEvents epgEvents = null;
    /**
     * Copied to the child fragment unchanged; the dialog itself doesn't use it.
     */
    public boolean showTuneButton = true;

    @Override
    public final View onCreateView(final LayoutInflater aLayoutInflater, final ViewGroup aViewGroup, final Bundle aSavedInstanceState) {
        View v = aLayoutInflater.inflate(R.layout.epg_event_info_details_dialog, aViewGroup, false);
        EventInfoFragment target = null;
        final Dialog dialog = getDialog();
        Window window = dialog != null ? dialog.getWindow() : null;

        if (window != null) {
            // Window features have to be requested before the window's content is set, which is
            // why this runs during view creation.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        if (streamOrService != null) {
            if (epgEvent != null) {
                ILiveVideo lv = streamOrService;
                EpgEvent event = epgEvent;
                boolean tuneEnabled = showTuneButton;
                // Tuning the channel closes the dialog.
                EventInfoFragment.EventInfoFragmentCallback callback = this::dismiss;
                LogHelper.d("streamOrService: " + streamOrService);
                LogHelper.d("EpgEvent: " + epgEvent);
                EventInfoFragment eventInfoFragment = new EventInfoFragment();
                eventInfoFragment.streamOrService = lv;
                eventInfoFragment.epgEvent = event;
                eventInfoFragment.callback = callback;
                eventInfoFragment.showTuneButton = tuneEnabled;
                target = eventInfoFragment;
            }
            else if (epgEvents != null) {
                ILiveVideo lv = streamOrService;
                EpgEvents event = epgEvents;
                boolean tuneEnabled = showTuneButton;
                EventInfoFragment.EventInfoFragmentCallback callback = this::dismiss;
                LogHelper.d("streamOrService: " + streamOrService);
                LogHelper.d("EpgEvents: " + epgEvents);
                EventInfoFragment eventInfoFragment = new EventInfoFragment();
                eventInfoFragment.streamOrService = lv;
                eventInfoFragment.epgEvents = event;
                eventInfoFragment.callback = callback;
                eventInfoFragment.showTuneButton = tuneEnabled;
                target = eventInfoFragment;
            }
            else {
                // No event data to show: the dialog closes, yet the inflated view is still
                // returned below.
                dismiss();
            }

            if (target != null) {
                FragmentManager fragmentManager = getChildFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // replace keeps at most one child in the frame, tagged by its class name, here
                // EventInfoFragment.
                transaction.replace(R.id.dynamic_fragment_frame_layout, target, target.getClass().getSimpleName());
                transaction.commit();
            }
        }
        else {
            // Without a stream or service there is nothing to show, so the dialog closes.
            dismiss();
        }

        v.requestFocus();

        return v;
    }

    @Override
    public final void onResume() {
        super.onResume();

        final Dialog dialog = getDialog();
        Window window = dialog != null ? dialog.getWindow() : null;

        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();

            // Mobile devices pass 100 to the width helper and others pass 80; both pass 80 for
            // height.
            if (MainApplication.isMobile(getContext())) {
                params.width = DeviceUtils.getScreenWidthPercentage(getContext(), 100);
                params.height = DeviceUtils.getScreenHeightPercentage(getContext(), 80);
            }
            else {
                params.width = DeviceUtils.getScreenWidthPercentage(getContext(), 80);
                params.height = DeviceUtils.getScreenHeightPercentage(getContext(), 80);
            }

            window.setGravity(Gravity.CENTER);
            // The edited params only take effect on the window once they are set back.
            window.setAttributes(params);
        }
    }
}
