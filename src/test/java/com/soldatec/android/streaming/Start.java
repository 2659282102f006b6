package com.soldatec.android.streaming;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * README's start command: `mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false`.
 * Starts the program in its host, Robolectric, and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Started " + app.getClass().getName() + ": mobile=" + MainApplication.isMobile(app)
                + " tv=" + MainApplication.doesDeviceHaveLeanbackSoftware(app)
                + " androidOS=" + MainApplication.isAndroidOS(app));
    }
}
