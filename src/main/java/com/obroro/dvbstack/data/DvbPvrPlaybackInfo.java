/*
 * Describes one recording available for playback: its ID, size, file name, service name, a lock
 * value and a date and time. They are parceled in that order, with the DvbDateTime record last.
 */
package com.obroro.dvbstack.data;

import android.os.Parcel;

public class DvbPvrPlaybackInfo implements DvbDataBase {

    public int id;
    public long size;
    public String name;
    public String serviceName;
    public int lock;
    /**
     * Allocated up front so that readFromParcel fills the existing object, and so that toString
     * can call it directly.
     */
    public DvbDateTime dateTime = new DvbDateTime();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void readFromParcel(Parcel in) {
        id = in.readInt();
        // size is a long while id and lock are ints, so each read must keep the same width as its
        // write.
        size = in.readLong();
        name = DvbDataUtils.readStringFromParcel(in);
        serviceName = DvbDataUtils.readStringFromParcel(in);
        lock = in.readInt();
        dateTime.readFromParcel(in);
    }

    @Override
    public String toString() {
        return "DvbPvrPlaybackInfo{" +
                "id=" + id +
                "size=" + size +
                ", name=" + name +
                ", serviceName=" + serviceName +
                ", lock=" + lock +
                ", dateTime=" + dateTime.toString() + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeLong(size);

        DvbDataUtils.writeStringToParcel(dest, name);
        DvbDataUtils.writeStringToParcel(dest, serviceName);
        dest.writeInt(lock);
        dateTime.writeToParcel(dest,0);
    }
}
