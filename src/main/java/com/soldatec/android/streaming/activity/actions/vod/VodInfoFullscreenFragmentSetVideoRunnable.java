/*
 * Defers VodInfoFullscreenFragment.setVideo to a later turn of the view's message queue. initData
 * posts it with kind 0 when the fragment's view already exists.
 */
package com.soldatec.android.streaming.activity.actions.vod;

import android.view.View;

import com.soldatec.android.streaming.data.Video;

public final class VodInfoFullscreenFragmentSetVideoRunnable implements Runnable {
    public final int kind;
    public final VodInfoFullscreenFragment fragment;
    public final Video video;

    public VodInfoFullscreenFragmentSetVideoRunnable(VodInfoFullscreenFragment vodInfoFullscreenFragment, Video video, int i) {
        this.kind = i;
        this.fragment = vodInfoFullscreenFragment;
        this.video = video;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                this.fragment.setVideo(this.video);
                return;
            case 1:
                this.fragment.setVideo(this.video);
                View view = this.fragment.getView();
                if (view != null) {
                    view.isShown();
                    return;
                }
                return;
            default:
                this.fragment.setVideo(this.video);
                View view2 = this.fragment.getView();
                if (view2 != null) {
                    view2.isShown();
                    return;
                }
                return;
        }
    }
}
