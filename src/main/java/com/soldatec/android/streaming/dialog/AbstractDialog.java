package com.soldatec.android.streaming.dialog;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.soldatec.android.streaming.notifications.INotificationListener;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;

import okhttp3.Headers$Builder;

/**
 * Base dialog that dismisses itself on the home button notification and drops all its listeners
 * when its view is destroyed.
 */
abstract public class AbstractDialog extends DialogFragment
  implements INotificationListener {

  public final Headers$Builder retainer = new Headers$Builder(2);

  @Override
  public final Headers$Builder getRetainer() {
    return retainer;
  }

  @Override
  public final void onDestroyView() {
    NotificationType.removeListenerFromAllTypes(this);
    super.onDestroyView();
  }

  @Override
  public final void onViewCreated(View view) {
    NotificationCenter.addListener(
      NotificationType.HomeButtonPressed,
      this,
      (dialog) -> dismiss(),
      false);
  }
}
