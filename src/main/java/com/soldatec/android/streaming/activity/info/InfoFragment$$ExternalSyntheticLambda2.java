/*
 * Holds a FrameLayout and an int and, when run, makes that layout VISIBLE. Both branches of run
 * make the same call, so classId does not change the outcome.
 */
package com.soldatec.android.streaming.activity.info;

import android.view.View;
import android.widget.FrameLayout;

public final class InfoFragment$$ExternalSyntheticLambda2 implements Runnable {
    public final int classId;
    public final FrameLayout layout;

    public InfoFragment$$ExternalSyntheticLambda2(FrameLayout frameLayout, int classId) {
        this.classId = classId;
        this.layout = frameLayout;
    }

    /**
     * This touches a view, so it must run on the UI thread, for example through View.post.
     */
    @Override
    public final void run() {
        switch (this.classId) {
            case 0:
                this.layout.setVisibility(View.VISIBLE);
                return;
            default:
                this.layout.setVisibility(View.VISIBLE);
                return;
        }
    }
}
