package com.soldatec.android.streaming.dialog;

/**
 * Last frequency of a band scan, handed to the DVB stack's Search.bandSearch. Frequency in 10 kHz
 * units, symbol rate as the stack takes it (a tenth of the service's), modulation code 1 QAM16 ..
 * 5 QAM256.
 */
public final class BandScanEnd {
    public int freq;
    public int sym;
    public int cmode;
}
