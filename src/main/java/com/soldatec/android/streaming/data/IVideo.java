/*
 * Describes any playable item for diffable lists: its URL, image and name, timing read through a
 * Context, content type, its EPG event, state flags such as blocked, favourite or parental
 * control, and an optional backup video.
 */
package com.soldatec.android.streaming.data;

import android.content.Context;

import com.soldatec.android.streaming.IDiffUtilItem;

import java.util.Calendar;

public interface IVideo extends IDiffUtilItem {
	public String getUrl();
	public String getImgUrl();
	public String getName();
	public Calendar getStartTime(Context context);
	public int getDuration(Context context);
	public int getContentType();
	public EpgEvent getEvent(Context context, boolean onlyCurrent);
	public boolean isRadioService();
    public boolean isBlocked();
    public boolean isFavorite();
    public boolean isDvbcService();
    public boolean hasParentalControl();
	public boolean hasBackup();
	public IVideo getBackup();
}
