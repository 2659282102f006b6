/*
 * Carries the activity that a featured About Hotel cell uses for string resources and as the
 * sender of its notifications.
 */
package com.soldatec.android.streaming.activity.actions.featured;

import androidx.fragment.app.FragmentActivity;

public final class AboutHotelAction {
    public final FragmentActivity activity;

    public AboutHotelAction(FragmentActivity activity) {
        this.activity = activity;
    }

}
