package com.soldatec.android.streaming.activity;

/**
 * Holds only a MainActivity reference and defines no behaviour of its own.
 */
public final /* synthetic */ class MainActivity$$ExternalSyntheticLambda5 {
    public final /* synthetic */ MainActivity f$0;

    public /* synthetic */ MainActivity$$ExternalSyntheticLambda5(MainActivity mainActivity) {
        this.f$0 = mainActivity;
    }
}
