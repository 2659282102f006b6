/*
 * Carries one outcome of a CAS setStreamingLicense call back into
 * MainActivity.setStreamingLicense, together with the license iterator and the running counters.
 * SetLicenseCallback builds it with classId 1 on success, 2 on failure and 0 on timeout, and runs
 * it on a new thread.
 */
package com.soldatec.android.streaming.activity;

import java.util.Iterator;

public final class LicenseEnableRunnable implements Runnable {
    public final int classId;
    public final SetLicenseCallback callback;
    public final int activated;
    public final int active;
    public final int errorCount;
    public final Iterator iter;

    /**
     * The argument order differs from the field order: i is active, i2 is activated, i3 is
     * errorCount and the last one is classId.
     */
    public LicenseEnableRunnable(SetLicenseCallback callback, Iterator it, int i, int i2, int i3, int i4) {
        this.classId = i4;
        this.callback = callback;
        this.iter = it;
        this.active = i;
        this.activated = i2;
        this.errorCount = i3;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // 0: timeout, 1: success, otherwise failure
        switch (this.classId) {
            case 0:
                // Timeout and failure leave both license counters unchanged and add one to
                // errorCount.
                int i = this.errorCount + 1;
                this.callback.mainActivity.setStreamingLicense(this.iter, this.active, this.activated, i);
                return;
            case 1:
                // Success raises both counters; for example, active 2, activated 1 and errorCount
                // 0 are passed on as (3, 2, 0).
                int i2 = this.active + 1;
                int i3 = this.activated + 1;
                this.callback.mainActivity.setStreamingLicense(this.iter, i2, i3, this.errorCount);
                return;
            default:
                int i4 = this.errorCount + 1;
                this.callback.mainActivity.setStreamingLicense(this.iter, this.active, this.activated, i4);
                return;
        }
    }
}
