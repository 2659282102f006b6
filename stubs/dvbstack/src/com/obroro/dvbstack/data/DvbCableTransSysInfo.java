package com.obroro.dvbstack.data;

import android.os.Parcel;

/**
 * Stand-in for the DVB tuner SDK's cable (DVB-C) transmission parameters (the SDK is a device's
 * and is not served): frequency in 10 kHz, modulation code (1 QAM16 .. 5 QAM256) and symbol rate,
 * parcelled as type, freq, cmode, sym.
 */
public class DvbCableTransSysInfo extends DvbTransSysInfo implements DvbDataBase {
    public int cmode;
    public int sym;

    public DvbCableTransSysInfo() {
        type = 2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(freq);
        dest.writeInt(cmode);
        dest.writeInt(sym);
    }

    @Override
    public void readFromParcel(Parcel in) {
        type = in.readInt();
        freq = in.readInt();
        cmode = in.readInt();
        sym = in.readInt();
    }
}
