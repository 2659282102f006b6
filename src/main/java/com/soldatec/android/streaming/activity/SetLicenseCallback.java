/*
 * Receives the result of the CAS setStreamingLicense call for one License. Each UI-thread callback
 * first updates the license flags. It then starts a new thread running LicenseEnableRunnable with
 * the outcome code (1 success, 2 failure, 0 timeout), which passes the same iterator and the
 * updated counters back to MainActivity.setStreamingLicense.
 */
package com.soldatec.android.streaming.activity;

import android.app.Activity;
import android.util.Log;

import com.soldatec.android.streaming.UiThreadCasFunctionCaller;
import com.soldatec.android.drm.CasError;
import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.data.License;

import java.util.Iterator;
import java.util.Objects;

import org.json.JSONObject;

public final class SetLicenseCallback extends UiThreadCasFunctionCaller {
    public final int active;
    public final int activated;
    public final int errorCount;
    public final Iterator iter;
    public final License license;
    public final MainActivity mainActivity;

    /**
     * The first activity is kept for the follow-up call and the disk save; the second goes to the
     * UiThreadCasFunctionCaller superclass.
     */
    public SetLicenseCallback(MainActivity mainActivity, MainActivity mainActivity2, License license, Iterator iterator, int i, int i2, int i3) {
        super(mainActivity2);
        this.mainActivity = mainActivity;
        this.license = license;
        this.iter = iterator;
        this.active = i;
        this.activated = i2;
        this.errorCount = i3;
    }

    @Override
    public final void onFailureUiThread(Activity activity, CasError casError) {
        Log.e("MainActivity", "Error when setting license: " + casError.message);
        casError.message.contains("This license is already in use");
        // A rejected license is marked neither selected nor enabled, and the license list is saved
        // to disk before the follow-up thread starts; in that follow-up only errorCount rises.
        this.license.selected = false;
        this.license.enabled = false;
        DataStore.getInst().saveLicensesToDisk(this.mainActivity);
        LicenseEnableRunnable licenseEnableRunnable = new LicenseEnableRunnable(this, this.iter, this.active, this.activated, this.errorCount, 2);
        new Thread(licenseEnableRunnable, "enable-license-thread").start();
    }

    @Override
    public final void onSuccessUiThread(Activity activity, JSONObject jSONObject) {
        Objects.toString(jSONObject);
        // On success the flags are set but nothing is saved here; in the follow-up, active and
        // activated each rise by one.
        this.license.enabled = true;
        this.license.selected = true;
        LicenseEnableRunnable licenseEnableRunnable = new LicenseEnableRunnable(this, this.iter, this.active, this.activated, this.errorCount, 1);
        new Thread(licenseEnableRunnable, "enable-license-thread").start();
    }

    @Override
    public final void onTimeoutUiThread(Activity activity) {
        Log.d("MainActivity", "timeout on callCasFunction setStreamingLicense");
        // A timeout leaves the license flags untouched; only errorCount rises in the follow-up.
        LicenseEnableRunnable licenseEnableRunnable = new LicenseEnableRunnable(this, this.iter, this.active, this.activated, this.errorCount, 0);
        new Thread(licenseEnableRunnable, "enable-license-thread").start();
    }
}
