/*
 * Reports one step of an OTA download through a Parcel, as an event code, an error code and a
 * progress value, using the OTA_DLR_EVN_ and OTA_DLR_ERRCODE_ constants defined here. On the wire
 * the order is event, progress, errorCode, which differs from both the field order and the
 * constructor's argument order. Both parcel methods must keep that wire order.
 */
package com.obroro.dvbstack.data;

import android.os.Parcel;

public class DvbOtaDownloadEvent implements DvbDataBase {
    //Ota Event enum
    public static final int OTA_DLR_EVN_SEARCHING_CONTROLHEAD =  0x0000;
    public static final int OTA_DLR_EVN_RECEIVE_CONTROLHEAD   =  0x0001;
    public static final int OTA_DLR_EVN_SEARCHING_PARTINFO    =  0x0002;
    public static final int OTA_DLR_EVN_RECEIVE_PARTINFO      =  0x0003;
    public static final int OTA_DLR_EVN_RECEIVE_DATAGRAM_SCH  =  0x0004;
    public static final int OTA_DLR_EVN_CHECK_DATAGRAM_SCH    =  0x0005; /**< 检查数据正确性进度*/
    public static final int OTA_DLR_EVN_SUCCESS	              =  0x0006;

    /** 下载失败*/
    public static final int OTA_DLR_EVN_FAILURE               =  0x0007;

    /**
     * Error codes reuse the numbers 0 to 9 independently of the event codes. For example, 0x0000
     * means OTA_DLR_ERRCODE_INVALID_FACID in errorCode but OTA_DLR_EVN_SEARCHING_CONTROLHEAD in
     * event, so zero is itself a code here.
     */
    public static final int OTA_DLR_ERRCODE_INVALID_FACID     =  0x0000;
    public static final int OTA_DLR_ERRCODE_INVALID_HW        =  0x0001;
    public static final int OTA_DLR_ERRCODE_INVALID_SW        =  0x0002;
    public static final int OTA_DLR_ERRCODE_INVALID_SN        =  0x0003;
    public static final int OTA_DLR_ERRCODE_TUNE_FAIL         =  0x0004;
    public static final int OTA_DLR_ERRCODE_SEARCH_TIMEOUT    =  0x0005;
    public static final int OTA_DLR_ERRCODE_INVALID_CRC       =  0x0006;
    public static final int OTA_DLR_ERRCODE_MALLOC_FAIL       =  0x0007;
    public static final int OTA_DLR_ERRCODE_NO_SPACE          =  0x0008;
    public static final int OTA_DLR_ERRCODE_UNKNOWN           =  0x0009;

    public int event;
    public int errorCode;
    public int progress;

    public DvbOtaDownloadEvent(){}

    public DvbOtaDownloadEvent(int event, int errorCode, int progress) {
        this.event = event;
        this.errorCode = errorCode;
        this.progress = progress;
    }

    @Override
    public void readFromParcel(Parcel in) {
        // Reads progress before errorCode, matching writeToParcel rather than the order in which
        // the fields are declared.
        event = in.readInt();
        progress = in.readInt();
        errorCode = in.readInt();
    }

    @Override
    public String toString() {
        return "DvbOtaDownloadEvent{" +
                "event=" + event +
                ", errorCode=" + errorCode +
                ", progress=" + progress +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(event);
        dest.writeInt(progress);
        dest.writeInt(errorCode);
    }
}
