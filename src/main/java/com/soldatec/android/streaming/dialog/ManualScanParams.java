package com.soldatec.android.streaming.dialog;

/**
 * The one frequency of a manual scan, handed to the DVB stack's Search.manualSearch. Frequency in
 * 10 kHz units, symbol rate as the stack takes it (a tenth of the service's), modulation code 1
 * QAM16 .. 5 QAM256.
 */
public final class ManualScanParams {
    public int freq;
    public int sym;
    public int cmode;
}
