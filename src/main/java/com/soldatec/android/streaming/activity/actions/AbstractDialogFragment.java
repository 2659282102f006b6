/*
 * DialogFragment base that exposes a Retainer for notifications. In onDestroy it unregisters
 * itself from every notification type, before the framework teardown runs, so notifications stop
 * reaching a destroyed dialog.
 */
package com.soldatec.android.streaming.activity.actions;

import androidx.fragment.app.DialogFragment;

import com.soldatec.android.streaming.notifications.INotificationListener;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.Retainer;

public abstract class AbstractDialogFragment extends DialogFragment implements INotificationListener {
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
