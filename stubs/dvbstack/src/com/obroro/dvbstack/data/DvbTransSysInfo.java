package com.obroro.dvbstack.data;

/**
 * Stand-in for the DVB tuner SDK's transmission system base (the SDK is a device's and is not
 * served): the delivery type and the frequency, which the cable, satellite and terrestrial
 * kinds share.
 */
public abstract class DvbTransSysInfo {
    public int type;
    public int freq;
}
