package com.soldatec.android.streaming.tuner.obroro;

import android.os.Handler;
import android.util.Log;

import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.data.Service;
import com.soldatec.android.streaming.data.SystemProperties;
import com.soldatec.android.streaming.notifications.INotificationListener;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.Retainer;
import com.soldatec.android.streaming.notifications.datatypes.DvbEpgEventUpdateData;
import com.soldatec.android.streaming.notifications.datatypes.IndependentVolumeEnabledModifiedData;
import com.soldatec.android.streaming.notifications.datatypes.NewMessageFromCasData;
import com.soldatec.android.streaming.settings.ClientConfigSettings;
import com.obroro.dvbstack.Ca;
import com.obroro.dvbstack.DVB;
import com.obroro.dvbstack.DvbPlayer;
import com.obroro.dvbstack.DvbSetting;
import com.obroro.dvbstack.Epg;
import com.obroro.dvbstack.ProgManager;
import com.obroro.dvbstack.PvrRecorder;
import com.obroro.dvbstack.Search;
import com.obroro.dvbstack.Tuner;
import com.obroro.dvbstack.data.DvbChannelInfo;
import com.obroro.dvbstack.data.DvbTpInfo;
import com.obroro.dvbstack.data.ca.CaEvent;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Single entry point to the DVB stack. It holds the stack's managers, turns CA, program and EPG
 * events into notifications, and rebuilds the list of DVB service ids.
 */
public final class TunerUM implements INotificationListener, Ca.CaEventListener {
    public static volatile TunerUM inst;

    public final Retainer retainer = new Retainer(1);

    public final Tuner tuner;
    public final ProgManager progManager;
    public final Epg epgManager;
    public final Ca ca;
    public final DvbSetting dvbSetting;
    public final PvrRecorder mPvrRecorder;
    public int progIdToRecord;
    public DvbPlayer dvbPlayer = null;
    public boolean independentVolumeEnabled;
    public final ArrayList servicesId;
    public static final Search searchManager = DVB.INSTANCE.getSearchManager();


    public final ArrayList pendingEpgServiceId;

    public final Handler handler;

    public int msgCount;

    public final TunerUMTask stopRecordRunnable;

    public boolean mutedBeforeTuneChannelForData;

    /**
     * Lazily creates the shared instance under the class lock. Because inst is volatile, callers
     * that read it directly see a fully published object.
     */
    public static synchronized TunerUM getInst() {
        if (inst == null) {
            inst = new TunerUM();
        }
        return inst;
    }

