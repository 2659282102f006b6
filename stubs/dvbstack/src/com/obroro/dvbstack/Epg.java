package com.obroro.dvbstack;

/**
 * Stand-in for the DVB tuner SDK's EPG (the SDK is a device's and is not served). Without a tuner
 * no EPG table is ever received, so the update listeners are never called.
 */
public class Epg {
    public interface EventUpdateListener {
        void onEventUpdate(int event, int arg1, int arg2, int programId);
    }

    public void addEventUpdateListener(EventUpdateListener listener) {
    }
}
