package com.soldatec.android.streaming.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A group of CDN servers ("cdnServers" of the client config): its id and base URLs.
 */
public final class CdnGroup {
    public int id;
    public ArrayList urls;

    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", this.id);
            json.put("urls", new JSONArray(this.urls));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
