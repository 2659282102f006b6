package com.obroro.dvbstack.data;

import android.os.Parcel;

/**
 * Stand-in for the DVB tuner SDK's parcel helpers (the SDK is a device's and is not served).
 * Strings travel as Parcel strings (null stays null), booleans as an int 1 or 0.
 */
public final class DvbDataUtils {
    private DvbDataUtils() {
    }

    public static void writeStringToParcel(Parcel dest, String value) {
        dest.writeString(value);
    }

    public static String readStringFromParcel(Parcel in) {
        return in.readString();
    }

    public static void writeBooleanToParcel(Parcel dest, boolean value) {
        dest.writeInt(value ? 1 : 0);
    }

    public static boolean readBooleanFromParcel(Parcel in) {
        return in.readInt() == 1;
    }
}
