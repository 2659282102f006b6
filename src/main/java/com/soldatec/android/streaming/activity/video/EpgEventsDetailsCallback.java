/*
 * Routes description results for an EpgEvents entry into an EventInfoFragment the same way the
 * single-event callback does: classId 0 targets the short description and any other value the
 * extended one. The fragment builds an EpgEventDetails from the EpgEvents and starts one load per
 * description, each with its own instance. A reply is dropped when the fragment's epgEvents no
 * longer equals the one this request was made for. Failure, timeout and loading states are shown
 * as localized strings.
 */
package com.soldatec.android.streaming.activity.video;

import androidx.fragment.app.FragmentActivity;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.UiThreadCasFunctionCaller;
import com.soldatec.android.drm.CasError;
import com.soldatec.android.streaming.data.EpgEvents;

final class EpgEventsDetailsCallback extends UiThreadCasFunctionCaller {

    private final EventInfoFragment owner;
    /**
     * The entry this request belongs to; it is compared by equals with the fragment's current
     * epgEvents to detect stale replies.
     */
    private final EpgEvents events;
    private final int classId;
    public EpgEventsDetailsCallback(EventInfoFragment fragment, FragmentActivity fragmentActivity, EpgEvents epgEvents, int i) {
        super(fragmentActivity);
        this.classId = i;
        this.owner = fragment;
        this.events = epgEvents;
    }

    @Override
    public final boolean isRequestCanceled() {
        switch (this.classId) {
            case 0:
                this.events.equals(this.owner.epgEvents);
                if (!this.events.equals(this.owner.epgEvents)) {
                    return true;
                }
                return false;
            default:
                // The request is canceled once the fragment shows a different entry, or none,
                // since equals must return false for a null argument.
                if (!this.events.equals(this.owner.epgEvents)) {
                    return true;
                }
                return false;
        }
    }

    @Override
    public final void onRequestFailure(CasError casError) {
        EventInfoFragment eventInfoFragment = this.owner;
        EpgEvents epgEvents = this.events;
        switch (this.classId) {
            case 0:
                String str = casError.message;
                epgEvents.getClass();
                // The user sees the generic error string rather than the CasError message.
                eventInfoFragment.setShortDescriptionOnUiThread(eventInfoFragment.getResources().getString(R.string.info_EpgEventInfoFragment_error));
                return;
            default:
                epgEvents.getClass();
                eventInfoFragment.setExtendedDescriptionOnUiThread(eventInfoFragment.getResources().getString(R.string.info_EpgEventInfoFragment_error));
                return;
        }
    }

    @Override
    public final void onRequestFinished(String str) {
        EventInfoFragment eventInfoFragment = this.owner;
        switch (this.classId) {
            case 0:
                eventInfoFragment.setShortDescriptionOnUiThread(str);
                return;
            default:
                eventInfoFragment.setExtendedDescriptionOnUiThread(str);
                return;
        }
    }

    @Override
    public final void onRequestTimeout() {
        EventInfoFragment eventInfoFragment = this.owner;
        EpgEvents epgEvents = this.events;
        switch (this.classId) {
            case 0:
                epgEvents.getClass();
                // A timeout replaces the target description with the time-out string, so a loading
                // text shown earlier does not stay.
                eventInfoFragment.setShortDescriptionOnUiThread(eventInfoFragment.getResources().getString(R.string.info_EpgEventInfoFragment_timeOut));
                return;
            default:
                epgEvents.getClass();
                eventInfoFragment.setExtendedDescriptionOnUiThread(eventInfoFragment.getResources().getString(R.string.info_EpgEventInfoFragment_timeOut));
                return;
        }
    }

    @Override
    public final void onShowLoadingInformation() {
        switch (this.classId) {
            // Only instance 0 shows the loading text, and it goes into the short description.
            case 0:
                EventInfoFragment eventInfoFragment = this.owner;
                eventInfoFragment.setShortDescriptionOnUiThread(eventInfoFragment.getResources().getString(R.string.info_EpgEventInfoFragment_loading));
                return;
            default:
                return;
        }
    }
}
