/*
 * Shows a non-cancelable dialog that lists the stored licenses under a greeting header and
 * activates the one the user picks through the setStreamingLicense CAS function. Tapping a license
 * either opens a PinDialog, which targets this fragment, or asks for confirmation and then reuses
 * the PIN already stored on the license. Both paths send the license key, the PIN and an optional
 * failIfInUse flag. On success they mark the license selected and enabled, save it to disk, fire
 * LicenseEnabled and close the dialog. NotificationCenter listeners keep the list and header
 * current until onDestroyView removes them.
 */
package com.soldatec.android.streaming.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.UiThreadCasFunctionCaller;
import com.soldatec.android.drm.CasError;
import com.soldatec.android.streaming.MainApplication;
import com.soldatec.android.streaming.PriorityCasFunctionCaller;
import com.soldatec.android.streaming.activity.MainActivityCallbacks;
import com.soldatec.android.streaming.activity.actions.AbstractDialogFragment;
import com.soldatec.android.streaming.data.CasFunction;
import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.data.License;
import com.soldatec.android.streaming.helpers.LogHelper;
import com.soldatec.android.streaming.notifications.INotificationNoDataCallback;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * List positions used here are ListView positions, which count the header view at position 0, so a
 * license at adapter index i is at list position i + 1.
 */
public final class LicensesDialog extends AbstractDialogFragment {
    /**
     * The PIN dialog currently opened from a list tap; set to null once it is dismissed after a
     * success or a license-in-use error.
     */
    public PinDialog pinDialog;
    public MainActivityCallbacks callback;
    /**
     * The license list; its header and adapter are set up in onCreateView and refresh.
     */
    public ListView lLicenses;

    public TextView licenses_title;
    public TextView licenses_help1;
    public TextView licenses_help2;
    /**
     * Cached by getNonNullActivity and also passed to the CAS caller; onCreateView fills it before
     * any list row can be clicked.
     */
    public FragmentActivity activity;

    /**
     * Adds this fragment under the fixed tag "licenses_dialog" and ignores the tag argument.
     */
    @Override
    public final void show(FragmentManager fragmentManager, String str) {
        try {
            // Throws NullPointerException at once if no manager is given.
            fragmentManager.getClass();
            FragmentTransaction backStackRecord = fragmentManager.beginTransaction();
            backStackRecord.add(this, "licenses_dialog");
            backStackRecord.commit();
        } catch (IllegalStateException e) {
            // commit throws IllegalStateException when the host state is already saved; the dialog
            // is then just not shown and the error is logged.
            Log.d("LicensesDialog", "show Exception", e);
        }
    }

