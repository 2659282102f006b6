/*
 * Receives the result of a CAS call on the UI thread and routes it by classId: 0 handles login
 * credential verification for a LoginDialog, and 1 and other values handle EPG event detail
 * requests. For login, success saves the credentials, closes both dialogs and fires LoggedIn,
 * while failure or timeout closes the progress dialog and, on failure, shows an alert picked from
 * the error. For EPG details, every outcome writes its result into the EpgEventDetails owner,
 * clears its loading flag so the job waiting in LoginDialog$4.exec can finish, and forwards the
 * outcome to the requesting caller.
 */
package com.soldatec.android.streaming.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.UiThreadCasFunctionCaller;
import com.soldatec.android.streaming.data.PreferencesHelper;
import com.soldatec.android.drm.CasError;
import com.soldatec.android.streaming.data.EpgEventDetails;
import com.soldatec.android.streaming.jobs.Job;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;

import java.util.Objects;

import org.json.JSONObject;

public final class LoginDialog$4$1 extends UiThreadCasFunctionCaller {
    /**
     * 0 for login verification, 1 for requests built from an EpgEvent, other values for requests
     * built from EpgEvents.
     */
    public final int classId;
    /**
     * Always a LoginDialog$4; its owner, activity, data and username fields are read here with the
     * meaning that job's classId gives them.
     */
    public final Job job;

    public LoginDialog$4$1(Job job, FragmentActivity fragmentActivity, int i) {
        super(fragmentActivity);
        this.classId = i;
        this.job = job;
    }

    /**
     * Plain failure alert with only a close button.
     */
    private static void showErrorDialog(Activity activity, String message) {
        new AlertDialog.Builder(activity, R.style.WrapContentDialog).setTitle(R.string.cableViewAction_textView_failure).setMessage(message).setNegativeButton(R.string.cableViewAction_button_close, null).create().show();
    }

    // Same alert with a retry button that runs the listener.
    private static void showRetryErrorDialog(Activity activity, String message, DialogInterface.OnClickListener retryListener) {
        new AlertDialog.Builder(activity, R.style.WrapContentDialog).setTitle(R.string.cableViewAction_textView_failure).setMessage(message).setNegativeButton(R.string.cableViewAction_button_close, null).setPositiveButton(R.string.cableViewAction_button_retry, retryListener).create().show();
    }

    /**
     * Error code and message are read without null checks, so both must be set on the CasError.
     */
    @Override
    public final void onFailureUiThread(Activity activity, CasError casError) {
        switch (this.classId) {
            case 0:
                Log.e("LoginDialog", "Error on callCasFunction verifyLoginCredentials error code: " + casError.code + " message: " + casError.message + " actor: " + casError.actor + " tag: " + casError.tag + " showMessage: " + casError.showMessage + " showTag: " + casError.showTag + " localError: " + casError.localError);
                if (casError.details != null) {
                    Log.e("LoginDialog", "Error on callCasFunction verifyLoginCredentials details: " + casError.details);
                }
                // The progress dialog is dismissed before the alert opens, so the two are never
                // shown together.
                activity.runOnUiThread(new LoginDialog$4$1$$ExternalSyntheticLambda0(this, 1));
                LoginDialog loginDialog = (LoginDialog) ((LoginDialog$4) this.job).owner;
                // Checks run in order and the first match wins: a code of
                // "txt_invalid_personalization_request" whose message also contains
                // "Personalization error" gets the alert without retry, because the code test
                // comes first.
                if (casError.message.contains("There was an IO Error when communicating with the server") || casError.code.equals("no_responsible_server")) {
                    showRetryErrorDialog(activity, activity.getString(R.string.cableViewAction_textView_errorComunicatingWithServer), loginDialog.retryButtonListener);
                    return;
                } else if (casError.code.equals("datastore_hash_missmatch_repersonalize") || casError.code.equals("txt_invalid_personalization_request")) {
                    showErrorDialog(activity, activity.getString(R.string.cableViewAction_textView_personalizationError));
                    return;
                } else if (casError.message.contains("Personalization error")) {
                    // Personalization failures reported only in the message get a retry button,
                    // unlike the two codes above.
                    showRetryErrorDialog(activity, activity.getString(R.string.cableViewAction_textView_personalizationError), loginDialog.retryButtonListener);
                    return;
                } else if (casError.code.equals("time_skew")) {
                    showRetryErrorDialog(activity, activity.getString(R.string.cableViewAction_textView_timeSkewError), loginDialog.retryButtonListener);
                    return;
                } else {
                    // Any unrecognised error is shown as a wrong username or password.
                    showErrorDialog(activity, activity.getString(R.string.cableViewAction_textView_wrongUserNameOrPass));
                    return;
                }
            case 1:
                EpgEventDetails epgEventDetails = (EpgEventDetails) ((LoginDialog$4) this.job).owner;
                // Storing the error and clearing loading releases the polling loop in
                // LoginDialog$4.exec.
                epgEventDetails.loadingError = casError;
                epgEventDetails.loading = false;
                ((UiThreadCasFunctionCaller) ((LoginDialog$4) this.job).activity).onRequestFailure(casError);
                return;
            default:
                EpgEventDetails epgEventDetails2 = (EpgEventDetails) ((LoginDialog$4) this.job).owner;
                epgEventDetails2.loadingError = casError;
                epgEventDetails2.loading = false;
                ((UiThreadCasFunctionCaller) ((LoginDialog$4) this.job).activity).onRequestFailure(casError);
                return;
        }
    }

