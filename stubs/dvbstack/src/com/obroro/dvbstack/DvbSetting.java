package com.obroro.dvbstack;

/**
 * Stand-in for the DVB tuner SDK's settings (the SDK is a device's and is not served). There is no
 * recording storage, so timeshift is off; with no tuner nothing plays, so the global volume switch
 * does nothing.
 */
public class DvbSetting {
    public boolean pvrTimeShiftSwitch;

    public void setGlobalVolumeSwitch(boolean on) {
    }
}
