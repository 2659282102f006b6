package com.soldatec.android.streaming.data;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product of getMobileProducts: a name and its streams. Written back in the shape loadProducts
 * reads.
 */
public final class Product extends AbstractData {
    public String name;
    public final ArrayList streams = new ArrayList();

    @Override
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("name", this.name);
            json.put("streams", toJsonArray((AbstractData[]) this.streams.toArray(new AbstractData[0])));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
