package com.soldatec.android.drm;

import org.json.JSONObject;

/**
 * Stand-in for the DRM library, which is not served: an object that is kept as JSON.
 */
public abstract class JsonPersistable {
    public abstract JSONObject toJson();

    public abstract void fromJson(JSONObject object);
}
