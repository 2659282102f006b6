/*
 * Keeps one shared integer answer in a single static instance and converts it to and from a JSON
 * object under the key "answer".
 */
package com.soldatec.android.drm;

import org.json.JSONException;
import org.json.JSONObject;

public class AnswerStore extends JsonPersistable {

    private static AnswerStore instance = new AnswerStore();
    public final static AnswerStore getInstance(){
        return instance;
    }

    public int answer = 0;

    @Override
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
            try {
                object.put("answer", answer);
            } catch (JSONException e) {}

        return object;
    }

    public void fromJson(JSONObject object) {
        String string = object.toString();
        // A missing or non-numeric value resets the field to 0.
        answer = object.optInt("answer", 0);
    }
}
