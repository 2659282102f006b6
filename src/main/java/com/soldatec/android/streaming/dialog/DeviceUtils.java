package com.soldatec.android.streaming.dialog;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Dialog window sizes as a share of the screen, e.g. 80 on a 1920 px wide screen gives 1536 px.
 */
public final class DeviceUtils {

    public static int getScreenWidthPercentage(Context context, int percentage) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels * percentage / 100;
    }

    public static int getScreenHeightPercentage(Context context, int percentage) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels * percentage / 100;
    }
}
