/*
 * Click listener for the advanced configuration list that picks its action by the row's item id,
 * not its position, because which rows exist depends on the client configuration.
 */
package com.soldatec.android.streaming.activity.actions.advancedConfiguration;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentManager;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.dialog.InputPinDialog;

public final class AdvancedConfigurationDialog$$ExternalSyntheticLambda0 implements AdapterView.OnItemClickListener {
    public final AdvancedConfigurationDialog dialog;

    public AdvancedConfigurationDialog$$ExternalSyntheticLambda0(AdvancedConfigurationDialog advancedConfigurationDialog) {
        this.dialog = advancedConfigurationDialog;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        AdvancedConfigurationDialog advancedConfigurationDialog = this.dialog;
        // Id 0 opens the PIN prompt with request code 1, the code onEnterInputPinDialog acts on;
        // ids 1 and 2 toggle the row's switch, which runs that switch's change listener to notify
        // and save the new state.
        if (j == 0) {
            InputPinDialog newInstance = InputPinDialog.newInstance(advancedConfigurationDialog, 1);
            FragmentManager fragmentManager = advancedConfigurationDialog.getFragmentManager();
            if (fragmentManager != null) {
                newInstance.show(fragmentManager, "input_pin_dialog");
            }
        } else if (j == 1) {
            ((SwitchCompat) view.findViewById(R.id.swItem)).toggle();
        } else if (j == 2) {
            ((SwitchCompat) view.findViewById(R.id.swItem)).toggle();
        }
    }
}
