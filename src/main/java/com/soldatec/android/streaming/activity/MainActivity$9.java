/*
 * Runs one of five start-up or refresh tasks against the DataStore singleton, chosen by classId.
 * Case 0 loads stored configuration, services, videos and scheduled events, then checks whether
 * the saved build stamp matches this build. Cases 1 to 3 refresh licenses or DVB services. The
 * default path loads the client config, either from disk only or from disk followed by a
 * getClientConfig CAS call, depending on whether login credentials are set.
 */
package com.soldatec.android.streaming.activity;

import android.content.SharedPreferences;

import com.soldatec.android.streaming.data.PreferencesHelper;
import com.soldatec.android.drm.SoldatecDrm;
import com.soldatec.android.streaming.PriorityCasFunctionCaller;
import com.soldatec.android.streaming.data.CasFunction;
import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.data.DataStore$3;
import com.soldatec.android.streaming.helpers.LogHelper;
import com.soldatec.android.streaming.jobs.Job;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

public final class MainActivity$9 extends Job {
    public final /* synthetic */ int classId;
    public final /* synthetic */ MainActivity mainActivity;

    public MainActivity$9(MainActivity mainActivity, int i) {
        // classId maps to the first Job argument and a label: 1 gives 6 and "refreshing licenses",
        // 2 gives 2, and every other id gives 9. For example, id 3 gives 9 with
        // "onDvbServicesRefreshed".
        super(i == 1 ? 6 : i == 2 ? 2 : 9,
                i == 1 ? "refreshing licenses"
                        : i == 2 ? "update dvb services"
                        : i == 3 ? "onDvbServicesRefreshed"
                        : i == 4 ? "initGetClientConfig"
                        : "loading data isFirstInit");
        this.classId = i;
        this.mainActivity = mainActivity;
    }

    public final void exec() {
        int i2;
        switch (this.classId) {
            case 0:
                DataStore inst = DataStore.getInst();
                MainActivity mainActivity = this.mainActivity;
                // The load-then-update sequence runs under the DataStore lock, so code that
                // synchronizes on the same instance never sees a half-applied configuration.
                synchronized (inst) {
                    i2 = LogHelper.$r8$clinit;
                    inst.loadClientConfigFromDisk(mainActivity);
                    inst.loadLocalServicesConfigurationFromDisk(mainActivity);
                    // Each update call follows its matching disk load, so it works on the data
                    // that was just read.
                    inst.updateLocalStreamsAndServicesConfiguration();
                    inst.loadLocalVideosConfigurationFromDisk(mainActivity);
                    inst.updateLocalVideosConfiguration();
                    SharedPreferences sharedPreferences = mainActivity.getSharedPreferences("preferences", 0);
                    if (sharedPreferences != null) {
                        String string = sharedPreferences.getString("scheduledTasks", "");
                        // A missing or empty "scheduledTasks" string skips parsing. A
                        // JSONException is printed and loading carries on, so the save and EPG
                        // update below still run.
                        if (!(string == null || "".equals(string))) {
                            try {
                                inst.loadScheduledEvents((JSONArray) new JSONTokener(string).nextValue());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    inst.saveScheduledEventsToDisk(mainActivity);
                    inst.updateEpgScheduledEvents(mainActivity);
                    // The notification fires only when at least one scheduled task exists after
                    // loading.
                    if (!inst.scheduledTasks.isEmpty()) {
                        NotificationCenter.fire(NotificationType.ScheduledEventTaskCreated, inst, null);
                    }
                }
                SharedPreferences sharedPreferences2 = PreferencesHelper.getSharedPreferences(mainActivity);
                if (sharedPreferences2 != null) {
                    String string2 = sharedPreferences2.getString("com.bromteck.lotos.plus.android.streamingbuildDateTime", "");
                    // Missing keys default to "" and -1, which never match the build constants, so
                    // the first launch always takes the mismatch branch.
                    int i3 = sharedPreferences2.getInt("com.bromteck.lotos.plus.android.streamingversionCode", -1);
                    i2 = LogHelper.$r8$clinit;
                    // Stored build differs from this build: record it and reapply the configuration
                    if (!string2.equals("2024-11-13 13:23:48") || i3 != 4031117) {
                        Arrays.toString(ClientConfigSettings.getInstance().defaultFavoritesSteramsAndServicesUniqueid);
                        SharedPreferences.Editor sharedPreferencesEditor = PreferencesHelper.getSharedPreferencesEditor(mainActivity);
                        if (sharedPreferencesEditor != null) {
                            sharedPreferencesEditor.putString("com.bromteck.lotos.plus.android.streamingbuildDateTime", "2024-11-13 13:23:48");
                            sharedPreferencesEditor.putInt("com.bromteck.lotos.plus.android.streamingversionCode", 4031117);
                            sharedPreferencesEditor.apply();
                        }
                        // setupConfiguration runs only on a mismatch; when both stored values
                        // match, the task ends without reapplying the configuration.
                        mainActivity.setupConfiguration();
                        return;
                    }
                }
                i2 = LogHelper.$r8$clinit;
                return;
            case 1:
                DataStore.getInst().refreshLicenses(this.mainActivity);
                return;
            case 2:
                DataStore.getInst().onDvbServicesRefreshed(this.mainActivity);
                // Case 2 fires DvbSearchClosed after the refresh, while case 3 performs the same
                // refresh without it.
                NotificationCenter.fire(NotificationType.DvbSearchClosed, this, null);
                return;
            case 3:
                DataStore.getInst().onDvbServicesRefreshed(this.mainActivity);
                return;
            default:
                DataStore inst2 = DataStore.getInst();
                inst2.getClass();
                boolean isLoginCredentialsSet = SoldatecDrm.getInst().isLoginCredentialsSet();
                MainActivity mainActivity2 = this.mainActivity;
                i2 = LogHelper.$r8$clinit;
                // Without credentials, the disk copy is used as is. Both completion notifications
                // fire before refreshData starts.
                if (!isLoginCredentialsSet) {
                    inst2.loadClientConfigFromDisk(mainActivity2);
                    NotificationCenter.fire(NotificationType.ClientConfigRefreshed, inst2, null);
                    NotificationCenter.fire(NotificationType.InitializationGetClientConfigFinished, inst2, null);
                    inst2.refreshData(mainActivity2, false, false);
                    return;
                }
                inst2.loadClientConfigFromDisk(mainActivity2);
                CasFunction casFunction = CasFunction.getClientConfig;
                // With credentials, the disk copy is loaded before the remote getClientConfig
                // request, and the reply is handled by the DataStore$3 callback.
                PriorityCasFunctionCaller.callPriorityCasFunction(new DataStore$3(inst2, this.mainActivity, 13), mainActivity2, casFunction, new HashMap(), null, -1, 30000);
                return;
        }
    }
}
