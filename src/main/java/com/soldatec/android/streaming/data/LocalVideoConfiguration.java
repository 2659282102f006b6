/*
 * Records a video's playback position in milliseconds, with the video's id, serialized to JSON.
 */
package com.soldatec.android.streaming.data;

import org.json.JSONException;
import org.json.JSONObject;

public final class LocalVideoConfiguration extends AbstractData {
	public long positionMs;
	public int videoId;

	@Override
	public final JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("positionMs", this.positionMs);
			json.put("videoId", this.videoId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
