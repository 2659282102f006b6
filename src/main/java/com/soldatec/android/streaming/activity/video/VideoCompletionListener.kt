/*
 * Forwards the media player's end-of-playback event to the owning video fragment's completion
 * handler.
 */
package com.soldatec.android.streaming.activity.video

import android.media.MediaPlayer

class VideoCompletionListener(private val videoFragment: VideoFragment) :
    MediaPlayer.OnCompletionListener {
    override fun onCompletion(mediaPlayer: MediaPlayer) {
        videoFragment.onVideoCompletion()
    }
}
