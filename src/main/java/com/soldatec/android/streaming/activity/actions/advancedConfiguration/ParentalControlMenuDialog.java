/*
 * Shows a parental control menu list as a dialog and drives a three-stage PIN change through one
 * InputPinDialog found by the tag "input_pin_parental_control_menu_dialog". The list adapter is
 * built when the fragment attaches and bound to the list in onCreateView, which also registers a
 * home-button listener that onDestroyView removes. The PIN flow runs through
 * onEnterInputPinDialog: check type 2 compares the entry with the stored parental PIN, type 3
 * accepts a numeric PIN of 4 to 6 characters into newPin, and type 4 saves it only if the repeat
 * equals newPin. Between stages the same PIN dialog is switched in place while it is still
 * attached, or a new one is shown.
 */
package com.soldatec.android.streaming.activity.actions.advancedConfiguration;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.soldatec.android.streaming.activity.actions.SearchViewItemClickListener;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.soldatec.android.streaming.dialog.DeviceUtils;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.data.PreferencesHelper;
import com.soldatec.android.streaming.MainApplication;
import com.soldatec.android.streaming.activity.actions.AbstractDialogFragment;
import com.soldatec.android.streaming.dialog.InputPinDialog;
import com.soldatec.android.streaming.dialog.WrongPinRunnable;
import com.soldatec.android.streaming.dialog.NotificationHandler;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;

public class ParentalControlMenuDialog extends AbstractDialogFragment implements InputPinDialog.InputPinDialogListener {

    public ListView parentalControlMenuList;
    public ParentalControlMenuAdapter adapter;
    public boolean isMobile;
    /**
     * Candidate PIN kept between check type 3 and check type 4; the type 4 entry must equal it
     * before anything is saved.
     */
    public String newPin = "";


    public ParentalControlMenuDialog() {
    }

