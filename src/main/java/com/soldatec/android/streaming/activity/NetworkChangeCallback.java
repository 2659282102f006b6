package com.soldatec.android.streaming.activity;

import android.net.ConnectivityManager;
import android.net.Network;

/**
 * Default-network callback of MainActivity (registered in onStart): a network coming up starts
 * the initialization, which does nothing once it has started.
 */
public final class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {
    public final MainActivity mainActivity;

    public NetworkChangeCallback(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onAvailable(Network network) {
        mainActivity.networkConnected = true;
        mainActivity.runOnUiThread(new MainActivityRunnable(mainActivity, 1));
    }

    @Override
    public final void onLost(Network network) {
        mainActivity.networkConnected = false;
    }
}
