/*
 * One object implements six library callback interfaces. Each call casts self and value to the
 * types its branch expects, so an instance works only for the callback and kind it was built for.
 * kind picks the branch inside execute (2 or any other), the single-argument invoke (5, 7 to 11,
 * or any other) and create (13 or any other). onCancel, apply and the two-argument invoke ignore
 * kind. renderTimeMs is set only by the secondary constructor and read only by the first-frame
 * branch of invoke.
 */
package com.soldatec.android.streaming.activity.video

import android.animation.Animator
import android.content.IntentSender
import android.database.sqlite.SQLiteDatabase
import android.graphics.Point
import android.util.Log
import androidx.core.os.CancellationSignal
import androidx.core.splashscreen.SplashScreen
import androidx.fragment.app.SpecialEffectsController
import androidx.work.impl.OperationImpl
import com.google.android.datatransport.runtime.AutoValue_EventInternal
import com.google.android.datatransport.runtime.AutoValue_TransportContext
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.persistence.AutoValue_PersistedEvent
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.decoder.DecoderCounters
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.source.TrackGroup
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.util.FlagSet
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.VideoSize
import com.google.android.gms.internal.ads.zzgl
import com.google.android.play.core.appupdate.zzg
import com.google.android.play.core.appupdate.zzx
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.common.collect.ImmutableList
import com.google.common.collect.Maps
import com.soldatec.android.streaming.activity.MainActivity
import com.soldatec.android.streaming.dialog.InputPinDialog
import retrofit2.Retrofit
import java.util.Arrays

/**
 * Shared callback object; [kind] selects which behaviour a call runs,
 * [self] and [value] are the captured arguments.
 */
/**
 * Library-internal bodies that R8 merged into the app's dispatcher class (VideoFragment$$ExternalSyntheticLambda95):
 * the fragment animator cancel listener, datatransport event-store queries, ExoPlayer analytics
 * listener events and track-info factories. No app code calls them; the real libraries ship
 * their own. This file stays out of the build.
 */
