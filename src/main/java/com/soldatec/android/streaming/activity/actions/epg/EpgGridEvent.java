package com.soldatec.android.streaming.activity.actions.epg;

import com.soldatec.android.streaming.data.EpgEvent;
import com.soldatec.android.streaming.data.ILiveVideo;

import java.util.Calendar;

/**
 * class representing a single event for the epg grid
 */
public final class EpgGridEvent {

	public final int eventId;
	public final int catchupId; // not positive means not relevant
	public final String title;
	public final long eventEndTime;
	public final boolean isRecorded; // whether the event is recorded
	public final boolean isScheduled; // whether the event is a scheduled event
	public final Calendar startCalendar;
	public final boolean isCurrentEvent;
	public final ILiveVideo streamOrService;

	/**
	 * constructor
	 * 
	 * @param streamOrService The stream or service of the event
	 * @param event           Note that this may be null!
	 * @param isCurrentEvent  Whether the event is the current one
	 */
	public EpgGridEvent(final ILiveVideo streamOrService, final EpgEvent event, boolean isCurrentEvent) {
		this.streamOrService = streamOrService;

		// A null event yields a placeholder with ids and end time -1, title and startCalendar
		// null, and both flags false. Readers must check these before use.
		if (event != null) {
			eventId = event.eventId;
			catchupId = event.catchupId;
			title = event.getDetails().title;
			// Stored as epoch milliseconds.
			eventEndTime = event.getEndCalendar().getTimeInMillis();
			isRecorded = event.isRecorded;
			isScheduled = event.isScheduled;
			startCalendar = event.getStartCalendar();
		} else {
			eventId = -1;
			catchupId = -1;
			title = null;
			eventEndTime = -1;
			isRecorded = false;
			isScheduled = false;
			startCalendar = null;
		}

		this.isCurrentEvent = isCurrentEvent;
	}

}