    @Override
    public final void onSuccessUiThread(Activity activity, JSONObject response) {
        // 65535 marks "no known field", so an unmatched description type leaves the description
        // empty.
        char fieldIndex = 65535;
        String description = "";
        switch (this.classId) {
            case 0:
                String username = ((LoginDialog$4) this.job).username;
                SharedPreferences.Editor sharedPreferencesEditor = PreferencesHelper.getSharedPreferencesEditor(activity);
                // Username and password are written through separate editors and apply calls, each
                // skipped when no editor is returned.
                if (sharedPreferencesEditor != null) {
                    sharedPreferencesEditor.putString("com.bromteck.lotos.plus.android.streamingusername", username);
                    sharedPreferencesEditor.apply();
                }

                SharedPreferences.Editor editor = PreferencesHelper.getSharedPreferencesEditor(activity);
                if (editor != null) {
                    // Saves the job's data, which is the password as login() passed it, hashed
                    // unless it was 32 characters long; onCreateView later puts this value back
                    // into the field.
                    editor.putString("com.bromteck.lotos.plus.android.streamingpassword", (String) ((LoginDialog$4) this.job).data);
                    editor.apply();
                }

                LoginDialog loginDialog = (LoginDialog) ((LoginDialog$4) this.job).owner;
                InitializingLoginDialog initializingLoginDialog = loginDialog.initializingLoginDialog;
                // Id 13 selects the dismiss case of LoginDialog$$ExternalSyntheticLambda0.
                activity.runOnUiThread(new LoginDialog$$ExternalSyntheticLambda0(initializingLoginDialog, 13));
                // LoggedIn is fired before the login dialog closes.
                NotificationCenter.fire(NotificationType.LoggedIn, this, null);
                // Any exception from dismissing is swallowed, so a dialog that is already gone
                // does not break login.
                try {
                    Dialog dialog = loginDialog.dialog;
                    if (dialog != null) {
                        dialog.dismiss();
                        return;
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
            case 1:
                try {
                    Objects.toString(response);
                    // A response without "answer" returns without calling onRequestFinished; the
                    // finally block still clears loading.
                    if (response.has("answer")) {
                        ((EpgEventDetails) ((LoginDialog$4) this.job).owner).load(response.getJSONObject("answer"));
                        ((EpgEventDetails) ((LoginDialog$4) this.job).owner).loaded = true;
                        String detailField = ((LoginDialog$4) this.job).username;
                        // String switch on the description type from the job's username field:
                        // each case label is a hash and is confirmed with equals.
                        switch (detailField.hashCode()) {
                            case -2028512979:
                                if (detailField.equals("shortDesc")) {
                                    fieldIndex = 1;
                                    break;
                                }
                                break;
                            case 54303594:
                                if (detailField.equals("extendedDesc")) {
                                    fieldIndex = 0;
                                    break;
                                }
                                break;
                        }
                        // "extendedDesc" gives 0 and the long description, "shortDesc" gives 1 and
                        // the short description, and anything else leaves the description empty.
                        if (fieldIndex != 0) {
                            if (fieldIndex == 1) {
                                description = ((EpgEventDetails) ((LoginDialog$4) this.job).owner).shortDesc;
                            }
                        } else {
                            description = ((EpgEventDetails) ((LoginDialog$4) this.job).owner).longDesc;
                        }
                        ((UiThreadCasFunctionCaller) ((LoginDialog$4) this.job).activity).onRequestFinished(description);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    // Parse errors are logged and the caller gets no callback, but loading is
                    // still cleared.
                    Log.e("EpgEventDetails", "Couldn't load EPG event details", e);
                    return;
                } finally {
                    ((EpgEventDetails) ((LoginDialog$4) this.job).owner).loading = false;
                }
            default:
                // Unlike case 1 there is no has() check, so a missing "answer" throws and is
                // logged by the catch below.
                try {
                    ((EpgEventDetails) ((LoginDialog$4) this.job).owner).load(response.getJSONObject("answer"));
                    ((EpgEventDetails) ((LoginDialog$4) this.job).owner).loaded = true;
                    String detailField = ((LoginDialog$4) this.job).username;
                    switch (detailField.hashCode()) {
                        case -2028512979:
                            if (detailField.equals("shortDesc")) {
                                fieldIndex = 1;
                                break;
                            }
                            break;
                        case 54303594:
                            if (detailField.equals("extendedDesc")) {
                                fieldIndex = 0;
                                break;
                            }
                            break;
                    }
                    if (fieldIndex != 0) {
                        if (fieldIndex == 1) {
                            description = ((EpgEventDetails) ((LoginDialog$4) this.job).owner).shortDesc;
                        }
                    } else {
                        description = ((EpgEventDetails) ((LoginDialog$4) this.job).owner).longDesc;
                    }
                    ((UiThreadCasFunctionCaller) ((LoginDialog$4) this.job).activity).onRequestFinished(description);
                    return;
                } catch (Exception e) {
                    Log.e("EpgEventDetails", "Couldn't load EPG event details", e);
                    return;
                } finally {
                    ((EpgEventDetails) ((LoginDialog$4) this.job).owner).loading = false;
                }
        }
    }

    /**
     * Login timeouts only close the progress dialog; no alert is shown.
     */
    @Override
    public final void onTimeoutUiThread(Activity activity) {
        switch (this.classId) {
            case 0:
                Log.i("LoginDialog", "timeout on callCasFunction verifyLoginCredentials");
                activity.runOnUiThread(new LoginDialog$4$1$$ExternalSyntheticLambda0(this, 0));
                return;
            case 1:
                EpgEventDetails epgEventDetails = (EpgEventDetails) ((LoginDialog$4) this.job).owner;
                // Flags the timeout and clears loading so the waiting job ends, then notifies the
                // caller.
                epgEventDetails.loadingTimeout = true;
                epgEventDetails.loading = false;
                ((UiThreadCasFunctionCaller) ((LoginDialog$4) this.job).activity).onRequestTimeout();
                return;
            default:
                EpgEventDetails epgEventDetails2 = (EpgEventDetails) ((LoginDialog$4) this.job).owner;
                epgEventDetails2.loadingTimeout = true;
                epgEventDetails2.loading = false;
                ((UiThreadCasFunctionCaller) ((LoginDialog$4) this.job).activity).onRequestTimeout();
                return;
        }
    }
}
