/*
 * Shows the login form as a non-cancelable dialog, filling it from saved preferences or from the
 * fragment arguments and optionally logging in automatically on start. login() stores an encrypted
 * copy of the typed password, replaces it with a salted hash, shows a progress dialog, sets the
 * DRM credentials and queues a LoginDialog$4 job to verify them. The job's callback saves the
 * credentials and closes both dialogs on success, or shows an error alert on failure. show() is
 * overridden so the fragment manager it uses is kept for later, when the progress dialog is shown.
 */
package com.soldatec.android.streaming.dialog;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.Editable;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.data.PreferencesHelper;
import com.google.android.material.textfield.TextInputEditText;
import com.soldatec.android.drm.DrmException;
import com.soldatec.android.drm.SoldatecDrm;
import com.soldatec.android.streaming.Utils;
import com.soldatec.android.streaming.activity.MainActivityCallbacks;
import com.soldatec.android.streaming.activity.actions.AbstractDialogFragment;
import com.soldatec.android.streaming.helpers.AESHelper;
import com.soldatec.android.streaming.jobs.ThreadCenter;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class LoginDialog extends AbstractDialogFragment {

    public Button bLogin;
    /**
     * The dialog read in onCreateView; the login success callback dismisses it.
     */
    public Dialog dialog;
    public EditText tUserName;
    public TextInputEditText tPassword;
    /**
     * Used by the back-key handler to reach MainActivity; null means the back key does nothing
     * beyond the default handling.
     */
    public MainActivityCallbacks loginDialogCallback;
    public Button register;
    /**
     * Created afresh on each login() call and set to null in onDestroyView.
     */
    public InitializingLoginDialog initializingLoginDialog;

    /**
     * Set by show() on success and null after a failed commit.
     */
    public FragmentManager fragmentManager;
    /**
     * Passed to the retry button of failure alerts that offer a retry.
     */
    public RetryButtonListener retryButtonListener;

    public LoginDialog() {
        fragmentManager = null;
        // Id 7 is passed through to RetryButtonListener.
        retryButtonListener = new RetryButtonListener(this, 7);
        loginDialogCallback = null;
    }

    /**
     * This constructor assigns no fields, so the retry listener and manager keep their default
     * null values.
     */
    public LoginDialog(int i) {
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Id 0 gives the dialog LoginDialog's back-key behaviour.
        return new LoginDialog$2(this, getActivity(), getTheme(), 0);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.login_dialog, container, false);
        dialog = getDialog();
        String username = null;
        String password = null;
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back presses and outside touches cannot dismiss the form.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
        final Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            window.requestFeature(Window.FEATURE_NO_TITLE);
            // The window resizes when the keyboard opens, keeping the fields visible.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        FragmentActivity activity = getActivity();
        bLogin = v.findViewById(R.id.bLogin);
        tUserName = v.findViewById(R.id.tLogin);
        tPassword = v.findViewById(R.id.tPassword);
        register = v.findViewById(R.id.register);

        String loginRegisterUrl = ClientConfigSettings.getInstance().loginRegisterUrl;
        // The register button shows only when a non-empty register URL is configured.
        if (loginRegisterUrl != null && !loginRegisterUrl.isEmpty()) {
            register.setVisibility(View.VISIBLE);
        } else {
            register.setVisibility(View.GONE);
        }

        // Id 0 opens the register URL or shows it as a QR code, depending on the device.
        register.setOnClickListener(new CellClickListener(this, 0, loginRegisterUrl));

        if (activity != null) {
            SharedPreferences sharedPreferences = PreferencesHelper.getSharedPreferences(activity);
            if (sharedPreferences != null) {
                username = sharedPreferences.getString("com.bromteck.lotos.plus.android.streamingusername", null);
            }
        }

        if (username != null) {
            tUserName.setText(username);
        }

        if (activity != null) {
            SharedPreferences sharedPreferences = PreferencesHelper.getSharedPreferences(activity);
            if (sharedPreferences != null) {
                password = sharedPreferences.getString("com.bromteck.lotos.plus.android.streamingpassword", null);
            }

            if (password != null) {
                tPassword.setText(password);
            }
        }

        // Arguments are used when either saved value is missing, and then override both: a saved
        // username with no saved password is replaced by the bundle's username as well.
        if (username == null || password == null) {
            BaseBundle bundle = getArguments();
            if (bundle != null) {
                String bundleUsername = bundle.getString("USERNAME");
                String bundlePass = bundle.getString("PASSWORD");
                if (bundleUsername != null) {
                    tUserName.setText(bundleUsername);
                }

                if (bundlePass != null) {
                    tPassword.setText(bundlePass);
                }
            }
        }

        // The button and the keyboard action on the password field both lead to login().
        bLogin.setOnClickListener(view -> login());
        tUserName.selectAll();
        tPassword.setOnEditorActionListener(new LoginDialog$$ExternalSyntheticLambda4(LoginDialog.this));

        // Id 23 is passed to NotificationHandler; the listener is removed in onDestroyView and
        // onDestroy.
        NotificationCenter.addListener(NotificationType.HomeButtonPressed, this, new NotificationHandler(this, 23), false);

        return v;
    }

    public final void login() {
        String userName = tUserName.getText().toString();
        Editable passwordEditable = tPassword.getText();
        // Returns with no feedback when the field has no text object or the fragment is detached.
        if (passwordEditable == null) {
            return;
        }

        String password = passwordEditable.toString();
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        // Any password that is not 32 characters long is stored encrypted and then replaced by its salted MD5 hash
        if (password.length() != 32) {
            String result;
            // Fresh random key material is drawn for every login and passed through
            // AESHelper.deriveKey to build the AES key.
            byte[] aesSecretKey = new byte[32];
            AESHelper.random.nextBytes(aesSecretKey);
            SecretKeySpec secretKeySpec = AESHelper.deriveKey(aesSecretKey);
            try {
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                // A random IV sized to the cipher block is drawn for each encryption.
                byte[] iv = new byte[cipher.getBlockSize()];
                AESHelper.random.nextBytes(iv);
                // Mode 1 is Cipher.ENCRYPT_MODE.
                cipher.init(1, secretKeySpec, new IvParameterSpec(iv));
                byte[] passEncrypted = cipher.doFinal(password.getBytes(StandardCharsets.UTF_8));
                // The stored value is the key material, the IV and the ciphertext, each Base64
                // without line wrapping, joined by "]".
                result = Base64.encodeToString(aesSecretKey, Base64.NO_WRAP) + "]" + Base64.encodeToString(iv, Base64.NO_WRAP) + "]" + Base64.encodeToString(passEncrypted, Base64.NO_WRAP);
            } catch (GeneralSecurityException e) {
                // Cipher failures are rethrown unchecked, so login stops before any credentials
                // are set.
                throw new RuntimeException(e);
            }

            SharedPreferences.Editor editor = PreferencesHelper.getSharedPreferencesEditor(activity);
            if (editor != null) {
                editor.putString("com.bromteck.lotos.plus.android.streamingpasswordEnc", result);
                editor.apply();
            }

            // From here on only the hash is used: it goes to the DRM layer and into the job, whose
            // success callback saves it as the password.
            password = Utils.md5(password + "_soldatec");
        }

        initializingLoginDialog = new InitializingLoginDialog();
        initializingLoginDialog.setCancelable(false);
        // Id 0 shows the progress dialog through the saved fragment manager.
        activity.runOnUiThread(new LoginDialog$$ExternalSyntheticLambda0(LoginDialog.this, 0));

        try {
            // Usernames that match the email pattern pass two extra fixed strings to
            // setLoginCredentials; all others pass nulls.
            if (Patterns.EMAIL_ADDRESS.matcher(userName).matches())
                SoldatecDrm.getInst().setLoginCredentials(userName, password, "PLACEHOLDER_ID", "PLACEHOLDER_SECRET");
            else
                SoldatecDrm.getInst().setLoginCredentials(userName, password, null, null);
        } catch (DrmException e) {
            Log.e("LoginDialog", "DrmException while calling setLoginCredentials: " + e);
            // A DrmException, or a NullPointerException below, posts an alert that closes the
            // progress dialog, and returns without queueing the verification job.
            activity.runOnUiThread(new LoginDialog$$ExternalSyntheticLambda1(LoginDialog.this, activity, 0));
            return;
        } catch (NullPointerException e) {
            Log.e("LoginDialog", "NullPointerException while calling setLoginCredentials: ", e);
            activity.runOnUiThread(new LoginDialog$$ExternalSyntheticLambda1(LoginDialog.this, activity, 1));
            return;
        }

        // Verification runs on a background job; its callback ends the flow.
        ThreadCenter.queueJob(new LoginDialog$4(LoginDialog.this, activity, userName, password));
    }

    @Override
    public final void onDestroy() {
        NotificationType.removeListenerFromAllTypes(this);
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        NotificationType.removeListenerFromAllTypes(this);
        // Clearing the reference makes later callbacks skip dismissing a progress dialog whose
        // views are gone.
        initializingLoginDialog = null;
        super.onDestroyView();
    }

    @Override
    public final void show(FragmentManager manager, String key) {
        try {
            FragmentTransaction tag = manager.beginTransaction();
            // Adds under a fixed tag and ignores the key argument.
            tag.add(this, "login_dialog_new");
            tag.commit();
            // Stored only after commit returns, so a failed commit leaves the manager null.
            this.fragmentManager = manager;
        } catch (IllegalStateException e) {
            // commit throws IllegalStateException once the activity state has been saved; the
            // dialog is then not shown.
            Log.d("LoginDialog", "show Exception", e);
            this.fragmentManager = null;
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        BaseBundle bundle = getArguments();
        String savedPassword = null;
        SharedPreferences sharedPreferences = PreferencesHelper.getSharedPreferences(activity);
        if (sharedPreferences != null) {
            savedPassword = sharedPreferences.getString("com.bromteck.lotos.plus.android.streamingpassword", null);
        }
        // Auto-login needs a password from somewhere: with none saved, a non-empty PASSWORD
        // argument is required, and without arguments it returns.
        if (savedPassword == null || savedPassword.isEmpty()) {
            if (bundle == null)
                return;
            String bundlePass = bundle.getString("PASSWORD");
            if (bundlePass == null || bundlePass.isEmpty()) {
                return;
            }
        }
        if (bundle != null) {
            if (bundle.getBoolean("auto_login")) {
                // The flag is cleared before login() so a later onStart does not log in again.
                bundle.putBoolean("auto_login", false);
                login();
            }
        }
    }

}
