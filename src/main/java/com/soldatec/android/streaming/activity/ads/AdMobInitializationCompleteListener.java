package com.soldatec.android.streaming.activity.ads;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * AdsFragment's Mobile Ads initialization listener; the banner is requested without waiting for it.
 */
public final class AdMobInitializationCompleteListener implements OnInitializationCompleteListener {
    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
    }
}
