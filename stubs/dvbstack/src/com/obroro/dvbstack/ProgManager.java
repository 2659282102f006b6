package com.obroro.dvbstack;

import com.obroro.dvbstack.data.DvbChannelInfo;
import com.obroro.dvbstack.data.DvbTpInfo;

/**
 * Stand-in for the DVB tuner SDK's programme database (the SDK is a device's and is not served).
 * No search ever finds a channel, so the database stays empty and no programme is ever added,
 * deleted or changed: the listener is never called.
 */
public class ProgManager {
    public interface ProgManagerEventListener {
        void onProgAdded();

        void onProgDeleted(int progId);

        void onProgModify(int progId);

        void onNitVersionModify();
    }

    public void setOnSearchListener(ProgManagerEventListener listener) {
    }

    public int getAllChannelCount() {
        return 0;
    }

    public DvbChannelInfo[] getAllChannelData() {
        return new DvbChannelInfo[0];
    }

    public DvbTpInfo[] getAllTPInfo() {
        return new DvbTpInfo[0];
    }
}
