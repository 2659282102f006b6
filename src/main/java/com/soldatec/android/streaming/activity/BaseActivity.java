/*
 * Base activity that gives each screen its own Retainer for notification handling, exposed through
 * INotificationListener with a getter subclasses cannot override.
 */
package com.soldatec.android.streaming.activity;

import androidx.appcompat.app.AppCompatActivity;

import com.soldatec.android.streaming.notifications.INotificationListener;
import com.soldatec.android.streaming.notifications.Retainer;

public class BaseActivity extends AppCompatActivity implements INotificationListener {

    public final Retainer retainer = new Retainer(2);

    @Override
    public final Retainer getRetainer() {
        return retainer;
    }
}
