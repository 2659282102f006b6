package com.obroro.dvbstack.data;

import android.os.Parcel;

/**
 * Stand-in for the DVB tuner SDK's transponder entry (the SDK is a device's and is not served):
 * the cable parameters of one transponder.
 */
public class DvbTpInfo implements DvbDataBase {
    public DvbCableTransSysInfo transSysInfo = new DvbCableTransSysInfo();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        transSysInfo.writeToParcel(dest, flags);
    }

    @Override
    public void readFromParcel(Parcel in) {
        transSysInfo.readFromParcel(in);
    }
}
