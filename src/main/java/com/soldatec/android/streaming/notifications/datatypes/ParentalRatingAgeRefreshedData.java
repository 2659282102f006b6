/*
 * Immutable notification payload carrying one parentalRatingAge int; the constructor applies no
 * range check, so any int, including zero or a negative value, is passed through and printed.
 */
package com.soldatec.android.streaming.notifications.datatypes;

import com.soldatec.android.streaming.notifications.INotificationData;

public final class ParentalRatingAgeRefreshedData implements INotificationData
{
  public final int parentalRatingAge;

  public ParentalRatingAgeRefreshedData(int parentalRatingAge)
  {

    this.parentalRatingAge = parentalRatingAge;
  }

  @Override
  public String toString()
  {

    return "ParentalRatingAgeRefreshedData{" +
        "parentalRatingAge=" + parentalRatingAge +
        '}';
  }
}
