/*
 * Handles clicks on the VOD info page's back, view, buy and rent buttons, with each kind fixed
 * when onCreateView creates the listener.
 */
package com.soldatec.android.streaming.activity.actions.vod;

import android.view.View;

import com.soldatec.android.streaming.data.Video;
import com.soldatec.android.streaming.dialog.BuyRentDialog;

public final class VodInfoFullscreenFragmentClickListener implements View.OnClickListener {
    public final int kind;
    public final VodInfoFullscreenFragment fragment;

    public VodInfoFullscreenFragmentClickListener(VodInfoFullscreenFragment vodInfoFullscreenFragment, int i) {
        this.kind = i;
        this.fragment = vodInfoFullscreenFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.fragment.onBackPressed();
                return;
            case 1:
                VodInfoFullscreenFragment vodInfoFullscreenFragment = this.fragment;
                Video video = vodInfoFullscreenFragment.video;
                if (video != null && video.isPurchased()) {
                    vodInfoFullscreenFragment.playVideo();
                    return;
                }
                return;
            // Buy (kind 2) and rent (any other kind, 3 in onCreateView) play a video that is
            // already purchased, and otherwise open BuyRentDialog with buy set to true or false.
            // The fragment, which implements BuyRentDialog.BuyDialogListener, is handed to the
            // dialog and receives the answer in onFinishBuyRentDialog.
            case 2:
                VodInfoFullscreenFragment vodInfoFullscreenFragment2 = this.fragment;
                Video video2 = vodInfoFullscreenFragment2.video;
                if (video2 != null) {
                    if (video2.isPurchased()) {
                        vodInfoFullscreenFragment2.playVideo();
                        return;
                    } else {
                        BuyRentDialog.newInstance(vodInfoFullscreenFragment2, vodInfoFullscreenFragment2.video, true).show(vodInfoFullscreenFragment2.getFragmentManager(), "buy_rent_dialog");
                        return;
                    }
                }
                return;
            default:
                VodInfoFullscreenFragment vodInfoFullscreenFragment3 = this.fragment;
                Video video3 = vodInfoFullscreenFragment3.video;
                if (video3 != null) {
                    if (video3.isPurchased()) {
                        vodInfoFullscreenFragment3.playVideo();
                        return;
                    } else {
                        BuyRentDialog.newInstance(vodInfoFullscreenFragment3, vodInfoFullscreenFragment3.video, false).show(vodInfoFullscreenFragment3.getFragmentManager(), "buy_rent_dialog");
                        return;
                    }
                }
                return;
        }
    }
}
