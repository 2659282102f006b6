package com.soldatec.android.streaming;

import android.app.Activity;

import com.soldatec.android.drm.CasError;
import com.soldatec.android.drm.ICasFunctionCaller;

import org.json.JSONObject;

/**
 * A CAS callback bound to an activity: each outcome is handed to the activity's UI thread and
 * delivered there with the activity. The same object can also follow a request made on the
 * caller's behalf (the EPG event details): isRequestCanceled is polled while it runs, and one of
 * the onRequest* methods reports its end. Every handler does nothing unless overridden.
 */
public abstract class UiThreadCasFunctionCaller implements ICasFunctionCaller {
    public final Activity window;

    public UiThreadCasFunctionCaller(Activity activity) {
        this.window = activity;
    }

    @Override
    public final void onSuccess(JSONObject response) {
        window.runOnUiThread(() -> onSuccessUiThread(window, response));
    }

    @Override
    public final void onFailure(CasError error) {
        window.runOnUiThread(() -> onFailureUiThread(window, error));
    }

    @Override
    public final void onTimeout() {
        window.runOnUiThread(() -> onTimeoutUiThread(window));
    }

    public void onSuccessUiThread(Activity activity, JSONObject response) {
    }

    public void onFailureUiThread(Activity activity, CasError error) {
    }

    public void onTimeoutUiThread(Activity activity) {
    }

    public boolean isRequestCanceled() {
        return false;
    }

    public void onRequestFinished(String result) {
    }

    public void onRequestTimeout() {
    }

    public void onRequestFailure(CasError error) {
    }

    public void onShowLoadingInformation() {
    }
}
