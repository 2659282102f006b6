/*
 * Behaves differently depending on the interface it is called through and on classId. As a
 * critical section it stores a datatransport event and schedules an upload. As a function it
 * writes one event into SQLite, turns an event cursor into persisted events, or builds client
 * metrics from a cursor of drop counts. As a listener event it reports an ExoPlayer load error.
 * Each method casts the three untyped arguments to its own types, so the argument order and
 * classId given at construction must match the method that will be called.
 */
package com.soldatec.android.streaming.activity.video

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import android.util.Base64
import android.util.Log

import androidx.fragment.app.FragmentActivity
import androidx.leanback.widget.WindowAlignment

import com.google.android.datatransport.Encoding
import com.google.android.datatransport.runtime.AutoValue_EventInternal
import com.google.android.datatransport.runtime.AutoValue_TransportContext
import com.google.android.datatransport.runtime.EncodedPayload
import com.google.android.datatransport.runtime.firebase.transport.ClientMetrics
import com.google.android.datatransport.runtime.firebase.transport.GlobalMetrics
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped.Reason
import com.google.android.datatransport.runtime.firebase.transport.LogSourceMetrics
import com.google.android.datatransport.runtime.firebase.transport.StorageMetrics
import com.google.android.datatransport.runtime.firebase.transport.TimeWindow
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler
import com.google.android.datatransport.runtime.scheduling.persistence.AutoValue_EventStoreConfig
import com.google.android.datatransport.runtime.scheduling.persistence.AutoValue_PersistedEvent
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore.Function
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection
import com.google.android.datatransport.runtime.util.PriorityMapping
import com.google.android.exoplayer2.`MediaPeriodQueue$$ExternalSyntheticLambda0`
import com.google.android.exoplayer2.PlayerMessage.Target
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.util.ListenerSet.Event
import com.soldatec.android.streaming.data.Advert
import com.soldatec.android.streaming.data.Service
import com.soldatec.android.streaming.data.Video

import java.io.IOException
import java.util.Arrays
import java.util.Collections
import java.util.HashMap

import kotlin.ResultKt

import retrofit2.Retrofit

/**
 * Library-internal bodies that R8 merged into the app's lambda class (VideoFragment$$ExternalSyntheticLambda135):
 * datatransport event-store writes and reads and an ExoPlayer load-error event. No app code calls
 * them; the real libraries ship their own. This file stays out of the build.
 */
class VideoFragmentLambda135LibraryParts(private val arg0: Any?, private val arg1: Any?, private val arg2: Any?, private val classId: Int) : CriticalSection<Any?>, Function<Any?, Any?>, Event<Any?>, Target {

    /**
     * Keeps the event time, load data and exception as the three arguments with classId 5, so
     * invoke can cast them back in that order.
     */
    constructor(time: EventTime, info: LoadEventInfo, data: MediaLoadData, e: IOException, z: Boolean) : this(time, data, e, 5)

    /**
     * Expects arg0 to be the scheduler, arg1 the transport context and arg2 the event; classId is
     * not consulted here.
     */
    override fun execute(): Any? {
        val scheduler = arg0 as DefaultScheduler
        val eventStore = scheduler.eventStore as SQLiteEventStore
        val context = arg1 as AutoValue_TransportContext
        val internal = arg2 as AutoValue_EventInternal
        Log.d("TransportRuntime.SQLiteEventStore", ("Storing event with priority=" + context.priority +
                ", name=" + internal.transportName +
                " for destination " + context.backendName))
        // The store, event and context are passed to the function in a different order from this
        // object's own arguments, with id 2, and the whole write runs inside one database
        // transaction.
        @Suppress("UNCHECKED_CAST")
        eventStore.inTransaction(VideoFragmentLambda135(eventStore, internal, context, 2) as Function<SQLiteDatabase, Any?>)
        // Scheduling happens only after inTransaction has returned, so the work scheduler is asked
        // to upload for this context once the write has been attempted; the attempt number passed
        // is 1.
        scheduler.workScheduler.schedule(context, 1, false)
        // The critical section has no result of its own; callers get null.
        return null
    }