class VideoFragmentDispatcherLibraryParts(val self: Any?, val kind: Int, val value: Any?) : CancellationSignal.OnCancelListener,
    SynchronizationGuard.CriticalSection<Any?>, SQLiteEventStore.Function<SQLiteDatabase, Any>,
    ListenerSet.IterationFinishedEvent<AnalyticsListener>,
    ListenerSet.Event<AnalyticsListener>,
    DefaultTrackSelector.TrackInfo.Factory<Nothing> {

    /**
     * This form fixes kind 12, which reaches the else branch of invoke and reports the first
     * rendered frame. renderTimeMs is stored for that report.
     */
    constructor(eventTime: AnalyticsListener.EventTime, output: Any?, renderTimeMs: Long) : this(eventTime, 12, output) {
        // The property initializer runs inside the primary constructor, before this body, so this
        // assignment is not overwritten; objects built through the primary constructor keep 0.
        this.renderTimeMs = renderTimeMs
    }

    private var renderTimeMs: Long = 0L

    override fun onCancel() {
        // value must be the operation and self the Animator; the operation is used only in the log
        // text.
        val operation = this.value as SpecialEffectsController.FragmentStateManagerOperation
        val anim = this.self as Animator
        // end() moves the animator to its final values instead of leaving them where the cancel
        // caught them.
        anim.end()
        // The message string is built only when the FragmentManager tag is loggable at VERBOSE.
        if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
            Log.v(
                "FragmentManager",
                "Animator from operation $operation has been canceled."
            )
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun execute(): Any? {
        // Both branches return null; they differ only in which table they write.
        return if (kind == 2) {
            val sqLiteEventStore = (self as Uploader).eventStore as SQLiteEventStore
            val persistedEvents: Iterable<AutoValue_PersistedEvent> = value as Iterable<AutoValue_PersistedEvent>
            // An empty batch issues no statement.
            if (persistedEvents.iterator().hasNext()) {
                // toIdList formats the ids into the IN clause, and the statement is compiled and
                // run directly on the store's database.
                val rawQuery = "DELETE FROM events WHERE _id in ${SQLiteEventStore.toIdList(persistedEvents)}"
                sqLiteEventStore.db.compileStatement(rawQuery).execute()
            }
            null
        } else {
            val uploader = self as Uploader
            val endpoints: Map<String, Int> = value as HashMap<String, Int>

            // Each entry pairs a key with a count, and that count is recorded as dropped with
            // reason INVALID_PAYLOD: {"a"=3, "b"=1} records 3 drops for "a" and 1 for "b".
            for ((key, count) in endpoints) {
                (uploader.clientHealthMetricsStore as SQLiteEventStore).recordLogEventDropped(
                    count.toLong(),
                    LogEventDropped.Reason.INVALID_PAYLOD,
                    key
                )
            }
            null
        }
    }

    override fun apply(input: SQLiteDatabase): Any {
        val sqLiteEventStore = self as SQLiteEventStore
        val sqliteDatabase = input
        val arrayList = ArrayList<AutoValue_PersistedEvent>()
        val transportContext = value as AutoValue_TransportContext
        // Without a context id the events query is skipped and the list stays empty, so no event
        // receives metadata below.
        val transportContextId = SQLiteEventStore.getTransportContextId(sqliteDatabase, transportContext)
        if (transportContextId != null) {
            // At most loadBatchSize rows of this context are read, passed as the query's limit
            // string; the row reader gets arrayList, which the later steps treat as the loaded
            // events.
            SQLiteEventStore.tryWithCursor(
                sqliteDatabase.query(
                    "events",
                    arrayOf("_id", "transport_name", "timestamp_ms", "uptime_ms", "payload_encoding", "payload", "code", "inline"),
                    "context_id = ?",
                    arrayOf(transportContextId.toString()),
                    null as String?,
                    null as String?,
                    null as String?,
                    sqLiteEventStore.config.loadBatchSize.toString()
                ),
                VideoFragmentExternalSyntheticLambda135(sqLiteEventStore, arrayList, transportContext, 3)
            )
        }
        val hashMap = HashMap<Long, MutableSet<SQLiteEventStore.Metadata>>()
        // Builds the id list by hand, with no comma after the last id: ids 4, 7 and 9 give
        // "event_id IN (4,7,9)".
        val stringBuilder = StringBuilder("event_id IN (")
        for (i in arrayList.indices) {
            stringBuilder.append(arrayList[i].id)
            if (i < arrayList.size - 1) {
                stringBuilder.append(',')
            }
        }
        stringBuilder.append(')')
        val rawQuery = stringBuilder.toString()
        val query = sqliteDatabase.query(
            "event_metadata",
            arrayOf("event_id", "name", "value"),
            rawQuery,
            null as Array<String?>?,
            null as String?,
            null as String?,
            null as String?
        )
        try {
            // Groups the metadata rows by event id, creating the set the first time an id appears.
            while (query.moveToNext()) {
                val valueOf: Long = query.getLong(0)
                var set: MutableSet<SQLiteEventStore.Metadata>? = hashMap[valueOf]
                if (set == null) {
                    set = HashSet()
                    hashMap[valueOf] = set
                }
                set.add(SQLiteEventStore.Metadata(query.getString(1), query.getString(2)))
            }
        } finally {
            // The cursor is closed even if a read throws.
            query.close()
        }
        // Each event that has metadata is replaced in place by a rebuilt copy with the same id and
        // context plus those name/value pairs. Events without metadata stay as loaded, and the
        // list order is kept.
        val listIterator = arrayList.listIterator()
        while (listIterator.hasNext()) {
            var next = listIterator.next()
            if (hashMap.containsKey(next.id)) {
                val builder = next.event.toBuilder()
                val j: Long = next.id
                for (m in hashMap[j]!!) {
                    builder.addMetadata(m.key, m.value)
                }
                val eventInternal = builder.build()
                next = AutoValue_PersistedEvent(j, next.transportContext, eventInternal)
                listIterator.set(next)
            }
        }
        return arrayList
    }

    override fun invoke(listener: AnalyticsListener, flags: FlagSet) {
        // Wraps the flags with the collector's stored event times; value must be the Player being
        // reported on.
        val events = AnalyticsListener.Events(flags, (this.self as DefaultAnalyticsCollector).eventTimes)
        listener.onEvents(this.value as Player, events)
    }

    override fun invoke(listener: AnalyticsListener) {
        val videoSize: VideoSize
        val i: Int
        // Each listed kind forwards to one listener method, taking the event time from self and
        // the payload from value.
        when (kind) {
            5 -> {
                val eventTime2 = self as AnalyticsListener.EventTime
                listener.onPlaybackParametersChanged(eventTime2, this.value as PlaybackParameters)
            }
            7 -> {
                val eventTime3 = self as AnalyticsListener.EventTime
                listener.onPlayerError(eventTime3, this.value as PlaybackException)
            }
            8 -> {
                val eventTime4 = self as AnalyticsListener.EventTime
                listener.onVideoDisabled(eventTime4, this.value as DecoderCounters)
            }
            9 -> {
                val eventTime5 = self as AnalyticsListener.EventTime
                listener.onTracksChanged(eventTime5, this.value as Tracks)
            }
            10 -> {
                val eventTime6 = self as AnalyticsListener.EventTime
                listener.onMetadata(eventTime6, this.value as Metadata)
            }
            11 -> {
                val eventTime7 = self as AnalyticsListener.EventTime
                videoSize = this.value as VideoSize
                listener.onVideoSizeChanged(eventTime7, videoSize)
                i = 0 + videoSize.width
            }
            else -> {
                // Kind 12 and any kind not listed land here; renderTimeMs is 0 unless the
                // secondary constructor built this object.
                val self2 = this.self
                val output = this.value
                listener.onRenderedFirstFrame(self2 as AnalyticsListener.EventTime, output, renderTimeMs)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun create(rendererIndex: Int, trackGroup: TrackGroup, formatSupport: IntArray): List<Nothing> {
        when (kind) {
            13 -> {
                // value holds one adaptation-support entry per renderer, indexed by rendererIndex;
                // self must be the selector's Parameters.
                val mixedMimeTypeAdaptationSupport = (this.value as IntArray)[rendererIndex]
                val parameters = self as DefaultTrackSelector.Parameters
                val viewportWidth: Int = parameters.viewportWidth
                val viewportHeight: Int = parameters.viewportHeight
                // Smallest pixel count that still covers the viewport.
                var max = Int.MAX_VALUE
                // A viewport left at Int.MAX_VALUE on either side means no limit: max stays
                // Int.MAX_VALUE and every track is marked within it.
                if (viewportWidth != Int.MAX_VALUE && viewportHeight != Int.MAX_VALUE) {
                    for (track in 0 until trackGroup.length) {
                        val format = trackGroup.getFormat(track)
                        val width = format.width
                        val height = format.height
                        if (width > 0 && height > 0) {

                            val videoLandscape = width > height
                            val viewportLandscape = viewportWidth > viewportHeight
                            val h: Int
                            val w: Int
                            // When orientation may change and the video and viewport disagree, the
                            // viewport's sides are swapped: a 1080x1920 viewport with a 1920x1080
                            // video gives w=1920, h=1080.
                            if (parameters.viewportOrientationMayChange && videoLandscape != viewportLandscape) {
                                w = viewportHeight
                                h = viewportWidth
                            } else {
                                w = viewportWidth
                                h = viewportHeight
                            }
                            // Fits the video's aspect ratio into w by h through cross-multiplied
                            // ints. Video 1280x720 in 1000x1000: request 720000 is below supported
                            // 1280000, so size becomes (1000, ceil(720000/1280)=563).
                            val pOfRatioRequest = w * height
                            val pOfRatioSupported = width * h
                            val size: Point = if (pOfRatioSupported >= pOfRatioRequest) Point(
                                w,
                                Util.ceilDivide(pOfRatioRequest, width)
                            ) else Point(Util.ceilDivide(pOfRatioSupported, height), h)

                            val pixelCount2 = width * height
                            // A track covers the viewport when both sides reach 98% of the fitted
                            // size, truncated: (1000, 563) needs width of at least 980 and height
                            // of at least 551. The smallest such pixel count becomes max.
                            if (width >= (size.x.toFloat() * 0.98f).toInt() &&
                                height >= (size.y.toFloat() * 0.98f).toInt() &&
                                pixelCount2 < max
                            ) {
                                max = pixelCount2
                            }
                        }
                    }
                }
                // The check on the constant 4 always passes; the array starts with 4 slots and
                // grows when full.
                Maps.checkNonnegative(4, "initialCapacity")
                var array = arrayOfNulls<Any>(4)
                var videoTracks = 0
                for (track in 0 until trackGroup.length) {
                    val pixelCount3 = trackGroup.getFormat(track).pixelCount

                    // A track with unknown size (pixelCount -1) counts as within the limit only
                    // when there is no limit. With max 921600, a 1920x1080 track (2073600) is
                    // outside and a 640x360 track is inside.
                    val trackWithinMaxPixelCount = max == Int.MAX_VALUE || pixelCount3 != -1 && pixelCount3 <= max

                    val trackInfo = DefaultTrackSelector.VideoTrackInfo(rendererIndex, trackGroup, track, parameters, formatSupport[track], mixedMimeTypeAdaptationSupport, trackWithinMaxPixelCount)

                    val newCapacity = videoTracks + 1
                    if (array.size < newCapacity) {
                        // Grows the array only when the next index would not fit.
                        array = Arrays.copyOf(array, ImmutableList.Builder.expandedCapacity(array.size, newCapacity))
                    }
                    array[videoTracks] = trackInfo
                    videoTracks = newCapacity
                }
                // The result has one entry per track, in the group's order, taken from the first
                // videoTracks slots.
                return ImmutableList.asImmutableList(videoTracks, array) as List<Nothing>
            }
            else -> {
                // Text branch: self must be the Parameters, and value is a language string that
                // may be null.
                Maps.checkNonnegative(4, "initialCapacity")
                var array = arrayOfNulls<Any>(4)
                var textTracks = 0
                for (track in 0 until trackGroup.length) {
                    val trackSupport = formatSupport[track]
                    val trackSelectionParameters = this.self as DefaultTrackSelector.Parameters
                    val language: String? = this.value as String?
                    val textTrackInfo = DefaultTrackSelector.TextTrackInfo(rendererIndex, trackGroup, track, trackSelectionParameters, trackSupport, language)
                    val newCapacity = textTracks + 1
                    if (array.size < newCapacity) {
                        array = Arrays.copyOf(array, ImmutableList.Builder.expandedCapacity(array.size, newCapacity))
                    }
                    array[textTracks] = textTrackInfo
                    textTracks = newCapacity
                }
                // One TextTrackInfo per track, in the group's order.
                return ImmutableList.asImmutableList(textTracks, array) as List<Nothing>
            }
        }
    }

}
