/*
 * Maps a licence to and from JSON under the same eight keys for load and toJson.
 */
package com.soldatec.android.streaming.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A streaming licence (smartcard) of the subscriber, as listed by getStreamingLicenses and kept
 * under the "licenses" preference. The pin is only sent when the licences are asked for with PINs.
 */
public final class License extends AbstractData {
    public String key;
    public String pin;
    public String licenseName;
    public String products;
    public String tvModel;
    public boolean enabled;
    public boolean selected;
    public boolean active;

    /**
     * Any key missing from the input leaves its string field null and its flag false, rather than
     * keeping the previous value.
     */
    public final void load(JSONObject json) {
        this.key = json.optString("key", null);
        this.pin = json.optString("pin", null);
        this.licenseName = json.optString("licenseName", null);
        this.products = json.optString("products", null);
        this.tvModel = json.optString("tvModel", null);
        this.enabled = json.optBoolean("enabled", false);
        this.selected = json.optBoolean("selected", false);
        this.active = json.optBoolean("active", false);
    }

    @Override
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // Null strings drop their key instead of writing null, so a licence loaded without a
            // pin is written back without one too.
            json.put("key", this.key);
            json.put("pin", this.pin);
            json.put("licenseName", this.licenseName);
            json.put("products", this.products);
            json.put("tvModel", this.tvModel);
            // The three flags are always written, so a flag that was missing on load comes back as
            // an explicit false.
            json.put("enabled", this.enabled);
            json.put("selected", this.selected);
            json.put("active", this.active);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
