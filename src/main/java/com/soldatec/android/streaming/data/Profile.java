/*
 * Profile serializes a viewer profile into a JSONObject, key by key from its fields. lastAccess is
 * written only when set, as a GMT day string. A JSONException is caught and printed, so the object
 * built so far is still returned.
 */
package com.soldatec.android.streaming.data;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A viewer profile of the client config. toJson writes the keys ClientConfig.load reads, with
 * lastAccess as a GMT "yyyy-MM-dd" day.
 */
public final class Profile extends AbstractData {
    public int id;
    public String name;
    public int imageId;
    public String externalImageUrl;
    public int maxAge;
    public String sn;
    public boolean active;
    public boolean activeInThisSession;
    public String deviceName;
    public Date lastAccess;
    public String pin;
    public int dailyWatchTimeM;

    @Override
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", this.id);
            json.put("name", this.name);
            json.put("imageId", this.imageId);
            json.put("externalImageUrl", this.externalImageUrl);
            json.put("maxAge", this.maxAge);
            json.put("sn", this.sn);
            json.put("active", this.active);
            json.put("activeInThisSession", this.activeInThisSession);
            json.put("deviceName", this.deviceName);
            // With no lastAccess the key is left out, not written as null.
            if (this.lastAccess != null) {
                // A new formatter is made on each call, so no formatter instance is shared between
                // threads.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                // GMT makes the day independent of the device zone: a late-evening instant in a
                // zone ahead of GMT can fall on the previous GMT day.
                format.setTimeZone(TimeZone.getTimeZone("GMT"));
                json.put("lastAccess", format.format(this.lastAccess));
            }
            json.put("pin", this.pin);
            json.put("dailyWatchTimeM", this.dailyWatchTimeM);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
