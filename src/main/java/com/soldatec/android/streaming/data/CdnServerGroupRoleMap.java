/*
 * Holds one CDN group id per role in six int fields and writes them to JSON under keys named like
 * the fields.
 */
package com.soldatec.android.streaming.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The CDN group id serving each role; -1 when none is assigned.
 */
public final class CdnServerGroupRoleMap {
    public int ADS;
    public int APP;
    public int BRANDING;
    public int EPG;
    public int IMAGES;
    public int OTHER;

    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        // Every key is written; a field left unset stays at Java's default 0.
        try {
            json.put("ADS", this.ADS);
            json.put("APP", this.APP);
            json.put("BRANDING", this.BRANDING);
            json.put("EPG", this.EPG);
            json.put("IMAGES", this.IMAGES);
            json.put("OTHER", this.OTHER);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
