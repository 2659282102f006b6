/*
 * Recovers a queued CAS function whose call failed. The instance is built from the original error
 * and the function, and each outcome of the relogin flow chooses how that function ends. Only
 * LicenseEnabled sends the function again, flagged as the second attempt. The two timeouts report
 * a timeout. Every other outcome returns the original error rather than the error of the recovery
 * step.
 */
package com.soldatec.android.streaming;

import android.util.Log;

import com.soldatec.android.drm.CasError;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;

import java.util.Objects;

/**
 * Relogin and licence recovery of a queued CAS function whose call failed: the outcome of the
 * logged-in check, relogin and licence re-enabling either sends the function again (licence
 * enabled) or reports the original error or a timeout to its caller.
 */
public final class PriorityCasReloginCallback implements CasFunctionHelper.ICheckIfLoggedInCallback {
    /**
     * The error of the first call, given back to the caller whenever recovery does not end in a
     * resend.
     */
    public final CasError zzb;
    /**
     * The function being recovered. Every outcome ends by either resending it or informing its
     * caller.
     */
    public final PriorityCasFunctionCaller.PriorityCasFunction zzc;

    public PriorityCasReloginCallback(CasError outer, PriorityCasFunctionCaller.PriorityCasFunction o) {
        zzb = outer;
        this.zzc = o;
    }

    @Override
    public void stillLoggedIn() {
        PriorityCasFunctionCaller.PriorityCasFunction function = this.zzc;
        long requestId = function.requestId;
        Objects.toString(function.function);
        function = this.zzc;
        CasError error = (CasError) this.zzb;
        function.informCallerAboutFailure(error);
    }

    @Override
    public void failureCheckingIfLoggedIn() {
        final PriorityCasFunctionCaller.PriorityCasFunction function = this.zzc;
        final String tag = "PriorityCasFunctionCall";
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("DRM: (");
        stringBuilder.append(function.requestId);
        stringBuilder.append(") ");
        stringBuilder.append(function.function);
        stringBuilder.append(": loggedIn check failed due to unknown error. Returning the initial " + "error");
        Log.d(tag, stringBuilder.toString());
        PriorityCasFunctionCaller.PriorityCasFunction outer = this.zzc;
        CasError error = (CasError) zzb;
        outer.informCallerAboutFailure(error);
    }

    @Override
    public void timeoutCheckingIfLoggedIn() {
        PriorityCasFunctionCaller.PriorityCasFunction function = this.zzc;
        long requestId = function.requestId;
        Objects.toString(function.function);
        function = this.zzc;
        function.informCallerAboutTimeout();
    }

    @Override
    public void failureTryingToRelogin() {
        PriorityCasFunctionCaller.PriorityCasFunction function = this.zzc;
        long requestId = function.requestId;
        Objects.toString(function.function);
        function = this.zzc;
        CasError error = (CasError) this.zzb;
        function.informCallerAboutFailure(error);
    }

    @Override
    public void timeoutTryingToRelogin() {
        PriorityCasFunctionCaller.PriorityCasFunction function = this.zzc;
        long requestId = function.requestId;
        Objects.toString(function.function);
        function = this.zzc;
        function.informCallerAboutTimeout();
    }

    @Override
    public void LicenseEnabled() {
        // The LicenseEnabled notification is fired before the resend, with this object as its
        // sender.
        NotificationCenter.fire(NotificationType.LicenseEnabled, this, null);
        PriorityCasFunctionCaller.PriorityCasFunction function = this.zzc;
        // The flag is set before send() runs, marking this call as the attempt made after the
        // relogin.
        function.secondAttemptAfterRelogin = true;
        function.send();
    }

    @Override
    public void failureEnablingLicense() {
        Log.e("PriorityCasFunctionCall", "Error when setting license");
        PriorityCasFunctionCaller.PriorityCasFunction function = this.zzc;
        CasError error = (CasError) this.zzb;
        function.informCallerAboutFailure(error);
    }

    @Override
    public void licenseUsedOnOtherDevice() {
        // Listeners are notified that the licence is in use elsewhere before the caller gets the
        // original error.
        NotificationCenter.fire(NotificationType.LicenseUsedOnOtherDevice, this, null);
        PriorityCasFunctionCaller.PriorityCasFunction function = this.zzc;
        CasError error = (CasError) this.zzb;
        function.informCallerAboutFailure(error);
    }
}
