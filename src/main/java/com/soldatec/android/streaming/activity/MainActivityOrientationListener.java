package com.soldatec.android.streaming.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

/**
 * Follows the phone's rotation while auto-rotate is on: the screen orientation that matches the
 * sensed angle becomes MainActivity.lastRotation, applied after a short delay so that passing
 * angles do not turn the screen.
 */
public final class MainActivityOrientationListener extends OrientationEventListener {
    private static final long ROTATION_DELAY_MS = 500;
    private final MainActivity activity;

    public MainActivityOrientationListener(int classId, Context context, MainActivity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }
        // Angles are clockwise from the natural (portrait) position, in quarters centred on 0,
        // 90, 180 and 270 degrees.
        int rotation;
        if (orientation >= 315 || orientation < 45) {
            rotation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if (orientation < 135) {
            rotation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        } else if (orientation < 225) {
            rotation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
        } else {
            rotation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        if (rotation != activity.lastRotation) {
            activity.lastRotation = rotation;
            MainActivity.delayedChangeRotationHandler.removeCallbacks(activity.delayedChangeRotationRunnable);
            MainActivity.delayedChangeRotationHandler.postDelayed(activity.delayedChangeRotationRunnable, ROTATION_DELAY_MS);
        }
    }
}
