/*
 * Carries one progress report of a channel search across a Parcel: five scalar fields, a
 * variable-length list of transponder records and one channel record. writeToParcel and
 * readFromParcel must keep the same field order, because the reader takes the values back by
 * position.
 */
package com.obroro.dvbstack.data;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

public class DvbSearchCallbackParam implements DvbDataBase {

    public int type;
    public int channelCount;
    public int tpCount;
    public int curFreq;
    public boolean lockStatus;
    /**
     * Both nested objects are created up front so readFromParcel can fill them in place; entries
     * it reads are appended to tplist.
     */
    public List<DvbTpInfo> tplist = new ArrayList<>();
    public DvbChannelInfo channelInfo = new DvbChannelInfo();

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(type);
        dest.writeInt(channelCount);
        dest.writeInt(tpCount);
        dest.writeInt(curFreq);
        DvbDataUtils.writeBooleanToParcel(dest, lockStatus);
        // The count is always written because readFromParcel always reads it
        dest.writeInt(tplist.size());
        for (DvbTpInfo tp : tplist) {
            tp.writeToParcel(dest, flags);
        }
        channelInfo.writeToParcel(dest, flags);
    }

    @Override
    public void readFromParcel(Parcel dest)
    {
        type = dest.readInt();
        channelCount = dest.readInt();
        tpCount = dest.readInt();
        curFreq = dest.readInt();
        lockStatus = DvbDataUtils.readBooleanFromParcel(dest);
        // The loop bound is the written list size, not tpCount, which travels as a separate value;
        // a count of zero or below reads no entries.
        int tpDataSize = dest.readInt();
        if (tpDataSize > 0) {
            for (int i = 0; i < tpDataSize; i++) {
                DvbTpInfo tp = new DvbTpInfo();
                tp.readFromParcel(dest);
                tplist.add(tp);
            }
        }
        channelInfo.readFromParcel(dest);
    }

    @Override
    public String toString()
    {
        return "DvbSearchCallbackParam [type=" + type + ", channelCount=" + channelCount + ", tpCount=" + tpCount + ", curFreq=" + curFreq + ", lockStatus=" + lockStatus + ", channelInfo=" + channelInfo + "]";
    }

}
