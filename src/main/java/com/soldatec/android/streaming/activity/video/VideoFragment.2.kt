package com.soldatec.android.streaming.activity.video

import app.drm.SharedUtils
import android.app.AlertDialog
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView

import com.bromteck.lotos.plus.android.streaming.R
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.BaseMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsExtractorFactory
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource
import com.google.android.exoplayer2.util.Util
import com.google.android.gms.cast.zzbh
import com.google.android.gms.cast.zzu
import com.google.android.gms.dynamite.zzo
import com.google.android.gms.internal.ads.zzadx
import com.soldatec.android.exoplayer.PanExtractorsFactory
import com.soldatec.android.exoplayer.PanHlsExtractorFactory
import com.soldatec.android.streaming.IDiffUtilItem
import com.soldatec.android.streaming.Utils
import com.soldatec.android.streaming.activity.actions.AbstractFragment
import com.soldatec.android.streaming.data.Advert
import com.soldatec.android.streaming.data.DataStore
import com.soldatec.android.streaming.data.ILiveVideo
import com.soldatec.android.streaming.data.IVideo
import com.soldatec.android.streaming.dialog.InputPinDialog
import com.soldatec.android.streaming.notifications.NotificationCenter
import com.soldatec.android.streaming.notifications.NotificationType
import com.soldatec.android.streaming.notifications.datatypes.PlayVideoData

open class VideoFragment() : AbstractFragment(), InputPinDialog.InputPinDialogListener {
    /**
     * Volatile so a write from one thread is seen by readers on another.
     */
    @Volatile
    var currentVideo: IVideo? = null

    val changeChannelHandler =
        Handler()
    lateinit var videoFragmentView: View

    var mIsStateAlreadySaved = false


    var pinCheckContextType = 0

    var pinCheckContextVideo: IVideo? = null
    var pinCheckContextUrl: String? = null
    var pinCheckPass = false

    var mPlaybackLocation: Int = 1

    var exoPlayerCreatedForFileBased = true

    var isLive: Boolean = false

    var playingRadioServices = false
    var playingFavoritesServices = false

    var numberPressedPosition = 0
    var channelInput = 0
    lateinit var tvChangeChannel: TextView

    /**
     * Run through changeChannelHandler, which a Handler() built with no arguments ties to the
     * looper of the thread that creates the fragment.
     */
    val changeChannelRunnable: Runnable = Runnable { changeChannel() }

    fun channelDown() {
        Log.d("VideoFragment", "Channel down called")
        if (isChangingChannel()) {
            cancelChannelChange()
        }
        // Outside live playback no step happens; the dialog is shown instead, and its positive
        // button passes 0 to ExitTimeShiftListener. channelUp passes 6 and changeChannel passes 4.
        if (!isLive) {
            if (!isLive) {
                (AlertDialog.Builder(
                    videoFragmentView.context,
                    R.style.WrapContentDialog
                )
                    .setTitle(R.string.player_VideoFragment_exitTimeShiftTitle)
                    .setMessage(R.string.player_VideoFragment_exitTimeShiftMessage)
                    .setNegativeButton(R.string.player_VideoFragment_exitTimeShiftNegativeButton, null)
                    .setPositiveButton(
                        R.string.player_VideoFragment_exitTimeShiftPositiveButton,
                        ExitTimeShiftListener(this, 0)
                    ).create()).show()
            }
            return
        }

        if (currentVideo !is ILiveVideo) {
            return
        }
        val currentItem: IDiffUtilItem? = currentVideo as ILiveVideo?

        val input: ArrayList<*>
        // Favorites win over radio when both flags are set; the same order is used in channelUp
        // and changeChannel.
        if (playingFavoritesServices) {
            input = DataStore.getInst().favoritesStreamsAndServices
        } else if (playingRadioServices) {
            input = DataStore.getInst().radioStreamsAndServices
        } else {
            input = DataStore.getInst().getStreamsAndServices(-2)
        }

        if (input.isEmpty()) {
            return
        }

        // Stays 0 when the current item's uniqueId is not in the list.
        var prevIndex = 0
        for (i in input.indices) {
            val music =
                input[i] as ILiveVideo

            // Matches by uniqueId, not by reference, so a freshly loaded copy of the same channel
            // is still found.
            if (music.uniqueId == currentItem!!.uniqueId) {
                prevIndex = i
                break
            }
        }

        // Index 0 wraps to the last entry. A current item missing from the list also leaves
        // prevIndex at 0, so it too jumps to the last entry (index 4 of 5).
        if (prevIndex > 0) {
            prevIndex--
        } else {
            prevIndex = input.size - 1
        }
        val prevItem = input[prevIndex]

        NotificationCenter.fire(
            NotificationType.PlayVideo,
            this,
            PlayVideoData(prevItem as IVideo, playingFavoritesServices)
        )
    }

