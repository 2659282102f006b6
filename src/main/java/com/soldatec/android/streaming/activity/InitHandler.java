package com.soldatec.android.streaming.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.drm.CasError;
import com.soldatec.android.drm.DrmException;
import com.soldatec.android.drm.ICasFunctionCaller;
import com.soldatec.android.drm.SoldatecDrm;
import com.soldatec.android.streaming.dialog.InitializingDialogFacade;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;

import org.json.JSONObject;

/**
 * Start-up of the DRM library and the login check, shared by the whole process
 * (MainActivity.startInitialization). It runs on the "initializationThread": the DRM library is
 * initialised with the CAS server setting, then a stored login is verified with the server. A
 * verified login fires LoggedIn, which loads the client config and walks the licences; without
 * one the login dialog is shown.
 */
public final class InitHandler {
    public static InitHandler the_instance;

    public Context context;
    public Thread thread;
    public MainActivity activity;
    /** Attempts at verifying the stored login while the server cannot be reached. */
    public int retries;
    public boolean running;
    public boolean useWithoutInternet;
    public int initState;

    /**
     * The CAS server: the preference "...casServerUrl" when set, else the string resource
     * cas_server_url.
     */
    public static String getCasServerUrl(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        return preferences.getString("com.bromteck.lotos.plus.android.streamingcasServerUrl",
                context.getString(R.string.cas_server_url));
    }

    /**
     * state is an init state ordinal (1 Unknown ... 7 InitializingDRM, 8 InitializingAPK,
     * 9 Initialized ... 12 Exiting).
     */
    public void updateInitState(int state) {
        initState = state;
        Log.i("InitHandler", "init state " + state + (useWithoutInternet ? " (without internet)" : ""));
    }

    /**
     * Body of the initialization thread.
     */
    public void initialize(Context context) {
        InitializingDialogFacade initDialog = activity.the_initDialog;
        if (initDialog != null) {
            initDialog.setText(context.getString(R.string.init_initializing));
            initDialog.showLoading$1();
        }
        updateInitState(7);
        try {
            SoldatecDrm.getInst().init(context, getCasServerUrl(context), null, null, null);
        } catch (DrmException e) {
            Log.e("InitHandler", "DRM initialization failed", e);
            finish(false);
            return;
        }
        checkLogin(retries);
    }

    private void checkLogin(final int attemptsLeft) {
        if (!SoldatecDrm.getInst().isLoginCredentialsSet()) {
            finish(false);
            return;
        }
        updateInitState(8);
        SoldatecDrm.getInst().verifyLoginCredentials(new ICasFunctionCaller() {
            @Override
            public void onSuccess(JSONObject answer) {
                finish(true);
            }

            @Override
            public void onFailure(CasError casError) {
                Log.e("InitHandler", "Login check failed: " + casError.message);
                // Only an unreachable server is tried again; a refused login asks for a new one.
                if (casError.localError && attemptsLeft > 1) {
                    checkLogin(attemptsLeft - 1);
                } else {
                    finish(false);
                }
            }

            @Override
            public void onTimeout() {
                if (attemptsLeft > 1) {
                    checkLogin(attemptsLeft - 1);
                } else {
                    finish(false);
                }
            }
        }, null, 0, 45000);
    }

    /**
     * Closes the init dialog, then goes on with LoggedIn or with the login dialog.
     */
    private void finish(boolean loggedIn) {
        running = false;
        final MainActivity mainActivity = activity;
        mainActivity.runOnUiThread(() -> {
            if (mainActivity.the_initDialog != null) {
                mainActivity.the_initDialog.dismiss();
            }
        });
        if (loggedIn) {
            updateInitState(9);
            NotificationCenter.fire(NotificationType.LoggedIn, this, null);
        } else {
            mainActivity.runOnUiThread(new MainActivityRunnable(mainActivity, 13));
        }
    }
}
