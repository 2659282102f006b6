/*
 * Switch listener for the advanced configuration rows: class id 0 handles the independent volume
 * switch, any other id the timeshift switch. On each change it first fires the matching
 * notification with the new state. It then writes that state to shared preferences under the key
 * the adapter reads when it builds the row, so listeners hear of the change before it is stored.
 */
package com.soldatec.android.streaming.activity.actions.advancedConfiguration;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentActivity;

import com.soldatec.android.streaming.data.PreferencesHelper;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.datatypes.IndependentVolumeEnabledModifiedData;
import com.soldatec.android.streaming.notifications.datatypes.TimeshiftEnabledModifiedData;

public final class AdvancedConfigurationAdapter$1 implements CompoundButton.OnCheckedChangeListener {
    // 0: independent volume switch, otherwise: timeshift switch
    public final int classId;
    /**
     * Its context must be a FragmentActivity, or the cast in onCheckedChanged throws
     * ClassCastException.
     */
    public final ParentalControlMenuAdapter adapter;

    public AdvancedConfigurationAdapter$1(ParentalControlMenuAdapter parentalControlMenuAdapter, int i) {
        this.classId = i;
        this.adapter = parentalControlMenuAdapter;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        ParentalControlMenuAdapter parentalControlMenuAdapter = this.adapter;
        switch (this.classId) {
            case 0: {
                NotificationCenter.fire(NotificationType.IndependentVolumeEnabledModified, this, new IndependentVolumeEnabledModifiedData(z));
                SharedPreferences.Editor edit = PreferencesHelper.getSharedPreferencesEditor((FragmentActivity) parentalControlMenuAdapter.context);
                // With no editor the notification has still gone out but nothing is saved, so the
                // next time the row is built the switch shows the stored or configured default
                // value again.
                if (edit != null) {
                    edit.putBoolean("com.bromteck.lotos.plus.android.streamingindependentVolumeEnabled", z);
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background.
                    edit.apply();
                }
                return;
            }
            default: {
                NotificationCenter.fire(NotificationType.TimeshiftEnabledModified, this, new TimeshiftEnabledModifiedData(z));
                SharedPreferences.Editor edit = PreferencesHelper.getSharedPreferencesEditor((FragmentActivity) parentalControlMenuAdapter.context);
                if (edit != null) {
                    edit.putBoolean("com.bromteck.lotos.plus.android.streamingtimeshiftEnabledByDefault", z);
                    edit.apply();
                }
                return;
            }
        }
    }
}
