/*
 * A Runnable that makes one FrameLayout VISIBLE when run. classId selects among cases 0 to 4 and a
 * default, and each makes the same call, so any int gives the same result.
 */
package com.soldatec.android.streaming.activity.info;

import android.view.View;
import android.widget.FrameLayout;

public final class InfoFragment$5 implements Runnable {
    public final int classId;
    public final FrameLayout layout;
    /**
     * The constructor does no null check. A null frameLayout only fails later, with a
     * NullPointerException when run is called.
     */
    public InfoFragment$5(FrameLayout frameLayout, int classId) {
        this.classId = classId;
        this.layout = frameLayout;
    }

    /**
     * This changes a view's visibility, so it must run on the UI thread, for example via View.post
     * or Activity.runOnUiThread.
     */
    @Override
    public final void run() {
        switch (this.classId) {
            case 0:
                this.layout.setVisibility(View.VISIBLE);
                return;
            case 1:
                this.layout.setVisibility(View.VISIBLE);
                return;
            case 2:
                this.layout.setVisibility(View.VISIBLE);
                return;
            case 3:
                this.layout.setVisibility(View.VISIBLE);
                return;
            case 4:
                this.layout.setVisibility(View.VISIBLE);
                return;
            default:
                this.layout.setVisibility(View.VISIBLE);
                return;
        }
    }
}
