package com.soldatec.android.streaming.dialog;

/**
 * Main frequency of a NIT scan, handed to the DVB stack's Search.setMainFreq. Frequency in 10 kHz
 * units, symbol rate as the stack takes it (a tenth of the service's), modulation code 1 QAM16 ..
 * 5 QAM256.
 */
public final class MainFreqParams {
    public int freq;
    public int sym;
    public int cmode;
}
