/*
 * Terrestrial transmission-system record that adds a bandwidth to the inherited type and freq
 * fields. It moves all three through a Parcel as ints in the order type, freq, bandwidth.
 */
package com.obroro.dvbstack.data;

import android.os.Parcel;

public class DvbTerTransSysInfo extends DvbTransSysInfo implements DvbDataBase
{
    int bandwidth;

    public DvbTerTransSysInfo()
    {
        this(0);
    }

    public DvbTerTransSysInfo(int freq)
    {
        // Each new instance gets type 3 and bandwidth 8; the no-argument constructor passes freq 0
        // here.
        type = 3;
        this.freq = freq;
        bandwidth = 8;
    }

    @Override
    public void readFromParcel(Parcel in)
    {
        type = in.readInt();
        freq = in.readInt();
        bandwidth = in.readInt();
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder("DvbTerTransSysInfo{");
        sb.append("type=").append(type);
        sb.append(", bandwidth=").append(bandwidth);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(type);
        dest.writeInt(freq);
        dest.writeInt(bandwidth);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

}
