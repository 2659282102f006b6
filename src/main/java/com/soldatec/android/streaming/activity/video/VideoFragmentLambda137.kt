/*
 * Calls VideoFragment.playVideo either directly (any classId except 0) or, for classId 0, after
 * sleeping 200 ms on the current thread and posting the call to the UI thread through
 * ThreadCenter. Only the delayed path can block its caller.
 */
package com.soldatec.android.streaming.activity.video

import com.soldatec.android.streaming.data.IVideo
import com.soldatec.android.streaming.jobs.ThreadCenter

class VideoFragmentLambda137(private val fragment: VideoFragment, private val video: IVideo, private val s: String?, private val z: Boolean, private val classId: Int) : Runnable {
    override fun run() {
        when (classId) {
            0 -> {
                // Short delay before playback is started on the UI thread
                try {
                    Thread.sleep(200L)
                } catch (e: InterruptedException) {
                    // Interruption during the sleep drops the playback request.
                    return
                }
                val command = Runnable {
                    fragment.playVideo(video, s, z)
                }
                ThreadCenter.runOnUiThread(command, "Show inactivity dialog")
            }
            else -> fragment.playVideo(video, s, z)
        }
    }
}
