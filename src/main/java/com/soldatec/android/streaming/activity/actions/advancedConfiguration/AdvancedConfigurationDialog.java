/*
 * Dialog fragment listing the advanced settings that the client configuration enables. onAttach
 * builds the item-id list and the adapter. onCreateView, which runs later, binds them to the list
 * view with a click listener and registers a home-button notification listener that onDestroyView
 * removes. Choosing the parental control row asks for a PIN, and the prompt reports back through
 * onEnterInputPinDialog. A matching PIN closes the prompt and opens the parental control menu; the
 * master PIN instead resets the stored PIN.
 */
package com.soldatec.android.streaming.activity.actions.advancedConfiguration;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.data.PreferencesHelper;
import com.soldatec.android.streaming.MainApplication;
import com.soldatec.android.streaming.activity.actions.AbstractDialogFragment;
import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.dialog.InputPinDialog;
import com.soldatec.android.streaming.dialog.NotificationHandler;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

import java.util.ArrayList;

public class AdvancedConfigurationDialog extends AbstractDialogFragment implements InputPinDialog.InputPinDialogListener {
    public ParentalControlMenuAdapter adapter;
    public ListView advancedConfigurationList;

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Context context) {
        super.onAttach(context);
        // adapter kind 1: the advanced configuration list, holding the ids of the shown items
        ParentalControlMenuAdapter advancedConfigurationAdapter = new ParentalControlMenuAdapter(1);
        // The list becomes the adapter's item store, so ids added below appear in it. Example:
        // parental rating and volume per channel enabled, timeshift not, gives [0, 2], so position
        // 1 reports item id 2.
        ArrayList arrayList = new ArrayList<>();
        advancedConfigurationAdapter.ageLimitSpinner = arrayList;
        Log.d("AdvancedConfigAdapter", "called AdvancedConfigurationAdapter with context = " + context);
        // The adapter casts this context to FragmentActivity when it builds switch rows.
        advancedConfigurationAdapter.context = context;
        // Id 0 is the parental control entry, 1 the timeshift switch and 2 the volume per channel
        // switch, each shown when the configuration offers it. An empty list gives an empty
        // dialog.
        if (ClientConfigSettings.getInstance().parentalRatingEnabled) {
            arrayList.add(Integer.valueOf(0));
        }
        if (ClientConfigSettings.getInstance().dvbTimeshiftEnabled) {
            arrayList.add(Integer.valueOf(1));
        }
        if (ClientConfigSettings.getInstance().independentVolumeByService) {
            arrayList.add(Integer.valueOf(2));
        }
        this.adapter = advancedConfigurationAdapter;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Only non-mobile devices get the no-title style; on mobile the default style stays.
        if (!MainApplication.isMobile(getContext())) {
            setStyle(STYLE_NO_TITLE, 0);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate;
        if (MainApplication.isMobile(layoutInflater.getContext())) {
            inflate = layoutInflater.inflate(R.layout.advanced_configuration_mobile, viewGroup, false);
        } else {
            inflate = layoutInflater.inflate(R.layout.advanced_configuration, viewGroup, false);
        }
        View view = inflate;
        Dialog dialog = getDialog();
        Window window = null;
        // Feature 1 is Window.FEATURE_NO_TITLE, requested on the dialog and again on its window;
        // without a dialog, window stays null and the setup below is skipped.
        if (dialog != null) {
            dialog.requestWindowFeature(1);
            window = dialog.getWindow();
        }
        if (window != null) {
            // The window gets a transparent background, and soft input mode 16,
            // SOFT_INPUT_ADJUST_RESIZE, makes the keyboard resize the dialog instead of covering
            // it.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.requestFeature(1);
            window.setSoftInputMode(16);
        }
        this.advancedConfigurationList = (ListView) view.findViewById(R.id.advancedConfigurationList);
        this.advancedConfigurationList.setAdapter(this.adapter);
        this.advancedConfigurationList.setOnItemClickListener(new AdvancedConfigurationDialog$$ExternalSyntheticLambda0(this));
        // The listener stays registered until onDestroyView removes this fragment from every
        // notification type.
        NotificationCenter.addListener(NotificationType.HomeButtonPressed, this, new NotificationHandler(this, 1), false);
        return view;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onDestroyView() {
        NotificationType.removeListenerFromAllTypes(this);
        super.onDestroyView();
    }

    @Override // androidx.fragment.app.Fragment
    public final void onResume() {
        super.onResume();
    }

    /**
     * The given tag is ignored; the fragment is always added as advanced_configuration_dialog.
     */
    @Override // com.soldatec.android.streaming.activity.actions.AbstractDialogFragment
    public final void show(FragmentManager fragmentManager, String str) {
        try {
            // The fragment is added without a container view under its own tag. The commit does
            // not allow state loss. After the activity has saved its state it throws
            // IllegalStateException, which is caught here, and the dialog is then not shown.
            fragmentManager.beginTransaction().add(this, "advanced_configuration_dialog").commit();
        } catch (IllegalStateException e) {
            Log.e("AdvancedConfigDialog", "show Exception", e);
        }
    }

    @Override // com.soldatec.android.streaming.dialog.InputPinDialog.InputPinDialogListener
    public final void onEnterInputPinDialog(int i, String str) {
        String parentalRatingPin;
        Context context = getContext();
        if (context == null) {
            return;
        }
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        if (i == 1) {
            // With the cable PIN option the PIN is checked by DataStore alone, and neither the
            // stored nor the master PIN is consulted; on failure the prompt, found under the tag
            // it was shown with, is told the PIN was wrong and stays open.
            if (ClientConfigSettings.getInstance().useCableviewPinForParentalRating) {
                if (DataStore.getInst().verifyCableviewParentalPIN(null, str)) {
                    removeInputPinDialogFragment();
                    new ParentalControlMenuDialog().show(fragmentManager, "parental_control_menu_dialog");
                } else {
                    InputPinDialog inputPinDialog = (InputPinDialog) fragmentManager.findFragmentByTag("input_pin_dialog");
                    if (inputPinDialog != null) {
                        inputPinDialog.onWrongPassword();
                    }
                }
            } else if ((parentalRatingPin = PreferencesHelper.getParentalRatingPin(context)) != null && parentalRatingPin.equals(str)) {
                removeInputPinDialogFragment();
                new ParentalControlMenuDialog().show(fragmentManager, "parental_control_menu_dialog");
            } else if (ClientConfigSettings.getInstance().masterParentalRatingPin.equals(str)) {
                PreferencesHelper.setParentalRatingPin(context, ClientConfigSettings.getInstance().defaultParentalRatingPin);
                removeInputPinDialogFragment();
            } else {
                InputPinDialog inputPinDialog2 = (InputPinDialog) fragmentManager.findFragmentByTag("input_pin_dialog");
                if (inputPinDialog2 != null) {
                    inputPinDialog2.onWrongPassword();
                }
            }
        }
    }

    @Override // com.soldatec.android.streaming.dialog.InputPinDialog.InputPinDialogListener
    public final boolean onKeyPressedInputPinDialog(KeyEvent keyEvent) {
        return false;
    }

    /**
     * Removes the PIN prompt found by its tag, doing nothing when there is no fragment manager or
     * no such fragment; the commit is only scheduled, so the prompt goes away after the current
     * call returns.
     */
    public final void removeInputPinDialogFragment() {
        Fragment findFragmentByTag;
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            findFragmentByTag = fragmentManager.findFragmentByTag("input_pin_dialog");
        } else {
            findFragmentByTag = null;
        }
        if (findFragmentByTag != null) {
            fragmentManager.beginTransaction().remove(findFragmentByTag).commit();
        }
    }
}
