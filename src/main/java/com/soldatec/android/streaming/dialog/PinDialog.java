/*
 * Shows a PIN prompt whose result goes to the target fragment, which must be a LicensesDialog,
 * through onFinishPinDialog, along with the "position" argument and the configured
 * smartcard-in-use flag. Cancel reports false with a null PIN and closes the dialog. OK reports
 * true with the typed text and leaves closing to the receiver. A HomeButtonPressed notification
 * dismisses the dialog until onDestroyView removes that listener.
 */
package com.soldatec.android.streaming.dialog;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.activity.actions.AbstractDialogFragment;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

public class PinDialog extends AbstractDialogFragment
{
    public EditText tPin;
    /**
     * Public because PinDialogKeyListener clicks this button when an Enter key-down reaches the
     * PIN field.
     */
    public Button bOk;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pin_dialog, container, false);

        // getDialog is null when the fragment is embedded instead of shown as a dialog, so the
        // title removal is skipped then.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        this.tPin = view.findViewById(R.id.tPin);
        this.tPin.setOnKeyListener(new PinDialogKeyListener(this));

        Button bCancel = view.findViewById(R.id.bPinCancel);
        bCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LicensesDialog dialog = (LicensesDialog) getTargetFragment();
                if (dialog != null) {
                    // Without arguments there is no position to report, so the target is not told
                    // and the dialog only closes.
                    if (getArguments() != null) {
                        dialog.onFinishPinDialog(false, getArguments().getInt("position"), null, ClientConfigSettings.getInstance().loginFailIfSmarcardIsInUse);
                    }
                }
                try {
                    dismiss();
                } catch (Exception ignored) {}
            }
        });

        this.bOk = view.findViewById(R.id.bPinOk);
        this.bOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LicensesDialog dialog = (LicensesDialog) getTargetFragment();
                if (dialog != null) {
                    if (getArguments() != null) {
                        // The PIN is the field's current text and may be empty.
                        dialog.onFinishPinDialog(true, getArguments().getInt("position"), tPin.getText().toString(), ClientConfigSettings.getInstance().loginFailIfSmarcardIsInUse);
                    }
                }
            }
        });

        NotificationCenter.addListener(NotificationType.HomeButtonPressed, this,
                notification -> {
                    try {
                        dismiss();
                    } catch (Exception ignored) {}
                }, false
        );

        return view;
    }

    @Override
    public final void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            // The tag argument is ignored and the dialog is always added under "pin_dialog";
            // commit is asynchronous, so the view is created later, when the transaction runs.
            ft.add(this, "pin_dialog");
            ft.commit();
        } catch (IllegalStateException e) {
            Log.e("PinDialog", "show Exception", e);
        }
    }

    @Override
    public final void onDestroyView() {
        // Removing the listeners first keeps a later home press from calling dismiss on this
        // fragment after its view is gone.
        NotificationType.removeListenerFromAllTypes(this);
        super.onDestroyView();
    }
}
