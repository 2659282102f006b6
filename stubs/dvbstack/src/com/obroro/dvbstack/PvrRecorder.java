package com.obroro.dvbstack;

/**
 * Stand-in for the DVB tuner SDK's recorder (the SDK is a device's and is not served). Nothing
 * records without a tuner and storage, so stopping a recording always succeeds (0).
 */
public class PvrRecorder {
    public int stop(int progId) {
        return 0;
    }
}
