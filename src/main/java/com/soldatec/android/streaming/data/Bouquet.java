/*
 * Holds one bouquet record and serializes part of it to JSON.
 */
package com.soldatec.android.streaming.data;

import org.json.JSONException;
import org.json.JSONObject;

public final class Bouquet extends AbstractData {
    public int id;
    public String name;
    public int nameResource;
    public boolean featured;
    public int priority;
    public String backgroundColorString;
    public String backgroundColor;
    public String textColor;
    public String customData;
    public String description;
    public boolean isMain;


    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // id is written under "bouquetId", and nameResource and backgroundColorString are not
            // written. Null strings such as name are left out, since JSONObject.put removes a key
            // given null.
            jsonObject.put("bouquetId", id);
            jsonObject.put("name", name);
            jsonObject.put("featured", featured);
            jsonObject.put("priority", priority);
            jsonObject.put("backgroundColor", backgroundColor);
            jsonObject.put("customData", customData);
            jsonObject.put("description", description);
            jsonObject.put("isMain", isMain);
            jsonObject.put("textColor", textColor);
        } catch (JSONException e) {
            // A JSONException leaves a partly filled object to be returned.
            e.printStackTrace();
        }
        return jsonObject;
    }
}
