package com.obroro.dvbstack;

/**
 * Stand-in for the DVB tuner SDK's recording storage manager (the SDK is a device's and is not
 * served). The code only fetches it; no USB storage is attached here.
 */
public class PvrManager {
}
