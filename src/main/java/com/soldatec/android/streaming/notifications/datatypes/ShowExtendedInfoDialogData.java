/*
 * Immutable notification payload for an extended info dialog about an ILiveVideo, built in one of
 * three forms: with an EpgEvents collection, with an eventId, or with a single EpgEvent. Each
 * constructor fills its own field and leaves the others at -1 or null.
 */
package com.soldatec.android.streaming.notifications.datatypes;

import com.soldatec.android.streaming.data.EpgEvent;
import com.soldatec.android.streaming.data.EpgEvents;
import com.soldatec.android.streaming.data.ILiveVideo;
import com.soldatec.android.streaming.notifications.INotificationData;

public final class ShowExtendedInfoDialogData implements INotificationData
{
  public final ILiveVideo video;
  public final int eventId;
  public final EpgEvent epgEvent;
  public final EpgEvents epgEvents;
  public final boolean showTuneButton;

  public ShowExtendedInfoDialogData(ILiveVideo video, EpgEvents epgEvents)
  {
    this.video = video;
    this.eventId = -1;
    this.epgEvent = null;
    this.epgEvents = epgEvents;
    this.showTuneButton = true;
  }

  public ShowExtendedInfoDialogData(int eventId, ILiveVideo video)
  {
    this.video = video;
    this.eventId = eventId;
    this.epgEvent = null;
    this.epgEvents = null;
    this.showTuneButton = true;
  }

  public ShowExtendedInfoDialogData(EpgEvent epgEvent, ILiveVideo video)
  {
    this.video = video;
    this.eventId = -1;
    this.epgEvent = epgEvent;
    this.epgEvents = null;
    // Only the single-EpgEvent form turns showTuneButton off; the other two forms set it to true.
    this.showTuneButton = false;
  }

  @Override
  public String toString()
  {
    // Calls getName on video, so printing needs a non-null video.
    return "ShowExtendedInfoDialogData{" +
        "video=" + video.getName() +
        '}';
  }
}
