/*
 * Collects what is known about the service being played and passes it through a Parcel. That
 * covers its network, transport stream and service IDs, its name, the video, audio and PCR PIDs,
 * the video and audio decode details, and the cable frontend settings. Both parcel methods walk
 * the fields in declaration order. Strings go through DvbDataUtils, and the frontend record is
 * added last using its own parcel methods.
 */
package com.obroro.dvbstack.data;

import android.os.Parcel;

public class DvbPlayMetaData implements DvbDataBase{
    public  int orgNetId;
    public  int tsId;
    public  int serviceId;
    String serviceName;
    int videoPid;
    int audioPid;
    int pcrPid;
    String videoDecodeType;
    int videoWidth;
    int videoHeight;
    int videoFrameRate;
    String aduioDecodeType;
    int aduioSampleRate;
    /**
     * Allocated when the object is built, so readFromParcel fills the existing record instead of
     * creating a new one.
     */
    DvbCableTransSysInfo frontend = new DvbCableTransSysInfo();


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void readFromParcel(Parcel in) {
        // The reads must match writeToParcel field by field. A reader that needs only the three
        // leading IDs must still consume every later value so the Parcel position stays correct
        // for whatever follows.
        orgNetId = in.readInt();
        tsId = in.readInt();
        serviceId = in.readInt();
        serviceName = DvbDataUtils.readStringFromParcel(in);
        videoPid = in.readInt();
        audioPid = in.readInt();
        pcrPid = in.readInt();
        videoDecodeType = DvbDataUtils.readStringFromParcel(in);
        videoWidth = in.readInt();
        videoHeight = in.readInt();
        videoFrameRate = in.readInt();
        aduioDecodeType = DvbDataUtils.readStringFromParcel(in);
        aduioSampleRate = in.readInt();
        frontend.readFromParcel(in);
    }

    @Override
    public String toString() {
        return "DvbPlayMetaData{" +
                "orgNetId=" + orgNetId +
                ", tsId=" + tsId +
                ", serviceId=" + serviceId +
                ", serviceName='" + serviceName + '\'' +
                ", videoPid=" + videoPid +
                ", audioPid=" + audioPid +
                ", pcrPid=" + pcrPid +
                ", videoDecodeType='" + videoDecodeType + '\'' +
                ", videoWidth=" + videoWidth +
                ", videoHeight=" + videoHeight +
                ", videoFrameRate=" + videoFrameRate +
                ", aduioDecodeType='" + aduioDecodeType + '\'' +
                ", aduioSampleRate=" + aduioSampleRate +
                ", frontend=" + frontend +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(orgNetId);
        dest.writeInt(tsId);
        dest.writeInt(serviceId);
        DvbDataUtils.writeStringToParcel(dest,serviceName);
        dest.writeInt(videoPid);
        dest.writeInt(audioPid);
        dest.writeInt(pcrPid);
        DvbDataUtils.writeStringToParcel(dest,videoDecodeType);
        dest.writeInt(videoWidth);
        dest.writeInt(videoHeight);
        dest.writeInt(videoFrameRate);
        DvbDataUtils.writeStringToParcel(dest,aduioDecodeType);
        dest.writeInt(aduioSampleRate);
        frontend.writeToParcel(dest,0);
    }
}
