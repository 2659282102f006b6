/*
 * Receives Cast remote media client events. Every override has an empty body except onMediaError,
 * which converts the error's custom data with Objects.toString.
 */
package com.soldatec.android.streaming.activity.video

import com.google.android.gms.cast.MediaError
import com.google.android.gms.cast.framework.media.RemoteMediaClient

import java.util.Objects

// Remote media client events are received but not acted upon
class VideoFragmentMediaCallback : RemoteMediaClient.Callback() {

    override fun onStatusUpdated() {
    }

    override fun onMediaError(error: MediaError) {
        // Objects.toString gives the text "null" and does not throw when customData is null.
        Objects.toString(error.customData)
    }

    override fun onMetadataUpdated() {
    }

    override fun onQueueStatusUpdated() {
    }

    override fun onPreloadStatusUpdated() {
    }

    override fun onSendingRemoteMediaRequest() {
    }

    override fun onAdBreakStatusUpdated() {
    }
}
