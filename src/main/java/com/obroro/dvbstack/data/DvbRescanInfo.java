/*
 * Carries rescan settings as five ints (frequency, symbol rate, QAM, mode and an enable value) and
 * sends them through a Parcel in that order.
 */
package com.obroro.dvbstack.data;

import android.os.Parcel;

public class DvbRescanInfo implements DvbDataBase{
    public int rescanFreq;
    public int rescanSymbol;
    public int rescanQam;
    public int rescanMode;
    public int rescanEnable;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void readFromParcel(Parcel in) {
        rescanFreq = in.readInt();
        rescanSymbol = in.readInt();
        rescanQam = in.readInt();
        rescanMode = in.readInt();
        // Reads all five values, even though toString prints only the first three, so that the
        // stream stays aligned with writeToParcel.
        rescanEnable = in.readInt();
    }

    @Override
    public String toString() {
        return "DvbRescanInfo{" +
                "rescanFreq=" + rescanFreq +
                ", rescanSymbol=" + rescanSymbol +
                ", rescanQam=" + rescanQam +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(rescanFreq);
        dest.writeInt(rescanSymbol);
        dest.writeInt(rescanQam);
        dest.writeInt(rescanMode);
        dest.writeInt(rescanEnable);
    }
}
