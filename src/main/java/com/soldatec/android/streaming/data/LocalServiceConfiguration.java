/*
 * Holds per-channel user settings (favourite, blocked, watch time and the chosen audio, subtitle
 * and caption tracks) keyed by a unique id, and writes them to JSON with toJson().
 */
package com.soldatec.android.streaming.data;

import org.json.JSONException;
import org.json.JSONObject;

public final class LocalServiceConfiguration extends AbstractData {
	public boolean favorite;
	public long timeWatched;
	public int subtitleTrack;
	public int audioTrack;
	public int audioMode;
	public int closedCaptionTrack;
	public boolean blocked;
	public long uniqueId;
	
	/**
	 * Leaves every field at the Java default (false or 0), unlike the id constructor.
	 */
	public LocalServiceConfiguration() {
	}
	
	/**
	 * -1 marks the watch time and every track or mode as not yet chosen.
	 */
	public LocalServiceConfiguration(long uniqueId) {
		favorite = false;
		timeWatched = -1;
		subtitleTrack = -1;
		audioTrack = -1;
		audioMode = -1;
		closedCaptionTrack = -1;
		blocked = false;
		this.uniqueId = uniqueId;
	}

	@Override
	public final JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("favorite", favorite);
			json.put("timeWatched", timeWatched);
			json.put("subtitleTrack", subtitleTrack);
			json.put("audioTrack", audioTrack);
		    json.put("audioMode", audioMode);
			json.put("closedCaptionTrack", closedCaptionTrack);
			json.put("blocked", blocked);
			json.put("uniqueId", uniqueId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
