/*
 * Reacts to a prepared MediaPlayer for the host selected by classId: 0 hides the
 * VideoViewerFragment progress bar, and any other value treats the host as a VideoFragment. For a
 * VideoFragment, it binds a size-change listener to this player and hides the loading indicator.
 * It re-arms the scheduled recording if the prepared video is the one marked to record, and seeks
 * to a stored position. startFromPosition is reset to -1 on every prepare, while
 * uniqueIdSetToRecord is cleared only on a mismatch.
 */
package com.soldatec.android.streaming.activity;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.soldatec.android.streaming.activity.video.VideoFragment;
import com.soldatec.android.streaming.activity.video.VideoFragmentOnVideoSizeChangedListener;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    public final int classId;
    public final Fragment host;

    public VideoPreparedListener(int classId, @NonNull Fragment host) {

        this.classId = classId;
        this.host = host;
    }
    @Override
    public void onPrepared(MediaPlayer mp) {

        if(classId == 0) {
            ((VideoViewerFragment) host).pbLoadVideo.setVisibility(View.GONE);
        } else {
            VideoFragment fragment = (VideoFragment) host;
            Log.i("VideoFragment", "called onPrepared()");
            mp.setOnVideoSizeChangedListener(new VideoFragmentOnVideoSizeChangedListener(fragment, mp));
            fragment.showLoading(false);
            Log.i("VideoFragment", "Video prepared. Hiding loading");

            // restart the scheduled recording if the prepared video is the one set to record
            if (fragment.uniqueIdSetToRecord != -1L) {
                long uniqueId = fragment.currentVideo != null ? fragment.currentVideo.getUniqueId() : -1L;
                if (uniqueId == fragment.uniqueIdSetToRecord) {
                    // Removing first leaves a single pending start, 10 s after the latest prepare,
                    // however many prepares occur.
                    fragment.scheduleRecordingHandler.removeCallbacks(fragment.startScheduledRecordingRunnable);
                    fragment.scheduleRecordingHandler.postDelayed(fragment.startScheduledRecordingRunnable, 10000L);
                } else {
                    fragment.uniqueIdSetToRecord = -1L;
                }
            }

            long startFromPosition = fragment.startFromPosition;
            if (startFromPosition > 0L) {
                mp.seekTo((int) startFromPosition);
            }
            fragment.startFromPosition = -1L;
        }
    }
}
