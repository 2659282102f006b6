package com.soldatec.android.drm;

import org.json.JSONObject;

/**
 * Stand-in for the DRM library, which is not served: result callback of one CAS call. The library
 * calls exactly one of the three methods per request, on a background thread.
 */
public interface ICasFunctionCaller {
    void onSuccess(JSONObject response);

    void onFailure(CasError error);

    void onTimeout();
}
