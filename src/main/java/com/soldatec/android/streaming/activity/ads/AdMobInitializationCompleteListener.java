package com.soldatec.android.streaming.activity.ads;

/**
 * Has no members. AdsFragment queues an instance of it as the initialization listener.
 */
public final class AdMobInitializationCompleteListener {}
