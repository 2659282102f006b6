/*
 * Holds one NVOD entry and moves it through a Parcel. The entry has its service flags, the
 * transport stream, network and service IDs it refers to, and the service and provider names.
 * writeToParcel writes nine ints followed by two strings, and readFromParcel reads them in the
 * same order. The two strings go through Parcel's own string calls rather than the DvbDataUtils
 * helpers that other classes in this package use, so the other side must read them the same way.
 */
package com.obroro.dvbstack.data;

import android.os.Parcel;

public class DvbNvodInfo implements DvbDataBase{
    public int nvodChID;
    public int serviceID;
    public int eitScheduleFlag;
    public int eitPresentFollowingFlag;
    public int freeCAMode;
    public int serviceType;
    /*ts的ID*/
    public int refTsID;
    /*network ID*/
    public int refOrgNetId;
    public int refServiceID;
    public String serviceName;
    public String providerName;

    /**
     * Leaves every int at zero and both strings null, so readFromParcel can fill the object
     * afterwards.
     */
    public DvbNvodInfo() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void readFromParcel(Parcel in) {
        // Each read must mirror the write at the same position in writeToParcel. All nine leading
        // fields are ints, so swapping two of them would raise no error but would quietly exchange
        // their values.
        nvodChID = in.readInt();
        serviceID = in.readInt();
        eitScheduleFlag = in.readInt();
        eitPresentFollowingFlag = in.readInt();
        freeCAMode = in.readInt();
        serviceType = in.readInt();
        refTsID = in.readInt();
        refOrgNetId = in.readInt();
        refServiceID = in.readInt();
        serviceName = in.readString();
        providerName = in.readString();
    }

    @Override
    public String toString() {
        return "DvbNvodInfo{" +
                "nvodChID=" + nvodChID +
                ", serviceID=" + serviceID +
                ", eitScheduleFlag=" + eitScheduleFlag +
                ", eitPresentFollowingFlag=" + eitPresentFollowingFlag +
                ", freeCAMode=" + freeCAMode +
                ", serviceType=" + serviceType +
                ", refTsID=" + refTsID +
                ", refOrgNetId=" + refOrgNetId +
                ", refServiceID=" + refServiceID +
                ", serviceName='" + serviceName + '\'' +
                ", providerName='" + providerName + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(nvodChID);
        dest.writeInt(serviceID);
        dest.writeInt(eitScheduleFlag);
        dest.writeInt(eitPresentFollowingFlag);
        dest.writeInt(freeCAMode);
        dest.writeInt(serviceType);
        dest.writeInt(refTsID);
        dest.writeInt(refOrgNetId);
        dest.writeInt(refServiceID);
        dest.writeString(serviceName);
        dest.writeString(providerName);
    }

    /**
     * Takes all eleven fields in the same order in which they are parceled.
     */
    public DvbNvodInfo(int nvodChID, int serviceID, int eitScheduleFlag, int eitPresentFollowingFlag, int freeCAMode, int serviceType, int refTsID, int refOrgNetId, int refServiceID, String serviceName, String providerName) {
        this.nvodChID = nvodChID;
        this.serviceID = serviceID;
        this.eitScheduleFlag = eitScheduleFlag;
        this.eitPresentFollowingFlag = eitPresentFollowingFlag;
        this.freeCAMode = freeCAMode;
        this.serviceType = serviceType;
        this.refTsID = refTsID;
        this.refOrgNetId = refOrgNetId;
        this.refServiceID = refServiceID;
        this.serviceName = serviceName;
        this.providerName = providerName;
    }
}
