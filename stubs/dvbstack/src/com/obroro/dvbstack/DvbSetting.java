package com.obroro.dvbstack;

/**
 * Stand-in for the DVB tuner SDK's settings (the SDK is a device's and is not served). There is no
 * recording storage, so timeshift is off; the global volume switch is kept as set.
 */
public class DvbSetting {
    public boolean pvrTimeShiftSwitch;
    private boolean globalVolumeSwitch = true;

    public void setGlobalVolumeSwitch(boolean on) {
        globalVolumeSwitch = on;
    }
}
