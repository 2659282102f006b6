/*
 * Snapshot of tuner signal measurements and lock state, passed through a Parcel as five ints with
 * the lock flag encoded as 1 or 0.
 */
package com.obroro.dvbstack.data;

import android.os.Parcel;

public class DvbTunerStatus implements DvbDataBase {
    public int signalLevel;
    public int signalSnr;
    public int signalBer;
    public int signalStrength;
    public boolean lockStatus;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match readFromParcel exactly.
        dest.writeInt(signalLevel);
        dest.writeInt(signalSnr);
        dest.writeInt(signalBer);
        dest.writeInt(signalStrength);
        dest.writeInt(lockStatus ? 1 : 0);
    }

    @Override
    public void readFromParcel(Parcel in) {
        signalLevel = in.readInt();
        signalSnr = in.readInt();
        signalBer = in.readInt();
        signalStrength = in.readInt();
        // Only the value 1 decodes as locked; any other int, such as 2 from a mismatched writer,
        // decodes as false.
        lockStatus = in.readInt() == 1;
    }

    @Override
    public String toString() {
        return "DvbTunerStatus{" +
                "signalLevel=" + signalLevel +
                ", signalSnr=" + signalSnr +
                ", signalBer=" + signalBer +
                ", signalStrength=" + signalStrength +
                ", lockStatus=" + lockStatus +
                '}';
    }
}
