/*
 * Describes one storage partition: filesystem type, start address, total and available size, a
 * name and a mount path, parceled in that field order. DvbPvrUdiskInfo reads and writes a run of
 * these back to back, so this layout also fixes the layout of each disk's partition list.
 */
package com.obroro.dvbstack.data;

import android.os.Parcel;

public class DvbPvrPartitionInfo implements DvbDataBase{
    public String fsType;
    public long startAddr;
    public long size;
    public long availSize;
    public String name;
    public String mntPath;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void readFromParcel(Parcel in) {
        fsType = DvbDataUtils.readStringFromParcel(in);
        // The address and both sizes travel as 64-bit longs, so they must be read with readLong to
        // stay aligned with the writeLong calls.
        startAddr = in.readLong();
        size = in.readLong();
        availSize = in.readLong();
        name = DvbDataUtils.readStringFromParcel(in);
        mntPath = DvbDataUtils.readStringFromParcel(in);
    }

    @Override
    public String toString() {
        return "DvbPvrPartitionInfo{" +
                "fsType=" + fsType +
                ", startAddr=" + startAddr +
                ", size=" + size +
                ", availSize=" + availSize +
                ", name=" + name +
                ", mntPath='" + mntPath + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        DvbDataUtils.writeStringToParcel(dest, fsType);
        dest.writeLong(startAddr);
        dest.writeLong(size);
        dest.writeLong(availSize);
        DvbDataUtils.writeStringToParcel(dest, name);
        DvbDataUtils.writeStringToParcel(dest, mntPath);
    }
}
