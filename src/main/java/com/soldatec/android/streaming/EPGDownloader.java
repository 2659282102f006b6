/*
 * Queues EPG download requests for one background worker thread, which starts when this class is
 * first loaded, and provides the helpers that worker uses. Each EpgDownloaderFunction carries the
 * CDN base URL, the operator and the stream id. From these the worker builds the request URL and a
 * SHA-256 access token. The function also holds the caller that receives the results. The worker
 * turns the downloaded archive into text with convertStreamToString and trims the parsed events to
 * a time window with getEPGDataForPeriod. Requests reach the worker through functionQueue, which
 * holds at most 1000 entries.
 */
package com.soldatec.android.streaming;

import android.app.Activity;
import android.util.Log;

import com.soldatec.android.streaming.data.source.EpgEventsDataSource;
import com.soldatec.android.streaming.data.source.remote.EpgEventsRemoteDataSource;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ArrayBlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class EPGDownloader {
    public static final String TAG = EPGDownloader.class.getSimpleName();
    /**
     * Lower bound in shifted hours, used when no past days are configured. With the +12 shift in
     * getEPGDataForPeriod, it keeps events that ended less than 18 full hours ago.
     */
    public static final int FROM_DATE = -6;
    /**
     * Bounded at 1000 pending requests; when it is full, put blocks, offer returns false and add
     * throws IllegalStateException.
     */
    public static final ArrayBlockingQueue<EpgDownloaderFunction> functionQueue = new ArrayBlockingQueue<>(1000);

    static {
        // Runs once per class load, so exactly one worker with classId 0 consumes functionQueue.
        Thread epgFetchJob = new Thread(new WorkerRunnable(0));
        epgFetchJob.setName("EPGStream-fetch-job");
        epgFetchJob.start();
    }

    /**
     * Who asked for a download: its activity, the callback of the loaded events, the remote source
     * whose countdown it decrements, and the EPG stream id the events are stored under.
     */
    public static final class EpgDownloaderCaller {
        public final Activity activity;
        public final EpgEventsDataSource.LoadEpgEventsCallback callback;
        public final EpgEventsRemoteDataSource source;
        public final int epgStreamId;

        public EpgDownloaderCaller(Activity activity, EpgEventsDataSource.LoadEpgEventsCallback callback, EpgEventsRemoteDataSource source, int epgStreamId) {
            this.activity = activity;
            this.callback = callback;
            this.source = source;
            this.epgStreamId = epgStreamId;
        }
    }

    /**
     * One queued request. The producer fills the fields before queueing it, and the worker only
     * reads them.
     */
    public static final class EpgDownloaderFunction {
        public String cdnBaseUrl;
        public int epgStreamId;
        public EpgDownloaderCaller iepgDownloaderCaller;
        public String operator;

        /**
         * Appends '\n' after every line read, so the result ends with a newline. On a read error
         * it returns the text read so far, and the stream is closed in every case.
         */
        public final String convertStreamToString(BufferedInputStream inputStream) {
            int streamId = this.epgStreamId;
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder sb = new StringBuilder();
            try {
                try {
                    while (true) {
                        String readLine = bufferedReader.readLine();
                        if (readLine == null) {
                            break;
                        }
                        sb.append(readLine);
                        sb.append('\n');
                    }
                } catch (Exception e) {
                    Log.e(EPGDownloader.TAG, "Error converting stream to string of epgStreamId: " + streamId, e);
                    e.printStackTrace();
                }
                return sb.toString();
            } finally {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Log.e(EPGDownloader.TAG, "Error closing InputStream of epgStreamId: " + streamId, e);
                    e.printStackTrace();
                }
            }
        }

        /**
         * Hashes the operator and stream id, interleaved with fixed strings, using SHA-256 and
         * returns 64 lowercase hex characters. Returns null if SHA-256 is unavailable, and
         * getBytes uses the platform default charset.
         */
        public final String getAccessToken() {
            String tokenSource = new StringBuilder("YOUR_ACCESS_TOKEN_SALT").append(this.operator).append("YOUR_ACCESS_TOKEN_SALT").append(this.epgStreamId).append("YOUR_ACCESS_TOKEN_SALT").toString();
            byte[] digest = null;
            try {
                digest = MessageDigest.getInstance("SHA-256").digest(tokenSource.getBytes());
            } catch (NoSuchAlgorithmException e) {
                Log.e("Utils", "Can't calculate SHA-256");
            }
            if (digest != null) {
                StringBuilder sb = new StringBuilder();
                for (byte b : digest) {
                    // toHexString sign-extends negative bytes, so -1 gives "ffffffff" and only the
                    // last two digits are kept; 10 gives "a" and is padded to "0a".
                    String hexString = Integer.toHexString(b);
                    if (hexString.length() == 1) {
                        sb.append("0");
                        sb.append(hexString.charAt(hexString.length() - 1));
                    } else {
                        sb.append(hexString.substring(hexString.length() - 2));
                    }
                }
                return sb.toString();
            }
            return null;
        }

        /**
         * Returns a new array of the events whose shifted hour count lies strictly between
         * fromHours and toHours. Entries that are not objects, or whose end cannot be parsed, are
         * logged and left out.
         */
        public final JSONArray getEPGDataForPeriod(JSONArray events, int fromHours, int toHours) {
            JSONArray filteredEvents = new JSONArray();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            // The current instant; the GMT calendar does not change it, only how it would be
            // displayed.
            Date time = Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTime();
            for (int index = 0; index < events.length(); index++) {
                try {
                    JSONObject jsonObject = events.getJSONObject(index);
                    // Only the first 16 characters are parsed, read as GMT. A missing or shorter
                    // "end" makes substring throw StringIndexOutOfBoundsException, which is
                    // caught and skips that event.
                    Date end = simpleDateFormat.parse(jsonObject.optString("end").substring(0, 16));
                    if (end != null) {
                        // hours from now until the event ends, shifted by 12 hours
                        long hours = ((((end.getTime() - time.getTime()) / 1000) / 60) / 60) + 12;
                        // Example with toHours 168 (7 days ahead): an event ending 30 h from now
                        // gives 42 and is kept, while one ending 160 h ahead gives 172 and is
                        // dropped. Division truncates toward zero, so -17.9 h becomes -17.
                        if (hours > fromHours && hours < toHours) {
                            filteredEvents.put(jsonObject);
                        }
                    }
                } catch (JSONException | ParseException | StringIndexOutOfBoundsException e) {
                    Log.e(EPGDownloader.TAG, "Error getting data of epgStreamId: " + this.epgStreamId, e);
                }
            }
            return filteredEvents;
        }
    }
}
