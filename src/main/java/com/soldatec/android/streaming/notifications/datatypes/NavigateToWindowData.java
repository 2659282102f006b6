/*
 * Immutable notification payload describing a navigation request as a navigationPoint code plus
 * either a contentType code or a uniqueId. The two constructors exclude each other: one fixes
 * uniqueId at -1 and the other fixes contentType at 0, so a receiver can tell from those defaults
 * which form it got. toString turns both codes into readable names for logging.
 */
package com.soldatec.android.streaming.notifications.datatypes;

import com.soldatec.android.streaming.notifications.INotificationData;

public final class NavigateToWindowData implements INotificationData
{
  /**
   * Set to -1 by the contentType constructor; only the second constructor stores a caller value
   * here.
   */
  public final long uniqueId;

  public final int navigationPoint;
  public final int contentType;

  public NavigateToWindowData(
      final int navigationPoint,
      final int contentType)
  {
    uniqueId = -1;

    this.contentType = contentType;
    this.navigationPoint = navigationPoint;
  }

  public NavigateToWindowData(
      final int navigationPoint,
      long uniqueId)
  {
    this.uniqueId = uniqueId;

    // 0 matches no name in toString, so this form prints contentType=null.
    this.contentType = 0;
    this.navigationPoint = navigationPoint;
  }

  @Override
  public String toString()
  {
    // Codes outside the mapped ranges, contentType 1 to 10 and navigationPoint 1 to 13, print as
    // the word null; for example contentType 6 with navigationPoint 4 prints contentType=Catchup
    // navigationPoint=EPG.
    return "NavigateToWindowData{" +
        "uniqueId=" + uniqueId +
        " " +
        "contentType=" +
        (contentType == 1 ? "Services" :
            contentType == 2 ? "Radio" :
                contentType == 3 ? "Favorites" :
                    contentType == 4 ? "MostViewedServices" :
                        contentType == 5 ? "VOD" :
                            contentType == 6 ? "Catchup" :
                                contentType == 7 ? "CatchupRecordings" :
                                    contentType == 8 ? "App" :
                                        contentType == 9 ? "Featured" :
                                            contentType == 10 ? "Other" :
                                                "null")
        +
        " navigationPoint=" +
        (navigationPoint == 1 ? "LiveTV" :
            navigationPoint == 2 ? "VOD" :
                navigationPoint == 3 ? "AdultVOD" :
                    navigationPoint == 4 ? "EPG" :
                        navigationPoint == 5 ? "Catchup" :
                            navigationPoint == 6 ? "Apps" :
                                navigationPoint == 7 ? "Other" :
                                    navigationPoint == 8 ? "MainStbScreen" :
                                        navigationPoint == 9 ? "EPGSearch" :
                                            navigationPoint == 10 ? "VodSearch" :
                                                navigationPoint == 11 ? "VideoMaximized" :
                                                    navigationPoint == 12 ? "VideoMinimizedFinished" :
                                                        navigationPoint == 13 ? "AboutHotel" :
                                                            "null")
        +
        '}';
  }
}
