/*
 * Offers three choices when playback ends: restart once, restart endlessly, or stop. The dialog
 * closes itself after any choice or on a HomeButtonPressed notification. The button listeners feed
 * bClicked, which hands a restart to restartListener when one is set and otherwise acts directly
 * on the requester VideoFragment. A stop always acts on the requester. The notification listener
 * added in onCreateView is removed in onDestroyView.
 */
package com.soldatec.android.streaming.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.FragmentManager;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.activity.MainActivity;
import com.soldatec.android.streaming.activity.actions.AbstractDialogFragment;
import com.soldatec.android.streaming.activity.video.VideoFragment;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;

public class RestartPlaybackDialog extends AbstractDialogFragment {
    public Button bRestartEndless;
    public Button bRestartOnce;
    public Button bStop;
    /**
     * Must be set before Stop is clicked, and before either restart when restartListener is null,
     * because bClicked uses it on those paths.
     */
    public VideoFragment requester;
    /**
     * Set by the requester through setRequester; the restart choices go to it, with forever true
     * for the endless one.
     */
    public RestartListener restartListener;

    public interface RestartListener {
        void onRestart(boolean forever);
    }

    public final void setRequester(RestartListener restartListener) {
        this.restartListener = restartListener;
    }

    // 1: restart once, 2: restart endless, 3: stop playback
    private void bClicked(int i) {
        VideoFragment videoFragment = this.requester;
        // The choice becomes 0 for once, 1 for endless and 2 for stop; for example, Stop gives i =
        // 3 and ordinal 2, which fails ordinal <= 1 and reaches the stop branch.
        int ordinal = i - 1;
        if (ordinal <= 1 && restartListener != null) {
            restartListener.onRestart(ordinal == 1);
        } else if (ordinal != 0) {
            if (ordinal != 1) {
                // Only the media-player path clears the video view; both controllers are then
                // given a null video, each told which player is in use.
                if (!videoFragment.usingExoPlayer) {
                    videoFragment.clearVideoView();
                }
                videoFragment.currentVideo = null;
                videoFragment.controllerUM.setCurrentVideo(null, videoFragment.usingExoPlayer);
                videoFragment.controllerExo.setCurrentVideo(null, videoFragment.usingExoPlayer);
                videoFragment.minimize();
                videoFragment.onPlayerStop();
            } else {
                // Without a listener, the endless choice sets the requester's flag, but the
                // immediate seek to the start and replay happen only for the media player, not for
                // ExoPlayer.
                videoFragment.restartEndless = true;
                if (!videoFragment.usingExoPlayer) {
                    videoFragment.videoView.seekTo(0);
                    videoFragment.playMediaPlayer();
                }
            }
        } else if (!videoFragment.usingExoPlayer) {
            // A single restart with no listener replays from the start on the media player; with
            // ExoPlayer this path does nothing before the dialog closes.
            videoFragment.videoView.seekTo(0);
            videoFragment.playMediaPlayer();
        }
        // Every choice reaches this step, so the dialog closes whether or not a listener took the
        // restart.
        try {
            dismiss();
        } catch (Exception unused) {
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.restart_playback_dialog, viewGroup, false);
        getDialog().setTitle(R.string.about_textView_title);
        this.bRestartOnce = (Button) inflate.findViewById(R.id.bRestartOnce);
        this.bRestartEndless = (Button) inflate.findViewById(R.id.bRestartEndless);
        this.bStop = (Button) inflate.findViewById(R.id.bStop);
        this.bRestartOnce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RestartPlaybackDialog.this.bClicked(1);
            }
        });
        this.bRestartEndless.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RestartPlaybackDialog.this.bClicked(2);
            }
        });
        this.bStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RestartPlaybackDialog.this.bClicked(3);
            }
        });
        // Stop is the button focused first, so a confirm press made without moving focus stops
        // playback.
        MainActivity.tryToFocusView(this.bStop);
        NotificationCenter.addListener(NotificationType.HomeButtonPressed, this,
                notification -> {
                    try {
                        dismiss();
                    } catch (Exception ignored) {}
                }, false);
        return inflate;
    }

    @Override
    public final void onDestroyView() {
        NotificationType.removeListenerFromAllTypes(this);
        super.onDestroyView();
    }

    @Override
    public final void show(FragmentManager fragmentManager, String tag) {
        // The tag argument is ignored in favour of a fixed tag.
        super.show(fragmentManager, "restartPlaybackDialog");
    }
}
