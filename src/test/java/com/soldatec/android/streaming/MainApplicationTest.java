/*
 * Checks that Robolectric starts the app as MainApplication and that its three device checks sort
 * the touchscreen and leanback feature combinations into exactly one kind each.
 */
package com.soldatec.android.streaming;

import static android.content.pm.PackageManager.FEATURE_LEANBACK;
import static android.content.pm.PackageManager.FEATURE_TOUCHSCREEN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    /**
     * Sets both features on the shadow package manager, then concatenates one label per check that
     * answers true. Two checks answering at once would give a combined string such as "mobiletv",
     * so each expected single word also proves that the other checks said false.
     */
    private static String kind(Application app, boolean touch, boolean leanback) {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.setSystemFeature(FEATURE_TOUCHSCREEN, touch);
        pm.setSystemFeature(FEATURE_LEANBACK, leanback);
        return (MainApplication.isMobile(app) ? "mobile" : "")
                + (MainApplication.doesDeviceHaveLeanbackSoftware(app) ? "tv" : "")
                + (MainApplication.isAndroidOS(app) ? "android" : "");
    }

    @Test
    public void startsAndTellsMobileTvAndPlainAndroidApart() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MainApplication);
        assertEquals("mobile", kind(app, true, false));
        // Touch plus leanback gives "tv": leanback wins over the touchscreen, so isMobile must be
        // false here.
        assertEquals("tv", kind(app, true, true));
        assertEquals("tv", kind(app, false, true));
        // With neither feature present, only the plain Android check may answer true.
        assertEquals("android", kind(app, false, false));
    }
}
