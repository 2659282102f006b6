package com.soldatec.android.streaming.activity.video

import android.text.TextUtils
import android.util.Log

import androidx.fragment.app.FragmentActivity

import com.google.android.exoplayer2.PlayerMessage.Target
import com.soldatec.android.streaming.data.Advert
import com.soldatec.android.streaming.data.Service
import com.soldatec.android.streaming.data.Video

/**
 * arg0..arg2 change meaning with the use: as the service-key listener (classId 0) they are the
 * fragment, its activity and the service; as a player message target, the fragment, the advert and
 * the video.
 */
class VideoFragmentLambda135(private val arg0: Any?, private val arg1: Any?, private val arg2: Any?, private val classId: Int) : Target {

    /**
     * The skip time is reset for each ad. The ad is shown even when no preview is added to the
     * skip counter.
     */
    override fun handleMessage(type: Int, target: Any?) {
        val fragment = arg0 as VideoFragment
        val advert = arg1 as Advert
        fragment.run {
            adSkipTime = advert.displayTimeS
            var adImageUrl = (arg2 as Video).extraImageUrl
            // A null or empty extraImageUrl falls back to posterListUrl.
            if (adImageUrl.isNullOrEmpty()) adImageUrl = (arg2 as Video).posterListUrl
            // A preview is added only when the preview view exists and some image URL is
            // non-empty.
            if (imgAdPreview != null && adImageUrl != null && !adImageUrl.isEmpty())
                adSkipCounter.newAd(adSkipTime, adImageUrl)
            videoAdvertsController.showAd(
                exoPlayer, exoPlayerView!!, advert, adSkipCounter)
            thereIsVodAd = true
        }
    }

    /**
     * Runs off the UI thread; all view work is posted with runOnUiThread.
     */
    fun onKeyResult(serviceId: Int, key: String?) {
        val fragment = arg0 as VideoFragment
        val activity = arg1 as FragmentActivity
        val service = arg2 as Service
        fragment.run {
            // An empty or null key is logged and the spinner is hidden (VideoFragmentRunnable 28) on
            // the UI thread.
            if (TextUtils.isEmpty(key)) {
                Log.e("VideoFragment", "Got null key for serviceId $serviceId")
                activity.runOnUiThread(VideoFragmentRunnable(fragment, 28))
            } else {
                Log.d("VideoFragment", "ENCRYPTED: onKeyResult for serviceId $serviceId")
                // Example: url "u", netId 1, tsId 2, serviceId 3, key "k" gives "u/1/2/3/k".
                val url = "${service.url}/${service.netId}" +
                        "/${service.tsId}" +
                        "/${service.serviceId}/$key"
                // A key that arrives after the user switched service is dropped.
                if (currentVideo is Service &&
                    (currentVideo as Service).serviceId == serviceId) {
                    activity.runOnUiThread(VideoFragmentLambda137(fragment, service, url, false, 1))
                }
            }
        }
    }
}
