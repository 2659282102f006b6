package com.soldatec.android.streaming.activity;

import androidx.appcompat.app.AppCompatActivity;

import com.soldatec.android.streaming.notifications.INotificationListener;

import okhttp3.Headers;

public class BaseActivity extends AppCompatActivity implements INotificationListener {

    /**
     * Created once per activity; getRetainer always returns this same builder.
     */
    public final Headers.Builder retainer = new Headers.Builder(2);

    @Override
    public final Headers.Builder getRetainer() {
        return retainer;
    }
}
