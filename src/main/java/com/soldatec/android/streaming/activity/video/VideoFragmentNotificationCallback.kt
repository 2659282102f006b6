/*
 * Routes notifications to a VideoFragment, with the constructor's integer choosing one branch of a
 * single when. Most branches do no work themselves: they queue a numbered VideoFragmentRunnable or
 * VideoFragmentTaskRunnable through ThreadCenter.runOnUiThread or a view's post, often preferring
 * the ExoPlayer view when it exists. Branches 0 to 2 react to product, service and stream data by
 * checking whether the current video is still offered or its URL changed. They share firstStart,
 * firstStreamsRefreshed and firstServicesRefreshed, so first-start autoplay waits for both
 * refreshes. Branch 9 gates the PIN dialog, and several branches fire PlayVideo back through
 * NotificationCenter.
 */
package com.soldatec.android.streaming.activity.video

import android.app.Activity
import android.util.Log
import androidx.fragment.app.FragmentManager
import com.soldatec.android.streaming.activity.`MainFragment$$ExternalSyntheticLambda44`
import com.soldatec.android.streaming.data.DataStore
import com.soldatec.android.streaming.data.IVideo
import com.soldatec.android.streaming.data.Product
import com.soldatec.android.streaming.data.Service
import com.soldatec.android.streaming.data.Stream
import com.soldatec.android.streaming.dialog.InputPinDialog
import com.soldatec.android.streaming.jobs.ThreadCenter
import com.soldatec.android.streaming.notifications.INotificationNoDataCallback
import com.soldatec.android.streaming.notifications.NotificationCenter
import com.soldatec.android.streaming.notifications.NotificationType
import com.soldatec.android.streaming.notifications.datatypes.PlayVideoData
import com.soldatec.android.streaming.settings.ClientConfigSettings
import com.soldatec.android.streaming.tuner.obroro.TunerUM
import com.obroro.dvbstack.Ca

