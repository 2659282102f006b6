package com.soldatec.android.streaming.activity.actions;

import androidx.fragment.app.DialogFragment;

import com.soldatec.android.streaming.notifications.INotificationListener;
import com.soldatec.android.streaming.notifications.NotificationType;

import okhttp3.Headers$Builder;

public abstract class AbstractDialogFragment extends DialogFragment implements INotificationListener {
    public final Headers$Builder retainer = new Headers$Builder(2);
    @Override
    public final Headers$Builder getRetainer() {
        return retainer;
    }

    @Override
    public void onDestroy() {
        // Unregisters from every notification type before destruction, so no notification reaches
        // a destroyed dialog.
        NotificationType.removeListenerFromAllTypes(this);
        super.onDestroy();
    }
}
