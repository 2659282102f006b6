package com.soldatec.android.streaming;

import static android.content.pm.PackageManager.FEATURE_LEANBACK;
import static android.content.pm.PackageManager.FEATURE_TOUCHSCREEN;

import android.app.Application;
import android.content.Context;

import com.soldatec.android.streaming.helpers.LogHelper;

public class MainApplication extends Application {

    /**
     * check if device does have leanback software.
     *
     * @param context context
     * @return TRUE when leanback
     */
    public static boolean doesDeviceHaveLeanbackSoftware(Context context) {
        return context.getPackageManager().hasSystemFeature(FEATURE_LEANBACK);
    }

    
    /**
     * returns true if the device is neither mobile nor has leanback software
     * 
     * @return true if not mobile and without leanback
     */
    public static boolean isAndroidOS(Context context) {
        // True only for a device with no touchscreen and no leanback feature.
        return !isMobile(context) && !doesDeviceHaveLeanbackSoftware(context);
    }


    /**
     * Is this device of mobile type ?
     *
     * @param context Context
     * @return true if device has touch screen and hasn't leanback UI
     */
    public static boolean isMobile(Context context) {
        // A touchscreen device that also has leanback does not count as mobile.
        return context.getPackageManager().hasSystemFeature(FEATURE_TOUCHSCREEN) &&
                !context.getPackageManager().hasSystemFeature(FEATURE_LEANBACK);
    }


    @Override
    public final void onCreate() {
        super.onCreate();

        boolean hasTouch      = getPackageManager().hasSystemFeature(FEATURE_TOUCHSCREEN);
        if (hasTouch) {
            LogHelper.d("HAS TOUCHSCREEN");
        } else {
            LogHelper.d("HAS NO TOUCHSCREEN");
        }

        getPackageManager().hasSystemFeature(FEATURE_LEANBACK);
        isMobile(this);
        doesDeviceHaveLeanbackSoftware(this);
        isAndroidOS(this);
    }

}
