/*
 * Notification payload for showing an info fragment, keyed by a final infoFragmentType code. Only
 * that code is fixed at construction; the other public fields stay at their defaults, null or 0,
 * until the sender fills the ones the chosen type needs, as createTextData does for text. toString
 * reports just the type, by name.
 */
package com.soldatec.android.streaming.notifications.datatypes;

import com.soldatec.android.streaming.data.App;
import com.soldatec.android.streaming.data.Catchup;
import com.soldatec.android.streaming.data.CatchupGroup;
import com.soldatec.android.streaming.data.ILiveVideo;
import com.soldatec.android.streaming.data.Video;
import com.soldatec.android.streaming.notifications.INotificationData;

public final class ShowInfoData implements INotificationData
{
  public final int infoFragmentType;

  /**
   * These fields have no setters or checks and stay null or 0 unless assigned after construction.
   */
  public ILiveVideo streamOrService;
  public String text;
  public int textResId;
  public App app;
  public Video video;
  public CatchupGroup catchupGroup;
  public Catchup catchup;
  public int dayPointer;
  public int eventId;

  public ShowInfoData(int infoFragmentType)
  {
    this.infoFragmentType = infoFragmentType;
  }

  /**
   * Builds a ShowInfoData of type 15, printed as Text, with only the text field set; a null
   * infoText is stored as is.
   */
  public static ShowInfoData createTextData(String infoText)
  {
    // 15 is the "Text" info fragment type
    ShowInfoData data = new ShowInfoData(15);
    data.text = infoText;
    
    return data;
  }

  @Override
  public String toString()
  {
    return "ShowInfoData{" +
        "infoFragmentType=" +
        (infoFragmentType == 7 ? "EpgEvent" :
            infoFragmentType == 13 ? "Service" :
                infoFragmentType == 12 ? "HomeHeader" :
                    infoFragmentType == 8 ? "EpgHeader" :
                        infoFragmentType == 15 ? "Text" :
                            infoFragmentType == 1 ? "App" :
                                infoFragmentType == 2 ? "AppsHeader" :
                                    infoFragmentType == 11 ? "HideAll" :
                                        infoFragmentType == 4 ? "CatchupGroup" :
                                            infoFragmentType == 5 ? "CatchupGroupDay" :
                                                infoFragmentType == 6 ? "CatchupGroupHeader" :
                                                    infoFragmentType == 3 ? "Catchup" :
                                                        infoFragmentType == 14 ? "ServiceHeader" :
                                                            infoFragmentType == 9 ? "EpgSearchEvent" :
                                                                infoFragmentType == 17 ? "VodHeader" :
                                                                    infoFragmentType == 16 ? "Vod" :
                                                                        infoFragmentType == 10 ? "EpgSearchHeader" :
                                                                            infoFragmentType == 18 ? "VodSearchHeader" :
                                                                                "null")
        +
        '}';
  }
}
