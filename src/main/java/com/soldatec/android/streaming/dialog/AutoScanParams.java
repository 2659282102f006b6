package com.soldatec.android.streaming.dialog;

/**
 * Main frequency of an automatic (NIT) rescan, handed to the DVB stack's Search.setMainFreq.
 * Frequency in 10 kHz units, symbol rate as the stack takes it (a tenth of the service's),
 * modulation code 1 QAM16 .. 5 QAM256.
 */
public final class AutoScanParams {
    public int freq;
    public int sym;
    public int cmode;
}
