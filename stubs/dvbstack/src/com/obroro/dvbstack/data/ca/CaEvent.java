package com.obroro.dvbstack.data.ca;

/**
 * Stand-in for the DVB tuner SDK's conditional-access event (the SDK is a device's and is not
 * served): the message code (201 decrypted, 801 descrambler changed, 802 PIN protected, 803 new
 * mail, 805/806 rescan) and its first parameter (for 803, the mail's index).
 */
public class CaEvent {
    public final int msgType;
    public final int param1;

    public CaEvent(int msgType, int param1) {
        this.msgType = msgType;
        this.param1 = param1;
    }

    @Override
    public String toString() {
        return "CaEvent{msgType=" + msgType + ", param1=" + param1 + '}';
    }
}
