/*
 * Fragment base that exposes a Retainer for notifications. In onDestroy it unregisters itself from
 * every notification type before calling the framework teardown, so no notifications reach a
 * destroyed fragment.
 */
package com.soldatec.android.streaming.activity.actions;

import androidx.fragment.app.Fragment;

import com.soldatec.android.streaming.notifications.INotificationListener;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.Retainer;

public abstract class AbstractFragment extends Fragment implements INotificationListener {
    public final Retainer retainer = new Retainer(2);
    @Override
    public final Retainer getRetainer() {
        return retainer;
    }

    @Override
    public void onDestroy() {
        NotificationType.removeListenerFromAllTypes(this);
        super.onDestroy();
    }
}
