/*
 * Runs one of three jobs against a VideoFragment, chosen by classId, reading and writing the
 * fragment's fields. Job 0 reloads the current stream or service from DataStore by its id and
 * fires a PlayVideo notification. Job 1 saves the playback position of a VOD video or catchup,
 * then re-posts the fragment's saveLastPositionRunnable 15 seconds later. Any other classId
 * handles a pending recording request: it clears uniqueIdSetToRecord and shows a toast about the
 * USB device.
 */
package com.soldatec.android.streaming.activity.video

import android.content.Context
import android.util.Log

import com.bromteck.lotos.plus.android.streaming.R
import com.soldatec.android.streaming.BuildConfig
import com.soldatec.android.streaming.Utils
import com.soldatec.android.streaming.data.Catchup
import com.soldatec.android.streaming.data.DataStore
import com.soldatec.android.streaming.data.IVideo
import com.soldatec.android.streaming.data.Service
import com.soldatec.android.streaming.data.Stream
import com.soldatec.android.streaming.data.Video
import com.soldatec.android.streaming.notifications.NotificationCenter
import com.soldatec.android.streaming.notifications.NotificationType
import com.soldatec.android.streaming.notifications.datatypes.PlayVideoData
import com.soldatec.android.streaming.tuner.obroro.TunerUM

class VideoFragmentTask(
    private val videoFragment: VideoFragment,
    private val classId: Int
) : Runnable {

 public override fun run() {
        when (classId) {
            0 -> {
                // Other video types keep the fragment's own object. A Stream or Service is swapped
                // for the DataStore entry with the same id. If that lookup returns null, no
                // notification is fired.
                var video: IVideo? = videoFragment.currentVideo
                if (videoFragment.currentVideo is Stream) {
                    video = DataStore.getInst().getStream((videoFragment.currentVideo as Stream).streamId)
                } else if (videoFragment.currentVideo is Service) {
                    video = DataStore.getInst().getService((videoFragment.currentVideo as Service).serviceId)
                }
                if (video != null) {
                    video!!.getName()
                    // The third argument is the fragment's retry counter plus one, so a counter of
                    // 2 passes 3.
                    NotificationCenter.fire(
                        NotificationType.PlayVideo, this,
                        PlayVideoData(video, false, videoFragment.failRetryCounter + 1))
                }
            }
            // A Video is saved only while no VOD ad is showing. A Catchup is saved in every case.
            // When this test fails, nothing is re-posted, so the 15-second chain stops.
            1 -> if ((videoFragment.currentVideo is Video && !videoFragment.showingVodAd) || videoFragment.currentVideo is Catchup) {
                if (videoFragment.usingExoPlayer) {
                    // When ExoPlayer is in use but null, no position is saved, but the runnable is
                    // still re-posted.
                    if (videoFragment.exoPlayer != null) {
                        if (videoFragment.currentVideo is Video) {
                            (videoFragment.currentVideo as Video).setSavedPosition(videoFragment.getActivity(), videoFragment.exoPlayer!!.getCurrentPosition())
                        } else if (videoFragment.currentVideo is Catchup) {
                            (videoFragment.currentVideo as Catchup).setSavedPosition(videoFragment.getActivity(), videoFragment.exoPlayer!!.getCurrentPosition())
                        }
                        videoFragment.exoPlayer!!.getCurrentPosition()
                    }
                } else if (videoFragment.currentVideo is Video) {
                    (videoFragment.currentVideo as Video).setSavedPosition(videoFragment.getActivity(), videoFragment.videoView.getCurrentPosition().toLong())
                } else if (videoFragment.currentVideo is Catchup) {
                    (videoFragment.currentVideo as Catchup).setSavedPosition(videoFragment.getActivity(), videoFragment.videoView.getCurrentPosition().toLong())
                }
                // Removing pending posts first keeps at most one queued run of the runnable, so
                // calling it twice does not double the save rate.
                videoFragment.saveLastPositionHandler.removeCallbacks(videoFragment.saveLastPositionRunnable)
                videoFragment.saveLastPositionHandler.postDelayed(videoFragment.saveLastPositionRunnable, 15000L)
            }
            else -> {
                // A null current video compares as -1. If uniqueIdSetToRecord is also -1, the two
                // match and the else branch still runs and shows a toast. Any mismatch only clears
                // the request.
                if ((if (videoFragment.currentVideo != null) videoFragment.currentVideo!!.getUniqueId() else -1L) != videoFragment.uniqueIdSetToRecord) {
                    videoFragment.uniqueIdSetToRecord = -1L
                } else {
                    // The request is cleared on both paths, so each one is handled once.
                    videoFragment.uniqueIdSetToRecord = -1L
                    if (!BuildConfig.isConnected(videoFragment.videoFragmentView.getContext())) {
                        videoFragment.showToast(videoFragment.videoFragmentView.getContext(), Utils.getUserText(videoFragment.videoFragmentView.getContext(), R.string.player_VideoFragment_Recording_UsbNotConnectedUser, R.string.player_VideoFragment_Recording_UsbNotConnected))
                    } else {
                        // USB memory size query; the low-memory notice follows unconditionally
                        val context: Context = videoFragment.videoFragmentView.getContext()
                        Log.i("UsbDeviceInfo", "Called getAvailableUsbMemorySize")
                        BuildConfig.isConnected(context)
                        TunerUM.inst
                        videoFragment.showToast(videoFragment.videoFragmentView.getContext(), Utils.getUserText(videoFragment.videoFragmentView.getContext(), R.string.player_VideoFragment_Recording_LowMemoryUser, R.string.player_VideoFragment_Recording_LowMemory))
                    }
                }
            }
        }
    }
}
