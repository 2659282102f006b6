/*
 * Holds subscriber details and writes them to JSON. Each key is put in its own try, so a failure
 * on one field still lets the later fields be written; the purse block catches any Exception, not
 * only JSONException.
 */
package com.soldatec.android.streaming.data;

import org.json.JSONException;
import org.json.JSONObject;

public final class Subscriber extends AbstractData {
    public String firstName;
    public String lastName;
    public String operator;
    public int purse;


    public JSONObject toJson() {
        JSONObject o = new JSONObject();
        try {
            o.put("firstName", firstName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            o.put("lastName", lastName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            o.put("purse", purse);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            o.put("operator", operator);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o;
    }

}
