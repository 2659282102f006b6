package com.obroro.dvbstack;

/**
 * Stand-in for the DVB tuner SDK's player (the SDK is a device's and is not served). It keeps its
 * mute state; with no tuner, the programme it is given ("dvb://" + progId) never plays.
 */
public class DvbPlayer {
    private boolean mute;

    public void setDataSource(String dataSource) {
    }

    public boolean getMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void start() {
    }
}
