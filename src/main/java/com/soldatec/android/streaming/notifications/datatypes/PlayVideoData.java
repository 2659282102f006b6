/*
 * Immutable notification payload carrying an IVideo with three playback flags,
 * bringVideoToForeground, continueFromLastPosition and fromFavoriteMenu, plus a failRetryCounter.
 * The four convenience constructors all delegate to the five-argument one, filling every flag they
 * do not take with false and the counter with 0 where it is not given. Nothing checks video for
 * null.
 */
package com.soldatec.android.streaming.notifications.datatypes;

import com.soldatec.android.streaming.data.IVideo;
import com.soldatec.android.streaming.notifications.INotificationData;

public final class PlayVideoData implements INotificationData
{

  public final IVideo video;

  public final boolean bringVideoToForeground;
  public final boolean continueFromLastPosition;
  public final boolean fromFavoriteMenu;


  public final int failRetryCounter;

  public PlayVideoData(IVideo video, boolean bringVideoToForeground, boolean continueFromLastPosition)
  {
    this(video, bringVideoToForeground, continueFromLastPosition, false, 0);
  }

  public PlayVideoData(IVideo video, boolean fromFavoriteMenu)
  {
    // Only fromFavoriteMenu can be set here; bringVideoToForeground and continueFromLastPosition
    // are both false and the counter is 0.
    this(video, false, false, fromFavoriteMenu, 0);
  }

  public PlayVideoData(IVideo video, boolean bringVideoToForeground, boolean fromFavoriteMenu, int failRetryCounter)
  {
    this(video, bringVideoToForeground, false, fromFavoriteMenu, failRetryCounter);
  }

  public PlayVideoData(IVideo video, boolean bringVideoToForeground, int failRetryCounter)
  {
    this(video, bringVideoToForeground, false, false, failRetryCounter);
  }

  public PlayVideoData(IVideo video, boolean bringVideoToForeground, boolean continueFromLastPosition, boolean fromFavoriteMenu, int failRetryCounter)
  {
    this.video = video;
    this.bringVideoToForeground = bringVideoToForeground;
    this.continueFromLastPosition = continueFromLastPosition;
    this.fromFavoriteMenu = fromFavoriteMenu;

    this.failRetryCounter = failRetryCounter;
  }

  @Override
  public String toString()
  {
    // paused, startAtBeginningOfEvent, linkedStreamMode, sourceVideo and delayMs are printed as
    // fixed literals with no backing field, and fromFavoriteMenu is not printed.
    return "PlayVideoData{" +
        "video=" + video +
        ", bringVideoToForeground=" + bringVideoToForeground +
        ", continueFromLastPosition=" + continueFromLastPosition +
        ", paused=" + false +
        ", startAtBeginningOfEvent=" + false +
        ", linkedStreamMode=" + false +
        ", sourceVideo=" + null +
        ", delayMs=" + 0 +
        ", failRetryCounter=" + failRetryCounter +
        '}';
  }
}