    fun channelUp() {
        Log.d("VideoFragment", "Channel up called")
        if (isChangingChannel()) {
            cancelChannelChange()
        }
        if (!isLive) {
            if (!isLive) {
                (AlertDialog.Builder(
                    videoFragmentView.context,
                    R.style.WrapContentDialog
                )
                    .setTitle(R.string.player_VideoFragment_exitTimeShiftTitle)
                    .setMessage(R.string.player_VideoFragment_exitTimeShiftMessage)
                    .setNegativeButton(R.string.player_VideoFragment_exitTimeShiftNegativeButton, null)
                    .setPositiveButton(
                        R.string.player_VideoFragment_exitTimeShiftPositiveButton,
                        ExitTimeShiftListener(this, 6)
                    ).create()).show()
            }
            return
        }
        if (currentVideo !is ILiveVideo) {
            return
        }

        val currentItem: IDiffUtilItem? = currentVideo as ILiveVideo?

        val input: ArrayList<*>
        if (playingFavoritesServices) {
            input = DataStore.getInst().favoritesStreamsAndServices
        } else if (playingRadioServices) {
            input = DataStore.getInst().radioStreamsAndServices
        } else {
            input = DataStore.getInst().getStreamsAndServices(-2)
        }

        if (input.isEmpty()) {
            return
        }

        // Starting at input.size means a current item missing from the list ends up past the end
        // after the increment below and wraps to index 0.
        var nextIndex = input.size
        for (i in input.indices) {
            val music =
                input[i] as ILiveVideo

            if (music.uniqueId == currentItem!!.uniqueId) {
                nextIndex = i
                break
            }
        }
        // Wraps after the last entry: with 5 entries and the current one at index 4, nextIndex
        // becomes 5, which is not below 5, so index 0 is played.
        nextIndex += 1
        var nextItem = 0
        if (nextIndex < input.size) {
            nextItem = nextIndex
        }
        val nextVal = input[nextItem]
        NotificationCenter.fire(
            NotificationType.PlayVideo,
            this,
            PlayVideoData(nextVal as IVideo, playingFavoritesServices)
        )
    }

    fun cancelChannelChange() {
        // Drops a queued changeChannel so a digit entry already in progress cannot switch the
        // channel after a step or reset.
        changeChannelHandler.removeCallbacks(changeChannelRunnable)
        numberPressedPosition = 0
        channelInput = 0
        tvChangeChannel.setText("")
    }

    fun changeChannel() {
        if (currentVideo is ILiveVideo && isLive) {
            var nextItem: IDiffUtilItem? = null
            if (playingFavoritesServices) {
                val inst = DataStore.getInst()
                // The list getter is called only when the LCN list is still null, before
                // getClosestValue reads that list.
                if (inst.favoritesStreamsAndServicesLcn == null) {
                    inst.favoritesStreamsAndServices
                }
                val closestValue = Utils.getClosestValue(channelInput, inst.favoritesStreamsAndServicesLcn)
                // A negative closest value means no LCN matched, and nextItem stays null so
                // nothing is played.
                if (closestValue >= 0) {
                    for (element in inst.favoritesStreamsAndServices) {
                        val video = element as ILiveVideo
                        if (video.lcn == closestValue) {
                            nextItem = video
                            break
                        }
                    }
                }
            } else if (!playingRadioServices) {
                val inst = DataStore.getInst()
                if (inst.streamsAndServicesLcn == null) {
                    inst.getStreamsAndServices(-1)
                }
                // Unlike the favorites and radio branches, the closest value goes to
                // getStreamOrServiceByLcn unchecked.
                nextItem = inst.getStreamOrServiceByLcn(
                    Utils.getClosestValue(channelInput, inst.streamsAndServicesLcn)
                )
            } else {
                val inst = DataStore.getInst()
                if (inst.radiosStreamsAndServicesLcn == null) {
                    inst.radioStreamsAndServices
                }
                val closestValue = Utils.getClosestValue(channelInput, inst.radiosStreamsAndServicesLcn)
                if (closestValue >= 0) {
                    for (element in inst.radioStreamsAndServices) {
                        val video = element as ILiveVideo
                        if (video.lcn == closestValue) {
                            nextItem = video
                            break
                        }
                    }
                }
            }

            if (nextItem != null) {
                // The item is looked up again by uniqueId, so the played object comes from
                // getStreamOrService rather than the LCN scan.
                val currentVideoNow = DataStore.getInst().getStreamOrService(nextItem.uniqueId)
                NotificationCenter.fire(
                    NotificationType.PlayVideo,
                    this,
                    PlayVideoData(currentVideoNow, true, playingFavoritesServices, 0)
                )
            }
        } else if (!isLive) {
            // Returns before the shared reset at the end, so only the position and the on-screen
            // digits are cleared here.
            numberPressedPosition = 0
            tvChangeChannel.setText("")

            if (!isLive) {
                (AlertDialog.Builder(
                    videoFragmentView.context,
                    R.style.WrapContentDialog
                )
                    .setTitle(R.string.player_VideoFragment_exitTimeShiftTitle)
                    .setMessage(R.string.player_VideoFragment_exitTimeShiftMessage)
                    .setNegativeButton(R.string.player_VideoFragment_exitTimeShiftNegativeButton, null)
                    .setPositiveButton(
                        R.string.player_VideoFragment_exitTimeShiftPositiveButton,
                        ExitTimeShiftListener(this, 1 shl 2)
                    ).create()).show()
            }
            return
        }
        numberPressedPosition = 0
        channelInput = 0
        tvChangeChannel.setText("")
    }

