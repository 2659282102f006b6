package com.obroro.dvbstack;

import android.os.Handler;
import android.os.Looper;

import com.obroro.dvbstack.data.DvbChannelInfo;
import com.obroro.dvbstack.data.DvbRescanInfo;
import com.soldatec.android.streaming.dialog.AutoScanParams;
import com.soldatec.android.streaming.dialog.BandScanEnd;
import com.soldatec.android.streaming.dialog.BandScanStart;
import com.soldatec.android.streaming.dialog.MainFreqParams;
import com.soldatec.android.streaming.dialog.ManualScanParams;

import java.util.List;

/**
 * Stand-in for the DVB tuner SDK's channel search (the SDK is a device's and is not served). With
 * no tuner behind it no frequency locks, so every search (auto by NIT, manual, band) reports its
 * start and then its end on the main thread, finding no channel and no NIT. stopSearch ends a
 * running search with onSearchStop.
 */
public class Search {
    public interface SearchListener {
        void onGetChannel(DvbChannelInfo channel);

        void onNitSearchDone(List nitList);

        void onSearchFinish();

        void onSearchLock(int frequency);

        void onSearchStart();

        void onSearchStop();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SearchListener listener;
    private boolean searching;
    private int mainFreq10khz;

    public void setOnSearchListener(SearchListener listener) {
        this.listener = listener;
    }

    public int getMainFreq10khz() {
        return mainFreq10khz;
    }

    public void setMainFreq10khz(int modulation, int symbolRate, int freq10khz) {
        mainFreq10khz = freq10khz;
    }

    public void setMainFreq(MainFreqParams params) {
        setMainFreq10khz(params.cmode, params.sym, params.freq);
    }

    public void setMainFreq(AutoScanParams params) {
        setMainFreq10khz(params.cmode, params.sym, params.freq);
    }

    /** No CA module asked for a rescan, so there are no rescan settings. */
    public DvbRescanInfo getRescanInfo() {
        return null;
    }

    public int autoSearch() {
        return start();
    }

    public int manualSearch(ManualScanParams params) {
        return start();
    }

    public int bandSearch(BandScanStart start, BandScanEnd end) {
        return start();
    }

    public void stopSearch() {
        handler.removeCallbacksAndMessages(null);
        if (searching) {
            searching = false;
            if (listener != null) {
                listener.onSearchStop();
            }
        }
    }

    /** Returns 0 when the search starts, -1 while another one runs. */
    private int start() {
        if (searching) {
            return -1;
        }
        searching = true;
        handler.post(() -> {
            if (listener != null) {
                listener.onSearchStart();
            }
        });
        handler.post(() -> {
            searching = false;
            if (listener != null) {
                listener.onSearchFinish();
            }
        });
        return 0;
    }
}
