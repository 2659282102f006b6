/*
 * Holds fields that describe a device and turns them into one flat JSON object. The free-form
 * parameters map becomes a nested object through mapToJson.
 */
package com.soldatec.android.streaming.data;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class Device extends AbstractData {
    public String apkSha256;
    public String apkUrl;
    public String apkVersion;
    public String chipset;
    public String model;
    public HashMap parameters;
    public String pin;
    public String sn;
    public String type;
    public String vendor;

    /**
     * Copies each map entry into a JSONObject, with the value run through JSONObject.wrap so that
     * collections, maps and arrays become JSON types. A null key throws NullPointerException and
     * stops the copy. A JSONException on one entry is printed, that entry is skipped, and the rest
     * still go in. Keys must be Strings, or the cast fails.
     */
    public static JSONObject mapToJson(HashMap hashMap) {
        JSONObject json = new JSONObject();
        Iterator it = hashMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String key = (String) entry.getKey();
            if (key == null) {
                throw new NullPointerException("key == null");
            }
            try {
                json.put(key, JSONObject.wrap(entry.getValue()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    /**
     * Each put has its own try, so one failing field leaves the others in the result. Android's
     * JSONObject.put with a null value removes the key, so any field still null is missing from
     * the output rather than written as null.
     */
    @Override
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", this.type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            json.put("model", this.model);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            json.put("vendor", this.vendor);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            json.put("chipset", this.chipset);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            json.put("parameters", mapToJson(this.parameters));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            json.put("apkVersion", this.apkVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            json.put("apkUrl", this.apkUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            json.put("apkSha256", this.apkSha256);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            json.put("sn", this.sn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            json.put("pin", this.pin);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