    @Suppress("UNCHECKED_CAST")
    override fun apply(input: Any?): Any? {
        // Case 2 writes one event and returns its row id, case 3 fills a list from an events
        // cursor and returns null, and any other id builds ClientMetrics from a cursor of drop
        // counts.
        return when (classId) {
            2 -> {
                val database = input as SQLiteDatabase
                // Size checks query the store's own db handle rather than the database passed in
                // as input.
                val statement = (arg0 as SQLiteEventStore).db!!.compileStatement("PRAGMA page_count")
                val pragmaPageCount = statement.simpleQueryForLong()
                val pragmaPageSize = (arg0 as SQLiteEventStore).db!!.compileStatement("PRAGMA page_size").simpleQueryForLong()
                val pageCount = pragmaPageCount * pragmaPageSize
                val config = (arg0 as SQLiteEventStore).config
                val maxStorageSizeInBytes = config.maxStorageSizeInBytes
                val transportName = (arg1 as AutoValue_EventInternal).transportName
                // When the file has reached the configured limit, the event is not written: one
                // CACHE_FULL drop is recorded for its transport name and -1 is returned instead of
                // a row id.
                if (pageCount >= maxStorageSizeInBytes) {
                    (arg0 as SQLiteEventStore).recordLogEventDropped(1L, Reason.CACHE_FULL, transportName)
                    -1L
                } else {
                    val context = arg2 as AutoValue_TransportContext
                    val transportContextId = SQLiteEventStore.getTransportContextId(database, context)
                    // An existing transport_contexts row is reused. Otherwise a new one is
                    // inserted and its row id from insert becomes the context id.
                    val contextId =
                        transportContextId
                            ?: run {
                                val contentValues = ContentValues()
                                contentValues.put("backend_name", context.backendName)
                                contentValues.put(
                                    "priority",
                                    PriorityMapping.toInt(context.priority))
                                // A new context starts with next_request_ms 0. Extras are stored
                                // as Base64 text only when present; without extras the column is
                                // left unset.
                                contentValues.put("next_request_ms", 0)
                                val extras = context.extras
                                if (extras != null) {
                                    contentValues.put(
                                        "extras", Base64.encodeToString(extras, Base64.DEFAULT))
                                }
                                database.insert("transport_contexts", null, contentValues)
                            }
                    val internal = arg1 as AutoValue_EventInternal
                    val encodedPayload = internal.encodedPayload
                    val payloadBytes = encodedPayload.bytes
                    // A payload no larger than maxBlobByteSizePerRow is kept in the events row
                    // itself. A larger one leaves an empty payload there and is split into
                    // event_payloads rows.
                    val inline = payloadBytes.size <=
                            config.maxBlobByteSizePerRow
                    val contentValues = ContentValues()
                    contentValues.put("context_id", contextId)
                    contentValues.put("transport_name", transportName)
                    contentValues.put("timestamp_ms", internal.eventMillis)
                    contentValues.put("uptime_ms", internal.uptimeMillis)
                    contentValues.put("payload_encoding", encodedPayload.encoding.name)
                    contentValues.put("code", internal.code)
                    contentValues.put("num_attempts", 0)
                    contentValues.put("inline", inline)
                    contentValues.put("payload", if (inline) payloadBytes else ByteArray(0))
                    val newEventId = database.insert("events", null, contentValues)
                    if (!inline) {
                        val blobChunkSize = config.maxBlobByteSizePerRow
                        // The chunk count is rounded up, for example a 250-byte payload with
                        // 100-byte rows gives ceil(2.5) = 3 chunks.
                        val chunkCount = Math.ceil(payloadBytes.size.toDouble() / blobChunkSize)
                            .toInt()
                        // Chunk numbers start at 1 and become sequence_num, which the case 3 read
                        // orders by. With 250 bytes and size 100 the ranges are 0 to 100, 100 to
                        // 200 and 200 to 250; the last end is clamped to the payload length.
                        for (chunkIndex in 1..chunkCount) {
                            val start = (chunkIndex - 1) * blobChunkSize
                            val end =
                                Math.min(chunkIndex * blobChunkSize, payloadBytes.size)
                            val chunk = Arrays.copyOfRange(payloadBytes, start, end)
                            val values = ContentValues()
                            values.put("event_id", newEventId)
                            values.put("sequence_num", chunkIndex)
                            values.put("bytes", chunk)
                            database.insert("event_payloads", null, values)
                        }
                    }
                    // Each autoMetadata entry becomes its own event_metadata row keyed by the new
                    // event id. An empty map writes no rows.
                    for (entry in Collections.unmodifiableMap(internal.autoMetadata).entries) {
                        val values = ContentValues()
                        values.put("event_id", newEventId)
                        values.put("name", entry.key)
                        values.put("value", entry.value)
                        database.insert("event_metadata", null, values)
                    }
                    newEventId
                }
            }
            // Each cursor row becomes one persisted event appended to the list in arg1, all tied
            // to the single transport context in arg2.
            3 -> {
                val cursor = input as Cursor
                while (cursor.moveToNext()) {
                    val id = cursor.getLong(0)
                    // Column 7 holds the inline flag written in case 2: nonzero means the payload
                    // is in column 5, zero means it must be gathered from event_payloads.
                    val isInlinePayload = cursor.getInt(7) != 0
                    // The Retrofit instance is used as the builder here: its fields receive the
                    // row's values and build() returns the event.
                    val builder = Retrofit()
                    builder.callbackExecutor = hashMapOf<String, String>()
                    // A missing transport name stops the whole read with NullPointerException
                    // rather than skipping the row.
                    val transportName = cursor.getString(1)
                        ?: throw NullPointerException("Null transportName")
                    builder.serviceMethodCache = transportName
                    builder.converterFactories = cursor.getLong(2)
                    builder.callAdapterFactories = cursor.getLong(3)
                    if (isInlinePayload) {
                        val encodingName = cursor.getString(4)
                        // A row without an encoding name falls back to
                        // SQLiteEventStore.PROTOBUF_ENCODING.
                        val encoding = if (encodingName == null) SQLiteEventStore.PROTOBUF_ENCODING else Encoding(encodingName)
                        builder.baseUrl = EncodedPayload(encoding, cursor.getBlob(5))
                    } else {
                        val encodingName = cursor.getString(4)
                        val encoding = if (encodingName == null) SQLiteEventStore.PROTOBUF_ENCODING else Encoding(encodingName)
                        // Chunks are fetched by event id in sequence_num order, so the
                        // concatenation below restores the original byte order.
                        val blobs = (arg0 as SQLiteEventStore).db!!
                            .query("event_payloads", arrayOf("bytes"),
                                "event_id = ?",
                                arrayOf(java.lang.Long.toString(id)),
                                null, null, "sequence_num")
                        try {
                            val parts = ArrayList<ByteArray>()
                            var totalLength = 0
                            while (blobs.moveToNext()) {
                                val part = blobs.getBlob(0)
                                parts.add(part)
                                totalLength += part.size
                            }
                            // A first pass sums the chunk lengths so the payload array is
                            // allocated once. The second pass copies each chunk at the running
                            // offset, for example chunks of 100, 100 and 50 bytes land at offsets
                            // 0, 100 and 200.
                            val bytes = ByteArray(totalLength)
                            var offset = 0
                            for (i in parts.indices) {
                                val part = parts[i]
                                System.arraycopy(part, 0, bytes, offset, part.size)
                                offset += part.size
                            }
                            builder.baseUrl = EncodedPayload(encoding, bytes)
                        } finally {
                            blobs.close()
                        }
                    }
                    // Column 6 may be null; only a present value is set on the builder.
                    if (!cursor.isNull(6)) {
                        builder.callFactory = cursor.getInt(6)
                    }
                    val internal: AutoValue_EventInternal = builder.build()
                    (arg1 as ArrayList<AutoValue_PersistedEvent>).add(
                        AutoValue_PersistedEvent(id, arg2 as AutoValue_TransportContext, internal))
                }
                null
            }
            else -> {
                // Each row holds a transport name, a numeric drop reason and a count, and the
                // drops are grouped by transport name in the map from arg1.
                val cursor = input as Cursor
                val map = arg1 as HashMap<String, MutableList<LogEventDropped>>
                while (cursor.moveToNext()) {
                    val transportName = cursor.getString(0)
                    val reasonInt = cursor.getInt(1)
                    val reason = when (reasonInt) {
                        0 -> Reason.REASON_UNKNOWN
                        1 -> Reason.MESSAGE_TOO_OLD
                        2 -> Reason.CACHE_FULL
                        3 -> Reason.PAYLOAD_TOO_BIG
                        4 -> Reason.MAX_RETRIES_REACHED
                        5 -> Reason.INVALID_PAYLOD
                        6 -> Reason.SERVER_ERROR
                        else -> {
                            ResultKt.d("SQLiteEventStore",
                                ("%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN"),
                                reasonInt)
                            Reason.REASON_UNKNOWN
                        }
                    }
                    val count = cursor.getLong(2)
                    // The list for a transport name is created on its first row; later rows with
                    // the same name append to it.
                    if (!map.containsKey(transportName)) {
                        map.put(transportName, ArrayList())
                    }
                    map[transportName]!!.add(
                        LogEventDropped(count, reason))
                }
                // The passed-in metrics builder collects the per-source drop counts
                val alignment = arg2 as WindowAlignment
                // Each transport name becomes one LogSourceMetrics entry holding a read-only view
                // of its drop list.
                for ((key, value) in map) {
                    val logSourceMetrics =
                        LogSourceMetrics(key, Collections.unmodifiableList(value))
                    (alignment.horizontal as ArrayList<LogSourceMetrics>).add(logSourceMetrics)
                }
                val clientMetricsTimeWindow: TimeWindow
                // The metrics window ends at the store's current wall-clock time and starts at the
                // last upload time read below.
                val lastMetricsTsMs = (arg0 as SQLiteEventStore).wallClock.time
                val database = (arg0 as SQLiteEventStore).db!!
                database.beginTransaction()
                try {
                    val cursor =
                        database.rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1",
                            arrayOf())
                    try {
                        // The result of moveToNext is not checked, so global_log_event_state is
                        // expected to hold at least one row for getLong(0) to read.
                        cursor.moveToNext()
                        val lastUploadMs = cursor.getLong(0)
                        clientMetricsTimeWindow = TimeWindow(lastUploadMs, lastMetricsTsMs)
                    } finally {
                        cursor.close()
                    }
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                alignment.vertical = clientMetricsTimeWindow
                val pragmaPageCount = (arg0 as SQLiteEventStore).db!!
                    .compileStatement("PRAGMA page_count")
                    .simpleQueryForLong()
                val pragmaPageSize = (arg0 as SQLiteEventStore).db!!.compileStatement(
                    "PRAGMA page_size")
                    .simpleQueryForLong()
                // The current size uses the same page_count times page_size product as case 2. The
                // limit reported comes from AutoValue_EventStoreConfig.DEFAULT, not from this
                // store's own config.
                val storageMetrics = StorageMetrics(
                    pragmaPageCount * pragmaPageSize,
                    AutoValue_EventStoreConfig.DEFAULT.maxStorageSizeInBytes)
                alignment.mMainAxis = GlobalMetrics(storageMetrics)
                alignment.mSecondAxis = (arg0 as SQLiteEventStore).packageName.get() as String
                // The result combines the time window, a read-only view of the per-source list,
                // the global storage metrics and the package name gathered on the alignment object
                // above.
                ClientMetrics(alignment.vertical as TimeWindow,
                    Collections.unmodifiableList(alignment.horizontal as ArrayList<LogSourceMetrics>),
                    alignment.mMainAxis as GlobalMetrics, alignment.mSecondAxis as String)
            }
        }
    }

    /**
     * The listener passed in receives onLoadError with the event time, load data and exception
     * stored by the five-argument constructor.
     */
    override fun invoke(p1: Any?) {
        (p1 as AnalyticsListener).onLoadError(
            arg0 as EventTime, arg1 as MediaLoadData, arg2 as IOException)
    }

}
