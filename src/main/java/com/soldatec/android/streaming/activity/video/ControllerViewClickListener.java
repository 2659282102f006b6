/*
 * Handles clicks on controller view buttons, with the action picked by the id given at
 * construction. Most ids forward to the VideoFragment held by the handler's controllerListener.
 * The favourite id changes the current video itself and then refreshes the favourite logo. The
 * default id defers its work to the video view's message queue instead of running it inside the
 * click.
 */
package com.soldatec.android.streaming.activity.video;

import android.view.View;

import com.soldatec.android.streaming.data.ILiveVideo;
import com.soldatec.android.streaming.data.IVideo;
import com.soldatec.android.streaming.data.Service;
import com.soldatec.android.streaming.data.Stream;
import com.soldatec.android.streaming.dialog.InputPinDialog;
import com.soldatec.android.streaming.helpers.LogHelper;

public final class ControllerViewClickListener implements View.OnClickListener {
    // Selects which button this listener handles.
    public final int classId;
    public final ControllerViewHandler handler;

    public ControllerViewClickListener(ControllerViewHandler handler, int i) {
        this.classId = i;
        this.handler = handler;
    }

    @Override
    public final void onClick(View v) {
        ControllerViewHandler handler = this.handler;
        switch (this.classId) {
            case 0:
                VideoFragment.ControllerListener controllerListener = handler.controllerListener;
                controllerListener.getClass();
                int i = LogHelper.classInit;
                ((VideoFragment) controllerListener.fragment).keyRecordPressed();
                return;
            case 1:
                VideoFragment.ControllerListener controllerListener2 = handler.controllerListener;
                controllerListener2.getClass();
                int i2 = LogHelper.classInit;
                ((VideoFragment) controllerListener2.fragment).maximize(false);
                return;
            case 2:
                // Favourites toggle only for live videos that are a Service or a Stream; any other
                // live type returns before the logo is refreshed.
                if (handler.currentVideo instanceof ILiveVideo) {
                    IVideo video = (ILiveVideo) handler.currentVideo;
                    if (video instanceof Service) {
                        ((Service) video).toggleFavorite(handler.controllerView.getContext());
                    } else if (video instanceof Stream) {
                        ((Stream) video).toggleFavorite(handler.controllerView.getContext());
                    } else {
                        return;
                    }
                    // The logo is set from isFavorite after the toggle, not flipped, so it follows
                    // the video's reported state rather than the old logo.
                    handler.updateFavoriteLogo(video.isFavorite());
                    return;
                }
                return;
            case 3:
                VideoFragment videoFragment = (VideoFragment) handler.controllerListener.fragment;
                if ((videoFragment.currentVideo instanceof ILiveVideo) && videoFragment.getActivity() != null) {
                    // A blocked video opens the dialog in mode 6, an unblocked one in mode 7.
                    InputPinDialog pinDialog = videoFragment.currentVideo.isBlocked() ? InputPinDialog.newInstance(videoFragment, 6) : InputPinDialog.newInstance(videoFragment, 7);
                    // The dialog is shown only while the fragment is added, since
                    // getParentFragmentManager needs an attached fragment; otherwise the built
                    // dialog is dropped.
                    if (videoFragment.isAdded()) {
                        pinDialog.show(videoFragment.getParentFragmentManager(), "InputPinDialog");
                        return;
                    }
                    return;
                }
                return;
            case 4:
                ((VideoFragment) handler.controllerListener.fragment).minimize();
                return;
            case 5:
                ((VideoFragment) handler.controllerListener.fragment).minimize();
                return;
            case 6:
                VideoFragment videoFragment2 = (VideoFragment) handler.controllerListener.fragment;
                // With ExoPlayer the track button handler runs; otherwise the subtitle key action
                // runs.
                if (videoFragment2.usingExoPlayer) {
                    videoFragment2.onTrackButtonClicked();
                    return;
                } else {
                    videoFragment2.keySubtitlePressed();
                    return;
                }
            case 7:
                ((VideoFragment) handler.controllerListener.fragment).keyEpgPressed(true);
                return;
            default:
                VideoFragment videoFragment3 = (VideoFragment) handler.controllerListener.fragment;
                // Posting makes task 14 run on a later pass of the video view's UI queue, after
                // this click returns.
                videoFragment3.videoView.post(new VideoFragmentTaskRunnable(videoFragment3, 14));
                return;
        }
    }
}
