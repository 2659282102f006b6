/*
 * Runs one of two UI updates, chosen by which public constructor built it, which sets classId. For
 * VideoFragment (classId 0) it hides player messages and then, depending on mPlaybackLocation,
 * either starts playback at once or first runs the blocked-channel, parental-control and
 * parental-rating PIN checks. For ServiceInfoFragment (classId 1) it fills the service info views
 * from a live video. s1, s2 and s3 carry different values in each case.
 */
package com.soldatec.android.streaming.activity.video

import android.graphics.Color

import com.bromteck.lotos.plus.android.streaming.R
import com.soldatec.android.streaming.Utils
import com.soldatec.android.streaming.activity.actions.AbstractFragment
import com.soldatec.android.streaming.activity.info.ServiceInfoFragment
import com.soldatec.android.streaming.data.EpgEvent
import com.soldatec.android.streaming.data.ILiveVideo
import com.soldatec.android.streaming.data.IVideo
import com.soldatec.android.streaming.data.Video
import com.soldatec.android.streaming.notifications.datatypes.PlayVideoData
import com.soldatec.android.streaming.settings.ClientConfigSettings

/**
 * s3 is typed Any? because it holds PlayVideoData for classId 0 and the next-event text for
 * classId 1; run() casts fragment, video and s3 back to the types its constructor took.
 */
class VideoFragmentLambda131 private constructor(private val classId: Int, private val fragment: AbstractFragment, private val video: IVideo, private val s1: String?, private val s2: String?, private val s3: Any?) : Runnable {

    constructor(fragment: ServiceInfoFragment, video: ILiveVideo, s1: String?, s2: String?, s3: String?) : this(1, fragment, video, s1, s2, s3)

    constructor(fragment: VideoFragment, video: IVideo, s1: String?, data: PlayVideoData, s2: String?) : this(0, fragment, video, s1, s2, data)

    override fun run() {
        when (classId) {
            0 -> {
                val videoFragment = this.fragment as VideoFragment
                val data = s3 as PlayVideoData
                videoFragment.hidePlayerMessages()
                // mPlaybackLocation 1 gives ordinal 0, which plays directly; 2 gives ordinal 1,
                // which runs the PIN checks. Any other value only hides the player messages.
                val ordinal = videoFragment.mPlaybackLocation - 1
                if (ordinal != 0) {
                    if (ordinal == 1) {
                        videoFragment.showLoading(false)
                        // Blocked channels take precedence over parental control. Either PIN check
                        // replaces playback here, because playVideoInt is only reached in the
                        // final else branch.
                        if (video.isBlocked()) {
                            videoFragment.checkBlockedChannelPIN(video, s2)
                        } else if (video.hasParentalControl()) {
                            videoFragment.checkParentalPIN(video, s2)
                        } else {
                            if (ClientConfigSettings.getInstance().parentalRatingEnabled) {
                                if (video is Video) {
                                    // A rating PIN is needed only if an age is set, the last PIN
                                    // has expired and the age is below the video's rating. With a
                                    // timeout of 60000, a last PIN at 1000000 and now at 1070000,
                                    // 1060000 < 1070000 means it has expired; age 12 against
                                    // rating 16 then asks for the PIN.
                                    if (videoFragment.parentalRatingAge > 0 && videoFragment.lastParentalRatingPinTimestamp +
                                            ClientConfigSettings.getInstance().verifiedParentalRatingPinTimeoutMsec <
                                            System.currentTimeMillis() &&
                                            videoFragment.parentalRatingAge < video.parentalRating) {
                                        videoFragment.checkParentalRatingPIN(video, s2)
                                        return
                                    }
                                } else {
                                    val event: EpgEvent? = video.getEvent(videoFragment.activity, false)
                                    // The current EPG event's parental flag forces a parental PIN
                                    // only when the video has none of its own, since that case
                                    // already returned above.
                                    if (event != null && event.parentalControl && !video.hasParentalControl()) {
                                        videoFragment.checkParentalPIN(video, s2)
                                        return
                                    }
                                    if (videoFragment.parentalRatingAge > 0 && videoFragment.lastParentalRatingPinTimestamp +
                                            ClientConfigSettings.getInstance().verifiedParentalRatingPinTimeoutMsec <
                                            System.currentTimeMillis()) {
                                        // Without an event the rating is unknown, so an expired
                                        // PIN always triggers the rating check.
                                        if (event == null) {
                                            videoFragment.checkParentalRatingPIN(video, s2)
                                            return
                                        }
                                        if (videoFragment.parentalRatingAge < event.parentalRating) {
                                            videoFragment.checkParentalRatingPIN(video, s2)
                                            return
                                        }
                                    }
                                }
                            }
                            // Reached only when no check has returned; a positive failRetryCounter
                            // marks this start as a retry.
                            videoFragment.playVideoInt(video, s1, videoFragment.failRetryCounter > 0)
                        }
                    }
                } else {
                    videoFragment.play(video, s1, videoFragment.failRetryCounter > 0)
                    if (data.bringVideoToForeground) {
                        // The player is maximized only when the notification data requests it.
                        videoFragment.maximize(false)
                    }
                }
            }
            else -> {
                val fragment = this.fragment as ServiceInfoFragment
                val video = this.video as ILiveVideo
                fragment.tvServiceName.text = video.name
                // tvChannel, tvServiceCellName, currentEventImage and ivLogo are null-checked,
                // while the other views are used directly.
                if (fragment.tvChannel != null) fragment.tvChannel!!.text = s1
                if (fragment.tvServiceCellName != null) fragment.tvServiceCellName!!.text = video.name
                fragment.tvCurrentEvent.text = s2
                fragment.tvNextEvent.text = s3 as String?
                if (fragment.currentEventImage != null) fragment.currentEventImage!!.setImageBitmap(null)
                if (fragment.ivLogo != null) {
                    Utils.loadImageIntoImageView(fragment.serviceInfoView.context, fragment.ivLogo, video.imgUrl, null, R.drawable.default_logo_services, 1)
                    // Color.parseColor expects a form such as "#RRGGBB" and throws
                    // IllegalArgumentException for text it cannot parse.
                    fragment.ivLogo.setBackgroundColor(Color.parseColor(video.backgroundColorString))
                }
            }
        }
    }
}
