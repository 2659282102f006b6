package com.obroro.dvbstack.data;

import android.os.Parcel;

/**
 * Stand-in for the DVB tuner SDK's channel entry (the SDK is a device's and is not served). progID
 * is the id the device player tunes ("dvb://" + progID); tpID is the 1-based transponder index.
 */
public class DvbChannelInfo implements DvbDataBase {
    public int progID;
    public int tpID;
    public int serviceID;
    public int orgNetId;
    public int tsID;
    public int channelType;
    public String strChannelName;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(progID);
        dest.writeInt(tpID);
        dest.writeInt(serviceID);
        dest.writeInt(orgNetId);
        dest.writeInt(tsID);
        dest.writeInt(channelType);
        DvbDataUtils.writeStringToParcel(dest, strChannelName);
    }

    @Override
    public void readFromParcel(Parcel in) {
        progID = in.readInt();
        tpID = in.readInt();
        serviceID = in.readInt();
        orgNetId = in.readInt();
        tsID = in.readInt();
        channelType = in.readInt();
        strChannelName = DvbDataUtils.readStringFromParcel(in);
    }

    @Override
    public String toString() {
        return "DvbChannelInfo{progID=" + progID + ", tpID=" + tpID + ", serviceID=" + serviceID
                + ", name=" + strChannelName + '}';
    }
}
