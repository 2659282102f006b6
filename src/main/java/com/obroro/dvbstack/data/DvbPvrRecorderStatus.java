/*
 * Holds the state of a running recording and sends it through a Parcel in declaration order. The
 * fields are the program ID, the bclear value, the current and start times in milliseconds, the
 * current write position, the maximum size and the file name.
 */
package com.obroro.dvbstack.data;

import android.os.Parcel;

public class DvbPvrRecorderStatus implements DvbDataBase{
    public int progId;
    public int bclear;
    /**
     * The millisecond times are ints, so they reach at most 2,147,483,647 ms, about 24.8 days,
     * before they overflow.
     */
    public int curTimeInMs;
    public int startTimeInMs;
    public long curWritePos;
    public long maxSize;
    public String fileName;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void readFromParcel(Parcel in) {
        progId = in.readInt();
        bclear = in.readInt();
        curTimeInMs = in.readInt();
        startTimeInMs = in.readInt();
        // The position and size are longs and must be read with readLong, matching the writeLong
        // calls.
        curWritePos = in.readLong();
        maxSize = in.readLong();
        fileName = DvbDataUtils.readStringFromParcel(in);
    }

    @Override
    public String toString() {
        return "PvrRecorderStatus{" +
                "progId=" + progId +
                ", bclear=" + bclear +
                ", curTimeInMs=" + curTimeInMs +
                ", startTimeInMs=" + startTimeInMs +
                ", curWritePos=" + curWritePos +
                ", maxSize=" + maxSize +
                ", fileName='" + fileName + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(progId);
        dest.writeInt(bclear);
        dest.writeInt(curTimeInMs);
        dest.writeInt(startTimeInMs);
        dest.writeLong(curWritePos);
        dest.writeLong(maxSize);
        DvbDataUtils.writeStringToParcel(dest,fileName);
    }
}
