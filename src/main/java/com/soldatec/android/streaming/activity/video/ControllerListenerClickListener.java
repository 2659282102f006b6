/*
 * Sends controller button clicks to the video fragment or to the ControllerListener, with the
 * action chosen by the id fixed at construction. The fragment is read from
 * controllerListener.fragment on each click and cast to VideoFragment, so it must be one when a
 * click arrives. Ids 9 to 11 repeat the actions of ids 2, 3 and 6, and the default repeats id 7
 * for any unlisted id.
 */
package com.soldatec.android.streaming.activity.video;

import android.view.KeyEvent;
import android.view.View;

import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.data.Video;
import com.soldatec.android.streaming.helpers.LogHelper;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.datatypes.PlayVideoData;

public final class ControllerListenerClickListener implements View.OnClickListener {
    // Selects which button this listener handles.
    public final int classId;
    public final VideoFragment.ControllerListener controllerListener;

    public ControllerListenerClickListener(VideoFragment.ControllerListener controllerListener, int i) {
        this.classId = i;
        this.controllerListener = controllerListener;
    }

    @Override
    public final void onClick(View v) {
        VideoFragment.ControllerListener controllerListener = this.controllerListener;
        switch (this.classId) {
            case 0:
                ((VideoFragment) controllerListener.fragment).channelDown();
                return;
            case 1:
                ((VideoFragment) controllerListener.fragment).channelUp();
                return;
            case 2:
                controllerListener.onStartOverPressed();
                return;
            case 3:
                controllerListener.getClass();
                // A newly built key-down event has repeat count 0, so rewind is always called with
                // 0 here, as for a single key press.
                KeyEvent keyEvent = new KeyEvent(0, 89);
                VideoFragment fragment = (VideoFragment) controllerListener.fragment;
                // While thereIsVodAd is set, the click is swallowed and rewind is not called.
                if (!fragment.thereIsVodAd) {
                    fragment.rewind(keyEvent.getRepeatCount());
                    return;
                }
                return;
            case 4:
                ((VideoFragment) controllerListener.fragment).keyPlayPausePressed();
                return;
            // Ids 4 and 5 both toggle play/pause through the same fragment method.
            case 5:
                ((VideoFragment) controllerListener.fragment).keyPlayPausePressed();
                return;
            case 6:
                controllerListener.getClass();
                // Same as id 3 but fast-forward, again with repeat count 0 and the same ad guard.
                KeyEvent keyEvent2 = new KeyEvent(0, 90);
                VideoFragment fragment2 = (VideoFragment) controllerListener.fragment;
                if (!fragment2.thereIsVodAd) {
                    fragment2.fastForward(keyEvent2.getRepeatCount());
                    return;
                }
                return;
            case 7:
                controllerListener.onBackToLivePressed();
                return;
            case 8:
                // Only a Video can name a next episode; for any other current video type the click
                // does nothing.
                if (((VideoFragment) controllerListener.fragment).currentVideo instanceof Video) {
                    Video nextVideo = DataStore.getInst().getEpisode(((Video) ((VideoFragment) controllerListener.fragment).currentVideo).getNextEpisodeId());
                    // A next-episode id the DataStore does not know gives null, and the click is
                    // ignored; otherwise a PlayVideo notification is fired with the listener as
                    // sender, not a direct fragment call.
                    if (nextVideo != null) {
                        nextVideo.getName();
                        int i = LogHelper.classInit;
                        NotificationCenter.fire(NotificationType.PlayVideo, controllerListener, new PlayVideoData(nextVideo, true, false));
                        return;
                    }
                    return;
                }
                return;
            case 9:
                controllerListener.onStartOverPressed();
                return;
            case 10:
                controllerListener.getClass();
                KeyEvent keyEvent3 = new KeyEvent(0, 89);
                VideoFragment fragment3 = (VideoFragment) controllerListener.fragment;
                if (!fragment3.thereIsVodAd) {
                    fragment3.rewind(keyEvent3.getRepeatCount());
                    return;
                }
                return;
            case 11:
                controllerListener.getClass();
                KeyEvent keyEvent4 = new KeyEvent(0, 90);
                VideoFragment fragment4 = (VideoFragment) controllerListener.fragment;
                if (!fragment4.thereIsVodAd) {
                    fragment4.fastForward(keyEvent4.getRepeatCount());
                    return;
                }
                return;
            default:
                controllerListener.onBackToLivePressed();
                return;
        }
    }
}
