/*
 * Turns one programme-guide entry from JSON into an immutable EpgEvents value used in diff-based
 * list updates. load() accepts two JSON shapes: one keyed by "eventId" with a flat title, and one
 * keyed by "event_id" whose title comes from the first "languages" entry. Both shapes parse start
 * and end as GMT, derive the duration in minutes, and mark the event recorded when the DataStore
 * holds a recording for its catchup id. equals, hashCode and getUniqueId drive change detection,
 * and getTimeSpan formats the start and end times for display.
 */
package com.soldatec.android.streaming.data;

import android.util.Log;

import com.soldatec.android.streaming.IDiffUtilItem;
import com.soldatec.android.streaming.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EpgEvents implements IDiffUtilItem {

    /**
     * Event id from the JSON; also returned as the long unique id for diffing.
     */
    public final int mEventId;
    public final String mTitle;
    /**
     * Not final, so it is the one stream id that may be reassigned after construction.
     */
    public int mEpgStreamId;
    public final int mServiceId;
    public final Date mStart;
    public final Date mEnd;
    /**
     * Derived in load() from end minus start, so it is in whole minutes, truncated.
     */
    public final int mDurationMin;
    public final int mCatchupId;
    public final boolean mParentalControl;
    public final int mParentalRating;
    public final int mOrgNetId;
    public final int mTsId;
    public final boolean mRecorded;
    /**
     * Expiry time in epoch milliseconds: 12 hours after the event ends, computed in the
     * constructor.
     */
    public long mValidUntil;
    public final String mImgUrl;

    /**
     * creates a new EpgEvent object without checks and fancy stuff
     * @param epgStreamId
     * @param eventId
     * @param title
     * @param start
     * @param end
     * @param parentalControl
     */
    public EpgEvents(String title, int epgStreamId, int serviceId, int eventId, Date start, Date end, int durationMin, int catchupId, boolean parentalControl, int parentalRating, int orgNetId, int tsId, boolean recorded, String imgUrl) {
        // Stores the arguments unchanged; the caller must pass a non-null start, because
        // mValidUntil is read from it below.
        mEventId = eventId;
        mTitle = title;
        mEpgStreamId = epgStreamId;
        mServiceId = serviceId;
        mStart = start;
        mEnd = end;
        mDurationMin = durationMin;
        mCatchupId = catchupId;
        mParentalControl = parentalControl;
        mParentalRating = parentalRating;
        mOrgNetId = orgNetId;
        mTsId = tsId;
        mRecorded = recorded;
        mImgUrl = imgUrl;

        // Start plus the duration plus 12 hours. For 90 minutes that is 5,400,000 + 43,200,000, so
        // start + 48,600,000 ms (13.5 hours).
        mValidUntil = start.getTime() + (durationMin * 60 * 1000) + (12 * 60 * 60 * 1000);
    }

    @Override
    public final boolean equalContent(IDiffUtilItem item) {
        // Content equality is the full equals(); the cast requires the item to be an EpgEvents.
        return this.equals((EpgEvents) item);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (null != obj && EpgEvents.class == obj.getClass()) {
            final EpgEvents epgEvent = (EpgEvents)obj;
            // Compares id, title, service, stream, start, duration, catchup id and recorded flag;
            // end, parental data and image URL are ignored.
            return Objects.equals(mEventId, epgEvent.mEventId) && Objects.equals(mTitle, epgEvent.mTitle)
                    && Objects.equals(mServiceId, epgEvent.mServiceId) && Objects.equals(mEpgStreamId, epgEvent.mEpgStreamId)
                    && Objects.equals(mStart, epgEvent.mStart) && Objects.equals(mDurationMin, epgEvent.mDurationMin)
                    && Objects.equals(mCatchupId, epgEvent.mCatchupId) && Objects.equals(mRecorded, epgEvent.mRecorded);
        }
        else return false;
    }

    @Override
    public final long getUniqueId() {
        return mEventId;
    }

    @Override
    public final int hashCode() {
        // Hashes only a subset of the fields equals() compares, so equal events always hash alike.
        return Arrays.hashCode(new Object[]{mEventId, mTitle, mEpgStreamId});
    }

    /**
     * Returns null for a null object; a start or end that can't be parsed throws ParseException,
     * and a missing start throws MissingParameterException.
     */
    public static EpgEvents load(JSONObject eventJson) throws MissingParameterException, ParseException, JSONException {
        // mandatory: start, end
        if (null == eventJson) return null;
        int eventId;
        String title;
        Date start;
        Date end;
        int durationMin;
        int catchupId;
        boolean parentalControl;
        int parentalRating;
        int orgNetId;
        int tsId;
        int epgStreamId;
        int serviceId;
        boolean recorded;
        String imgUrl;

        // The presence of "eventId" selects the flat format; otherwise the "event_id" format with
        // a per-language title is read.
        if (eventJson.has("eventId"))
        {
            eventId = eventJson.optInt("eventId");
            // Dates are read as "yyyy-MM-dd HH:mm" in GMT, so seconds and any zone suffix are not
            // used.
            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            String startStr = eventJson.optString("start", null);
            if (startStr == null) throw new MissingParameterException(); // missing mandatory parameter start
            // Only the first 16 characters, the length of the pattern, are parsed; a shorter
            // string throws StringIndexOutOfBoundsException.
            start = sdf.parse(startStr.substring(0,16));
            if (start == null) throw new MissingParameterException();
            String endStr = eventJson.optString("end");
            if (endStr == null) {
                Log.e("EpgEventDetails", "EndDateNotSetException: end is null");
                throw new MissingParameterException();
            }
            end = sdf.parse(endStr);
            if (end == null) {
                Log.e("EpgEventDetails", "EndDateNotSetException");
                throw new MissingParameterException(); // missing mandatory parameter end
            }
            // The millisecond difference becomes minutes: 5,400,000 / 1000 / 60 = 90.
            durationMin = (int)(end.getTime() - start.getTime()) / 1000 / 60;
            // -1 marks an absent catchup id, parental rating, network, transport stream, stream or
            // service.
            catchupId = eventJson.optInt("catchupId", -1);
            parentalControl = eventJson.optBoolean("parentalControl", false);
            parentalRating = eventJson.optInt("parentalRating", -1);
            orgNetId = eventJson.optInt("orgNetId", -1);
            tsId = eventJson.optInt("tsId", -1);
            epgStreamId = eventJson.optInt("epgStreamId", -1);
            serviceId = eventJson.optInt("serviceId", -1);
            recorded = eventJson.optBoolean("recorded", false);
            imgUrl = eventJson.optString("imageUrl");
            // The literal text "null" and an empty string both become a null image URL.
            if (imgUrl.equals("null") || imgUrl.equals("")) {
                imgUrl = null;
            }
            title = eventJson.optString("title", "");

            // A stored recording with this catchup id sets recorded to true, even when the JSON
            // says false.
            if (catchupId != -1) {
                RecordingTasksEntry r = DataStore.getInst().getRecordingByCatchupId(catchupId);
                if (r != null) {
                    recorded = true;
                }
            }
        }
        else
        {
            eventId = eventJson.optInt("event_id");
            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            String startStr = eventJson.optString("start", null);
            if (startStr == null) throw new MissingParameterException(); // missing mandatory parameter start
            // Same date handling as the flat format: first 16 characters, GMT.
            start = sdf.parse(startStr.substring(0,16));
            if (start == null) throw new MissingParameterException();
            String endStr = eventJson.optString("end");
            if (endStr == null) {
                Log.e("EpgEventDetails", "EndDateNotSetException: end is null");
                throw new MissingParameterException();
            }
            end = sdf.parse(endStr);
            if (end == null) {
                Log.e("EpgEventDetails", "EndDateNotSetException");
                throw new MissingParameterException(); // missing mandatory parameter end
            }
            durationMin = (int)(end.getTime() - start.getTime()) / 1000 / 60;
            catchupId = eventJson.optInt("catchupId", -1);
            parentalControl = eventJson.optBoolean("parentalControl", false);
            parentalRating = eventJson.optInt("parentalRating", -1);
            orgNetId = eventJson.optInt("orgNetId", -1);
            tsId = eventJson.optInt("tsId", -1);
            epgStreamId = eventJson.optInt("epgStreamId", -1);
            serviceId = eventJson.optInt("serviceId", -1);
            recorded = eventJson.optBoolean("recorded", false);
            String tmpUrl = eventJson.optString("imageUrl");
            if (tmpUrl.equals("null") || tmpUrl.equals("")) {
                tmpUrl = null;
            }
            imgUrl = tmpUrl;
            // The title is taken from the first translation only; without translations it is
            // empty.
            JSONArray translations = eventJson.optJSONArray("languages");
            if (translations != null && translations.length() > 0) {
                JSONObject trans = translations.getJSONObject(0);
                title = trans.optString("title");
            }
            else {
                title = "";
            }

            if (catchupId != -1) {
                RecordingTasksEntry r = DataStore.getInst().getRecordingByCatchupId(catchupId);
                if (r != null) {
                    recorded = true;
                }
            }
        }
        // Both branches fill every local, so construction happens once here.
        return new EpgEvents(title, epgStreamId, serviceId, eventId, start, end, durationMin, catchupId, parentalControl, parentalRating, orgNetId, tsId, recorded, imgUrl);
    }

    @Override
    public final String toString() {
        return "epgEvent " + mEventId + ": " + mTitle;
    }

    /**
     * Formats each side with Utils.getShortTime in the default Calendar time zone; a null date
     * leaves that side empty, e.g. " - 21:00" with no start.
     */
    public final String getTimeSpan() {
        String startStr = "";
        if (mStart != null) {
            Calendar startCal = Calendar.getInstance();
            startCal.setTime(mStart);
            startStr = Utils.getShortTime(startCal);
        }
        String endStr = "";
        if (mEnd != null) {
            Calendar endCal = Calendar.getInstance();
            endCal.setTime(mEnd);
            endStr = Utils.getShortTime(endCal);
        }
        return new StringBuilder().append(startStr).append(" - ").append(endStr).toString();
    }
}