    public TunerUM() {

        progIdToRecord = -1;
        independentVolumeEnabled = false;
        pendingEpgServiceId = new ArrayList<>();
        handler = new Handler();
        Handler handlerDvbSearch = new Handler();
        ArrayList pendingDvbSearchConfigData = new ArrayList<>();
        msgCount = 0;
        // Task 0 stops the recording of progIdToRecord. It reposts itself every 100 ms until the
        // recorder reports success.
        stopRecordRunnable = new TunerUMTask(this, 0);
        TunerUMTask playerStatusRunnable = new TunerUMTask(this, 1);
        mutedBeforeTuneChannelForData = false;

        servicesId = new ArrayList<>();
        DVB dvb = DVB.INSTANCE;

        this.progManager = dvb.getProgManager();
        dvbSetting = dvb.getDvbSetting();
        this.tuner = dvb.getTunerManager();
        this.epgManager = dvb.getEpgManager();
        this.ca = dvb.getCaManager();
        this.mPvrRecorder = dvb.getPvrRecorder();
        dvb.getPvrManager();

        // With no CA manager, no CA events are delivered. The CA mail case in onCaEvent also
        // checks ca for null.
        if (this.ca != null) {
            Log.e("TunerUM", "Ca Manager exist");
            this.ca.addCaEventListener(this);
        } else {
            Log.e("TunerUM", "Ca Manager is null");
        }


        dvb.addOnDvbDiedListener(new DVB.DvbDiedListener() {
            @Override
            public void onDvbDied() {
                Log.d("TunerUM", "onDvbDied");
            }

            @Override
            public void onDvbLaunched() {
                Log.d("TunerUM", "onDvbLaunched");
            }
        });
        // Every program callback increments msgCount, so the log lines can be put in order.
        this.progManager.setOnSearchListener(new ProgManager.ProgManagerEventListener() {
            @Override
            public void onProgAdded() {
                {
                    String msg = "onProgAdded(" + msgCount++;
                    Log.i("TunerUM", "setOnSearchListener: " + msg);
                    updateDvbServices();
                    NotificationCenter.fire(NotificationType.DvbServicesRefreshed, this, null);
                }
            }

            @Override
            public void onProgDeleted(int progId) {
                {
                    String msg = "onProgDeleted(" + msgCount++ + ") progId = " + progId;
                    Log.i("TunerUM", "setOnSearchListener: " + msg);
                    // A progId of -1 is ignored, and nothing is refreshed or notified.
                    if (progId != -1) {
                        String url = "dvb://" + progId;
                        Service service = null;
                        Iterator iterator = DataStore.getInst().services.iterator();
                        while (iterator.hasNext()) {
                            Service candidate = (Service) iterator.next();
                            if (url.equals(candidate.getUrl())) {
                                service = candidate;
                                break;
                            }
                        }
                        // Only the first service with that URL is cleared, because the search loop
                        // breaks on the first match.
                        if (service != null) {
                            service.dvbUrl = "";
                        }
                        updateDvbServices();
                        NotificationCenter.fire(NotificationType.DvbServicesRefreshed, this, null);
                    }
                }
            }

            @Override
            public void onProgModify(int progId) {
                {
                    String msg = "onProgModify(" + msgCount++ + ") progId = " + progId;
                    Log.i("TunerUM", "setOnSearchListener: " + msg);
                    Log.i("TunerUM", "setOnSearchListener: onProgModify progId = " + progId);
                    // Unlike deletion, the refresh and notification below run even when progId is
                    // -1.
                    if (progId != -1) {
                        String url = "dvb://" + progId;
                        Service service = null;
                        Iterator iterator = DataStore.getInst().services.iterator();
                        while (iterator.hasNext()) {
                            Service candidate = (Service) iterator.next();
                            if (url.equals(candidate.getUrl())) {
                                service = candidate;
                                break;
                            }
                        }
                        if (service != null) {
                            Log.i("TunerUM", "found service modified: " + service.serviceName + " serviceId: " + service.serviceId);
                            service.dvbUrl = "";
                        }
                    }
                    updateDvbServices();
                    NotificationCenter.fire(NotificationType.DvbServicesRefreshed, this, null);
                }
            }

            @Override
            public void onNitVersionModify() {
                // NIT version changes are forwarded only while dvbNitMonitoring is enabled.
                if (ClientConfigSettings.getInstance().dvbNitMonitoring) {
                    NotificationCenter.fire(NotificationType.NitVersionModify, this, null);
                }
            }
        });

        this.epgManager.addEventUpdateListener(new Epg.EventUpdateListener() {
            @Override
            public void onEventUpdate(int event, int arg1, int arg2, int programId) {
                // Only event code 4 is handled. Other EPG events are ignored.
                if (4 == event) {
                    // A notification fires only for program ids that were waiting in
                    // pendingEpgServiceId.
                    if (pendingEpgServiceId.contains(programId)) {
                        if (pendingEpgServiceId.contains(programId)) {
                            // The index is looked up first because remove(int) removes by
                            // position, not by value. Only the first occurrence is removed.
                            int idxToRm = pendingEpgServiceId.indexOf(programId);
                            pendingEpgServiceId.remove(idxToRm);
                        }
                        NotificationCenter.fire(NotificationType.DvbEpgEventUpdate, this, new DvbEpgEventUpdateData(programId));
                    }
                }

            }
        });

        Log.i("TunerUM", "searchManager.getMainFreq10khz() = " + searchManager.getMainFreq10khz());
        // The main frequency is written only when it differs from the configured start frequency.
        // Both values are compared as they are, so the config must use the same 10 kHz unit. For
        // example, 474 MHz is 47400.
        if (searchManager.getMainFreq10khz() != ClientConfigSettings.getInstance().dvbScanStartFrequency) {
            searchManager.setMainFreq10khz(ClientConfigSettings.getInstance().dvbScanModulation, ClientConfigSettings.getInstance().dvbScanSymbolrate,
                    ClientConfigSettings.getInstance().dvbScanStartFrequency);
        }

        String firmVers = SystemProperties.get("ro.software.version");
        String serialNo = SystemProperties.get("ro.serialno");
        // The substrings cover all 28 characters exactly: 16 for the product, then six fields of
        // two characters each.
        if (serialNo != null && serialNo.startsWith("UPO") && serialNo.length() == 28) {
            String product = serialNo.substring(0, 16);
            String hardware = serialNo.substring(16, 18);
            String version = serialNo.substring(18, 20);
            String date = serialNo.substring(20, 22);
            String month = serialNo.substring(22, 24);
            String rand = serialNo.substring(24, 26);
            String firmware = serialNo.substring(26, 28);
        }
        String javaVers = System.getProperty("os.version");

        Process process;
        String uname;
        try {
            process = Runtime.getRuntime().exec("uname -a");
            // waitFor blocks until uname exits. On a non-zero exit code, the error stream is read
            // instead, and only its first line is kept.
            InputStream inputStream = process.waitFor() == 0 ? process.getInputStream() : process.getErrorStream();

            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream), 1024);