    /**
     * Builds the platform dialog from the host activity, the fragment's theme and the flag 1.
     */
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        return new LoginDialog$2(this, getActivity(), getTheme(), 1);
    }

    /**
     * Inflates the list, builds the header, fills the adapter and subscribes to the three
     * notifications that keep this dialog current.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.licenses_dialog, viewGroup, false);
        Window window = null;

        Dialog dialog = getDialog();
        if (dialog != null) {
            // Feature 1 is Window.FEATURE_NO_TITLE; together with the two calls below, neither
            // back nor an outside tap can close the dialog, so it only closes from code.
            dialog.requestWindowFeature(1);
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
            window = getDialog().getWindow();
        }
        if (window != null) {
            // Colour 0 is fully transparent, so only the layout's own background shows.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.requestFeature(1);
        }

        this.lLicenses = view.findViewById(R.id.lLicenses);
        this.lLicenses.setItemsCanFocus(true);

        // getNonNullActivity also caches the activity in the activity field, which the CAS calls
        // later read.
        View inflate = View.inflate(getNonNullActivity(), R.layout.license_list_header, null);
        this.licenses_title = inflate.findViewById(R.id.licenses_title);
        this.licenses_help1 = inflate.findViewById(R.id.licenses_help1);
        this.licenses_help2 = inflate.findViewById(R.id.licenses_help2);

        // Fragment lifecycle callbacks run on the main thread, so runOnUiThread runs refreshHeader
        // at once, before the header is attached.
        getNonNullActivity().runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                refreshHeader();
            }
        });

        // The header is added before refresh sets an adapter. Older platform versions require that
        // order. The false flag keeps the header from being selected.
        this.lLicenses.addHeaderView(inflate, null, false);
        // Shows the current licenses right away; later changes arrive through the
        // LicensesRefreshed listener.
        refresh();

        // Each listener is registered with this fragment as owner, so onDestroyView can drop all
        // of them in one call.
        NotificationCenter.addListener(
                NotificationType.LicensesRefreshed,
                this,
                new INotificationNoDataCallback() {
                    @Override
                    public final void onNotification(Object object) {
                        getNonNullActivity().runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                refresh();
                            }
                        });
                    }
                }, false);
        // A changed client configuration can switch which help texts apply, so only the header is
        // rebuilt.
        NotificationCenter.addListener(
                NotificationType.ClientConfigRefreshed,
                this,
                new INotificationNoDataCallback() {
                    @Override
                    public final void onNotification(Object object) {
                        getNonNullActivity().runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                refreshHeader();
                            }
                        });
                    }
                }, false);

        // Closes the dialog even after state is saved, where dismiss would throw.
        NotificationCenter.addListener(
                NotificationType.HomeButtonPressed, this, new INotificationNoDataCallback() {
                    @Override
                    public final void onNotification(Object object) {
                        dismissAllowingStateLoss();
                    }
                }, false);
        return view;
    }

    // Fills the list header with the greeting and the help texts matching the login configuration.
    private void refreshHeader() {
        String personalizedMessagesSubscriberName = DataStore.getInst().getPersonalizedMessagesSubscriberName();
        // The literal string "null" is treated like a missing name, so it never shows up in the
        // greeting.
        if (personalizedMessagesSubscriberName != null && !personalizedMessagesSubscriberName.equals("")
                && !personalizedMessagesSubscriberName.equals("null")) {
            this.licenses_title.setText(String.format(
                    getNonNullActivity().getString(R.string.licensesDialog_textView_helloUser),
                    personalizedMessagesSubscriberName));
        } else {
            this.licenses_title.setText(R.string.licensesDialog_textView_hello);
        }
        // The auto-use setting wins over the ask-PIN setting. For example, auto-use true with
        // ask-PIN true still shows the no-PIN help texts.
        if (ClientConfigSettings.getInstance().loginAutoUseFirstSmarcardAvailable) {
            this.licenses_help1.setText(R.string.licenseListHeader_allLicensesInUse);
            this.licenses_help2.setText(R.string.licenseListHeader_chooseLicenseNoPinHelp);
        } else if (!ClientConfigSettings.getInstance().loginAskSmartcardPin) {
            this.licenses_help1.setText(R.string.licenseListHeader_chooseLicenseNoPinHelp);
            this.licenses_help2.setText(R.string.licenseListHeader_textView_help2);
        } else {
            this.licenses_help1.setText(R.string.licenseListHeader_chooseLicenseHelp);
            this.licenses_help2.setText(R.string.licenseListHeader_textView_help2);
        }
    }

    @Override
    public final void onDestroyView() {
        // Removing the listeners here stops later notifications from touching views that are
        // already destroyed.
        NotificationType.removeListenerFromAllTypes(this);
        super.onDestroyView();
    }

    /**
     * Handles the outcome of PIN entry for the license at list position licensePosition (header
     * included). If ok is false, only the keyboard is hidden. Otherwise the PIN is checked locally
     * and sent to setStreamingLicense; the result arrives on the UI thread.
     */
    public final void onFinishPinDialog(final boolean ok, final int licensePosition, final String pin, boolean failIfInUse) {
        int logInit = LogHelper.$r8$clinit;
        Window window = null;
        if (ok) {
            // getItemAtPosition counts the header, so a licensePosition of 1 gives the first
            // license.
            final License itemAtPosition = (License) this.lLicenses.getItemAtPosition(licensePosition);
            HashMap<String, String> values = new HashMap<>();
            values.put("licenseKey", itemAtPosition.key);
            values.put("pin", pin);
            // The key is only present when requested; when it is absent the request carries just
            // licenseKey and pin.
            if (failIfInUse) {
                values.put("failIfInUse", "true");
            }
            // Only a PIN of exactly four characters is sent. For example, "123" or null shows the
            // invalid-PIN alert, clears the PIN field and makes no CAS call.
            if (pin == null || pin.length() != 4) {
                new AlertDialog.Builder(getNonNullActivity(), R.style.WrapContentDialog).setTitle(R.string.pinDialog_textView_failure).setMessage(R.string.pinDialog_textView_invalid).setNeutralButton(R.string.pinDialog_button_close, null).show();
                PinDialog pinDialog = this.pinDialog;
                if (pinDialog != null) {
                    pinDialog.tPin.setText("");
                }
                Dialog dialog = getDialog();
                if (dialog != null) {
                    window = dialog.getWindow();
                }
                if (window != null) {
                    // Mode 2 is SOFT_INPUT_STATE_HIDDEN, which hides the soft keyboard when this
                    // window gets focus.
                    window.setSoftInputMode(2);
                    return;
                }
                return;
            }

            // The anonymous pinDialog references below are the outer field, so clearing them
            // clears this fragment's reference.
            PriorityCasFunctionCaller.callPriorityCasFunction(new UiThreadCasFunctionCaller(this.activity) {
                @Override
                public final void onFailureUiThread(Activity activity, CasError casError) {
                    Log.e("LicensesDialog", "Error when setting license: " + casError.message);
                    // Only this exact text in the error message is treated as license-in-use; any
                    // other failure counts as a wrong PIN.
                    if (casError.message.contains("This license is already in use")) {
                        DialogFragment dialogFragment = pinDialog;
                        if (dialogFragment != null) {
                            dialogFragment.dismissAllowingStateLoss();
                            pinDialog = null;
                        }
                        // The PIN dialog is closed first. The "use here" button hands the list
                        // position and the entered PIN to RetryButtonListener with code 5.
                        new AlertDialog.Builder(getNonNullActivity(), R.style.WrapContentDialog).setTitle(R.string.pinDialog_textView_failure).setMessage(R.string.pinDialog_textView_smartcardInUseError).setNegativeButton(R.string.pinDialog_button_close, null).setPositiveButton(R.string.pinDialog_button_useHere, new RetryButtonListener(LicensesDialog.this, 5, licensePosition, pin)).show();
                    } else {
                        // A wrong PIN keeps the PIN dialog open with an emptied field, so the user
                        // can type again.
                        PinDialog pinDialog2 = pinDialog;
                        if (pinDialog2 != null) {
                            pinDialog2.tPin.setText("");
                        }
                        new AlertDialog.Builder(getNonNullActivity(), R.style.WrapContentDialog).setTitle(R.string.pinDialog_textView_failure).setMessage(R.string.pinDialog_textView_invalid).setPositiveButton(R.string.pinDialog_button_close, null).show();
                    }
                    // The keyboard is hidden on each failure branch.
                    Dialog dialog = getDialog();
                    Window window = dialog != null ? dialog.getWindow() : null;
                    if (window != null) {
                        window.setSoftInputMode(2);
                    }
                }

                @Override
                public final void onSuccessUiThread(Activity activity, JSONObject result) {
                    String resultText = String.valueOf(result);

                    int logInit = LogHelper.$r8$clinit;

                    // On success the PIN dialog is closed before the license is changed and this
                    // dialog is dismissed.
                    DialogFragment dialogFragment = pinDialog;
                    if (dialogFragment != null) {
                        dialogFragment.dismissAllowingStateLoss();
                        pinDialog = null;
                    }
                    // The accepted PIN is stored on the license. A later tap can then skip the PIN
                    // dialog and take the confirmation path when settings allow it.
                    itemAtPosition.pin = pin;
                    itemAtPosition.selected = true;
                    itemAtPosition.enabled = true;
                    // The changed license is saved before LicenseEnabled fires.
                    DataStore.getInst().saveLicensesToDisk(getNonNullActivity());
                    Dialog dialog = getDialog();
                    Window window = dialog != null ? dialog.getWindow() : null;
                    if (window != null) {
                        window.setSoftInputMode(2);
                    }
                    // The source passed is the anonymous caller, not this fragment.
                    NotificationCenter.fire(NotificationType.LicenseEnabled, this, null);
                    dismiss();
                }

                // A timeout only logs and hides the keyboard; any PIN dialog stays open so the
                // user can try again.
                @Override
                public final void onTimeoutUiThread(Activity activity) {
                    Log.i("LicensesDialog", "timeout on callCasFunction setStreamingLicense");
                    int logInit = LogHelper.$r8$clinit;

                    Dialog dialog = getDialog();
                    Window window = dialog != null ? dialog.getWindow() : null;
                    if (window != null) {
                        window.setSoftInputMode(2);
                    }
                }
            }, this.activity, CasFunction.setStreamingLicense, values,
                    this.activity.getString(R.string.cableViewAction_textView_validatingPin), 500, 30000);
            return;
        }
        // Reached when ok is false: nothing is sent and only the keyboard is hidden.
        Dialog dialog = getDialog();
        if (dialog != null) {
            window = dialog.getWindow();
        }
        if (window != null) {
            window.setSoftInputMode(2);
        }
    }

    /**
     * Rebuilds the adapter from DataStore's current licenses. It runs on each LicensesRefreshed
     * notification, so rows always reflect the latest list.
     */
    public final void refresh() {
        List<License> licenses = DataStore.getInst().getLicenses();
        // The old adapter is removed first, so an empty license list leaves an empty list rather
        // than stale rows.
        this.lLicenses.setAdapter(null);
        if (licenses.size() == 0) {
            return;
        }

        final Activity nonNullActivity = getNonNullActivity();
        final int license_item = R.layout.license_item;
        // The adapter works on an array copy of the list, so later changes to the stored list need
        // another refresh to show.
        final License[] licensesArray = licenses.toArray(new License[0]);

        final ArrayAdapter<License> arrayAdapter = new ArrayAdapter<License>(nonNullActivity, license_item, licensesArray) {
            @Override
            public final View getView(final int position, View view, ViewGroup viewGroup) {
                final LayoutInflater layoutInflater = (LayoutInflater) getNonNullActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // position here is the adapter index, without the header.
                View inflate = layoutInflater.inflate(R.layout.license_item, viewGroup, false);
                final License item = getItem(position);
                if (item == null) {
                    return inflate;
                }

                final RadioButton rbLicense = (RadioButton) inflate.findViewById(R.id.swLicense);
                String licenseName = item.licenseName;
                // A license with no name, or an empty one, is shown by its key.
                if (licenseName == null || licenseName.equals("")) {
                    licenseName = item.key;
                }
                final String finalLicenceName = licenseName;
                rbLicense.setText(licenseName);

                TextView tbLicenseInfo = (TextView) inflate.findViewById(R.id.tbLicenseInfo);
                String products = item.products;
                // Missing products, or the literal string "null", show a fixed placeholder text
                // instead.
                if (products == null || "null".equals(products)) {
                    products = getNonNullActivity().getString(R.string.licensesDialog_textView_noProductsOnLicense);
                }
                tbLicenseInfo.setText(products);

                rbLicense.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                // The radio button is unchecked right away. Selection is kept on
                                // License.selected only after the CAS call succeeds.
                                rbLicense.setChecked(false);
                                String pin = item.pin;
                                final License license = item;

                                String licenseText = String.valueOf(license);
                                int logInit = LogHelper.$r8$clinit;

                                // A stored PIN counts only if it has exactly four characters.
                                boolean pinMissing = pin == null || pin.length() != 4;
                                // The PIN dialog opens when the config asks for a PIN and auto-use
                                // is off, or when no usable PIN is stored. For example, ask-PIN
                                // false with stored "1234" goes on to the confirmation dialog, and
                                // auto-use true with no stored PIN still opens the PIN dialog.
                                if (ClientConfigSettings.getInstance().loginAskSmartcardPin && !ClientConfigSettings.getInstance().loginAutoUseFirstSmarcardAvailable || pinMissing) {
                                    LicensesDialog licensesDialog = LicensesDialog.this;

                                    final PinDialog pinDialog = new PinDialog();
                                    final Bundle bundle = new Bundle();
                                    // The PIN dialog gets the ListView position, which is the
                                    // adapter index plus one for the header.
                                    bundle.putInt("position", position + 1);
                                    pinDialog.setArguments(bundle);
                                    licensesDialog.pinDialog = pinDialog;

                                    LicensesDialog licensesDialog2 = LicensesDialog.this;
                                    // The PIN dialog gets this fragment as its target, with
                                    // request code 0.
                                    licensesDialog2.pinDialog.setTargetFragment(licensesDialog2, 0);

                                    // If the fragment is not attached to a manager, the PIN dialog
                                    // is built but never shown.
                                    FragmentManager fragmentManager = licensesDialog2.getFragmentManager();
                                    if (fragmentManager != null) {
                                        licensesDialog2.pinDialog.show(fragmentManager, "pin_dialog");
                                        return;
                                    }
                                    return;
                                }

                                // The format string takes the displayed license name.
                                String string = LicensesDialog.this.getResources().getString(R.string.autoLogin_message);

                                // Choosing the negative button just closes the prompt. The
                                // positive button sends the stored PIN with failIfInUse set.
                                final AlertDialog alertDialog = new AlertDialog.Builder(nonNullActivity, R.style.WrapContentDialog)
                                        .setTitle(R.string.autoLogin_title)
                                        .setMessage(String.format(string, finalLicenceName))
                                        .setNegativeButton(R.string.licensesDialog_autoLoginNegativeButton, null)
                                        .setPositiveButton(
                                                R.string.licensesDialog_autoLoginPositiveButton,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public final void onClick(DialogInterface dialogInterface, int which) {
                                                        // list positions are shifted by one because of the header view
                                                        validateNoAskPin(position + 1, true);
                                                    }
                                                }).create();

                                // When MainApplication.isMobile reports false, the positive button
                                // gets focus once the dialog shows, so key navigation starts on
                                // it.
                                if (!MainApplication.isMobile(layoutInflater.getContext())) {
                                    alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                        @Override
                                        public final void onShow(DialogInterface dialogInterface) {
                                            // -1 is DialogInterface.BUTTON_POSITIVE; the button
                                            // exists only after the dialog is shown, which is why
                                            // this runs in the show listener.
                                            View button = alertDialog.getButton(-1);
                                            button.setFocusable(true);
                                            button.setFocusableInTouchMode(true);
                                            button.requestFocus();
                                        }
                                    });
                                }
                                alertDialog.show();
                            }
                        });

                return inflate;
            }
        };
        this.lLicenses.setAdapter(arrayAdapter);
    }

    /**
     * Returns the cached activity, filling the cache from getActivity on first use. It throws
     * AssertionError when the fragment has no activity.
     */
    public final Activity getNonNullActivity() {
        if (this.activity == null)
            this.activity = getActivity();
        if (this.activity == null)
            throw new AssertionError("Activity is null");
        return this.activity;
    }

    /**
     * Activates the license at ListView position `position` (header included) using the PIN
     * already stored on it, without asking the user. The check, request and success handling match
     * onFinishPinDialog.
     */
    public final void validateNoAskPin(int position, boolean failIfInUse) {
        final License itemAtPosition = (License) this.lLicenses.getItemAtPosition(position);
        // The stored PIN is both checked and sent; on success it is written back unchanged.
        final String pin = itemAtPosition.pin;

        int logInit = LogHelper.$r8$clinit;

        HashMap<String, String> values = new HashMap<>();
        values.put("licenseKey", itemAtPosition.key);
        values.put("pin", pin);
        if (failIfInUse) {
            values.put("failIfInUse", "true");
        }
        // A stored PIN that is missing or not four characters long stops here with the invalid-PIN
        // alert and no CAS call.
        if (pin == null || pin.length() != 4) {
            new AlertDialog.Builder(getNonNullActivity(), R.style.WrapContentDialog).setTitle(R.string.pinDialog_textView_failure).setMessage(R.string.pinDialog_textView_invalid).setNeutralButton(R.string.pinDialog_button_close, null).show();
            PinDialog pinDialog = this.pinDialog;
            if (pinDialog != null) {
                pinDialog.tPin.setText("");
            }
            Dialog dialog = getDialog();
            Window window = dialog != null ? dialog.getWindow() : null;
            if (window != null) {
                window.setSoftInputMode(2);
                return;
            }
            return;
        }

        // Results arrive on the UI thread; the pinDialog references inside are the outer field.
        PriorityCasFunctionCaller.callPriorityCasFunction(new UiThreadCasFunctionCaller(this.activity) {
            @Override
            public final void onFailureUiThread(Activity activity, CasError casError) {
                Log.e("LicensesDialog", "Error when setting license: " + casError.message);
                Log.e("LicensesDialog", "Test 0");
                // On license-in-use, the retry button passes code 6 and a null PIN to
                // RetryButtonListener, unlike the PIN-entry path.
                if (casError.message.contains("This license is already in use")) {
                    Log.e("LicensesDialog", "This license is already in use");
                    DialogFragment dialogFragment = pinDialog;
                    if (dialogFragment != null) {
                        dialogFragment.dismissAllowingStateLoss();
                        pinDialog = null;
                    }
                    Log.i("LicensesDialog", "pinDialog closed");
                    new AlertDialog.Builder(getNonNullActivity(), R.style.WrapContentDialog).setTitle(R.string.pinDialog_textView_failure).setMessage(R.string.pinDialog_textView_smartcardInUseError).setNegativeButton(R.string.pinDialog_button_close, null).setPositiveButton(R.string.pinDialog_button_useHere, new RetryButtonListener(LicensesDialog.this, 6, position, null)).show();
                    Log.i("LicensesDialog", "created AlertDialog");
                } else {
                    PinDialog pinDialog2 = pinDialog;
                    if (pinDialog2 != null) {
                        pinDialog2.tPin.setText("");
                    }
                    // Any other failure shows the invalid-PIN alert.
                    new AlertDialog.Builder(getNonNullActivity(), R.style.WrapContentDialog).setTitle(R.string.pinDialog_textView_failure).setMessage(R.string.pinDialog_textView_invalid).setNeutralButton(R.string.pinDialog_button_close, null).show();
                }
                Log.i("LicensesDialog", "test 1 ");
                Dialog dialog = getDialog();
                Log.i("LicensesDialog", "test 2 ");
                Window window = null;
                if (dialog != null) {
                    Log.i("LicensesDialog", "test 3 ");
                    window = dialog.getWindow();
                    Log.i("LicensesDialog", "test 4 ");
                }
                if (window != null) {
                    Log.i("LicensesDialog", "test 5 ");
                    window.setSoftInputMode(2);
                    Log.i("LicensesDialog", "test 6 ");
                }
            }

            // On success, any open PIN dialog is closed, the license is marked selected and
            // enabled and saved, LicenseEnabled fires and this dialog is dismissed.
            @Override
            public final void onSuccessUiThread(Activity activity, JSONObject result) {
                String resultText = String.valueOf(result);
                int logInit = LogHelper.$r8$clinit;

                DialogFragment dialogFragment = pinDialog;
                if (dialogFragment != null) {
                    dialogFragment.dismissAllowingStateLoss();
                    pinDialog = null;
                }
                itemAtPosition.pin = pin;
                itemAtPosition.selected = true;
                itemAtPosition.enabled = true;
                DataStore.getInst().saveLicensesToDisk(getNonNullActivity());
                Dialog dialog = getDialog();
                Window window = dialog != null ? dialog.getWindow() : null;
                if (window != null) {
                    window.setSoftInputMode(2);
                }
                NotificationCenter.fire(NotificationType.LicenseEnabled, this, null);
                dismiss();
            }

            // A timeout leaves everything unchanged and only hides the keyboard.
            @Override
            public final void onTimeoutUiThread(Activity activity) {
                Log.i("LicensesDialog", "timeout on callCasFunction setStreamingLicense");
                int logInit = LogHelper.$r8$clinit;

                Dialog dialog = getDialog();
                Window window = dialog != null ? dialog.getWindow() : null;
                if (window != null) {
                    window.setSoftInputMode(2);
                }
            }
        }, this.activity, CasFunction.setStreamingLicense, values,
                this.activity.getString(R.string.cableViewAction_textView_validatingPin), 500, 30000);
    }


}
