package com.soldatec.android.streaming.activity.video

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

/**
 * Screen on/off receiver the player registers in onStart: playback is paused when the screen goes
 * off (pausePlayback leaves live services running).
 */
class VideoFragmentScreenReceiver(private val fragment: VideoFragment) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        Log.i("VideoFragment", "screen receiver: " + intent.action)
        if (Intent.ACTION_SCREEN_OFF == intent.action) {
            fragment.pausePlayback()
        }
    }
}
