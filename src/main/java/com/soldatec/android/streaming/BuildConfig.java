package com.soldatec.android.streaming;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.soldatec.android.drm.SoldatecDrm;
import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.data.License;
import com.soldatec.android.streaming.helpers.LogHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

public abstract class BuildConfig {
    public static final int[] DEFAULT_FAVORITES_STERAMS_AND_SERVICES_UNIQUEID = new int[0];
    public static final int[] TMS_PORTS = new int[0];

    public static boolean isConnected(Context context) {
        Log.i("UsbDeviceInfo", "Called isConnected");
        UsbManager usbManager = (UsbManager) context.getSystemService("usb");
        if (usbManager == null) {
            return false;
        }
        Log.i("UsbDeviceInfo", "manager != null");
        Iterator<UsbDevice> it = usbManager.getDeviceList().values().iterator();
        while (it.hasNext()) {
            UsbDevice next = it.next();
            if (next.getDeviceClass() == 0 && next.getInterface(0).getInterfaceClass() == 8) {
                Log.i("UsbDeviceInfo", "freeBytesExternal = " + new File("/storage/sda1").getFreeSpace());
                return true;
            }
        }
        return false;
    }

    public static void reenableLicences(CasFunctionHelper.ICheckIfLoggedInCallback iCheckIfLoggedInCallback, boolean failIfInUse) {
        int logHelperInit = LogHelper.$r8$clinit;
        Iterator it = DataStore.getInst().getLicenses().iterator();
        boolean sent = false;
        while (it.hasNext()) {
            License license = (License) it.next();
            if (!(license == null || license.pin == null || "".equals(license.pin) || (!license.active && !license.selected))) {
                Objects.toString(license);
                int logInit = LogHelper.$r8$clinit;
                HashMap hashMap = new HashMap();
                hashMap.put("licenseKey", license.key);
                hashMap.put("pin", license.pin);
                if (failIfInUse) {
                    hashMap.put("failIfInUse", "true");
                }
                SoldatecDrm.getInst().callCasFunction(new CasFunctionHelper.ReenableLicenseCaller(iCheckIfLoggedInCallback, license), "setStreamingLicense", hashMap);
                sent = true;
            }
        }
        if (!sent) {
            iCheckIfLoggedInCallback.failureEnablingLicense();
        }
    }
}
