/*
 * Routes the outcome of one EPG event description request into an EventInfoFragment, with classId
 * choosing the target: 0 writes to the short description and any other value to the extended one.
 * The fragment starts one request per description, each with its own instance. Each instance
 * compares the fragment's current epgEvent with its own to tell whether its reply is still wanted.
 * Success writes the returned text, failure and timeout write localized error and time-out
 * strings, and only the short-description instance shows a loading text.
 */
package com.soldatec.android.streaming.activity.video;

import androidx.fragment.app.FragmentActivity;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.UiThreadCasFunctionCaller;
import com.soldatec.android.drm.CasError;
import com.soldatec.android.streaming.data.EpgEvent;

final class EpgEventDetailsCallback extends UiThreadCasFunctionCaller {

    private final EpgEvent event;
    private final EventInfoFragment owner;
    private final int classId;
    public EpgEventDetailsCallback(EventInfoFragment fragment, FragmentActivity fragmentActivity, EpgEvent epgEvent, int i) {
        super(fragmentActivity);
        this.classId = i;
        this.owner = fragment;
        this.event = epgEvent;
    }

    @Override
    public final boolean isRequestCanceled() {
        // Both branches give the same answer: the request counts as canceled once the fragment
        // holds a different event, so a slow reply for an event that is no longer shown does not
        // overwrite the text of the new one.
        switch (this.classId) {
            case 0:
                if (!this.event.equals(this.owner.epgEvent)) {
                    return true;
                }
                return false;
            default:
                if (!this.event.equals(this.owner.epgEvent)) {
                    return true;
                }
                return false;
        }
    }

    @Override
    public final void onRequestFailure(CasError casError) {
        switch (this.classId) {
            case 0:
                this.event.getClass();
                // The user sees only the generic error string in the chosen description, not the
                // CasError details.
                this.owner.setShortDescriptionOnUiThread(this.owner.getResources().getString(R.string.info_EpgEventInfoFragment_error));
                return;
            default:
                this.event.getClass();
                this.owner.setExtendedDescriptionOnUiThread(this.owner.getResources().getString(R.string.info_EpgEventInfoFragment_error));
                return;
        }
    }

    @Override
    public final void onRequestFinished(String str) {
        switch (this.classId) {
            case 0:
                this.owner.setShortDescriptionOnUiThread(str);
                return;
            default:
                this.owner.setExtendedDescriptionOnUiThread(str);
                return;
        }
    }

    @Override
    public final void onRequestTimeout() {
        switch (this.classId) {
            case 0:
                this.event.getClass();
                this.owner.setShortDescriptionOnUiThread(this.owner.getResources().getString(R.string.info_EpgEventInfoFragment_timeOut));
                return;
            default:
                this.event.getClass();
                this.owner.setExtendedDescriptionOnUiThread(this.owner.getResources().getString(R.string.info_EpgEventInfoFragment_timeOut));
                return;
        }
    }

    @Override
    public final void onShowLoadingInformation() {
        switch (this.classId) {
            case 0:
                // Only instance 0 shows the loading text; the extended description keeps its
                // previous content until a result arrives.
                this.owner.setShortDescriptionOnUiThread(this.owner.getResources().getString(R.string.info_EpgEventInfoFragment_loading));
                return;
            default:
                return;
        }
    }
}
