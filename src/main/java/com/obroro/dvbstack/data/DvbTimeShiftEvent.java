/*
 * Holds the identifiers of a time-shift event plus its start and end times, and moves them through
 * a Parcel. The six ints go first in declaration order, then the two nested date-time records, and
 * readFromParcel takes them back in that same order.
 */
package com.obroro.dvbstack.data;

import android.os.Parcel;

public class DvbTimeShiftEvent implements DvbDataBase {

    public int orgNetId;
    public int tsId;
    public int refServiceId;
    public int eventId;
    public int serviceId;
    public int refEventId;
    /**
     * Both times are allocated up front so readFromParcel can fill them in place; unlike the ints,
     * they are package-private.
     */
    DvbDateTime startTime = new DvbDateTime();
    DvbDateTime endTime = new DvbDateTime();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void readFromParcel(Parcel in) {
        orgNetId = in.readInt();
        tsId = in.readInt();
        refServiceId = in.readInt();
        eventId = in.readInt();
        serviceId = in.readInt();
        refEventId = in.readInt();
        startTime.readFromParcel(in);
        endTime.readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(orgNetId);
        dest.writeInt(tsId);
        dest.writeInt(refServiceId);
        dest.writeInt(eventId);
        dest.writeInt(serviceId);
        dest.writeInt(refEventId);
        startTime.writeToParcel(dest, 0);
        endTime.writeToParcel(dest, 0);
    }
}
