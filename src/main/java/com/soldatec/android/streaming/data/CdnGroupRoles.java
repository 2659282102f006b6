/*
 * Pairs a CDN group id with a role name, serialized to JSON.
 */
package com.soldatec.android.streaming.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The role ("EPG", "IMAGES", ...) a CDN group plays.
 */
public final class CdnGroupRoles {
    public int cdnGroupId;
    public String role;

    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("cdnGroupId", this.cdnGroupId);
            // A null role removes the key, so the JSON then holds only cdnGroupId.
            json.put("role", this.role);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
