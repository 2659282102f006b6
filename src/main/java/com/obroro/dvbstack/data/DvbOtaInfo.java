/*
 * Describes an OTA upgrade: its mode (none, manual or forced), the cable transmission parameters,
 * a PID, and version and description strings, all sent through a Parcel in that order.
 */
package com.obroro.dvbstack.data;

import android.os.Parcel;

public class DvbOtaInfo implements DvbDataBase{
    public static final int OTA_UPGRADE_MODE_NONE     = 0;  /**< 无OTA升级*/
    public static final int OTA_UPGRADE_MODE_MANUAL   = 1;  /**< 手动升级*/
    public static final int OTA_UPGRADE_MODE_FORCE    = 2;  /**< 强制升级*/

    public int mode;
    /**
     * Created up front so that readFromParcel fills it in place. Both parcel methods call into it
     * without checking it, so it must not be null.
     */
    public DvbCableTransSysInfo trans = new DvbCableTransSysInfo();
    public int pid;
    public String version;
    public String description;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void readFromParcel(Parcel in) {
        mode = in.readInt();
        // The nested cable record reads its own fields from the middle of the stream, so its
        // layout has to stay in step with what its writeToParcel puts there.
        trans.readFromParcel(in);
        pid = in.readInt();
        version = DvbDataUtils.readStringFromParcel(in);
        description = DvbDataUtils.readStringFromParcel(in);
    }

    @Override
    public String toString() {
        return "DvbOtaInfo{" +
                "mode=" + mode +
                ", trans=" + trans +
                ", pid=" + pid +
                ", version='" + version + '\'' +
                ", description='" + description + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mode);
        trans.writeToParcel(dest,0);
        dest.writeInt(pid);
        DvbDataUtils.writeStringToParcel(dest,version);
        DvbDataUtils.writeStringToParcel(dest,description);

    }
}
