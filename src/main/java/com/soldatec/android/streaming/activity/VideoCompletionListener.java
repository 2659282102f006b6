/*
 * Handles the end of playback for VideoViewerFragment. It rewinds the VideoView to position 0,
 * shows the gray mask and the restart button, and then moves focus to that button so that key
 * presses reach it.
 */
package com.soldatec.android.streaming.activity;

import android.media.MediaPlayer;
import android.view.View;

import androidx.annotation.NonNull;

public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener{

    public final VideoViewerFragment viewer;

    public VideoCompletionListener(@NonNull VideoViewerFragment viewer) {

        this.viewer = viewer;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        viewer.videoView.seekTo(0);
        viewer.grayMask.setVisibility(View.VISIBLE);
        viewer.bRestart.setVisibility(View.VISIBLE);
        viewer.bRestart.requestFocus();
    }
}
