/*
 * Carries a network's numeric ID and name through a Parcel: writeToParcel puts the ID first and
 * then the name, and readFromParcel takes them back in that same order, so any change to one
 * method must be made in the other as well.
 */
package com.obroro.dvbstack.data;

import android.os.Parcel;

public class DvbNetworkInfo implements DvbDataBase{
    int networkID;

    String networkName;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void readFromParcel(Parcel in) {
        networkID = in.readInt();
        networkName = DvbDataUtils.readStringFromParcel(in);
    }

    @Override
    public String toString() {
        return "DvbNetworkInfo{" +
                "networkID=" + networkID +
                ", networkName='" + networkName + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(networkID);
        DvbDataUtils.writeStringToParcel(dest, networkName);
    }
}