    fun buildMediaSource(url: String): BaseMediaSource? {
        var baseMediaSource: BaseMediaSource? = null
        // Always null, so the type always comes from the URL below.
        val overriddenType: String? = null
        val type =
            if (TextUtils.isEmpty(overriddenType)) {
                // Guess the content type from the file extension, then from the URI
                val lastDotIndex = url.lastIndexOf('.')
                var inferredType = C.TYPE_OTHER
                if (lastDotIndex >= 0) {
                    // Only the text after the last dot counts. "live.m3u8" gives HLS, but
                    // "live.m3u8?token=x" gives "m3u8?token=x", which falls to TYPE_OTHER and then
                    // to Util.inferContentType.
                    inferredType = when (Util.toLowerInvariant(url.substring(lastDotIndex + 1))) {
                        "ism", "isml" -> C.TYPE_SS
                        "mpd" -> C.TYPE_DASH
                        "m3u8" -> C.TYPE_HLS
                        else -> C.TYPE_OTHER
                    }
                }
                if (inferredType == C.TYPE_OTHER) Util.inferContentType(Uri.parse(url)) else inferredType
            }
            else Util.inferContentType(".$overriddenType")

        if (zzbh.instance == null) {
            zzbh.instance = zzbh(19)
        }
        val advertSource = zzbh.instance
        // Only the first listed location type is compared against each advert.
        val locationTypes = arrayListOf(8)
        // Adverts whose location type matches the first listed location type
        val list = ArrayList<Advert>()
        for (advert in advertSource.zzb as ArrayList<Advert>) {
            val iterator = locationTypes.iterator()
            if (iterator.hasNext() && advert.locationType == iterator.next()) {
                list.add(advert)
            }
        }
        // The first matching advert's file becomes the ads tag URI; with no match the HLS item is
        // built without an ads configuration.
        val advertUri: Uri? = if (list.isNotEmpty()) Uri.parse(list[0].advertFile) else null

        val context: Context = videoFragmentView.context

        // Create a data source factory.
        val dataSourceFactory = run {
            val userAgentConfig = zzadx()
            userAgentConfig.zza = "exoplayer-codelab"
            zzbh(context, userAgentConfig)
        }

        when (type) {
            C.TYPE_DASH -> {
                baseMediaSource = DashMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(MediaItem.fromUri(Uri.parse(url)))
            }
            C.TYPE_SS -> {
                baseMediaSource = SsMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(MediaItem.fromUri(Uri.parse(url)))
            }
            C.TYPE_HLS -> {
                // HLS needs the player created with the argument true; the UDP branch recreates it
                // with false. Either call must happen before the source is built.
                if (!exoPlayerCreatedForFileBased) {
                    createNewExoPlayer(true)
                }
                android.util.Log.i("VideoFragment","using HLS Panextractor")
                val panHlsExtractorFactory = PanHlsExtractorFactory()
                HlsExtractorFactory.CIPHER_FACTORY.zza = SharedUtils(0)
                // The two builders differ only in the ads configuration.
                baseMediaSource = if (advertUri != null) {
                    HlsMediaSource.Factory(dataSourceFactory)
                        .setExtractorFactory(panHlsExtractorFactory)
                        .setAllowChunklessPreparation(true)
                        .createMediaSource(
                            MediaItem.Builder().apply {
                                setUri(Uri.parse(url))
                                setMimeType("application/x-mpegURL")
                                // Keeps playback 10 000 ms behind the live edge, adjusting speed
                                // between 0.97x and 1.03x to hold that offset.
                                setLiveConfiguration(
                                    MediaItem.LiveConfiguration.Builder()
                                        .setTargetOffsetMs(10_000L)
                                        .setMinPlaybackSpeed(0.97f)
                                        .setMaxPlaybackSpeed(1.03f)
                                        .build(),
                                )
                                setAdsConfiguration(
                                    MediaItem.AdsConfiguration.Builder(
                                        advertUri
                                    ).build()
                                )
                            }.build()
                        )
                } else {
                    HlsMediaSource.Factory(dataSourceFactory)
                        .setExtractorFactory(panHlsExtractorFactory)
                        .setAllowChunklessPreparation(true)
                        .createMediaSource(
                            MediaItem.Builder().apply {
                                setUri(Uri.parse(url))
                                setMimeType("application/x-mpegURL")
                                setLiveConfiguration(
                                    MediaItem.LiveConfiguration.Builder()
                                        .setTargetOffsetMs(10_000L)
                                        .setMinPlaybackSpeed(0.97f)
                                        .setMaxPlaybackSpeed(1.03f)
                                        .build()
                                )
                            }.build(),
                        )
                }
            }
            // Anything not recognised as DASH, SmoothStreaming or HLS is played progressively,
            // with UDP URLs split off first.
            C.TYPE_OTHER ->
                if (Uri.parse(url).toString().startsWith("udp://")) {
                    if (exoPlayerCreatedForFileBased) {
                        createNewExoPlayer(false)
                    }
                    if (Uri.parse(url).pathSegments.toTypedArray().size == 4) {
                        android.util.Log.i("VideoFragment","using UDP Panextractor")
                        zzu(5)
                        val udpDataSourceFactory = zzo()
                        udpDataSourceFactory.zza = 64000
                        udpDataSourceFactory.zza = 128000

                        val factory = PanExtractorsFactory()
                        factory.setTsExtractorFlags(8)
                        factory.setTsExtractorFlags(2)
                        factory.setTsExtractorFlags(1)

                        val assetMediaSource = ProgressiveMediaSource.Factory(udpDataSourceFactory, factory)
                            .createMediaSource(
                                MediaItem.Builder()
                                    .setUri(Uri.parse(url))
                                    .setMimeType("application/x-mpegURL")
                                    .build()
                            )
                        baseMediaSource = assetMediaSource
                    }
                    else {
                        android.util.Log.i("VideoFragment","not using UDP Panextractor")

                        val factory = DefaultExtractorsFactory()
                        factory.setTsExtractorFlags(1)

                        val assetMediaSource = ProgressiveMediaSource.Factory(dataSourceFactory, factory)
                            .createMediaSource(MediaItem.fromUri(Uri.parse(url)))
                        baseMediaSource = assetMediaSource
                    }

                } else {
                val extractorsFactory = DefaultExtractorsFactory()
                val assetMediaSource = ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                    .createMediaSource(MediaItem.fromUri(Uri.parse(url)))
                baseMediaSource = assetMediaSource
            }
        }
        // Stays null only if type matches none of the four branches.
        return baseMediaSource
    }

