/*
 * Shows a non-cancellable progress dialog while the DVB search manager scans for channels, and
 * picks the kind of scan from the scan_mode argument. onCreateView inflates the widgets and
 * registers a DialogSearchListener, which updates the public progress bar, status text and NIT
 * fields as search callbacks arrive. onStart then starts the search once per view. A negative
 * start result fills the bar, stops the search and fires DvbSearchFinish at once, the same
 * notification the listener fires when the search ends. onDestroyView stops the search and
 * unregisters the listener.
 */
package com.soldatec.android.streaming.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.data.Service;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.obroro.dvbstack.DVB;
import com.obroro.dvbstack.ProgManager;
import com.obroro.dvbstack.Search;
import com.obroro.dvbstack.data.DvbRescanInfo;

import java.util.List;

/**
 * Dialog showing the progress of a DVB tuner channel search.
 */

public class DvbSearchTunerUmDialog extends DialogFragment{
    private static final String TAG = DvbSearchTunerUmDialog.class.getSimpleName();

    /**
     * Fetched once from the DVB singleton when the fragment is constructed; the listener reaches
     * both managers through these fields.
     */
    public final Search searchManager = DVB.INSTANCE.getSearchManager();
    public final ProgManager progManager = DVB.INSTANCE.getProgManager();

    //Nit
    public int mNitFreqNum = -1;
    /**
     * Written by DialogSearchListener when the NIT search completes; mNitFreqNum stays -1 until
     * then, which onSearchLock treats as no NIT data.
     */
    public List nitList = null;
    /**
     * Index of the next NIT entry to show, advanced by the listener on each frequency lock.
     */
    public int mSearchFreqCount = 0;

    // Set once onStart has started a search for the current view.
    private boolean mSearchStarted = false;

