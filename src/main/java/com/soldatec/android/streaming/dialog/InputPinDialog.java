/*
 * A PIN entry dialog that newInstance builds with a listener and a PIN check type, the type
 * travelling in the arguments bundle. onCreateView titles it by that type and shows one of two PIN
 * fields, chosen by the configured remote control. The IME action, the enter button and the edit
 * field's key listener each pass the check type and typed text to onEnterInputPinDialog.
 * onWrongPassword resets the fields, and a home-button notification, registered per view and
 * dropped in onDestroyView, closes the dialog.
 */
package com.soldatec.android.streaming.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.activity.actions.AbstractDialogFragment;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

public class InputPinDialog extends AbstractDialogFragment {

    public interface InputPinDialogListener {
        boolean onKeyPressedInputPinDialog(KeyEvent event);
        void onEnterInputPinDialog(int pinCheckType, String pin);
    }

    public TextView inputPinTitle;
    public TextView inputPinDescription;
    public EditText verifyPinEditText;
    public TextView verifyPinTextView;
    public Button enterButton;
    /**
     * Set only in newInstance and kept out of the arguments bundle; the confirmation paths here
     * and in InputPinKeyListener call it directly.
     */
    public InputPinDialogListener inputPinDialogListener;

    /**
     * Stays -1 if onCreateView finds no arguments, and then no title is set.
     */
    public int pinCheckType = -1;

    public static InputPinDialog newInstance(
            InputPinDialogListener listener,
            int pinCheckType) {
        InputPinDialog instance = new InputPinDialog();
        Bundle args = new Bundle();
        args.putInt("pinCheckType", pinCheckType);
        instance.setArguments(args);
        instance.inputPinDialogListener = listener;
        return instance;
    }

    /**
     * Any exception from dismiss is caught and dropped, so the home-button callback can call this
     * freely.
     */
    public final void closeDialog() {
        try {
            dismiss();
        } catch (Exception e) {}
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View layout = layoutInflater.inflate(R.layout.input_pin_dialog, viewGroup, false);

        Window window = getDialog() != null ?
                getDialog().getWindow()
                :
                null;
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // Make the background fully transparent
            // requestFeature is only accepted before the window's content is set, which is why it
            // runs here in onCreateView.
            window.requestFeature(Window.FEATURE_NO_TITLE); // Remove title
        }

        inputPinTitle = layout.findViewById(R.id.inputPinTitle);
        inputPinDescription = layout.findViewById(R.id.inputPinDescription);
        verifyPinEditText = layout.findViewById(R.id.verifyPinEditText);
        verifyPinTextView = layout.findViewById(R.id.verifyPinTextView);
        enterButton = layout.findViewById(R.id.enterButton);

        enterButton.setVisibility(View.VISIBLE);
        verifyPinEditText.setCursorVisible(false);

        if (getArguments() != null) {
            pinCheckType = getArguments().getInt("pinCheckType");
            // Unlock-parental, play-parental and unlock-mobilefree each get their own title; any
            // other type gets R.string.empty. The text is set in a later pass of the UI queue.
            inputPinTitle.post(() -> inputPinTitle.setText(pinCheckType == PinCheckType.UNLOCK_PARENTAL_PIN ?
                    R.string.VideoFragment_titlePinPrivate :
                    pinCheckType == PinCheckType.PLAY_PARENTAL_PIN ?
                            R.string.VideoFragment_titlePinPlay :
                            pinCheckType == PinCheckType.UNLOCK_MOBILEFREE_PIN ?
                                    R.string.VideoFragment_titlePinUnlock :
                                    R.string.empty));
        }

        verifyPinEditText.setOnKeyListener(new InputPinKeyListener(this, layoutInflater));
        // Fires on the keyboard's Search or Done action or a hardware Enter key-down, and returns
        // true in each case even when the text is null, so the action counts as handled.
        verifyPinEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                    actionId == EditorInfo.IME_ACTION_DONE ||
                    event != null && event.getAction() == KeyEvent.ACTION_DOWN &&
                            event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                Editable pinCode = verifyPinEditText.getText();
                if (pinCode != null) {
                    inputPinDialogListener.onEnterInputPinDialog(pinCheckType, pinCode.toString());
                }
                return true;
            }
            return false;
        });

        // Masks the digits in the non-editable PIN field.
        verifyPinTextView.setTransformationMethod(PasswordTransformationMethod.getInstance());
        verifyPinTextView.setOnKeyListener(new PinDialogKeyListener(this, 1));

        enterButton.setOnClickListener((v) -> {
            // Reads the field the visibility block below leaves showing, so both remote-control
            // checks must stay identical.
            CharSequence pinCode = ClientConfigSettings.getInstance().remoteControl == 11 || ClientConfigSettings.getInstance().remoteControl == 6 ?
                    verifyPinEditText.getText() :
                    verifyPinTextView.getText();
            if (pinCode != null) {
                inputPinDialogListener.onEnterInputPinDialog(pinCheckType, pinCode.toString());
            }
        });

        // Remote control types 11 and 6 enter the PIN through the editable field
        if (ClientConfigSettings.getInstance().remoteControl == 11 || ClientConfigSettings.getInstance().remoteControl == 6) {
            verifyPinTextView.setVisibility(View.GONE);
            verifyPinEditText.requestFocus();
        } else {
            verifyPinEditText.setVisibility(View.GONE);
            verifyPinTextView.requestFocus();
        }

        // Added on every view creation; onDestroyView removes this fragment from all types, so
        // registrations do not pile up.
        NotificationCenter.addListener(
                NotificationType.HomeButtonPressed,
                this,
                n -> closeDialog(),
                false);

        return layout;
    }

    @Override
    public void onDestroyView() {
        NotificationType.removeListenerFromAllTypes(this);
        super.onDestroyView();
    }

    public void onWrongPassword() {
        // Posted through the edit field so the reset and toast run on the UI thread.
        verifyPinEditText.post(new WrongPinRunnable(this));
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // commit throws IllegalStateException once the activity's state is saved; that case is
        // only logged and the dialog stays hidden.
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commit();
        } catch (IllegalStateException stateException) {
            Log.d("InputPinDialog", "show Exception", stateException);
        }
    }
}