    fun checkBlockedChannelPIN(currentVideo: IVideo, currentVideoUrl: String) {
        // currentVideo is replaced only when mPlaybackLocation is 1 (the default).
        if (mPlaybackLocation == 1) this.currentVideo = currentVideo

        val hostActivity = activity

        // Nothing happens once the activity is gone or finishing, or after state was saved,
        // because committing a dialog fragment after onSaveInstanceState throws
        // IllegalStateException.
        if (hostActivity != null && !hostActivity.isFinishing) if (!mIsStateAlreadySaved) {
            // A PIN already accepted for context 11 plays directly without asking again.
            if (pinCheckPass && pinCheckContextType == 11) playVideoInt(
                currentVideo,
                currentVideoUrl,
                false
            )
            else {
                if (isAdded) {
                    val existingDialog = parentFragmentManager.findFragmentByTag("InputPinDialog") as InputPinDialog?

                    if (existingDialog != null) if (pinCheckContextType == 11 && pinCheckContextVideo === currentVideo && pinCheckContextUrl != null && pinCheckContextUrl!!.equals(
                            currentVideoUrl
                        )
                    ) return
                }

                // The context is recorded before the dialog is created and shown.
                pinCheckContextType = 11
                pinCheckContextVideo = currentVideo
                pinCheckContextUrl = currentVideoUrl

                val dialog: InputPinDialog = InputPinDialog.newInstance(this, 11)

                if (isAdded) dialog.show(
                    parentFragmentManager,
                    "InputPinDialog"
                )
            }
        }
    }
}
