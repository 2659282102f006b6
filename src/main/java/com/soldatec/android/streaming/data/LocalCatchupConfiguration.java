/*
 * Saves where catchup playback stopped, as a millisecond position and its catchup id, serialized
 * to JSON.
 */
package com.soldatec.android.streaming.data;

import org.json.JSONException;
import org.json.JSONObject;

public final class LocalCatchupConfiguration extends AbstractData {
	public long positionMs;
	public int catchupId;

	@Override
	public final JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("positionMs", this.positionMs);
			json.put("catchupId", this.catchupId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
