/*
 * Holds one telemetry event, filled either with direct values or from JSON, and written back with
 * toJson. The date field is day-only in the device time zone, and the timestamp is read and
 * written at minute precision in GMT. Values that are missing or fail to parse leave the field as
 * it was, which is null on a new record.
 */
package com.soldatec.android.streaming.data;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public final class TelemetryRecord extends AbstractData {

    public boolean anonymize;
    public Date date = null;
    public Date timestamp = null;
    public int actionId;
    public String actionKey;
    public boolean manual;
    public int reasonId;
    public String reasonKey;
    public String data;

    /**
     * The direct-value load sets fixed defaults: manual is true, reasonId is 1, and both keys are
     * null.
     */
    public void load(boolean anonymize, Date date, Date timestamp, int actionId, String data) {
        this.anonymize = anonymize;
        this.date = date;
        this.timestamp = timestamp;
        this.actionId = actionId;
        this.actionKey = null;
        this.manual = true;
        this.reasonId = 1;
        this.reasonKey = null;
        this.data = data;

    }

    public void load(JSONObject s) {
        // New formatters are made on each call, so no SimpleDateFormat instance is shared between
        // calls or threads.
        DateFormat dateformatDateOnly= new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        DateFormat dateformatDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        // Only the timestamp is read as GMT; the date-only field uses the device's default zone.
        dateformatDateTime.setTimeZone(TimeZone.getTimeZone("GMT"));
        this.anonymize = s.optBoolean("anonymize");

        String optionalDate = s.optString("date");
        // Accepts only strings of exactly 10 characters, matching the yyyy-MM-dd pattern.
        if (!optionalDate.equals("") && optionalDate.length() == 10) {
            try {
                Date parsedDate = dateformatDateOnly.parse(optionalDate.substring(0, 10));
                if (parsedDate != null) {
                    this.date = parsedDate;
                }
            } catch (ParseException ignored) {
            }
        }

        String dateOrNot = s.optString("timestamp");
        if (!dateOrNot.equals("") && dateOrNot.length() >= 16) {
            try {
                // Longer strings are cut to 16 characters, so any seconds or zone suffix is
                // dropped and precision is whole minutes.
                Date parsedDate = dateformatDateTime.parse(dateOrNot.substring(0, 16));
                if (parsedDate != null) {
                    this.timestamp = parsedDate;
                }
            } catch (ParseException ignored) {
            }
        }
        this.actionId = s.optInt("actionId");
        // optString gives an empty string for a missing key, so after a JSON load the keys are
        // empty strings, not null.
        this.actionKey = s.optString("actionKey");
        this.manual = s.optBoolean("manual");
        this.reasonId = s.optInt("reasonId");
        this.reasonKey = s.optString("reasonKey");
        this.data = s.optString("data");
    }

    @Override
    public JSONObject toJson() {
        DateFormat dateFormatDateOnly = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        DateFormat dateFormatDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        dateFormatDateTime.setTimeZone(TimeZone.getTimeZone("GMT"));

        JSONObject o = new JSONObject();
        try {
            o.put("anonymize", this.anonymize);
            if (this.date != null) {
                o.put("date", dateFormatDateOnly.format(this.date));
            } else {
                // With org.json, putting null removes the key, so a missing date is left out of
                // the output instead of written as JSON null.
                o.put("date", null);
            }
            if (this.timestamp != null) {
                o.put("timestamp", dateFormatDateTime.format(this.timestamp));
            } else {
                o.put("timestamp", null);
            }
            o.put("actionId", this.actionId);
            o.put("actionKey", this.actionKey);
            o.put("manual", this.manual);
            o.put("reasonId", this.reasonId);
            o.put("reasonKey", this.reasonKey);
            o.put("data", this.data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o;
    }
}
