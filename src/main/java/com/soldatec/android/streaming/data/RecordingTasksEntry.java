/*
 * Holds one recording task record that is read from a JSON object and written back to one. Plain
 * ints and strings default to 0 and "" when absent. The four date fields are required, and their
 * parsing runs in a fixed order: start date, end date, start time, end time. Dates use
 * "yyyy-MM-dd" and times "HH:mm", both in GMT, so what load reads toJson writes back in the same
 * form.
 */
package com.soldatec.android.streaming.data;


import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public final class RecordingTasksEntry extends AbstractData {
    public int catchupId;
    public boolean deleted;
    public Date endDate;
    public String matchText;
    public int mode;
    public int netId;
    public Date recordingEndTime;
    public String recordingName;
    public Date recordingStartTime;
    public int recordingTaskId;
    public int regionId;
    public int repeatDays;
    public int repeatMode;
    public int serviceId;
    public String sn;
    public Date startDate;
    public String subscriberCode;
    public int tsId;

    public final void load(JSONObject jSONObject) throws MissingParameterException, ParseException {
        this.recordingTaskId = jSONObject.optInt("recordingTaskId");
        this.subscriberCode = jSONObject.optString("subscriberCode");
        this.regionId = jSONObject.optInt("regionId");
        this.sn = jSONObject.optString("sn");
        this.netId = jSONObject.optInt("netId");
        this.tsId = jSONObject.optInt("tsId");
        this.serviceId = jSONObject.optInt("serviceId");
        this.mode = jSONObject.optInt("mode");
        this.recordingName = jSONObject.optString("recordingName");
        // GMT is used on both sides so that parsing and formatting do not shift the day under the
        // device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        String optString = jSONObject.optString("startDate", null);
        // optString gives null for a missing key, so MissingParameterException is thrown below.
        if (optString != null) {
            // Only the first ten characters, the yyyy-MM-dd part, are parsed, so any time suffix
            // is dropped. A shorter string throws StringIndexOutOfBoundsException, and an
            // unparsable one throws ParseException.
            Date parse = simpleDateFormat.parse(optString.substring(0, 10));
            if (parse != null) {
                this.startDate = parse;
                String optString2 = jSONObject.optString("endDate", null);
                if (optString2 != null) {
                    Date parse2 = simpleDateFormat.parse(optString2.substring(0, 10));
                    if (parse2 != null) {
                        this.endDate = parse2;
                        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("HH:mm", Locale.getDefault());
                        simpleDateFormat2.setTimeZone(TimeZone.getTimeZone("GMT"));
                        String optString3 = jSONObject.optString("recordingStartTime", null);
                        if (optString3 != null) {
                            // Only the HH:mm prefix is read. The resulting Date carries that clock
                            // time on the epoch day in GMT, with no calendar date of its own.
                            Date parse3 = simpleDateFormat2.parse(optString3.substring(0, 5));
                            if (parse3 != null) {
                                this.recordingStartTime = parse3;
                                String optString4 = jSONObject.optString("recordingEndTime", null);
                                if (optString4 != null) {
                                    Date parse4 = simpleDateFormat2.parse(optString4.substring(0, 5));
                                    if (parse4 != null) {
                                        this.recordingEndTime = parse4;
                                        // These trailing fields are assigned only after all four
                                        // dates have parsed. A failure part-way leaves the fields
                                        // set so far changed and the rest untouched.
                                        this.repeatMode = jSONObject.optInt("repeatMode");
                                        this.repeatDays = jSONObject.optInt("repeatDays");
                                        this.matchText = jSONObject.optString("matchText");
                                        this.catchupId = jSONObject.optInt("catchupId");
                                        this.deleted = jSONObject.optBoolean("deleted");
                                        return;
                                    }
                                    // The recordingEndTime check failed, because the key was
                                    // absent or no Date was produced.
                                    throw new MissingParameterException();
                                }
                                throw new MissingParameterException();
                            }
                            // The recordingStartTime parse gave no Date.
                            throw new MissingParameterException();
                        }
                        // The recordingStartTime key is absent.
                        throw new MissingParameterException();
                    }
                    throw new MissingParameterException();
                }
                // The endDate key is absent.
                throw new MissingParameterException();
            }
            throw new MissingParameterException();
        }
        // The startDate key is absent, and this is the first required check.
        throw new MissingParameterException();
    }

    @Override
    public final JSONObject toJson() {
        JSONObject jSONObject = new JSONObject();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("HH:mm", Locale.getDefault());
        simpleDateFormat2.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            jSONObject.put("recordingTaskId", this.recordingTaskId);
            jSONObject.put("subscriberCode", this.subscriberCode);
            jSONObject.put("regionId", this.regionId);
            jSONObject.put("sn", this.sn);
            jSONObject.put("netId", this.netId);
            jSONObject.put("tsId", this.tsId);
            jSONObject.put("serviceId", this.serviceId);
            jSONObject.put("mode", this.mode);
            jSONObject.put("recordingName", this.recordingName);
            jSONObject.put("startDate", simpleDateFormat.format(this.startDate));
            jSONObject.put("endDate", simpleDateFormat.format(this.endDate));
            jSONObject.put("recordingStartTime", simpleDateFormat2.format(this.recordingStartTime));
            jSONObject.put("recordingEndTime", simpleDateFormat2.format(this.recordingEndTime));
            jSONObject.put("repeatMode", this.repeatMode);
            jSONObject.put("repeatDays", this.repeatDays);
            jSONObject.put("matchText", this.matchText);
            jSONObject.put("catchupId", this.catchupId);
            jSONObject.put("deleted", this.deleted);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSONObject;
    }
}
