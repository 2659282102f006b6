package com.obroro.dvbstack;

import com.obroro.dvbstack.data.DvbTunerStatus;

/**
 * Stand-in for the DVB tuner SDK's tuner (the SDK is a device's and is not served). There is no
 * tuner hardware: every status reads no signal (level, quality and strength 0, not locked).
 */
public class Tuner {
    public DvbTunerStatus getStatus(int tunerId) {
        return new DvbTunerStatus();
    }
}
