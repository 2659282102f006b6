/*
 * Runs one fixed VideoFragment action when a dialog button is pressed, with the action chosen by
 * classId at construction. The button index passed in is ignored.
 */
package com.soldatec.android.streaming.activity.video

import android.content.DialogInterface
import com.soldatec.android.streaming.data.DataStore
import com.soldatec.android.streaming.data.ILiveVideo
import com.soldatec.android.streaming.data.IVideo
import com.soldatec.android.streaming.data.Service
import com.soldatec.android.streaming.data.Stream
import com.soldatec.android.streaming.jobs.ThreadCenter
import com.soldatec.android.streaming.notifications.NotificationCenter
import com.soldatec.android.streaming.notifications.NotificationType
import com.soldatec.android.streaming.notifications.datatypes.PlayVideoData

class VideoFragmentOnClickListener(private val fragment: VideoFragment, private val classId: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(dlg: DialogInterface, which: Int) {
        when (classId) {
            0 -> fragment.channelDown()
            // Retry always resets the failure counter. It restarts only a live video, and only
            // when restartOnErrorHandler has no queued message with what 1. The pending restart
            // runnable is cancelled so it cannot run alongside the new PlayVideo notification.
            1 -> {
                fragment.failRetryCounter = 0
                if (fragment.currentVideo is ILiveVideo && !fragment.restartOnErrorHandler.hasMessages(
                        1
                    )
                ) {
                    fragment.restartOnErrorHandler.removeCallbacks(fragment.restartOnErrorRunnable)
                    // A Stream or Service is looked up again in DataStore by its id. Other live
                    // types keep the current object, and a null lookup fires nothing.
                    var newCurrentVideo: IVideo? = fragment.currentVideo
                    if (fragment.currentVideo is Stream) {
                        newCurrentVideo = DataStore.getInst()
                            .getStream((fragment.currentVideo as Stream?)!!.streamId)
                    } else if (fragment.currentVideo is Service) {
                        newCurrentVideo = DataStore.getInst()
                            .getService((fragment.currentVideo as Service?)!!.serviceId)
                    }
                    if (newCurrentVideo != null) {
                        NotificationCenter.fire(
                            NotificationType.PlayVideo,
                            fragment,
                            PlayVideoData(newCurrentVideo, false, 0)
                        )
                    }
                }
            }
            // The replay is posted to the UI thread under the tag onMediaKeyPressed. currentVideo
            // is read only when the replay runs, and a null value then throws.
            2 -> ThreadCenter.runOnUiThread(
                {
                    fragment.play(
                        fragment.currentVideo!!, fragment.currentVideoUrl, true
                    )
                }, "onMediaKeyPressed"
            )
            3 -> fragment.goToPreviousChannel()
            4 -> fragment.changeChannel()
            // Id 5 does nothing, and any id outside 0 to 5 switches up a channel.
            5 -> {}
            else -> fragment.channelUp()
        }
    }
}
