/*
 * Saves cast playback progress. Each update stores the position in milliseconds on the current
 * Video or Catchup through the fragment's activity. Any other kind of item is ignored.
 */
package com.soldatec.android.streaming.activity.video

import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.soldatec.android.streaming.data.Catchup
import com.soldatec.android.streaming.data.Video

class VideoFragmentProgressListener(private val parent: VideoFragment) : RemoteMediaClient.ProgressListener {

    override fun onProgressUpdated(ms: Long, durationMs: Long) {
        if (parent.currentVideo is Video) {
            (parent.currentVideo as Video).setSavedPosition(parent.activity, ms)
        } else if (parent.currentVideo is Catchup) {
            (parent.currentVideo as Catchup).setSavedPosition(parent.activity, ms)
        }
    }
}
