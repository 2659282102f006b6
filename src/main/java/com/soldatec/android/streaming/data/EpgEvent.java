/*
 * Models one programme-guide event of an EpgStream: its start and end times, recording flags and
 * per-language detail text in detailsMap. load and toJson each handle two JSON layouts, chosen by
 * whether the DataStore's client config allows loading the guide from the CDN. The CDN layout uses
 * event_id and a languages array; the other uses eventId and a single title stored under "eng".
 * getDetails picks a language from the same map, and the two calendars drive getDuration,
 * getProgress and getTimeSpan. The layout is read from shared DataStore state on every call, so a
 * config change between load and toJson changes the layout written.
 */
package com.soldatec.android.streaming.data;

import android.util.Log;

import com.soldatec.android.streaming.IDiffUtilItem;
import com.soldatec.android.streaming.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EpgEvent extends AbstractData implements IDiffUtilItem {
    /**
     * Shared placeholder returned by getDetails when no details are picked. The one instance is
     * given to every caller, so changing its fields affects them all.
     */
    public static final EpgEventDetails noInfoDetails = new EpgEventDetails();
    public int catchupId;
    public int eventId;
    /**
     * Both calendars are final and start at the current time. load sets them in place with
     * setTime, so until load succeeds they read as the moment the event was built.
     */
    public final Calendar startCalendar = Calendar.getInstance();
    /**
     * Maps a language code, the "lang" value from the CDN layout or "eng" in the other layout, to
     * that language's EpgEventDetails.
     */
    public final HashMap detailsMap = new HashMap();
    public final EpgStream epgStream;
    public final Calendar endCalendar = Calendar.getInstance();
    public boolean isRecorded = false;
    public boolean isScheduled = false;
    public String imageUrl;
    public boolean parentalControl;
    public int parentalRating;

    public EpgEvent(EpgStream epgStream) {
        this.epgStream = epgStream;
    }

    @Override
    public final boolean equalContent(IDiffUtilItem iDiffUtilItem) {
        // The argument is cast without a check, so passing an item that is not an EpgEvent throws
        // ClassCastException.
        return equalContent((EpgEvent) iDiffUtilItem);
    }

    /**
     * Compares eventId only. Two events with the same id but different times or titles count as
     * equal, and null counts as not equal.
     */
    public final boolean equalContent(EpgEvent epgEvent) {
        if (epgEvent == null) {
            return false;
        }
        return this.eventId == epgEvent.eventId;
    }

    public final EpgEventDetails getDetails() {
        ClientConfig clientConfig = DataStore.getInst().clientConfig;
        boolean canLoadEpgFromCdn = clientConfig != null ? clientConfig.canLoadEpgFromCdn() : false;
        EpgEventDetails details;
        // Without CDN loading, the map holds at most the single "eng" entry written by load, and
        // the first value in iteration order is taken.
        if (!canLoadEpgFromCdn) {
            details = (EpgEventDetails) this.detailsMap.values().toArray()[0];
        } else if (this.detailsMap.values().size() > 0) {
            // Prefer the configured EPG language, then English, then any available one
            if (this.detailsMap.containsKey(DataStore.getInst().epgDetailsLanguage)) {
                details = (EpgEventDetails) this.detailsMap.get(DataStore.getInst().epgDetailsLanguage);
            } else if (this.detailsMap.containsKey("eng")) {
                details = (EpgEventDetails) this.detailsMap.get("eng");
            } else {
                details = (EpgEventDetails) this.detailsMap.values().toArray()[0];
            }
        } else {
            // With CDN loading and an empty map, no details exist, so the placeholder is returned.
            details = null;
        }
        return details != null ? details : noInfoDetails;
    }

    /**
     * Length in milliseconds. For example, a start at 20:00 and an end at 21:30 give 5,400,000.
     */
    public final long getDuration() {
        return this.endCalendar.getTimeInMillis() - this.startCalendar.getTimeInMillis();
    }

    public final Calendar getEndCalendar() {
        if (this.endCalendar != null) {
            return this.endCalendar;
        }
        Log.e("EpgEvent", "AssertionError: End is null");
        throw new AssertionError("End is null");
    }

    /**
     * Elapsed fraction of the event, held to the range 0 to 1. Before the start it is 0, after the
     * end it is 1. For example, with a start at 20:00, an end at 21:00 and the time now 20:15, the
     * result is 15/60 = 0.25.
     */
    public final float getProgress() {
        Calendar instance = Calendar.getInstance();
        if (instance.after(this.endCalendar)) {
            return 1.0f;
        }
        if (instance.before(this.startCalendar)) {
            return 0.0f;
        }
        return ((float) (instance.getTimeInMillis() - this.startCalendar.getTimeInMillis())) / ((float) (this.endCalendar.getTimeInMillis() - this.startCalendar.getTimeInMillis()));
    }

    public final Calendar getStartCalendar() {
        if (this.startCalendar != null) {
            return this.startCalendar;
        }
        throw new AssertionError("Start is null");
    }

    public final String getTimeSpan() {
        return Utils.getShortTime(this.startCalendar) + " - " + Utils.getShortTime(this.endCalendar);
    }

    /**
     * The event id widened to long serves as the diff id, matching equalContent.
     */
    @Override
    public final long getUniqueId() {
        return (long) this.eventId;
    }

    /**
     * A null object returns with nothing changed. Date text that cannot be parsed throws
     * ParseException and leaves the calendars as they were.
     */
    public final void load(JSONObject object) throws MissingParameterException, ParseException, JSONException {
        if (object == null) {
            return;
        }
        boolean has = object.has("eventId");
        ClientConfig clientConfig = DataStore.getInst().clientConfig;
        // The CDN layout is used only when the config allows it and the object has no "eventId".
        // An object that has eventId, as written by toJson without CDN, still loads through the
        // other branch after CDN loading is switched on.
        if ((clientConfig != null ? clientConfig.canLoadEpgFromCdn() : false) && !has) {
            this.eventId = object.optInt("event_id");
            // Times are read to the minute in GMT. Only the first 16 characters of start are used,
            // so seconds or a zone suffix are dropped, and start must be at least that long. end
            // is passed whole, and DateFormat.parse ignores any text after the pattern.
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date start = format.parse(object.optString("start").substring(0, 16));
            if (start == null) {
                throw new MissingParameterException();
            }
            Date end = format.parse(object.optString("end"));
            if (end == null) {
                throw new MissingParameterException();
            }
            this.startCalendar.setTime(start);
            this.endCalendar.setTime(end);
            // A catchupId of -1 means no catchup and skips the recording lookup below.
            // parentalRating defaults to 0 here but to -1 in the other layout.
            this.catchupId = object.optInt("catchupId", -1);
            this.parentalRating = object.optInt("parentalRating", 0);
            object.optInt("orgNetId", -1);
            object.optInt("tsId", -1);
            object.optInt("serviceId", -1);
            this.isRecorded = object.optBoolean("recorded", false);
            this.isScheduled = object.optBoolean("scheduled", false);
            this.imageUrl = object.optString("imageUrl");
            // Each entry in languages becomes one details object keyed by its "lang". Duplicate
            // codes keep the last entry, and a missing lang gives the empty-string key.
            JSONArray languages = object.optJSONArray("languages");
            if (languages != null && languages.length() > 0) {
                for (int i = 0; i < languages.length(); i++) {
                    JSONObject languageObject = languages.getJSONObject(i);
                    EpgEventDetails details = new EpgEventDetails(this);
                    details.language = languageObject.optString("lang");
                    details.title = languageObject.optString("title");
                    details.shortDesc = languageObject.optString("shortDescription");
                    details.longDesc = languageObject.optString("extendedDescription");
                    this.detailsMap.put(languageObject.optString("lang"), details);
                }
            }
            // A recording found for the catchup id sets isRecorded even if "recorded" was false or
            // missing.
            if (this.catchupId != -1 && DataStore.getInst().getRecordingByCatchupId(this.catchupId) != null) {
                this.isRecorded = true;
            }
        } else {
            this.eventId = object.optInt("eventId");
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date start = format.parse(object.optString("start").substring(0, 16));
            if (start == null) {
                throw new MissingParameterException();
            }
            Date end = format.parse(object.optString("end"));
            if (end == null) {
                Log.e("EpgEvent", "EndDateNotSetException");
                throw new MissingParameterException();
            }
            this.startCalendar.setTime(start);
            this.endCalendar.setTime(end);
            this.catchupId = object.optInt("catchupId", -1);
            this.parentalControl = object.optBoolean("parentalControl", false);
            this.parentalRating = object.optInt("parentalRating", -1);
            object.optInt("orgNetId", -1);
            object.optInt("tsId", -1);
            object.optInt("serviceId", -1);
            this.isRecorded = object.optBoolean("recorded", false);
            this.isScheduled = object.optBoolean("scheduled", false);
            // The single title is always stored under "eng" whatever its real language, and its
            // descriptions stay null.
            EpgEventDetails details = new EpgEventDetails(this);
            details.title = object.optString("title");
            this.detailsMap.put("eng", details);
            this.imageUrl = object.optString("imageUrl");
            if (this.catchupId != -1 && DataStore.getInst().getRecordingByCatchupId(this.catchupId) != null) {
                this.isRecorded = true;
            }
        }
    }

    /**
     * Writes whichever layout load would read under the current config. Each branch has one try,
     * so a JSONException stops adding keys but still returns the partly filled object.
     */
    @Override
    public final JSONObject toJson() {
        ClientConfig clientConfig = DataStore.getInst().clientConfig;
        boolean canLoadEpgFromCdn = clientConfig != null ? clientConfig.canLoadEpgFromCdn() : false;
        JSONObject object = new JSONObject();
        if (canLoadEpgFromCdn) {
            try {
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                format.setTimeZone(TimeZone.getTimeZone("GMT"));
                // Written as event_id, so load reads it back through the CDN branch as long as the
                // config still allows CDN loading.
                object.put("event_id", this.eventId);
                object.put("start", format.format(this.startCalendar.getTime()));
                object.put("end", format.format(this.endCalendar.getTime()));
                object.put("catchupId", this.catchupId);
                object.put("parentalRating", this.parentalRating);
                object.put("parentalControl", this.parentalControl);
                object.put("imageUrl", this.imageUrl);
                object.put("recorded", this.isRecorded);
                object.put("scheduled", this.isScheduled);
                // An empty details map leaves out the languages key altogether.
                if (!this.detailsMap.isEmpty()) {
                    JSONArray array = new JSONArray();
                    for (EpgEventDetails details : (Collection<EpgEventDetails>) this.detailsMap.values()) {
                        JSONObject languageObject = new JSONObject();
                        languageObject.put("lang", details.language);
                        languageObject.put("title", details.title);
                        languageObject.put("shortDescription", details.shortDesc);
                        languageObject.put("extendedDescription", details.longDesc);
                        array.put(languageObject);
                    }
                    object.put("languages", array);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                format.setTimeZone(TimeZone.getTimeZone("GMT"));
                object.put("eventId", this.eventId);
                object.put("start", format.format(this.startCalendar.getTime()));
                object.put("end", format.format(this.endCalendar.getTime()));
                object.put("catchupId", this.catchupId);
                object.put("parentalRating", this.parentalRating);
                object.put("parentalControl", this.parentalControl);
                object.put("imageUrl", this.imageUrl);
                object.put("recorded", this.isRecorded);
                object.put("scheduled", this.isScheduled);
                // The one title prefers "eng", then the first map entry, then an empty string.
                EpgEventDetails details = (EpgEventDetails) this.detailsMap.get("eng");
                if (details == null) {
                    Iterator iterator = this.detailsMap.entrySet().iterator();
                    if (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        if (entry != null) {
                            details = (EpgEventDetails) entry.getValue();
                        }
                    }
                }
                if (details != null) {
                    object.put("title", details.title);
                } else {
                    object.put("title", "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return object;
    }
}
