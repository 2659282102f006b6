package com.obroro.dvbstack;

/**
 * Stand-in for the DVB tuner SDK's entry point (the SDK is a device's and is not served). It hands
 * out one manager of each kind; there is no tuner hardware behind them, so scans find nothing,
 * the tuner never locks and no programme plays. The stack never dies, so the died listeners are
 * never called.
 */
public final class DVB {
    public static final DVB INSTANCE = new DVB();

    public interface DvbDiedListener {
        void onDvbDied();

        void onDvbLaunched();
    }

    private final Search search = new Search();
    private final ProgManager progManager = new ProgManager();
    private final DvbSetting dvbSetting = new DvbSetting();
    private final Tuner tuner = new Tuner();
    private final Epg epg = new Epg();
    private final Ca ca = new Ca();
    private final PvrRecorder pvrRecorder = new PvrRecorder();
    private final PvrManager pvrManager = new PvrManager();

    private DVB() {
    }

    public Search getSearchManager() {
        return search;
    }

    public ProgManager getProgManager() {
        return progManager;
    }

    public DvbSetting getDvbSetting() {
        return dvbSetting;
    }

    public Tuner getTunerManager() {
        return tuner;
    }

    public Epg getEpgManager() {
        return epg;
    }

    public Ca getCaManager() {
        return ca;
    }

    public PvrRecorder getPvrRecorder() {
        return pvrRecorder;
    }

    public PvrManager getPvrManager() {
        return pvrManager;
    }

    public void addOnDvbDiedListener(DvbDiedListener listener) {
    }
}
