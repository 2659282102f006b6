/*
 * Extends IVideo with what a live channel needs: logical channel number, background colour,
 * bouquet membership and the EPG stream id. It also carries the EPG grid view holder, the current
 * event position, watch-time accounting and the current and next EPG events.
 */
package com.soldatec.android.streaming.data;

import android.app.Activity;
import android.content.Context;

import com.soldatec.android.streaming.activity.actions.epg.EpgGridServiceViewHolder;

public interface ILiveVideo extends IVideo {
	public String getBackgroundColorString();
	public int getLcn();
	public boolean isInBouquet(int bouquetId);

	public boolean hasBouquetId();

	/**
	 * A parental-control channel is left out of the channel lists unless it is unlocked.
	 */
	public default boolean isUnlocked() {
		// The default treats every channel as locked; an implementation has to override it to
		// report an unlocked channel.
		return false;
	}

	public int getEpgStreamId();
	
	public EpgGridServiceViewHolder getEpgGridServiceViewHolder();
	public void setEpgGridServiceViewHolder(EpgGridServiceViewHolder holder);
	public void setCurrentEventEpgPosition(int currentEventEpgPosition);
	public int getCurrentEventEpgPosition();
	
	public void increaseTimeWatched(Activity context, long timeSpanMs);
	public long getTimeWatched();
	public EpgEvent getCurrentEvent(Context context);
	public EpgEvent getNextEvent(Context context);
}
