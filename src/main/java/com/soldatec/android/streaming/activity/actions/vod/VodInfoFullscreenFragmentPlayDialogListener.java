/*
 * Answers the start-over or continue dialog that playVideo shows when a video has a saved
 * position.
 */
package com.soldatec.android.streaming.activity.actions.vod;

import android.content.DialogInterface;

import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.datatypes.PlayVideoData;

public final class VodInfoFullscreenFragmentPlayDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final VodInfoFullscreenFragment fragment;

    public VodInfoFullscreenFragmentPlayDialogListener(VodInfoFullscreenFragment vodInfoFullscreenFragment, int i) {
        this.kind = i;
        this.fragment = vodInfoFullscreenFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                // start from the beginning
                NotificationCenter.fire(NotificationType.ToggleVodInfoFullscreenFragment, this, null);
                NotificationCenter.fire(NotificationType.PlayVideo, this, new PlayVideoData(this.fragment.video, true, false));
                return;
            default:
                // continue watching
                NotificationCenter.fire(NotificationType.ToggleVodInfoFullscreenFragment, this, null);
                NotificationCenter.fire(NotificationType.PlayVideo, this, new PlayVideoData(this.fragment.video, true, true));
                return;
        }
    }
}