    /**
     * Use this factory method to create a new instance of this fragment.
     *
     * @return A new instance of fragment DvbSearchTunerUmDialog.
     */
    public static DvbSearchTunerUmDialog newInstance(int scanMode) {
        DvbSearchTunerUmDialog fragment = new DvbSearchTunerUmDialog();

        Bundle args = new Bundle();

        // Only the scan mode comes from the caller; frequencies, symbol rate and modulation all
        // start at 0, and onStart reads these keys back.
        args.putInt("scan_mode", scanMode);
        args.putInt("frequency_start", 0);
        args.putInt("frequency_end", 0);
        args.putInt("symbol_rate", 0);
        args.putInt("modulation", 0);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Public so DialogSearchListener can update them; they are null until onCreateView has run.
     */
    public ProgressBar pbProgress;
    public TextView currentAction;

    public DvbSearchTunerUmDialog() {
        //Required empty public constructor
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");

        final View contentView = inflater.inflate(R.layout.dvb_search_tuner_um_dialog, container, false);

        if (contentView == null) {
            throw new AssertionError("View is null");
        }

        final Dialog dialog = getDialog();

        // getDialog returns null when the fragment isn't shown as a dialog, and the setup below
        // needs one.
        if (dialog == null) {
            throw new AssertionError("Dialog is null");
        }

        dialog.setTitle(R.string.dvbSearchTunerUmDialog_textView_title);
        // Together with DialogKeyListener consuming Back and ViewKeyListener consuming all keys on
        // the content view, the user can't close the dialog while the search runs.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogKeyListener());

        pbProgress = contentView.findViewById(R.id.TunerSearchProgressBar);
        pbProgress.setProgress(0);

        currentAction = contentView.findViewById(R.id.TunerSearchCurrentAction);
        currentAction.setText(R.string.dvbSearchTunerUmDialog_textView_currentActionScanning);
        currentAction.setVisibility(View.VISIBLE);

        //Add the listener
        DialogSearchListener dialogSearchListener = new DialogSearchListener(this);
        // Registered here, before onStart starts a search, so the first callbacks already reach
        // this dialog.
        searchManager.setOnSearchListener(dialogSearchListener);

        contentView.setOnKeyListener(new ViewKeyListener());

        return contentView;
    }

    @Override
    public final void onDestroyView() {
        Log.d(TAG, "Called onDestroyView");
        super.onDestroyView();

        //Stop Current Scan
        searchManager.stopSearch();
        // Cleared so search callbacks no longer touch this dialog's widgets once its view is gone.
        searchManager.setOnSearchListener(null);
        // Reset so a recreated view starts a new search in its onStart.
        mSearchStarted = false;
    }

    @Override
    public final void onStart() {
        super.onStart();

        final Activity activity = getActivity();

        if (activity == null) {
            return;
        }

        final Bundle arguments = getArguments();

        if (arguments == null) {
            return;
        }

        // onStart runs again each time the fragment becomes visible; the flag keeps one view from
        // starting a second search.
        if (mSearchStarted) {
            return;
        }
        mSearchStarted = true;

        // Negative values mean failure and lead to the error handling at the end; -3 marks an
        // unrecognised mode.
        final int result;

        if (arguments.getInt("scan_mode") == 4) {
            // No search is started for this mode
            result = -1;
        } else if (arguments.getInt("scan_mode") == 3) {
            // One progress step per 6 units of range plus one: start 100 and end 130 give 30 / 6 +
            // 1 = 6.
            pbProgress.setMax((arguments.getInt("frequency_end") - arguments.getInt("frequency_start")) / 6 + 1);

            int startFreq = arguments.getInt("frequency_start");
            int endFreq = arguments.getInt("frequency_end");
            int symRate = arguments.getInt("symbol_rate");
            int qam = arguments.getInt("modulation");
            Log.i(TAG, "startBandScan from " + startFreq + " to " + endFreq);
            Log.i(TAG, "symbolRate = " + symRate + " modulation = " + qam);
            // A symbol rate below 1, a negative modulation or a reversed range is refused without
            // calling the search manager.
            if (symRate < 1 || qam < 0 || startFreq > endFreq) {
                result = -1;
                Log.e(TAG, "startBandScan called with wrong parameters");
            }
            else {
                BandScanStart bandScanStart = new BandScanStart();
                bandScanStart.freq = startFreq;
                // The argument symbol rate is divided by 10 before it reaches the search manager,
                // here and in the single-frequency and NIT modes.
                bandScanStart.sym = symRate / 10;
                bandScanStart.cmode = qam;
                BandScanEnd bandScanEnd = new BandScanEnd();
                bandScanEnd.freq = endFreq;
                bandScanEnd.sym = symRate / 10;
                bandScanEnd.cmode = qam;

                result = searchManager.bandSearch(bandScanStart, bandScanEnd);
                Log.i(TAG, "DVB_SEARCH_ISSUE_TEST: on startBandScan bandSearch returned " + result);
            }
        } else if (arguments.getInt("scan_mode") == 1) {
            pbProgress.setMax(2);

            int freq = arguments.getInt("frequency_start");
            int symRate = arguments.getInt("symbol_rate");
            int qam = arguments.getInt("modulation");

            StringBuilder message = new StringBuilder();
            message.append("on startSingleFrequencyScan frequency = ").append(freq);
            message.append(" symbolRate = ").append(symRate);
            message.append(" modulation = ").append(qam);

            Log.i(TAG, message.toString());

            // Frequency 0 passes this check; only a negative one is refused.
            if (freq < 0 || symRate < 1 || qam < 0) {
                result = -1;
                Log.e(TAG, "startSingleFrequencyScan called with wrong parameters: symbolRate: " + symRate + " modulation: " + qam);
            }
            else {
                ManualScanParams manualScanParams = new ManualScanParams();
                manualScanParams.freq = freq;
                manualScanParams.sym = symRate / 10;
                manualScanParams.cmode = qam;

                result = searchManager.manualSearch(manualScanParams);
                Log.i(TAG, "DVB_SEARCH_ISSUE_TEST: on startSingleFrequencyScan manualSearch returned " + result);
            }
        } else if (arguments.getInt("scan_mode") == 2){
            // Fixed max of 40; onNitSearchDone resets it once the NIT list size is known.
            pbProgress.setMax(40);

            int freq = arguments.getInt("frequency_start");
            int symrate = arguments.getInt("symbol_rate");
            int qam = arguments.getInt("modulation");

            // Unlike the other modes, the frequency isn't checked here.
            if (symrate < 1 || qam < 0) {
                result = -1;
                Log.e(TAG, "startScanByNit called with wrong parameters: symbolRate: " + symrate + " modulation: " + qam);
            } else {
                final MainFreqParams mainFreqParams = new MainFreqParams();
                mainFreqParams.freq = freq;
                mainFreqParams.sym = symrate / 10;
                mainFreqParams.cmode = qam;

                // The main frequency is handed over before autoSearch is called; mode 5 uses the
                // same pair of calls.
                searchManager.setMainFreq(mainFreqParams);
                result = searchManager.autoSearch();
                Log.i(TAG, "DVB_SEARCH_ISSUE_TEST: on startScanByNit autoSearch returned " + result);
            }
        } else if (arguments.getInt("scan_mode") == 5) {
            AutoScanParams autoScanParams = new AutoScanParams();
            // Rescan data is preferred; its symbol rate is used as-is, without the division by 10
            // applied to argument and service values.
            DvbRescanInfo dvbRescanInfo = searchManager.getRescanInfo();
            if (dvbRescanInfo != null) {
                Log.i(TAG, "Auto Scan rescanInfo frequency = " + dvbRescanInfo.rescanFreq + " Symbol rate = " + dvbRescanInfo.rescanSymbol + "modulation = " + dvbRescanInfo.rescanQam);
                autoScanParams.freq = dvbRescanInfo.rescanFreq;
                autoScanParams.sym = dvbRescanInfo.rescanSymbol;
                autoScanParams.cmode = dvbRescanInfo.rescanQam;
            }
            //Fall back to the first DVB-C service's frequency, symbolrate and modulation where no rescan data is there
            if (autoScanParams.freq == 0 || autoScanParams.sym == 0 || autoScanParams.cmode == 0) {
                final List<Service> services = DataStore.getInst().getServices();

                for (int i = 0; i < services.size(); i++) {
                    Service service = services.get(i);

                    if (service.isDvbcService() && service.dvbUrl.startsWith("dvb://")) {
                        if (autoScanParams.freq == 0) {
                            autoScanParams.freq = service.frequency;
                        }
                        if (autoScanParams.sym == 0) {
                            // Service symbol rates are divided by 10, so 69000 becomes 6900.
                            autoScanParams.sym = service.symbolRate / 10;
                        }
                        if (autoScanParams.cmode == 0) {
                            autoScanParams.cmode = service.modulation;
                        }
                        break;
                    }
                }
            }

            Log.i(TAG, "Auto Scan frequency = " + autoScanParams.freq + " Symbol rate = " + autoScanParams.sym + " modulation = " + autoScanParams.cmode);

            int qam = autoScanParams.cmode;

            StringBuilder sb = new StringBuilder();
            sb.append(getResources().getString(R.string.dvbSearchTunerUmDialog_textView_currentActionScanning)).append(" ");
            sb.append(getResources().getString(R.string.dvbSearchTunerUmDialog_textView_currentActionFrequency)).append(" ");
            // Shows the starting parameters before any lock, in the listener's format: freq 35000
            // shows 350MHz and sym 6900 shows 690.
            sb.append(autoScanParams.freq / 100).append("MHz\n");
            sb.append(getResources().getString(R.string.dvbSearchTunerUmDialog_textView_currentActionSymbolRate)).append(" ");
            sb.append(autoScanParams.sym / 10).append("\n");
            sb.append(getResources().getString(R.string.dvbSearchTunerUmDialog_textView_currentActionModulation));
            if (qam == 1) {
                sb.append(" QAM16");
            } else if (qam == 2) {
                sb.append(" QAM32");
            } else if (qam == 3) {
                sb.append(" QAM64");
            } else if (qam == 4) {
                sb.append(" QAM128");
            } else if (qam == 5) {
                sb.append(" QAM256");
            }
            currentAction.setText(sb.toString());

            searchManager.setMainFreq(autoScanParams);
            result = searchManager.autoSearch();
            Log.i(TAG, "DVB_SEARCH_ISSUE_TEST: on startAutoScanByNit autoSearch returned " + result);
        } else {
            result = -3;
        }

        // Mirrors the listener's onSearchFinish: a max equal to the current progress makes the bar
        // read full, the search is stopped, and DvbSearchFinish is fired so code waiting for the
        // search end still hears of it.
        if (result < 0) {
            Log.e(TAG, "error starting the search (error " + result + ')');
            pbProgress.setMax(pbProgress.getProgress());
            searchManager.stopSearch();
            NotificationCenter.fire(NotificationType.DvbSearchFinish, this, null);
        }
    }

    @Override
    public final void show(FragmentManager fragmentManager, String tag) {
        // The tag argument is ignored in favour of a fixed one; committing after the activity has
        // saved its state throws IllegalStateException, which is only logged, and the dialog then
        // doesn't appear.
        try {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(this, "dvb_search_tuner_um_dialog");
            fragmentTransaction.commit();
        } catch (IllegalStateException ise) {
            Log.d(TAG, "show Exception", ise);
        }
    }
}
