/*
 * Fragment that inflates the DVB info layout and listens for the home-button notification while
 * its view exists. The listener added in onCreateView is matched by the removal in onDestroyView.
 */
package com.soldatec.android.streaming.activity.video;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.activity.actions.AbstractFragment;
import com.soldatec.android.streaming.dialog.NotificationHandler;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;

@SuppressWarnings("deprecation")
public class DvbInfoFragment extends AbstractFragment {

    public static final int classInit;

    static {
        classInit = 0;
        new Handler();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false, so the container only supplies layout parameters and the fragment
        // manager attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.dvb_info_fragment, container, false);

        TextView serviceName = rootView.findViewById(R.id.tvServiceName);
        TextView transponder = rootView.findViewById(R.id.tvTransponder);
        TextView pid = rootView.findViewById(R.id.tvPid);

        ProgressBar signalStrengthBar = rootView.findViewById(R.id.signalStrengthBar);
        TextView signalStrength = rootView.findViewById(R.id.tvSignalStrength);

        ProgressBar signalLevelBar = rootView.findViewById(R.id.signalLevelBar);
        TextView signalLevel = rootView.findViewById(R.id.tvSignalLevel);

        // Registration is per view, not per fragment, so a fragment whose view is recreated
        // registers again after each earlier removal.
        NotificationCenter.addListener(NotificationType.HomeButtonPressed, this, new NotificationHandler(this, 15), false);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Removal comes before super.onDestroyView, so no home-button notification reaches this
        // fragment once its view teardown begins.
        NotificationType.removeListenerFromAllTypes(this);
        super.onDestroyView();
    }
}
