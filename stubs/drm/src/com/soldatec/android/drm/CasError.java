package com.soldatec.android.drm;

import org.json.JSONObject;

/**
 * Stand-in for the DRM library, which is not served: an error of a CAS call. The server's error
 * fields are copied as they come; errors found on this side (IO, no answer) have localError set.
 * message is never null, callers test it with contains().
 */
public class CasError {
    public String code;
    public String message;
    public String details;
    public String actor;
    public String tag;
    public boolean showMessage;
    public boolean showTag;
    public boolean localError;

    public CasError(String code, String message, boolean localError) {
        this.code = code;
        this.message = message == null ? "" : message;
        this.localError = localError;
    }

    public static CasError fromJson(JSONObject object) {
        CasError error = new CasError(object.optString("code", ISoldatecDrm.LOCAL_ERROR_UNKOWN_ERROR), object.optString("message"), false);
        error.details = object.optString("details", null);
        error.actor = object.optString("actor", null);
        error.tag = object.optString("tag", null);
        error.showMessage = object.optBoolean("showMessage");
        error.showTag = object.optBoolean("showTag");
        return error;
    }

    @Override
    public String toString() {
        return "CasError{code=" + code + ", message=" + message + ", details=" + details + ", localError=" + localError + "}";
    }
}
