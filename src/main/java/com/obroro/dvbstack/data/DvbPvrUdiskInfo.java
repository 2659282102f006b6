/*
 * Describes a USB disk with its sizes, name, vendor, model and mount path, followed by a count and
 * that many DvbPvrPartitionInfo records. On the wire the count comes first, so the reader knows
 * how many nested records to consume. Each partition is then written and read back to back through
 * its own parcel methods.
 */
package com.obroro.dvbstack.data;

import android.os.Parcel;

import java.util.Arrays;

public class DvbPvrUdiskInfo implements DvbDataBase{
    public long size;
    public long availSize;
    public String name;
    public String vendor;
    public String model;
    public String mntPath;
    /**
     * Sets how many partitions both parcel methods handle. writeToParcel indexes partitios up to
     * this count, so partitios must hold at least that many non-null entries before the object is
     * written.
     */
    public int partitionNum;
    public DvbPvrPartitionInfo[] partitios;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void readFromParcel(Parcel in) {
        size = in.readLong();
        availSize = in.readLong();
        name = DvbDataUtils.readStringFromParcel(in);
        vendor = DvbDataUtils.readStringFromParcel(in);
        model = DvbDataUtils.readStringFromParcel(in);
        mntPath = DvbDataUtils.readStringFromParcel(in);
        partitionNum = in.readInt();
        // When the count is zero or less, no array is built and the loop is skipped, so partitios
        // keeps its previous value, which is null on a new object.
        if (partitionNum > 0) {
            partitios = new DvbPvrPartitionInfo[partitionNum];
            for (int i = 0; i < partitionNum; i++) {
                DvbPvrPartitionInfo partition = new DvbPvrPartitionInfo();
                partition.readFromParcel(in);
                partitios[i] = partition;
            }

        }
    }

    @Override
    public String toString() {
        return "DvbPvrUdiskInfo{" +
                "size=" + size +
                ", availSize=" + availSize +
                ", name=" + name +
                ", model=" + model +
                ", vendor=" + vendor +
                ", mntPath=" + mntPath +
                ", partitionNum=" + partitionNum +
                ", partitios=" + Arrays.toString(partitios) +
                "'}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(size);
        dest.writeLong(availSize);
        DvbDataUtils.writeStringToParcel(dest, name);
        DvbDataUtils.writeStringToParcel(dest, vendor);
        DvbDataUtils.writeStringToParcel(dest, model);
        DvbDataUtils.writeStringToParcel(dest, mntPath);
        dest.writeInt(partitionNum);
        for (int i = 0; i < partitionNum; i++) {
            partitios[i].writeToParcel(dest,0);
        }
    }
}
