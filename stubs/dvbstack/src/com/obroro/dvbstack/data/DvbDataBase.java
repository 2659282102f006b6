package com.obroro.dvbstack.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the DVB tuner SDK's parcelable base type (the SDK is a device's and is not
 * served): a Parcelable that can also be filled in place from a Parcel.
 */
public interface DvbDataBase extends Parcelable {
    void readFromParcel(Parcel in);
}
