/*
 * Window-insets listener that returns every insets object unchanged, so it applies no padding and
 * consumes no insets.
 */
package com.soldatec.android.streaming.activity;

import android.view.View;
import android.view.WindowInsets;

public final /* synthetic */ class MainActivity$$ExternalSyntheticLambda53 implements View.OnApplyWindowInsetsListener {
    @Override
    public final /* synthetic */ WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        return windowInsets;
    }
}
