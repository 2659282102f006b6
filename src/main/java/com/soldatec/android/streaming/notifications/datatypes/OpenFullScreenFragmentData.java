/*
 * Immutable notification payload naming an Html5AppFragment to open full screen, together with its
 * init arguments.
 */
package com.soldatec.android.streaming.notifications.datatypes;

import com.soldatec.android.streaming.activity.actions.app.Html5AppFragment;
import com.soldatec.android.streaming.notifications.INotificationData;

import java.util.Arrays;

public final class OpenFullScreenFragmentData implements INotificationData
{

  public final Html5AppFragment fragment;
  public final Object[] fragmentInitData;

  public OpenFullScreenFragmentData(Html5AppFragment fragment, Object... fragmentInitData)
  {
    this.fragment = fragment;
    // The varargs array is kept as is: passing no extra arguments gives an empty array, and an
    // explicit array argument is stored without copying.
    this.fragmentInitData = fragmentInitData;
  }

  @Override
  public String toString()
  {
    return "OpenFullscreenFragmentData{" +
        "fragment=" + fragment +
        ", fragmentInitData=" + Arrays.toString(fragmentInitData) +
        '}';
  }
}
