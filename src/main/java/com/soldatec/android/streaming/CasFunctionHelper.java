/*
 * Walks the CAS through a login check and, when needed, a relogin. checkIfLoggedIn sends
 * "loggedIn" with a LoggedInCaller of kind 0. A false answer makes that caller send
 * verifyLoginCredentials with a new caller of kind 1. A successful relogin passes the same
 * ICheckIfLoggedInCallback on to BuildConfig.reenableLicences. ReenableLicenseCaller reports the
 * result of one licence to that callback. Failures and timeouts at each step go to distinct
 * callback methods, so the listener can tell which step stopped.
 */
package com.soldatec.android.streaming;

import android.util.Log;

import com.soldatec.android.drm.CasError;
import com.soldatec.android.drm.ICasFunctionCaller;
import com.soldatec.android.drm.SoldatecDrm;
import com.soldatec.android.streaming.data.License;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

import org.json.JSONObject;

/**
 * Checks whether the session is still logged in to the CAS and, when it is not, logs in again with
 * the stored credentials and re-enables the licences. The outcome goes to an
 * ICheckIfLoggedInCallback.
 */
public abstract class CasFunctionHelper {

    /**
     * LicenseEnabled is the only method an implementer must write. Every other outcome defaults to
     * doing nothing.
     */
    public interface ICheckIfLoggedInCallback {
        void LicenseEnabled();

        default void failureCheckingIfLoggedIn() {
        }

        default void failureEnablingLicense() {
        }

        default void failureTryingToRelogin() {
        }

        default void licenseUsedOnOtherDevice() {
        }

        default void stillLoggedIn() {
        }

        default void timeoutCheckingIfLoggedIn() {
        }

        default void timeoutTryingToRelogin() {
        }
    }

    /**
     * Asks the CAS "loggedIn" (answer true or false, 20 s timeout). A false answer starts the
     * relogin.
     */
    public static void checkIfLoggedIn(ICheckIfLoggedInCallback callback) {
        Log.i("CasFunctionHelper", "DRM: called checkIfLoggedIn, calling loggedIn");
        SoldatecDrm.getInst().callCasFunction(new LoggedInCaller(callback, 0), "loggedIn", null, null, 0, 20000);
    }

    /**
     * kind 0 handles the loggedIn answer, kind 1 the verifyLoginCredentials answer of the relogin.
     */
    public static final class LoggedInCaller implements ICasFunctionCaller {
        public final ICheckIfLoggedInCallback callback;
        public final int kind;

        public LoggedInCaller(ICheckIfLoggedInCallback callback, int kind) {
            this.callback = callback;
            this.kind = kind;
        }

        @Override
        public final void onSuccess(JSONObject response) {
            switch (this.kind) {
                case 0:
                    // optBoolean with default false treats a missing or non-boolean "answer" as
                    // not logged in, so that case also starts the relogin.
                    if (response.optBoolean("answer", false)) {
                        callback.stillLoggedIn();
                        return;
                    }
                    Log.i("CasFunctionHelper", "DRM: not logged in, trying to relogin");
                    // The new caller has kind 1, so the relogin's answers take the relogin
                    // branches of all three handlers. The timeout here is 30000 ms.
                    SoldatecDrm.getInst().verifyLoginCredentials(new LoggedInCaller(callback, 1), null, 0, 30000);
                    return;
                default:
                    // Logged in again: the licences are enabled as at start-up.
                    ClientConfigSettings settings = ClientConfigSettings.getInstance();
                    // The second argument is true when either of the two smartcard settings is on.
                    BuildConfig.reenableLicences(callback, settings.loginFailIfSmarcardIsInUse || settings.loginAutoUseFirstSmarcardAvailable);
                    return;
            }
        }

        @Override
        public final void onFailure(CasError error) {
            // Any kind other than 0 is labelled "relogin", matching the else branches below.
            Log.e("CasFunctionHelper", "DRM: " + (this.kind == 0 ? "loggedIn" : "relogin") + " failed: " + error);
            if (this.kind == 0) {
                callback.failureCheckingIfLoggedIn();
            } else {
                callback.failureTryingToRelogin();
            }
        }

        @Override
        public final void onTimeout() {
            if (this.kind == 0) {
                callback.timeoutCheckingIfLoggedIn();
            } else {
                callback.timeoutTryingToRelogin();
            }
        }
    }

    /**
     * Answer of setStreamingLicense for one licence re-enabled after a relogin.
     */
    public static final class ReenableLicenseCaller implements ICasFunctionCaller {
        public final ICheckIfLoggedInCallback callback;
        public final License license;

        public ReenableLicenseCaller(ICheckIfLoggedInCallback callback, License license) {
            this.callback = callback;
            this.license = license;
        }

        @Override
        public final void onSuccess(JSONObject response) {
            // The licence is marked enabled and selected before the callback runs, so the listener
            // already sees the updated licence.
            license.enabled = true;
            license.selected = true;
            callback.LicenseEnabled();
        }

        @Override
        public final void onFailure(CasError error) {
            Log.e("CasFunctionHelper", "Error when setting license: " + error.message);
            // Only a message containing this text is reported as the licence being in use
            // elsewhere. Every other error goes to failureEnablingLicense.
            if (error.message.contains("This license is already in use")) {
                callback.licenseUsedOnOtherDevice();
            } else {
                callback.failureEnablingLicense();
            }
        }

        @Override
        public final void onTimeout() {
            // A timeout has no callback of its own and is reported as a failure to enable.
            callback.failureEnablingLicense();
        }
    }
}