class VideoFragmentNotificationCallback(val fragment: VideoFragment, val i: Int) :
    INotificationNoDataCallback {

    /**
     * The data argument is never read, and every branch ends in return, so one notification runs
     * exactly one branch.
     */
    override fun onNotification(data: Any?) {
        when (this.i) {
            // Branch 0: a playing Stream must still appear in some product's stream list. If it
            // does not, playback is handed to task 7 on the ExoPlayer view or task 8 on the video
            // view.
            0 -> {
                System.currentTimeMillis()
                if (fragment.currentVideo is Stream) {
                    val currentVideo = fragment.currentVideo as Stream
                    // Scans a copy of the DataStore product list, so changes made to that list
                    // during the scan do not disturb this iteration.
                    val productsCopy = ArrayList<Product>(DataStore.getInst().products as Collection<Product>)
                    val it = productsCopy.iterator()
                    while (it.hasNext()) {
                        val streams = it.next().streams
                        val it2 = streams.iterator()
                        while (it2.hasNext()) {
                            // A streamId match in any product ends the handler with playback left
                            // as it is.
                            if ((it2.next() as Stream).streamId == currentVideo.streamId) {
                                // the current stream is still offered by a product
                                return
                            }
                        }
                    }
                    // The view is chosen by whether exoPlayerView is non-null, not by
                    // usingExoPlayer.
                    val exoPlayerView = fragment.exoPlayerView
                    if (exoPlayerView != null) {
                        exoPlayerView.post(VideoFragmentTaskRunnable(fragment, 7))
                        return
                    }
                    fragment.videoView.post(VideoFragmentTaskRunnable(fragment, 8))
                    return
                }
                // First-start autoplay handshake: this branch marks streams refreshed, and branch
                // 1 marks services refreshed. Whichever runs second finds the other flag already
                // set and calls playLastProgram. When mPlaybackLocation is 2, firstStart is
                // cleared instead, and neither half plays.
                if (fragment.firstStart && ClientConfigSettings.getInstance().autoStartVideo) {
                    if (fragment.mPlaybackLocation == 2) {
                        fragment.firstStart = false
                    } else {
                        fragment.firstStreamsRefreshed = true
                        if (fragment.firstServicesRefreshed) {
                            fragment.playLastProgram()
                        }
                    }
                }
                return
            }

            1 -> {
                // Branch 1 re-checks the playing Service against DataStore. shouldRerunLastVideo
                // only matters on the DVB-C path when nothing is currently playing.
                var shouldRerunLastVideo: Boolean = true
                System.currentTimeMillis()
                val currentVideoUrl: String? = fragment.currentVideoUrl
                if (fragment.currentVideo is Service) {
                    val service: Service? = DataStore.getInst()
                        .getService((fragment.currentVideo as Service).serviceId)
                    service?.getUrl()
                    // A service missing from DataStore posts VideoFragmentRunnable 13 instead of
                    // replaying.
                    if (service == null) {
                        Log.i("VideoFragment", "current service was deleted")
                        fragment.videoView.post(
                            VideoFragmentRunnable(
                                fragment,
                                13
                            )
                        )
                    } else {
                        if (service.isDvbcService()) {
                            val url: String? = service.getUrl()
                            // DVB-C rules: with no current URL, it replays only if the new URL is
                            // non-empty. With a current URL and an empty new URL, it still
                            // replays. Otherwise it replays only when the current URL does not
                            // start with the new one.
                            if (currentVideoUrl == null || currentVideoUrl.isEmpty()) {
                                if (url == null || url.isEmpty()) {
                                    shouldRerunLastVideo = false
                                }
                                if (shouldRerunLastVideo) {
                                    Log.i(
                                        "VideoFragment",
                                        "dvb service url was null or empty, playing the new one after the refresh"
                                    )
                                    NotificationCenter.fire(
                                        NotificationType.PlayVideo,
                                        fragment,
                                        PlayVideoData(service, false, 1)
                                    )
                                }
                            } else if (url == null || url.isEmpty()) {
                                Log.i(
                                    "VideoFragment",
                                    "dvb service was removed, tunning a service for data"
                                )
                                NotificationCenter.fire(
                                    NotificationType.PlayVideo,
                                    fragment,
                                    PlayVideoData(service, false, 1)
                                )
                            } else if (!currentVideoUrl.startsWith(url)) {
                                // A prefix test rather than equality: a current URL with a suffix,
                                // such as u?timeshift=1 from branch 10, still matches service URL
                                // u and is not restarted.
                                Log.i(
                                    "VideoFragment",
                                    "dvb service url has changed, playing the new one"
                                )
                                NotificationCenter.fire(
                                    NotificationType.PlayVideo,
                                    fragment,
                                    PlayVideoData(service, false, 1)
                                )
                            }
                        } else if (service.isMulticast()) {
                            // Multicast services with an empty new URL are left alone. A non-empty
                            // URL replays when the current URL is empty or no longer has it as a
                            // prefix.
                            val url: String? = service.getUrl()
                            if (url != null && !url.isEmpty()) {
                                if (currentVideoUrl == null || currentVideoUrl.isEmpty()) {
                                    Log.i(
                                        "VideoFragment",
                                        "service url was null or empty, playing the new one after the refresh"
                                    )
                                    NotificationCenter.fire(
                                        NotificationType.PlayVideo,
                                        fragment,
                                        PlayVideoData(service, false, 1)
                                    )
                                } else if (!currentVideoUrl.startsWith(url)) {
                                    Log.i(
                                        "VideoFragment",
                                        "service url has changed, playing the new one"
                                    )
                                    NotificationCenter.fire(
                                        NotificationType.PlayVideo,
                                        fragment,
                                        PlayVideoData(service, false, 1)
                                    )
                                }
                            }
                        } else {
                            val url: String? = service.getUrl()
                            // Other service types use plain equality. Two nulls count as equal and
                            // do nothing, while any suffix on the current URL counts as a change
                            // and replays.
                            if (url != currentVideoUrl) NotificationCenter.fire(
                                NotificationType.PlayVideo,
                                fragment,
                                PlayVideoData(service, false, 1)
                            )
                        }
                    }
                } else {
                    // Services-side half of the autoplay handshake described in branch 0.
                    if (fragment.firstStart && ClientConfigSettings.getInstance().autoStartVideo) {
                        if (fragment.mPlaybackLocation == 2) {
                            fragment.firstStart = false
                        } else {
                            fragment.firstServicesRefreshed = true
                            if (fragment.firstStreamsRefreshed) {
                                fragment.playLastProgram()
                            }
                        }
                    }
                }
                return
            }

            2 -> {
                // Branch 2: if the playing Stream's streamId is not in DataStore streams, the
                // iterator runs out and playLastProgram is called; a match breaks out with no
                // action. An empty stream list calls playLastProgram at once.
                if (fragment.currentVideo is Stream) {
                    val currentVideo2 =
                        fragment.currentVideo as Stream
                    val it3 =
                        DataStore.getInst().getStreams().iterator()
                    while (true) {
                        if (!it3.hasNext()) {
                            fragment.playLastProgram()
                            break
                        } else {
                            if ((it3.next() as Stream).streamId == currentVideo2.streamId) {
                                break
                            }
                        }
                    }
                    return
                }
                // Streams-side half of the autoplay handshake, identical to branch 0.
                if (fragment.firstStart && ClientConfigSettings.getInstance().autoStartVideo) {
                    if (fragment.mPlaybackLocation == 2) {
                        fragment.firstStart = false
                    } else {
                        fragment.firstStreamsRefreshed = true
                        if (fragment.firstServicesRefreshed) {
                            fragment.playLastProgram()
                        }
                    }
                }
                return
            }

            // Branches 3 to 8 and 11 to 18 only queue a runnable. The number passed to its
            // constructor picks the action, so each case must keep its runnable class and number
            // together. Label strings repeat: onDvbVideoIsPinProtected appears in 4, 8 and 9, and
            // Show inactivity dialog in 7 and 25.
            3 -> {
                Log.i("VideoFragment", "called onMinimizeVideo()")
                fragment.videoView.post(VideoFragmentTaskRunnable(fragment, 12))
                return
            }

            4 -> {
                ThreadCenter.runOnUiThread(
                    VideoFragmentTaskRunnable(fragment, 16),
                    "onDvbVideoIsPinProtected"
                )
                return
            }

            5 -> {
                Log.i("VideoFragment", "called onPausePlayback()")
                ThreadCenter.runOnUiThread(
                    VideoFragmentRunnable(fragment, 6),
                    "onPausePlayback"
                )
                return
            }

            6 -> {
                Log.i("VideoFragment", "called onResumePlayback()")
                ThreadCenter.runOnUiThread(
                    VideoFragmentRunnable(fragment, 17),
                    "onResumePlayback"
                )
                return
            }

            7 -> {
                ThreadCenter.runOnUiThread(
                    VideoFragmentRunnable(fragment, 3),
                    "Show inactivity dialog"
                )
                return
            }

            8 -> {
                ThreadCenter.runOnUiThread(
                    VideoFragmentTaskRunnable(fragment, 17),
                    "onDvbVideoIsPinProtected"
                )
                return
            }

            // Branch 9 decides whether the PIN dialog has to be shown.
            9 -> {
                val activity: Activity? = fragment.getActivity()
                // Needs a live, unfinished activity and no saved instance state, because showing a
                // DialogFragment after state is saved throws IllegalStateException. There must
                // also be no InputPinDialog already shown. The tag lookup runs only when the
                // fragment is added, since getParentFragmentManager throws otherwise.
                if (activity != null && !activity
                        .isFinishing() && !fragment.mIsStateAlreadySaved && (!fragment.isAdded() || fragment.getParentFragmentManager()
                        .findFragmentByTag("InputPinDialog") == null)
                ) {
                    // A previous pass is reused only for context types 10 and 8, and only if ca is
                    // present and verifyPin on the stored pin returns 0. Any other outcome falls
                    // through to a fresh check.
                    if (fragment.pinCheckPass) {
                        val pinCheckContextType = fragment.pinCheckContextType
                        if (pinCheckContextType == 10 || pinCheckContextType == 8) {
                            val ca: Ca? = TunerUM.getInst().ca
                            if (ca != null && ca.verifyPin(fragment.pinEntered) == 0
                            ) return
                        }
                    }
                    // The context is reset to type 8, with no video and an empty URL, before any
                    // new check, so a pass recorded below belongs to this context.
                    fragment.pinCheckContextType = 8
                    fragment.pinCheckContextVideo = null
                    fragment.pinCheckContextUrl = ""
                    // If a configured parentalControlPinNumberDisabled pin verifies to 0, the
                    // check is marked passed, that pin is stored, and no dialog appears.
                    if (ClientConfigSettings.getInstance()
                            .parentalControlPinNumberDisabled != null
                    ) {
                        val pin =
                            ClientConfigSettings.getInstance().parentalControlPinNumberDisabled!!
                        val ca: Ca? = TunerUM.getInst().ca
                        if (ca != null && ca.verifyPin(pin) == 0
                        ) {
                            fragment.pinCheckPass = true
                            fragment.pinEntered = pin
                            return
                        }
                    }
                    // The dialog is shown only while the fragment is added. When the fragment is
                    // not in the foreground, VideoFragmentRunnable 4 is queued as well.
                    val dialog: InputPinDialog =
                        InputPinDialog.newInstance(fragment, 8)
                    if (fragment.isAdded()) {
                        dialog.show(fragment.getParentFragmentManager(), "InputPinDialog")
                    }
                    if (!fragment.isInForeground) {
                        ThreadCenter.runOnUiThread(
                            VideoFragmentRunnable(fragment, 4),
                            "onDvbVideoIsPinProtected"
                        )
                    }
                }
                return
            }

            // Branch 10 re-resolves the current DVB-C video by unique id after the DVB search
            // closes. On the non-ExoPlayer path it posts the lambda with 7 and the fresh URL.
            10 -> {
                Log.i("VideoFragment", "called onDvbSearchClosed()")
                if (fragment.isAdded()) {
                    val fragmentManager: FragmentManager = fragment.getParentFragmentManager()
                    val currentVideo3: IVideo? = fragment.currentVideo
                    // Skipped while a PIN dialog is shown, so a pending PIN check is not bypassed
                    // by restarting playback.
                    if (currentVideo3 != null && currentVideo3.isDvbcService() && fragmentManager.findFragmentByTag(
                            "InputPinDialog"
                        ) == null
                    ) {
                        val streamOrService: IVideo? =
                            DataStore.getInst().getStreamOrService(currentVideo3.getUniqueId())
                        if (streamOrService != null) {
                            var url3: String? = streamOrService.getUrl()
                            if (url3 != null) {
                                // With timeshift on, a query is appended: for example, u becomes
                                // u?timeshift=1.
                                if (fragment.timeshiftEnabled) url3 =
                                    "$url3?timeshift=1"
                                if (!fragment.usingExoPlayer) {
                                    fragment.videoView.post(
                                        `MainFragment$$ExternalSyntheticLambda44`(
                                            fragment,
                                            7,
                                            url3
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
                return
            }

            11 -> {
                ThreadCenter.runOnUiThread(
                    VideoFragmentRunnable(fragment, 19),
                    "onRecordingCatchupTaskCreated"
                )
                return
            }

            12 -> {
                ThreadCenter.runOnUiThread(
                    VideoFragmentRunnable(fragment, 20),
                    "onRecordingCatchupTaskError"
                )
                return
            }

            13 -> {
                ThreadCenter.runOnUiThread(
                    VideoFragmentRunnable(fragment, 15),
                    "onDeleteRecordingCatchupTaskError"
                )
                return
            }

            14 -> {
                ThreadCenter.runOnUiThread(
                    VideoFragmentRunnable(fragment, 18),
                    "onDeleteRecordingCatchupTaskSuccess"
                )
                return
            }

            15 -> {
                ThreadCenter.runOnUiThread(
                    VideoFragmentRunnable(fragment, 14),
                    "onRecordingCatchupEventTaskCreated"
                )
                return
            }

            16 -> {
                ThreadCenter.runOnUiThread(
                    VideoFragmentRunnable(fragment, 23),
                    "onRecordingCatchupEventTaskError"
                )
                return
            }

            17 -> {
                ThreadCenter.runOnUiThread(
                    VideoFragmentTaskRunnable(fragment, 11),
                    "onDeleteRecordingCatchupEventTaskError"
                )
                return
            }

            18 -> {
                ThreadCenter.runOnUiThread(
                    VideoFragmentTaskRunnable(fragment, 15),
                    "onDeleteRecordingCatchupEventTaskSuccess"
                )
                return
            }

            // Branch 19 acts only when the ExoPlayer view exists; otherwise the notification has
            // no effect.
            19 -> {
                Log.i("VideoFragment", "called onLoggedIn()")
                val exoPlayerView = fragment.exoPlayerView
                if (exoPlayerView != null) {
                    exoPlayerView.post(VideoFragmentRunnable(fragment, 22))
                }
                return
            }

            // Branches 20, 24 and 27 call the fragment directly on the thread that delivered the
            // notification, not through a post.
            20 -> {
                fragment.onStopPlayback()
                return
            }

            21 -> {
                // Branches 21 and 23 post to the ExoPlayer view when it exists and otherwise to
                // the video view. Branch 21 uses a different runnable number per view, while 23
                // uses the same one.
                val exoPlayerView = fragment.exoPlayerView
                if (exoPlayerView != null) {
                    exoPlayerView.post(VideoFragmentRunnable(fragment, 24))
                } else {
                    fragment.videoView.post(VideoFragmentRunnable(fragment, 26))
                }
                return
            }

            22 -> {
                // With usingExoPlayer, both the player and its view must be non-null, or nothing
                // is posted. The video view is used only when ExoPlayer is off.
                if (fragment.usingExoPlayer) {
                    if (fragment.exoPlayer != null) {
                        val exoPlayerView = fragment.exoPlayerView
                        if (exoPlayerView != null) {
                            exoPlayerView.post(VideoFragmentTaskRunnable(fragment, 9))
                        }
                    }
                } else {
                    fragment.videoView.post(VideoFragmentTaskRunnable(fragment, 10))
                }
                return
            }

            23 -> {
                var task: Runnable =
                    VideoFragmentRunnable(fragment, 21)
                val exoPlayerView = fragment.exoPlayerView
                if (exoPlayerView != null) {
                    exoPlayerView.post(task)
                } else {
                    fragment.videoView.post(task)
                }
                return
            }

            24 -> {
                fragment.onServiceDecrypted()
                return
            }

            25 -> {
                // An inactivityTimeoutSec of 0 or less disables this branch; only a positive value
                // queues VideoFragmentRunnable 11.
                val enableInactivityTimeout =
                    ClientConfigSettings.getInstance().inactivityTimeoutSec > 0
                if (enableInactivityTimeout) {
                    ThreadCenter.runOnUiThread(
                        VideoFragmentRunnable(fragment, 11),
                        "Show inactivity dialog"
                    )
                }
                return
            }

            26 -> {
                // Retries the current video with one more than failRetryCounter; for example, 2
                // gives 3. The fragment's counter itself is not changed here.
                val playVideoData = PlayVideoData(
                    fragment.currentVideo,
                    false,
                    fragment.failRetryCounter + 1
                )
                NotificationCenter.fire(NotificationType.PlayVideo, fragment, playVideoData)
                return
            }

            27 -> {
                fragment.onStopPlayback()
                return
            }

            else -> {
                // Every value above 27 lands here. Once the fragment's state is saved it only
                // logs; otherwise task 18 or 19 goes to whichever view exists.
                if (fragment.mIsStateAlreadySaved) {
                    Log.d(
                        "VideoFragment",
                        "state is already saved"
                    )
                } else {
                    val exoPlayerView = fragment.exoPlayerView
                    if (exoPlayerView != null) {
                        exoPlayerView.post(VideoFragmentTaskRunnable(fragment, 18))
                    } else {
                        fragment.videoView.post(VideoFragmentTaskRunnable(fragment, 19))
                    }
                }
                return
            }
        }
    }
}