    @Override
    public final void onAttach(Context activity) {
        super.onAttach(activity);
        Context context = getContext();
        // The adapter is created here so it already exists when onCreateView binds it to the list;
        // its context is the one the fragment was just attached to.
        adapter = new ParentalControlMenuAdapter(0);
        adapter.context = context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The mobile flag decides the title style here and the layout and window sizing later;
        // only non-mobile dialogs drop their title bar through the style.
        isMobile = MainApplication.isMobile(getContext());
        if (!isMobile)
            setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v;

        // Recomputed from the inflater's context so the layout choice does not depend on onCreate
        // having set the flag.
        isMobile = MainApplication.isMobile(inflater.getContext());

        if (isMobile)
            v = inflater.inflate(R.layout.advanced_configuration_parental_control_menu_mobile, container, false);
        else
            v = inflater.inflate(R.layout.advanced_configuration_parental_control_menu, container, false);

        Window window = null;
        Dialog dialog = getDialog();

        // getDialog() is null when the fragment is not shown as a dialog, and then all window
        // changes are skipped.
        if (dialog != null) {
            dialog.setTitle(R.string.actions_AdvancedConfiguration_name);
            window = dialog.getWindow();
        }

        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // requestFeature must run before the dialog's content is installed, which for a
            // DialogFragment happens after onCreateView returns; calling it later throws.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        parentalControlMenuList = v.findViewById(R.id.parentalControlMenuList);
        TextView tvParentalControlMenuTitle = v.findViewById(R.id.tvParentalControlMenuTitle);

        parentalControlMenuList.setAdapter(adapter);
        parentalControlMenuList.setOnItemClickListener(new SearchViewItemClickListener(this, 3));

        // Registered on each view creation and removed in onDestroyView, so a view holds one
        // home-button listener at a time.
        NotificationCenter.addListener(NotificationType.HomeButtonPressed, this, new NotificationHandler(this, 2), false);

        v.requestFocus();

        return v;
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Only mobile dialogs get a fixed size: 95 percent of screen width and 25 percent of
        // height as computed by DeviceUtils, centred, and closable by back or an outside tap; it
        // runs on every resume, after the dialog window exists.
        if (isMobile) {
            Window window = null;
            Dialog dialog = getDialog();

            if (dialog != null) {
                window = dialog.getWindow();
                dialog.setTitle(R.string.parentalControl);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
            }

            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = DeviceUtils.getScreenWidthPercentage(getContext(), 95);
                params.height = DeviceUtils.getScreenHeightPercentage(getContext(), 25);
                window.setGravity(Gravity.CENTER);// or CENTER_VERTICAL or FILL_VERTICAL see documentation about Gravity
                window.setAttributes(params);
            }
        }
    }

    @Override
    public final void onDestroyView() {
        // Removing the listeners here pairs with the registration in onCreateView.
        NotificationType.removeListenerFromAllTypes(this);
        super.onDestroyView();
    }

    @Override
    public final void show(FragmentManager manager, String tag) {
        // The supplied tag is ignored and the dialog is always added under a fixed tag; commit
        // throws IllegalStateException once the activity has saved its state, and then the dialog
        // is not shown and only the error is logged.
        try {
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            fragmentTransaction.add(this, "parental_control_menu_dialog");
            fragmentTransaction.commit();
        } catch (IllegalStateException e) {
            Log.e("ParentalControlMenuDialog", "show Exception",e);
        }
    }

    @Override
    public final void onEnterInputPinDialog(int pinCheckType, String pin) {
        // Without a fragment manager no PIN dialog can be found or shown, so the entry is dropped.
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null)
            return;

        Context ctx = getContext();

        // Stage 2: the entry must equal the stored parental PIN; a null context leaves the stored
        // PIN null, which counts as a wrong entry.
        if (pinCheckType == 2) {
            String parentalControlPIN = null;
            if (ctx != null)
                parentalControlPIN = PreferencesHelper.getParentalRatingPin(ctx);
            if (parentalControlPIN != null && parentalControlPIN.equals(pin)) {
                InputPinDialog frag = (InputPinDialog) fragmentManager.findFragmentByTag("input_pin_parental_control_menu_dialog");
                // An attached PIN dialog is switched to stage 3 in place, with its title update
                // posted to its title view; otherwise a new stage-3 dialog is shown.
                if (frag != null) {
                    frag.pinCheckType = 3;
                    frag.inputPinTitle.post(new InputPinTitleRunnable(3, 13, frag));
                } else {
                    InputPinDialog.newInstance(this, 3).show(fragmentManager, "input_pin_parental_control_menu_dialog");
                }
            } else {
                InputPinDialog frag = (InputPinDialog) fragmentManager.findFragmentByTag("input_pin_parental_control_menu_dialog");
                if (frag != null) {
                    frag.onWrongPassword();
                }
            }
        } else if (pinCheckType == 3) {
            // Stage 3: -1 marks an entry that did not parse. Example: "12345" parses and has
            // length 5, so it is accepted; "123" with length 3 and "1234567" with length 7 are
            // refused, and so is "-1" because it parses to the marker.
            int newPinInt = -1;
            try {
                newPinInt = Integer.parseInt(pin);
            } catch (NumberFormatException e) {
            }
            if (newPinInt == -1 || pin.length() <= 3 || pin.length() >= 7) {
                InputPinDialog frag = (InputPinDialog) fragmentManager.findFragmentByTag("input_pin_parental_control_menu_dialog");
                if (frag != null) {
                    frag.verifyPinEditText.post(new WrongPinRunnable(frag, 1));
                }
            } else {
                newPin = pin;
                InputPinDialog frag = (InputPinDialog) fragmentManager.findFragmentByTag("input_pin_parental_control_menu_dialog");
                if (frag != null) {
                    frag.pinCheckType = 4;
                    frag.inputPinTitle.post(new InputPinTitleRunnable(4, 13, frag));
                } else {
                    InputPinDialog.newInstance(this, 4).show(fragmentManager, "input_pin_parental_control_menu_dialog");
                }
            }
        } else if (pinCheckType == 4) {
            // Stage 4: the repeat is compared with newPin from stage 3 and the PIN is saved only
            // on a match; the PIN dialog is closed in both cases, so a mismatch ends the flow
            // instead of asking again.
            if (!newPin.equals(pin)) {
                Toast.makeText(ctx, R.string.parentalControlMenuDialog_toast_pinDoesntMatch, Toast.LENGTH_LONG).show();
            } else {
                if (ctx != null)
                    PreferencesHelper.setParentalRatingPin(ctx, pin);
                Toast.makeText(ctx, R.string.parentalControlMenuDialog_toast_pinChanged, Toast.LENGTH_LONG).show();
            }
            InputPinDialog frag = (InputPinDialog) fragmentManager.findFragmentByTag("input_pin_parental_control_menu_dialog");
            if (frag != null) {
                frag.closeDialog();
            }
        }
    }

    @Override
    public final boolean onKeyPressedInputPinDialog(KeyEvent event) {
        // Key presses in the PIN dialog are never consumed here.
        return false;
    }
}
