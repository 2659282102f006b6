/*
 * Base for data objects that serialize themselves to JSON. toString and toJsonArray both reuse
 * each subclass's toJson, so all three give the same JSON.
 */
package com.soldatec.android.streaming.data;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AbstractData {

    public static JSONArray toJsonArray(AbstractData[] array) {
        JSONArray jsonArray = new JSONArray();
        for (AbstractData abstractData : array)
            jsonArray.put(abstractData.toJson());
        return jsonArray;
    }

    public abstract JSONObject toJson();

    @Override
    public final String toString() {
        return toJson().toString();
    }
}
