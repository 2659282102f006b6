/*
 * Polls an external configuration source on a background thread until it is interrupted. Each pass
 * downloads the bytes, parses them as Java Properties, and hands them to MainActivity's
 * handleExternalProperties if the activity is still reachable. It then sleeps for updateInterval
 * seconds.
 */
package com.soldatec.android.streaming.activity;

import android.util.Log;

import com.soldatec.android.streaming.Utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Properties;

public final class MainActivity$ParseExternalConfigThread extends Thread {
    public final String configFile;
    public final int updateInterval;
    /**
     * A weak reference, so the thread does not keep the activity alive. Once it is cleared,
     * downloads continue but their results are dropped.
     */
    public final WeakReference weakReference;

    public MainActivity$ParseExternalConfigThread(MainActivity mainActivity, String str, int i) {
        this.weakReference = new WeakReference(mainActivity);
        this.configFile = str;
        this.updateInterval = i;
    }

    public final void run() {
        String str = this.configFile;
        while (true) {
            // An interrupt is checked here at the top of each pass. An interrupt during the sleep
            // ends the loop through the catch below.
            if (isInterrupted()) {
                break;
            }
            Log.i("MainActivity", "Checking for external config file");
            try {
                byte[] download = Utils.download(str);
                Properties properties = new Properties();
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(download);
                properties.load(byteArrayInputStream);
                byteArrayInputStream.close();
                MainActivity mainActivity2 = (MainActivity) this.weakReference.get();
                if (mainActivity2 != null) {
                    MainActivity._$$Nest$mhandleExternalProperties(mainActivity2, properties);
                }
            } catch (IOException e2) {
                // A failed download or parse is only logged, and the loop retries after the next
                // interval.
                Log.e("MainActivity", "Could not download external config file from: " + str, e2);
            }
            try {
                // Converts seconds to milliseconds, so 60 waits 60000 ms. An interval of 0 polls
                // again with no delay.
                Thread.sleep(((long) this.updateInterval) * 1000);
            } catch (InterruptedException e) {
                break;
            }
        }
    }
}
