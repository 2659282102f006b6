package com.soldatec.android.streaming.activity.video;

/**
 * Told once whether the PIN checked by DataStore.verifyCableviewParentalPIN was right.
 */
public interface PinVerificationCallback {
    void onPinVerified(boolean verified);
}
