/*
 * A base dialog fragment that closes itself when the home-button notification fires. The listener
 * is registered once the view exists and removed from every notification type when the view is
 * destroyed. Both lifecycle methods are final, so subclasses cannot break this pairing.
 */
package com.soldatec.android.streaming.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.soldatec.android.streaming.notifications.INotificationListener;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.Retainer;

abstract public class AbstractDialog extends DialogFragment
  implements INotificationListener {

  public final Retainer retainer = new Retainer(2);

  @Override
  public final Retainer getRetainer() {
    return retainer;
  }

  @Override
  public final void onDestroyView() {
    NotificationType.removeListenerFromAllTypes(this);
    super.onDestroyView();
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    NotificationCenter.addListener(
      NotificationType.HomeButtonPressed,
      this,
      (dialog) -> dismiss(),
      false);
  }
}