            uname = reader.readLine();
            reader.close();
        } catch (final Exception e) {
            // The "ERROR" prefix is what the token check below looks for.
            uname = "ERROR: " + e.getMessage();
        }
        String[] unameArray = uname.split(" ");
        // Indexes 5, 6, 7 and 10 are read only when the uname line has at least 11 space-separated
        // fields.
        if (!unameArray[0].startsWith("ERROR") && unameArray.length > 10) {
            String kernel = unameArray[5];
            String platform = unameArray[6];
            String variant = unameArray[7];
            String chipset = unameArray[10];
        }


        // Callback id 0 copies the flag into independentVolumeEnabled and switches the global
        // volume on the DVB setting.
        NotificationCenter.addListenerWithData(NotificationType.IndependentVolumeEnabledModified, IndependentVolumeEnabledModifiedData.class, this, new TunerUMCallback(this, 0), false);
    }


    @Override
    public final Retainer getRetainer() {
        return retainer;
    }

    @Override
    public final void finalize() throws Throwable {

        // Removes this object from every notification type, so no callback reaches it after
        // collection.
        NotificationType.removeListenerFromAllTypes(this);
        super.finalize();
    }

    @Override
    public final void onCaEvent(CaEvent event) {
        Log.d("TunerUM", "onCaEvent = " + event.toString());

        // CA message codes are mapped to notifications. Codes 805 and 806 are only logged, and
        // unknown codes are ignored.
        switch (event.msgType) {
            case 201: // decrypted successfully
                NotificationCenter.fire(NotificationType.ServiceDecrypted, this, null);
                break;
            case 801:
                Log.i("TunerUM", "PCAM Descrambler changed");
                NotificationCenter.fire(NotificationType.ServiceEncrypted, this, null);
                break;
            case 802:
                Log.d("TunerUM", "current player service is PIN protected!");
                NotificationCenter.fire(NotificationType.DvbVideoIsPinProtected, this, null);
                break;
            case 803:
                // param1 is the index of the announced mail; content and title are read from the CA
                if (ca != null) {
                    String conents = ca.getEmailContentByIndex(event.param1).content;
                    Log.i("TunerUM", "onCaEvent: UMSG_PCAM_MESSAGE_ANNOUNCEMENT_NOTIFY = content: " + conents + " Title: " + ca.getEmailContentByIndex(event.param1).title);
                    NewMessageFromCasData data = new NewMessageFromCasData(conents);
                    NotificationCenter.fire(NotificationType.NewMessageFromCas, this, data);
                }

                break;
            case 805:
                Log.i("TunerUM", "PCAM Rescan auto");
                break;
            case 806:
                Log.i("TunerUM", "PCAM Rescan manual");
                break;
            default:
                break;
        }
    }


    /**
     * Rebuilds servicesId from the program manager's current channel data. The list is cleared
     * first, so if the channel data is null it stays empty.
     */
    public final void updateDvbServices() {
        List<Service> dvbServiceList = new ArrayList<>();
        servicesId.clear();
        DvbChannelInfo[] allProgram = progManager.getAllChannelData();
        if (allProgram == null) {
            return;
        }
        List<DvbChannelInfo> channelInfoList = Arrays.asList(allProgram);

        List<DvbTpInfo> tpInfoList = new ArrayList<>();
        DvbTpInfo[] allTPinfo = progManager.getAllTPInfo();
        // If transponder data is null, the list stays empty.
        if (allTPinfo != null) {
            tpInfoList = Arrays.asList(allTPinfo);
        }
        for (int i = 0; i < tpInfoList.size(); i++) {
            tpInfoList.get(i).toString();
        }
        for (int i = 0; i < channelInfoList.size(); i++) {
            DvbChannelInfo channelInfo = channelInfoList.get(i);
            // tpID is 1-based: tpID 1 maps to list position 0. Channels with a tpID of 0 or less,
            // or with no transponder entry at position tpID - 1, are skipped.
            int tpId = channelInfo.tpID - 1;
            if (tpId >= 0 && tpId < tpInfoList.size())
            {
                DvbTpInfo tpInfo = tpInfoList.get(tpId);
                // Only channels with a valid transponder add their serviceID.
                servicesId.add(channelInfo.serviceID);
                channelInfo.toString();
                Service service = new Service();
                int mNetID = channelInfo.orgNetId;
                int mTSID = channelInfo.tsID;
                int mServiceId = channelInfo.serviceID;
                String mServiceName = channelInfo.strChannelName;
                int mServiceType = channelInfo.channelType;
                int mFrequency = tpInfo.transSysInfo.freq;
                int mModulation = tpInfo.transSysInfo.cmode;
                int mSymbolRate = tpInfo.transSysInfo.sym;
                String dvbUrl = "dvb://" + channelInfo.progID;
                service.netId = mNetID;
                service.tsId = mTSID;
                service.serviceId = mServiceId;
                service.serviceName = mServiceName;
                service.serviceType = mServiceType;
                // Frequency, modulation and symbol rate come from the transponder's cable delivery
                // parameters.
                service.deliveryType = "DVB-C";
                service.frequency = mFrequency;
                service.modulation = mModulation;
                service.symbolRate = mSymbolRate;
                service.dvbUrl = dvbUrl;
                service.sptsMultiCastAddr = "";
                service.sptsMultiCastPort = 1234;
                service.imgUrl = null;
                service.epgStreamId = 0;
                service.hdLcn = 0;
                service.sdLcn = 0;
                service.data = null;
                service.authorized = true;
                service.encryptionMode = 1;
                service.scrambled = true;
                // This overrides the 0 set above, giving a negative id for DVB services. For
                // example, serviceId 5 gives -10005.
                service.epgStreamId = (-mServiceId) - 10000;
                dvbServiceList.add(service);
            }
        }


    }

}
