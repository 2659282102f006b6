/*
 * Carries the new on/off value of the independent volume setting in a notification.
 */
package com.soldatec.android.streaming.notifications.datatypes;

import com.soldatec.android.streaming.notifications.INotificationData;

/**
 * Immutable payload carrying the new independent volume setting.
 */
public final class IndependentVolumeEnabledModifiedData implements INotificationData
{
  public final boolean independentVolumeEnabled;

  public IndependentVolumeEnabledModifiedData(boolean independentVolumeEnabled)
  {
    this.independentVolumeEnabled = independentVolumeEnabled;
  }

  @Override
  public String toString()
  {
    // Prints the flag as true or false, for example
    // IndependentVolumeEnabledModifiedData{independentVolumeEnabled=true}.
    return "IndependentVolumeEnabledModifiedData{" +
        "independentVolumeEnabled=" + independentVolumeEnabled +
        '}';
  }
}
