/*
 * Satellite variant of the transmission record. Besides the inherited type and freq, it keeps a
 * mode, satellite ID, symbol rate, LNB settings, voltage, k22 and diseqc values. Both parcel
 * methods start with type and freq and then run through the satellite fields in matching order,
 * twelve ints in all. Any field added to one method has to go at the same position in the other.
 */
package com.obroro.dvbstack.data;

import android.os.Parcel;

public class DvbSatTransSysInfo extends DvbTransSysInfo implements DvbDataBase{
    /**
     * Named values for satid. Since satid is package-private, it is set only by a Parcel read or
     * by code in this package.
     */
    public static final int SATID_CHINA6B    = 0;
    public static final int SATID_MIEGUO6B   = 1;
    int smode;
    int satid;
    int symbolrate;
    int pol;
    int lnbtype;
    int lnblow;
    int lnbhigh;
    int lnbpowersupply;
    int voltage;
    int k22;
    int diseqc;


    /**
     * Sets the inherited type to 1, so a new object already carries the satellite type before any
     * Parcel read replaces the value with the one on the wire.
     */
    public DvbSatTransSysInfo() {
        // transmission type of a satellite system
        type = 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void readFromParcel(Parcel in) {
        type = in.readInt();
        freq = in.readInt();
        smode = in.readInt();
        satid = in.readInt();
        symbolrate = in.readInt();
        lnbtype = in.readInt();
        lnblow = in.readInt();
        lnbhigh = in.readInt();
        lnbpowersupply = in.readInt();
        voltage = in.readInt();
        k22 = in.readInt();
        diseqc = in.readInt();
    }

    @Override
    public String toString() {
        return "DvbSatTransSysInfo{" +
                "type=" + type +
                ", smode=" + smode +
                ", satid=" + satid +
                ", symbolrate=" + symbolrate +
                ", pol=" + pol +
                ", lnbtype=" + lnbtype +
                ", lnblow=" + lnblow +
                ", lnbhigh=" + lnbhigh +
                ", lnbpowersupply=" + lnbpowersupply +
                ", voltage=" + voltage +
                ", k22=" + k22 +
                ", diseqc=" + diseqc +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(freq);
        dest.writeInt(smode);
        dest.writeInt(satid);
        dest.writeInt(symbolrate);
        dest.writeInt(lnbtype);
        dest.writeInt(lnblow);
        dest.writeInt(lnbhigh);
        dest.writeInt(lnbpowersupply);
        dest.writeInt(voltage);
        dest.writeInt(k22);
        dest.writeInt(diseqc);
    }

}
