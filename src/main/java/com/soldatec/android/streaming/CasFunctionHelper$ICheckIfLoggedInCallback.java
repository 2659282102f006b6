package com.soldatec.android.streaming;

/**
 * Only LicenseEnabled must be implemented. Every other outcome defaults to a no-op.
 */
public interface CasFunctionHelper$ICheckIfLoggedInCallback {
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
