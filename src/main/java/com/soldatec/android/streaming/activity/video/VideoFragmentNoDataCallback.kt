/*
 * Notification callback for a VideoFragment: value 0 ignores notifications, and any other value
 * posts VideoFragmentTaskRunnable 14 onto the video view.
 */
package com.soldatec.android.streaming.activity.video

import com.soldatec.android.streaming.notifications.INotificationNoDataCallback

class VideoFragmentNoDataCallback(val fragment: VideoFragment, val i: Int) :
    INotificationNoDataCallback {

    override fun onNotification(data: Any?) {
        when (this.i) {
            0->{}
            else -> fragment.videoView.post(VideoFragmentTaskRunnable(fragment, 14))
        }
    }
}
