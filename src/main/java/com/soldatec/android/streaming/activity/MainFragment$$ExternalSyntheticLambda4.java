/*
 * Listens for system UI visibility changes on MainFragment. When the bars reappear while video is
 * in the foreground, it schedules hideNavigationControllersRunnable on the shared static handler
 * to hide them again.
 */
package com.soldatec.android.streaming.activity;

import android.os.Handler;
import android.view.View;

import com.soldatec.android.streaming.activity.video.VideoFragment;

public final /* synthetic */ class MainFragment$$ExternalSyntheticLambda4 implements View.OnSystemUiVisibilityChangeListener {
    public final /* synthetic */ MainFragment f$0;

    public /* synthetic */ MainFragment$$ExternalSyntheticLambda4(MainFragment mainFragment) {
        this.f$0 = mainFragment;
    }

    @Override // android.view.View.OnSystemUiVisibilityChangeListener
    public final void onSystemUiVisibilityChange(int i) {
        MainFragment mainFragment = this.f$0;
        mainFragment.getClass();
        VideoFragment videoFragment = mainFragment.videoFragment;
        // Bit 4 is View.SYSTEM_UI_FLAG_FULLSCREEN. While it is set the bars are still hidden, so
        // nothing is scheduled, and nothing is scheduled without a foreground video fragment
        // either.
        if ((i & 4) != 0 || videoFragment == null || !videoFragment.isInForeground) {
            return;
        }
        Handler handler2 = MainFragment.hideNavigationControllersHandler;
        // Removing first restarts the 3000 ms countdown on each change, so several hides are not
        // stacked.
        handler2.removeCallbacks(mainFragment.hideNavigationControllersRunnable);
        handler2.postDelayed(mainFragment.hideNavigationControllersRunnable, 3000L);
    }
}
