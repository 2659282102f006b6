/*
 * Receives the DVB search callbacks for one DvbSearchTunerUmDialog and writes straight into its
 * public fields and widgets. The NIT result sizes the progress bar. Each frequency lock then
 * advances the bar and, when NIT entries exist, shows the next transponder's frequency, symbol
 * rate and modulation. Finishing or stopping the search stops the search manager and fires
 * DvbSearchFinish.
 */
package com.soldatec.android.streaming.dialog;

import android.util.Log;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.obroro.dvbstack.Search;
import com.obroro.dvbstack.data.DvbChannelInfo;
import com.obroro.dvbstack.data.DvbTpInfo;

import java.util.List;

public final class DialogSearchListener implements Search.SearchListener {
    private static final String TAG = "DvbSearchTunerUmDialog";

    private final DvbSearchTunerUmDialog dialog;

    public DialogSearchListener(final DvbSearchTunerUmDialog aDialog) {
        super();

        dialog = aDialog;
    }

    //Called for each channel found during the search
    @Override
    public void onGetChannel(final DvbChannelInfo dvbChannelInfo) {
        Log.d(TAG, "dvbChannelInfo:" + dvbChannelInfo.toString());
    }

    @Override
    public void onNitSearchDone(final List nitList) {
        Log.d(TAG, "onNitSearchDone list.size =  " + nitList.size());
        // Stored on the dialog so later onSearchLock calls can index into it with
        // mSearchFreqCount.
        dialog.nitList = nitList;
        dialog.mNitFreqNum = nitList.size();
        // One step per NIT entry plus one: 8 entries give a max of 9, filled by one increment per
        // lock.
        dialog.pbProgress.setMax(dialog.mNitFreqNum + 1);
    }

    @Override
    public void onSearchFinish() {
        dialog.searchManager.stopSearch();

        Log.d(TAG, "onSearchFinish");
        Log.d(TAG, "All Frequencies Scanned");
        Log.d(TAG, "Channel Count = " + dialog.progManager.getAllChannelCount());
        // Setting max to the current progress makes the bar read full, however many locks were
        // counted.
        dialog.pbProgress.setMax(dialog.pbProgress.getProgress());

        dialog.searchManager.stopSearch();
        NotificationCenter.fire(NotificationType.DvbSearchFinish, this, null);
    }

    @Override
    public void onSearchLock(final int frequency) {
        Log.d(TAG, "onSearchLock = " + frequency);

        dialog.pbProgress.setProgress(dialog.pbProgress.getProgress() + 1);

        // Still -1 until onNitSearchDone runs, and 0 for an empty list; in both cases only the bar
        // moves.
        if (dialog.mNitFreqNum > 0) {
            DvbTpInfo dvbTpInfo = (DvbTpInfo) dialog.nitList.get(dialog.mSearchFreqCount);

            if (dvbTpInfo != null) {
                int qam = dvbTpInfo.transSysInfo.cmode;

                StringBuilder sb = new StringBuilder();
                sb.append(dialog.getResources().getString(R.string.dvbSearchTunerUmDialog_textView_currentActionScanning)).append(" ");
                sb.append(dialog.getResources().getString(R.string.dvbSearchTunerUmDialog_textView_currentActionFrequency)).append(" ");
                // Example: a frequency of 35000 shows as 350MHz, since the integer division drops
                // the remainder.
                sb.append(frequency / 100).append("MHz\n");
                sb.append(dialog.getResources().getString(R.string.dvbSearchTunerUmDialog_textView_currentActionSymbolRate)).append(" ");
                sb.append(dvbTpInfo.transSysInfo.sym / 10).append("\n");
                sb.append(dialog.getResources().getString(R.string.dvbSearchTunerUmDialog_textView_currentActionModulation));
                if (qam == 1) {
                    sb.append(" QAM16");
                }
                else if (qam == 2) {
                    sb.append(" QAM32");
                }
                else if (qam == 3) {
                    sb.append(" QAM64");
                }
                else if (qam == 4) {
                    sb.append(" QAM128");
                }
                else if (qam == 5) {
                    sb.append(" QAM256");
                }
                dialog.currentAction.setText(sb.toString());
            }
            // Advances even when the entry is null, keeping the n-th lock paired with the n-th NIT
            // entry.
            dialog.mSearchFreqCount++;
        }
    }

    @Override
    public void onSearchStart() {
        Log.d(TAG, "onSearchStart");
    }

    @Override
    public void onSearchStop() {
        dialog.searchManager.stopSearch();

        Log.d(TAG, "onSearchStop");

        // Same notification as onSearchFinish, so listeners see no difference between a stop and a
        // finish.
        NotificationCenter.fire(NotificationType.DvbSearchFinish, this, null);
    }

}
